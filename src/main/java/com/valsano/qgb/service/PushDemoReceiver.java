/*
 * Handles push broadcasts. For the payload action it parses the JSON into TuiSong_BaojiaMsg, picks
 * a target screen by message type, and posts a status-bar notification. Type 20 instead sends a
 * server request with this receiver as listener, and onSuccess then clears local login data and
 * tells the user, by notification in the background or dialog in the foreground. mContext and
 * tuiSongMsg are set in onReceive and read later by Quit, onSuccess and logout, so those calls use
 * the values from the most recent broadcast.
 */
package com.valsano.qgb.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.hyphenate.util.EasyUtils;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valsano.qgb.MainNewActivity;
import com.valsano.qgb.R;
import com.valsano.qgb.activity.LoginActivity;
import com.valsano.qgb.activity.MyFindDetailActivity;
import com.valsano.qgb.activity.QuotedDetailViewActivityNew;
import com.valsano.qgb.bean.ReturnMsg;
import com.valsano.qgb.bean.TuiSong_BaojiaMsg;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.module.profile.NotificationActivity;
import com.valsano.qgb.module.purchase.PurchaseDetailActivity;
import com.valsano.qgb.myview.DialogActivity;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.io.File;

public class PushDemoReceiver extends BroadcastReceiver implements RequestListener {
    private Context mContext;
    private TuiSong_BaojiaMsg tuiSongMsg;

    @Override
    public void onReceive(Context context, Intent intent_receive) {
        Bundle bundle = intent_receive.getExtras();
        mContext = context;
        Intent intent;
        // The "action" extra chooses the branch; any value other than the two handled cases is
        // ignored.
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传
                byte[] payload = bundle.getByteArray("payload");

                if (payload != null) {
                    // The bytes are decoded with the platform default charset before Gson maps
                    // them to the message bean.
                    String data = new String(payload);
                    Gson gson = new Gson();
                    tuiSongMsg = gson.fromJson(data, TuiSong_BaojiaMsg.class);
                    // The type selects the target screen and is reused as both the pending-intent
                    // request code and the notification id.
                    int typeNumber = tuiSongMsg.getType();
                    Log.d("PushDemoReceiver", "data: " + data + "    " + typeNumber);
                    intent = new Intent();
                    switch (typeNumber) {
                        case 9:// 报价推送单子
                            intent.setClass(context, QuotedDetailViewActivityNew.class);
                            intent.putExtra("cgId", tuiSongMsg.getAboutId());//单子的id
                            showNotification(context, tuiSongMsg, intent);
                            break;
                        case 10:// 收到新的报价
                            intent.setClass(context, MyFindDetailActivity.class);
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("flag", "1");
                            // Types 10 and 21 parse aboutId as an int, so a non-numeric aboutId
                            // throws NumberFormatException here.
                            bundle1.putInt("CgId", Integer.parseInt(tuiSongMsg.getAboutId()));
                            intent.putExtras(bundle1);
                            // For type 10 the server text is replaced by fixed title and detail
                            // strings.
                            tuiSongMsg.setContent("您有新的消息");
                            tuiSongMsg.setDetails("您收到了一条新的报价!");
                            showNotification(context, tuiSongMsg, intent);
                            break;
                        case 12:
                            intent.setClass(context, MainNewActivity.class);
                            // For type 12 the server content becomes the detail line, under a
                            // fixed title.
                            tuiSongMsg.setDetails(tuiSongMsg.getContent());
                            tuiSongMsg.setContent("您有新的消息");
                            showNotification(context, tuiSongMsg, intent);
                            break;
                        case 20:// 被其他设备 登录
                            // Quit only sends the request; the logout happens later in onSuccess.
                            Quit();
                            tuiSongMsg = gson.fromJson(data, TuiSong_BaojiaMsg.class);
                            break;
                        case 21:
                            intent.setClass(context, PurchaseDetailActivity.class);
                            intent.putExtra("jicaiId",Integer.parseInt(tuiSongMsg.getAboutId()));//单子的id
                            showNotification(context, tuiSongMsg, intent);
                            break;
                        case 22:// 推送通知
                            intent.setClass(context, NotificationActivity.class);
                            showNotification(context, tuiSongMsg, intent);
                            break;
                    }

                }
                break;

            case 10002:
                // 获取ClientID(CID)
                bundle.getString("clientid");
                break;
            default:
                break;
        }
    }

    /**
     * 用户相互挤下线
     */
    private void logout() {
        // Local session data is cleared before the user is told about it.
        clearUserInfo();
        // The package's launch intent is the target, so tapping the alert opens the app from its
        // entry screen.
        Intent intent_startapp = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getApplicationInfo().packageName);
        tuiSongMsg.setContent("温馨提示:");
        tuiSongMsg.setDetails("您的账号在其他设备登录");
        // In the background the message becomes a notification; in the foreground a dialog
        // activity is started.
        if (!EasyUtils.isAppRunningForeground(mContext)) {
            showNotification(mContext, tuiSongMsg, intent_startapp);
        } else {
            showDialog(mContext, tuiSongMsg, intent_startapp);
        }

    }

    /**
     * 显示对话框
     *
     * @param context
     * @param tuiSongMsg
     * @param intent
     */
    private void showDialog(Context context, TuiSong_BaojiaMsg tuiSongMsg, Intent intent) {
        Intent intent_dialog = new Intent(mContext, DialogActivity.class);
        // NEW_TASK is required because a receiver context is not an activity.
        intent_dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The bean travels as an intent extra, so it must be Serializable or Parcelable.
        intent_dialog.putExtra("bean", tuiSongMsg);
        mContext.startActivity(intent_dialog);
    }

    /**
     * 状态栏显示通知
     * @param context
     * @param tuiSOngMsg
     * @param intent
     */
    private void showNotification(Context context, TuiSong_BaojiaMsg tuiSOngMsg, Intent intent) {
        boolean isLogin = (boolean) SPUtils.get(mContext, "isLogin", false);
        // When not logged in, the original target class name is kept under "className" and the
        // intent is redirected to LoginActivity.
        if (isLogin == false) {
            ComponentName comp = new ComponentName(mContext, LoginActivity.class);
            intent.putExtra("className", intent.getComponent().getClassName());
            intent.setComponent(comp);
        }
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Using the type as request code with FLAG_UPDATE_CURRENT means a newer push of the same
        // type replaces the extras of the earlier pending intent.
        PendingIntent pi = PendingIntent.getActivity(context, tuiSOngMsg.getType(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        @SuppressWarnings("deprecation")
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context);
        mBuilder.setContentTitle(tuiSOngMsg.getContent())
                .setTicker((tuiSOngMsg.getDetails()))
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pi)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.drawable.ic_push);
        // The content text is set only when details are non-empty; the ticker is set either way.
        if (!TextUtils.isEmpty(tuiSOngMsg.getDetails())) {
            mBuilder.setContentText(tuiSOngMsg.getDetails());
        }
        // The id equals the type, so a new message of the same type replaces the shown
        // notification instead of adding another.
        int mNotificationId = tuiSOngMsg.getType();
        mNotificationManager.notify(mNotificationId, mBuilder.build());

    }

    /**
     * 退出登录设备
     */
    private void Quit() {

        // Defaults to member id 0 if none is stored.
        final int memberId = (int) SPUtils.get(mContext, "MemberId", 0);
        final String cid = PushManager.getInstance().getClientid(mContext);
        Log.e("1111", cid + "cid" + "memberId" + memberId);

        RequestData.getInstance();
        // This receiver is passed as listener, so the result comes back to its onSuccess or
        // onError.
        RequestData.DisposeId(mContext, memberId + "", cid, this);
    }

    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        switch (method) {
            case DISPOSE:
                // Either message status leads to logout; a null result does nothing.
                if (obj != null) {
                    ReturnMsg msg = (ReturnMsg) obj;
                    if (msg.getMessageStatus()) {
                        logout();
                    } else {
                        logout();
                    }
                }
                break;
        }
    }

    /**
     * 退出登录清除本地所有数据
     */
    private void clearUserInfo() {
        // The phone number is read before the clear removes it, since it names the cached image
        // files.
        String phone = (String) SPUtils.get(mContext, "PhoneNo", "");
        SPUtils.put(mContext, "isLogin", false);
        SPUtils.clear(mContext);
        // For phone "123" the files are "123.jpg" and "123temp.jpg" at the external storage root;
        // the delete results are not checked.
        String imagepath = Environment.getExternalStorageDirectory() + "/" + phone + ".jpg";
        String imagepath1 = Environment.getExternalStorageDirectory() + "/" + phone + "temp.jpg";

        File imageTemp = new File(imagepath);
        File imageTemp1 = new File(imagepath1);

        imageTemp.delete();
        imageTemp1.delete();

        ImageLoader.getInstance().clearDiscCache();
        // The log reads isLogin with default false, which shows what reads return after the clear.
        Log.d("isLogin", "clearUserInfo : " + (boolean) SPUtils.get(mContext, "isLogin", false));
    }

    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        // Any failed request only shows a toast, so no logout happens on a network error.
        ToastUtils.showShort(mContext,"网络异常，请检查网络");
    }
}
