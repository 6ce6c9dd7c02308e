package com.valsano.qgb.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.valsano.qgb.activity.LoginActivity;

/**
 * 聊天服务器的连接监听：帐号被移除或在别的设备登录时提示并转到登录页重新登录，
 * 其他断开按网络情况提示。回调在聊天线程里，界面操作转到主线程。
 */
public class MyConnectionListener implements EMConnectionListener {

    private final Activity mActivity;

    public MyConnectionListener(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onConnected() {
        Log.d("MyConnectionListener", "chat connected");
    }

    @Override
    public void onDisconnected(final int error) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (error == EMError.USER_REMOVED) {
                    Toast.makeText(mActivity, "帐号已被移除，请重新登录", Toast.LENGTH_SHORT).show();
                    goLogin();
                } else if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                    Toast.makeText(mActivity, "帐号在其他设备登录，请重新登录", Toast.LENGTH_SHORT).show();
                    goLogin();
                } else if (!NetTool.checkNet(mActivity)) {
                    Toast.makeText(mActivity, "当前网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity, "连接不到聊天服务器", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void goLogin() {
        Intent intent = new Intent(mActivity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mActivity.startActivity(intent);
        mActivity.finish();
    }
}
