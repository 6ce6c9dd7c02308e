package com.valsano.qgb.city;

/**
 * 城市列表里的一项：名称和排序用的首字母
 */
public class SortModel {

    private String name;        // 显示的名称
    private String sortLetters; // 名称拼音的首字母

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
