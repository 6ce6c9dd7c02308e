/*
 * Shows the details of one order passed in through the launching Intent. The screen has a status
 * header above an ExpandableListView filled by PurchaseOrderDetailExpanLvAdapter, and every group
 * is expanded. init must run before initView, because initView reads the order's status from the
 * bean that init loads.
 */
package com.valsano.qgb.module.purchase;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.activity.BaseActivity;
import com.valsano.qgb.bean.PurcahseOrderStatusBean;
import com.valsano.qgb.module.purchase.adapter.PurchaseOrderDetailExpanLvAdapter;

public class PurchaseOrderStatusDetailActivity extends BaseActivity implements View.OnClickListener{
	private ImageView  iv_back;
	private TextView tv_pruchase_desc_text;
	private ExpandableListView expand_lv_purchase_shop_cart;
	private LinearLayout action_null;
	private PurcahseOrderStatusBean.OrdersBean orderBean;
	private View headerview;
	private TextView tv_pruchase_order_desc_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_order_status_detail);
		init();
		initView();
		setView();
	}

	private void init() {
		// If the Intent has no "orderDetailBean" extra, orderBean is null and initView's getStatus
		// call throws.
		orderBean  = (PurcahseOrderStatusBean.OrdersBean) getIntent().getSerializableExtra("orderDetailBean");
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_pruchase_desc_text = (TextView) findViewById(R.id.tv_pruchase_desc_text);
		expand_lv_purchase_shop_cart = (ExpandableListView) findViewById(R.id.expand_lv_purchase_shop_cart);
		action_null = (LinearLayout) findViewById(R.id.action_null);
		iv_back.setOnClickListener(this);
		headerview = LayoutInflater.from(mContext).inflate(R.layout.item_purchase_order_ststus_detatus_explv_headerview, null);
		tv_pruchase_order_desc_text = (TextView) headerview.findViewById(R.id.tv_pruchase_order_desc_text);
		int status = orderBean.getStatus();
		// Maps the order status codes 0, 2, 5 and 6 to header labels; desc.get returns null for
		// any other code.
		SparseArray<String> desc = new SparseArray<>();
		desc.put(0,"待确认");
		desc.put(2,"待付款");
		desc.put(5,"交易完成");
		desc.put(6,"交易关闭");
		tv_pruchase_order_desc_text.setText(desc.get(status));
		tv_pruchase_desc_text.setText("订单详情");
	}

	private int getPosByStatus(int status) {
		return 0;
	}

	private void setView() {

		PurchaseOrderDetailExpanLvAdapter adapter = new PurchaseOrderDetailExpanLvAdapter(mContext, orderBean);
		expand_lv_purchase_shop_cart.setAdapter(adapter);
		expand_lv_purchase_shop_cart.addHeaderView(headerview);
		// Expands every group so all children show at once.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			expand_lv_purchase_shop_cart.expandGroup(i);
		}
		// action_null is shown instead of the list when the adapter has no items.
		expand_lv_purchase_shop_cart.setEmptyView(action_null);
		expand_lv_purchase_shop_cart.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true consumes the group click, so expanded groups can't be collapsed
				// by tapping.
				return true;
			}
		});

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.iv_back:
				exitActivity();
				break;
			default:
				break;
		}
	}
}
