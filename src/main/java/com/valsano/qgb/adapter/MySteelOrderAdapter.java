/*
 * Shows myOrderList.MsgListEntity records as rows inflated from steel_order_item1, reusing
 * recycled rows through a ViewHolder kept in each row's tag. For the record at the given position,
 * getView fills the name, GGId, tonnage, stock, a rounded price and a masked phone number. It then
 * attaches the caller's listener to the check button, with the position as the button's tag.
 * MyClickListener turns a click back into that position for the caller.
 */
package com.valsano.qgb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.bean.myOrderList;

import java.util.List;

public class MySteelOrderAdapter extends BaseAdapter {
    private Context mCtx;
    private MyClickListener mListener;
    /**
     * The caller's list, kept by reference; count, items and rows all come from it.
     */
    public List<myOrderList.MsgListEntity> mySteelOrder;

    public MySteelOrderAdapter(Context ctx, List<myOrderList.MsgListEntity> MySteelOrder, MyClickListener l) {
        mCtx = ctx;
        mySteelOrder = MySteelOrder;
        mListener = l;
    }


    @Override
    public int getCount() {
        return mySteelOrder.size();
    }

    @Override
    public Object getItem(int i) {
        return mySteelOrder.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        final ViewHolder vh;
        // Inflating and looking up children only when no recycled row is offered keeps
        // findViewById off the path for reused rows.
        if (view == null) {
            view = View.inflate(mCtx, R.layout.steel_order_item1, null);
            vh = new ViewHolder();

            vh.mSendTime = (TextView) view.findViewById(R.id.send_time);
            vh.mSteelName = (TextView) view.findViewById(R.id.buyer_order_name);
            vh.mSteelGg = (TextView) view.findViewById(R.id.buyer_gg);
            vh.mSteelTon = (TextView) view.findViewById(R.id.buyer_ton);
            vh.mSteelAdress = (TextView) view.findViewById(R.id.buyer_stock);
            vh.mSteelPrice = (TextView) view.findViewById(R.id.buyer_price);
            vh.mQiangdan = (Button) view.findViewById(R.id.check);
            vh.mIconSaler= (ImageView) view.findViewById(R.id.icon_saler);
            vh.mSalerName= (TextView) view.findViewById(R.id.saler_name);
            vh.mSalerPhone= (TextView) view.findViewById(R.id.saler_phone);
            vh.mSalerAdress= (TextView) view.findViewById(R.id.saler_address);
            vh.mSalerDistance=(TextView) view.findViewById(R.id.saler_distance);
            view.setTag(vh);


        } else {
            vh = (ViewHolder) view.getTag();

        }
        // Appending "" turns the value into a string, including "null" for a null value. The
        // masking below keeps the first three characters and everything from index 7. For example,
        // 12345678901 becomes 123****8901. A value shorter than seven characters is shown as empty.
        String phone=mySteelOrder.get(i).getMemPhone()+"";
        // mask the middle four digits of the phone number
        String maskedPhone = phone.length() >= 7 ? phone.substring(0, 3) + "****" + phone.substring(7, phone.length()) : "";
        vh.mSalerPhone.setText(maskedPhone);
        vh.mSteelName.setText(mySteelOrder.get(i).getPMName()+"-"+mySteelOrder.get(i).getCZName());
        vh.mSteelGg.setText(mySteelOrder.get(i).getGGId());
        vh.mSteelTon.setText(mySteelOrder.get(i).getTon()+"");
        vh.mSteelAdress.setText(mySteelOrder.get(i).getStock());
        // Math.round brings the price to the nearest whole value before display, so 3456.5 shows
        // as 3457 and 3456.4 as 3456.
        vh.mSteelPrice.setText(Math.round(mySteelOrder.get(i).getPrice())+"");

        vh.mSteelTon.setText(mySteelOrder.get(i).getTon()+"");

        // The position tag is written on each bind because the button may come from a recycled row
        // that showed another position.
        vh.mQiangdan.setOnClickListener(mListener);
        vh.mQiangdan.setTag(i);
        return view;
    }
    /**
     * Per-row cache of child views, stored as the row's tag.
     */
    public class ViewHolder {
        private TextView  mSteelName;
        private TextView  mSteelTon;
        private TextView  mSteelAdress;
        private TextView  mSteelPrice;
        private TextView  mSendTime;
        private TextView  mSteelGg;

        private ImageView mIconSaler;
        private TextView  mSalerName;
        private TextView  mSalerPhone;
        private TextView  mSalerAdress;
        private TextView  mSalerDistance;

        private Button mQiangdan;

    }

    /**
     * Extends MyOrderListAdapter.MyClickListener and redeclares myOnClick as abstract, so a
     * subclass still has to supply it. onClick unpacks the Integer position that getView stored in
     * the button tag.
     */
    public abstract static class MyClickListener extends MyOrderListAdapter.MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            myOnClick((Integer) view.getTag(), view);
        }

        @Override
        public abstract void myOnClick(int position, View v);
    }
}
