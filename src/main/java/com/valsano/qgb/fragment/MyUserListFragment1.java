/*
 * Lists, ten rows per page in a pull-to-refresh DragListView, the purchase entries in which the
 * signed-in member is the offerer with status 5. Tapping a row opens QuotedDetailSalerActivity
 * with flag "2". getSteelOrder requests the page in pageIndex, and onSuccess sends list replies to
 * parseData, which replaces or extends SteelOrderList. initmImagesPopupWindowView builds a confirm
 * popup for one row, its OK button calls deleteData, and a successful DELETEDATA reply reloads
 * from page 1. Popup, dimmed window and loading dialog are shared across these callbacks.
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
import com.valsano.qgb.R;
import com.valsano.qgb.activity.QuotedDetailSalerActivity;
import com.valsano.qgb.adapter.MyUserListAdapter1;
import com.valsano.qgb.bean.QuotedPriceBean;
import com.valsano.qgb.bean.ReturnMsg1;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.myview.DragListView;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.io.Serializable;
import java.util.List;

public class MyUserListFragment1 extends BaseFragment implements
		DragListView.OnRefreshLoadingMoreListener, RequestListener {

	private LinearLayout mFragmentNull;
	private Dialog dialog;
	private DragListView mListView;
	private FrameLayout mFragList;
	/**
	 * Stored on each list request from SPUtils (default 0) and sent by deleteData as the deleting
	 * member.
	 */
	private int memberId;
	/**
	 * One-based page last requested; parseData checks it to decide between replacing and appending
	 * rows.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	RequestQueue mQueue = null;

	/**
	 * Every row fetched so far in display order; adapter positions index into it.
	 */
	private List<QuotedPriceBean.msgListItem> SteelOrderList;
	private MyUserListAdapter1 myUserListAdapter;
	/**
	 * Replaced each time initmImagesPopupWindowView runs, and closed by the cancel button or by a
	 * delete reply.
	 */
	private PopupWindow popupwindow;

	private QuotedPriceBean msg;

	@Override
	public View initView() {
		View view = View.inflate(getActivity(), R.layout.fragment_steel_order,
				null);
		mFragmentNull = (LinearLayout) view
				.findViewById(R.id.fragment_null_order);
		mListView = (DragListView) view.findViewById(R.id.listView);
		mFragList = (FrameLayout) view.findViewById(R.id.list_layout);
		dialog = createLoadingDialog(getActivity(), "加载中...");
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads from page 1 each time the fragment resumes.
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
		int caiGouId = 0;
		int createMemberId = 0;
		// Filters on the offerer being the current member, with the creator filter at 0 and status
		// fixed at 5.
		int offererMemId = memberId;
		String zLName = "";
		String pMName = "";
		String cZName = "";
		int status = 5;
		int CgType = 0;
		String url ="http://api.example/ProductSource/GetCaigouListWithMe?CgType="+CgType+"&ZLName="+zLName+
				"&PMName="+pMName+"&CZName="+cZName+"&CreateMemId="+createMemberId+"&OffererMemId="+offererMemId+
				"&PageIndex="+pageIndex+"&PageSize="+pageSize+"&CaigouId="+caiGouId+"&Status="+status;
		Log.e("dong",url);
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
			// A first page replaces the list object, so the adapter must be re-pointed further
			// down.
			SteelOrderList = mSteelOrderList;
		} else {
			SteelOrderList.addAll(mSteelOrderList);
		}
		// true表示数据加载完成，false未完
		if (SteelOrderList.size() == response.getTotalCount()) {
			// For a total of 12, the counts are 10 after page 1 and 12 after page 2, and only the
			// second reaches the total and ends loading.
			mListView.onLoadMoreComplete(true);
		} else {
			mListView.onLoadMoreComplete(false);
		}
		if (myUserListAdapter == null) {
			myUserListAdapter = new MyUserListAdapter1(getActivity(),
					SteelOrderList, mListener);
			mListView.setAdapter(myUserListAdapter);
		} else {
			// Without this reassignment, a refreshed first page would not reach the adapter, which
			// would still hold the old list.
			myUserListAdapter.mSteelOrderList = SteelOrderList;
			myUserListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {// 刷新操作
		pageIndex = 1; // 刷新时要将pageIndex数设置为1,不然会一直加页
		mListView.onRefreshing();
		getSteelOrder();
		// Redraws the current rows at once; the reloaded first page is bound later by parseData.
		if (myUserListAdapter != null) {
			myUserListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onLoadMore() {
		// With nothing loaded yet, loading restarts at page 1 instead of advancing.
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
				// A total of zero or less shows the empty view and leaves SteelOrderList and the
				// adapter holding their earlier rows.
				if (msg.getTotalCount() <= 0) {
					mFragList.setVisibility(View.GONE);
					mFragmentNull.setVisibility(View.VISIBLE);
				} else {
					mFragList.setVisibility(View.VISIBLE);
					mFragmentNull.setVisibility(View.GONE);
					parseData(msg);
				}
				// Dismisses the loading dialog in both branches of a list reply.
				dialog.dismiss();
			}
			break;
		case DELETEDATA:
			if (obj != null) {
				msg1 = (ReturnMsg1) obj;
				// A true result reloads from page 1 through onRefresh so the list matches the
				// server.
				if (msg1.getMsg()) {
					ToastUtils.showShort(getActivity(), "删除成功");
					onRefresh();
				} else {
					ToastUtils.showShort(getActivity(), "删除失败");
				}
			}
			// The popup is closed and full window alpha restored whatever the delete result was.
			popupwindow.dismiss();
			backgroundAlpha(1f);
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(RequestData.Action method, Object statusCode) {
		// A failed delete closes the popup and keeps the list; other actions switch to the empty view.
		ToastUtils.showShort(getActivity(), "网络异常，请检查网络");
		if (method == RequestData.Action.DELETEDATA) {
			popupwindow.dismiss();
			backgroundAlpha(1f);
			// Returning here keeps a failed delete from touching the list or the empty view.
			return;
		}
		mListView.onRefreshComplete();
		mFragList.setVisibility(View.GONE);
		mFragmentNull.setVisibility(View.VISIBLE);
	}

	/**
	 * Sets the alpha of the hosting activity's whole window; 0.7 dims it while the popup is up,
	 * and 1 undims it.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getActivity().getWindow()
				.getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getActivity().getWindow().setAttributes(lp);
	}

	private ReturnMsg1 msg1;

	@SuppressWarnings("deprecation")
	public void initmImagesPopupWindowView(QuotedPriceBean.msgListItem steelItemp) {
		steelItem = steelItemp;
		// 获取自定义布局文件的视图
		View customView = getActivity().getLayoutInflater().inflate(
				R.layout.popwindow_delete_saler, null, false);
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
				// Deletes the remembered row; onSuccess or onError closes the popup when the reply
				// arrives.
				deleteData(steelItem);
			}

		});
		mCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel closes the popup and undims the window without sending any request.
				popupwindow.dismiss();
				backgroundAlpha(1f);
			}

		});

		popupwindow.setOutsideTouchable(true);

		// 必须设置了背景之后键才能有效果
		popupwindow.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * Row awaiting delete confirmation, written by initmImagesPopupWindowView.
	 */
	private QuotedPriceBean.msgListItem steelItem;

	/**
	 * Sends the row's caigou and detail ids with the current memberId and empty date, cause and
	 * remark; the reply comes back as DELETEDATA.
	 */
	private void deleteData(QuotedPriceBean.msgListItem steelItem) {
		int cgId = steelItem.getCaigouId();
		int cgDetailId = steelItem.getCaigouDetailId();
		int DeleteMemId = memberId;
		String DeleteDate = "";
		String DeleteCause = "";
		String DeleteRemark = "";
		RequestData.getInstance().DeleteData(getActivity(), cgId, cgDetailId,
				DeleteMemId, DeleteDate, DeleteCause, DeleteRemark,
				this);
	}

	// ListView各个item的点击事件
	private MyUserListAdapter1.MyClickListener mListener = new MyUserListAdapter1.MyClickListener() {
		@Override
		public void myOnClick(int position, View v) {
			// Position indexes SteelOrderList; the tapped row goes to the detail screen with flag
			// "2".
			Intent mIntent = new Intent(getActivity(),
					QuotedDetailSalerActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("SteelOrderItem",
					(Serializable) SteelOrderList.get(position));
			mBundle.putString("flag", "2");
			mIntent.putExtras(mBundle);
			startActivity(mIntent);
		}
	};
}
