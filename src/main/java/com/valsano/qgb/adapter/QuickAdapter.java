/*
 * A generic base adapter. A subclass supplies the row layout id and implements convert, which
 * receives a holder from ViewHolder.get, the item, and the current groupPos and isStart values.
 * The setmDatas forms swap the list reference and these two values, then refresh. addAll appends
 * items, and addAllWithClear refills the list.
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

public abstract class QuickAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    protected LayoutInflater mInflater;
    protected final int mItemLayoutId;
    protected int groupPos;
    private int isStart;


    /**
     * Appends to the current list, so it throws if mDatas was set to null through setmDatas or a
     * null argument.
     */
    public void addAll(List<T> datas) {
        this.mDatas.addAll(datas);
        notifyDataSetChanged();
    }
    /**
     * Empties the existing list in place, which is the caller's own list if one was passed in, or
     * creates a new list if none exists, and then copies datas in.
     */
    public void addAllWithClear(List<T> datas) {
        if(this.mDatas !=null){
            this.mDatas.clear();
        } else {
            this.mDatas = new ArrayList<T>();
        }
        this.mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Keeps the given list by reference rather than copying it.
     */
    public QuickAdapter(Context context, List<T> datas, int itemLayoutId) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(this.mContext);
        this.mDatas = datas;
        this.mItemLayoutId = itemLayoutId;

    }

    public QuickAdapter(Context context, int itemLayoutId) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(this.mContext);
        this.mDatas = new ArrayList();
        this.mItemLayoutId = itemLayoutId;
    }

    /**
     * Replaces the reference. A null list is allowed, and getCount then reports 0.
     */
    public void setmDatas(List<T> mData) {
        mDatas = mData;
        notifyDataSetChanged();

    }

    public void setmDatas(List<T> mData, int groupPos) {
        mDatas = mData;
        this.groupPos = groupPos;
        notifyDataSetChanged();
    }

    public void setmDatas(List<T> mData, int groupPos, int isStart) {
        mDatas = mData;
        this.groupPos = groupPos;
        this.isStart = isStart;
        notifyDataSetChanged();
    }

    public int getGroupPos() {
        return groupPos;
    }

    /**
     * Does not refresh, unlike setmDatas, so rows drawn earlier keep the old value until
     * notifyDataSetChanged runs.
     */
    public void setGroupPos(int groupPos) {
        this.groupPos = groupPos;
    }
    @Override
    public int getCount() {
        // A null or empty list gives 0 rows, so getItem is never called on a missing list.
        return (mDatas != null && !mDatas.isEmpty()) ? mDatas.size() : 0;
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
        // ViewHolder.get takes care of inflating or reusing the row. convert then fills it using
        // the item and the adapter-wide groupPos and isStart.
        ViewHolder viewHolder = this.getViewHolder(position, convertView,
                parent);
        this.convert(viewHolder, getItem(position), getGroupPos(), getIsStart());
        return viewHolder.getConvertView();

    }

    private ViewHolder getViewHolder(int position, View convertView,
                                     ViewGroup parent) {
        return ViewHolder.get(mContext, convertView, parent, this.mItemLayoutId,
                position);
    }

    public abstract void convert(ViewHolder helper, T bean, int groupPos, int iSstart);

    public int getIsStart() {
        return isStart;
    }

    /**
     * Like setGroupPos, this does not refresh the list by itself.
     */
    public void setIsStart(int isStart) {
        this.isStart = isStart;
    }
}
