package com.valsano.qgb.myview.banner.holder;

/**
 * 为轮播图的每一页创建一个 {@link Holder}
 */
public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
