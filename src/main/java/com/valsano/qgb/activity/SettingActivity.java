/*
 * Runs the settings screen: it shows the app version and offers logout, an update check, about,
 * feedback, help and a picker for how the phone number is shown. Clicks go through onClick, which
 * checks the network or login state before it opens dialogs, popups or other activities. Logout
 * and the display-mode change send requests through RequestData with this activity as the
 * RequestListener, so their replies come back in onSuccess or onError, keyed by
 * RequestData.Action. The two popups dim the window through backgroundAlpha(0.7f), and every way
 * of closing them sets the alpha back to 1.
 */
package com.valsano.qgb.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.valsano.qgb.R;
import com.valsano.qgb.bean.ReturnMsg;
import com.valsano.qgb.bean.ReturnMsgPhone;
import com.valsano.qgb.bean.VersionMsg;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.module.profile.HelpCenterActivity;
import com.valsano.qgb.myview.NotifitonDialog;
import com.valsano.qgb.service.AppUpgradeService;
import com.valsano.qgb.utils.NetTool;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.io.File;

public class SettingActivity extends BaseActivity implements
        View.OnClickListener, RequestListener {
    private ImageButton mBackBtn;
    private Button mLogOut;
    private RelativeLayout check;
    private RelativeLayout about;
    private TextView mTitleDesc;
    private LinearLayout mTitleBar;
    /**
     * Read when starting AboutActivity and FeedBackActivity, and used to choose the title colour
     * of the update dialog.
     */
    private boolean isBuyer;
    private RelativeLayout rl_help;
    private RelativeLayout sugest;
    private TextView code;
    RequestQueue mQueue = null;
    private int memberId;
    /**
     * Logout confirmation popup built by qinitmImagesPopupWindowView; closePopupWindow sets it to
     * null after dismissing it.
     */
    private PopupWindow qpopupwindow;
    /**
     * Loading dialog created in findViewById and handed to mDialogManager.closeDialog in
     * onDestroy.
     */
    private Dialog dialog;
    private RelativeLayout phone;
    /**
     * Its text is the current display-mode label. qqPopupWindowView reads it to preselect a radio
     * button, and the change listener rewrites it.
     */
    private TextView xs_type;
    private RadioButton radioGroup11;
    private RadioButton radioGroup12;
    private RadioButton radioGroup13;
    private RadioGroup radioGroup1;
    /**
     * Display-mode popup, rebuilt by qqPopupWindowView every time the phone row is clicked and set
     * to null by closeqqPopupWindow.
     */
    private PopupWindow qqpopupwindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must run after setContentView, because the overridden findViewById looks up views in
        // activity_setting.
        findViewById();
        // Defaults to 0 when no member id is stored. disposePushClientId sends this cached value;
        // setMobileDisplayMode reads it again.
        memberId = (int) SPUtils.get(this, "MemberId", 0);
        // Only decides whether the logout button is visible; a missing flag counts as false, so
        // the button is hidden.
        Boolean isLogin = (Boolean) SPUtils.get(this, "isLogin", false);
        if (isLogin) {
            mLogOut.setVisibility(View.VISIBLE);
        } else {
            mLogOut.setVisibility(View.GONE);
        }
        mTitleDesc.setText("设置");
        code = (TextView) findViewById(R.id.tx_code);
        code.setText("V" + getVersion());
        mBackBtn.setOnClickListener(this);
        check.setOnClickListener(this);
        mLogOut.setOnClickListener(this);
        about.setOnClickListener(this);
        rl_help.setOnClickListener(this);
        sugest.setOnClickListener(this);
        phone.setOnClickListener(this);
    }

    /**
     * MobclickAgent.onResume here and MobclickAgent.onPause in onPause must stay paired, so the
     * analytics SDK sees each visit to this screen.
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Calls BaseActivity's version first, then binds this screen's views and creates the loading
     * dialog that onDestroy later closes.
     */
    protected void findViewById() {
        super.findViewById();
        mTitleBar = (LinearLayout) findViewById(R.id.title_bar_normal);
        mLogOut = (Button) findViewById(R.id.btn_logout);
        check = (RelativeLayout) findViewById(R.id.rl_check);
        about = (RelativeLayout) findViewById(R.id.rl_about);
        rl_help = (RelativeLayout) findViewById(R.id.rl_help);
        sugest = (RelativeLayout) findViewById(R.id.rl_suggest);
        mBackBtn = (ImageButton) findViewById(R.id.go_back);
        mTitleDesc = (TextView) findViewById(R.id.desc_text);
        phone = (RelativeLayout) findViewById(R.id.phone);
        xs_type = (TextView) findViewById(R.id.xs_type);
        dialog = createLoadingDialog(this,"加载中...");
    }

    @Override
    public void onClick(View v) {
        // Every click listener set in onCreate sends its clicks here, and the view id picks the
        // action.
        switch (v.getId()) {
            case R.id.btn_logout:
                // Logout needs the network, because it first tells the server to release this
                // device (disposePushClientId).
                if (NetTool.checkNet(this)) {
                    showExitDialog();
                } else {
                    Toast.makeText(this, "请检查网络！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_check:
                if (NetTool.checkNet(this)) {
                    // The result comes back asynchronously in MyCPCheckUpdateCallback.
                    BDAutoUpdateSDK.cpUpdateCheck(getBaseContext(),
                            new MyCPCheckUpdateCallback());
                } else {
                    Toast.makeText(this, "请检查网络！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.go_back:
                // Both the title back button and the first hardware back press (onKeyDown) end in
                // exitActivity.
                exitActivity();
                break;
            case R.id.rl_about:
                Intent intent4 = new Intent(this, AboutActivity.class);
                intent4.putExtra("isBuyer", isBuyer);
                startActivity(intent4);
                break;
            case R.id.rl_suggest:
                Intent intent2 = new Intent(this, FeedBackActivity.class);
                intent2.putExtra("isBuyer", isBuyer);
                startActivity(intent2);
                break;
            case R.id.rl_help:
                HelpCenterActivity.go2HelpCenterActivity(this, com.valsano.qgb.utils.Contant.HELP_CENTER, "帮助中心");
                break;
            case R.id.phone:
                // The picker needs both a logged-in user and the network, because each choice
                // sends setMobileDisplayMode to the server.
                Boolean isLogin = (Boolean) SPUtils.get(this, "isLogin", false);
                if (isLogin) {
                    if (NetTool.checkNet(this)) {
                        // Builds a new popup first, so each showing reflects the current xs_type
                        // label.
                        qqPopupWindowView();
                        // With Gravity.CENTER and zero offsets the full-screen popup is centred;
                        // the clicked view only provides the window to attach to.
                        qqpopupwindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                    } else {
                        Toast.makeText(this, "请检查网络！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Handles the three outcomes of cpUpdateCheck. An installer already on the device is installed
     * directly; update info with no local package hands off to the SDK's own update UI; neither
     * means the app is current.
     */
    private class MyCPCheckUpdateCallback implements CPCheckUpdateCallback {

        @Override
        public void onCheckUpdateCallback(AppUpdateInfo info,
                                          AppUpdateInfoForInstall infoForInstall) {
            // The local installer path is checked before info, so a package that is already
            // downloaded is installed without showing the SDK dialog.
            if (infoForInstall != null
                    && !TextUtils.isEmpty(infoForInstall.getInstallPath())) {
                // 直接安装
                BDAutoUpdateSDK.cpUpdateInstall(getApplicationContext(),
                        infoForInstall.getInstallPath());
            } else if (info != null) {
                BDAutoUpdateSDK.uiUpdateAction(SettingActivity.this,
                        new MyUICheckUpdateCallback());
            } else {
                ToastUtils.showShort(SettingActivity.this, "已经是最新版本");
            }

        }

    }

    /**
     * Completion hook passed to uiUpdateAction. Its body is empty, so nothing here runs when the
     * SDK's update UI finishes.
     */
    private class MyUICheckUpdateCallback implements UICheckUpdateCallback {

        @Override
        public void onCheckComplete() {
        }

    }

    /**
     * Called after a successful dispose reply; its body is empty, so it adds no sign-off step.
     */
    public static void onProfileSignOff() {
    }

    /**
     * Sets the window alpha back to 1 whenever either popup is dismissed, including by an outside
     * touch, so the 0.7 dimming ends with the popup.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Builds qpopupwindow and dims the window right away; showing it is left to the caller through
     * qpopupwindow.
     */
    public void qinitmImagesPopupWindowView() {
        // 获取自定义布局文件的视图
        View customView = getLayoutInflater().inflate(R.layout.popwindow_tcdl,
                null, false);
        qpopupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        backgroundAlpha(0.7f);
        Button mCancel = (Button) customView.findViewById(R.id.btncancel);
        Button mYes = (Button) customView.findViewById(R.id.btnok);
        mYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only sends the dispose request and closes the popup; it does not wait for the
                // reply, which arrives later in onSuccess or onError.
                disposePushClientId();
                qpopupwindow.dismiss();
                backgroundAlpha(1f);
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qpopupwindow.dismiss();
                backgroundAlpha(1f);
            }
        });

        // Together with the BitmapDrawable background, this lets a touch outside the popup's
        // content dismiss it, because PopupWindow needs a background drawable for outside touches
        // to take effect.
        qpopupwindow.setOutsideTouchable(true);
        // 设置非PopupWindow区域可触摸
        qpopupwindow.setBackgroundDrawable(new BitmapDrawable());
        qpopupwindow.setOnDismissListener(new poponDismissListener());
        // The buttons consume their own touches, so this fires only for touches on empty areas of
        // the full-screen root. Returning false leaves the event unconsumed.
        customView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closePopupWindow();
                return false;
            }

        });

    }

    /**
     * 退出对话框
     */
    private void showExitDialog() {
        // Logout confirmation used by the logout button. Submit sends the dispose request and
        // closes the dialog at once; the rest of logout happens in onSuccess.
        final NotifitonDialog confirmDialog = new NotifitonDialog(
                mContext);
        confirmDialog.setTexthitString("是否确认退出该账号?");

        confirmDialog.setListener(new NotifitonDialog.OnClickButtonListener() {
            public void submit() {
                disposePushClientId();
                confirmDialog.dismiss();
            }

            public void cancel() {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    private void closePopupWindow() {
        if (qpopupwindow != null && qpopupwindow.isShowing()) {
            qpopupwindow.dismiss();
            // Setting the field to null means a second call finds no popup and does nothing. The
            // alpha reset has the same effect as backgroundAlpha(1f).
            qpopupwindow = null;
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1f;
            getWindow().setAttributes(params);
        }
    }

    /**
     * Sends the push client id from PushManager and the memberId cached in onCreate to
     * RequestData.DisposeId. The reply arrives as Action DISPOSE in onSuccess, or in onError. If
     * no id was stored, memberId is 0 and is sent as "0".
     */
    public void disposePushClientId() {
            String cid = PushManager.getInstance().getClientid(this);
        Log.e("111", cid + "cid"+"memberId"+memberId);
        RequestData.getInstance();
        RequestData.DisposeId(this, memberId + "", cid, this);
    }

    /**
     * Inflates popwindow_phonetype into a new full-screen popup and dims the window, but does not
     * show it; onClick calls showAtLocation right after.
     */
    public void qqPopupWindowView() {

        // 获取自定义布局文件的视图
        View customView = getLayoutInflater().inflate(
                R.layout.popwindow_phonetype, null, false);
        qqpopupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        backgroundAlpha(0.7f);
        radioGroup13 = (RadioButton) customView.findViewById(R.id.radioGroup13);
        radioGroup12 =(RadioButton) customView.findViewById(R.id.radioGroup12);
        radioGroup11 = (RadioButton) customView.findViewById(R.id.radioGroup11);
        radioGroup1 = (RadioGroup) customView.findViewById(R.id.radioGroup1);

        // The preselection happens before the listener is attached. Doing it afterwards would fire
        // onCheckedChanged and send a request just for opening the popup. If the label matches
        // none of the three strings, no button is checked.
        if (xs_type.getText().toString().equals("报价后显示")) {
            radioGroup11.setChecked(true);
        } else if (xs_type.getText().toString().equals("始终不显示")) {
            radioGroup12.setChecked(true);
        } else if (xs_type.getText().toString().equals("始终显示")) {
            radioGroup13.setChecked(true);
        }

        // Maps each choice to a mode value: radioGroup11 gives 1, radioGroup12 gives 2, and any
        // other id gives 3. Each branch updates the label and saves it in SPUtils under xs_type,
        // sends the mode, then closes the popup and restores the alpha.
        radioGroup1
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == radioGroup11.getId()) {
                            xs_type.setText("报价后显示");
                            SPUtils.put(SettingActivity.this, "xs_type", "报价后显示");
                            setMobileDisplayMode(1);
                            qqpopupwindow.dismiss();
                            backgroundAlpha(1f);
                        } else if (checkedId == radioGroup12.getId()) {
                            xs_type.setText("始终不显示");
                            SPUtils.put(SettingActivity.this, "xs_type", "始终不显示");
                            setMobileDisplayMode(2);
                            qqpopupwindow.dismiss();
                            backgroundAlpha(1f);
                        } else {
                            setMobileDisplayMode(3);
                            xs_type.setText("始终显示");
                            SPUtils.put(SettingActivity.this, "xs_type", "始终显示");
                            qqpopupwindow.dismiss();
                            backgroundAlpha(1f);
                        }
                    }
                });


        qqpopupwindow.setOutsideTouchable(true);
        // 设置非PopupWindow区域可触摸
        qqpopupwindow.setBackgroundDrawable(new BitmapDrawable());
        qqpopupwindow.setOnDismissListener(new poponDismissListener());
        customView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeqqPopupWindow();
                return false;
            }

        });

    }

    /**
     * The local memberId hides the field, so this reads MemberId from SPUtils again, with 0 when
     * absent. The reply comes back as SetMobileNumDisplayMode in onSuccess.
     */
    private void setMobileDisplayMode(int DisplayModelValue) {
        int memberId = (int) SPUtils.get(this, "MemberId", 0);
       Log.e("DisplayModelValue", "DisplayModelValue" + DisplayModelValue);
        RequestData.getInstance();
        RequestData.SetMobileNumDisplayMode(this, DisplayModelValue, memberId, this);
    }

    /**
     * Works like closePopupWindow, but for the display-mode popup.
     */
    private void closeqqPopupWindow() {
        if (qqpopupwindow != null && qqpopupwindow.isShowing()) {
            qqpopupwindow.dismiss();
            qqpopupwindow = null;
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1f;
            getWindow().setAttributes(params);
        }
    }

    /**
     * Changes the alpha of the whole activity window: 0.7 while a popup is up and 1 to restore it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    private void logout() {
        // Logs out of the EMClient SDK with false as the first argument. Both result callbacks
        // post empty Runnables, so this screen does not react to success or failure.
        EMClient.getInstance().logout(false, new EMCallBack() {

            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });
            }
        });
    }

    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        switch (method) {
            case DISPOSE:
                // For DISPOSE, both a true and a false status wipe local data and finish the
                // screen; only a true status also logs out of EMClient and calls onProfileSignOff.
                if (obj != null) {
                    ReturnMsg msg = (ReturnMsg) obj;
                    if (msg.getMessageStatus()) {
                        logout();
                        onProfileSignOff();
                        // PhoneNo must be read before SPUtils.clear removes it, because the image
                        // file names are built from it.
                        String phone = (String) SPUtils.get(
                                SettingActivity.this, "PhoneNo", "");
                        SPUtils.clear(SettingActivity.this);
                        String imagepath = Environment.getExternalStorageDirectory() + "/" + phone + ".jpg";
                        String imagepath1 = Environment.getExternalStorageDirectory() + "/" + phone + "temp.jpg";
                        File imageTemp = new File(imagepath);
                        File imageTemp1 = new File(imagepath1);
                        // File.delete returns false instead of throwing when a file is missing,
                        // and the result is ignored, so absent images do not stop logout.
                        imageTemp.delete();
                        imageTemp1.delete();
                        // Clears the image loader's disc cache, so images from the signed-out
                        // account are not shown from disk later.
                        ImageLoader.getInstance().clearDiscCache//清理图片缓存
                                ();
                        finish();
                    }else{
                        String phone = (String) SPUtils.get(
                                SettingActivity.this, "PhoneNo", "");
                        SPUtils.clear(SettingActivity.this);
                        String imagepath = Environment.getExternalStorageDirectory() + "/" + phone + ".jpg";
                        String imagepath1 = Environment.getExternalStorageDirectory() + "/" + phone + "temp.jpg";
                        File imageTemp = new File(imagepath);
                        File imageTemp1 = new File(imagepath1);
                        imageTemp.delete();
                        imageTemp1.delete();
                        ImageLoader.getInstance().clearDiscCache//清理图片缓存
                                ();
                        finish();
                    }
                }

                break;
            case SetMobileNumDisplayMode:
                if (obj != null) {
                    ReturnMsgPhone msg = (ReturnMsgPhone) obj;
                    // A successful mode change is silent; a failure shows the server's message
                    // text in a toast.
                    if (msg.getMessageStatus()) {
                    }else{
                        Toast.makeText(SettingActivity.this,msg.getMessageInfo(),Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        // Shows the same toast for either request. After a failed dispose the user stays logged in
        // and the screen stays open.
        ToastUtils.showShort(this, "网络异常，请检查网络");
    }

    private void checkApp() {
    }

    /**
     * Returns the versionName of this app's own package, or null if getPackageInfo throws
     * NameNotFoundException.
     */
    private String getVersion() {
        PackageManager pm = getPackageManager();
        String versionName = null;
        try {
            PackageInfo packInfo = pm.getPackageInfo(getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Shows toast_layout1 when the server reports no new version; otherwise it opens updateApp
     * with the version code and download address. Any exception, including unboxing a null
     * HasNewVersion, is printed and swallowed.
     */
    private void parseJson(VersionMsg response) {
        try {
            Boolean HasNewVersion = response.getHasNewVersion();
            String Content = response.getContent();
            String VersionCode = response.getVersionCode();
            String Address = response.getAddress();
            if (!HasNewVersion) {
                showToast(1000);
            } else {
                updateApp(Content, VersionCode, Address);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a custom update dialog with a title colour chosen by isBuyer and the version code. OK
     * starts AppUpgradeService with the APP_DOWNLOAD action and the download address, and the
     * close image cancels the dialog.
     */
    private void updateApp(String Content, String VersionCode, final String Address) {
        final Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
        dialog.show();

        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER_VERTICAL);
        window.setAttributes(lp);
        Button btnOk = (Button) window.findViewById(R.id.btnok);
        TextView Version = (TextView) window.findViewById(R.id.txtchged);
        RelativeLayout title = (RelativeLayout) window.findViewById(R.id.title);
        ImageView btnCancel = (ImageView) window.findViewById(R.id.btncancel);
        if (isBuyer) {
            title.setBackgroundResource(R.color.orange);
        } else {
            title.setBackgroundResource(R.color.bule);
        }
        Version.setText("" + VersionCode);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The service is started with an explicit class, and the download address travels
                // in the appUrl extra.
                Intent intent = new Intent(SettingActivity.this, AppUpgradeService.class);
                intent.setAction("com.valsano.qgb.APP_DOWNLOAD");
                intent.putExtra("appUrl", Address);
                intent.putExtra("appname", "抢钢宝");
                startService(intent);
                dialog.dismiss();

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Shows toast_layout1 as a custom toast, centred with a vertical offset of -110; time is
     * passed straight to setDuration.
     */
    public void showToast(int time) {
        View layout = getLayoutInflater().inflate(R.layout.toast_layout1, null);

        Toast toast = new Toast(this);
        toast.setGravity(Gravity.CENTER, 0, -110);
        toast.setDuration(time);

        toast.setView(layout);
        toast.show();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event (repeat count 0) goes to exitActivity and returns false;
        // repeats and other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            exitActivity();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Closes the loading dialog through mDialogManager before the activity is destroyed.
        mDialogManager.closeDialog(dialog);
        super.onDestroy();
    }
}
