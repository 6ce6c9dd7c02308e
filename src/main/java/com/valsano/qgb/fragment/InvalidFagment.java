/*
 * Shows one seller's orders with status 40, 41 or 42 as a pull-to-refresh, load-more list that
 * pages through the server ten rows at a time. initView builds the views and the loading dialog.
 * initData shows the dialog, fetches page 0 and registers this fragment as the list's refresh
 * listener, and onResume fetches page 0 again. Every fetch reports back to onSuccess or onError;
 * onSuccess switches between the list and an empty view and passes non-empty results to parseData,
 * which replaces or extends SteelOrderList and refreshes the adapter. Tapping a row opens
 * SalerSendOrderActivity2 with that row's entity.
 */
package com.valsano.qgb.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.valsano.qgb.R;
import com.valsano.qgb.activity.SalerSendOrderActivity2;
import com.valsano.qgb.adapter.MyUserOrderAdapter;
import com.valsano.qgb.bean.myOrderList;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.myview.DragListView;
import com.valsano.qgb.utils.SPUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 交易完成订单
 */
public class InvalidFagment extends BaseFragment implements DragListView.OnRefreshLoadingMoreListener,
		RequestListener {
	private DragListView mListView;
	// 提示框控件
	private Dialog dialog;
	private int pageIndex = 0;
	private int pageSize = 10;

	// 分页：商品List
	private List<myOrderList.MsgListEntity> SteelOrderList;
	private MyUserOrderAdapter myOrderListAdapter;
	private FrameLayout mFragList;
	private LinearLayout mFragmentNull;

	@Override
	public View initView() {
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
		// Each return to the screen restarts at page 0 and refetches, so parseData replaces the
		// list instead of appending to it.
		pageIndex = 0;
		getSteelOrder();
	}

	@Override
	public void initData() {
		// 提示框
		dialog.show();
		// 分页数据:获取
		getSteelOrder();
		mListView.setOnRefreshListener(this);
	}

	/**
	 * 销售商：待发货
	 */
	private void getSteelOrder() {
		// 会员编号
		int MemberId = (Integer) SPUtils.get(getActivity(), "MemberId", 0);
		// MemberId falls back to 0 when nothing is stored; then no request is sent and only the
		// loading dialog is closed.
		if (MemberId != 0) {
			// The filter text before MemberId ends in SellMemberId=, so this asks for this
			// member's sales orders with status 40, 41 or 42, pageSize rows per page, and the
			// reply comes back to this object's onSuccess or onError.
			RequestData.getInstance();
			// 订单列表
			RequestData.GetClosedOrderSaler(getActivity(), pageIndex, pageSize,
					"&OrderId=0&BuyMemberId=0&SellMemberId=", MemberId, "&OrderType=1&Status=40,41,42", this);
		} else {
			dialog.dismiss();
		}
	}

	private void parseData(myOrderList response) {
		// 增加数据
		List<myOrderList.MsgListEntity> mSteelOrderList = response.getMsgList();
		mListView.onRefreshComplete();

		// Page 0 takes the returned list itself as the backing list; later pages are appended to
		// it, so replies must arrive in request order.
		if (pageIndex == 0) {
			SteelOrderList = mSteelOrderList;
		} else {
			SteelOrderList.addAll(mSteelOrderList);
		}

		// Example: 23 orders in total with pageSize 10 reach 10, 20, then 23 rows; only the third
		// page makes the sizes equal and passes true to the list view.
		if (SteelOrderList.size() == response.getTotalCount()) {
			mListView.onLoadMoreComplete(true);
		} else {
			mListView.onLoadMoreComplete(false);
		}
		if (myOrderListAdapter == null) {
			myOrderListAdapter = new MyUserOrderAdapter(getActivity(), SteelOrderList, mListener);
			mListView.setAdapter(myOrderListAdapter);
		} else {
			myOrderListAdapter.mySteelOrder = SteelOrderList;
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
			// With rows loaded, the next page is asked for, e.g. 0 to 1 after the first ten rows;
			// with none, it starts over at page 0.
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
			// A total of zero or less shows the empty-order layout and skips parseData, so the
			// list and adapter keep their old rows hidden.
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
		// On failure only the refresh indicator and dialog are closed; list visibility stays as it
		// was.
		mListView.onRefreshComplete();
		dialog.dismiss();
	}

	/**
	 * 订单：点击监听事件
	 */
	private MyUserOrderAdapter.MyClickListener mListener = new MyUserOrderAdapter.MyClickListener() {

		@Override
		public void myOnClick(int position, View v) {

			Intent mIntent = new Intent(getActivity(), SalerSendOrderActivity2.class);
			Bundle mBundle = new Bundle();
			// position indexes SteelOrderList, the list handed to the adapter; the cast lets the
			// entity travel in the Bundle under SteelOrderItem.
			mBundle.putSerializable("SteelOrderItem", (Serializable) SteelOrderList.get(position));
			mIntent.putExtras(mBundle);
			startActivity(mIntent);
		}
	};
}
