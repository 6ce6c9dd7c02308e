/*
 * Binds a list of order items to list rows, reusing each inflated row through a ViewHolder kept as
 * the row's tag. getView sets a badge image from the cg value and one of two markers from the add
 * type. It also builds an address line and formats the remaining-time text with its numbers in
 * red. The list is shared with the caller and never copied. setData swaps the list and removeData
 * shrinks it, and each then calls notifyDataSetChanged so the list view rebinds. Two abstract
 * click listeners read a position from the clicked view's tag and pass it to a subclass.
 */
package com.valsano.qgb.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.bean.MyFindBean_v4_2.msgListItem;
import com.valsano.qgb.utils.SPUtils;

import java.util.List;

/**
 * 功能:钢材订单Adapter
 */
public class SteelListAdapter extends BaseAdapter {
	private Context mCtx;
	/**
	 * Assigned without a copy, so the adapter and whoever passed the list in see the same
	 * elements; a null list makes getCount throw.
	 */
	public List<msgListItem> mSteelOrderItem;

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
		// The id is just the position, so after removeData the items below the removed one take
		// new ids.
		return position;
	}

	public SteelListAdapter(Context ctx, List<msgListItem> SteelOrderItem) {

		mCtx = ctx;
		mSteelOrderItem = SteelOrderItem;

	}

	public void setData(List<msgListItem> MsgList) {

		mSteelOrderItem = MsgList;
		notifyDataSetChanged();

	}

	/**
	 * pos must lie in 0..size-1, or the list's remove throws before any refresh happens.
	 */
	public void removeData(int pos) {

		mSteelOrderItem.remove(pos);
		notifyDataSetChanged();

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vh;
		if (convertView == null) {
			convertView = View.inflate(mCtx, R.layout.item_steel_order, null);

			vh = new ViewHolder();
			vh.mSendTime = (TextView) convertView.findViewById(R.id.order_time);
			// Saved once per inflated row so the default color can be put back when a recycled row
			// was last drawn red for an expired order.
			vh.mSendTimeColors = vh.mSendTime.getTextColors();
			vh.mSteelName = (TextView) convertView.findViewById(R.id.buyer_order_name);
			vh.mBuyer_stock = (TextView) convertView.findViewById(R.id.buyer_stock);
			vh.status_type = (ImageView) convertView.findViewById(R.id.status_type);
			vh.ybj_ll = (ImageView) convertView.findViewById(R.id.ybj_ll);
			vh.zjbj = (ImageView) convertView.findViewById(R.id.zjbj);
			convertView.setTag(vh);

		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Every branch sets visibility because rows are recycled; 0, 1 and any value outside 2..5
		// hide the badge, while 2 to 5 each show their own drawable.
		int cg = mSteelOrderItem.get(position).getCgType();// 采购类型
		if (1 == cg || 0 == cg) {
			vh.status_type.setVisibility(View.GONE);
		} else if (2 == cg) {
			vh.status_type.setVisibility(View.VISIBLE);
			vh.status_type.setBackgroundResource(R.drawable.jinji);

		} else if (3 == cg) {
			vh.status_type.setVisibility(View.VISIBLE);
			vh.status_type.setBackgroundResource(R.drawable.zhaobiao);
		} else if (4 == cg) {
			vh.status_type.setVisibility(View.VISIBLE);
			vh.status_type.setBackgroundResource(R.drawable.itp);
		} else if (5 == cg) {
			vh.status_type.setVisibility(View.VISIBLE);
			vh.status_type.setBackgroundResource(R.drawable.jingpai);
		} else {
			vh.status_type.setVisibility(View.GONE);
		}
		// Each case leaves both markers set: 3 shows zjbj only, 4 shows ybj_ll only, and any other
		// value hides ybj_ll here and zjbj in the check just below.
		if (mSteelOrderItem.get(position).getAddType() == 3) {
			vh.zjbj.setVisibility(View.VISIBLE);
			vh.ybj_ll.setVisibility(View.GONE);

		} else if (mSteelOrderItem.get(position).getAddType() == 4) {
			vh.zjbj.setVisibility(View.GONE);
			vh.ybj_ll.setVisibility(View.VISIBLE);
		} else {
			vh.ybj_ll.setVisibility(View.GONE);
		}
		if (mSteelOrderItem.get(position).getAddType() != 3) {
			vh.zjbj.setVisibility(View.GONE);

		}
		int UserId = (Integer) SPUtils.get(mCtx, "MemberId", 0);// 当前用户的id
		int ReceiveMemberId = mSteelOrderItem.get(position).getMemberId();
		String description = mSteelOrderItem.get(position).getDescription();
		vh.mSteelName.setText(TextUtils.isEmpty(description) ? "" : description);
		String province = mSteelOrderItem.get(position).getProvince();
		String city = mSteelOrderItem.get(position).getCity();
		String addrtitle = "";
		// Only cg 5 switches the label to the source-place title; every other type uses the
		// receiving-place title.
		if (5 == cg) {
			addrtitle = "货源地:";
		} else {
			addrtitle = "收货地:";
		}
		String address = "";
		// Examples: no province and no city gives label + "未提供", city only gives label + city,
		// province only gives label + province, and both give label + province + "-" + city.
		if (TextUtils.isEmpty(province)) {
			address = addrtitle + (TextUtils.isEmpty(city) ? "未提供" : city);
		} else {
			address = addrtitle + province + (TextUtils.isEmpty(city) ? "" : "-" + city);
		}
		vh.mBuyer_stock.setText(address);
		String str = mSteelOrderItem.get(position).getTimeLeft();
		// Only this exact all-zero text is treated as expired and replaced by the red deadline
		// text; any other non-empty value is shown as a countdown.
		if ("00天00时00分".equals(str)) {
			str = "已截止";
			vh.mSendTime.setTextColor(Color.RED);
			vh.mSendTime.setText(str);
		} else if (!TextUtils.isEmpty(str)) {
			// The saved color is restored first, or a recycled row that was red would keep that
			// color.
			vh.mSendTime.setTextColor(vh.mSendTimeColors);
			String str_end = "剩余";
			str = str_end + str;
			SpannableStringBuilder stringBuilder = new SpannableStringBuilder(str);
			int indexOf = str.indexOf("天");
			// Example: "02天05时30分" becomes "剩余02天05时30分", where "天" is at index 4, so the spans
			// cover [2,4) "02", [5,7) "05" and [8,10) "30". The guard keeps the last span end
			// inside the text, which assumes two-digit hour and minute fields. Without "天" no
			// color is added.
			if (indexOf >= 0 && indexOf + 6 <= str.length()) {
			stringBuilder.setSpan(new ForegroundColorSpan(Color.RED), str_end.length(), indexOf,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			stringBuilder.setSpan(new ForegroundColorSpan(Color.RED), indexOf + 1, indexOf + 3,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			stringBuilder.setSpan(new ForegroundColorSpan(Color.RED), indexOf + 4, indexOf + 6,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			vh.mSendTime.setText(stringBuilder);
		} else {
			vh.mSendTime.setText("");
		}
		return convertView;
	}

	public class ViewHolder {
		private ImageView status_type;// 紧急；招标；itp；竞拍
		private TextView mSteelName; // 描述
		private ImageView ybj_ll;
		private ImageView zjbj;
		private TextView mSendTime; // 剩余时间
		private ColorStateList mSendTimeColors;
		private TextView mBuyer_stock;// 收货地/货源地
		
	}

	/**
	 * The clicked view's tag must be an Integer; any other tag throws ClassCastException and a
	 * null tag throws on unboxing.
	 */
	public static abstract class MyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			final int position = (Integer) v.getTag();

			myOnClick(position, v);

		}

		public abstract void myOnClick(int position, View v);

	}

	/**
	 * Same tag rule as MyClickListener, but it hands the position to myOnClick1.
	 */
	public static abstract class MyClickListener1 implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			final int position = (Integer) v.getTag();

			myOnClick1(position, v);

		}

		public abstract void myOnClick1(int position, View v);

	}

}
