/*
 * Draws five filled star shapes in a row and turns touches into whole-star ratings. onMeasure
 * sizes the view to fit the stars plus padding, onTouchEvent maps the finger's x position to a
 * count from 1 to 5 and stores it through setStar, and onDraw fills stars whose index is below the
 * stored count in amber and the rest in grey. The listener is called only from touch handling and
 * only when the count changes; setStar called from code never calls it.
 */
package com.valsano.qgb.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 五星评分条：点击或滑动到第几颗星就评几分（整星），变化时回调 {@link OnRatingChangeListener}。
 */
public class RatingBar extends View {

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    private static final int STAR_COUNT = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    /**
     * Clamped to 0..5 by setStar; touch only produces whole values 1..5, but code may set a
     * fraction, which onDraw rounds up because it tests i < starCount, e.g. 2.5 fills three stars.
     */
    private float starCount;
    private final int starSize;
    private final int starPadding;
    private OnRatingChangeListener onRatingChangeListener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        starSize = ScreenUtil.dp2px(context, 24);
        starPadding = ScreenUtil.dp2px(context, 6);
        setClickable(true);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.onRatingChangeListener = listener;
    }

    /** 设置星数，限制在 0..5 */
    public void setStar(float count) {
        starCount = Math.max(0, Math.min(STAR_COUNT, count));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // E.g. at density 2, 24 dp stars and 6 dp gaps give 5 * 48 + 4 * 12 = 288 px, plus
        // horizontal padding.
        int w = STAR_COUNT * starSize + (STAR_COUNT - 1) * starPadding + getPaddingLeft() + getPaddingRight();
        int h = starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar consumes no touches, so they go on to the parent.
        if (!isEnabled()) return false;
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float x = event.getX() - getPaddingLeft();
            // Each star plus the gap after it forms one slot; with 48 px stars and 12 px gaps, x =
            // 70 gives ceil(70 / 60) = 2, and x = 50, in the gap after the first star, gives 1.
            int count = (int) Math.ceil(x / (starSize + starPadding));
            // A touch left of the first star still gives 1 and one past the last gives 5, so touch
            // never produces zero.
            count = Math.max(1, Math.min(STAR_COUNT, count));
            // Skipping an unchanged count keeps a stream of ACTION_MOVE events from calling the
            // listener repeatedly.
            if (count != starCount) {
                setStar(count);
                if (onRatingChangeListener != null) {
                    onRatingChangeListener.onRatingChange(count);
                }
            }
            // Lets any OnClickListener and the accessibility click event fire once per gesture, at
            // lift.
            if (action == MotionEvent.ACTION_UP) performClick();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = starSize / 2f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float cx = getPaddingLeft() + i * (starSize + starPadding) + r;
            float cy = getPaddingTop() + r;
            buildStar(cx, cy, r);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(i < starCount ? 0xffffb300 : 0xffdddddd);
            canvas.drawPath(starPath, paint);
        }
    }

    private void buildStar(float cx, float cy, float r) {
        starPath.reset();
        // Inner vertices sit at 40% of the outer radius, which sets how sharp the points look.
        float inner = r * 0.4f;
        for (int i = 0; i < 10; i++) {
            // Ten vertices 36 degrees apart alternate between the outer and inner radius, starting
            // straight up at 90 degrees; y is subtracted because screen y grows downward.
            double angle = Math.PI / 2 + i * Math.PI / 5;
            float rad = i % 2 == 0 ? r : inner;
            float x = cx + (float) (rad * Math.cos(angle));
            float y = cy - (float) (rad * Math.sin(angle));
            if (i == 0) starPath.moveTo(x, y);
            else starPath.lineTo(x, y);
        }
        starPath.close();
    }
}
