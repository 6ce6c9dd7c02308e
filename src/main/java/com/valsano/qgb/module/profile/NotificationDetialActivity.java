/*
 * Opens a notification's URL in a WebView under a fixed header. go2Activity stores the URL in the
 * Intent under the URL key, and initData reads it back before initView builds the views.
 * setWebView then sets up the WebView and loads the page. A progress bar tracks loading and hides
 * when progress reaches 100.
 */
package com.valsano.qgb.module.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.activity.BaseActivity;

public class NotificationDetialActivity extends BaseActivity implements View.OnClickListener {

    /**
     * One key shared by go2Activity and initData, so writer and reader cannot disagree on the
     * extra name.
     */
    private static final String URL = "url";
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detial);
        // initData must run first, because setWebView, reached from initView, loads the url field.
        initData();
        initView();
    }

    /**
     * The Context must be a BaseActivity; any other Context fails the cast with a
     * ClassCastException.
     */
    public static void go2Activity(Context mContext, String url) {
        Intent intent = new Intent(mContext, NotificationDetialActivity.class);
        intent.putExtra(URL, url);
        ((BaseActivity) mContext).enterActivity(intent);
    }

    private void initData() {
        Intent intent = getIntent();
        url = intent.getStringExtra(URL);
    }

    private ImageView iv_back;
    private TextView tv_pruchase_desc_text;
    private WebView webview_notification;
    private ImageView iv_question;
    private ProgressBar myProgressBar;

    private void initView() {

        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_pruchase_desc_text = (TextView) findViewById(R.id.tv_pruchase_desc_text);
        iv_question = (ImageView) findViewById(R.id.iv_question);
        webview_notification = (WebView) findViewById(R.id.webview_notification);
        myProgressBar = (ProgressBar) findViewById(R.id.myProgressBar);

        iv_back.setOnClickListener(this);
        iv_question.setOnClickListener(this);
        tv_pruchase_desc_text.setText("通知详情");
        setWebView();
    }

    private void setWebView() {
        WebSettings webSetting = webview_notification.getSettings();
        webSetting.setBuiltInZoomControls(true); // 启用内置缩放

        webSetting.setDisplayZoomControls(false);//隐藏缩放按钮

        webview_notification.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webSetting.setDefaultTextEncodingName("UTF-8");

        webview_notification.setWebViewClient(new WebViewClient() {
            // Links load in this same WebView, and returning true keeps the system from passing
            // them to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webview_notification.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {//显示加载的进度条
                // A hidden bar is shown again, so later loads in this view also display
                // their progress.
                if (newProgress == 100) {
                    myProgressBar.setVisibility(View.GONE);//加载完成的进度条消失
                } else {
                    if (View.VISIBLE != myProgressBar.getVisibility()) //如果是隐藏的，就显示出来
                    {
                        myProgressBar.setVisibility(View.VISIBLE);
                    }
                    // Progress runs from 0 to 100, which matches the bar's default maximum of 100,
                    // so the value is used directly.
                    myProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webview_notification.loadUrl(url);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                exitActivity();
                break;
        }
    }
}
