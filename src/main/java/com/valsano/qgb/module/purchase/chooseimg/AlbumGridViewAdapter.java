/*
 * Binds a list of album images to grid cells and leaves the selection decision to the caller. Each
 * cell loads its picture with Glide. When selectedDataList contains the item, the ToggleButton is
 * checked and the mark is visible. On click the cell reports its position and the button's new
 * state to OnItemClickListener. The adapter never changes selectedDataList; the listener updates
 * it and the cell's views, and the next bind reads the list again.
 */
package com.valsano.qgb.module.purchase.chooseimg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.valsano.qgb.R;

import java.util.ArrayList;

/**
 * 相册网格：每格一张图片，上面盖一个透明的ToggleButton接收点击，选中时显示勾选标记。
 * 已在selectedDataList里的图片显示为选中；点击交给OnItemClickListener决定是否选中。
 */
public class AlbumGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<ImageItem> dataList;
    private ArrayList<ImageItem> selectedDataList;
    private OnItemClickListener mOnItemClickListener;

    public AlbumGridViewAdapter(Context c, ArrayList<ImageItem> dataList, ArrayList<ImageItem> selectedDataList) {
        mContext = c;
        this.dataList = dataList;
        this.selectedDataList = selectedDataList;
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_album_grid, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_album_image);
            viewHolder.toggleButton = (ToggleButton) convertView.findViewById(R.id.tb_album_toggle);
            viewHolder.choosetoggle = (Button) convertView.findViewById(R.id.bt_album_choosed);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ImageItem item = dataList.get(position);
        // 本地路径和网络地址Glide都能加载
        Glide.with(mContext).load(item.getImagePath()).placeholder(R.drawable.plugin_camera_no_pictures)
                .error(R.drawable.plugin_camera_no_pictures).into(viewHolder.imageView);
        // Membership is tested with contains, so an item counts as selected when selectedDataList
        // holds an equal item. A null list means nothing is selected.
        boolean selected = selectedDataList != null && selectedDataList.contains(item);
        // These are set on every bind because a recycled cell still carries the previous image's
        // checked state and mark.
        viewHolder.toggleButton.setChecked(selected);
        viewHolder.choosetoggle.setVisibility(selected ? View.VISIBLE : View.GONE);
        // A new listener is set on each bind because the cell may be recycled for another
        // position. It captures this call's position and holder.
        viewHolder.toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // ToggleButton flips its own checked state before onClick runs, so the state
                    // passed here is the one after the click. It stays flipped until the listener
                    // resets it or the cell is bound again.
                    mOnItemClickListener.onItemClick(viewHolder.toggleButton, position,
                            viewHolder.toggleButton.isChecked(), viewHolder.choosetoggle);
                }
            }
        });
        return convertView;
    }

    /**
     * Kept as the row's tag so a recycled cell skips the findViewById calls.
     */
    static class ViewHolder {
        ImageView imageView;
        ToggleButton toggleButton;
        Button choosetoggle;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    public interface OnItemClickListener {
        /**
         * @param view      被点击格子的ToggleButton，isChecked是点击后的状态
         * @param position  图片在dataList里的位置
         * @param isChecked 点击后是否选中
         * @param chooseBt  选中标记
         */
        void onItemClick(ToggleButton view, int position, boolean isChecked, Button chooseBt);
    }
}
