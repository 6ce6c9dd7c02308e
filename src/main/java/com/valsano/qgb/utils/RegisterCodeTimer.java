package com.valsano.qgb.utils;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

/**
 * 获取验证码的倒计时：每一跳向 Handler 发 IN_RUNNING（obj 为 "N秒" 文字），
 * 结束时发 END_RUNNING。
 */
public class RegisterCodeTimer extends CountDownTimer {

    /** 倒计时进行中，obj 为按钮上要显示的剩余秒数文字 */
    public static final int IN_RUNNING = 1001;
    /** 倒计时结束 */
    public static final int END_RUNNING = 1002;

    private final Handler mHandler;

    /**
     * @param millisInFuture    总时长（毫秒）
     * @param countDownInterval 每一跳的间隔（毫秒）
     * @param handler           接收进度消息的 Handler
     */
    public RegisterCodeTimer(long millisInFuture, long countDownInterval, Handler handler) {
        super(millisInFuture, countDownInterval);
        mHandler = handler;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (mHandler != null) {
            Message msg = Message.obtain(mHandler, IN_RUNNING, (millisUntilFinished / 1000) + "秒");
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onFinish() {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(END_RUNNING);
        }
    }
}
