/*
 * Shows a rules or help page. init opens a loading dialog and requests help content for an index
 * taken from the Intent, and the request answers through onSuccess or onError, each of which
 * closes the dialog. On success, the HTML body is wrapped with a CSS block and loaded into the
 * WebView. Links tapped in the page go through MyWebViewClient to an external-browser chooser.
 * onDestroy nulls the dialog manager so that callbacks arriving later return early.
 */
package com.valsano.qgb.module.purchase;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.activity.BaseActivity;
import com.valsano.qgb.bean.BefHelpBean;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.utils.ToastUtils;

import java.util.List;

public class PurchaseRuleActivity extends BaseActivity implements View.OnClickListener, RequestListener {
	private TextView tv_pruchase_desc_text;
	private ImageView iv_back;
	private WebView web_contract;
	private int index;
	private String title;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_rule);
		init();
		initView();
		setView();
	}

	private void init() {
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		// When the Intent carries no index, this default is the one requested.
		index = intent.getIntExtra("index", 84);
		// The dialog shown here is closed by whichever of onSuccess or onError answers the
		// request.
		mDialogManager.showDialog(mDialog);
		RequestData.getInstance();
		RequestData.getBefHelp(mContext, index, this);

	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_pruchase_desc_text = (TextView) findViewById(R.id.tv_pruchase_desc_text);
		web_contract = (WebView) findViewById(R.id.web_contract);
		iv_back.setOnClickListener(this);
		// Falls back to a fixed title when the extra is missing or empty.
		title = TextUtils.isEmpty(title) ? "交易规则" : title;
		tv_pruchase_desc_text.setText(title);
	}


	private void setView() {

	}

	/**
	 * Builds a style block that scales images to a percentage of the page width and keeps their
	 * aspect ratio. For example, getCss(80) gives max-width and width of 80% with height auto.
	 */
	private String getCss(int imageWidth) {
		String css;
		css = "<style type=\"text/css\"> img {max-width:" + imageWidth + "%;width:" + imageWidth + "%;height:auto;}</style>";
		return css;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onSuccess(RequestData.Action method, Object data) {
		// mDialogManager is nulled in onDestroy, so a response that arrives after the screen
		// closes is ignored.
		if (mDialogManager == null) {
			return;
		}
		switch (method) {
			case BEFHELP:
				BefHelpBean helperBean = (BefHelpBean) data;
				// Only result 1 counts as success; any other value shows a failure toast.
				if (helperBean.getResult() == 1) {
					String html = "";
					if(helperBean.getHelpCenter() != null) {
						html = helperBean.getHelpCenter().getHcontent();
					}
					// A missing help center or empty content becomes an empty string, so the page
					// holds only the style block.
					html = TextUtils.isEmpty(html) ? "" : html;
					setWebView(html);
				} else {
					ToastUtils.showShort(mContext, "帮助页面加载失败!");
				}
				// Closes the dialog in both the success and the failure branch.
				mDialogManager.closeDialog(mDialog);
				break;
			default:
				break;
		}
	}

	private void setWebView(String content) {
		WebSettings webSetting = web_contract.getSettings();
		webSetting.setUseWideViewPort(false);
		webSetting.setLoadWithOverviewMode(true);
		webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		web_contract.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webSetting.setDisplayZoomControls(false);
		webSetting.setBlockNetworkImage(false);// 是否加载图片
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		web_contract.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				handler.cancel();
			}
		});

		// Link taps are handled by MyWebViewClient, which hands them to openUrlByPhoneChrome.
		web_contract.setWebViewClient(new MyWebViewClient());
		webSetting.setDefaultTextEncodingName("UTF-8");
		// Shrinks text to 90% of the current zoom; a default of 100 becomes 90.
		webSetting.setTextZoom((int) (webSetting.getTextZoom() * 0.9));
		String css = getCss(80);
		// The content is wrapped with the CSS and loaded with a null base URL.
		web_contract.loadDataWithBaseURL(null, "<html><header>" + css + "</header>" + content + "</html>", "text/html", "UTF-8", null);
	}

	@Override
	public void onError(RequestData.Action method, Object statusCode) {
		if (mDialogManager == null) {
			return;
		}
		mDialogManager.closeDialog(mDialog);
		ToastUtils.showShort(mContext, "网络异常,请检查网络!");
	}

	// Offers an external browser for the link, or loads it in place if none can handle it
	private void openUrlByPhoneChrome(WebView view, String url) {
		Uri uri2 = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri2);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("url", url);
		List<ResolveInfo> resolveList = getPackageManager()
				.queryIntentActivities(intent,
						PackageManager.MATCH_ALL);
		if (resolveList.size() > 0) {
			CharSequence chooserTitle = "选择浏览器";
			Intent chooserIntent = Intent.createChooser(intent, chooserTitle);
			startActivity(chooserIntent);
		} else {
			view.loadUrl(url);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing these makes onSuccess and onError return early if the request finishes after
		// destroy.
		mDialogManager = null;
		mDialog = null;
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			openUrlByPhoneChrome(view, url);
			return true;
		}

	}


}
