/*
 * An ImageView that owns a BadgeDrawer: the two public methods forward to it, and every draw pass
 * paints the badge after the view's own content.
 */
package com.valsano.qgb.myview.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 右上角可显示徽章（如未读数）的 ImageView
 */
public class BGABadgeImageView extends ImageView {

    /**
     * Created in the constructor with this view as host; it keeps the badge text and visibility
     * and invalidates this view whenever they change.
     */
    private final BadgeDrawer badge;

    public BGABadgeImageView(Context context) {
        this(context, null);
    }

    public BGABadgeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        badge = new BadgeDrawer(this);
    }

    /** 显示带文字的徽章 */
    public void showTextBadge(String badgeText) {
        badge.showTextBadge(badgeText);
    }

    /** 隐藏徽章 */
    public void hiddenBadge() {
        badge.hiddenBadge();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Called after onDraw in the view's draw pass, so the badge is painted on top of the
        // image.
        badge.draw(canvas);
    }
}
