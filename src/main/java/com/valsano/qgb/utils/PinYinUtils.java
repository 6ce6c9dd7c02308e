package com.valsano.qgb.utils;

import java.nio.charset.Charset;

/**
 * 汉字转拼音首字母。
 * GB2312 一级汉字（3755 个常用字）按拼音排序，所以由字的区位码落在哪一段即可得到拼音首字母；
 * 用 JDK 自带的 GBK 编码取区位码。二级汉字和 GB2312 以外的字无法判断，原样保留；
 * 非汉字字符也原样保留。
 */
public class PinYinUtils {

    private static final Charset GBK = Charset.forName("GBK");

    /** 各拼音首字母在 GB2312 一级汉字中的起始区位码，最后一个为一级汉字的结束（不含） */
    private static final int[] SEC_POS_VALUE = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594,
            2787, 3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925,
            5249, 5590};

    private static final char[] FIRST_LETTER = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k',
            'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

    private PinYinUtils() {
    }

    /**
     * 字符串转成拼音首字母串（小写），如 "张三" → "zs"，"王a1" → "wa1"；null 为 ""
     */
    public static String getPinYin(String str) {
        if (str == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            sb.append(getFirstLetter(str.charAt(i)));
        }
        return sb.toString();
    }

    /**
     * 单个汉字的拼音首字母（小写）；不能判断的字符原样返回
     */
    public static char getFirstLetter(char ch) {
        if (ch < 0x80) {
            return ch;
        }
        byte[] bytes = String.valueOf(ch).getBytes(GBK);
        if (bytes.length != 2) {
            return ch;
        }
        int hi = (bytes[0] & 0xff) - 160;
        int lo = (bytes[1] & 0xff) - 160;
        int code = hi * 100 + lo;
        if (code < SEC_POS_VALUE[0] || code >= SEC_POS_VALUE[SEC_POS_VALUE.length - 1]) {
            return ch;
        }
        for (int i = 0; i < FIRST_LETTER.length; i++) {
            if (code >= SEC_POS_VALUE[i] && code < SEC_POS_VALUE[i + 1]) {
                return FIRST_LETTER[i];
            }
        }
        return ch;
    }
}
