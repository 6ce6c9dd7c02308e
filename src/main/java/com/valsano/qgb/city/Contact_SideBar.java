/*
 * Draws the 27 index letters stacked in equal slots and maps the height of each touch to a slot.
 * choose holds the highlighted slot, so drawing and touch handling share it. The listener and the
 * hint text view are optional and set from outside; each one is skipped while it is null.
 */
package com.valsano.qgb.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 通讯录右侧的字母索引条：A-Z 和 #。
 * 手指按下或滑动到某个字母时通知监听器，并在中间的提示框里显示该字母；抬起时提示框隐藏。
 */
public class Contact_SideBar extends View {

    /** 触摸字母变化的监听 */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /** 当前选中的字母下标，-1 为没有 */
    private int choose = -1;
    private final Paint paint = new Paint();
    /** 显示当前字母的提示框 */
    private TextView mTextDialog;

    public Contact_SideBar(Context context) {
        super(context);
    }

    public Contact_SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Contact_SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer slot height, e.g. 540 px / 27 = 20 px; any remainder is left unused at the
        // bottom.
        int singleHeight = height / LETTERS.length;
        // Letters fill at most 80% of a slot and never exceed 12sp.
        float textSize = Math.min(singleHeight * 0.8f,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));

        for (int i = 0; i < LETTERS.length; i++) {
            paint.reset();
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);
            // 每个字母水平居中，竖直方向各占一格
            float xPos = width / 2f - paint.measureText(LETTERS[i]) / 2f;
            // Baseline at the bottom of slot i, e.g. slot 0 ends at y = 20 with 20 px slots.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldChoose = choose;
        // 按 y 坐标占总高度的比例求出字母下标
        final int c = getHeight() > 0 ? (int) (y / getHeight() * LETTERS.length) : -1;

        // With height 540 and y = 110, c = (int)(110 / 540 * 27) = 5, i.e. "F"; a zero height
        // gives -1, so nothing is picked.
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling clears the highlight and hides the hint but calls no
                // listener.
                choose = -1;
                invalidate();
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                // The listener fires only when the finger enters a new slot, so moving within one
                // letter does not repeat the jump; indices outside 0..26 from touches above or
                // below the bar are dropped.
                if (oldChoose != c && c >= 0 && c < LETTERS.length) {
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(LETTERS[c]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    choose = c;
                    invalidate();
                }
                break;
        }
        // Consuming every event keeps the later move and up events of the gesture coming to this
        // view.
        return true;
    }
}
