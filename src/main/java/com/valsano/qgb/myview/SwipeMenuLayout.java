/*
 * Lays out its children side by side so the first fills the row and the rest form a menu past its
 * right edge, then reveals the menu by scrolling this view's content horizontally. onMeasure sums
 * the menu children's widths into mMenuWidth, which bounds every scroll. A mostly horizontal move
 * beyond the touch slop is intercepted from the children, onTouchEvent then follows the finger
 * within 0..mMenuWidth, and on lift a Scroller animates to fully open or fully closed, advanced
 * frame by frame through computeScroll.
 */
package com.valsano.qgb.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 侧滑菜单行：第一个子 View 是内容，占满宽度；其余子 View 是菜单，排在内容右边。
 * 向左滑露出菜单，松手时超过菜单一半宽度就展开，否则收起。
 */
public class SwipeMenuLayout extends ViewGroup {

    private final Scroller mScroller;
    /**
     * Minimum travel, in pixels, before a gesture counts as a swipe rather than a tap.
     */
    private final int mTouchSlop;
    private boolean mSwipeEnable = true;
    /**
     * Recomputed on every measure pass; it is the largest allowed scroll offset, i.e. the fully
     * open state.
     */
    private int mMenuWidth;
    private float mDownX, mDownY, mLastX;
    private boolean mDragging;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** 是否允许侧滑；关闭时会立即收起菜单 */
    public void setSwipeEnable(boolean swipeEnable) {
        mSwipeEnable = swipeEnable;
        if (!swipeEnable) {
            quickClose();
        }
    }

    /** 不带动画地收起菜单 */
    public void quickClose() {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        // Scroll offset 0 is the closed state, with the content child at the left edge.
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        mMenuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // The content child is measured first, with the parent's specs, to find the row height
            // the menu children must match.
            if (i == 0) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                // With no width bound the row takes the content's own width; otherwise it takes
                // the spec's size.
                if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                    width = child.getMeasuredWidth();
                }
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            LayoutParams lp = child.getLayoutParams();
            // A menu child with a fixed layout width gets exactly that width; MATCH_PARENT and
            // WRAP_CONTENT are negative and so let it measure freely.
            int w = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int h = height > 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(w, h);
            mMenuWidth += child.getMeasuredWidth();
            // A menu child taller than the content raises the row height, and the content is
            // re-measured to that height below.
            height = Math.max(height, child.getMeasuredHeight());
        }
        if (getChildCount() > 0 && getChildAt(0).getVisibility() != GONE) {
            // Re-measured at exactly the row width and final height, so the content fills the row
            // whatever its own wrapped size was.
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        // Horizontal padding is not added to the width, while vertical padding is added to the
        // height.
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children start at x = 0; e.g. 1080 px of content followed by 200 px and 160 px menus
        // places the menus at 1080..1280 and 1280..1440, giving mMenuWidth 360.
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With swiping off, children receive every touch.
        if (!mSwipeEnable) return false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                // Intercepts only when horizontal travel exceeds both the slop and the vertical
                // travel, so vertical scrolling in a parent still works; e.g. dx 30, dy 10 with a
                // slop of 16 starts a swipe.
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                    // Stops a scrolling parent from taking the gesture back while the row is
                    // dragged; released again on lift or cancel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSwipeEnable) return super.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                // Returning true on down keeps the rest of a gesture that reaches this view
                // directly.
                return true;
            case MotionEvent.ACTION_MOVE: {
                float x = ev.getX();
                // A leftward move makes mLastX - x positive, increasing the scroll and revealing
                // more menu; the clamp keeps the offset between closed and the menu's full width.
                int target = (int) (getScrollX() + (mLastX - x));
                scrollTo(Math.max(0, Math.min(mMenuWidth, target)), 0);
                // Each move is applied relative to the last one, so after clamping at an edge a
                // reversing finger moves the row at once without a jump.
                mLastX = x;
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                // Opens only past half the menu; with a 360 px menu, a release at 200 px opens to
                // 360 and one at 150 px closes to 0.
                int end = getScrollX() > mMenuWidth / 2 ? mMenuWidth : 0;
                // startScroll takes a distance, so the gap to the target is passed, animated over
                // 200 ms.
                mScroller.startScroll(getScrollX(), 0, end - getScrollX(), 0, 200);
                invalidate();
                mDragging = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            // Keeps requesting frames until the Scroller reports the animation finished.
            postInvalidate();
        }
    }
}
