/*
 * An AutoCompleteTextView that shows the platform's clear icon as its right compound drawable. The
 * icon is shown only while the field has focus and holds text. The focus listener and
 * onTextChanged both keep that rule, and onTouchEvent empties the text when a finger lifts over
 * the icon.
 */
package com.valsano.qgb.myview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

/**
 * 带清除按钮的自动完成输入框：有文字且获得焦点时右侧显示清除图标，点它清空输入。
 */
public class ClearAutoCompleteTextView extends AutoCompleteTextView {

    private Drawable mClearDrawable;

    public ClearAutoCompleteTextView(Context context) {
        super(context);
        init();
    }

    public ClearAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Uses a built-in platform icon, so no app resource is needed.
        mClearDrawable = getContext().getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel, null);
        // The icon is sized from the text, so 30px text gives a 36px square icon.
        int size = (int) (getTextSize() * 1.2f);
        mClearDrawable.setBounds(0, 0, size, size);
        setClearIconVisible(false);
        // This takes the focus-change listener slot, so a listener set later by a caller replaces
        // the icon logic.
        setOnFocusChangeListener((v, hasFocus) -> setClearIconVisible(hasFocus && length() > 0));
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] ds = getCompoundDrawables();
        // Only the right slot is swapped; the left, top and bottom drawables are passed back as
        // they were.
        setCompoundDrawables(ds[0], ds[1], visible ? mClearDrawable : null, ds[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A right drawable is present only while the icon is visible, so taps on a hidden icon do
        // nothing.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The hit area runs from where the total right padding (icon plus drawable padding)
            // begins to where the plain right padding starts, which is roughly the icon's column.
            boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                    && event.getX() < (getWidth() - getPaddingRight());
            if (touchable) {
                setText("");
            }
        }
        // The event still goes to the parent, so cursor placement and focus handling behave as
        // usual.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // 父类构造时也会调用，此时清除图标还没建好
        if (mClearDrawable != null) {
            // Clearing the text to empty here also hides the icon at once.
            setClearIconVisible(hasFocus() && text.length() > 0);
        }
    }
}
