/*
 * Lists myOrderList.MsgListEntity records in rows inflated from saler_order_item1, reusing
 * recycled rows through a ViewHolder kept in each row's tag. getView fills the creation date,
 * name, GGId, stock and tonnage. It wires the qiangdan button to the caller's listener with the
 * row position as its tag, and sets the select_cg badge from the record's status. MyClickListener
 * converts a click back into that position.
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

public class MyUserOrderAdapter extends BaseAdapter {
    private Context mCtx;
    private MyClickListener mListener;
    /**
     * Held by reference; getCount, getItem and getView all read the caller's list.
     */
    public List<myOrderList.MsgListEntity> mySteelOrder;

    public MyUserOrderAdapter(Context ctx, List<myOrderList.MsgListEntity> MySteelOrder, MyClickListener l) {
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
        // New rows are inflated and their children looked up once; recycled rows return their
        // holder through getTag.
        if (view == null) {
            view = View.inflate(mCtx, R.layout.saler_order_item1, null);
            vh = new ViewHolder();

            vh.mSendTime = (TextView) view.findViewById(R.id.send_time);
            vh.mSteelName = (TextView) view.findViewById(R.id.steel_name);
            vh.mSteelGg = (TextView) view.findViewById(R.id.steel_gg);
            vh.mSteelTon = (TextView) view.findViewById(R.id.steel_ton);
            vh.mSteelAdress = (TextView) view.findViewById(R.id.steel_address);
            vh.mQiangdan = (Button) view.findViewById(R.id.qiangdan);
            vh.select_cg = (ImageView) view.findViewById(R.id.select_cg);
            view.setTag(vh);

        } else {
            vh = (ViewHolder) view.getTag();
        }
        vh.mSendTime.setText(mySteelOrder.get(i).getCreateDate());
        vh.mSteelName.setText(mySteelOrder.get(i).getPMName() + "-" + mySteelOrder.get(i).getCZName());
        vh.mSteelGg.setText(mySteelOrder.get(i).getGGId());
        vh.mSteelAdress.setText(mySteelOrder.get(i).getStock());
        vh.mSteelTon.setText(mySteelOrder.get(i).getTon() + "");
        vh.mQiangdan.setOnClickListener(mListener);
        // Written on every bind, since a recycled button would still carry the position of the row
        // it last showed.
        vh.mQiangdan.setTag(i);
        int status = mySteelOrder.get(i).getStatus();
        // 5, 40 and 42 show one badge, 41 shows another, and unlisted statuses hide it. The listed
        // statuses from 1 to 32 hide select_cg as well.
        switch (status) {
            // These four cases have no statements of their own and fall through to the GONE branch
            // after case 32.
            case 1:
            case 10:
            case 30:
            case 31:

            case 20:
            case 21:
            case 22:
            case 32:
                vh.select_cg.setVisibility(View.GONE);
                break;
            case 5:
            case 40:
            case 42:
                vh.select_cg.setVisibility(View.VISIBLE);
                // The badge is set as the view background rather than its image source.
                vh.select_cg.setBackgroundResource(R.drawable.jjsb1);
                break;
            case 41:
                vh.select_cg.setVisibility(View.VISIBLE);
                vh.select_cg.setBackgroundResource(R.drawable.jjcg1);
                break;
            default:
                vh.select_cg.setVisibility(View.GONE);
                break;


        }

        return view;

    }

    public abstract static class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The Integer tag written in getView is unboxed here; any other tag fails with
            // ClassCastException, a missing one with NullPointerException.
            myOnClick((Integer) view.getTag(), view);
        }

        public abstract void myOnClick(int position, View v);


    }


    /**
     * Cached child views for one row, stored as the row's tag.
     */
    public class ViewHolder {
        private TextView  mSteelName;
        private TextView  mSteelTon;
        private TextView  mSteelAdress;
        private TextView  mSendTime;
        private TextView  mSteelGg;
        private Button mQiangdan;
        private ImageView select_cg;

    }
}
