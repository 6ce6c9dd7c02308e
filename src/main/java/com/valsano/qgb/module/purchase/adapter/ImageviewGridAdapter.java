/*
 * Draws a picture grid from the shared Bimp.tempSelectBitmap list, with a delete badge on each
 * image and a trailing add tile that carries a tv_add_pic label while the count is not five. There
 * is no background refresh: the grid changes only when notifyDataSetChanged is called, either by a
 * delete click or by the caller. A delete click removes the item straight from the shared list, so
 * other code reading Bimp sees the change.
 */
package com.valsano.qgb.module.purchase.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valsano.qgb.R;
import com.valsano.qgb.module.purchase.chooseimg.Bimp;
import com.valsano.qgb.module.purchase.chooseimg.ImageItem;
import com.valsano.qgb.myview.RatioImageView;
import com.valsano.qgb.utils.GlideUtils;

/**
 *
 * 功能描述：带删除图片的页签，显示在上传控件下边
 */

@SuppressLint("HandlerLeak")
public class ImageviewGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Thread mThread;
    /**
     * Starts at -1 and is only stored and returned; drawing never reads it.
     */
    private int selectedPosition = -1;
    private boolean shape;
    /**
     * When false the add tile is hidden, and image rows show no delete badge and get no delete
     * click.
     */
    private boolean needAdd = true;//默认需要加号。
    private Context context;

    public boolean isShape() {
        return shape;
    }
    public ImageviewGridAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public ImageviewGridAdapter(Context context,boolean needAdd) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.needAdd = needAdd;
    }

    public void setShape(boolean shape) {
        this.shape = shape;
    }

    @Override
    public int getCount(){
        // One slot per image plus one for the add tile unless exactly five are picked: 4 picked
        // gives 5 slots, and 5 picked also gives 5.
        return Bimp.tempSelectBitmap.size() != 5 ? Bimp.tempSelectBitmap.size() + 1 : 5;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pic_preview_item, parent, false);
            holder = new ViewHolder();
            holder.rivPreview =  convertView.findViewById(R.id.riv_post_preview);
            holder.iv_delete = convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The slot just past the last image is the add tile, and it exists only while the count is
        // not five.
        if (position == Bimp.tempSelectBitmap.size()) {
            if (needAdd){
                GlideUtils.displayImage(context, holder.rivPreview, R.drawable.add_pic_icon);
                holder.iv_delete.setVisibility(View.GONE);
            }else{
                holder.rivPreview.setVisibility(View.GONE);
                holder.iv_delete.setVisibility(View.GONE);
            }

            if (position == 5){
                holder.rivPreview.setVisibility(View.GONE);
                holder.iv_delete.setVisibility(View.GONE);
            }

        } else {

            if (!needAdd){
                holder.iv_delete.setVisibility(View.GONE);
            }else{
                holder.iv_delete.setVisibility(View.VISIBLE);
            }

            // Visibility is set back to VISIBLE because a recycled view may come from an add tile
            // that was hidden.
            holder.rivPreview.setVisibility(View.VISIBLE);
            GlideUtils.displayImage(context, holder.rivPreview, Bimp.tempSelectBitmap.get(position).getImagePath(), R.drawable.pictures_no);
            Log.d("ImagePath_adapter",Bimp.tempSelectBitmap.get(position).getImagePath()+"   "+Bimp.tempSelectBitmap.get(position).getUrl());

            if (needAdd){
            // The click captures the position of this bind; notifyDataSetChanged then rebinds
            // every row, so later clicks use the shifted positions.
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //删除选择的图片
                    if (Bimp.tempSelectBitmap.get(position) != null || Bimp.tempSelectBitmap.size() != position) {
                        Bimp.tempSelectBitmap.remove(position);
                    }
                    notifyDataSetChanged();
                }
            });
            }


        }

        // The add tile's word shows on that tile alone, while its picture shows.
        convertView.findViewById(R.id.tv_add_pic).setVisibility(position == Bimp.tempSelectBitmap.size()
                && holder.rivPreview.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        return convertView;
    }

    public class ViewHolder {
        RatioImageView rivPreview;
        ImageView iv_delete;
    }




    private OnSelectedListener listener;

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    public interface  OnSelectedListener{
        void onneedUpLoad(String imagePath, ImageItem item);
    }
}
