/*
 * Shows an ImageView's picture clipped to the largest circle centred in the view. A circular path
 * is rebuilt for each draw, and the canvas is clipped to it only while the normal ImageView
 * drawing runs.
 */
package com.valsano.qgb.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片按控件中心裁成圆形显示。
 */
public class CircleImageView extends ImageView {

    private final Path mClipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // Before layout the size is zero and there is no circle to build, so the image is drawn
        // unclipped.
        if (w == 0 || h == 0) {
            super.onDraw(canvas);
            return;
        }
        mClipPath.reset();
        // The radius uses the shorter side. A 100×60 view gets a circle of radius 30 centred at
        // (50,30).
        mClipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        // Saving and restoring the canvas keeps the clip from affecting anything drawn after this
        // view.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
