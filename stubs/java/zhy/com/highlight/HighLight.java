// Replacement for the zhy HighLight guide library: a guide that dims the activity around chosen
// views. addHighLight names a view, a tip layout, where the tip goes and the hole's shape; show()
// adds a HightLightView over the activity's decor view; in next mode (enableNext) each next() goes
// on to the following highlight and the last one removes the overlay. A click on the overlay calls
// the click callback, and removes the overlay when autoRemove is on.
package zhy.com.highlight;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.position.OnBaseCallback;
import zhy.com.highlight.shape.BaseLightShape;
import zhy.com.highlight.view.HightLightView;

public class HighLight implements HighLightInterface {

    /** A tip's margins in the overlay; a margin left NaN is not applied. */
    public static class MarginInfo {
        public float topMargin = Float.NaN;
        public float leftMargin = Float.NaN;
        public float rightMargin = Float.NaN;
        public float bottomMargin = Float.NaN;
    }

    /** One highlight: the view's rectangle in the overlay, its tip layout and placement, its shape. */
    public static class ViewPosInfo {
        public int layoutId;
        public RectF rectF;
        public MarginInfo marginInfo;
        public View view;
        public OnBaseCallback onPosCallback;
        public BaseLightShape lightShape;
    }

    private final Activity activity;
    private final List<ViewPosInfo> viewRects = new ArrayList<ViewPosInfo>();
    private int maskColor = 0xCC000000;
    private boolean autoRemove = true;
    private boolean next;
    private HightLightView hightLightView;
    private OnLayoutCallback layoutCallback;
    private OnClickCallback clickCallback;
    private OnRemoveCallback removeCallback;
    private OnShowCallback showCallback;

    public HighLight(Context context) {
        this.activity = findActivity(context);
    }

    public HighLight maskColor(int maskColor) {
        this.maskColor = maskColor;
        return this;
    }

    public HighLight autoRemove(boolean autoRemove) {
        this.autoRemove = autoRemove;
        return this;
    }

    public HighLight enableNext() {
        this.next = true;
        return this;
    }

    /** Calls back once the activity's views have been laid out. */
    public HighLight setOnLayoutCallback(OnLayoutCallback callback) {
        this.layoutCallback = callback;
        final View decor = decor();
        if (decor != null && callback != null) {
            decor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    decor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (layoutCallback != null) {
                        layoutCallback.onLayouted();
                    }
                }
            });
        }
        return this;
    }

    public HighLight setClickCallback(OnClickCallback callback) {
        this.clickCallback = callback;
        return this;
    }

    public HighLight setOnRemoveCallback(OnRemoveCallback callback) {
        this.removeCallback = callback;
        return this;
    }

    public HighLight setOnShowCallback(OnShowCallback callback) {
        this.showCallback = callback;
        return this;
    }

    /** Highlights the activity's view {@code viewId}, with the tip layout {@code decorLayoutId}. */
    public HighLight addHighLight(int viewId, int decorLayoutId, OnBaseCallback onPosCallback, BaseLightShape lightShape) {
        View decor = decor();
        View view = decor == null ? null : decor.findViewById(viewId);
        if (view == null) {
            return this;
        }
        ViewPosInfo info = new ViewPosInfo();
        info.layoutId = decorLayoutId;
        info.view = view;
        info.onPosCallback = onPosCallback;
        info.lightShape = lightShape;
        place(info);
        viewRects.add(info);
        return this;
    }

    @Override
    public HighLight show() {
        if (hightLightView != null || activity == null) {
            return this;
        }
        ViewGroup decor = decor();
        for (ViewPosInfo info : viewRects) {
            place(info);
        }
        HightLightView view = new HightLightView(activity, maskColor, viewRects, next);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickCallback != null) {
                    clickCallback.onClick();
                }
                if (autoRemove) {
                    remove();
                }
            }
        });
        decor.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        hightLightView = view;
        if (showCallback != null) {
            showCallback.onShow(view);
        }
        return this;
    }

    @Override
    public HighLight next() {
        if (hightLightView == null) {
            return this;
        }
        if (!next || !hightLightView.showAt(hightLightView.getPosition() + 1)) {
            remove();
        }
        return this;
    }

    @Override
    public HighLight remove() {
        if (hightLightView == null) {
            return this;
        }
        ViewGroup parent = (ViewGroup) hightLightView.getParent();
        if (parent != null) {
            parent.removeView(hightLightView);
        }
        hightLightView = null;
        if (removeCallback != null) {
            removeCallback.onRemove();
        }
        return this;
    }

    /** Works out the view's rectangle in the decor view and asks the callback for the tip's margins. */
    private void place(ViewPosInfo info) {
        ViewGroup decor = decor();
        int[] decorLoc = new int[2];
        int[] viewLoc = new int[2];
        decor.getLocationInWindow(decorLoc);
        info.view.getLocationInWindow(viewLoc);
        float left = viewLoc[0] - decorLoc[0];
        float top = viewLoc[1] - decorLoc[1];
        info.rectF = new RectF(left, top, left + info.view.getWidth(), top + info.view.getHeight());
        info.marginInfo = new MarginInfo();
        if (info.onPosCallback != null) {
            info.onPosCallback.getPosition(decor.getWidth() - info.rectF.right,
                    decor.getHeight() - info.rectF.bottom, info.rectF, info.marginInfo);
        }
    }

    private ViewGroup decor() {
        return activity == null ? null : (ViewGroup) activity.getWindow().getDecorView();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
