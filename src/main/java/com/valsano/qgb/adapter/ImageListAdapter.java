/*
 * Shows the image file names of one folder as a grid, loading each thumbnail with Glide from
 * mDirPath joined to the name. Selection is kept as full paths in the static mSelectedImage, so
 * every ImageListAdapter instance sees and changes the same set. A row is drawn as selected
 * whenever its path is in that set. A tap adds or removes the path, redraws that row's mark at
 * once, and informs the OnItemClickClass if one was given.
 */
package com.valsano.qgb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valsano.qgb.R;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * 本地图片选择网格：文件夹路径和图片文件名分开保存，显示时拼成完整路径。
 * 点击一张图片在选中与未选中之间切换，选中的完整路径记在静态的mSelectedImage里，
 * 并通过OnItemClickClass通知调用方。
 */
public class ImageListAdapter extends BaseAdapter {

    /**
     * 用户选择的图片（完整路径），存储为静态，重新创建adapter后仍保持选中状态
     */
    public static List<String> mSelectedImage = new LinkedList<String>();

    private Context mContext;
    private List<String> mDatas;
    private int mItemLayoutId;
    /**
     * 文件夹路径
     */
    private String mDirPath;
    private OnItemClickClass onItemClickClass;

    public ImageListAdapter(Context context, List<String> mDatas, int itemLayoutId, String dirPath,
                            OnItemClickClass onItemClickClass) {
        this.mContext = context;
        this.mDatas = mDatas;
        this.mItemLayoutId = itemLayoutId;
        this.mDirPath = dirPath;
        this.onItemClickClass = onItemClickClass;
    }

    @Override
    public int getCount() {
        // A null name list shows an empty grid.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public String getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mItemLayoutId, parent, false);
            holder = new Holder();
            holder.image = (ImageView) convertView.findViewById(R.id.id_item_image);
            holder.select = (ImageView) convertView.findViewById(R.id.id_item_select);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The path is joined with "/": "/sdcard/DCIM" and "a.jpg" give "/sdcard/DCIM/a.jpg".
        // Selection compares these full strings, so equal names in two folders count as different
        // images.
        final String path = mDirPath + "/" + mDatas.get(position);
        // Clears any darkening left on a recycled row before the new picture loads. showSelected
        // below darkens it again only if this path is selected.
        holder.image.setColorFilter(null);
        Glide.with(mContext).load(new File(path)).placeholder(R.drawable.pictures_no)
                .error(R.drawable.pictures_no).into(holder.image);
        showSelected(holder, mSelectedImage.contains(path));

        // A new listener is set on each bind so that path, position and holder belong to the row
        // shown now, not to the one this view showed before.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectedImage.contains(path)) {
                    // 已经选择过该图片，取消选择
                    mSelectedImage.remove(path);
                    showSelected(holder, false);
                    if (onItemClickClass != null) {
                        onItemClickClass.OnItemClickCancel(v, position);
                    }
                } else {
                    // 未选择该图片
                    mSelectedImage.add(path);
                    showSelected(holder, true);
                    if (onItemClickClass != null) {
                        onItemClickClass.OnItemClick(v, position);
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * 选中的图片变暗并显示选中标记
     */
    private void showSelected(Holder holder, boolean selected) {
        if (selected) {
            holder.select.setVisibility(View.VISIBLE);
            holder.select.setImageResource(R.drawable.check);
            holder.image.setColorFilter(Color.parseColor("#77000000"));
        } else {
            holder.select.setVisibility(View.GONE);
            holder.image.setColorFilter(null);
        }
    }

    static class Holder {
        ImageView image;
        ImageView select;
    }

    /**
     * 图片点击的回调：Position是图片在文件名列表里的位置
     */
    public interface OnItemClickClass {
        /**
         * Called after the path has been added and the row marked.
         */
        void OnItemClick(View v, int Position);

        /**
         * Called after the path has been removed and the mark hidden.
         */
        void OnItemClickCancel(View v, int Position);
    }
}
