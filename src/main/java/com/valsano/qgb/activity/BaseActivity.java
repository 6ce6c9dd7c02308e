/*
 * Common base for the app's screens. onCreate prepares the shared context, the dialog manager and
 * the loading dialog before it registers the activity with AppManager. onDestroy closes that
 * dialog and then removes the registration. Subclasses build more dialogs with createLoadingDialog
 * and use the enter and exit helpers, so every screen switch plays the same slide animations.
 */
package com.valsano.qgb.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.utils.AppManager;
import com.valsano.qgb.utils.DialogManager;

/**
 * 所有界面的基类：
 * mContext 为当前界面，mDialogManager 管理对话框，mDialog 是一个现成的"加载中"对话框；
 * 界面创建时加入 AppManager 的界面栈，销毁时移出，以便登录/退出时统一关闭。
 * enterActivity/exitActivity 带进入、返回的切换动画；findViewById() 是子类查找控件的入口。
 */
public class BaseActivity extends FragmentActivity {

    protected Context mContext;
    protected DialogManager mDialogManager;
    /** 默认的"加载中..."对话框，子类用 mDialogManager.showDialog/closeDialog 显示和关闭 */
    protected Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Created before any subclass code runs, because onDestroy and subclasses reach the
        // loading dialog through it.
        mDialogManager = new DialogManager(this);
        mDialog = createLoadingDialog(this, "加载中...");
        // Registration comes last, once the fields are ready, and is paired with removeActivity in
        // onDestroy.
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // 界面销毁前关掉还在显示的加载框，避免窗口泄漏
        if (mDialogManager != null) {
            mDialogManager.closeDialog(mDialog);
        }
        // Removed before super.onDestroy, so the activity is off the AppManager stack by the time
        // it is destroyed.
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 查找并初始化界面上的控件。子类在 setContentView 之后自己调用，基类不做任何事
     */
    protected void findViewById() {
    }

    /**
     * 得到自定义的加载对话框
     *
     * @param context 所在界面
     * @param msg     加载提示文字
     */
    public Dialog createLoadingDialog(Context context, String msg) {
        // Inflated with a null parent because the view becomes the dialog's content rather than
        // part of an existing hierarchy.
        View v = LayoutInflater.from(context).inflate(R.layout.get_data_progressbar, null);// 得到加载view
        TextView tipTextView = (TextView) v.findViewById(R.id.tip_tv);
        tipTextView.setText(msg);// 设置加载信息

        // MyDialogStyle supplies the look; the dialog is only built here and is not shown.
        Dialog loadingDialog = new Dialog(context, R.style.MyDialogStyle);// 创建自定义样式dialog
        loadingDialog.setCancelable(true);// 可以用"返回键"取消
        loadingDialog.setContentView(v);
        return loadingDialog;
    }

    /**
     * 打开新界面（前进动画：新界面从右边进入）
     */
    public void enterActivity(Intent intent) {
        startActivity(intent);
        // overridePendingTransition must come right after startActivity or finish to apply to that
        // transition.
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_left_out);
    }

    /**
     * 关闭当前界面（返回动画：当前界面向右退出）
     */
    public void exitActivity() {
        finish();
        overridePendingTransition(R.anim.base_slide_left_in, R.anim.base_slide_right_out);
    }

    /**
     * 以返回动画打开给定界面（例如回到个人中心、首页），当前界面是否结束由调用者决定
     */
    public void exitActivity(Intent intent) {
        // Unlike exitActivity(), this does not finish the current screen; it only plays the back
        // animation while opening the target.
        startActivity(intent);
        overridePendingTransition(R.anim.base_slide_left_in, R.anim.base_slide_right_out);
    }
}
