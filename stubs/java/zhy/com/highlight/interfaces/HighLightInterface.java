// Replacement for the zhy HighLight guide library (zhy.com.highlight): what a highlight guide does,
// and the callbacks it calls.
package zhy.com.highlight.interfaces;

import zhy.com.highlight.view.HightLightView;

public interface HighLightInterface {

    /** Shows the overlay (in next mode: the first highlight). */
    HighLightInterface show();

    /** In next mode: goes on to the following highlight, or removes the overlay after the last. */
    HighLightInterface next();

    /** Removes the overlay. */
    HighLightInterface remove();

    /** Called once the anchor view has been laid out, so the target views have their positions. */
    interface OnLayoutCallback {
        void onLayouted();
    }

    /** Called when the overlay is clicked. */
    interface OnClickCallback {
        void onClick();
    }

    /** Called when the overlay is removed. */
    interface OnRemoveCallback {
        void onRemove();
    }

    /** Called when the overlay is shown. */
    interface OnShowCallback {
        void onShow(HightLightView hightLightView);
    }
}
