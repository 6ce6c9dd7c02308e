package com.valsano.qgb.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * 发布成功后的转化统计：在一个不显示的 WebView 里执行本地的统计脚本，
 * 脚本经 JS 接口回调 Java 记下一次"发布成功"。页面是内嵌的，不访问任何网络地址。
 * 须在主线程调用。
 */
public class JSUtil {

    private static final String TAG = "JSUtil";
    private static final String PAGE = "<html><body><script>"
            + "if (window.qgb) { window.qgb.onSubmitSuccess(new Date().getTime()); }"
            + "</script></body></html>";

    private JSUtil() {
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public static void useJavaScriptMethod(Context context) {
        if (context == null) {
            return;
        }
        try {
            WebView webView = new WebView(context);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.addJavascriptInterface(new Bridge(), "qgb");
            webView.loadDataWithBaseURL(null, PAGE, "text/html", "UTF-8", null);
        } catch (RuntimeException e) {
            // 设备上没有可用的 WebView 时不统计
            Log.w(TAG, "WebView unavailable", e);
        }
    }

    private static class Bridge {
        @JavascriptInterface
        public void onSubmitSuccess(long time) {
            Log.d(TAG, "submit success at " + time);
        }
    }
}
