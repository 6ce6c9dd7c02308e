/*
 * Draws a white rounded rectangle with a soft shadow behind a RelativeLayout, plus a triangular
 * leg on one chosen side. The constructor and setBubbleParams both recompute padding through
 * applyPadding, so children stay clear of the leg. onDraw rebuilds one shared Path on each pass
 * from the current size, orientation and leg offset. The leg is clamped so it never overlaps the
 * rounded corners.
 */
package com.valsano.qgb.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 气泡背景的 RelativeLayout：圆角白底，一侧带一个指向锚点的小尖角。
 */
public class BubbleRelativeLayout extends RelativeLayout {

    public enum BubbleLegOrientation {
        TOP, LEFT, RIGHT, BOTTOM
    }

    /**
     * Paint, Path and RectF are reused on every draw, so no objects are allocated inside onDraw.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final float legSize;
    private final float radius;
    private BubbleLegOrientation orientation = BubbleLegOrientation.LEFT;
    /** 尖角沿所在边的位置（像素，从该边起点算起）；小于等于 0 时居中 */
    private float legOffset;

    public BubbleRelativeLayout(Context context) {
        this(context, null);
    }

    public BubbleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are given in dp and turned into pixels here. At density 2 the leg is 16px and the
        // corner radius is 12px.
        float d = context.getResources().getDisplayMetrics().density;
        legSize = 8 * d;
        radius = 6 * d;
        paint.setColor(Color.WHITE);
        // Soft shadow of radius 2dp, centred with no offset, at 0x33 alpha black.
        paint.setShadowLayer(2 * d, 0, 0, 0x33000000);
        // ViewGroups skip onDraw by default; without this call the bubble would never be painted.
        setWillNotDraw(false);
        applyPadding();
    }

    /**
     * @param orientation 尖角在哪一边
     * @param offset      尖角在该边上的位置（像素）
     */
    public void setBubbleParams(BubbleLegOrientation orientation, float offset) {
        this.orientation = orientation;
        this.legOffset = offset;
        applyPadding();
        invalidate();
    }

    private void applyPadding() {
        // Every side gets half the radius as padding, and the leg side also gets the leg size. At
        // density 2 with a LEFT leg that is 22px on the left and 6px elsewhere.
        int p = (int) legSize;
        int base = (int) (radius / 2);
        setPadding(base + (orientation == BubbleLegOrientation.LEFT ? p : 0),
                base + (orientation == BubbleLegOrientation.TOP ? p : 0),
                base + (orientation == BubbleLegOrientation.RIGHT ? p : 0),
                base + (orientation == BubbleLegOrientation.BOTTOM ? p : 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // The body is inset by legSize only on the leg side, leaving a strip where the triangle
        // points out to the view's edge.
        rect.set(orientation == BubbleLegOrientation.LEFT ? legSize : 0,
                orientation == BubbleLegOrientation.TOP ? legSize : 0,
                w - (orientation == BubbleLegOrientation.RIGHT ? legSize : 0),
                h - (orientation == BubbleLegOrientation.BOTTOM ? legSize : 0));
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        boolean vertical = orientation == BubbleLegOrientation.LEFT || orientation == BubbleLegOrientation.RIGHT;
        float len = vertical ? h : w;
        // A non-positive offset centres the leg. Otherwise the offset is measured from the top for
        // LEFT/RIGHT legs and from the left for TOP/BOTTOM legs.
        float at = legOffset > 0 ? legOffset : len / 2;
        // Clamping keeps the leg's base off the corners. At density 2 on a 200px edge the range is
        // 28 to 172, so offset 0 becomes 100 and offset 190 becomes 172.
        at = Math.max(radius + legSize, Math.min(len - radius - legSize, at));
        switch (orientation) {
            case LEFT:
                // Each case draws a triangle whose base, 2×legSize wide, sits on the body edge and
                // whose tip touches the view's outer edge.
                path.moveTo(rect.left, at - legSize);
                path.lineTo(0, at);
                path.lineTo(rect.left, at + legSize);
                break;
            case RIGHT:
                path.moveTo(rect.right, at - legSize);
                path.lineTo(w, at);
                path.lineTo(rect.right, at + legSize);
                break;
            case TOP:
                path.moveTo(at - legSize, rect.top);
                path.lineTo(at, 0);
                path.lineTo(at + legSize, rect.top);
                break;
            case BOTTOM:
                path.moveTo(at - legSize, rect.bottom);
                path.lineTo(at, h);
                path.lineTo(at + legSize, rect.bottom);
                break;
            default:
                break;
        }
        path.close();
        canvas.drawPath(path, paint);
        // The bubble is painted first, and the normal drawing runs after it, so content appears on
        // top of the white shape.
        super.onDraw(canvas);
    }
}
