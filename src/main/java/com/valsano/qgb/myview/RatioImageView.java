/*
 * Makes the image view's height follow its width by a fixed ratio, currently 1, so the view is
 * square whenever its parent bounds its width.
 */
package com.valsano.qgb.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按宽高比定高的 ImageView：高度 = 宽度 × 比例（默认 1，即正方形）。
 */
public class RatioImageView extends ImageView {

    private static final float RATIO = 1f;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no width bound there is no width to derive a height from, so plain ImageView
        // measuring is used.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // E.g. a 300 px width gives a height of 300; both sizes go down as EXACTLY, so the
        // parent's height spec is ignored.
        int height = (int) (width * RATIO);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
