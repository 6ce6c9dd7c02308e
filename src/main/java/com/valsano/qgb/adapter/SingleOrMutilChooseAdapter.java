/*
 * Supplies SingleView rows for a choice-mode list and leaves their content to the subclass's
 * convert. A row is reused when the list passes back a SingleView. Otherwise the view given to the
 * constructor serves the first row needed, and a new SingleView is built for each later one.
 */
package com.valsano.qgb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valsano.qgb.myview.SingleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选/多选列表的adapter：每一行是一个可勾选的SingleView，选中状态由ListView的choiceMode
 * （setItemChecked）管理，子类只需在convert里给行设置内容。
 */
public abstract class SingleOrMutilChooseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;

    /**
     * @param view 行视图的样式：第一行直接使用它，之后的行新建同样的SingleView
     */
    public SingleOrMutilChooseAdapter(Context context, List<T> datas, SingleView view) {
        this.mContext = context;
        // A null list becomes an empty one. A non-null list is shared with the caller, so
        // addAllWithClear also empties and refills the caller's list.
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
        this.mFirstView = view;
    }

    private SingleView mFirstView;

    /**
     * 先清除之前的数据，然后再添加数据
     */
    public void addAllWithClear(List<T> datas) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SingleView view;
        // instanceof is false for a null convertView, so a fresh row falls through to the branches
        // below.
        if (convertView instanceof SingleView) {
            view = (SingleView) convertView;
        } else if (mFirstView != null) {
            // 构造时给的视图只用一次，之后的行都新建
            view = mFirstView;
            mFirstView = null;
        } else {
            view = new SingleView(mContext);
        }
        convert(view, getItem(position));
        return view;
    }

    public abstract void convert(SingleView view, T item);
}
