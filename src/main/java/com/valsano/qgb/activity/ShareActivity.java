/*
 * Shows a QR code image for downloading the app. onCreate shows a loading dialog and requests the
 * QR code address through RequestData.GetQRCode. onSuccess passes that address to the image
 * loader, which draws it into the share ImageView. The dialog is dismissed when loading completes,
 * fails or is cancelled, and also when the reply is null or the request fails.
 */
package com.valsano.qgb.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;
import com.valsano.qgb.R;
import com.valsano.qgb.bean.GetQRCodeBean;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.utils.Contant;
import com.valsano.qgb.utils.ToastUtils;

public class ShareActivity extends BaseActivity implements RequestListener {
    private TextView mTitleDesc;
    private ImageButton mBackBtn;
    private LinearLayout mTitleBar;
    private boolean isBuyer;
    private ImageView share;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Shown before the request starts. The image loader callbacks or a failed or empty reply dismiss it.
        dialog = createLoadingDialog(this,"加载中...");
        dialog.show();
        // Failed loads and empty URIs both show the cry drawable. Memory and disc caching,
        // power-of-two downsampling and RGB_565 keep the bitmap small.
        options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.cry)
            .showImageForEmptyUri(R.drawable.cry)
            .cacheInMemory().cacheOnDisc()
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
        mBackBtn = (ImageButton) findViewById(R.id.go_back);
        mTitleDesc = (TextView) findViewById(R.id.desc_text);
        mTitleBar = (LinearLayout) findViewById(R.id.title_bar_normal);
        share = (ImageView) findViewById(R.id.share);
        mTitleDesc.setText("扫描下载抢钢宝");
        initView();
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        // url is only logged; the request itself goes through RequestData.GetQRCode with this
        // activity as the listener.
        String url = Contant.GetQRCode;
        Log.i("url78", "" + url);
        RequestData.getInstance();
        RequestData.GetQRCode(this, this);
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onDestroy() {
        mDialogManager.closeDialog(dialog);
        super.onDestroy();
    }

    public void showQRCode(GetQRCodeBean response) {
        String sharem = response.getQRCodeAddress();
        // getInstance is a static call, so the value of the imageLoader field plays no part here.
        // Each of the end callbacks dismisses the loading dialog.
        imageLoader.getInstance().displayImage(sharem, share, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                dialog.dismiss();
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                dialog.dismiss();
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                dialog.dismiss();
            }
        });
    }


    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        switch (method) {
            case GetQRCode:
                if (obj != null) {
                    GetQRCodeBean msg = (GetQRCodeBean) obj;
                    showQRCode(msg);
                } else {
                    // A null reply never reaches the image loader, so the dialog is dismissed here
                    // instead.
                    dialog.dismiss();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        // Dismisses the dialog before the toast, so a failed request does not leave the loading
        // dialog on screen.
        dialog.dismiss();
        ToastUtils.showShort(this,"网络异常，请检查网络");
    }


}
