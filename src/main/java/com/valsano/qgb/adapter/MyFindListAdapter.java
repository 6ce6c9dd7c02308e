/*
 * Binds a list of MyFindBean_v4_2.msgListItem records to rows inflated from item_zhz, and reuses
 * each row's child views through a ViewHolder stored as the row's tag. getView fills in a
 * purchase-type label, the description, an address line, and a remaining-time line with red
 * digits. When status is nonzero it also fills in a checked quote counter. setData and removeData
 * change the backing list and call notifyDataSetChanged, so the list view calls getCount and
 * getView again. Row and title clicks reach the two abstract listener classes, which read the row
 * position back from the Integer tag that getView puts on the clicked view.
 */
package com.valsano.qgb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.bean.MyFindBean_v4_2;

import java.util.List;

public class MyFindListAdapter extends BaseAdapter {

	private Context mCtx;
	private MyClickListener1 mListener;
	private MyClickListener2 mListener2;

	/**
	 * The list is held by reference, so removeData removes from the caller's own list object as
	 * well.
	 */
	private List<MyFindBean_v4_2.msgListItem> mSteelOrderList;

	/**
	 * Zero hides the quote counter in every row and any other value shows it. setStatus does not
	 * refresh the list, so rows already on screen keep their old state until getView runs again.
	 */
	private int status;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * With this constructor mListener2 stays null, and getView passes null to the title's
	 * setOnClickListener, so only the row listener is attached.
	 */
	public MyFindListAdapter(Context ctx, List<MyFindBean_v4_2.msgListItem> MsgList, MyClickListener1 listener) {
		this.mCtx = ctx;
		this.mSteelOrderList = MsgList;
		this.mListener = listener;
	}

	public MyFindListAdapter(Context ctx, List<MyFindBean_v4_2.msgListItem> MsgList, MyClickListener1 listener,
			MyClickListener2 myClickListener2) {
		this.mCtx = ctx;
		this.mSteelOrderList = MsgList;
		this.mListener = listener;
		this.mListener2 = myClickListener2;
	}

	/**
	 * Swaps the list reference rather than copying its contents, then rebinds every visible row.
	 */
	public void setData(List<MyFindBean_v4_2.msgListItem> MsgList) {
		this.mSteelOrderList = MsgList;
		this.notifyDataSetChanged();
	}

	/**
	 * pos must lie in 0..getCount()-1. Later items shift down one place, and their position tags
	 * are renewed when the notify makes the rows rebind.
	 */
	public void removeData(int pos) {
		this.mSteelOrderList.remove(pos);
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;
		// Inflation and findViewById run only for a new row; a recycled row gets its holder back
		// from its tag.
		if (convertView == null) {
			convertView = View.inflate(mCtx, R.layout.item_zhz, null);
			vh = new ViewHolder();
			vh.relative_layout = (RelativeLayout) convertView.findViewById(R.id.relative_layout);
			vh.mSendtitle = (TextView) convertView.findViewById(R.id.buyer_order_name);
			vh.cgcype = (TextView) convertView.findViewById(R.id.cgcype);
			vh.mBuyer_stock = (TextView) convertView.findViewById(R.id.buyer_stock);
			vh.send_time = (TextView) convertView.findViewById(R.id.send_time);
			vh.tv_count_quote = (CheckedTextView) convertView.findViewById(R.id.tv_count_quote);
			convertView.setTag(vh);

		} else {
			vh = (ViewHolder) convertView.getTag();
		}


		/// 添加报价数量
		if (getStatus() != 0) {


			// Example: a count of 0 leaves the view unchecked with the no_response text, while a
			// count of 3 checks it and formats response_count with 3.
			vh.tv_count_quote.setVisibility(View.VISIBLE);
			int count = mSteelOrderList.get(position).getBaoJiaCount();
			boolean noResponse = count == 0;
			vh.tv_count_quote.setChecked(!noResponse);
			String quoteText = noResponse ? mCtx.getString(R.string.no_response) : String.format(mCtx.getString(R.string.response_count), count);
			vh.tv_count_quote.setText(quoteText);

		} else {
			// The counter is hidden explicitly because a recycled row may have shown it for an
			// earlier item.
			vh.tv_count_quote.setVisibility(View.GONE);
		}


		String cgTypeText;
		// Types 2 to 5 show a fixed label. Type 1 and every other value hide the label view and
		// clear its text, so a recycled row never keeps an old label.
		int cg = mSteelOrderList.get(position).getCgType();
		if (1 == cg) {
			cgTypeText = "";
			vh.cgcype.setVisibility(View.GONE);
		} else if (2 == cg) {
			cgTypeText = "紧急";
			vh.cgcype.setVisibility(View.VISIBLE);
		} else if (3 == cg) {
			cgTypeText = "招标";
			vh.cgcype.setVisibility(View.VISIBLE);
		} else if (4 == cg) {
			cgTypeText = "示例推荐";
			vh.cgcype.setVisibility(View.VISIBLE);
		} else if (5 == cg) {
			cgTypeText = "竞拍";
			vh.cgcype.setVisibility(View.VISIBLE);
		} else {
			cgTypeText = "";
			vh.cgcype.setVisibility(View.GONE);
		}
		vh.cgcype.setText(cgTypeText);
		String description = mSteelOrderList.get(position).getDescription();
		vh.mSendtitle.setText(TextUtils.isEmpty(description) ? "" : description);

		String addressText;
		String province = mSteelOrderList.get(position).getProvince();
		String city = mSteelOrderList.get(position).getCity();
		// Only type 5 uses the first prefix; every other type uses the second.
		String addressTag = cg == 5 ? "货源地:" : "收货地:";
		// Example: province A with city B gives prefix + "A-B", and province A with no city gives
		// prefix + "A". With no province, an empty city gives prefix + the not-provided text, and
		// city B gives prefix + "B".
		if (TextUtils.isEmpty(province)) {
			addressText = addressTag + (TextUtils.isEmpty(city) ? "未提供" : city);
		} else {
			addressText = addressTag + province + (TextUtils.isEmpty(city) ? "" : ("-" + city));
		}
		vh.mBuyer_stock.setText(addressText);

		// This plain value stays only when time is empty, because both branches below overwrite it
		// otherwise.
		vh.send_time.setText(mSteelOrderList.get(position).getTimeLeft());

		String time = mSteelOrderList.get(position).getTimeLeft();
		// The all-zero remaining time is replaced by a closed label in orange.
		if ("00天00时00分".equals(time)) {
			time = "已截止";
			vh.send_time.setText(time);
			vh.send_time.setTextColor(0xffEC683A);
		} else if (!TextUtils.isEmpty(time)) {
			// Example: "02天03时04分" becomes "剩余02天03时04分", which puts 天 at index 4. The three spans
			// then colour [2,4), [5,7) and [8,10), which are the day, hour and minute digits.
			String str_end = "剩余";
			time = str_end + time;
			SpannableStringBuilder style = new SpannableStringBuilder(time);
			int index = time.indexOf("天");

			// The guard keeps all three spans inside the text. A value with no 天, or one too
			// short, is shown gray with no red parts.
			if (index >= 0 && index + 6 <= time.length()) {
			style.setSpan(new ForegroundColorSpan(Color.RED), str_end.length(), index,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);// 设置指定位置文字颜色
			style.setSpan(new ForegroundColorSpan(Color.RED), index + 1, index + 3,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);// 设置指定位置文字颜色
			style.setSpan(new ForegroundColorSpan(Color.RED), index + 4, index + 6,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);// 设置指定位置文字颜色
			}
			vh.send_time.setText(style);
			// Gray covers the characters outside the spans, and the red spans override their own
			// ranges.
			vh.send_time.setTextColor(Color.GRAY);
		}

		// Both tags are set again on every bind because recycled rows move to new positions, and
		// the listener classes read these tags.
		vh.relative_layout.setOnClickListener(mListener);
		vh.relative_layout.setTag(position);

		vh.mSendtitle.setOnClickListener(mListener2);
		vh.mSendtitle.setTag(position);

		return convertView;
	}

	public abstract static class MyClickListener1 implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The clicked view must carry the Integer position tag set in getView, or the cast
			// fails.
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

		// The position doubles as the id, so ids change after setData or removeData.
		return position;
	}

	public class ViewHolder {
		private TextView mSendtitle;// 采购标题
		private TextView cgcype;// 采购类型
		private TextView send_time;
		private TextView mBuyer_stock;
		private RelativeLayout relative_layout;// 点击的条目
		private CheckedTextView tv_count_quote;// 回应数
	}
}
