/*
 * Lists, ten rows per page in a pull-to-refresh DragListView, the purchase entries in which the
 * signed-in member is the offerer with status 1, and opens QuotedDetailSalerActivity with flag "1"
 * when a row is tapped. getSteelOrder requests the page in pageIndex, and onSuccess passes replies
 * with data to parseData, which replaces or extends SteelOrderList and keeps the adapter pointed
 * at it. onRefresh and onResume restart at page 1, and onLoadMore moves to the next page. Any
 * request failure switches to the empty view.
 */
package com.valsano.qgb.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.valsano.qgb.R;
import com.valsano.qgb.activity.QuotedDetailSalerActivity;
import com.valsano.qgb.adapter.MyUserListAdapter;
import com.valsano.qgb.bean.QuotedPriceBean;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.myview.DragListView;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.io.Serializable;
import java.util.List;

public class MyUserListFragment extends BaseFragment implements
		DragListView.OnRefreshLoadingMoreListener,RequestListener {

	private FrameLayout mFragList;
	private LinearLayout mFragmentNull;
	private Dialog dialog;
	private DragListView mListView;
	/**
	 * Re-read from SPUtils before every request, defaulting to 0 when nothing is stored.
	 */
	private int memberId;
	/**
	 * One-based number of the page last requested; parseData replaces rows on page 1 and appends
	 * on any other.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;

	private List<QuotedPriceBean.msgListItem> SteelOrderList;
	private MyUserListAdapter myUserListAdapter;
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
		int caiGouId = 0;
		int createMemberId = 0;
		// Filters on the offerer being the current member, with the creator filter at 0 and status
		// fixed at 1.
		int offererMemId = memberId;
		String zLName = "";
		String pMName = "";
		String cZName = "";
		int status = 1;
		int CgType = 0;
		String url = "http://api.example/ProductSource/GetCaigouListWithMe?CgType="+CgType+"&ZLName="+zLName+"&PMName="+pMName+
				"&CZName="+cZName+"&CreateMemId="+createMemberId+"&OffererMemId="+offererMemId+"&PageIndex="+pageIndex+"&PageSize="+pageSize+"&CaigouId="+caiGouId+
				"&Status="+status;
		Log.e("fu", url);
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
			// A first page swaps in a new list object, which is why the adapter is re-pointed
			// below.
			SteelOrderList = mSteelOrderList;
		} else {
			SteelOrderList.addAll(mSteelOrderList);
		}
		// true表示数据加载完成，false未完
		if (SteelOrderList.size() == response.getTotalCount()) {
			// For a total of 15, the counts are 10 after page 1 and 15 after page 2, and only the
			// second equals the total and ends loading.
			mListView.onLoadMoreComplete(true);
		} else {
			mListView.onLoadMoreComplete(false);
		}
		if (myUserListAdapter == null) {
			myUserListAdapter = new MyUserListAdapter(getActivity(),
					SteelOrderList, mListener);
			mListView.setAdapter(myUserListAdapter);
		} else {
			// Keeps the adapter on the current list object after a page-1 reply has replaced it.
			myUserListAdapter.mSteelOrderList = SteelOrderList;
			myUserListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {// 刷新操作
		pageIndex = 1; // 刷新时要将pageIndex数设置为1,不然会一直加页
		mListView.onRefreshing();
		getSteelOrder();
		// Redraws the rows already held; fresh data arrives later through onSuccess.
		if (myUserListAdapter != null) {
			myUserListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onLoadMore() {
		// An empty or unloaded list restarts at page 1 instead of advancing.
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
		// Logs each raw reply before it is handled.
		Log.d("1111",""+obj);
			switch (method) {
			case LISTWITHME:
				if (obj != null) {
					mListView.onRefreshComplete();
					msg = (QuotedPriceBean) obj;
					// A total of zero or less shows the empty view without calling parseData, so
					// the earlier rows stay in SteelOrderList.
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
			default:
				break;
			}
	}
			
			@Override
	public void onError(RequestData.Action method, Object statusCode) { 
		// Every failure, on any page, closes the dialog and hides the list behind the empty view;
		// pageIndex keeps whatever value it had.
		dialog.dismiss();
		ToastUtils.showShort(getActivity(), "网络异常，请检查网络");
		mListView.onRefreshComplete();
		mFragList.setVisibility(View.GONE);
		mFragmentNull.setVisibility(View.VISIBLE);
		}

	// ListView各个item的点击事件
	private MyUserListAdapter.MyClickListener mListener = new MyUserListAdapter.MyClickListener() {
		@Override
		public void myOnClick(int position, View v) {
			// Position indexes SteelOrderList; the detail screen gets the tapped row with flag
			// "1".
			Intent mIntent = new Intent(getActivity(),
					QuotedDetailSalerActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("SteelOrderItem",
					(Serializable) SteelOrderList.get(position));
			mBundle.putString("flag", "1");
			mIntent.putExtras(mBundle);
			startActivity(mIntent);
		}
	};
}
