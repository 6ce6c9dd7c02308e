// Replacement for the zhy HighLight guide library: the shape of the hole cut in the mask around a
// highlighted view.
package zhy.com.highlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public abstract class BaseLightShape {
    /** Draws the hole for the view's rectangle with the given (clearing) paint. */
    public abstract void draw(Canvas canvas, Paint paint, RectF rectF);
}
