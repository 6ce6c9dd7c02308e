/*
 * Shows a GetXiangXiBean detail list, one row for each msgListItem, inflated from
 * activity_mydetial_item4. getView looks up the row's child views once and keeps them in a
 * ViewHolder on the row's tag. On each bind it writes the product line, the quantity and the unit.
 * The nested listener classes turn a click into a position by reading an Integer tag from the
 * clicked view.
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
import com.valsano.qgb.bean.GetXiangXiBean;

import java.util.List;

public class MyFindListDetailAdapter4 extends BaseAdapter {

	private Context mCtx;
	private MyClickListener1 mListener;
	private MyClickListener2 mListener2;

	/**
	 * The field is public and holds the caller's list by reference, so whoever changes it must
	 * call notifyDataSetChanged.
	 */
	public List<GetXiangXiBean.msgListItem> mSteelOrderList;

	public MyFindListDetailAdapter4(Context ctx, List<GetXiangXiBean.msgListItem> MsgList) {
		this.mCtx = ctx;
		this.mSteelOrderList = MsgList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;
		// Child views are looked up only when a row is first inflated; recycled rows reuse the
		// holder from their tag.
		if (convertView == null) {
			convertView = View.inflate(mCtx, R.layout.activity_mydetial_item4, null);
			vh = new ViewHolder();
			vh.relative_layout = (RelativeLayout) convertView.findViewById(R.id.relative_layout);// 点击的条目
			vh.Province = (TextView) convertView.findViewById(R.id.Province);// 产品名称
			vh.check = (ImageView) convertView.findViewById(R.id.check);// 打勾
			vh.huiying = (TextView) convertView.findViewById(R.id.huiying);// 回应O或者X
			vh.caigouliang = (TextView) convertView.findViewById(R.id.caigouliang);// 采购量
			vh.unit = (TextView) convertView.findViewById(R.id.unit);// 单位
			vh.fanying = (TextView) convertView.findViewById(R.id.fanying);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// The three parts are joined with dashes, so pm A, cz B and gg C give "A-B-C"; a null part
		// is printed as "null".
		vh.Province.setText(mSteelOrderList.get(position).getPm() + "-"
				+ mSteelOrderList.get(position).getCz() + "-"
				+ mSteelOrderList.get(position).getGg());

		// Joining with an empty string turns the quantity into text, which avoids the setText(int)
		// overload that would treat a number as a resource id.
		vh.caigouliang.setText(mSteelOrderList.get(position).getTon() + "");
		vh.unit.setText(mSteelOrderList.get(position).getUnit());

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

		// The position is the id, so ids follow list order rather than the items themselves.
		return position;
	}

	public class ViewHolder {
		private TextView Province;// 产品名称
		private TextView caigouliang;// 采购量
		private TextView fanying;
		private TextView unit;// 单位
		private TextView huiying;// 回应
		private ImageView check;// 打勾
		private ImageView error;// 红叉
		private RelativeLayout relative_layout;// 点击的条目
	}
}
