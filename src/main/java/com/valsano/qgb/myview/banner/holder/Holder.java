/*
 * ConvenientBanner calls createView and then UpdateUI once for each page it builds, passing the
 * data index and item.
 */
package com.valsano.qgb.myview.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * 轮播图一页的视图持有者：先 createView 建出页面，再用 UpdateUI 填入该页的数据。
 */
public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
