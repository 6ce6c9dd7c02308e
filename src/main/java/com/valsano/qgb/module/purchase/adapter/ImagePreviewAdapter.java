/*
 * Shows a list of PicInfo images in a grid, each with a delete badge when the item asks for one,
 * followed by an add tile until DEFAULT_SIZE items are held. Callers change the list through add,
 * set, remove, reset and clear, none of which calls notifyDataSetChanged, so callers refresh the
 * view themselves. Delete clicks go to an optional OnDeleteClickListener together with the row
 * position, and the adapter removes nothing on its own. onPause copies the list aside and empties
 * the grid, and onResume puts the copy back.
 */
package com.valsano.qgb.module.purchase.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valsano.qgb.R;
import com.valsano.qgb.bean.PicInfo;
import com.valsano.qgb.myview.RatioImageView;
import com.valsano.qgb.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewAdapter extends BaseAdapter {
    /**
     * This constructor sets no context, inflater or list, so getView and the add methods rely on
     * one of the other constructors.
     */
    public ImagePreviewAdapter() {
    }

    public ImagePreviewAdapter(Context context) {
        m_Context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Every other constructor goes through this one, so datalist starts as an empty ArrayList
        // before any caller list replaces it.
        datalist = new ArrayList<>();
    }


    public ImagePreviewAdapter(Context context,boolean needAdd ,List<PicInfo> datalist) {
        this(context);
        // The caller's list is kept by reference, so add and remove here also change the caller's
        // list.
        this.datalist=datalist;
        this.needAdd = needAdd;
    }
    public ImagePreviewAdapter(Context context, List<PicInfo> datalist) {
        this(context);
        this.datalist=datalist;
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows, exactly DEFAULT_SIZE items give DEFAULT_SIZE rows with no add
        // tile, and any other size adds one row: 2 items give 3.
        return datalist == null ? 0 : datalist.size() == DEFAULT_SIZE ? DEFAULT_SIZE : datalist.size() + 1;
    }

    public int getTotalSize() {
        return datalist == null ? 0 : datalist.size();
    }

    public List<PicInfo> getData() {
        return datalist;
    }

    public void setData(List<PicInfo> entities) {
        this.datalist = entities;
    }

    public void add(PicInfo item) {
        if (item != null) {
            datalist.add(item);
        }
    }

    public void add(PicInfo item, int pos) {
        if (item != null) {
            datalist.add(pos, item);
        }
    }

    public void add(List<PicInfo> entities) {
        if (entities != null) {
            datalist.addAll(entities);
        }
    }

    /**
     * The existing list object is reused when there is one; a null argument makes addAll throw,
     * and passing the current list itself leaves it empty.
     */
    public void reset(List<PicInfo> entities) {
        if (datalist == null) {
            datalist = new ArrayList<>();
        } else {
            datalist.clear();
        }

        datalist.addAll(entities);
    }

    public void remove(PicInfo item) {
        if (item != null) {
            datalist.remove(item);
        }
    }

    public void set(int pos, PicInfo item) {
        if (item != null) {
            datalist.set(pos, item);
        }
    }

    /**
     * Unlike the other mutators, this one has no null check, and an index out of range throws.
     */
    public void remove(int pos) {
        datalist.remove(pos);
    }

    @Override
    public PicInfo getItem(int position) {
        return datalist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is stored under the base_tag_glide key rather than the plain tag, and a
        // recycled view without that key is dropped and inflated fresh.
        if (convertView == null || convertView.getTag(R.id.base_tag_glide) == null) {
            convertView = mInflater.inflate(R.layout.pic_preview_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(R.id.base_tag_glide, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.base_tag_glide);
        }
        // getCount makes this row exist only while fewer than DEFAULT_SIZE items are held.
        if (position == getTotalSize()) { //最后一个显示加号图片
            if (needAdd){
                holder.rivPreview.setImageBitmap(BitmapFactory.decodeResource(
                        m_Context.getResources(), R.drawable.add_pic_icon));
            } else {
                holder.rivPreview.setImageDrawable(null);
            }
            holder.iv_delete.setVisibility(View.GONE);
            // The listener is cleared so that a delete click left over from a recycled image row
            // cannot fire on the add tile.
            holder.iv_delete.setOnClickListener(null);
            if (position == DEFAULT_SIZE) holder.rivPreview.setVisibility(View.GONE);
        } else {
            PicInfo item = getItem(position);

            holder.bindView(item, convertView, position);
        }
        return convertView;
    }

    /**
     * The backup is a new ArrayList holding the same PicInfo objects; datalist then becomes null,
     * so getCount returns 0 and the grid is empty until onResume.
     */
    public void onPause() {
        if (datalist != null) {
            m_BackupList = new ArrayList<>();
            for (PicInfo s: datalist) {
                m_BackupList.add(s);
            }
            datalist = null;
            notifyDataSetChanged();
        }
    }

    /**
     * Restores the copy made by onPause; without an earlier onPause, m_BackupList is null and the
     * grid stays empty.
     */
    public void onResume() {
        datalist = m_BackupList;
        notifyDataSetChanged();
    }

    protected int getLayoutResource(int position) {
        return layoutResource;
    }

    protected Context m_Context;
    protected List<PicInfo> datalist ;
    private List<PicInfo> m_BackupList;
    protected LayoutInflater mInflater;


    protected int DEFAULT_SIZE = 5;
    protected boolean needAdd = true;
    private int layoutResource;

    public void clear(){
        if (datalist != null){
            datalist.clear();
        }
    }

    class ViewHolder {
        RatioImageView rivPreview;
        ImageView iv_delete;

        ViewHolder(View content) {
            rivPreview = content.findViewById(R.id.riv_post_preview);
            iv_delete = content.findViewById(R.id.iv_delete);
        }

        public void bindView(PicInfo item, View convertView, final int position) {
            // Badge visibility comes from each item's isDelete flag, not from needAdd.
            if (item.isDelete()){
                iv_delete.setVisibility(View.VISIBLE);
            }else{
                iv_delete.setVisibility(View.GONE);
            }

            GlideUtils.displayImageCenterCrop(m_Context,rivPreview,item.getPic_url(), R.drawable.ic_placeholder_rect_big);
            // position is fixed when the row is bound and is passed unchanged to the listener,
            // which has to remove the item and refresh the view.
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null){
                        listener.onClick(view, position);

                    }
                }
            });
        }
    }

    private OnDeleteClickListener listener;

    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        this.listener = listener;
    }

    public interface OnDeleteClickListener{
        void onClick(View view, int position);
    }
}
