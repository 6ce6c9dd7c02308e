/*
 * Feeds a list of notice items to an Android list view. Each row is inflated once, its child views
 * are cached in a ViewHolder stored as the row's tag, and a reused row only has its title and icon
 * rebound. The icon is picked from the item's add type: codes 11 to 14 each have an image, and
 * anything else falls back to the same image as 11. The nested listener classes turn a click into
 * a call that carries the row position, which they read from the clicked view's tag.
 */
package com.valsano.qgb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.bean.MyNoticeBean;
import com.valsano.qgb.myview.CircleImageView;

import java.util.List;

public class MyNoticeAdapterDsh extends BaseAdapter {


    /**
     * The caller's list is kept by reference and read directly by getCount and getView, so the
     * caller's later edits show up only after notifyDataSetChanged.
     */
    public List<MyNoticeBean.msgListItem> mSteelOrderList;
    private MyClickListener2 mListener2;
    private MyClickListener1 mListener;


    private Context mCtx;


    public MyNoticeAdapterDsh(Context ctx, List<MyNoticeBean.msgListItem> MsgList, MyClickListener1 listener) {
        this.mCtx = ctx;
        this.mSteelOrderList = MsgList;
        this.mListener = listener;
    }


    /**
     * The row id is simply the position, so ids are not stable when items are inserted or removed.
     */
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
     * A null convertView means a new row, so the layout is inflated and its views are looked up
     * once. Otherwise the holder comes back from the tag. A reused row still shows the state of
     * its last item, so every branch below must set both the icon and the button visibility.
     */
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = View.inflate(mCtx, R.layout.buyer_wodetongzhi_item, null);
            holder = new ViewHolder();

            holder.order_status = (TextView) convertView.findViewById(R.id.order_status);
            holder.cgcype = (ImageView) convertView.findViewById(R.id.cgcype);
            holder.send_time = (TextView) convertView.findViewById(R.id.send_time);
            holder.icon_user = (CircleImageView) convertView.findViewById(R.id.icon_user);
            holder.rob_user = (Button) convertView.findViewById(R.id.rob_user);
            holder.relative_layout = (RelativeLayout) convertView.findViewById(R.id.relative_layout);
            holder.cexiao = (TextView) convertView.findViewById(R.id.cexiao);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        holder.order_status.setText(mSteelOrderList.get(position).getViewTitle());

        int addType = mSteelOrderList.get(position).getAddType();

        // For example, addType 12 shows the microphone-style icon. A value outside 11 to 14, such
        // as 0, reaches the final else and gets the same icon as 11. The button is hidden in every
        // case.
        if (11 == (addType)) {
            holder.icon_user.setImageResource(R.drawable.yijian_down11);
            holder.rob_user.setVisibility(View.GONE);

        } else if (12 == (addType)) {
            holder.icon_user.setImageResource(R.drawable.mic_down11);
            holder.rob_user.setVisibility(View.GONE);

        } else if (13 == (addType)) {
            holder.icon_user.setImageResource(R.drawable.xiannji_down11);

            holder.rob_user.setVisibility(View.GONE);
        } else if (14 == (addType)) {
            holder.icon_user.setImageResource(R.drawable.write_down11);
            holder.rob_user.setVisibility(View.GONE);

        } else {

            holder.icon_user.setImageResource(R.drawable.yijian_down11);
            holder.rob_user.setVisibility(View.GONE);

        }

        return convertView;
    }


    /**
     * Turns a click into myOnClick(position, view). The clicked view's tag must be an Integer: any
     * other type fails the cast, and a null tag throws a NullPointerException when it is unboxed.
     */
    public abstract static class MyClickListener1 implements View.OnClickListener {
        public abstract void myOnClick(int position, View v);

        public void onClick(View v) {
            myOnClick((Integer) v.getTag(), v);
        }

    }

    /**
     * Has the same shape and tag requirement as MyClickListener1, so a caller can tell two kinds
     * of click apart by class.
     */
    public abstract static class MyClickListener2 implements View.OnClickListener {
        public abstract void myOnClick(int position, View v);

        public void onClick(View v) {
            myOnClick((Integer) v.getTag(), v);
        }

    }


    /**
     * Caches the child views of one inflated row, so findViewById runs only when a row is first
     * created.
     */
    public class ViewHolder {

        private TextView order_status;
        private ImageView cgcype;
        private CircleImageView icon_user;
        private TextView send_time;
        private Button rob_user;
        private TextView cexiao;

        private RelativeLayout relative_layout;


    }

}
