// Replacement for the zhy HighLight guide library: places a tip layout beside its highlighted view.
// getPosition gets the space right of and below the view in the overlay (rightMargin,
// bottomMargin), the view's rectangle, and fills in the tip's margins (those left NaN are unused).
package zhy.com.highlight.position;

import android.graphics.RectF;

import zhy.com.highlight.HighLight;

public abstract class OnBaseCallback {
    protected float offset;

    public OnBaseCallback(float offset) {
        this.offset = offset;
    }

    public abstract void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo);
}
