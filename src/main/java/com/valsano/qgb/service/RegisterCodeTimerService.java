/*
 * Runs a 60-second countdown with one-second ticks through a RegisterCodeTimer that is built anew
 * on each start, and stops itself when that timer finishes. The Handler passed on is held in a
 * static field, so setHandler must be called before the service is started, because each timer
 * receives the value held at the moment it is built.
 */
package com.valsano.qgb.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.valsano.qgb.utils.RegisterCodeTimer;

/**
 * 获取验证码的倒计时服务：启动后倒数 60 秒，
 * 每秒向界面设置的 Handler 发一次剩余时间（RegisterCodeTimer.IN_RUNNING，obj 为"N秒"），
 * 结束时发 RegisterCodeTimer.END_RUNNING。界面在启动服务前用 setHandler 设好接收的 Handler。
 */
public class RegisterCodeTimerService extends Service {

    /** 倒计时总时长 */
    private static final long TOTAL_MILLIS = 60 * 1000;
    /** 每一跳的间隔 */
    private static final long INTERVAL_MILLIS = 1000;

    /**
     * Because it is static, it outlives service instances and is shared by every timer built
     * later.
     */
    private static Handler mHandler;
    private RegisterCodeTimer mCodeTimer;

    public static void setHandler(Handler handler) {
        mHandler = handler;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 再次启动时重新开始倒计时
        if (mCodeTimer != null) {
            mCodeTimer.cancel();
        }
        mCodeTimer = new RegisterCodeTimer(TOTAL_MILLIS, INTERVAL_MILLIS, mHandler) {
            @Override
            public void onFinish() {
                super.onFinish();
                // 倒计时结束，服务也结束
                mCodeTimer = null;
                // The field is cleared before stopSelf so that onDestroy finds no timer left to
                // cancel.
                stopSelf();
            }
        };
        mCodeTimer.start();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCodeTimer != null) {
            // This ends a countdown that is still running when the service is stopped from
            // outside.
            mCodeTimer.cancel();
            mCodeTimer = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
