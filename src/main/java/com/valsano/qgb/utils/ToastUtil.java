/*
 * show displays a long toast, ignoring a null context and showing null text as an empty string.
 * showerror turns a map search result code into a message and passes it through show.
 */
package com.valsano.qgb.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 简单的 Toast 工具，另含地图搜索错误码的提示
 */
public class ToastUtil {

    private ToastUtil() {
    }

    public static void show(Context context, String info) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, info == null ? "" : info, Toast.LENGTH_LONG).show();
    }

    /**
     * 地理编码/逆地理编码失败时按错误码提示：27 为网络错误，32 为 key 无效，其余给出错误码
     */
    public static void showerror(Context context, int rCode) {
        if (rCode == 27) {
            show(context, "搜索失败,请检查网络连接！");
        } else if (rCode == 32) {
            show(context, "key验证无效！");
        } else {
            // Example: rCode 1000 shows the generic message ending in 错误码为1000.
            show(context, "未知错误，请稍后重试!错误码为" + rCode);
        }
    }
}
