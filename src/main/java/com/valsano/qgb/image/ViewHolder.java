/*
 * Lets a list adapter fill a row through one object. get inflates the layout once and stores the
 * holder as the row view's tag. Later calls with that recycled view return the same holder, with
 * only its position changed. Child views are looked up by id once and kept in a SparseArray, so
 * the chained setters, each returning the holder, avoid repeated findViewById calls while
 * scrolling.
 */
package com.valsano.qgb.image;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * 通用的ViewHolder：一行布局只inflate一次，子控件按id缓存在SparseArray里，
 * 行被复用时只更新position。
 */
public class ViewHolder {
    private final SparseArray<View> mViews;
    private int mPosition;
    private View mConvertView;
    private Context mContext;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.mContext = context;
        this.mPosition = position;
        this.mViews = new SparseArray<View>();
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // Storing the holder in the tag is what lets get recognise and reuse this row when the
        // list hands it back as convertView.
        mConvertView.setTag(this);
    }

    /**
     * 拿到一个ViewHolder对象：convertView为空时新建，否则复用其tag里的ViewHolder
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A view whose tag is not a ViewHolder, for example one tagged by other code, is treated
        // like no view at all, and a new row is inflated.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The same holder now serves a different row, so only the position changes. The cached
        // child views stay valid because the inflated layout is the same.
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 通过控件的Id获取控件，没有则findViewById后加入views
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // A miss runs findViewById once and caches the result. An id not in the layout yields
        // null, which is stored, so the lookup runs again on the next call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
        // at the caller's assignment, not here.
        return (T) view;
    }

    /**
     * 为TextView设置字符串
     */
    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * 为ImageView设置图片
     */
    public ViewHolder setImageResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    /**
     * 为ImageView加载网络图片，加载中和失败时显示defaultResId
     */
    public ViewHolder setImageWithUrl(int viewId, String url, int defaultResId) {
        ImageView view = getView(viewId);
        // When handed the same ImageView on a recycled row, Glide replaces that view's earlier
        // request, so an image still loading for the previous row does not land in this one.
        Glide.with(mContext).load(url).placeholder(defaultResId).error(defaultResId).into(view);
        return this;
    }

    public ViewHolder setBackGroundResource(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }

    public ViewHolder setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public ViewHolder setEnable(int viewId, boolean enable) {
        getView(viewId).setEnabled(enable);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public int getPosition() {
        return mPosition;
    }
}
