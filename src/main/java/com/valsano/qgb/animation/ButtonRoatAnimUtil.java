/*
 * Rotates a view half a turn around its center over 500 ms, optionally after a delay, and keeps
 * the rotated state once the animation ends.
 */
package com.valsano.qgb.animation;

import android.view.View;
import android.view.animation.RotateAnimation;

/**
 * 功能:动画播放
 */
public class ButtonRoatAnimUtil {
    /**
     * 放入动画
     *
     * @param v
     */

    public static void startAnimationIn(View v) {
        startAnimationIn(v, 0);
    }

    /**
     * 放入动画
     *
     * @param v
     * @param delay 延迟动画执行
     */
    public static void startAnimationIn(View v, long delay) {
        // The pivot comes in absolute pixels from the current size, so a view that is not yet laid
        // out (width and height 0) turns around its top-left corner.
        RotateAnimation animIn = new RotateAnimation(0, 180, v.getWidth() / 2, v.getHeight() / 2);
        animIn.setDuration(500);
        animIn.setStartOffset(delay);
        animIn.setFillAfter(true);
        v.startAnimation(animIn);
    }
}
