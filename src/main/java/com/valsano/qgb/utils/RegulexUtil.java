package com.valsano.qgb.utils;

import java.util.regex.Pattern;

/**
 * 常用的输入格式校验（正则）
 */
public class RegulexUtil {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern NUMERIC = Pattern.compile("^[0-9]+$");
    /** 密码：6-16 位字母或数字 */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");
    private static final Pattern URL = Pattern.compile("^(https?|ftp)://[^\\s/$.?#][^\\s]*$", Pattern.CASE_INSENSITIVE);

    private RegulexUtil() {
    }

    /** 11 位大陆手机号 */
    public static boolean isMobileNO(String mobiles) {
        return mobiles != null && MOBILE.matcher(mobiles.trim()).matches();
    }

    /** 全部由数字组成（不能为空） */
    public static boolean isNumeric(String str) {
        return str != null && NUMERIC.matcher(str).matches();
    }

    /** 6-16 位字母或数字 */
    public static boolean isPasword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    /** 6-16 位字母或数字 */
    public static boolean iszimuAndnumAnd(String str) {
        return str != null && PASSWORD.matcher(str).matches();
    }

    /** http/https/ftp 开头的网址 */
    public static boolean isUrl(String url) {
        return url != null && URL.matcher(url.trim()).matches();
    }

    /**
     * 银行卡号校验：15-19 位数字且通过 Luhn 校验
     */
    public static boolean checkBankCard(String cardId) {
        if (cardId == null) {
            return false;
        }
        String card = cardId.replace(" ", "");
        if (!card.matches("^\\d{15,19}$")) {
            return false;
        }
        int sum = 0;
        boolean doubleIt = false;
        for (int i = card.length() - 1; i >= 0; i--) {
            int n = card.charAt(i) - '0';
            if (doubleIt) {
                n *= 2;
                if (n > 9) {
                    n -= 9;
                }
            }
            sum += n;
            doubleIt = !doubleIt;
        }
        return sum % 10 == 0;
    }
}
