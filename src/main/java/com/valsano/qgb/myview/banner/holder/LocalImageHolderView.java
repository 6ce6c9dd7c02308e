/*
 * Page holder that shows a drawable resource id in an ImageView stretched to fill the page,
 * ignoring aspect ratio.
 */
package com.valsano.qgb.myview.banner.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * 本地图片页：数据是图片资源 id
 */
public class LocalImageHolderView implements Holder<Integer> {
    /**
     * Set by createView; UpdateUI uses it, so it must be called after createView.
     */
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, Integer data) {
        imageView.setImageResource(data);
    }
}
