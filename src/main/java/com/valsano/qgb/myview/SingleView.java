/*
 * Renders one selectable row of three equal-width, centered text columns on a rounded background,
 * and implements Checkable so list views or callers can drive its checked state. setChecked
 * repaints through refresh only when the state actually changes, and refresh derives the text
 * colour, fill and border from that one flag.
 */
package com.valsano.qgb.myview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 单选列表的一行：三列文字（比例、单价、付款方式），选中时边框与文字变为高亮色。
 */
public class SingleView extends LinearLayout implements Checkable {

    private static final int COLOR_NORMAL = 0xff333333;
    private static final int COLOR_CHECKED = 0xffff6600;

    /**
     * Exactly three columns, filled in order by setTextQuick.
     */
    private final TextView[] texts = new TextView[3];
    private final GradientDrawable background = new GradientDrawable();
    private boolean checked;

    public SingleView(Context context) {
        this(context, null);
    }

    public SingleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int pad = ScreenUtil.dp2px(context, 10);
        setPadding(pad, pad, pad, pad);
        for (int i = 0; i < texts.length; i++) {
            texts[i] = new TextView(context);
            texts[i].setGravity(Gravity.CENTER);
            texts[i].setTextSize(14);
            // Zero width with weight 1 splits the row into three equal columns whatever the text
            // length.
            addView(texts[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        background.setCornerRadius(ScreenUtil.dp2px(context, 4));
        // Kept as a field so refresh can restyle the same drawable in place.
        setBackground(background);
        // Applies the unchecked look at construction, since setChecked(false) would be skipped as
        // no change.
        refresh();
    }

    /** 一次设置三列文字 */
    public void setTextQuick(String first, String second, String third) {
        texts[0].setText(first);
        texts[1].setText(second);
        texts[2].setText(third);
    }

    private void refresh() {
        int color = checked ? COLOR_CHECKED : COLOR_NORMAL;
        for (TextView tv : texts) {
            tv.setTextColor(color);
        }
        background.setColor(checked ? 0xfffff3e0 : 0xffffffff);
        // The border is 1 dp in both states, so toggling changes only colour, never size.
        background.setStroke(ScreenUtil.dp2px(getContext(), 1), checked ? COLOR_CHECKED : 0xffdddddd);
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            refresh();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
