/*
 * Binds quote records to rows of the activity_mybaojiabybaojia_item layout, showing name, price
 * with unit, delivery and production areas, and remark. Rows reuse recycled views through a
 * ViewHolder tag. Each row's call-phone area forwards clicks to the caller's MyClickListener,
 * which receives the row position from the view tag.
 */
package com.valsano.qgb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valsano.qgb.R;
import com.valsano.qgb.bean.GetBaojiaListByCaigouDetailIdBean.msgListItem;

import java.util.List;

public class DailQuoteAdapter3 extends BaseAdapter {


    private Context mCtx;
    public List<msgListItem> mSteelOrderItem;
    private DisplayImageOptions options;
    private MyClickListener mListener;
    private ImageLoader imageLoader;
    private String CgAttachPath;

    public DailQuoteAdapter3(Context ctx, List<msgListItem> SteelOrderItem, MyClickListener listener) {
        this.mCtx = ctx;
        this.mSteelOrderItem = SteelOrderItem;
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
        View view = null;
        ViewHolder holder = null;
        // Child views are looked up only when a row is first inflated; a recycled row takes its
        // ViewHolder back from the tag.
        if (convertView == null) {
            view = View.inflate(mCtx, R.layout.activity_mybaojiabybaojia_item, null);
            holder = new ViewHolder();

            holder.mCallPhone = (LinearLayout) view.findViewById(R.id.call_phone);

            holder.Province = (TextView) view.findViewById(R.id.Province);
            holder.caigouliang = (TextView) view.findViewById(R.id.caigouliang);
            holder.unit = (TextView) view.findViewById(R.id.unit);
            holder.fanying = (TextView) view.findViewById(R.id.fanying);
            holder.dizhi = (TextView) view.findViewById(R.id.dizhi);
            holder.changdi = (TextView) view.findViewById(R.id.changdi);
            holder.remak = (TextView) view.findViewById(R.id.remak);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // Every bound field is set on each call, so a recycled row never keeps text from its
        // previous record.
        holder.unit.setText("元/" + mSteelOrderItem.get(position).getUnit());
        holder.Province.setText(mSteelOrderItem.get(position).getName());
        // Concatenation turns the price into text; passing a number straight to setText would be
        // read as a resource id.
        holder.caigouliang.setText(mSteelOrderItem.get(position).getPrice() + "");
        holder.dizhi.setText(mSteelOrderItem.get(position).getDeliveryArea());
        holder.changdi.setText(mSteelOrderItem.get(position).getProductArea());
        holder.remak.setText(mSteelOrderItem.get(position).getRemark());

        // The same listener serves every row, and the position tag set next is how it tells rows
        // apart.
        holder.mCallPhone.setOnClickListener(mListener);
        holder.mCallPhone.setTag(position);


        return view;
    }


    public class ViewHolder {

        private TextView Province;
        private TextView caigouliang;
        private TextView unit;
        private TextView fanying;
        private TextView dizhi;
        private TextView changdi;
        private TextView remak;
        private LinearLayout mCallPhone;
    }

    /**
     * Turns a click into myOnClick with the position from the view's Integer tag, which getView
     * sets on each bound call-phone view.
     */
    public static abstract class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            myOnClick((Integer) v.getTag(), v);
        }

        public abstract void myOnClick(int position, View view);
    }


}
