/*
 * Shows the user's find-goods requests as list rows. Each row has a source label and icon chosen
 * from addType, a revoked marker, a revoke action, a purchase-type badge and the remaining time.
 * Rows reuse a ViewHolder kept in the view tag. The revoke view forwards clicks to the first
 * listener, which reads the row position from the tag that getView sets on it.
 */
package com.valsano.qgb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.bean.MyFindBean_v4_2;
import com.valsano.qgb.myview.CircleImageView;

import java.util.List;

public class MyOrderListAdapterDsh extends BaseAdapter {


    public List<MyFindBean_v4_2.msgListItem> mSteelOrderList;
    private MyClickListener2 mListener2;
    private MyClickListener1 mListener;


    private Context mCtx;


    /**
     * Sets only the first listener, leaving mListener2 null.
     */
    public MyOrderListAdapterDsh(Context ctx, List<MyFindBean_v4_2.msgListItem> MsgList, MyClickListener1 listener) {
        this.mCtx = ctx;
        this.mSteelOrderList = MsgList;
        this.mListener = listener;
    }

    /**
     * Same as the three-argument form, but also stores a second listener.
     */
    public MyOrderListAdapterDsh(Context ctx, List<MyFindBean_v4_2.msgListItem> MsgList, MyClickListener1 listener, MyClickListener2 listener2) {
        this.mCtx = ctx;
        this.mSteelOrderList = MsgList;
        this.mListener = listener;
        this.mListener2 = listener2;
    }

    public long getItemId(int arg0) {
        return arg0;
    }


    public Object getItem(int position) {
        return mSteelOrderList.get(position);
    }


    public int getCount() {
        return mSteelOrderList.size();
    }


    /**
     * A new row is inflated and its holder cached. A reused row gets its holder from the tag.
     * Every field below is set in all branches, so no state carries over from a recycled item.
     */
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = View.inflate(mCtx, R.layout.buyer_dzh_item, null);
            holder = new ViewHolder();

            holder.order_status = (TextView) convertView.findViewById(R.id.order_status);
            holder.cgcype = (ImageView) convertView.findViewById(R.id.cgcype);
            holder.send_time = (TextView) convertView.findViewById(R.id.send_time);
            holder.icon_user = (CircleImageView) convertView.findViewById(R.id.icon_user);
            holder.revocation = (TextView) convertView.findViewById(R.id.revocation);//撤销
            holder.relative_layout = (RelativeLayout) convertView.findViewById(R.id.relative_layout);
            holder.cexiao = (TextView) convertView.findViewById(R.id.cexiao);//已经撤销
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // Source codes 11 to 15 each get their own label, and 14 and 15 share the same icon. Any
        // other value, such as 0, is shown as 11 is.
        int addType = mSteelOrderList.get(position).getAddType();

        if (11 == (addType)) {
            holder.order_status.setText("来自一键找货");
            holder.icon_user.setImageResource(R.drawable.yijian_dianji);
        } else if (12 == (addType)) {
            holder.order_status.setText("来自语音找货");
            holder.icon_user.setImageResource(R.drawable.yuyin_dianji_xiao);
        } else if (13 == (addType)) {
            holder.order_status.setText("来自图片找货");
            holder.icon_user.setImageResource(R.drawable.paizhao_dianji);
        } else if (14 == (addType)) {
            holder.order_status.setText("来自详细找货");
            holder.icon_user.setImageResource(R.drawable.txt_dianji);
        } else if (15 == (addType)) {
            holder.order_status.setText("来自文本找货");
            holder.icon_user.setImageResource(R.drawable.txt_dianji);
        } else {
            holder.order_status.setText("来自一键找货");
            holder.icon_user.setImageResource(R.drawable.yijian_dianji);
        }
        // Only 1 shows the revoked marker. INVISIBLE still reserves its space, so the layout does
        // not shift between rows.
        int ce = mSteelOrderList.get(position).getIsCheXiao();

        if (1 == ce) {
            holder.cexiao.setVisibility(View.VISIBLE);
        } else {
            holder.cexiao.setVisibility(View.INVISIBLE);
        }

        // The Boolean is unboxed by the if, so a null value throws a NullPointerException here.
        Boolean isNoticeContact = mSteelOrderList.get(position).getIsNoticeContact();

        if (isNoticeContact) {
            holder.revocation.setVisibility(View.VISIBLE);
        } else {
            holder.revocation.setVisibility(View.INVISIBLE);
        }
        // Type 1 sets an image but hides the badge, so it shows nothing. Types 2 and 3 show their
        // badges, and any other value hides the badge without changing its image.
        int cg = mSteelOrderList.get(position).getCgType();

        if (1 == cg) {
            holder.cgcype.setVisibility(View.GONE);
            holder.cgcype.setImageResource(R.drawable.changgui);
        } else if (2 == cg) {
            holder.cgcype.setVisibility(View.VISIBLE);
            holder.cgcype.setImageResource(R.drawable.jinji);
        } else if (3 == cg) {
            holder.cgcype.setVisibility(View.VISIBLE);
            holder.cgcype.setImageResource(R.drawable.zhaobiao);
        } else {
            holder.cgcype.setVisibility(View.GONE);
        }
        holder.send_time.setText(mSteelOrderList.get(position).getTimeLeft());
        // The listener and the position tag are set on every bind, so a click on a recycled row
        // reports the row's current position.
        holder.revocation.setOnClickListener(mListener);
        holder.revocation.setTag(position);
        return convertView;
    }


    /**
     * Reads the Integer tag set in getView and passes it to myOnClick with the clicked view.
     */
    public abstract static class MyClickListener1 implements View.OnClickListener {
        public abstract void myOnClick(int position, View v);

        public void onClick(View v) {
            myOnClick((Integer) v.getTag(), v);
        }

    }

    public abstract static class MyClickListener2 implements View.OnClickListener {
        public abstract void myOnClick(int position, View v);

        public void onClick(View v) {
            myOnClick((Integer) v.getTag(), v);
        }

    }


    /**
     * Holds the views of one row. The fields are private but reachable here because ViewHolder is
     * an inner class.
     */
    public class ViewHolder {

        private TextView order_status;
        private ImageView cgcype;
        private CircleImageView icon_user;
        private TextView send_time;
        private ImageView rob_user;
        private TextView revocation;//撤销
        private TextView cexiao;


        private RelativeLayout relative_layout;


    }

}
