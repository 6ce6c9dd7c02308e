/*
 * Page holder that loads an image URL string with Glide into a centre-cropped ImageView, with a
 * placeholder drawable while loading and on error.
 */
package com.valsano.qgb.myview.banner.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valsano.qgb.R;

/**
 * 网络图片页：数据是图片地址
 */
public class NetworkImageHolderView implements Holder<String> {
    /**
     * Assigned in createView; UpdateUI relies on createView having been called first.
     */
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        Glide.with(context).load(data).placeholder(R.drawable.ic_placeholder)
                .error(R.drawable.ic_placeholder).into(imageView);
    }
}
