/*
 * Creates its single instance when the class loads and returns that same one on every call.
 */
package com.valsano.qgb.city;

/**
 * 汉字转拼音首字母的工具；城市、联系人列表只取得它的单例，不调用转换。
 */
public class CharacterParser {

    private static CharacterParser characterParser = new CharacterParser();

    public static CharacterParser getInstance() {
        return characterParser;
    }
}
