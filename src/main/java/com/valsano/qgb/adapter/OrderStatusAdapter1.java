/*
 * Renders order status entries into item_reason rows, the same way as OrderStatusAdapter but with
 * orange step icons and without forcing red text colours. Each getView call reuses a recycled row
 * via its tagged ViewHolder. It picks the icon by whether the row is last, shows or hides the
 * reason views by the entry's user reason, and picks the time label from the position and the list
 * size.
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

public class OrderStatusAdapter1 extends BaseAdapter {
    private Context context;
    private List<OrderStatus.OrderStatusListEntity> list;

    public OrderStatusAdapter1(Context mContext, List<OrderStatus.OrderStatusListEntity> mList){
        super();
        context = mContext;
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
        // A new row is inflated and its views are looked up once. The holder is then kept in the
        // row's tag for later reuse.
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_reason,null);
            holder=new ViewHolder();
            holder.mCreateTime=(TextView)convertView.findViewById(R.id.send_time);
            holder.mOrderStatus=(TextView)convertView.findViewById(R.id.reason_context);
            holder.mImgStatus=(ImageView)convertView.findViewById(R.id.img_staus);
            holder.mReasonInfo=(TextView)convertView.findViewById(R.id.reason_info);
            holder.mReasonInfoDesc=(TextView)convertView.findViewById(R.id.reason_info_desc);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        int count = list.size();
        Log.i("count",""+count);
        // All rows but the last use la_orange, and the last row uses lb_orange. For a list of 2,
        // row 0 gets la_orange and row 1 gets lb_orange.
        if(position<count-1){
            holder.mImgStatus.setBackgroundResource(R.drawable.la_orange);
        }else{
            holder.mImgStatus.setBackgroundResource(R.drawable.lb_orange);
        }

        Log.i("Status",""+list.get(position).getStatus());
        //判断是否是原因状态
        if(!list.get(position).getUserReason().equals("")){
            holder.mReasonInfo.setVisibility(View.VISIBLE);
            holder.mReasonInfoDesc.setVisibility(View.VISIBLE);
            holder.mOrderStatus.setText(list.get(position).getMsgNote());
            holder.mReasonInfoDesc.setText(list.get(position).getUserReason());
        }else{
            holder.mReasonInfo.setVisibility(View.GONE);
            holder.mReasonInfoDesc.setVisibility(View.GONE);
            holder.mOrderStatus.setText(list.get(position).getMsgNote());
        }
        // Position 2 gets the fixed final label. Position 1 shows the waiting label unless there
        // are 3 or more entries, in which case it shows the create date. Position 0 and positions
        // from 3 up always show the date.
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
     * Holds the child views found when a row is first inflated.
     */
    public class ViewHolder {
        private TextView mCreateTime;
        private TextView mOrderStatus;
        private ImageView mImgStatus;
        private LinearLayout mLayout;
        private TextView mReasonInfo,mReasonInfoDesc;
    }
}
