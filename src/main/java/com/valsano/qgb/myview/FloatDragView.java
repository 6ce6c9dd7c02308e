/*
 * Adds a 56dp round orange "阳光采购" button to a RelativeLayout, placed bottom-right. One touch
 * listener tells dragging from tapping. Movement past the system touch slop drags the button by
 * translation, kept inside the parent. On release a drag animates the button to the nearer side
 * edge, while a plain tap calls performClick, which runs the given click listener.
 */
package com.valsano.qgb.myview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 悬浮在列表右下角、可拖动的圆形入口按钮（阳光采购）。松手后吸附到最近的左右边缘；
 * 没有拖动时算作点击。
 */
public class FloatDragView {

    /**
     * Only the static factory is used, so instances are never created.
     */
    private FloatDragView() {
    }

    /**
     * 在 parent 中加入悬浮按钮
     *
     * @return 加入的按钮
     */
    public static View addFloatDragView(Activity activity, final RelativeLayout parent, View.OnClickListener clickListener) {
        final int size = ScreenUtil.dp2px(activity, 56);
        final int margin = ScreenUtil.dp2px(activity, 16);
        final TextView view = new TextView(activity);
        view.setText("阳光\n采购");
        view.setTextSize(12);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(0xffff8f00);
        view.setBackground(bg);
        view.setOnClickListener(clickListener);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.rightMargin = margin;
        // The bottom margin is four times the side margin (64dp), which lifts the button above the
        // parent's bottom edge.
        lp.bottomMargin = margin * 4;
        parent.addView(view, lp);

        // Movement under this distance still counts as a tap, so small finger jitter does not
        // start a drag.
        final int touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        view.setOnTouchListener(new View.OnTouchListener() {
            // Per-gesture values, reset on each ACTION_DOWN.
            private float downX, downY, startTx, startTy;
            private boolean dragging;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw screen coordinates are used because event.getX/Y are relative to the
                        // view, which itself moves as it is dragged.
                        downX = event.getRawX();
                        downY = event.getRawY();
                        startTx = v.getTranslationX();
                        startTy = v.getTranslationY();
                        dragging = false;
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                        if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                            dragging = true;
                        }
                        if (dragging) {
                            // 不拖出父布局
                            float minTx = -v.getLeft(), maxTx = parent.getWidth() - v.getRight();
                            float minTy = -v.getTop(), maxTy = parent.getHeight() - v.getBottom();
                            v.setTranslationX(Math.max(minTx, Math.min(maxTx, startTx + dx)));
                            v.setTranslationY(Math.max(minTy, Math.min(maxTy, startTy + dy)));
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (dragging) {
                            // 吸附到最近的左右边缘
                            float centerX = v.getLeft() + v.getTranslationX() + v.getWidth() / 2f;
                            // Left half: translate so the left edge sits one margin from the
                            // parent's left. Right half: translation 0 returns the button to its
                            // layout position, one margin from the right. The Y translation is
                            // kept.
                            float target = centerX < parent.getWidth() / 2f
                                    ? -v.getLeft() + margin
                                    : 0;
                            v.animate().translationX(target).setDuration(200).start();
                            // A drag is consumed without a click.
                            return true;
                        }
                        // A cancelled gesture produces no click.
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.performClick();
                        }
                        return true;
                    default:
                        break;
                }
                // Every event is consumed, so the view's own click detection never runs; the only
                // click path is the explicit performClick above.
                return true;
            }
        });
        view.setLayoutParams(lp);
        return view;
    }
}
