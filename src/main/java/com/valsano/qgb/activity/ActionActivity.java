/*
 * Main screen after login. It shows either the buyer or the seller fragment and lets a logged-in
 * user switch roles through a server request. On create it reads the saved "isBuyer" preference,
 * and judgeUserType restyles the title bar, label and avatar button for that role and puts a new
 * fragment into the content container. Tapping the switch label flips isBuyer at once, shows a
 * dialog and posts the new role. The RequestListener callbacks then either apply and persist that
 * role or flip isBuyer back, so the field matches the stored preference again after each reply.
 * Back presses use the same two-press exit, with a 2000 ms window, as the launch screen.
 */
package com.valsano.qgb.activity;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.valsano.qgb.R;
import com.valsano.qgb.bean.ReturnMsg;
import com.valsano.qgb.fragment.BuyFragment;
import com.valsano.qgb.fragment.SalerFragment;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

public class ActionActivity extends BaseActivity implements View.OnClickListener, RequestListener {

    private ImageButton mUserCenter;
    private TextView mUserChange, mDescText;
    private Dialog mChangeDialog, mloagDialog;
    private LinearLayout mTitleBar;
    private SalerFragment mSaler;
    private BuyFragment mBuyer;
    private final String TAG = "ActionActivity";
    /**
     * The queue is created in onCreate and stopped in onDestroy; the role switch itself is sent
     * through RequestData, which receives this activity as context and listener.
     */
    RequestQueue mQueue = null;
    /**
     * The role on screen. Between a switch request and its reply, it already holds the requested
     * role rather than the confirmed one.
     */
    boolean isBuyer;
    /**
     * Role codes passed to PostUserChange: 1 requests buyer and 2 requests seller.
     */
    public static final int AMBUYER = 1;
    public static final int AMSALER = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action);
        // Views must be bound before setDefaultFragment, since judgeUserType writes to mDescText,
        // mTitleBar, mUserCenter and mUserChange.
        findViewById();
        // Both dialogs are created before setDefaultFragment, because judgeUserType calls show on
        // mloagDialog.
        mChangeDialog = createLoadingDialog(this, "切换中...");
        mloagDialog = createLoadingDialog(this, "加载中...");
        mQueue = Volley.newRequestQueue(this);
        // 设置默认Fragment
        setDefaultFragment();
        // 设置监听
        mUserCenter.setOnClickListener(ActionActivity.this);
        mUserChange.setOnClickListener(ActionActivity.this);
    }

    private void setDefaultFragment() {
        // Falls back to seller (false) when no role has been saved yet.
        isBuyer = (Boolean) SPUtils.get(ActionActivity.this, "isBuyer", false);
        judgeUserType(isBuyer);
    }

    @Override
    protected void findViewById() {
        super.findViewById();
        mTitleBar = (LinearLayout) findViewById(R.id.title_bar);
        mUserCenter = (ImageButton) findViewById(R.id.user_center);
        mUserChange = (TextView) findViewById(R.id.user_change);
        mDescText = (TextView) findViewById(R.id.desc_text);
    }

    /**
     * Takes the role to display, which need not be the saved one. Each call creates a new fragment
     * and replaces whatever is in id_content, so the previous role's fragment instance is
     * discarded.
     */
    private void judgeUserType(boolean isBuyer) {
        mloagDialog.show();
        if (isBuyer) {
            mDescText.setText("我是买家");
            mTitleBar.setBackgroundResource(R.color.orange);
            mUserCenter.setBackgroundResource(R.drawable.btn_tuxiang_selector_a);
            mUserChange.setTextAppearance(ActionActivity.this, R.style.text_orange_style);
            FragmentManager fm = getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            mBuyer = new BuyFragment();
            transaction.replace(R.id.id_content, mBuyer);
            transaction.commit();
        } else {
            mDescText.setText("我是卖家");
            mTitleBar.setBackgroundResource(R.color.bule);
            mUserCenter.setBackgroundResource(R.drawable.btn_tuxiang_selector);
            mUserChange.setTextAppearance(ActionActivity.this, R.style.text_style);
            FragmentManager fm = getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            mSaler = new SalerFragment();
            transaction.replace(R.id.id_content, mSaler);
            transaction.commit();
        }
        mloagDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.user_change:
            boolean isLogin1 = (Boolean) SPUtils.get(ActionActivity.this, "isLogin", false);
            Log.i("isLogin1", isLogin1 + "");
            if (!isLogin1) {
                startActivity(new Intent(ActionActivity.this, LoginActivity.class));
                finish();
            } else {
                // The flip happens before the request so the callbacks know which role was asked
                // for. For example, if the screen shows seller (false), the tap sets true and
                // sends AMBUYER (1). onSuccess then displays and saves that value, and each
                // failure path flips it back.
                isBuyer = !isBuyer;
                mChangeDialog.show();
                if (isBuyer) {
                    UserChangeSend(AMBUYER);// 切换买家
                } else {
                    UserChangeSend(AMSALER);// 切换卖家
                }
            }
            break;
        case R.id.user_center:
            boolean isLogin = (Boolean) SPUtils.get(ActionActivity.this, "isLogin", false);
            if (isLogin) {
                // Both branches finish this screen after opening the next one, whereas the switch
                // branch finishes it only when the user is not logged in.
                enterActivity(new Intent(ActionActivity.this, UserCenterActivity.class));
                finish();
            } else {
                enterActivity(new Intent(ActionActivity.this, LoginActivity.class));
                finish();
            }
            break;
        default:
            break;
        }

    }

    private void UserChangeSend(int IsBuySell) {
        // MemberId falls back to 0 when none is stored, and that 0 is sent unchanged.
        int MemberId = (Integer) SPUtils.get(ActionActivity.this, "MemberId", 0);
        RequestData.getInstance().PostUserChange(ActionActivity.this, MemberId, IsBuySell, ActionActivity.this);
    }

    /*
     * 监听物理按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // Back presses are always routed to exit() and never reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * Static and separate from MainActivity's flag of the same name; mHandler clears it 2000 ms
     * after the first back press.
     */
    private static boolean isExit = false;

    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    private void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
        }
    }

    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        if (obj != null) {
            ReturnMsg msg = (ReturnMsg) obj;
            // On acceptance the UI is rebuilt for the new role and only then saved, so the
            // preference changes only after the server agrees; for example, isBuyer true leads to
            // the buyer fragment and "isBuyer" stored as true.
            if (msg.getMessageStatus()) {
                ToastUtils.showShort(ActionActivity.this, "切换" + msg.getMessageInfo());
                judgeUserType(isBuyer);
                SPUtils.put(ActionActivity.this, "isBuyer", isBuyer);
                mChangeDialog.dismiss();
            } else {
                ToastUtils.showShort(ActionActivity.this, "切换失败");
                // 切换失败，恢复原身份
                isBuyer = !isBuyer;
                mChangeDialog.dismiss();
            }
        } else {
            // A null reply is handled like a rejected switch: the role reverts and nothing is
            // saved.
            ToastUtils.showShort(ActionActivity.this, "切换失败");
            isBuyer = !isBuyer;
            mChangeDialog.dismiss();
        }
    }

    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        ToastUtils.showShort(ActionActivity.this, "网络异常，请检查网络");
        // Network errors also undo the early flip, leaving both the screen and the preference on
        // the previous role.
        isBuyer = !isBuyer;
        mChangeDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Stops the Volley queue created in onCreate so its dispatcher threads end with the
        // activity.
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
    }
}
