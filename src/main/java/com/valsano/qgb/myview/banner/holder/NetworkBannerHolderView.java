/*
 * Page holder that loads a banner item's image URL with Glide into a centre-cropped ImageView,
 * showing a placeholder drawable while loading and on failure.
 */
package com.valsano.qgb.myview.banner.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valsano.qgb.R;
import com.valsano.qgb.bean.BannerBean;

/**
 * 广告页：显示广告的图片
 */
public class NetworkBannerHolderView implements Holder<BannerBean.ListBean> {
    /**
     * Created in createView and reused by UpdateUI, so the calls must come in that order.
     */
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, BannerBean.ListBean data) {
        // Only the item's image URL is used; the position argument is ignored.
        Glide.with(context).load(data.getImageUrl()).placeholder(R.drawable.ic_placeholder)
                .error(R.drawable.ic_placeholder).into(imageView);
    }
}
