/*
 * A CountDownTimer that locks the verification-code button while it runs. Each tick disables the
 * button, sets the ignore background and shows the remaining seconds; onFinish restores the
 * button. Nothing happens until the caller calls start().
 */
package com.valsano.qgb.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

import com.valsano.qgb.R;

/**
 * 获取验证码按钮的倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复。
 */
public class TimeCountUtil extends CountDownTimer {

    private final Activity mActivity;
    private final Button mButton;

    /**
     * @param activity          按钮所在界面
     * @param millisInFuture    总时长（毫秒）
     * @param countDownInterval 每一跳的间隔（毫秒）
     * @param button            获取验证码的按钮
     */
    public TimeCountUtil(Activity activity, long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        mActivity = activity;
        mButton = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Ticks stop updating the button once the screen is finishing; onFinish does not check
        // this.
        if (mButton == null || mActivity.isFinishing()) {
            return;
        }
        mButton.setEnabled(false);
        mButton.setBackgroundResource(R.drawable.ignore);
        // Integer division truncates, so 59,800 ms left shows "59秒".
        mButton.setText((millisUntilFinished / 1000) + "秒");
    }

    @Override
    public void onFinish() {
        if (mButton == null) {
            return;
        }
        mButton.setEnabled(true);
        mButton.setBackgroundResource(R.drawable.yanzh);
        mButton.setText("获取验证码");
    }
}
