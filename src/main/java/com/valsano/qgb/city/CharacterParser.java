package com.valsano.qgb.city;

import java.nio.charset.Charset;

/**
 * 汉字转拼音首字母：按 GB2312 一级汉字（按拼音排序）的区位码范围查出首字母。
 * 例如 "郑州" 得到 "ZZ"；英文字母转大写，其他字符原样保留。
 */
public class CharacterParser {

    private static final Charset GBK = Charset.forName("GBK");

    /** 一级汉字各声母起始的区位码 */
    private static final int[] SEC_POS_VALUES = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787,
            3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final char[] FIRST_LETTERS = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L',
            'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'W', 'X', 'Y', 'Z'};

    private static CharacterParser characterParser = new CharacterParser();

    public static CharacterParser getInstance() {
        return characterParser;
    }

    /**
     * 把一串字符转成首字母串
     */
    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            buffer.append(firstLetter(chs.charAt(i)));
        }
        return buffer.toString();
    }

    /**
     * 单个字符的首字母；不在一级汉字范围内的字符原样返回
     */
    private char firstLetter(char ch) {
        if (ch < 0x80) {
            return Character.toUpperCase(ch);
        }
        byte[] bytes = String.valueOf(ch).getBytes(GBK);
        if (bytes.length != 2) {
            return ch;
        }
        int secPos = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
        for (int i = 0; i < FIRST_LETTERS.length; i++) {
            if (secPos >= SEC_POS_VALUES[i] && secPos < SEC_POS_VALUES[i + 1]) {
                return FIRST_LETTERS[i];
            }
        }
        return ch;
    }
}
