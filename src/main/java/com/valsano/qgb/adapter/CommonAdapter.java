/*
 * Backs a ListView or GridView with a list of items of type T. getView asks ViewHolder.get for a
 * row built from mItemLayoutId, passes it with the item at that position to the subclass's
 * convert, and returns the holder's root view. Every list-changing method ends with
 * notifyDataSetChanged so the attached view redraws from mDatas.
 */
package com.valsano.qgb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valsano.qgb.image.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用适配器：ViewHolder.get负责创建或复用一行，子类只需在convert里绑定数据。
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    protected LayoutInflater mInflater;
    protected final int mItemLayoutId;

    public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        // A null list becomes an empty ArrayList, so getCount returns 0 instead of throwing. A
        // non-null list is kept by reference, so add, remove and the addAll methods also change
        // the caller's list.
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
        this.mItemLayoutId = itemLayoutId;
    }

    /**
     * 换成新的数据列表并刷新
     */
    public void setmDatas(List<T> datas) {
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    /**
     * 追加一组数据并刷新
     */
    public void addAll(List<T> datas) {
        if (datas != null) {
            this.mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * 先清除之前的数据，然后再添加数据
     */
    public void addAllWithClear(List<T> datas) {
        this.mDatas.clear();
        if (datas != null) {
            this.mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * 单个添加元素
     */
    public void add(T item) {
        mDatas.add(item);
        notifyDataSetChanged();
    }

    /**
     * 替换指定position的元素
     */
    public void update(int position, T item) {
        // An out-of-range position, such as 3 on a two-item list, is ignored and causes no redraw.
        if (position >= 0 && position < mDatas.size()) {
            mDatas.set(position, item);
            notifyDataSetChanged();
        }
    }

    /**
     * 删除指定元素
     */
    public void remove(T item) {
        // List.remove compares with equals and drops only the first match; nothing is redrawn when
        // no element matched.
        if (mDatas.remove(item)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id does not follow its item when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
        convert(viewHolder, getItem(position));
        return viewHolder.getConvertView();
    }

    public abstract void convert(ViewHolder helper, T item);
}
