/*
 * Lists MyMessageBean.msgListItem records in rows inflated from buyer_mymessage_item, with child
 * views cached in a ViewHolder kept on the row's tag. Each bind sets the title and body text,
 * picks the icon from the message type, and shows the red dot only for unread messages. The list
 * is a public field held by reference, so a caller that changes it must call notifyDataSetChanged
 * itself. The listener classes map a click to a position by reading the clicked view's Integer
 * tag.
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
import com.valsano.qgb.bean.MyMessageBean;
import com.valsano.qgb.myview.CircleImageView;

import java.util.List;

public class MyMessageAdapterDsh extends BaseAdapter{

	private Context mCtx;
	private MyClickListener1 mListener;
	private MyClickListener2 mListener2;
	
	/**
	 * Public and shared with the caller; getCount and getView read it directly on every layout
	 * pass.
	 */
	public List<MyMessageBean.msgListItem> mSteelOrderList;
	
	public MyMessageAdapterDsh(Context ctx,List<MyMessageBean.msgListItem> MsgList,MyClickListener1 listener) {
		this.mCtx=ctx;
		this.mSteelOrderList=MsgList;
		this.mListener=listener;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;
		// A new row is inflated and its views looked up once; a recycled row takes its holder from
		// the tag.
		if (convertView == null) {
			convertView =View.inflate(mCtx, R.layout.buyer_mymessage_item, null);
			vh = new ViewHolder();
			vh.order_status = (TextView) convertView.findViewById(R.id.order_status);// 标题
			vh.cgcype = (ImageView) convertView.findViewById(R.id.cgcype);
			vh.send_time = (TextView) convertView.findViewById(R.id.send_time);
			vh.icon_user = (CircleImageView)convertView.findViewById(R.id.icon_user);
			vh.rob_user = (Button)convertView.findViewById(R.id.rob_user);//抢单记录
			vh.relative_layout=(RelativeLayout)convertView.findViewById(R.id.relative_layout);//点击的条目
			vh.cexiao=(TextView)convertView.findViewById(R.id.cexiao);//删除
			vh.TempText=(TextView)convertView.findViewById(R.id.TempText);//内容
			vh.hongdian=(ImageView)convertView.findViewById(R.id.hongdian);//红点
			convertView.setTag(vh);

		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		vh.order_status.setText(mSteelOrderList.get(position).getTempTitle());
		vh.TempText.setText(mSteelOrderList.get(position).getTempText());
		
		// Types 1 and 2 each get their own icon and every other value gets the notice icon. All
		// three branches hide rob_user, so that button is hidden whatever the type.
		int msgTypeId=mSteelOrderList.get(position).getMsgTypeId();
		if (1==msgTypeId) {
			vh.icon_user.setImageResource(R.drawable.xx_baojia);//报价背景				
			vh.rob_user.setVisibility(View.GONE);
		}else if(2==msgTypeId){
			vh.icon_user.setImageResource(R.drawable.xx_caigou);//采购背景									
			vh.rob_user.setVisibility(View.GONE);
		}else {
			vh.icon_user.setImageResource(R.drawable.xx_tongzhi);//通知背景					
			vh.rob_user.setVisibility(View.GONE);
		}
		// getIsRead must not return null, because the if below unboxes this Boolean.
		Boolean isRead=mSteelOrderList.get(position).getIsRead();		
		
		// The dot is set in both cases because a recycled row may still show the state of an
		// earlier message.
		if(isRead){
			vh.hongdian.setVisibility(View.GONE);
		}else{
			vh.hongdian.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	public abstract static class MyClickListener1 implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The cast needs the clicked view to carry an Integer position tag.
			myOnClick((Integer) v.getTag(), v);
		}
		public abstract void myOnClick(int position, View v);
	}
	
	public abstract static class MyClickListener2 implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			myOnClick((Integer) v.getTag(), v);
		}
		public abstract void myOnClick(int position, View v);
	}
	@Override
	public int getCount() {

		return mSteelOrderList.size();
	}
	@Override
	public Object getItem(int position) {

		return mSteelOrderList.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The position is the id, so an id belongs to a slot in the list, not to a message.
		return position;
	}
	
	public class ViewHolder {
		private TextView TempText;// 内容
		private TextView send_time;
		private TextView order_status;// 标题
		private ImageView cgcype;
		private RelativeLayout relative_layout;// 点击的条目
		private Button rob_user;// 抢单记录
		private TextView cexiao;//删除
		private ImageView hongdian;//红点
		private CircleImageView icon_user;
	}
}
