/*
 * Pages through the steel orders of the stored member. getSteelOrder sends pageIndex, pageSize and
 * the app's location. onSuccess switches between the list and the empty view and hands the reply
 * to parseData, which replaces or extends the list and tells DragListView whether more remains.
 * Pull-to-refresh resets pageIndex to 0, load-more raises it, and onError takes back a raise.
 * Tapping an item opens SteelOrderInfoActivity with that item.
 */
package com.valsano.qgb.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.valsano.qgb.R;
import com.valsano.qgb.adapter.SteelOrderAdapter;
import com.valsano.qgb.adapter.SteelOrderAdapter.MyClickListener;
import com.valsano.qgb.application.MyApplication;
import com.valsano.qgb.bean.SteelOrder;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData.Action;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.myview.DragListView;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 钢材订单列表，分页加载
 */
@SuppressLint("NewApi")
public class SteelOrderActivity extends BaseActivity implements OnClickListener,DragListView.OnRefreshLoadingMoreListener, RequestListener {
	
	private final String TAG = "SteelOrderActivity";
	
	private Dialog dialog;
	
	private TextView mTitleDesc;
	
	private ImageButton go_back,user_center;
	
	private RadioGroup mOrderRG;
	
	private LinearLayout mFragmentNull;

	private DragListView mListView;

	private FrameLayout mFragList;

	private SteelOrderAdapter mSteelOrderAdapter;
	
	private List<SteelOrder.msgListItem> SteelOrderItem;
	private TextView mRightBtn;


	/**
	 * Zero-based page number, with 10 rows requested per page.
	 */
	private int pageIndex = 0;
	private int pageSize = 10; 
	
	RequestQueue mQueue = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_steel_order);
		
		findViewById();
		initData();
	}

	@Override
	protected void findViewById() {
		super.findViewById();
		go_back = (ImageButton) findViewById(R.id.go_back);
		mTitleDesc = (TextView)findViewById(R.id.desc_text);
		mOrderRG = (RadioGroup)findViewById(R.id.steel_order_radio);
		// The layout's tabs belong to MyOrderSteelActivity; this list has none.
		mOrderRG.setVisibility(View.GONE);
		
		

		mFragmentNull = (LinearLayout)findViewById(R.id.fragment_null_order);
		mListView = (DragListView)findViewById(R.id.listView);

		mFragList = ((FrameLayout)findViewById(R.id.list_layout));
		
		// Shown in initData, dismissed in onSuccess or onError, and closed again through
		// mDialogManager in onDestroy.
		dialog = createLoadingDialog(this,"加载中...");
		
		go_back.setOnClickListener(this);
	}

	
	public void initData() {
		mTitleDesc.setText("钢材订单");
		dialog.show();
		getSteelOrder();
		mListView.setOnRefreshListener(SteelOrderActivity.this);
	}
	
	
	/**
	 * 请求的网络数据
	 */
	private void getSteelOrder(){
		MyApplication app = (MyApplication)getApplication();
		// Longitude is stored as YAxis and latitude as XAxis, and they are passed in X-then-Y
		// order.
		double YAxis = app.getLongitude();
		double XAxis = app.getLatitude();
		int     MemberId = (Integer)SPUtils.get(SteelOrderActivity.this, "MemberId", 0);
		// With no stored MemberId (0), no request is sent, so no callback runs to dismiss the
		// loading dialog or end the refresh.
		if(MemberId!=0){
			RequestData.getInstance().GetFillData(SteelOrderActivity.this, pageIndex, pageSize, MemberId,  XAxis, YAxis, 1, 1, SteelOrderActivity.this);
		}
	}
	
	/**
	 * 解析响应的数据
	 * @param response
	 */
	private void parseData(SteelOrder response){
		List<SteelOrder.msgListItem> mSteelOrderItem = response.getMsgList();
		//listview加载数据
	  	    mListView.onRefreshComplete();
	  	    // Page 0 adopts the reply's list object and later pages are appended to that same
	  	    // object.
	  	    if(pageIndex == 0)
	  	    	SteelOrderItem = mSteelOrderItem;
	  	    else
	  	    	SteelOrderItem.addAll(mSteelOrderItem);
	  	    /**
	  		 * 加载更多的控制
	  		 */
	  		if(SteelOrderItem.size() == response.getTotalCount()){
	  			mListView.onLoadMoreComplete(true);
	  	  	}else{
	  			mListView.onLoadMoreComplete(false);
	  	  	}
	  		
	  		if(mSteelOrderAdapter == null){
	  			mSteelOrderAdapter = new SteelOrderAdapter(SteelOrderActivity.this,SteelOrderItem,mListener);
	  			mListView.setAdapter(mSteelOrderAdapter);
	  		}else{
	  			// Reassigned because a page-0 reply brings a new list object that the adapter
	  			// would not otherwise see.
	  			mSteelOrderAdapter.mSteelOrderItem = SteelOrderItem;
	  			mSteelOrderAdapter.notifyDataSetChanged();
	  		}
		
	}
	
	private MyClickListener mListener = new MyClickListener() {
		
		@Override
		public void myOnClick(int position, View v) {
			Intent mIntent = new Intent(SteelOrderActivity.this,SteelOrderInfoActivity.class);
			Bundle mBundle = new Bundle();
			// position indexes SteelOrderItem, the same list the adapter shows, so the tapped row
			// and the passed item match.
			mBundle.putSerializable("SteelOrderItem", (Serializable) SteelOrderItem.get(position));
			mIntent.putExtras(mBundle);
			startActivity(mIntent);
		}
	};


	@Override
	public void onRefresh() {
		pageIndex = 0;
		mListView.onRefreshing();
		getSteelOrder();
		// This runs right after the request is sent, before any reply, so it only redraws the
		// current data.
		if(mSteelOrderAdapter != null){
			mSteelOrderAdapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onLoadMore() {
		// When nothing has loaded yet, load-more starts again from page 0 instead of skipping
		// ahead.
		if(SteelOrderItem != null && SteelOrderItem.size() > 0){
			pageIndex++;
		}else{
			pageIndex = 0;
		}
		getSteelOrder();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back:
			ToastUtils.showShort(SteelOrderActivity.this, "跳转");
			exitActivity();
			break;
		default:break;
		}
	}

	@Override
	public void onSuccess(Action method, Object obj) {
	  	  if(obj != null){
	  		  SteelOrder response = (SteelOrder)obj;
	  		  mListView.onRefreshComplete();
	  		  // A total of 0 or less shows the empty view and skips parseData, so the old
	  		  // SteelOrderItem stays in memory.
	  		  if(response.getTotalCount() <= 0){
	  			  mFragList.setVisibility(View.GONE);
	  			  mFragmentNull.setVisibility(View.VISIBLE);
	  		  	}else{
	  		  	mFragList.setVisibility(View.VISIBLE);
	  		  	mFragmentNull.setVisibility(View.GONE);
	  		    parseData(response);
	  		  	}
	  		 dialog.dismiss();
	  	  }
	}

	@Override
	public void onError(Action method, Object statusCode) {
		ToastUtils.showShort(this, "网络异常，请检查网络");
		// Takes back the raise from onLoadMore, so the next load-more asks for the same page
		// again.
		if(pageIndex > 0){
			pageIndex--;
		}
		mListView.onRefreshComplete();
		mListView.onLoadMoreComplete(false);
		dialog.dismiss();
		// Any error hides the list, even when earlier pages were shown.
		mFragList.setVisibility(View.GONE);
  		mFragmentNull.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		mDialogManager.closeDialog(dialog);
		super.onDestroy();
	}
}
