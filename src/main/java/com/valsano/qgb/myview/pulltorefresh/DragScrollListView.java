/*
 * A DragListView for use inside a scrolling parent. On touch-down it asks the parent not to
 * intercept, so the list handles vertical drags itself, and on release or cancel it hands
 * interception back so later gestures reach the parent. Everything else is inherited.
 */
package com.valsano.qgb.myview.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.valsano.qgb.myview.DragListView;

/**
 * 放在可滚动父布局里的下拉刷新/加载更多列表：按下时要求父布局不要拦截触摸，
 * 让列表自己处理上下拖动；其余行为同 {@link DragListView}。
 */
public class DragScrollListView extends DragListView {

    /**
     * Adds nothing to the parent listener; it gives callers the interface under this class's name.
     */
    public interface OnRefreshLoadingMoreListener extends DragListView.OnRefreshLoadingMoreListener {
    }

    public DragScrollListView(Context context) {
        super(context);
    }

    public DragScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Without this reset, the parent would stay blocked from intercepting after the list's
            // gesture ends.
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(ev);
    }
}
