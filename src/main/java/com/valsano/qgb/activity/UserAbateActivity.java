/*
 * Loads and lists the status history of one order. onCreate takes the id from the "orderId" extra,
 * binds the views, sets the title and back button, and then requests GetOrderStatus. onSuccess
 * passes the OrderStatus to parseResponse, which drops the first two entries when there are more
 * than two and shows the rest through an OrderStatusAdapter. onError only shows a toast.
 */
package com.valsano.qgb.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.valsano.qgb.R;
import com.valsano.qgb.adapter.OrderStatusAdapter;
import com.valsano.qgb.bean.OrderStatus;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class UserAbateActivity extends BaseActivity implements View.OnClickListener, RequestListener {
	private ImageButton mBackBtn;
	private TextView mTitleDesc;
	private ListView mListView;
	RequestQueue mQueue = null;
	private List<OrderStatus.OrderStatusListEntity> OrderInfoItem;
	private OrderStatusAdapter mOrderStatus;
	/**
	 * Order id from the "orderId" extra; it stays 0 when the extra is absent or 0.
	 */
	int mOrderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_abate);
		mQueue = Volley.newRequestQueue(this);
		// The default 0 marks a missing extra, and only a nonzero value is copied into mOrderId.
		int mOId = this.getIntent().getIntExtra("orderId", 0);
		if (mOId != 0) {
			mOrderId = mOId;
		}
		mBackBtn = (ImageButton) findViewById(R.id.go_back);
		mTitleDesc = (TextView) findViewById(R.id.desc_text);
		mListView = (ListView) findViewById(R.id.order_listview);
		// initView runs before fillData so the title and back button are ready before the request
		// goes out.
		initView();
		fillData();
	}

	private void fillData() {
		// This activity is the listener, so the status list arrives in onSuccess.
		RequestData.getInstance().GetOrderStatus(this, mOrderId, this);
	}

	private void parseResponse(OrderStatus response) {
		OrderInfoItem = new ArrayList<OrderStatus.OrderStatusListEntity>();
		OrderInfoItem = response.getOrderStatusList();
		// Only lists longer than two are trimmed. Each remove(0) shifts the rest down, so the two
		// calls drop the first two entries: five entries leave the last three, and a list of two
		// or fewer is shown whole.
		if (OrderInfoItem.size() > 2) {
			OrderInfoItem.remove(0);
			OrderInfoItem.remove(0);
		}
		// A new adapter is built for each reply and replaces the previous one on the ListView.
		mOrderStatus = new OrderStatusAdapter(this, OrderInfoItem);
		mListView.setAdapter(mOrderStatus);
	}

	private void initView() {
		mTitleDesc.setText("订单详情");
		mBackBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(RequestData.Action method, Object obj) {
		if (obj != null) {
			OrderStatus response = (OrderStatus) obj;
			parseResponse(response);
		}
	}

	@Override
	public void onError(RequestData.Action method, Object statusCode) {
		// Every failure gets the same fixed toast, and the request is not retried.
		ToastUtils.showShort(this, "网络异常，请检查网络");
	}

	@Override
	protected void onDestroy() {
		if (mQueue != null) {
			mQueue.stop();
		}
		super.onDestroy();
	}
}
