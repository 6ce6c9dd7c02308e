/*
 * Shows the status history of one order, whose id comes from the int extra "orderId". onCreate
 * binds the views and sends one GetOrderStatus request. onSuccess treats any reply as OrderStatus
 * and shows it through OrderStatusAdapter1 after dropping the leading entries.
 */
package com.valsano.qgb.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.valsano.qgb.R;
import com.valsano.qgb.adapter.OrderStatusAdapter1;
import com.valsano.qgb.bean.OrderStatus;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData.Action;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class SteelAbateActivity extends BaseActivity implements OnClickListener, RequestListener {
	
	private ImageButton mBackBtn;
	private TextView mTitleDesc;
	
	private ListView mListView;
	
	private OrderStatusAdapter1 mOrderStatus;
	int mOrderId;
	RequestQueue mQueue = null;
	private List<OrderStatus.OrderStatusListEntity> OrderInfoItem;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_abate_orange);
		
		int orderId = getIntent().getIntExtra("orderId", 0);
		Log.i("UserAbateActivity",""+orderId);
		// If the extra is missing, mOrderId keeps its default of 0 and the request is still sent
		// with 0.
		if(orderId!=0){
			mOrderId = orderId;
		}
		mBackBtn = (ImageButton) findViewById(R.id.go_back);
		mTitleDesc = (TextView)findViewById(R.id.desc_text);
		
		mListView = (ListView)findViewById(R.id.order_listview);
		
		initView();
		fillData();
	}
	
	private void fillData(){
		RequestData.getInstance().GetOrderStatus(SteelAbateActivity.this, mOrderId, this);
	}

	private void parseResponse(OrderStatus response){
		// The new ArrayList is replaced at once by the list in the reply, so the removals below
		// change the reply's own list.
		OrderInfoItem = new ArrayList<OrderStatus.OrderStatusListEntity>();
			OrderInfoItem = response.getOrderStatusList();
			// With more than two entries, the first two are dropped: 5 entries show the original
			// 3rd to 5th. With 1 or 2 entries, all of them are shown.
			if(OrderInfoItem.size()>2){
				OrderInfoItem.remove(0);
				OrderInfoItem.remove(0);
			}
			mOrderStatus = new OrderStatusAdapter1(SteelAbateActivity.this, OrderInfoItem);
			mListView.setAdapter(mOrderStatus);
	}
	
	private void initView(){
		mTitleDesc.setText("订单详情");
		mBackBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.go_back:
			finish();
			break;
		}
	}

	@Override
	public void onSuccess(Action method, Object obj) {
		// Action is not checked; only GetOrderStatus is sent here, so every reply is cast to
		// OrderStatus.
		if(obj!=null){
			OrderStatus response = (OrderStatus)obj;
			parseResponse(response);
		}
	}

	@Override
	public void onError(Action method, Object statusCode) {
		ToastUtils.showShort(SteelAbateActivity.this, "网络异常，请检查网络");
	}
}
