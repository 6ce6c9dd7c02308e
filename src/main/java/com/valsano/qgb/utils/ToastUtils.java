/*
 * showShort passes LENGTH_SHORT to show. show returns on a null context and displays a null
 * message as an empty string.
 */
package com.valsano.qgb.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 提示工具
 */
public class ToastUtils {

    private ToastUtils() {
    }

    /**
     * 短时间显示 Toast
     */
    public static void showShort(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * 按给定时长显示 Toast，duration 为 Toast.LENGTH_SHORT 或 Toast.LENGTH_LONG
     */
    public static void show(Context context, CharSequence message, int duration) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, message == null ? "" : message, duration).show();
    }
}
