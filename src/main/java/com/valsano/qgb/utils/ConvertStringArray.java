/*
 * Character tests: membership in CJK ideograph blocks, and strings made only of digits.
 */
package com.valsano.qgb.utils;

/**
 * 字符/字符串类型判断
 */
public class ConvertStringArray {

    private ConvertStringArray() {
    }

    /**
     * 是否为汉字（CJK 统一汉字及其扩展、兼容汉字）
     */
    public static boolean isChinese(char c) {
        // A char holds one UTF-16 unit, so ideographs beyond the Basic Multilingual Plane arrive
        // as surrogates and give false. CJK punctuation such as "，" also gives false.
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS;
    }

    /**
     * 是否全部由数字组成（null 和空串不是）
     */
    public static boolean isNumeric(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            // Character.isDigit accepts any Unicode decimal digit, so full-width "１２３" also
            // returns true.
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
