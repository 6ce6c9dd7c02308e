/*
 * Holds stateless static helpers for collections, blank strings, dp conversion, shared click
 * listeners, time formatting and parsing, phone number checks, and turning a money amount into
 * Chinese capital numerals. Each method stands alone, except that digitUppercase reads the three
 * numeral tables declared just before it.
 */
package com.valsano.qgb.utils;

import android.content.Context;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 常用的小工具：集合判空、时间格式、金额大写、号码校验等
 */
public class AppUtils {

    private AppUtils() {
    }

    /** 集合为 null 或没有元素 */
    public static boolean listIsEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /** 集合不为 null 且至少有一个元素 */
    public static boolean listNotEmpty(Collection<?> list) {
        return list != null && !list.isEmpty();
    }

    /** 集合大小，null 为 0 */
    public static int getSize(Collection<?> list) {
        return list == null ? 0 : list.size();
    }

    /** null、空串或全是空白字符 */
    public static boolean isSpace(String s) {
        if (s == null) {
            return true;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Multiplies by screen density and adds 0.5 so the int cast rounds to nearest. For example,
     * 10dp at density 2.75 gives 27.5 + 0.5 = 28px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /** 给多个控件设置同一个点击监听，null 的控件跳过 */
    public static void setOnClickListeners(View.OnClickListener listener, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    /** 当前时间，格式 yyyy-MM-dd HH:mm */
    public static String getCurrentTimeStr() {
        return getCurrentTimeStr(System.currentTimeMillis());
    }

    /** 毫秒时间戳转成 yyyy-MM-dd HH:mm */
    public static String getCurrentTimeStr(long time) {
        // A new SimpleDateFormat is created per call because that class is not thread-safe to
        // share.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    /** 当前日期，格式如 2024年1月5日 */
    public static String getCurrentTimeString2() {
        return new SimpleDateFormat("yyyy年M月d日", Locale.CHINA).format(new Date());
    }

    /** 当前的年、月（1-12）、日 */
    public static int[] getCurrentYMD() {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, hence the +1.
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)};
    }

    /**
     * 两个时间串相差的分钟数（end - start），按 pattern 解析；解析失败时为 0
     */
    public static long minuteBetween(String pattern, String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        try {
            Date startDate = format.parse(start);
            Date endDate = format.parse(end);
            // Integer division truncates, so 09:00 to 10:30 gives 90 and a span of 89 seconds
            // gives 1. A start later than the end gives a negative count.
            return (endDate.getTime() - startDate.getTime()) / (60 * 1000);
        } catch (ParseException e) {
            return 0;
        } catch (NullPointerException e) {
            return 0;
        }
    }

    /**
     * 剩余秒数转成 "X天X小时X分X秒"，前面为 0 的单位省略
     */
    public static String formatSeconds(long seconds) {
        // Negative input is clamped, so the smallest result is "0秒".
        if (seconds < 0) {
            seconds = 0;
        }
        long day = seconds / 86400;
        long hour = seconds % 86400 / 3600;
        long minute = seconds % 3600 / 60;
        long second = seconds % 60;
        StringBuilder sb = new StringBuilder();
        if (day > 0) {
            sb.append(day).append("天");
        }
        // Once a larger unit is shown, smaller units are written even when zero. So 3725 gives
        // 1小时2分5秒, 86405 gives 1天0小时0分5秒, and 45 gives 45秒.
        if (day > 0 || hour > 0) {
            sb.append(hour).append("小时");
        }
        if (day > 0 || hour > 0 || minute > 0) {
            sb.append(minute).append("分");
        }
        sb.append(second).append("秒");
        return sb.toString();
    }

    /**
     * 取出串中每一对小括号里的内容，如 "/Date(1490000000000)/" → ["1490000000000"]
     */
    public static List<String> extractMessageByRegular(String msg) {
        List<String> list = new ArrayList<>();
        if (msg == null) {
            return list;
        }
        // The content may not contain brackets, so only innermost pairs match: "a(b(c)d)" yields
        // ["c"].
        Matcher m = Pattern.compile("\\(([^()]*)\\)").matcher(msg);
        while (m.find()) {
            list.add(m.group(1));
        }
        return list;
    }

    /** 手机号：1 开头的 11 位数字 */
    public static boolean isMobile(String mobile) {
        // The second digit must be 3-9, and leading or trailing blanks are ignored because of
        // trim.
        return mobile != null && mobile.trim().matches("^1[3-9]\\d{9}$");
    }

    /** 固话/传真："区号-号码"，区号 3-4 位以 0 开头，号码 7-8 位，可带分机 */
    public static boolean isFaxNumber(String fax) {
        // Examples that match are 010-12345678 and 0571-1234567-89.
        return fax != null && fax.trim().matches("^0\\d{2,3}-\\d{7,8}(-\\d{1,6})?$");
    }

    /**
     * Capital numerals indexed by digit value 0-9.
     */
    private static final String[] CN_NUM = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    private static final String[] CN_UNIT = {"", "拾", "佰", "仟"};
    /**
     * Section names indexed by pos / 4, one for each group of four digits.
     */
    private static final String[] CN_SECTION = {"", "万", "亿", "万亿"};

    /**
     * 金额转人民币大写，如 1234.5 → "壹仟贰佰叁拾肆元伍角"，100 → "壹佰元整"
     */
    public static String digitUppercase(double n) {
        String head = n < 0 ? "负" : "";
        // Works in whole cents rounded once, so the digit split is exact. For example, 1234.5
        // gives 123450 cents, 1234 yuan, jiao 5 and fen 0.
        long cents = Math.round(Math.abs(n) * 100);
        long yuan = cents / 100;
        int jiao = (int) (cents % 100 / 10);
        int fen = (int) (cents % 10);

        StringBuilder integer = new StringBuilder();
        if (yuan == 0) {
            integer.append(CN_NUM[0]);
        } else {
            String digits = String.valueOf(yuan);
            int len = digits.length();
            // A run of zeros is written as a single 零, and only when a later nonzero digit
            // follows, so trailing zeros add nothing.
            boolean zeroPending = false;
            for (int i = 0; i < len; i++) {
                int pos = len - 1 - i;
                int digit = digits.charAt(i) - '0';
                if (digit == 0) {
                    zeroPending = true;
                } else {
                    if (zeroPending) {
                        integer.append(CN_NUM[0]);
                        zeroPending = false;
                    }
                    integer.append(CN_NUM[digit]).append(CN_UNIT[pos % 4]);
                }
                // 一节（四位）结束时补上"万"、"亿"，整节为 0 的不补
                if (pos % 4 == 0 && pos > 0) {
                    // Reads the four-digit section ending at this position. For 10005 at pos 4 it
                    // is 1, so 万 is added; the zeros and the 5 then give 壹万零伍, and the whole
                    // result is 壹万零伍元整.
                    long section = (long) (yuan / Math.pow(10, pos)) % 10000;
                    if (section != 0) {
                        integer.append(CN_SECTION[pos / 4]);
                    }
                }
            }
        }
        StringBuilder result = new StringBuilder(head).append(integer).append("元");
        // 整 is added only when there are no cents. When jiao is 0 and fen is set, 零 takes its
        // place, so 1.05 gives 壹元零伍分, while 1.5 ends in 伍角 with no 整.
        if (jiao == 0 && fen == 0) {
            result.append("整");
        } else {
            if (jiao > 0) {
                result.append(CN_NUM[jiao]).append("角");
            } else {
                result.append("零");
            }
            if (fen > 0) {
                result.append(CN_NUM[fen]).append("分");
            }
        }
        return result.toString();
    }
}
