// Replacement for the zhy HighLight guide library: the overlay added over the activity. It draws
// the mask colour with the highlighted views' shapes cut out, and holds the tip layouts. In next
// mode it shows one highlight at a time.
package zhy.com.highlight.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import zhy.com.highlight.HighLight;

/**
 * Keeps the HighLight's list as it is given, without a copy. Next mode starts at highlight 0;
 * otherwise every tip is added at once. dispatchDraw fills an offscreen layer with the mask and
 * clears each shape with the CLEAR paint, so only the mask gets holes, and the tips are drawn over
 * it afterwards.
 */
public class HightLightView extends FrameLayout {
    private final int maskColor;
    private final List<HighLight.ViewPosInfo> infos;
    private final boolean nextMode;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int position = -1;

    public HightLightView(Context context, int maskColor, List<HighLight.ViewPosInfo> infos, boolean nextMode) {
        super(context);
        this.maskColor = maskColor;
        this.infos = infos;
        this.nextMode = nextMode;
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setWillNotDraw(false);
        setClickable(true);
        if (nextMode) {
            showAt(0);
        } else {
            removeAllViews();
            for (HighLight.ViewPosInfo info : infos) {
                addTip(info);
            }
        }
    }

    /** Index of the highlight shown in next mode. */
    public int getPosition() {
        return position;
    }

    /** In next mode: shows highlight {@code index}; false when there is none. */
    public boolean showAt(int index) {
        if (index < 0 || index >= infos.size()) {
            return false;
        }
        position = index;
        removeAllViews();
        addTip(infos.get(index));
        invalidate();
        return true;
    }

    private void addTip(HighLight.ViewPosInfo info) {
        if (info.layoutId == 0) {
            return;
        }
        View tip = LayoutInflater.from(getContext()).inflate(info.layoutId, this, false);
        HighLight.MarginInfo m = info.marginInfo;
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int gravity = 0;
        // A left margin wins over a right one and a top margin over a bottom one; with both sides
        // NaN, the tip goes to the top-left corner.
        if (!Float.isNaN(m.leftMargin)) {
            lp.leftMargin = (int) m.leftMargin;
            gravity |= Gravity.LEFT;
        } else if (!Float.isNaN(m.rightMargin)) {
            lp.rightMargin = (int) m.rightMargin;
            gravity |= Gravity.RIGHT;
        } else {
            gravity |= Gravity.LEFT;
        }
        if (!Float.isNaN(m.topMargin)) {
            lp.topMargin = (int) m.topMargin;
            gravity |= Gravity.TOP;
        } else if (!Float.isNaN(m.bottomMargin)) {
            lp.bottomMargin = (int) m.bottomMargin;
            gravity |= Gravity.BOTTOM;
        } else {
            gravity |= Gravity.TOP;
        }
        lp.gravity = gravity;
        addView(tip, lp);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(maskColor);
        if (nextMode) {
            if (position >= 0 && position < infos.size()) {
                cut(canvas, infos.get(position));
            }
        } else {
            for (HighLight.ViewPosInfo info : infos) {
                cut(canvas, info);
            }
        }
        canvas.restoreToCount(save);
        super.dispatchDraw(canvas);
    }

    private void cut(Canvas canvas, HighLight.ViewPosInfo info) {
        if (info.lightShape != null && info.rectF != null) {
            info.lightShape.draw(canvas, clearPaint, info.rectF);
        }
    }
}
