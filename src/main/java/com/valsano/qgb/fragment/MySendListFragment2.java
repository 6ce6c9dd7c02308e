/*
 * Lists, ten rows per page in a pull-to-refresh DragListView, the purchase entries the signed-in
 * member created with status 5, and lets each row be deleted or opened in QuotedDetailActivity.
 * getSteelOrder sends the request for the current pageIndex. onSuccess routes list replies to
 * parseData, which replaces or extends SteelOrderList and points the adapter at it. onRefresh,
 * onResume and onLoadMore set pageIndex before each request. A row's delete button builds and
 * shows a confirm popup whose OK button calls deleteData, and a successful delete reloads from
 * page 1.
 */
package com.valsano.qgb.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.android.volley.RequestQueue;
import com.valsano.qgb.R;
import com.valsano.qgb.activity.QuotedDetailActivity;
import com.valsano.qgb.adapter.MyOrderListAdapter2;
import com.valsano.qgb.bean.QuotedPriceBean;
import com.valsano.qgb.bean.ReturnMsg1;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.myview.DragListView;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.io.Serializable;
import java.util.List;

public class MySendListFragment2 extends BaseFragment implements
		DragListView.OnRefreshLoadingMoreListener, RequestListener {

	private LinearLayout mFragmentNull;
	private Dialog dialog;
	private DragListView mListView;
	private PopupWindow popupwindow;
	private FrameLayout mFragList;
	/**
	 * Re-read from SPUtils on every list request, defaulting to 0, and reused by deleteData as the
	 * deleting member.
	 */
	private int memberId;
	/**
	 * One-based number of the page last requested; parseData reads it to choose between replacing
	 * and appending rows.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	RequestQueue mQueue = null;

	/**
	 * Every row fetched so far, in display order; positions passed back by the adapter's click
	 * listeners index into this list.
	 */
	private List<QuotedPriceBean.msgListItem> SteelOrderList;
	private MyOrderListAdapter2 myOrderListAdapter;
	private QuotedPriceBean msg;

	@Override
	public View initView() {
		View view = View.inflate(getActivity(), R.layout.fragment_steel_order,
				null);
		mFragmentNull = (LinearLayout) view
				.findViewById(R.id.fragment_null_order);
		mListView = (DragListView) view.findViewById(R.id.listView);
		mFragList = (FrameLayout) view.findViewById(R.id.list_layout);
		// Created once here but shown only by initData; list replies and list errors dismiss it.
		dialog = createLoadingDialog(getActivity(), "加载中...");
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads from the first page each time the fragment resumes.
		pageIndex = 1;
		getSteelOrder();
	}

	@Override
	public void initData() {
		dialog.show();
		getSteelOrder();
		mListView.setOnRefreshListener(this);
	}

	private void getSteelOrder() {
		memberId = (Integer) SPUtils.get(getActivity(), "MemberId", 0);
		int CgType = 0;
		int caiGouId = 0;
		String zLName = "";
		// Filters on the creator being the current member, with the offerer filter left at 0 and
		// status fixed at 5.
		int createMemberId = memberId;
		int offererMemId = 0;
		String pMName = "";
		String cZName = "";
		int status = 5;
		RequestData.getInstance().GetCaigouListWithMe(getActivity(), CgType,
				zLName, pMName, cZName, createMemberId, offererMemId,
				pageIndex, pageSize, caiGouId, status, 0,
				this);
	}

	private void parseData(QuotedPriceBean response) {
		List<QuotedPriceBean.msgListItem> mSteelOrderList = response.getMsgList();// 获取下一页数据后存于此处
		mListView.onRefreshComplete();// 下拉刷新完成
		// 判断是否是初始化加载的第一页数据，还是下拉拉出数据 true表示第一页 false表示下拉拉出
		if (pageIndex == 1) {
			// A first page swaps in a new list object, so the adapter further down has to be
			// re-pointed at it.
			SteelOrderList = mSteelOrderList;
		} else {
			// Later pages are appended to the rows already held, so the list keeps growing until a
			// refresh.
			SteelOrderList.addAll(mSteelOrderList);
		}
		// true表示数据加载完成，false未完
		if (SteelOrderList.size() == response.getTotalCount()) {
			// With a total of 23, the counts after pages 1, 2 and 3 are 10, 20 and 23; only the
			// third equals the total and tells the list that nothing is left to load.
			mListView.onLoadMoreComplete(true);
		} else {
			mListView.onLoadMoreComplete(false);
		}
		// The adapter is created on the first reply with data and reused after that.
		if (myOrderListAdapter == null) {
			myOrderListAdapter = new MyOrderListAdapter2(getActivity(),
					SteelOrderList, mListener, mListener2);
			mListView.setAdapter(myOrderListAdapter);
		} else {
			// Needed because a page-1 reply replaces SteelOrderList; without it the adapter would
			// keep drawing the old list object.
			myOrderListAdapter.mSteelOrderList = SteelOrderList;
			myOrderListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {// 刷新操作
		pageIndex = 1; // 刷新时要将pageIndex数设置为1,不然会一直加页
		mListView.onRefreshing();
		getSteelOrder();
		// Redraws the rows already held at once; the new first page arrives later through
		// onSuccess.
		if (myOrderListAdapter != null) {
			myOrderListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onLoadMore() {
		// An empty or not-yet-loaded list restarts at page 1 instead of advancing.
		if (SteelOrderList != null && SteelOrderList.size() > 0) {
			pageIndex++;
		} else {
			pageIndex = 1; // 没有数据时从第一页开始
		}
		// 加载下一页数据
		getSteelOrder();
	}

	@Override
	public void onSuccess(RequestData.Action method, Object obj) {
		switch (method) {
		case LISTWITHME:
			if (obj != null) {
				mListView.onRefreshComplete();
				msg = (QuotedPriceBean) obj;
				// A total of zero or less shows the empty view and skips parseData, so
				// SteelOrderList and the adapter keep their earlier rows.
				if (msg.getTotalCount() <= 0) {
					mFragList.setVisibility(View.GONE);
					mFragmentNull.setVisibility(View.VISIBLE);
				} else {
					mFragList.setVisibility(View.VISIBLE);
					mFragmentNull.setVisibility(View.GONE);
					parseData(msg);
				}
				// Closes the loading dialog in both branches.
				dialog.dismiss();
			}
			break;
		case DELETEDATA:
			if (obj != null) {
				msg1 = (ReturnMsg1) obj;
				// A true result reloads the list from page 1 through onRefresh, so the deleted row
				// disappears.
				if (msg1.getMsg()) {
					ToastUtils.showShort(getActivity(), "删除成功");
					onRefresh();
				} else {
					ToastUtils.showShort(getActivity(), "删除失败");
				}
			}
			// The popup is closed and the window undimmed whether or not the delete succeeded.
			popupwindow.dismiss();
			backgroundAlpha(1f);
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(RequestData.Action method, Object statusCode) {
		// A failed delete closes the popup. A failed later page of the list is stepped back and the
		// rows shown stay; a failed first page switches to the empty view.
		ToastUtils.showShort(getActivity(), "网络异常，请检查网络");
		if (method == RequestData.Action.DELETEDATA) {
			popupwindow.dismiss();
			backgroundAlpha(1f);
		} else {
			mListView.onRefreshComplete();
			// For example, a failed page 3 steps pageIndex back to 2, so the next load-more asks
			// for page 3 again.
			if (pageIndex > 1) {
				pageIndex--;
				mListView.onLoadMoreComplete(false);
			} else {
				mFragList.setVisibility(View.GONE);
				mFragmentNull.setVisibility(View.VISIBLE);
			}
			dialog.dismiss();
		}
	}

	/**
	 * Sets the alpha of the hosting activity's whole window; 0.7 dims it behind the delete popup
	 * and 1 restores it.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getActivity().getWindow()
				.getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getActivity().getWindow().setAttributes(lp);
	}

	private ReturnMsg1 msg1;

	/**
	 * Builds the full-screen delete-confirm popup for one row, remembers the row in steelItem and
	 * dims the window, but does not show the popup; mListener shows it right after this call. Each
	 * call creates a new PopupWindow and replaces the field.
	 */
	@SuppressWarnings("deprecation")
	public void initmImagesPopupWindowView(QuotedPriceBean.msgListItem steelItemp) {
		steelItem = steelItemp;
		// 获取自定义布局文件的视图
		View customView = getActivity().getLayoutInflater().inflate(
				R.layout.popwindow_delete_buyer, null, false);
		// 创建全屏的PopupWindow实例
		popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		backgroundAlpha(0.7f);

		// 自定义view添加点击事件
		Button mCancel = (Button) customView.findViewById(R.id.btncancel);
		Button mYes = (Button) customView.findViewById(R.id.btnok);
		mYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deletes the row remembered when the popup was built; onSuccess or onError closes
				// the popup once the reply comes back.
				deleteData(steelItem);
			}

		});
		mCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupwindow.dismiss();
				backgroundAlpha(1f);
			}

		});

		popupwindow.setOutsideTouchable(true);
		// Restores full window alpha whenever the popup is dismissed, including by a touch outside
		// it.
		popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}

		});

		// 必须设置了背景之后键才能有效果
		popupwindow.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * Row awaiting delete confirmation, set by initmImagesPopupWindowView and read by the OK
	 * button.
	 */
	private QuotedPriceBean.msgListItem steelItem;

	/**
	 * Sends the row's caigou and detail ids with empty date, cause and remark; the reply comes
	 * back to onSuccess or onError as DELETEDATA.
	 */
	private void deleteData(QuotedPriceBean.msgListItem steelItem) {
		int cgId = steelItem.getCaigouId();
		int cgDetailId = steelItem.getCaigouDetailId();
		// Uses the member id stored by the last list request.
		int DeleteMemId = memberId;
		String DeleteDate = "";
		String DeleteCause = "";
		String DeleteRemark = "";
		RequestData.getInstance().DeleteData(getActivity(), cgId, cgDetailId,
				DeleteMemId, DeleteDate, DeleteCause, DeleteRemark,
				this);
	}

	// ListView各个item的删除按钮点击事件
	public MyOrderListAdapter2.MyClickListener1 mListener = new MyOrderListAdapter2.MyClickListener1() {
		// Position indexes SteelOrderList, so it refers to the rows currently bound to the
		// adapter.
		@Override
		public void myOnClick(int position, View v) {
			QuotedPriceBean.msgListItem steelItem = SteelOrderList
					.get(position);
			initmImagesPopupWindowView(steelItem);
			popupwindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		}
	};

	// ListView各个item的详情按钮点击事件
	private MyOrderListAdapter2.MyClickListener2 mListener2 = new MyOrderListAdapter2.MyClickListener2() {
		@Override
		public void myOnClick(int position, View v) {
			// Opens the detail screen with the tapped row and flag "3" in the extras.
			Intent mIntent = new Intent(getActivity(),
					QuotedDetailActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("SteelOrderItem",
					(Serializable) SteelOrderList.get(position));
			mBundle.putString("flag", "3");
			mIntent.putExtras(mBundle);
			startActivity(mIntent);
		}
	};
}
