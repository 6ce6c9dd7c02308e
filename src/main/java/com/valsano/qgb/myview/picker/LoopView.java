/*
 * A custom View that draws a vertical wheel of items, seven rows tall, with the current item
 * between two lines in a larger, darker paint. The scroll position is currentItem plus a pixel
 * offset. Drag moves add to offset, and normalize turns each whole item height into a step of
 * currentItem. On release the remaining offset snaps to the nearest item and LoopListener is
 * notified. moveBy wraps indices in loop mode and clamps them otherwise, and onDraw applies the
 * same rule when choosing neighbour rows.
 */
package com.valsano.qgb.myview.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valsano.qgb.bean.PurchaseCityBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动选择一项，松手后对齐到最近一项并回调 {@link LoopListener}。
 * 默认首尾循环，setNotLoop() 后到头即止。
 */
public class LoopView extends View {

    /**
     * Sets the requested height and, through onDraw's half-range, how many neighbour rows are
     * drawn.
     */
    private static final int VISIBLE_ITEMS = 7;

    private final Paint paintNormal = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintLine = new Paint();
    /**
     * One row is 36dp in pixels; it is the unit for the offset, the snapping and the drawing.
     */
    private final int itemHeight;
    /**
     * The caller's list is stored as given, not copied; entries can be PurchaseCityBean or any
     * object, rendered by textOf.
     */
    private List<?> items = new ArrayList<>();
    private boolean loop = true;
    private int currentItem;
    /** 相对当前项的拖动偏移（像素） */
    private float offset;
    private float lastY;
    private LoopListener listener;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float sd = context.getResources().getDisplayMetrics().scaledDensity;
        paintNormal.setColor(0xffafafaf);
        paintNormal.setTextSize(15 * sd);
        paintNormal.setTextAlign(Paint.Align.CENTER);
        paintCenter.setColor(0xff313131);
        paintCenter.setTextSize(17 * sd);
        paintCenter.setTextAlign(Paint.Align.CENTER);
        paintLine.setColor(0xffc5c5c5);
        itemHeight = (int) (36 * context.getResources().getDisplayMetrics().density);
    }

    public void setArrayList(List<?> list) {
        items = list == null ? new ArrayList<>() : list;
        // The position is kept if it is still valid, otherwise it resets to the first entry; for
        // example, index 7 into a 5-item list becomes 0.
        if (currentItem >= items.size()) currentItem = 0;
        offset = 0;
        invalidate();
    }

    public void setNotLoop() {
        loop = false;
    }

    public void setIsLoop(boolean isLoop) {
        loop = isLoop;
    }

    public void setListener(LoopListener listener) {
        this.listener = listener;
    }

    public void setCurrentItem(int position) {
        if (items.isEmpty()) {
            currentItem = 0;
        } else {
            // The position is clamped into range, so 9 on a 5-item list becomes 4; the listener is
            // not called.
            currentItem = Math.max(0, Math.min(items.size() - 1, position));
        }
        offset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** 当前项的数据对象本身；列表为空时为 null */
    public Object getCurrentItemValueNotString() {
        return items.isEmpty() ? null : items.get(currentItem);
    }

    private static String textOf(Object o) {
        if (o instanceof PurchaseCityBean) return ((PurchaseCityBean) o).getName();
        return String.valueOf(o);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // The width is taken from the spec unchanged; the height asks for seven rows, subject to
        // the parent's limit.
        setMeasuredDimension(w, resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An empty wheel consumes all touches without moving or notifying.
        if (items.isEmpty()) return true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                normalize();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // After normalize the offset is below one row in loop mode, so steps is -1, 0 or
                // 1; for example, 20px on a 36px row rounds to 1 and moves to the previous item.
                int steps = Math.round(offset / itemHeight);
                offset = 0;
                moveBy(-steps);
                invalidate();
                // Fires on every release, even if the item did not change.
                if (listener != null) listener.onItemSelect(currentItem);
                return true;
            default:
                return true;
        }
    }

    /** 偏移超过一项高度时换到相邻项 */
    private void normalize() {
        while (offset >= itemHeight) {
            // At the first item of a non-looping wheel, a downward drag is held to half a row and
            // no step is taken.
            if (!loop && currentItem == 0) { offset = Math.min(offset, itemHeight / 2f); break; }
            offset -= itemHeight;
            moveBy(-1);
        }
        while (offset <= -itemHeight) {
            // Mirror case: at the last item, an upward drag is held to half a row.
            if (!loop && currentItem == items.size() - 1) { offset = Math.max(offset, -itemHeight / 2f); break; }
            offset += itemHeight;
            moveBy(1);
        }
    }

    private void moveBy(int steps) {
        int n = items.size();
        if (n == 0) return;
        int next = currentItem + steps;
        if (loop) {
            // Double modulo keeps negative indices in range; for n=5, -1 becomes 4 and 6 becomes
            // 1.
            next = ((next % n) + n) % n;
        } else {
            next = Math.max(0, Math.min(n - 1, next));
        }
        currentItem = next;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = items.size();
        float cy = getHeight() / 2f;
        float cx = getWidth() / 2f;
        canvas.drawLine(0, cy - itemHeight / 2f, getWidth(), cy - itemHeight / 2f, paintLine);
        canvas.drawLine(0, cy + itemHeight / 2f, getWidth(), cy + itemHeight / 2f, paintLine);
        if (n == 0) return;
        // 7/2+1 = 4 rows on each side, nine in all, so a row sliding into view during a drag is
        // already drawn.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (loop) {
                index = ((index % n) + n) % n;
            } else if (index < 0 || index >= n) {
                continue;
            }
            // Rows are placed one item height apart around the centre line and shifted by the drag
            // offset.
            float y = cy + i * itemHeight + offset;
            // Whichever row lies within half a row of the centre gets the highlight paint, so the
            // highlight moves during a drag before the current item changes.
            Paint p = Math.abs(y - cy) < itemHeight / 2f ? paintCenter : paintNormal;
            // ascent is negative, so subtracting half of descent+ascent puts the text's visual
            // middle on y.
            float baseline = y - (p.descent() + p.ascent()) / 2;
            canvas.drawText(textOf(items.get(index)), cx, baseline, p);
        }
    }
}
