/*
 * Builds and shows dialogs tied to the Context given at construction: a loading dialog laid out in
 * code, guarded show and close calls, and success alerts that can end the owning Activity when
 * dismissed. findActivity unwraps ContextWrapper chains so the finishing checks work with wrapped
 * contexts. mContext is used when a dialog's own context yields no Activity.
 */
package com.valsano.qgb.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 对话框管理：加载中对话框的创建、显示、关闭，以及发布/通知成功后的提示框
 */
public class DialogManager {

    private final Context mContext;

    public DialogManager(Context context) {
        mContext = context;
    }

    /**
     * 创建一个"加载中"对话框：转圈进度条加一行文字，点外面不会关闭
     */
    public Dialog createLoadingDialog(Context context, String msg) {
        // Uses the context argument, not mContext, so the dialog belongs to whatever Activity the
        // caller passes.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = DensityUtils.dp2px(context, 20);
        layout.setPadding(padding, padding, padding, padding);
        // ARGB color: black with alpha 0xCC, about 80% opaque.
        layout.setBackgroundColor(0xCC000000);

        ProgressBar progressBar = new ProgressBar(context);
        layout.addView(progressBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView tipText = new TextView(context);
        tipText.setText(msg);
        tipText.setTextColor(Color.WHITE);
        tipText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = DensityUtils.dp2px(context, 10);
        layout.addView(tipText, textParams);

        Dialog loadingDialog = new Dialog(context);
        loadingDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        // The back key still cancels the dialog; only touches outside it are ignored.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(layout);
        if (loadingDialog.getWindow() != null) {
            // A transparent window background leaves the layout's translucent black as the only
            // backdrop.
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return loadingDialog;
    }

    /**
     * 显示对话框；对话框为空、已在显示或所属界面已结束时不做事
     */
    public void showDialog(Dialog dialog) {
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        Context context = dialog.getContext();
        Activity activity = findActivity(context);
        // Falls back to mContext when the dialog's context is not an Activity. If neither is one,
        // the dialog is shown without the finishing check.
        if (activity == null) {
            activity = findActivity(mContext);
        }
        if (activity != null && activity.isFinishing()) {
            return;
        }
        dialog.show();
    }

    /**
     * 关闭正在显示的对话框
     */
    public void closeDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                // dismiss throws IllegalArgumentException when the dialog's window is no longer
                // attached, for example after its Activity is destroyed, and that exception is
                // swallowed here.
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // 所属窗口已不在时忽略
            }
        }
    }

    /**
     * 求购发布成功的提示框，点"知道了"关闭
     */
    public void voiceSub() {
        voiceSub(false);
    }

    /**
     * 求购发布成功的提示框；finish 为 true 时，关闭提示框后结束当前界面
     */
    public void voiceSub(boolean finish) {
        showResultDialog("发布成功", "您的求购信息已发布成功，请耐心等待卖家报价！", finish);
    }

    /**
     * 通知联系人成功的提示框（快速找货），关闭后结束当前界面
     */
    public void QuickSub() {
        showResultDialog("通知成功", "已将您的求购信息通知给所选联系人，请耐心等待报价！", true);
    }

    /**
     * 通知联系人成功的提示框（详细找货），关闭后结束当前界面
     */
    public void QuickSub_new() {
        showResultDialog("通知成功", "已将您的详细求购信息通知给所选联系人，请耐心等待报价！", true);
    }

    private void showResultDialog(String title, String message, final boolean finish) {
        // The Activity is captured for the dismiss listener, and a finishing Activity gets no
        // dialog at all.
        final Activity activity = findActivity(mContext);
        if (activity != null && activity.isFinishing()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissing fires the OnDismissListener below, which does the finishing.
                        dialog.dismiss();
                    }
                })
                .create();
        // Finishing is tied to dismissal rather than to the button. Because the dialog is
        // cancelable, with finish true the back key also ends the Activity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Checked again because the Activity may have started finishing while the dialog
                // was up.
                if (finish && activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        });
        dialog.show();
    }

    private static Activity findActivity(Context context) {
        // Activity is itself a ContextWrapper, so it is tested inside the loop. A base context
        // that is not a wrapper, or a null one, ends the search with null.
        while (context instanceof android.content.ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
