/*
 * Wraps a caller's content view in a vertical layout with a small white triangle above or below it
 * and shows the result as a popup beside an anchor view. The constructor picks the stacking order
 * and arrow direction from showAbove; show measures the whole layout, centers the popup on the
 * anchor while keeping it inside the screen width, and sets the arrow's left margin so its tip
 * lines up with the anchor's center. show reads the anchor's on-screen position, so it needs the
 * anchor to be laid out already.
 */
package com.valsano.qgb.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * 带三角箭头的弹窗：显示在锚点下方（箭头在上、指向锚点）或上方（箭头在下），
 * 箭头水平对准锚点中心。
 */
public class TopBottomArrowPopup extends PopupWindow {

    private final View anchor;
    private final boolean showAbove;
    private final ArrowView arrow;
    /**
     * 8 dp; the arrow's box is twice as wide as it is tall, giving a 16 by 8 dp triangle.
     */
    private final int arrowHeight;

    /**
     * @param contentView 弹窗内容
     * @param width       弹窗宽度
     * @param height      内容的最小高度
     * @param showAbove   true 显示在锚点上方，false 显示在下方
     * @param anchor      锚点
     */
    public TopBottomArrowPopup(Context context, View contentView, int width, int height, boolean showAbove, View anchor) {
        super(context);
        this.anchor = anchor;
        this.showAbove = showAbove;
        arrowHeight = ScreenUtil.dp2px(context, 8);
        // Below the anchor the arrow sits on top and points up; above it, the arrow sits under the
        // content and points down.
        arrow = new ArrowView(context, !showAbove);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // White matches the arrow's fill so the content and arrow read as one shape.
        contentView.setBackgroundColor(Color.WHITE);
        contentView.setMinimumHeight(height);
        // show later changes this object's leftMargin to slide the arrow sideways.
        LinearLayout.LayoutParams arrowLp = new LinearLayout.LayoutParams(arrowHeight * 2, arrowHeight);
        if (showAbove) {
            root.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            root.addView(arrow, arrowLp);
        } else {
            root.addView(arrow, arrowLp);
            root.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(root);
        setWidth(width);
        // Height wraps the content plus the arrow; the height argument only sets the content's
        // minimum height.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** 以锚点中心水平对齐显示 */
    public void show() {
        View root = getContentView();
        // Measured by hand because the popup is not yet showing; exact width and unbounded height
        // make popH the full natural height.
        root.measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popW = getWidth(), popH = root.getMeasuredHeight();
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        int screenW = ScreenUtil.getScreenWidthPix(anchor.getContext());
        int anchorCenter = loc[0] + anchor.getWidth() / 2;
        // Centers the popup on the anchor, then clamps it onto the screen; with a 1080 px screen,
        // a 600 px popup and an anchor center at 1000, 700 is clamped to 480.
        int x = Math.max(0, Math.min(screenW - popW, anchorCenter - popW / 2));
        // Above, the popup's bottom meets the anchor's top; below, its top meets the anchor's
        // bottom.
        int y = showAbove ? loc[1] - popH : loc[1] + anchor.getHeight();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) arrow.getLayoutParams();
        // Puts the arrow's center at the anchor's center relative to the popup; continuing the
        // example with arrowHeight 24, 1000 - 480 - 24 = 496, within the range 0..552.
        lp.leftMargin = Math.max(0, Math.min(popW - arrowHeight * 2, anchorCenter - x - arrowHeight));
        arrow.setLayoutParams(lp);
        // With NO_GRAVITY, x and y are screen pixels, and the anchor only supplies the window to
        // attach to.
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    private static class ArrowView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final boolean pointUp;

        ArrowView(Context context, boolean pointUp) {
            super(context);
            this.pointUp = pointUp;
            paint.setColor(Color.WHITE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth(), h = getHeight();
            path.reset();
            // Pointing up puts the base along the bottom edge with the tip at top center; pointing
            // down puts the base along the top with the tip at bottom center.
            if (pointUp) {
                path.moveTo(0, h);
                path.lineTo(w / 2, 0);
                path.lineTo(w, h);
            } else {
                path.moveTo(0, 0);
                path.lineTo(w / 2, h);
                path.lineTo(w, 0);
            }
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
