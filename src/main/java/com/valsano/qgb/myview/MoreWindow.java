/*
 * A bottom popup with four share targets (WeChat friend, WeChat moments, SMS, copy link) and a
 * cancel row, all built in code. setShareConfig supplies the title, text and URL, and link() adds
 * the purchase id when one is set. The WeChat API object is created on the first WeChat share and
 * released in destroy. After WeChat accepts a request, a share record is posted when both purchase
 * id and member id are set. Every button tap closes the popup.
 */
package com.valsano.qgb.myview;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;

/**
 * 底部弹出的分享面板：微信好友、微信朋友圈、短信、复制链接。
 * 分享内容由 setShareConfig 给出（标题、描述、链接）；设置了采购单与会员后，
 * 每次分享到微信都会向服务器记一条分享记录（user/AddShareRecord）。
 */
public class MoreWindow extends PopupWindow implements View.OnClickListener {

    /**
     * The same id is used to create the API object and to register the app.
     */
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    private final Activity mActivity;
    /**
     * Null until the first WeChat share; destroy detaches it and clears it.
     */
    private IWXAPI wxApi;
    private String shareTitle = "";
    private String shareContent = "";
    private String shareUrl = "";
    /** 0：微信好友和朋友圈都可分享；1：只分享给微信好友（不显示朋友圈） */
    private int wechatType;
    private String cgId;
    private String memberId;
    private String shareType;
    private String source;
    /**
     * onClick tells the buttons apart by identity against these references.
     */
    private TextView btnWxSession, btnWxTimeline, btnSms, btnCopy, btnCancel;

    public MoreWindow(Activity activity) {
        super(activity);
        this.mActivity = activity;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a tap outside the panel dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(buildView(activity));
    }

    private View buildView(Context context) {
        int pad = ScreenUtil.dp2px(context, 14);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        btnWxSession = item(context, row, "微信好友", pad);
        btnWxTimeline = item(context, row, "朋友圈", pad);
        btnSms = item(context, row, "短信", pad);
        btnCopy = item(context, row, "复制链接", pad);
        root.addView(row);
        btnCancel = new TextView(context);
        btnCancel.setText("取消");
        btnCancel.setGravity(Gravity.CENTER);
        btnCancel.setPadding(pad, pad, pad, pad);
        btnCancel.setBackgroundColor(0xfff5f5f5);
        btnCancel.setOnClickListener(this);
        root.addView(btnCancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private TextView item(Context context, LinearLayout row, String text, int pad) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, pad * 2, 0, pad * 2);
        tv.setOnClickListener(this);
        // Zero width with weight 1 splits the row evenly among the four items.
        row.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return tv;
    }

    /** 分享的标题、描述与链接 */
    public void setShareConfig(String title, String content, String url) {
        // Nulls become empty strings, so link() and the text built for SMS never contain the word
        // "null".
        shareTitle = title == null ? "" : title;
        shareContent = content == null ? "" : content;
        shareUrl = url == null ? "" : url;
    }

    public void setWechattype(int type) {
        wechatType = type;
    }

    /**
     * Changes only the title and leaves the text and URL as they were.
     */
    public void setTitle(String title) {
        shareTitle = title == null ? "" : title;
    }

    public void setCgId(String cgId) {
        this.cgId = cgId;
    }

    /** 分享记录要带上的采购单、会员、分享类型与来源 */
    public void setMemberId(String cgId, String memberId, String shareType, String source) {
        this.cgId = cgId;
        this.memberId = memberId;
        this.shareType = shareType;
        this.source = source;
    }

    /** 从屏幕底部弹出 */
    public void showMoreWindow(View parent) {
        // Visibility is set at show time, so setWechattype must be called before showMoreWindow.
        // With type 1 the moments item is hidden.
        btnWxTimeline.setVisibility(wechatType == 1 ? View.GONE : View.VISIBLE);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /** 关闭面板并释放微信接口 */
    public void destroy() {
        if (isShowing()) {
            dismiss();
        }
        if (wxApi != null) {
            // detach drops the API object's hold on the activity before the reference is cleared.
            wxApi.detach();
            wxApi = null;
        }
    }

    /** 分享链接：有采购单时带上采购单号 */
    private String link() {
        // No purchase id, or no URL, gives the URL unchanged.
        if (TextUtils.isEmpty(cgId) || TextUtils.isEmpty(shareUrl)) return shareUrl;
        // The id is URL-encoded and added with the right separator: "page" becomes "page?cgId=12",
        // and "page?a=1" becomes "page?a=1&cgId=12".
        return shareUrl + (shareUrl.contains("?") ? "&" : "?") + "cgId=" + Uri.encode(cgId);
    }

    @Override
    public void onClick(View v) {
        if (v == btnWxSession) {
            shareToWechat(SendMessageToWX.Req.WXSceneSession);
        } else if (v == btnWxTimeline) {
            shareToWechat(SendMessageToWX.Req.WXSceneTimeline);
        } else if (v == btnSms) {
            // A bare "smsto:" leaves the recipient empty for the user to choose.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", shareContent + " " + link());
            // Without an SMS app, startActivity throws; the catch turns that into a toast instead
            // of a crash.
            try {
                mActivity.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(mActivity, "无法打开短信", Toast.LENGTH_SHORT).show();
            }
        } else if (v == btnCopy) {
            ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm != null) {
                cm.setPrimaryClip(ClipData.newPlainText(shareTitle, link()));
                Toast.makeText(mActivity, "链接已复制", Toast.LENGTH_SHORT).show();
            }
        }
        // Reached by every button, including cancel and a WeChat tap that ended with the install
        // toast.
        dismiss();
    }

    private void shareToWechat(int scene) {
        if (wxApi == null) {
            // Created and registered only once, then reused for later shares.
            wxApi = WXAPIFactory.createWXAPI(mActivity, WX_APP_ID, false);
            wxApi.registerApp(WX_APP_ID);
        }
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(mActivity, "请先安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = link();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareTitle;
        msg.description = shareContent;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A timestamp-based transaction id tells successive requests apart.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        // The record is posted only when sendReq reports that the request went out.
        if (wxApi.sendReq(req)) {
            addShareRecord();
        }
    }

    /** 记一条分享记录；未设置采购单或会员时不记 */
    private void addShareRecord() {
        // A record needs both ids; the share type and source may be null.
        if (TextUtils.isEmpty(cgId) || TextUtils.isEmpty(memberId)) return;
        // Both callbacks are empty, so a failed record is neither retried nor shown to the user.
        RequestData.addSharereCord(mActivity, cgId, memberId, shareType, source, new RequestListener() {
            @Override
            public void onSuccess(RequestData.Action action, Object obj) {
            }

            @Override
            public void onError(RequestData.Action action, Object arg) {
            }
        });
    }
}
