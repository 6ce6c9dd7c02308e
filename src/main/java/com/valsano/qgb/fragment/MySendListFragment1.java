/*
 * Lists the purchase requests the stored member created, as a pull-to-refresh, load-more list
 * fetched ten at a time with page numbers starting at 1, and lets the member withdraw one through
 * a confirmation popup. getSteelOrder sends the query through RequestData.GetCaigouListWithMe;
 * replies reach onSuccess tagged with an action, the LISTWITHME case feeding parseData and the
 * REVOCATION case reporting a withdrawal and reloading page 1. initmImagesPopupWindowView stores
 * the chosen row and builds the popup whose OK button calls revocationDate. Either row button
 * opens QuotedDetailActivity with the row and flag 1. A Volley queue is created in initData and
 * stopped in onDestroy.
 */
package com.valsano.qgb.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.valsano.qgb.R;
import com.valsano.qgb.activity.QuotedDetailActivity;
import com.valsano.qgb.adapter.MyOrderListAdapter1;
import com.valsano.qgb.bean.QuotedPriceBean;
import com.valsano.qgb.bean.ReturnMsg1;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.myview.DragListView;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 我发起的采购
 */
public class MySendListFragment1 extends BaseFragment implements DragListView.OnRefreshLoadingMoreListener,
		RequestListener {

	private DragListView mListView;
	// 提示框控件
	private Dialog dialog;
	/**
	 * One-based page number: onResume, onRefresh and an empty onLoadMore all reset it to 1, and
	 * parseData treats page 1 as a replacement.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;

	private QuotedPriceBean msg;
	private ReturnMsg1 msg1;

	// 分页：商品List
	private List<QuotedPriceBean.msgListItem> SteelOrderList;
	private MyOrderListAdapter1 myOrderListAdapter;
	private FrameLayout mFragList;
	private LinearLayout mFragmentNull;

	// 撤销弹出框
	private PopupWindow popupwindow;
	/**
	 * Set by every getSteelOrder call and reused by revocationDate as the withdrawing member, so a
	 * list fetch must have run first.
	 */
	private int memberId;

	// steelItem 子项
	private QuotedPriceBean.msgListItem steelItem;

	// 添加Volley.RequestQueue mQueue变量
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
		pageIndex = 1;
		getSteelOrder();
	}

	@Override
	public void initData() {
		mQueue = Volley.newRequestQueue(getActivity());
		// 提示框
		dialog.show();
		// 待报价
		getSteelOrder();
		mListView.setOnRefreshListener(this);
	}

	/***
	 * 我发起的采购：接口调用
	 */
	private void getSteelOrder() {
		// 会员编号
		memberId = (Integer) SPUtils.get(getActivity(), "MemberId", 0);
		// A member ID of 0, the SPUtils fallback, skips the request and only closes the dialog.
		if (memberId != 0) {
			// 我发起的采购
			int caiGouId = 0; // 采购编号
			String zLName = ""; // 钢材
			// Only the creator filter carries the member; the offerer ID and caigou ID are 0 and
			// the text filters are empty.
			int createMemberId = memberId;
			int offererMemId = 0;
			String pMName = ""; // 品名
			String cZName = ""; // 材质
			int status = 1; // 全部 0,0,0,0,0,0,0
			int CgType = 0;
			
			// This string is only written to the log; the request goes through GetCaigouListWithMe
			// with the same values as separate arguments.
			String url  = "http://qgbservice.example/ProductSource/GetCaigouListWithMe?CgType="+CgType+"&ZLName="+zLName+"&PMName="+pMName+"&CZName="+cZName+"&CreateMemId="+createMemberId+"&OffererMemId="+offererMemId+"&PageIndex="+pageIndex+"&PageSize="+pageSize+"&CaigouId="+caiGouId+"&Status="+status;
			
			Log.e("111111", url);
			RequestData.getInstance();
			RequestData.GetCaigouListWithMe(getActivity(),CgType, zLName, pMName, cZName, createMemberId, offererMemId,
					pageIndex, pageSize, caiGouId, status,0, this);
		} else {
			dialog.dismiss();
		}
	}

	private void parseData(QuotedPriceBean response) {
		// 增加数据
		List<QuotedPriceBean.msgListItem> mSteelOrderList = response.getMsgList();
		mListView.onRefreshComplete();
		// Page 1, not 0, replaces the list here; pages 2 and up append.
		if (pageIndex == 1) {
			SteelOrderList = mSteelOrderList;
		} else {
			SteelOrderList.addAll(mSteelOrderList);
		}

		// Example: a total of 12 gives 10 rows after page 1 (false) and 12 after page 2 (true).
		if (SteelOrderList.size() == response.getTotalCount()) {
			mListView.onLoadMoreComplete(true);
		} else {
			mListView.onLoadMoreComplete(false);
		}

		// The adapter takes both row listeners, mListener and mListener2, when it is first
		// created; later pages only swap its list and redraw.
		if (myOrderListAdapter == null) {
			myOrderListAdapter = new MyOrderListAdapter1(getActivity(), SteelOrderList, mListener, mListener2);
			mListView.setAdapter(myOrderListAdapter);
		} else {
			myOrderListAdapter.mSteelOrderList = SteelOrderList;
			myOrderListAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onRefresh() {
		// 下拉刷新
		pageIndex = 1;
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
			// Once rows exist the next page is requested, e.g. 1 to 2; with none it stays at page
			// 1.
			pageIndex++;
		} else {
			pageIndex = 1;
		}
		getSteelOrder();
	}

	/**
	 * Sets the hosting activity window's alpha: 0.7 dims it under the popup and 1 restores it; the
	 * fragment must be attached, since getActivity supplies the window.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getActivity().getWindow().setAttributes(lp);
	}

	/**
	 * 提示窗口:弹出框点击处理事件
	 */
	public void initmImagesPopupWindowView(QuotedPriceBean.msgListItem steelItemp) {
		// The row is kept in steelItem because the OK listener below reads the field when clicked,
		// not the parameter.
		this.steelItem = steelItemp;
		View customView = getActivity().getLayoutInflater().inflate(R.layout.popwindow_cancel_buyer, null, false);
		// Full-screen and focusable (last argument true), so touches go to the popup while it is
		// shown.
		popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		// The window is dimmed when the popup is built; both the cancel button and the REVOCATION
		// reply set it back to 1.
		backgroundAlpha((float) 0.7);
		// popupwindow 提示确定或取消处理事件
		Button mCancel = (Button) customView.findViewById(R.id.btncancel);
		Button mYes = (Button) customView.findViewById(R.id.btnok);
		// OK sends the withdrawal; the popup stays until onSuccess handles the REVOCATION reply
		// and dismisses it.
		mYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 调用接口【买家撤销报价】
				revocationDate(steelItem);
			}
		});
		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupwindow.dismiss();
				backgroundAlpha(1);
			}
		});
		popupwindow.setOutsideTouchable(true);
		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		popupwindow.setBackgroundDrawable(new BitmapDrawable());
	}

	/***
	 * 采购单：采购撤销
	 */
	private void revocationDate(QuotedPriceBean.msgListItem steelItem) {
		// 采购ID
		int cgId = steelItem.getCaigouId();
		// 报价ID
		int cgDetailId = steelItem.getCaigouDetailId();
		// 撤销人
		int cheXiaoMemId = memberId;
		// 撤销日期
		String cheXiaoDate = "";
		// 撤销原因
		String cheXiaoCause = "";
		String cheXiaoRemark = "";
		// Sends the row's caigou ID and detail ID with memberId as the withdrawing member and
		// empty date, cause and remark; the reply goes to this fragment's onSuccess or onError.
		RequestData.getInstance();
		RequestData.RevocationData(getActivity(), cgId, cgDetailId, cheXiaoMemId, cheXiaoDate, cheXiaoCause,
				cheXiaoRemark, this);
	}

	// 接口返回
	@Override
	public void onSuccess(RequestData.Action method, Object obj) {
		// The action tag tells which request a reply belongs to, since list loads and withdrawals
		// share this listener.
		switch (method) {
		case LISTWITHME:
			if (obj != null) {
				mListView.onRefreshComplete();
				msg = (QuotedPriceBean) obj;
				// A non-positive total shows the empty layout and skips parseData.
				if (msg.getTotalCount() <= 0) {
					mFragList.setVisibility(View.GONE);
					mFragmentNull.setVisibility(View.VISIBLE);
				} else {
					mFragList.setVisibility(View.VISIBLE);
					mFragmentNull.setVisibility(View.GONE);
					parseData(msg);
				}
				dialog.dismiss();
			}
			break;
		case REVOCATION:
			if (obj != null) {
				msg1 = (ReturnMsg1) obj;
				// On success the list reloads from page 1 through onRefresh, so the withdrawn
				// row's new state comes from the server; on failure only a toast appears.
				if (msg1.getMsg()) {
					ToastUtils.showShort(getActivity(), "撤销成功");
					this.onRefresh(); // 刷新
				} else {
					ToastUtils.showShort(getActivity(), "撤销失败");
				}
			}
			// Dismissing here relies on initmImagesPopupWindowView having built popupwindow; the
			// dim is lifted whether or not obj was null.
			popupwindow.dismiss();
			backgroundAlpha(1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(RequestData.Action method, Object statusCode) {
		ToastUtils.showShort(getActivity(), "网络异常，请检查网络");
		dialog.dismiss();
		mListView.onRefreshComplete();
		// Besides the toast and empty layout, failure here also ends the load-more state with
		// false.
		mListView.onLoadMoreComplete(false);
		mFragList.setVisibility(View.GONE);
		mFragmentNull.setVisibility(View.VISIBLE);
	}

	/**
	 * 待成交：去报价
	 */
	private MyOrderListAdapter1.MyClickListener1 mListener = new MyOrderListAdapter1.MyClickListener1() {
		@Override
		public void myOnClick(int position, View v) {
			// Both row buttons open the same detail screen with the row entity under
			// SteelOrderItem and flag 1; the two listeners differ only in which adapter callback
			// they serve.
			Intent mIntent = new Intent(getActivity(), QuotedDetailActivity.class);
			Bundle mBundle = new Bundle();		
			mBundle.putSerializable("SteelOrderItem", (Serializable) SteelOrderList.get(position));	
			// 添加key标识：报价详情页 QuotedDetailActivity   1 标识：我发起的采购
			mBundle.putString("flag", "1");
			mIntent.putExtras(mBundle);
			startActivity(mIntent);
		}
	};
	/**
	 * 待成交：确认成交
	 *
	 */
	private MyOrderListAdapter1.MyClickListener2 mListener2 = new MyOrderListAdapter1.MyClickListener2() {
		@Override
		public void myOnClick(int position, View v) {
			Intent mIntent = new Intent(getActivity(), QuotedDetailActivity.class);
			Bundle mBundle = new Bundle();		
			mBundle.putSerializable("SteelOrderItem", (Serializable) SteelOrderList.get(position));
			// 添加key标识：报价详情页 QuotedDetailActivity   1 标识：我发起的采购
			mBundle.putString("flag", "1");
			mIntent.putExtras(mBundle);
			startActivity(mIntent);
		}
	};

	@Override
	public void onDestroy() {
		// Stops the queue made in initData before the fragment is torn down.
		if (mQueue != null) {
			mQueue.stop();
		}
		super.onDestroy();
	}
}
