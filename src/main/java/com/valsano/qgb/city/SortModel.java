/*
 * Supplies the sort letter that PinyinComparator orders the city list by.
 */
package com.valsano.qgb.city;

/**
 * 城市列表里的一项：名称和排序用的首字母
 */
public class SortModel {

    private String sortLetters; // 名称拼音的首字母

    public String getSortLetters() {
        return sortLetters;
    }
}
