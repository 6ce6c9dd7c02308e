/*
 * Keeps a system Toast on screen for a chosen time by re-showing it through a main-thread Handler
 * and cancelling it when the time is up. show() schedules both runnables, and mShowing stops a
 * second show() from scheduling them twice. hide() removes both runnables and resets mShowing, so
 * show() works again afterwards.
 */
package com.valsano.qgb.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

/**
 * 可自定义显示时长（毫秒）的 Toast。系统 Toast 最长只显示约 3.5 秒，
 * 这里在时长未到之前反复显示同一个 Toast，到时后取消。
 */
public class CToast {

    /** 系统 Toast 每次再显示的间隔，短于 LENGTH_LONG，保证不断档 */
    private static final int REPEAT_INTERVAL = 2000;

    private final Toast mToast;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mDuration = 2000;
    private long mEndTime;
    private boolean mShowing;

    public CToast(Context context) {
        mToast = new Toast(context);
        mToast.setDuration(Toast.LENGTH_LONG);
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        mToast.setGravity(gravity, xOffset, yOffset);
    }

    /**
     * @param duration 显示时长，单位毫秒
     */
    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setView(View view) {
        mToast.setView(view);
    }

    public void show() {
        // mEndTime is fixed here, so setDuration during a running show only affects the next
        // show().
        if (mShowing) {
            return;
        }
        mShowing = true;
        mEndTime = SystemClock.uptimeMillis() + mDuration;
        mHandler.post(mShowRunnable);
        mHandler.postDelayed(mHideRunnable, mDuration);
    }

    public void hide() {
        mHandler.removeCallbacks(mShowRunnable);
        mHandler.removeCallbacks(mHideRunnable);
        mToast.cancel();
        mShowing = false;
    }

    private final Runnable mShowRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mShowing) {
                return;
            }
            mToast.show();
            // Re-posts only while another full interval still fits. With a 5000 ms duration it
            // shows at 0, 2000 and 4000. At 4000, 6000 is not before 5000, so it stops, and
            // mHideRunnable cancels the Toast at 5000.
            if (SystemClock.uptimeMillis() + REPEAT_INTERVAL < mEndTime) {
                mHandler.postDelayed(this, REPEAT_INTERVAL);
            }
        }
    };

    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };
}
