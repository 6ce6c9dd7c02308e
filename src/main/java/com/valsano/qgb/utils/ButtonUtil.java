/*
 * Debounces clicks with one shared pair of static fields, the last accepted click time and view
 * id, so each overload sees the other's clicks. synchronized keeps that pair consistent across
 * threads.
 */
package com.valsano.qgb.utils;

import android.os.SystemClock;

/**
 * 防止按钮被快速连续点击。用开机以来的时钟计时，不受改系统时间影响；
 * 两次点击时刻相同（时钟没走）不算连击。
 */
public class ButtonUtil {

    /** 两次点击间隔小于此值（毫秒）视为连击 */
    private static final long INTERVAL = 500;

    private static long lastClickTime = 0;
    private static int lastViewId = -1;

    private ButtonUtil() {
    }

    /**
     * 任意两次点击间隔过短时返回 true（这次点击不算数）
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = SystemClock.uptimeMillis();
        long diff = time - lastClickTime;
        // A rejected click leaves lastClickTime unchanged, so the window runs from the last
        // accepted click: accepted at 1000, rejected at 1300, accepted at 1600.
        if (lastClickTime > 0 && diff > 0 && diff < INTERVAL) {
            return true;
        }
        lastClickTime = time;
        // Resetting the id means the next id-based call never counts as a repeat, unless its id is
        // -1.
        lastViewId = -1;
        return false;
    }

    /**
     * 同一个控件（按 id）两次点击间隔过短时返回 true（这次点击不算数）
     */
    public static synchronized boolean isFastDoubleClick(int viewId) {
        long time = SystemClock.uptimeMillis();
        long diff = time - lastClickTime;
        if (lastViewId == viewId && lastClickTime > 0 && diff > 0 && diff < INTERVAL) {
            return true;
        }
        lastClickTime = time;
        lastViewId = viewId;
        return false;
    }
}
