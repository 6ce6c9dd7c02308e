package com.valsano.qgb.myview.photoview;

import android.view.View;

/**
 * 单击 PhotoView 时回调，x、y 是点击位置
 */
public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
