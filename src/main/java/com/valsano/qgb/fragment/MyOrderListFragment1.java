/*
 * Pages through the orders the stored member has bought with status 21, 22, 31, 32, 41 or 42, ten
 * per request, and shows them in a pull-to-refresh list. Fetches start in initData and restart at
 * page 0 on each onResume; pull and load-more gestures call onRefresh and onLoadMore, which set
 * pageIndex before getSteelOrder runs. Replies go to onSuccess, which picks the list or the empty
 * view and passes rows to parseData, or to onError. A tapped row opens RobSteelInfoActivity with
 * its entity, and a Volley queue lives from initData until onDestroy.
 */
package com.valsano.qgb.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.valsano.qgb.R;
import com.valsano.qgb.activity.RobSteelInfoActivity;
import com.valsano.qgb.adapter.MyOrderListAdapter;
import com.valsano.qgb.bean.myOrderList;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.myview.DragListView;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.io.Serializable;
import java.util.List;

// 订单：我接的单。分页View
public class MyOrderListFragment1 extends BaseFragment implements DragListView.OnRefreshLoadingMoreListener,
		RequestListener {

	private DragListView mListView;
	// 提示框控件
	private Dialog dialog;
	private int pageIndex = 0;
	private int pageSize = 10;

	// 分页：商品List
	private List<myOrderList.MsgListEntity> SteelOrderList;
	private MyOrderListAdapter myOrderListAdapter;
	private FrameLayout mFragList;
	private LinearLayout mFragmentNull;

	RequestQueue mQueue = null;

	@Override
	public View initView() {
		// 视图
		View view = View.inflate(getActivity(), R.layout.fragment_steel_order, null);
		mFragmentNull = (LinearLayout) view.findViewById(R.id.fragment_null_order);
		mListView = (DragListView) view.findViewById(R.id.listView);
		mFragList = (FrameLayout) view.findViewById(R.id.list_layout);
		// 提示框
		dialog = createLoadingDialog(getActivity(), "加载中...");
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		pageIndex = 0;
		getSteelOrder();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The queue is stopped after super.onDestroy, and the field is nulled so the null check in
		// initData builds a new one if the fragment is set up again.
		if (mQueue != null) {
			mQueue.stop();
			mQueue = null;
		}
	}

	@Override
	public void initData() {
		// An existing queue is kept, so repeated initData calls create at most one while the field
		// is set.
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(getActivity());
		}
		// 提示框
		dialog.show();
		// 分页数据:获取
		getSteelOrder();
		mListView.setOnRefreshListener(this);
	}

	/**
	 * 我接的单:获取1
	 */
	private void getSteelOrder() {
		// 会员编号
		int MemberId = (Integer) SPUtils.get(getActivity(), "MemberId", 0);
		// A stored member ID of 0 skips the request and just closes the loading dialog.
		if (MemberId != 0) {
			// BuyMemberId receives the member, SellMemberId is 0 and the status filter lists six
			// codes; pageIndex counts from 0.
			RequestData.getInstance();
			// 获取订单
			RequestData.GetClosedOrderSaler(getActivity(), pageIndex, pageSize, "&OrderId=0&BuyMemberId=",
					MemberId, "&SellMemberId=0&OrderType=1&Status=21,22,31,32,41,42", this);
		} else {
			dialog.dismiss();
		}
	}

	private void parseData(myOrderList response) {
		// 增加数据
		List<myOrderList.MsgListEntity> mSteelOrderList = response.getMsgList();
		mListView.onRefreshComplete();
		// On page 0 the server list becomes SteelOrderList; later pages are added to its end, so
		// load-more replies must arrive in order.
		if (pageIndex == 0) {
			SteelOrderList = mSteelOrderList;
		} else {
			SteelOrderList.addAll(mSteelOrderList);
		}
		// Example: with a total of 15, page 0 leaves 10 rows and passes false, page 1 brings 15
		// and passes true.
		if (SteelOrderList.size() == response.getTotalCount()) {
			mListView.onLoadMoreComplete(true);
		} else {
			mListView.onLoadMoreComplete(false);
		}
		if (myOrderListAdapter == null) {
			myOrderListAdapter = new MyOrderListAdapter(getActivity(), SteelOrderList, mListener);
			mListView.setAdapter(myOrderListAdapter);
		} else {
			myOrderListAdapter.mSteelOrderList = SteelOrderList;
			myOrderListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {
		// 下拉刷新
		pageIndex = 0;
		mListView.onRefreshing();
		getSteelOrder();
		if (myOrderListAdapter != null) {
			myOrderListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onLoadMore() {
		// 上拉加载更多
		if (SteelOrderList != null && SteelOrderList.size() > 0) {
			// pageIndex moves before the request, e.g. 0 to 1 after the first page; with nothing
			// loaded it goes back to 0.
			pageIndex++;
		} else {
			pageIndex = 0;
		}
		getSteelOrder();
	}

	// 接口返回
	@Override
	public void onSuccess(RequestData.Action method, Object obj) {
		if (obj != null) {
			myOrderList response = (myOrderList) obj;
			mListView.onRefreshComplete();
			// A non-positive total hides the list frame and shows the empty-order layout instead
			// of parsing.
			if (response.getTotalCount() <= 0) {
				mFragList.setVisibility(View.GONE);
				mFragmentNull.setVisibility(View.VISIBLE);
			} else {
				mFragList.setVisibility(View.VISIBLE);
				mFragmentNull.setVisibility(View.GONE);
				parseData(response);
			}
			dialog.dismiss();
		}
	}

	@Override
	public void onError(RequestData.Action method, Object statusCode) {
		// Errors toast a network message, end the refresh indicator, close the dialog and show the
		// empty layout.
		ToastUtils.showShort(getActivity(), "网络异常，请检查网络");
		mListView.onRefreshComplete();
		dialog.dismiss();
		mFragList.setVisibility(View.GONE);
		mFragmentNull.setVisibility(View.VISIBLE);
	}

	/**
	 * 订单：点击监听事件
	 */
	private MyOrderListAdapter.MyClickListener mListener = new MyOrderListAdapter.MyClickListener() {

		@Override
		public void myOnClick(int position, View v) {

			// 跳转交易订单明细
			Intent mIntent = new Intent(getActivity(), RobSteelInfoActivity.class);
			Bundle mBundle = new Bundle();
			// The same SteelOrderList the adapter draws from is indexed by position, and the
			// entity is passed under SteelOrderItem.
			mBundle.putSerializable("SteelOrderItem", (Serializable) SteelOrderList.get(position));
			mIntent.putExtras(mBundle);
			startActivity(mIntent);
		}
	};

}
