/*
 * Binds QuotedPriceBean.msgListItem records to rows inflated from my_saler_order_item. Child views
 * are cached in a ViewHolder set as the row tag, so recycled rows are refilled without new
 * lookups. getView fills the name, GGId with rounded tonnage, count, unit, areas and time-left
 * text, reddens parts of that text around 天, and sets a cgType badge. The revocation_chakan button
 * gets the caller's MyClickListener with the row position in its tag, and the listener passes that
 * position back on click.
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

public class MyUserListAdapter1  extends BaseAdapter {
    private Context mCtx;
    private MyClickListener mListener;
    /**
     * Caller's list, kept by reference and read on every count, item and bind call.
     */
    public List<QuotedPriceBean.msgListItem> mSteelOrderList;

    public MyUserListAdapter1(Context ctx, List<QuotedPriceBean.msgListItem> MsgList, MyClickListener l) {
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
        // Without a recycled row, inflate a new one and record its children; a recycled row
        // already carries its holder in the tag.
        if (view == null) {
            view = View.inflate(mCtx, R.layout.my_saler_order_item, null);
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
            vh.mRevocation = (Button) view.findViewById(R.id.revocation_chakan);
            vh.unit= (TextView) view.findViewById(R.id.unit);
            vh.cgcype= (ImageView) view.findViewById(R.id.status_type);
            view.setTag(vh);



        } else {
            vh = (ViewHolder) view.getTag();
        }


        vh.mSteelName.setText(mSteelOrderList.get(i).getPMName()+"-"+mSteelOrderList.get(i).getCZName());
        // Math.round turns the tonnage into a whole number, so 12.5 shows as 13 and 12.4 as 12.
        vh.mSteelTon.setText(mSteelOrderList.get(i).getGGId() + "  " + Math.round(mSteelOrderList.get(i).getTon()));
        vh.mOrder_number.setText(mSteelOrderList.get(i).getBaojiaNum()+"");
        // Plain text first. A value with 天 and enough characters after it is replaced below with the colored version.
        vh.mSendTime.setText(mSteelOrderList.get(i).getTimeLeft());
        vh.unit.setText(mSteelOrderList.get(i).getUnit());
        // toString() on a null time-left value throws NullPointerException.
        String str=mSteelOrderList.get(i).getTimeLeft().toString();
        // str.length() >= i1 + 6 keeps the last span end inside the string. For example, with 天 at
        // index 0 in a six-character string, the first span is empty, and red covers indexes 1 to
        // 2 and 4 to 5.
        if(!TextUtils.isEmpty(str) && str.indexOf("天") >= 0 && str.length() >= str.indexOf("天") + 6){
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

       // cgType 1, 2 and 3 select one drawable each for status_type.
       int cgtype= mSteelOrderList.get(i).getCgType();
        if (1==cgtype) {
            vh.cgcype.setImageResource(R.drawable.changgui);
        }else  if (2==cgtype) {
            vh.cgcype.setImageResource(R.drawable.jinji);
        }else  if (3==cgtype) {
            vh.cgcype.setImageResource(R.drawable.zhaobiao);
        }
        // Reset on every bind: the tag must hold this row's position, not that of the row the
        // recycled button showed before.
        vh.mRevocation.setOnClickListener(mListener);
        vh.mRevocation.setTag(i);

        return view;
    }

    public abstract static class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Reads back the Integer position from the tag; any other tag type throws
            // ClassCastException, and a missing tag throws NullPointerException on unboxing.
            myOnClick((Integer) view.getTag(), view);
        }

        public abstract void myOnClick(int position, View v);
    }


    /**
     * One row's cached child views, shared with the row through its tag.
     */
    public class ViewHolder {
        private TextView mSteelName;
        private TextView mSteelTon;
        private TextView mBuyer_stock;
        private TextView mSteelAdress;
        private TextView mCheck;
        private LinearLayout mDays;
        private TextView mSendTime,unit;
        private LinearLayout mQuoted_price;
        private TextView mOrder_number;
        private Button mQiangdan,mRevocation;
        private ImageView select_cg,cgcype;

    }
}
