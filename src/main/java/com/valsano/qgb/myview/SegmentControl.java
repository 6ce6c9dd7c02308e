/*
 * Lays out a horizontal row of equal-width text segments inside a 1 dp rounded blue border, with
 * titles taken from the segment_texts layout attribute split on the pipe character. Each segment's
 * click handler selects that segment and then passes its index to the listener. setSelectedIndex
 * restyles every child so only the chosen one is filled blue with white text, and the constructor
 * ends by selecting index 0.
 */
package com.valsano.qgb.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsano.qgb.R;

/**
 * 分段选择控件：一排并列的按钮（标题来自布局属性 app:segment_texts，以“|”分隔），
 * 同时只有一段选中；点击某段选中它并回调 {@link OnSegmentControlClickListener}。
 */
public class SegmentControl extends LinearLayout {

    public interface OnSegmentControlClickListener {
        void onSegmentControlClick(int index);
    }

    private static final int COLOR_SELECTED = 0xff1e88e5;

    private OnSegmentControlClickListener listener;
    private int selectedIndex;

    public SegmentControl(Context context) {
        this(context, null);
    }

    public SegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Stays null when the control is built from code, which leaves it with no segments.
        String texts = null;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SegmentControl);
            texts = a.getString(R.styleable.SegmentControl_segment_texts);
            // The TypedArray is recycled right after the read, as the framework requires.
            a.recycle();
        }
        GradientDrawable border = new GradientDrawable();
        border.setStroke(ScreenUtil.dp2px(context, 1), COLOR_SELECTED);
        border.setCornerRadius(ScreenUtil.dp2px(context, 4));
        setBackground(border);
        if (texts != null) {
            // The pipe is escaped because split takes a regex; "Day|Week|Month" gives three
            // segments, an empty title between two pipes still makes a segment, and split drops
            // trailing empty titles.
            String[] titles = texts.split("\\|");
            int pad = ScreenUtil.dp2px(context, 6);
            for (int i = 0; i < titles.length; i++) {
                // A final copy per iteration, so each click handler keeps its own index.
                final int index = i;
                TextView tv = new TextView(context);
                tv.setText(titles[i]);
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(pad, pad, pad, pad);
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selection is applied before the callback, so the listener runs with the
                        // new look already in place.
                        setSelectedIndex(index);
                        if (listener != null) {
                            listener.onSegmentControlClick(index);
                        }
                    }
                });
                addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
        }
        // Also runs when there are no segments; the loop then does nothing.
        setSelectedIndex(0);
    }

    public void setOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
        this.listener = listener;
    }

    /** 选中第 index 段（不回调） */
    public void setSelectedIndex(int index) {
        // An index outside 0..childCount-1 leaves every segment unselected.
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            // Every child must be a TextView; any other child added to this layout would fail this
            // cast.
            TextView tv = (TextView) getChildAt(i);
            boolean selected = i == index;
            tv.setSelected(selected);
            tv.setBackgroundColor(selected ? COLOR_SELECTED : Color.TRANSPARENT);
            tv.setTextColor(selected ? Color.WHITE : COLOR_SELECTED);
        }
    }
}
