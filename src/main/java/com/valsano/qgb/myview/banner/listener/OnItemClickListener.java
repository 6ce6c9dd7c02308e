/*
 * Implemented by callers of ConvenientBanner.setOnItemClickListener; it is called once per page
 * tap.
 */
package com.valsano.qgb.myview.banner.listener;

/**
 * 轮播图某一页被点击，position 是数据列表中的下标
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
