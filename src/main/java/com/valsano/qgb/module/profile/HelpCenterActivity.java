/*
 * Shows a web page in a WebView, taking the URL and the first header text from the launching
 * Intent. go2HelpCenterActivity puts both into extras. onCreate reads them in initData before
 * initView binds the views and starts the load, so both fields are set when setWebView runs. While
 * a page loads, the WebView is hidden and the progress frame is shown. The header is replaced by
 * each title the page reports, and the WebView is destroyed in onDestroy.
 */
package com.valsano.qgb.module.profile;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.activity.BaseActivity;
import com.valsano.qgb.utils.DialogManager;

/**
 * 帮助中心
 */
public class HelpCenterActivity extends BaseActivity implements View.OnClickListener {

    private DialogManager dm;

    /**
     * Page address and header text read from the Intent; either is null if the launcher left out
     * that extra.
     */
    private String url;
    private WebView web;
    private FrameLayout frame_progress;
    private TextView tip_tv;
    private Dialog dialog;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);
        initData();
        initView();
    }

    /**
     * The extra keys "url" and "title" must match the ones initData reads back.
     */
    public static void go2HelpCenterActivity(BaseActivity activity, String url, String title) {
        Intent intent = new Intent(activity, HelpCenterActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.enterActivity(intent);
    }

    private void initData() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
    }


    private ImageView iv_back;
    private TextView tv_pruchase_desc_text;

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_pruchase_desc_text = (TextView) findViewById(R.id.tv_pruchase_desc_text);
        web = (WebView) findViewById(R.id.web);
        frame_progress = (FrameLayout) findViewById(R.id.frame_progress);
        tip_tv = (TextView) findViewById(R.id.tip_tv);

        iv_back.setOnClickListener(this);
        // This Intent title shows only until the page reports its own title through
        // onReceivedTitle.
        tv_pruchase_desc_text.setText(title);
        setWebView(web, url);
        tip_tv.setText("加载中");
    }

    private void setWebView(WebView web_contract, final String url) {
        //设置webView
        WebSettings webSetting = web_contract.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setSupportZoom(true);
        // Wide viewport plus overview mode lays the page out at its declared width and then zooms
        // out to fit the screen.
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        web_contract.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webSetting.setDisplayZoomControls(false);
        webSetting.setBlockNetworkImage(false);
        // The mixed-content setting exists only from API 21; compatibility mode lets some HTTP
        // content load inside an HTTPS page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        web_contract.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // Every received title overwrites the header, so the Intent title is lost once the
                // page reports one.
                tv_pruchase_desc_text.setText(title);
            }
        });
        web_contract.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load of any page whose certificate check fails, so that
                // page is never shown.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of passing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new page, including followed links, hides the WebView and shows the
                // progress frame; onPageFinished reverses both.
                view.setVisibility(View.GONE);
                frame_progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onLoadResource(view, url);
                view.setVisibility(View.VISIBLE);
                frame_progress.setVisibility(View.GONE);
            }
        });
        //设置网页编码方式
        webSetting.setDefaultTextEncodingName("UTF-8");
        //加载
        web_contract.loadUrl(url);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                exitActivity();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Children are removed before destroy and the field is then nulled, so a second pass skips
        // the block; any exception during teardown is only printed.
        try {
            if (web != null) {
                web.removeAllViews();
                web.destroy();//释放资源
                web = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
