/*
 * Orders SortModel entries by their sort-letter string after mapping the two special markers to
 * fixed keys.
 */
package com.valsano.qgb.city;

import java.util.Comparator;

/**
 * 按首字母排序城市，"@"（热门）排最前，"#"（其他）排最后
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        return rank(o1.getSortLetters()).compareTo(rank(o2.getSortLetters()));
    }

    /** "@" 换成最小、"#" 换成最大的排序键，其余按字母 */
    private static String rank(String letters) {
        if ("@".equals(letters)) {
            return "0";
        } else if ("#".equals(letters)) {
            return "~";
        }
        // "0" sorts before "A" and "~" after "Z" in character order; null is ranked like "#".
        return letters == null ? "~" : letters;
    }
}
