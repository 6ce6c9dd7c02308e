/*
 * Renders QuotedPriceBean.msgListItem records into recycled buyer_zhz_item rows. addType maps to
 * an origin label, cgType to an icon, and curBaoJiaNum to which of two buttons is visible. The
 * remaining-time text gets red spans on its number groups when it has the expected shape. Two
 * listener types each read the row position from the clicked button's tag, one for the rob_user
 * button and one for the revocation button. The three-argument constructor leaves the second
 * listener null.
 */
package com.valsano.qgb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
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

public class MyOrderListAdapter1 extends BaseAdapter{

	private Context mCtx;
	public List<QuotedPriceBean.msgListItem> mSteelOrderList;
	private MyClickListener1 mListener;
    /**
     * Set only by the four-argument constructor; getView attaches it to the rob_user button.
     */
    private MyClickListener2 mListener2;

	public MyOrderListAdapter1(Context ctx, List<QuotedPriceBean.msgListItem> MsgList, MyClickListener1 listener) {
		this.mCtx = ctx;
		this.mSteelOrderList = MsgList;
		this.mListener = listener;
	}

	public MyOrderListAdapter1(Context ctx, List<QuotedPriceBean.msgListItem> MsgList, MyClickListener1 listener,MyClickListener2 listener2) {
		this.mCtx = ctx;
		this.mSteelOrderList = MsgList;
		this.mListener = listener;
		this.mListener2 = listener2;
	}

	public class ViewHolder {
		private TextView mSteelName;
		private TextView mSteelTon;
		private TextView mBuyer_stock;
		private TextView mSteelAdress;//货源

		private TextView mCheck;
		private LinearLayout mQuoted_price;
		private LinearLayout mDays;
		private TextView mOrder_number;
		private TextView mSendTime;
		private Button mQiangdan;
		private Button mRevocation;
		private TextView order_status;
		private ImageView cgcype;
		private TextView send_time; //距离到期时间
		private TextView unit;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mCtx, R.layout.buyer_zhz_item, null);
			holder = new ViewHolder();
			holder.mSteelName = (TextView) convertView.findViewById(R.id.buyer_order_name);
			holder.mSteelTon = (TextView) convertView.findViewById(R.id.buyer_xuqiu);
			holder.mBuyer_stock = (TextView) convertView.findViewById(R.id.buyer_stock);
			holder.mSteelAdress = (TextView) convertView.findViewById(R.id.steel_product);
			holder.mCheck = (TextView) convertView.findViewById(R.id.check);
			holder.mDays = (LinearLayout) convertView.findViewById(R.id.days);
			holder.mSendTime = (TextView) convertView.findViewById(R.id.order_time);
			holder.mQuoted_price = (LinearLayout) convertView.findViewById(R.id.quoted_price);
			holder.mOrder_number = (TextView) convertView.findViewById(R.id.order_number);
			holder.mQiangdan = (Button) convertView.findViewById(R.id.rob_user);
			holder.mRevocation = (Button) convertView.findViewById(R.id.revocation);
			holder.order_status = (TextView) convertView.findViewById(R.id.order_status);
			holder.cgcype = (ImageView) convertView.findViewById(R.id.cgcype);
			holder.send_time = (TextView) convertView.findViewById(R.id.send_time);
			holder.unit = (TextView) convertView.findViewById(R.id.unit);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mSteelName.setText(mSteelOrderList.get(position).getPMName()+"-"+mSteelOrderList.get(position).getCZName());
		// Tonnage follows GGId in the same view after four spaces.
		holder.mSteelTon.setText(mSteelOrderList.get(position).getGGId()+"    "+mSteelOrderList.get(position).getTon());
		holder.mBuyer_stock.setText(mSteelOrderList.get(position).getDeliveryArea());
		holder.mSteelAdress.setText(mSteelOrderList.get(position).getProductArea());
		holder.unit.setText(mSteelOrderList.get(position).getUnit());
		int addType = mSteelOrderList.get(position).getAddType();
		// Codes 11 to 14 each pick their own origin label; any other value falls back to the label
		// used for 11.
		if(11 == addType){
			holder.order_status.setText("来自一键找货");
		}else if(12 == addType){
			holder.order_status.setText("来自语音找货");
		}else if(13 == addType){
			holder.order_status.setText("来自图片找货");
		}else if(14 == addType ){
			holder.order_status.setText("来自详细找货");
		}else{
			holder.order_status.setText("来自一键找货");
		}
		int cg = mSteelOrderList.get(position).getCgType();
		Log.d("ddd",cg+"");
		// cgType 1, 2 and 3 choose changgui, jinji and zhaobiao; any other value hides the icon,
		// which also clears one left on a recycled row.
		if(1 == cg){
			holder.cgcype.setVisibility(View.VISIBLE);
			holder.cgcype.setImageResource(R.drawable.changgui);
		}else if(2 == cg){
			holder.cgcype.setVisibility(View.VISIBLE);
			holder.cgcype.setImageResource(R.drawable.jinji);
		}else if(3 == cg){
			holder.cgcype.setVisibility(View.VISIBLE);
			holder.cgcype.setImageResource(R.drawable.zhaobiao);
		}else{
			holder.cgcype.setVisibility(View.GONE);
		}
		int baojianum =  mSteelOrderList.get(position).getCurBaoJiaNum();
		// A count of exactly 0 shows only the rob_user button; any other count shows only
		// revocation.
		if(baojianum == 0){
			holder.mQiangdan.setVisibility(View.VISIBLE);
			holder.mRevocation.setVisibility(View.GONE);
		}else{
			holder.mQiangdan.setVisibility(View.GONE);
			holder.mRevocation.setVisibility(View.VISIBLE);
		}
		// The plain text is set first and stays unless the span check below passes.
		holder.send_time.setText(mSteelOrderList.get(position).getTimeLeft());
		String str = mSteelOrderList.get(position).getTimeLeft().toString();
		// Runs only when 天 is present with at least six characters starting at it, so every span
		// end below, at most i+6, stays within the string.
		if(!TextUtils.isEmpty(str) && str.indexOf("天") >= 0 && str.indexOf("天") + 6 <= str.length()) {
			SpannableStringBuilder builder = new SpannableStringBuilder(str);
			// Worked case: for 3天05时20分, i is 1, so the spans cover 0–1 (3), 2–4 (05) and 5–7
			// (20), leaving the three unit characters uncoloured.
			int i = str.indexOf("天");
			builder.setSpan(new ForegroundColorSpan(Color.RED), 0, i, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			builder.setSpan(new ForegroundColorSpan(Color.RED),i + 1, i + 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			builder.setSpan(new ForegroundColorSpan(Color.RED),i + 4, i + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

			holder.send_time.setText(builder);
		}
		// Both buttons get their listener and their position tag on every bind, so a recycled row
		// reports its current position.
		holder.mQiangdan.setOnClickListener(mListener2);
		holder.mRevocation.setOnClickListener(mListener);
		holder.mRevocation.setTag(position);
		holder.mQiangdan.setTag(position);
		return convertView;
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
		return position;
	}
	public  static abstract class MyClickListener1 implements View.OnClickListener {
		/**
		 * 基类的onClick方法
		 */
		@Override
		public void onClick(View v) {
			// Requires the clicked view's tag to be the Integer position written by getView.
			myOnClick((Integer) v.getTag(), v);
		}
		public abstract void myOnClick(int position, View v);
	}
	public  static abstract class MyClickListener2 implements View.OnClickListener {
		/**
		 * 基类的onClick方法
		 */
		@Override
		public void onClick(View v) {
			// Requires the clicked view's tag to be the Integer position written by getView.
			myOnClick((Integer) v.getTag(), v);
		}
		public abstract void myOnClick(int position, View v);
	}
}
