/*
 * Supplies the six fixed field labels of a bank-card form to a list view, one text row per label,
 * and sets each row's text from the labels array by position.
 */
package com.valsano.qgb.module.purchase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsano.qgb.R;

public class AddBankCardAdapter extends BaseAdapter {
	private Context context;
	public AddBankCardAdapter(Context context) {
		this.context = context;
	}
	/**
	 * Row order and row count come from this array: getCount returns its length, six here, and
	 * getItem indexes it directly, so any position above 5 throws.
	 */
	private String[] labels =  {"持卡人", "银行卡号", "卡类型","所在省", "所在市", "开户行"};
	
	private String[] hints = {"请填写银行卡信息", "智能加密,保障您的用卡安全"};
	
	@Override
	public int getCount() {
		return labels.length ;
	}

	@Override
	public String getItem(int position) {
		return labels[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder ;
		// A recycled row already carries its ViewHolder, because the ViewHolder constructor stores
		// itself as the view's tag; a new row is inflated against the parent but not attached to
		// it.
		if (convertView == null){
			convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_purchase_detail_litsview,viewGroup,false);
			holder = new ViewHolder(convertView);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		String   item = getItem(position);
		holder.tv_purchase_detail_lv_group_name.setText(item);

		return convertView;
	}
	
	static class ViewHolder {
		TextView  tv_purchase_detail_lv_group_name;


		public ViewHolder(View convertView) {
		    tv_purchase_detail_lv_group_name = (TextView)convertView.findViewById(R.id.tv_purchase_detail_lv_group_name);
			convertView.setTag(this);
		}
	}


}
