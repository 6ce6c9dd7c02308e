// Replacement for the zhy HighLight guide library: a rectangular hole around the highlighted view.
package zhy.com.highlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class RectLightShape extends BaseLightShape {
    @Override
    public void draw(Canvas canvas, Paint paint, RectF rectF) {
        canvas.drawRect(rectF, paint);
    }
}
