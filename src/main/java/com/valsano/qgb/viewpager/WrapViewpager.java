/*
 * Sizes the pager to its tallest page. onMeasure measures each attached page with the real width
 * and an unbounded height, then hands the largest height to ViewPager as an exact spec.
 */
package com.valsano.qgb.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 高度随内容变化的ViewPager：高度取各页测量出的最大高度（ViewPager本身的wrap_content不生效）。
 */
public class WrapViewpager extends ViewPager {

    public WrapViewpager(Context context) {
        super(context);
    }

    public WrapViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        // Only pages currently attached as children are measured, so a taller page that is not
        // attached does not count.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > height) {
                height = h;
            }
        }
        // With no children, or with all of them zero high, the incoming height spec is passed on
        // unchanged.
        if (height > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
