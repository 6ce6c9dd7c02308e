/*
 * Binds QuotedPriceBean.msgListItem records to rows inflated from buyer_baohuojiezhi_item. getView
 * reuses a recycled row through the ViewHolder kept in its tag and fills the texts for the record
 * at that position. It then picks a source label from addType and a badge from cgType, and colors
 * parts of the time-left text red. Each row has two buttons that share the caller's listeners.
 * Every bind writes the row position into those button tags, so MyClickListener1 and
 * MyClickListener2 can report it.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.bean.QuotedPriceBean;

import java.util.List;

public class MyOrderListAdapter2 extends BaseAdapter {
    private Context mCtx;
    private MyClickListener1 mListener;
    /**
     * The caller's list itself, not a copy; getCount, getItem and getView all read it.
     */
    public List<QuotedPriceBean.msgListItem> mSteelOrderList;
    private MyClickListener2 mListener2;

    /**
     * l is attached to every row's revocation button and l2 to its rob_user button.
     */
    public MyOrderListAdapter2(Context ctx, List<QuotedPriceBean.msgListItem> MsgList,MyClickListener1 l
            ,MyClickListener2 l2) {
        mCtx = ctx;
        mSteelOrderList = MsgList;
        mListener=l;
        mListener2=l2;
    }

    @Override
    public int getCount() {
        return mSteelOrderList.size();
    }

    @Override
    public Object getItem(int i) {
        return mSteelOrderList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        final ViewHolder vh;
        // Only a null view needs inflating and child lookups. A recycled row returns its holder
        // from the tag, so each field below is rewritten on every bind or it would keep the
        // earlier record's value.
        if (view == null) {
            view = View.inflate(mCtx, R.layout.buyer_baohuojiezhi_item, null);
            vh = new ViewHolder();
            vh.mSteelName=(TextView) view.findViewById(R.id.buyer_order_name);
            vh.mSteelTon=(TextView) view.findViewById(R.id.buyer_xuqiu);
            vh.mBuyer_stock=(TextView) view.findViewById(R.id.buyer_stock);
            vh.mSteelAdress=(TextView) view.findViewById(R.id.steel_product);
            vh.mCheck=(TextView) view.findViewById(R.id.check);
            vh.mDays=(LinearLayout) view.findViewById(R.id.days);
            vh.mSendTime=(TextView) view.findViewById(R.id.order_time);
            vh.mQuoted_price=(LinearLayout) view.findViewById(R.id.quoted_price);
            vh.mOrder_number=(TextView) view.findViewById(R.id.order_number);
            vh.mQiangdan = (Button) view.findViewById(R.id.rob_user);
            vh.mRevocation = (Button) view.findViewById(R.id.revocation);
            vh.order_status = (TextView) view.findViewById(R.id.order_status);
            vh.cgcype = (ImageView) view.findViewById(R.id.cgcype);
            vh.send_time= (TextView) view.findViewById(R.id.send_time);
            vh.unit= (TextView) view.findViewById(R.id.unit);
            view.setTag(vh);



        } else {
            vh = (ViewHolder) view.getTag();
        }

        vh.mSteelName.setText(mSteelOrderList.get(i).getPMName()+"-"+mSteelOrderList.get(i).getCZName());
        vh.mSteelTon.setText(mSteelOrderList.get(i).getGGId() + "    " + mSteelOrderList.get(i).getTon());
        vh.mOrder_number.setText(mSteelOrderList.get(i).getBaojiaNum()+"");
        vh.unit.setText(mSteelOrderList.get(i).getUnit());
        vh.mBuyer_stock.setText(mSteelOrderList.get(i).getDeliveryArea());
        vh.mSteelAdress.setText(mSteelOrderList.get(i).getProductArea());
        // The tag is rewritten on each bind because a recycled button may still carry the position
        // of the row it showed before.
        vh.mRevocation.setOnClickListener(mListener);
        vh.mRevocation.setTag(i);

        vh.mQiangdan.setOnClickListener(mListener2);
        vh.mQiangdan.setTag(i);
        // Values 11 to 14 pick one of four labels; any other value, 0 included, gets the same
        // label as 11.
        int addType = (mSteelOrderList.get(i).getAddType());
        if (11==(addType)) {
            vh.order_status.setText("来自一键找货");
        }else  if (12==(addType)) {
            vh.order_status.setText("来自语音找货");
        }else  if (13==(addType)) {
            vh.order_status.setText("来自图片找货");
        }else  if (14==(addType)) {
            vh.order_status.setText("来自详细找货");
        }else{
            vh.order_status.setText("来自一键找货");
        }
        // Each branch sets visibility, so a recycled row that showed a badge hides it when cgType
        // is outside 1 to 3.
        int cg = mSteelOrderList.get(i).getCgType();
        if (1 == cg) {
            vh.cgcype.setVisibility(View.VISIBLE);
            vh.cgcype.setImageResource(R.drawable.changgui);
        } else if (2 == cg) {
            vh.cgcype.setVisibility(View.VISIBLE);
            vh.cgcype.setImageResource(R.drawable.jinji);
        } else if (3 == cg) {
            vh.cgcype.setVisibility(View.VISIBLE);
            vh.cgcype.setImageResource(R.drawable.zhaobiao);
        }else{
            vh.cgcype.setVisibility(View.GONE);
        }
        vh.send_time.setText(mSteelOrderList.get(i).getTimeLeft());
        // toString() on a null time-left value throws NullPointerException.
        String str=mSteelOrderList.get(i).getTimeLeft().toString();
        // Requiring at least six characters from 天 onward, counting 天 itself, keeps the last span
        // end, i1+6, within the string. Example: with 天 at index 2 in a nine-character string, red
        // covers indexes 0 to 1, 3 to 4 and 6 to 7, leaving 2, 5 and 8 uncolored.
        if(!TextUtils.isEmpty(str) && str.indexOf("天") >= 0 && str.indexOf("天") + 6 <= str.length()){
            SpannableStringBuilder style=new SpannableStringBuilder(str);

            int i1 = str.indexOf("天");
            style.setSpan(new ForegroundColorSpan(Color.RED), 0, i1,
                          Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            style.setSpan(new ForegroundColorSpan(Color.RED), i1+1, i1+3,
                          Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//设置指定位置textview的前景色为红色

            style.setSpan(new ForegroundColorSpan(Color.RED), i1+4, i1+6,
                          Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            vh.send_time.setText(style);
        }

        return view;
    }
    public abstract static class MyClickListener2 implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The cast expects the Integer position set by getView; another tag type throws
            // ClassCastException and a missing tag throws NullPointerException on unboxing.
            myOnClick((Integer) view.getTag(), view);
        }

        public abstract void myOnClick(int position, View v);
    }

    public abstract static class MyClickListener1 implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            myOnClick((Integer) view.getTag(), view);
        }

        public abstract void myOnClick(int position, View v);
    }
    /**
     * Caches one row's child views so a recycled row skips findViewById.
     */
    public class ViewHolder {
        private TextView mSteelName;
        private TextView mSteelTon;
        private TextView mBuyer_stock;
        private TextView mSteelAdress;
        private TextView mCheck;
        private LinearLayout mDays;
        private TextView mSendTime;
        private LinearLayout mQuoted_price;
        private TextView mOrder_number;
        private Button mQiangdan,mRevocation;
        private ImageView select_cg;
        private TextView order_status;
        private ImageView cgcype;
        private TextView send_time;
        private TextView unit;
    }
}
