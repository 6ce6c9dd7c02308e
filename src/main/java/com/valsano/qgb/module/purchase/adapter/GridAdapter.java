/*
 * Backs a picture grid with the shared Bimp.tempSelectBitmap list, showing each picked image with
 * a delete badge and a trailing add tile while the count is not five. Creating the adapter or
 * calling loading starts a worker thread in run that raises the shared Bimp.max up to the list
 * size and posts a message for each step to a Handler, which calls notifyDataSetChanged. update
 * first asks the OnSelectedListener to upload every item not yet marked uploaded, then calls
 * loading. A delete click removes the item straight from the shared list, so any other code
 * reading Bimp sees the change.
 */
package com.valsano.qgb.module.purchase.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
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
 * 功能描述：带删除图片的页签，显示在上传控件下边
 */

@SuppressLint("HandlerLeak")
public class GridAdapter extends BaseAdapter implements Runnable {
    private LayoutInflater inflater;
    /**
     * Starts at -1 and is only stored and returned; nothing in this class reads it when drawing.
     */
    private int selectedPosition = -1;
    private boolean shape;
    /**
     * When false the grid is display only: the add tile is hidden, and image rows get no delete
     * badge and no delete click.
     */
    private boolean needAdd = true;//默认需要加号。
    private Context context;

    public boolean isShape() {
        return shape;
    }
    public GridAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        // mThread has no initializer and is still null here, so each constructor starts the
        // refresh thread; handler is already built by then, because field initializers run before
        // the constructor body.
        if(mThread == null){
            mThread = new Thread(this);
            mThread.start();
        }
    }

    public GridAdapter(Context context,boolean needAdd) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.needAdd = needAdd;
        if(mThread == null){
            mThread = new Thread(this);
            mThread.start();
        }
    }

    public void setShape(boolean shape) {
        this.shape = shape;
    }

    public void update() {
        // Each call checks every item, so an item that is still not marked uploaded is passed to
        // the listener again on every update; with no listener set, nothing is sent.
        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
            Log.d("onRestart",Bimp.tempSelectBitmap.size()+"   "+i +" "+Bimp.tempSelectBitmap.get(i).isUploaded());
            if(!Bimp.tempSelectBitmap.get(i).isUploaded() && listener != null){
                listener.onneedUpLoad(Bimp.tempSelectBitmap.get(i).getImagePath(),Bimp.tempSelectBitmap.get(i));
            }
        }

        loading();
    }

    @Override
    public int getCount(){
        // One extra slot for the add tile unless exactly five images are picked: 3 picked gives 4
        // slots, 5 gives 5, and 6 gives 7.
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
            // The click captures the position of this bind; after the removal,
            // notifyDataSetChanged rebinds every row, so later clicks use the new positions.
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

        return convertView;
    }

    public class ViewHolder {
        RatioImageView rivPreview;
        ImageView iv_delete;
    }



    /**
     * Built with the no-argument constructor, this Handler is tied to the looper of the thread
     * that creates the adapter, so notifyDataSetChanged runs on that thread and not on the worker.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    notifyDataSetChanged();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private Thread mThread;
    public void loading() {

        // A thread starts only when none is running; run sets mThread back to null when it ends,
        // so a call made during a run starts nothing.
        if(mThread == null){
            mThread = new Thread(this);
            mThread.start();
        }

    }



    @Override
    public void run() {
        // Each pass either moves Bimp.max up by one and posts a refresh, or, once max reaches the
        // size, posts a last refresh and stops. For example, with max 2 and size 4 it posts 3
        // messages.
        while (true) {
            if (Bimp.max >= Bimp.tempSelectBitmap.size()) {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
                break;
            } else {
                Bimp.max += 1;
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        }
        // Clearing the field lets the next loading call start a new pass.
        mThread = null;
    }

    private OnSelectedListener listener;

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    public interface  OnSelectedListener{
        /**
         * update calls this with the image path and the item itself for each item whose isUploaded
         * is false.
         */
        void onneedUpLoad(String imagePath, ImageItem item);
    }
}
