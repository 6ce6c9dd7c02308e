/*
 * Renders QuotedPriceBean.msgListItem records into rows inflated from my_user_baojiazhong_item,
 * reusing recycled rows through a ViewHolder stored in each row's tag. For each position, getView
 * writes the name, GGId with tonnage, count, unit, areas and time-left text. It colors parts of
 * that text red when it contains 天 and picks a badge image from cgType. The single listener passed
 * in is attached to the revocation button, whose tag carries the position that MyClickListener
 * hands back.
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

public class MyUserListAdapter  extends BaseAdapter {
    private Context mCtx;
    private MyClickListener mListener;
    /**
     * The list is held by reference, not copied, and drives getCount, getItem and getView.
     */
    public List<QuotedPriceBean.msgListItem> mSteelOrderList;

    public MyUserListAdapter(Context ctx, List<QuotedPriceBean.msgListItem> MsgList,MyClickListener l) {
        mCtx = ctx;
        mSteelOrderList = MsgList;
        mListener=l;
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
        // A new row is inflated and its children looked up only when no recycled view is passed;
        // otherwise the holder comes back from the tag.
        if (view == null) {
            view = View.inflate(mCtx, R.layout.my_user_baojiazhong_item, null);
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
            vh.unit= (TextView) view.findViewById(R.id.unit);
            vh.mRevocation = (Button) view.findViewById(R.id.revocation);
            vh.cgcype = (ImageView) view.findViewById(R.id.status_type);
            view.setTag(vh);



        } else {
            vh = (ViewHolder) view.getTag();
        }

        vh.mSteelName.setText(mSteelOrderList.get(i).getPMName()+"-"+mSteelOrderList.get(i).getCZName());
        vh.mSteelTon.setText(mSteelOrderList.get(i).getGGId() + "   " + mSteelOrderList.get(i).getTon());
        vh.mOrder_number.setText(mSteelOrderList.get(i).getBaojiaNum()+"");
        // Plain text first. A value containing 天 with room for the ranges is replaced below by
        // the version with red ranges.
        vh.mSendTime.setText(mSteelOrderList.get(i).getTimeLeft()+"");
        vh.unit.setText(mSteelOrderList.get(i).getUnit());
        // Calling toString() on the getter's result throws NullPointerException when the time-left
        // value is null.
        String str=mSteelOrderList.get(i).getTimeLeft().toString();
        // Requiring at least six characters from the index of 天 onward keeps every span end, up to
        // i1+6, inside the string. For example, in a ten-character string with 天 at index 3, red
        // covers 0 to 2, 4 to 5 and 7 to 8.
        if(!TextUtils.isEmpty(str) && str.indexOf("天") >= 0 && str.indexOf("天") + 6 <= str.length()){
            SpannableStringBuilder style=new SpannableStringBuilder(str);

            int i1 = str.indexOf("天");
            style.setSpan(new ForegroundColorSpan(Color.RED), 0, i1,
                          Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            style.setSpan(new ForegroundColorSpan(Color.RED), i1+1, i1+3,
                          Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//设置指定位置textview的前景色为红色

            style.setSpan(new ForegroundColorSpan(Color.RED), i1+4, i1+6,
                          Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            vh.mSendTime.setText(style);
        }
        vh.mBuyer_stock.setText(mSteelOrderList.get(i).getDeliveryArea());
        vh.mSteelAdress.setText(mSteelOrderList.get(i).getProductArea());

        // Values 1, 2 and 3 each choose one drawable for the status_type image.
        int cgtype=mSteelOrderList.get(i).getCgType();
        if (1==cgtype) {
            vh.cgcype.setImageResource(R.drawable.changgui);
        }else  if (2==cgtype) {
            vh.cgcype.setImageResource(R.drawable.jinji);
        }else  if (3==cgtype) {
            vh.cgcype.setImageResource(R.drawable.zhaobiao);
        }
        // The position is written to the tag on every bind, since a recycled button would
        // otherwise keep the position of the row it showed earlier.
        vh.mRevocation.setOnClickListener(mListener);
        vh.mRevocation.setTag(i);

        return view;
    }

    public abstract static class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Unboxes the Integer tag set in getView; a view without that tag fails with
            // ClassCastException or NullPointerException.
            myOnClick((Integer) view.getTag(), view);
        }

        public abstract void myOnClick(int position, View v);


    }


    /**
     * Holds one row's child views so reused rows skip findViewById.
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
        private TextView unit;
        private ImageView select_cg;
        private Button mQiangdan,mRevocation;
        private ImageView cgcype;

    }

}
