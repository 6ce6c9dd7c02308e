/*
 * Orders contacts first by their section letter, then by the names' pinyin strings within one
 * section.
 */
package com.valsano.qgb.utils;

import com.valsano.qgb.bean.SortContactBean;

import java.util.Comparator;

/**
 * 联系人按首字母排序："@" 排最前，"#" 排最后，其余按字母；
 * 同一字母下按名字的拼音首字母串排序。
 */
public class ContactPinyinComparator implements Comparator<SortContactBean> {

    @Override
    public int compare(SortContactBean o1, SortContactBean o2) {
        // Contacts without a letter sort with the "#" group.
        String l1 = o1.getSortLetters() == null ? "#" : o1.getSortLetters();
        String l2 = o2.getSortLetters() == null ? "#" : o2.getSortLetters();
        if (!l1.equals(l2)) {
            // The letters differ here, so "@" on the left or "#" on the right gives -1 before any
            // plain comparison. "@" vs "A" gives -1, "B" vs "#" gives -1, and "#" vs "A" gives 1
            // below.
            if ("@".equals(l1) || "#".equals(l2)) {
                return -1;
            }
            if ("#".equals(l1) || "@".equals(l2)) {
                return 1;
            }
            return l1.compareTo(l2);
        }
        return PinYinUtils.getPinYin(o1.getName()).compareTo(PinYinUtils.getPinYin(o2.getName()));
    }
}
