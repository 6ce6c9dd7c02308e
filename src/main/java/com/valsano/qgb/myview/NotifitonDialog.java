/*
 * Builds a rounded white confirm dialog entirely in code: a heading, a message, a hairline, and a
 * row with cancel and confirm buttons split by a one-pixel divider. The constructor creates the
 * views, the setters change texts or hide the cancel side, and onCreate sizes the window to four
 * fifths of the screen width when the dialog is first created. Both buttons go through onClick,
 * which chooses whether to dismiss based on whether a listener is set and which button was hit.
 * Taps outside the dialog do not close it.
 */
package com.valsano.qgb.myview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示对话框：上方一行提示（hit），中间一段说明（title），下方“取消”“确定”两个按钮。
 * 按钮点击交给 {@link OnClickButtonListener}，确定按钮由调用方决定是否 dismiss，取消按钮回调后关闭；没有监听时点击直接关闭。
 */
public class NotifitonDialog extends Dialog implements View.OnClickListener {

    public interface OnClickButtonListener {
        void submit();

        /**
         * 只关心确定按钮的调用方可以不实现取消
         */
        default void cancel() {
        }
    }

    private final TextView tv_hit;
    private final TextView tv_title;
    private final TextView tv_cancel;
    private final TextView tv_submit;
    private final View divider;
    private OnClickButtonListener listener;

    public NotifitonDialog(Context context) {
        super(context);
        // Must come before setContentView, because window features cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp, used whole for the outer padding and halved to 8 dp between the heading and the
        // message.
        int pad = ScreenUtil.dp2px(context, 16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(ScreenUtil.dp2px(context, 8));
        // Corners are drawn on the root layout's own background because onCreate makes the window
        // background transparent.
        root.setBackground(bg);

        tv_hit = new TextView(context);
        tv_hit.setGravity(Gravity.CENTER);
        tv_hit.setTextSize(17);
        tv_hit.setTextColor(Color.BLACK);
        tv_hit.setPadding(pad, pad, pad, pad / 2);
        tv_hit.setText("提示");
        root.addView(tv_hit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tv_title = new TextView(context);
        tv_title.setGravity(Gravity.CENTER);
        tv_title.setTextSize(15);
        tv_title.setTextColor(Color.DKGRAY);
        tv_title.setPadding(pad, pad / 2, pad, pad);
        root.addView(tv_title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(0xffdddddd);
        // Height is 1 pixel rather than 1 dp, so the line stays a hairline at any density.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        tv_cancel = makeButton(context, "取消", Color.GRAY);
        tv_submit = makeButton(context, "确定", 0xff1e88e5);
        divider = new View(context);
        divider.setBackgroundColor(0xffdddddd);
        // Zero width with weight 1 gives cancel and confirm equal halves of the row; when cancel
        // and the divider are hidden, confirm takes the whole width.
        buttons.addView(tv_cancel, new LinearLayout.LayoutParams(0, ScreenUtil.dp2px(context, 46), 1));
        buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        buttons.addView(tv_submit, new LinearLayout.LayoutParams(0, ScreenUtil.dp2px(context, 46), 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tv_cancel.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        setContentView(root);
        // Only outside taps are blocked; the back key still cancels the dialog, and that path does
        // not call the listener.
        setCanceledOnTouchOutside(false);
    }

    private static TextView makeButton(Context context, String text, int color) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        tv.setTextColor(color);
        tv.setText(text);
        return tv;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // Integer math multiplies before dividing, e.g. 1080 * 4 / 5 = 864 px on a 1080 px
            // screen.
            window.setLayout(ScreenUtil.getScreenWidthPix(getContext()) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** 顶部提示语 */
    public void setTexthitString(String hit) {
        tv_hit.setText(hit);
    }

    /** 中间的说明文字 */
    public void setTexttitleString(CharSequence title) {
        tv_title.setText(title);
    }

    /** 确定按钮的文字 */
    public void setsubmitStr(String submit) {
        tv_submit.setText(submit);
    }

    /** 取消按钮的文字 */
    public void setCancelStr(String cancel) {
        tv_cancel.setText(cancel);
    }

    /** 取消按钮（及分隔线）的可见性，View.VISIBLE / View.GONE */
    public void setCnacelVisiable(int visibility) {
        tv_cancel.setVisibility(visibility);
        // The divider is hidden together with cancel so no stray line is left at the edge of the
        // button row.
        divider.setVisibility(visibility);
    }

    public void setListener(OnClickButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, either button only closes the dialog.
        if (listener == null) {
            dismiss();
            return;
        }
        // Identity checks against the two stored buttons; a click from any other view does nothing
        // once a listener is set.
        if (v == tv_submit) {
            // No dismiss here, so the implementation decides whether the dialog stays open.
            listener.submit();
        } else if (v == tv_cancel) {
            // The callback runs before dismiss, so it sees the dialog still showing.
            listener.cancel();
            dismiss();
        }
    }
}
