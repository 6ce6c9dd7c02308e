package com.valsano.qgb.utils;

import android.content.Context;

/**
 * dp 与 px 的换算
 */
public class DensityUtils {

    private DensityUtils() {
    }

    /**
     * dp 转 px（四舍五入）
     */
    public static int dp2px(Context context, float dpVal) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpVal * density + 0.5f);
    }
}
