/*
 * Tracks whether the soft keyboard is showing. It registers itself for global layout callbacks on
 * the root view at construction. On each layout pass it compares the root view's height with the
 * visible window frame. It notifies every added listener only when the state flips across the
 * threshold.
 */
package com.valsano.qgb.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * 监听软键盘的弹出和收起：根视图高度与窗口可见区域高度相差超过 100dp 视为键盘弹出
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final List<SoftKeyboardStateListener> listeners = new LinkedList<>();
    private final View activityRootView;
    private boolean isSoftKeyboardOpened;

    public SoftKeyboardStateHelper(View activityRootView) {
        this.activityRootView = activityRootView;
        this.isSoftKeyboardOpened = false;
        if (activityRootView != null) {
            activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        final Rect r = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(r);
        // Example: root height 1920 and visible frame 1100 tall give heightDiff 820, which is
        // passed on as the keyboard height.
        int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
        int threshold = DensityUtils.dp2px(activityRootView.getContext(), 100);
        // The isSoftKeyboardOpened flag makes each event fire once per change. A heightDiff
        // exactly equal to the threshold changes neither state.
        if (!isSoftKeyboardOpened && heightDiff > threshold) {
            isSoftKeyboardOpened = true;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardOpened(heightDiff);
            }
        } else if (isSoftKeyboardOpened && heightDiff < threshold) {
            isSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }
}
