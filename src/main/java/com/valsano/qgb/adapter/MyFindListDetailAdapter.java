package com.valsano.qgb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.bean.MyFindDetailBean;

import java.util.List;

/**
 * Item rows with their quote status; cgType chooses the quantity heading.
 */
public class MyFindListDetailAdapter extends BaseAdapter {

	private Context mCtx;
	private MyClickListener1 mListener;
	private MyClickListener2 mListener2;

	public List<MyFindDetailBean.msgListItem> mSteelOrderList;
	public List<String> list;

	/**
	 * 0 by default, which shows "采购量".
	 */
	private int cgType = 0;

	public MyFindListDetailAdapter(Context ctx,
								   List<MyFindDetailBean.msgListItem> MsgList,
								   MyClickListener1 listener, MyClickListener2 listener2) {
		this.mCtx = ctx;
		this.mSteelOrderList = MsgList;
		this.mListener = listener;
		this.mListener2 = listener2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;
		if (convertView == null) {
			convertView = View.inflate(mCtx, R.layout.activity_mydetial_item, null);
			vh = new ViewHolder();
			vh.relative_layout = (RelativeLayout) convertView.findViewById(R.id.relative_layout);// 点击的条目
			vh.Province = (TextView) convertView.findViewById(R.id.Province);// 产品名称
			vh.check = (ImageView) convertView.findViewById(R.id.check);// 打勾
			vh.huiying = (TextView) convertView.findViewById(R.id.huiying);// 回应O或者X
			vh.caigouliang = (TextView) convertView.findViewById(R.id.caigouliang);// 采购量
			vh.unit = (TextView) convertView.findViewById(R.id.unit);// 单位
			vh.tv_number = (TextView) convertView.findViewById(R.id.tv_number);// 采购量
			vh.fanying = (TextView) convertView.findViewById(R.id.fanying);// 产地
			vh.hongdian = (ImageView) convertView.findViewById(R.id.hongdian);// 红点

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// Joins the three parts with "-"; a null part prints as "null".
		vh.Province.setText(mSteelOrderList.get(position).getPm() + "-"
				+ mSteelOrderList.get(position).getCz() + "-"
				+ mSteelOrderList.get(position).getGg());

		int count = mSteelOrderList.get(position).getBaojiaCount();

		// Three states: no quotes; quotes with dealBjId 0, showing the count; any other dealBjId,
		// shown as "已成交".
		if (count == 0) {
			vh.check.setImageResource(R.drawable.error);// *号或者叉叉
			vh.huiying.setText("未回应");
		} else {
			vh.check.setImageResource(R.drawable.check);// 对号
			if (mSteelOrderList.get(position).getDealBjId() == 0) {
				vh.huiying.setText(String.format(mCtx.getString(R.string.response_count_person), count));
			} else {
				vh.huiying.setText("已成交");
			}

		}

		// The red dot shows only for exactly one unread quote. A count of 0, or of 2 or more,
		// hides it.
		if (mSteelOrderList.get(position).getUnreadBaoJiaCount() == 1) {
			vh.hongdian.setVisibility(View.VISIBLE);
		} else {
			vh.hongdian.setVisibility(View.GONE);
		}

		// The concatenation hands setText a string, whatever type getTon returns.
		vh.caigouliang.setText(mSteelOrderList.get(position).getTon() + "");
		vh.unit.setText(mSteelOrderList.get(position).getUnit());
		vh.fanying.setText(mSteelOrderList.get(position).getProductArea());

		// Type 5 heads the quantity as stock; every other type heads it as purchase amount.
		String amountLabel = getCgType() == 5 ? "库存量" : "采购量";
		vh.tv_number.setText(amountLabel);
		// The tag is reset on each bind so the listener gets this row's position, not a recycled
		// one.
		vh.relative_layout.setOnClickListener(mListener);// 条目点击
		vh.relative_layout.setTag(position);

		return convertView;
	}

	/**
	 * The clicked view's tag must be an Integer position, or the cast or the unboxing throws.
	 */
	public abstract static class MyClickListener1 implements View.OnClickListener {
		@Override
		public void onClick(View v) {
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

		return position;
	}

	public int getCgType() {
		return cgType;
	}

	/**
	 * Does not redraw. Rows already shown keep the old heading until the list is drawn again.
	 */
	public void setCgType(int cgType) {
		this.cgType = cgType;
	}

	public class ViewHolder {
		private TextView Province;// 产品名称
		private TextView caigouliang;// 采购量
		private TextView fanying;// 产地
		private TextView unit;// 单位
		private TextView huiying;// 回应
		public TextView tv_number;// 采购量/库存量
		private ImageView check;// 打勾
		private ImageView error;// 红叉
		private ImageView hongdian;// 红点
		private RelativeLayout relative_layout;// 点击的条目
	}
}
