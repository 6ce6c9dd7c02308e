/*
 * Callback interface that LoopView invokes with the index its wheel settles on after a release.
 */
package com.valsano.qgb.myview.picker;

/**
 * 滚轮停在某一项时回调，item 是该项在列表中的下标
 */
public interface LoopListener {
    void onItemSelect(int item);
}
