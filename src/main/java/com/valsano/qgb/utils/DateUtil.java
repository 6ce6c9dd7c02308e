/*
 * Formats server date strings as "yyyy-MM-dd". Strings already in that shape are cut at the first
 * space or "T"; for the rest, the first run of digits is read as epoch milliseconds.
 */
package com.valsano.qgb.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期转换
 */
public class DateUtil {

    /**
     * 服务器的日期串（如 "/Date(1490000000000)/" 或毫秒数）转成 "yyyy-MM-dd"。
     * 串中取出的数字当作毫秒时间戳；没有数字时原样返回。
     */
    public static String String2date(String dateStr) {
        if (dateStr == null) {
            return "";
        }
        // A single-digit month or day passes this test and is returned unpadded, not reformatted.
        if (dateStr.matches("^\\d{4}-\\d{1,2}-\\d{1,2}.*")) {
            // 已是 "yyyy-MM-dd ..." 的形式：只留日期部分
            return dateStr.split("[ T]")[0];
        }
        StringBuilder digits = new StringBuilder();
        boolean started = false;
        // For "/Date(1490000000000+0800)/" this collects "1490000000000" and stops at "+"; for
        // "-5" it collects "-5".
        for (int i = 0; i < dateStr.length(); i++) {
            char c = dateStr.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
                started = true;
            } else if (!started && c == '-' && i + 1 < dateStr.length()
                    && dateStr.charAt(i + 1) >= '0' && dateStr.charAt(i + 1) <= '9') {
                // 负的毫秒数（1970 年以前的日期）带上负号
                digits.append(c);
            } else if (started) {
                // 只取第一段数字（时区偏移如 "+0800" 不算在内）
                break;
            }
        }
        if (digits.length() == 0) {
            return dateStr;
        }
        try {
            // More digits than a long can hold throw NumberFormatException, and the input comes
            // back unchanged.
            long time = Long.parseLong(digits.toString());
            // The date is formatted in the device's default time zone, which Locale.CHINA does not
            // set, so a timestamp near midnight can give different days on different devices.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
        } catch (NumberFormatException e) {
            return dateStr;
        }
    }
}
