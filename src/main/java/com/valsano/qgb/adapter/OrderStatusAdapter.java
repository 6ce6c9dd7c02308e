/*
 * Binds a list of order status entries to rows of the item_reason layout, one row per entry in
 * list order. getView reuses a recycled row through the ViewHolder stored in its tag. It then sets
 * the step icon, the message note, an optional user reason and a time label from the entry and its
 * position. The time label depends on both the position and the list size, so the same entry can
 * show different text once the list grows.
 */
package com.valsano.qgb.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.bean.OrderStatus;

import java.util.List;

public class OrderStatusAdapter extends BaseAdapter {
    private Context context;
    private List<OrderStatus.OrderStatusListEntity> list;

    public OrderStatusAdapter(Context mContext, List<OrderStatus.OrderStatusListEntity> mList){
        super();
        context = mContext;
        // The list is kept by reference rather than copied, so entries the caller adds later
        // appear once the adapter is told the data changed.
        list = mList;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a freshly inflated row runs findViewById; its holder is stored as the view's tag so
        // a recycled row gets it back in the else branch.
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_reason,null);
            holder=new ViewHolder();
            holder.mCreateTime=(TextView)convertView.findViewById(R.id.send_time);
            holder.mOrderStatus=(TextView)convertView.findViewById(R.id.reason_context);
            holder.mImgStatus=(ImageView)convertView.findViewById(R.id.img_staus);
            holder.mLayout=(LinearLayout)convertView.findViewById(R.id.status_layout);
            holder.mReasonInfo=(TextView)convertView.findViewById(R.id.reason_info);
            holder.mReasonInfoDesc=(TextView)convertView.findViewById(R.id.reason_info_desc);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }

        // The colour is set on every bind, so a recycled row always ends up with the same red
        // text.
        holder.mReasonInfo.setTextColor(context.getResources().getColor(R.color.text_red1));

        int count = list.size();
        Log.i("count",""+count);
        // Every row except the last gets la, and the last gets lb. With 3 entries, positions 0 and
        // 1 show la and position 2 shows lb.
        if(position<count-1){
            holder.mImgStatus.setBackgroundResource(R.drawable.la);
        }else{
            holder.mImgStatus.setBackgroundResource(R.drawable.lb);
        }

        Log.i("Status",""+list.get(position).getStatus());
        //判断是否是原因状态
        if(!"".equals(list.get(position).getUserReason())){
            holder.mReasonInfo.setVisibility(View.VISIBLE);
            holder.mOrderStatus.setText(list.get(position).getMsgNote());
            holder.mReasonInfoDesc.setVisibility(View.VISIBLE);
            holder.mReasonInfoDesc.setText(list.get(position).getUserReason());
        }else{
            holder.mReasonInfo.setVisibility(View.GONE);
            holder.mReasonInfoDesc.setVisibility(View.GONE);
            holder.mOrderStatus.setText(list.get(position).getMsgNote());
        }

        holder.mCreateTime.setTextColor(context.getResources().getColor(R.color.text_red1));

        // Position 2 always shows the fixed final label. Position 1 shows its create date only
        // when the list holds at least 3 entries, and the waiting label otherwise. With 2 entries,
        // row 1 reads 等待对方确认; with 3, it reads its date.
        if(position==2){
            holder.mCreateTime.setText("最终状态");
        }else if(position==1){
            if(getCount()>=3){
                holder.mCreateTime.setText(list.get(position).getCreateDate());
            }else{
                holder.mCreateTime.setText("等待对方确认");
            }
        }else{
            holder.mCreateTime.setText(list.get(position).getCreateDate());
        }
        return convertView;
    }
    /**
     * Caches the child views of one inflated row so that rebinding skips the view lookups.
     */
    public class ViewHolder {
        private TextView mCreateTime;
        private TextView mOrderStatus;
        private ImageView mImgStatus;
        private LinearLayout mLayout;
        private TextView mReasonInfo,mReasonInfoDesc;
    }
}
