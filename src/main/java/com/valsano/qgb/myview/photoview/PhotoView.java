/*
 * Shows a drawable through an image matrix built from a fit-to-centre base and a user zoom and pan
 * matrix. Touches feed a pinch-scale detector and a gesture detector; their callbacks change the
 * zoom/pan matrix and call applyMatrix, which centres or clamps the picture and pushes the
 * combined matrix to the view. Changing the image or the view's frame resets both matrices, so
 * zoom is lost. While zoomed in, drags ask the parent not to intercept touches, and lifting the
 * finger at base scale lets it intercept again.
 */
package com.valsano.qgb.myview.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放查看的图片：双指缩放（1～4 倍）、双击放大/还原、放大后拖动；单击回调 {@link OnViewTapListener}。
 */
public class PhotoView extends ImageView {

    /**
     * Scales are relative to the fitted size: 1 is fit-to-view, 2 the double-tap zoom, 4 the pinch
     * limit.
     */
    private static final float MIN_SCALE = 1f, MID_SCALE = 2f, MAX_SCALE = 4f;

    /**
     * Fit-centre placement of the drawable; reset whenever the image or the size changes.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * User zoom and pan, applied after baseMatrix; getScale reads it.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Scratch matrix holding base followed by supp, passed to setImageMatrix.
     */
    private final Matrix drawMatrix = new Matrix();
    private final RectF rect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnViewTapListener onViewTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls super because this class's own override ignores scale type changes.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // Ignores zoom-in at the maximum and zoom-out at the minimum, and otherwise
                // clamps: e.g. scale 3.5 with factor 1.5 is limited to 4/3.5 ≈ 1.14, ending at 4.
                if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
                    factor = Math.max(MIN_SCALE / scale, Math.min(MAX_SCALE / scale, factor));
                    // Scaling about the fingers' focus point keeps that point under them.
                    suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    applyMatrix();
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onViewTapListener != null) {
                    onViewTapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below 2 it zooms to 2, otherwise back to 1; e.g. from 3 the factor is 1/3.
                float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
                float factor = target / getScale();
                suppMatrix.postScale(factor, factor, e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Drags during a pinch are ignored, so panning and scaling do not fight.
                if (scaleDetector.isInProgress()) return false;
                // The distances run from the new position back to the old, hence the negation.
                suppMatrix.postTranslate(-dx, -dy);
                applyMatrix();
                if (getScale() > MIN_SCALE) {
                    // When zoomed in, the parent is asked not to take over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.onViewTapListener = listener;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // 始终用矩阵显示
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // During superclass construction this class's fields are not yet initialised, so the null
        // check skips the reset then.
        if (baseMatrix != null) resetMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // A new size refits the image and drops any zoom.
        if (changed) resetMatrix();
        return changed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // At base scale the parent may intercept again once the finger lifts.
        if (event.getAction() == MotionEvent.ACTION_UP && getScale() <= MIN_SCALE) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        // Always consumes the event, so this view receives the whole gesture.
        return true;
    }

    private float getScale() {
        float[] v = new float[9];
        suppMatrix.getValues(v);
        // X scale of suppMatrix alone, i.e. zoom relative to the fitted size; scaling is always
        // uniform, so it equals the Y scale.
        return v[Matrix.MSCALE_X];
    }

    /** 图片按 FIT_CENTER 放入控件作为基础矩阵，缩放/平移清零 */
    private void resetMatrix() {
        Drawable d = getDrawable();
        int vw = getWidth(), vh = getHeight();
        baseMatrix.reset();
        suppMatrix.reset();
        // Without a view size or an intrinsic size the base stays identity; e.g. a 1000×500 image
        // in a 500×500 view gets scale 0.5 and is moved 125 down.
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, vw, vh);
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /** 限制平移：图片比控件小时居中，大时不露出空白 */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d != null) {
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            float dx = 0, dy = 0;
            int vw = getWidth(), vh = getHeight();
            // Narrower than the view it is centred, e.g. width 300 in 500 with left 0 gives dx
            // 100; wider, any gap at the left or right edge is closed.
            if (rect.width() <= vw) dx = (vw - rect.width()) / 2 - rect.left;
            else if (rect.left > 0) dx = -rect.left;
            else if (rect.right < vw) dx = vw - rect.right;
            // Same rules vertically.
            if (rect.height() <= vh) dy = (vh - rect.height()) / 2 - rect.top;
            else if (rect.top > 0) dy = -rect.top;
            else if (rect.bottom < vh) dy = vh - rect.bottom;
            // The correction goes into suppMatrix, so later gestures start from the clamped
            // position.
            suppMatrix.postTranslate(dx, dy);
        }
        // Recombined after the correction so the drawn matrix includes it.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }
}
