/*
 * Lists purchase requests from QuotedPriceBean entries in steel_order_item rows, showing product,
 * spec and tonnage, delivery and product areas, a type icon and the time left. getView reuses rows
 * through a tagged ViewHolder. It chooses between a grab button and a quote button by whether the
 * user has already offered, and colours parts of the time-left text. Both buttons carry the row
 * position in their tag, and MyClickListener and MyClickListener1 unwrap it and send the click to
 * two separate callbacks.
 */
package com.valsano.qgb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.bean.QuotedPriceBean;
import com.valsano.qgb.myview.CircleImageView;

import java.util.List;

public class SteelUserAdapter extends BaseAdapter {
    private MyClickListener mListener;
    /**
     * Handles clicks on the quote button. The three-argument constructor leaves it null, so the
     * quote button then gets no click listener.
     */
    private MyClickListener1 tListener;
    private Context mCtx;
    public List<QuotedPriceBean.msgListItem> mSteelOrderItem;

    public SteelUserAdapter(Context ctx,
                            List<QuotedPriceBean.msgListItem> SteelOrderItem,
                            MyClickListener listener,MyClickListener1 tlistener) {
        mCtx = ctx;
        mSteelOrderItem = SteelOrderItem;
        mListener = listener;
        tListener = tlistener;
    }
    /**
     * For callers that only need the grab button callback.
     */
    public SteelUserAdapter(Context ctx,
                            List<QuotedPriceBean.msgListItem> SteelOrderItem,
                            MyClickListener listener) {
        mCtx = ctx;
        mSteelOrderItem = SteelOrderItem;
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mSteelOrderItem.size();
    }

    @Override
    public Object getItem(int position) {
        return mSteelOrderItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A fresh row is inflated and its views are looked up once. The holder is then stored
            // in the row's tag so that later calls reuse it.
            convertView = View.inflate(mCtx, R.layout.steel_order_item, null);
            holder = new ViewHolder();
            holder.mSendTime = (TextView) convertView.findViewById(R.id.order_time);

            holder.mSteelName = (TextView) convertView.findViewById(R.id.buyer_order_name);
            holder.mSteelGg = (TextView) convertView.findViewById(R.id.buyer_gg);
            holder.mSteelTon = (TextView) convertView.findViewById(R.id.buyer_xuqiu);
            holder.mBuyer_stock = (TextView) convertView.findViewById(R.id.buyer_stock);
            holder.mSteelAdress = (TextView) convertView.findViewById(R.id.steel_product);
            holder.mQiangdan = (Button) convertView.findViewById(R.id.rob_user);
            holder.mQiangcal = (Button) convertView.findViewById(R.id.rob_user_baojia);
            holder.mOrderStatus = (TextView) convertView.findViewById(R.id.order_status);
            holder.unit=(TextView)convertView.findViewById(R.id.unit);
            holder.status_type=(ImageView)convertView.findViewById(R.id.status_type);
            holder.mRelativelayout=(RelativeLayout)convertView.findViewById(R.id.relative_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //买家的信息
        holder.mSteelName.setText(mSteelOrderItem.get(position).getPMName()+"-"+mSteelOrderItem.get(position).getCZName());
        // One text field shows the spec id and the tonnage together, separated by two spaces.
        holder.mSteelTon.setText(mSteelOrderItem.get(position).getGGId()+"  "+mSteelOrderItem.get(position).getTon());
        holder.mBuyer_stock.setText(mSteelOrderItem.get(position).getDeliveryArea());
        holder.mSteelAdress.setText(mSteelOrderItem.get(position).getProductArea());
        // Concatenating with "" turns a null unit into the text "null" instead of throwing.
        holder.unit.setText(""+mSteelOrderItem.get(position).getUnit());

        int type=mSteelOrderItem.get(position).getCgType();
        // cgType 1, 2 and 3 pick the changgui, jinji and zhaobiao icons. Other values clear the icon.
        switch (type) {
            case 1:
                holder.status_type.setBackgroundResource(R.mipmap.changgui);
                break;
            case 2:
                holder.status_type.setBackgroundResource(R.mipmap.jinji);
                break;
            case 3:
                holder.status_type.setBackgroundResource(R.mipmap.zhaobiao);
                break;
            default:
                holder.status_type.setBackgroundResource(0);
                break;
        }
        //判断是否已报价
        int isIOffer=mSteelOrderItem.get(position).getIsIOffer();
        // A positive isIOffer shows only the quote button; zero or a negative value shows only the
        // grab button. Exactly one of the two is visible in each row.
        if(isIOffer>0){
            holder.mQiangdan.setVisibility(View.GONE);
            holder.mQiangcal.setVisibility(View.VISIBLE);
        }else {
            holder.mQiangcal.setVisibility(View.GONE);
            holder.mQiangdan.setVisibility(View.VISIBLE);
        }
        //显示剩余时间
        holder.mSendTime.setText(""+mSteelOrderItem.get(position).getTimeLeft());
        // toString() requires getTimeLeft() to be non-null.
        String  mSendTimeText = mSteelOrderItem.get(position).getTimeLeft().toString();
        if (!TextUtils.isEmpty(mSendTimeText) ) {  // 判断接收的字符串是否为空
            // 以"天"为基准，把剩余时间中的数字部分标成红色
            SpannableStringBuilder style = new SpannableStringBuilder(mSendTimeText);
            // Colours the fields around the first "天": the part before it, then the end-exclusive
            // ranges +1..+3 and +4..+6. For "2天03时15分", "天" is at index 1, so the red spans are
            // [0,1) "2", [2,4) "03" and [5,7) "15". Text without "天" is left uncoloured; text with it
            // must reach that index plus 6, or setSpan throws.
            int index1 = mSendTimeText.indexOf("天");
            if (index1 >= 0) {
            // EXCLUSIVE_INCLUSIVE means that text inserted at a span's end would take on its
            // colour, while text inserted at its start would not.
            style.setSpan(new ForegroundColorSpan(Color.RED), 0, index1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            int index2 = mSendTimeText.indexOf("天") + 1;
            int index3 = mSendTimeText.indexOf("天") + 3;
            style.setSpan(new ForegroundColorSpan(Color.RED), index2, index3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            int index4 = mSendTimeText.indexOf("天") + 4;
            int index5 = mSendTimeText.indexOf("天") + 6;
            style.setSpan(new ForegroundColorSpan(Color.RED), index4, index5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            holder.mSendTime.setText(style);
        }
        // Both buttons are tagged with the same position on every bind, so each listener reports
        // the row currently shown even after recycling.
        holder.mQiangdan.setOnClickListener(mListener);
        holder.mQiangcal.setOnClickListener(tListener);
        holder.mQiangdan.setTag(position);
        holder.mQiangcal.setTag(position);

        return convertView;
    }
    public class ViewHolder {

        private TextView mSendTime,mBuyer_stock;

        private TextView mSteelName;
        public TextView mBuyerDistance;
        private TextView mSteelGg;
        private TextView mSteelTon;
        private Button mQiangcal,mQiangdan;
        private CircleImageView mUserIcon;
        private TextView mBuyerName;
        private TextView mBuyerPhone;
        private TextView mBuyerAddress;
        private TextView mSteelAdress;
        private TextView mOrderStatus,unit;
        private ImageView status_type;
        private RelativeLayout mRelativelayout;
    }

    /**
     * Routes grab button clicks to myOnClick with the position from the view's tag.
     */
    public static abstract class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            myOnClick((Integer) v.getTag(), v);
        }

        public abstract void myOnClick(int postion, View v);
    }
    /**
     * Same unwrapping as MyClickListener, but it calls myOnClick1 so the quote button can be
     * handled separately.
     */
    public static abstract class MyClickListener1 implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            myOnClick1((Integer) v.getTag(), v);
        }

        public abstract void myOnClick1(int postion, View v);
    }
}
