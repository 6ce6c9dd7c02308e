/*
 * Shows a customer-service screen that offers a QQ chat and a phone call. onCreate inflates the
 * layout, wires the click handlers in findViewById, then asks the server for the service QQ id.
 * The reply rewrites the shared url field that the QQ click later opens. The phone click checks
 * the CALL_PHONE permission on Android 6.0 and up and asks for it when missing;
 * onRequestPermissionsResult then dials once it is granted, while older versions dial at once.
 */
package com.valsano.qgb.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ta.utdid2.android.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;
import com.valsano.qgb.R;
import com.valsano.qgb.bean.ReturnMsg3;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;

import java.util.List;

public class SunshineActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mTitleBar;
    private ImageView qq, phone;
    private Button mSaveName;
    private boolean isBuyer;
    private Dialog mSaveDialog;
    private ImageButton mBackBtn;
    final int RESULT_CODE = 101;
    /**
     * Default QQ id, used until the server answers and whenever it returns an empty id.
     */
    private String qqStr = "1001@4000000000";
    Intent intent;
    /**
     * Deep link that the QQ button opens; it is built from the default id so a click before the
     * server replies still has a target, and it is rebuilt in the initData callback.
     */
    private String url = String.format("mqqwpa://im/chat?chat_type=wpa&uin=%s", qqStr);
    private String callphone = "4000000000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById runs, since every lookup there searches it.
        setContentView(R.layout.sunshine);
        findViewById();
        initData();
        initView();
    }

    private void initData() {
        // The request is asynchronous, so url keeps its default until one of these callbacks runs.
        RequestData.getInstance().getCustomerServiceQQ(mContext, new RequestListener() {
            @Override
            public void onSuccess(RequestData.Action method, Object obj) {
                if (obj != null) {
                    ReturnMsg3 msg = (ReturnMsg3) obj;
                    String qqString = msg.getQQ();
                    // An empty id from the server falls back to the default, so url never holds a
                    // link with an empty uin.
                    qqStr = (StringUtils.isEmpty(qqString) ? "1001@4000000000" : qqString);
                    url = String.format("mqqwpa://im/chat?chat_type=wpa&uin=%s", qqStr);
                }
            }

            @Override
            public void onError(RequestData.Action method, Object statusCode) {
                // qqStr is unchanged on error, so this rebuilds the same link the field already
                // holds.
                url = String.format("mqqwpa://im/chat?chat_type=wpa&uin=%s", qqStr);
            }
        });
    }

    private void initView() {
        mSaveDialog = createLoadingDialog(this, "保存中...");

    }

    @Override
    protected void findViewById() {
        super.findViewById();
        mTitleBar = (LinearLayout) findViewById(R.id.ll_name);
        mBackBtn = (ImageButton) findViewById(R.id.go_back);
        qq = (ImageView) findViewById(R.id.qq);
        phone = (ImageView) findViewById(R.id.phone);

        // The activity itself handles all three clicks, dispatching on the view id in onClick.
        qq.setOnClickListener(this);
        phone.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
    }

    public void doCall() {
        // ACTION_DIAL opens the dialer with the number filled in, and the user still presses call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + callphone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so the analytics library can time the visit to this
        // screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void checkCallPermission() {
        //检查权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            //没有打电话的权限 申请权限
            Toast.makeText(this, "您没有打电话的权限，您可以去设置，应用里面打开权限", Toast.LENGTH_SHORT).show();
            //判断是否 拒绝过权限
            boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE);
            // The toast above shows before either request. Code 2 marks a user who has refused
            // before and code 1 a first request; onRequestPermissionsResult uses the code only to
            // pick the refusal message.
            if (shouldShowRequestPermissionRationale) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 2);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
            }
        } else {
            doCall();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both codes dial when the permission is granted; on refusal, code 2 also points the user
        // to the app settings. grantResults is empty when the request was interrupted, hence the
        // length check.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //打电话
                    doCall();
                } else {
                    Toast.makeText(this, "您拒绝了打电话的权限", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //打电话
                    doCall();
                } else {
                    Toast.makeText(this, "您拒绝了打电话的权限，您可以去设置，应用里面打开权限", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    /**
     * 判断手机是否安装QQ客户端
     */
    public static boolean isQQClientAvailable(Context context) {
        // getInstalledPackages(0) lists installed packages without extra detail; the loop compares
        // each name with the QQ mobile package and returns at the first match, and a null list
        // counts as not installed.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.phone:
                // Runtime permissions exist only from Android 6.0 (M); below it the manifest
                // permission already applies.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkCallPermission();
                } else {
                    //如果是android6.0以下的  直接打电话
                    doCall();
                }
                break;
            case R.id.qq:
                // The link is opened only when the QQ package is found; otherwise a toast asks the
                // user to install QQ.
                if (isQQClientAvailable(SunshineActivity.this)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else {
                    Toast.makeText(SunshineActivity.this, "您没有安装QQ，请安装后再试。", Toast.LENGTH_SHORT).show();
                }

            default:
                break;


        }

    }

}
