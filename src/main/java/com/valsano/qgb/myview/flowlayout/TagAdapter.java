/*
 * Holds a fixed list of tag data and a set of positions to start selected; TagFlowLayout reads
 * both when the adapter is set and calls getView once per position.
 */
package com.valsano.qgb.myview.flowlayout;

import android.view.View;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * {@link TagFlowLayout} 的数据适配器：每个数据生成一个标签 View，并可指定初始选中的位置。
 */
public abstract class TagAdapter<T> {

    private final List<T> mTagDatas;
    private final Set<Integer> mCheckedPosSet = new HashSet<>();

    public TagAdapter(T[] datas) {
        // Fixed-size list backed by the given array.
        mTagDatas = Arrays.asList(datas);
    }

    /** 初始选中的位置 */
    public void setSelectedList(Set<Integer> set) {
        // Copies the given set, and null leaves nothing preselected; the change takes effect only
        // on the next setAdapter.
        mCheckedPosSet.clear();
        if (set != null) {
            mCheckedPosSet.addAll(set);
        }
    }

    Set<Integer> getPreCheckedList() {
        // Returns the live set, read by TagFlowLayout.setAdapter.
        return mCheckedPosSet;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
