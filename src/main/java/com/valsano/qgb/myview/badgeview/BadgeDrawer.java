/*
 * Draws a pill-shaped badge with centred text in the top-right corner of a host view. Host views
 * call showTextBadge or hiddenBadge to change the shared text and showing state, which invalidates
 * the host, and they call draw from their own draw pass to paint it.
 */
package com.valsano.qgb.myview.badgeview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * 在宿主 View 右上角画红色徽章（圆角矩形里的数字/文字）。
 */
class BadgeDrawer {
    private final View host;
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private final RectF badgeRect = new RectF();
    private String text;
    private boolean showing;

    BadgeDrawer(View host) {
        this.host = host;
        float density = host.getResources().getDisplayMetrics().density;
        bgPaint.setColor(0xfff44336);
        textPaint.setColor(Color.WHITE);
        // Ten units times scaledDensity, so the text follows the user's font size setting.
        textPaint.setTextSize(10 * host.getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Inset of 4 dp, used both as the gap between the text and the badge edge and as the
        // badge's distance from the host's top and right edges.
        padding = 4 * density;
    }

    private final float padding;

    void showTextBadge(String badgeText) {
        text = badgeText;
        showing = true;
        host.invalidate();
    }

    void hiddenBadge() {
        showing = false;
        host.invalidate();
    }

    void draw(Canvas canvas) {
        if (!showing) return;
        // Null text is drawn like empty text: its bounds are zero, so the badge becomes a circle 2
        // × padding across.
        String t = text == null ? "" : text;
        textPaint.getTextBounds(t, 0, t.length(), textBounds);
        float h = textBounds.height() + padding * 2;
        // Width never drops below height, so short text gives a circle; e.g. padding 8 px and text
        // bounds 11×14 px give h = 30 and w = max(30, 27) = 30.
        float w = Math.max(h, textBounds.width() + padding * 2);
        float right = host.getWidth() - padding;
        float top = padding;
        badgeRect.set(right - w, top, right, top + h);
        canvas.drawRoundRect(badgeRect, h / 2, h / 2, bgPaint);
        if (!t.isEmpty()) {
            // Subtracting the bounds' exact centre from the rect centre puts the glyphs' visual
            // middle on the badge's middle, whatever the baseline.
            canvas.drawText(t, badgeRect.centerX(), badgeRect.centerY() - textBounds.exactCenterY(), textPaint);
        }
    }
}
