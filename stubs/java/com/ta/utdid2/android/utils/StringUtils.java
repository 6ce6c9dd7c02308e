// Replacement for com.ta.utdid2.android.utils.StringUtils (a helper bundled with the Alibaba
// utdid library): only the member the app calls.
package com.ta.utdid2.android.utils;

public class StringUtils {
    private StringUtils() {
    }

    /** True for null or a string of length 0. */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
