package com.valsano.qgb.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * 以字符串表示的十进制数做精确的加减乘除（BigDecimal），并格式化金额。
 * 空串、null 或不是数字的串按 0 计。结果为不带科学计数法的普通数字串。
 */
public class MathExtend {

    /** 除法默认保留的小数位数 */
    private static final int DEFAULT_DIV_SCALE = 10;

    private MathExtend() {
    }

    private static BigDecimal toDecimal(String value) {
        if (value == null) {
            return BigDecimal.ZERO;
        }
        String v = value.trim().replace(",", "");
        if (v.length() == 0 || "null".equalsIgnoreCase(v)) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(v);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String plain(BigDecimal value) {
        BigDecimal stripped = value.stripTrailingZeros();
        if (stripped.signum() == 0) {
            return "0";
        }
        return stripped.toPlainString();
    }

    /** v1 + v2 */
    public static String add(String v1, String v2) {
        return plain(toDecimal(v1).add(toDecimal(v2)));
    }

    /** v1 - v2 */
    public static String subtract(String v1, String v2) {
        return plain(toDecimal(v1).subtract(toDecimal(v2)));
    }

    /** v1 × v2 */
    public static String multiply(String v1, String v2) {
        return plain(toDecimal(v1).multiply(toDecimal(v2)));
    }

    /** v1 ÷ v2，保留 10 位小数四舍五入；除数为 0 时结果为 0 */
    public static String divide(String v1, String v2) {
        BigDecimal divisor = toDecimal(v2);
        if (divisor.signum() == 0) {
            return "0";
        }
        return plain(toDecimal(v1).divide(divisor, DEFAULT_DIV_SCALE, RoundingMode.HALF_UP));
    }

    /**
     * 人民币金额格式，如 "12345.6" → "¥12,345.60"
     */
    public static String getCurrencyInstance(String value) {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.CHINA);
        format.setMinimumFractionDigits(2);
        format.setMaximumFractionDigits(2);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(toDecimal(value));
    }

    /**
     * 千分位、两位小数的数字格式，如 "12345.6" → "12,345.60"
     */
    public static String getNumberInstance(String value) {
        NumberFormat format = NumberFormat.getNumberInstance(Locale.CHINA);
        format.setMinimumFractionDigits(2);
        format.setMaximumFractionDigits(2);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(toDecimal(value));
    }
}
