/*
 * Shows a paged, pull-to-refresh list of the stored member's orders, fetched through
 * RequestData.GetClosedOrderSaler with the member as seller and a fixed set of status codes.
 * Results come back through the onSuccess and onError callbacks. onSuccess switches between the
 * list and the empty view and passes rows to parseData, which replaces or extends SteelOrderList
 * and rebinds the adapter. onRefresh and onResume restart at page 0, and onLoadMore advances
 * pageIndex. Tapping a row opens SalerSendOrderActivity1 with that entry.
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
import com.valsano.qgb.activity.SalerSendOrderActivity1;
import com.valsano.qgb.adapter.MyUserOrderAdapter;
import com.valsano.qgb.bean.myOrderList;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.myview.DragListView;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.io.Serializable;
import java.util.List;

public class CompleteFragment extends BaseFragment implements DragListView.OnRefreshLoadingMoreListener,
        RequestListener {


    private DragListView mListView;
    private LinearLayout mFragmentNull;
    /**
     * Zero-based page number read by getSteelOrder and parseData; onRefresh and onResume reset it,
     * and onLoadMore advances it.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    RequestQueue mQueue = null;
    private MyUserOrderAdapter myOrderListAdapter;
    private List<myOrderList.MsgListEntity> SteelOrderList;
    private FrameLayout mFragList;
    private Dialog dialog;


    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_steel_order, null);
        mFragmentNull = (LinearLayout) view.findViewById(R.id.fragment_null_order);
        mListView = (DragListView) view.findViewById(R.id.listView);
        mFragList = (FrameLayout) view.findViewById(R.id.list_layout);
        // initData shows this dialog, so it must be created before initData runs.
        dialog=createLoadingDialog(getActivity(), "加载中...");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again on every resume starting from page 0, which replaces the list.
        pageIndex = 0;
        // Requires mQueue-independent state only: the request goes through RequestData and the
        // views set up in initView.
        getSteelOrder();
    }

    @Override
    public void initData() {
        mQueue = Volley.newRequestQueue(getActivity());
        dialog.show();
        getSteelOrder();
        mListView.setOnRefreshListener(this);
    }

    private void getSteelOrder() {
        // 0 means no stored member; then no request is sent and no callback will run.
        int MemberId = (int) SPUtils.get(getActivity(), "MemberId", 0);
        if (MemberId != 0) {
            RequestData.getInstance();
            // MemberId is passed between a piece ending in "SellMemberId=" and one carrying
            // "Status=10,21,22,31,32&OrderType=1", so the member is queried as the seller.
            RequestData.GetClosedOrderSaler(getActivity(),pageIndex, pageSize,
                    "&OrderId=0&BuyMemberId=0&SellMemberId=", MemberId, "&Status=10,21,22,31,32&OrderType=1",this);
        } else {
            dialog.dismiss();
        }
    }
    private void parseData(myOrderList response) {

        List<myOrderList.MsgListEntity> mSteelOrderList = response.getMsgList();
        // Ends the pull-down indicator, which onSuccess has already ended before calling this.
        mListView.onRefreshComplete();
        // Page 0 takes the response's list as SteelOrderList; later pages append into that same
        // list object.
        if (pageIndex == 0) {
            SteelOrderList = mSteelOrderList;
        } else {
            SteelOrderList.addAll(mSteelOrderList);
        }
        // Load-more counts as finished only when the row count equals the total exactly. With a
        // total of 12 and pageSize 10, page 0 gives 10 (false) and page 1 gives 12 (true).
        if (SteelOrderList.size() == response.getTotalCount()) {
            mListView.onLoadMoreComplete(true);
        } else {
            mListView.onLoadMoreComplete(false);
        }
        // The adapter is created once; after that, its public mySteelOrder field is pointed at the
        // current list and redrawn.
        if (myOrderListAdapter == null) {
            myOrderListAdapter = new MyUserOrderAdapter(getActivity(), SteelOrderList, mListener);
            mListView.setAdapter(myOrderListAdapter);
        } else {
            myOrderListAdapter.mySteelOrder = SteelOrderList;
            myOrderListAdapter.notifyDataSetChanged();
        }
    }

    private MyUserOrderAdapter.MyClickListener mListener = new MyUserOrderAdapter.MyClickListener() {

        @Override
        public void myOnClick(int position, View v) {
            Intent mIntent = new Intent(getActivity(), SalerSendOrderActivity1.class);
            Bundle mBundle = new Bundle();
            // position indexes SteelOrderList directly; the entry is cast to Serializable for the
            // Bundle key "SteelOrderItem".
            mBundle.putSerializable("SteelOrderItem", (Serializable) SteelOrderList.get(position));
            mIntent.putExtras(mBundle);
            startActivity(mIntent);
        }

    };

    @Override
    public void onRefresh() {
        //refresh
        pageIndex = 0;
        mListView.onRefreshing();
        getSteelOrder();
        // The fetch is asynchronous, so this redraws the current rows; page 0 replaces them later
        // in parseData.
        if (myOrderListAdapter != null) {
            myOrderListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore() {
        // Do the query
        if (SteelOrderList != null && SteelOrderList.size() > 0) {
            pageIndex++;
        } else {
            pageIndex = 0;
        }
        getSteelOrder();

    }

    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        // With a null result nothing in this method runs, including the dialog dismissal.
        if (obj != null) {
            myOrderList response = (myOrderList) obj;
            mListView.onRefreshComplete();
            // A total of 0 or less skips parseData, so the previous list stays in memory behind
            // the empty view.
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
        // The list is hidden and the empty view shown whichever page failed, and pageIndex is left
        // as it was.
        ToastUtils.showShort(getActivity(), "网络异常，请检查网络");
        mFragList.setVisibility(View.GONE);
        mFragmentNull.setVisibility(View.VISIBLE);
        mListView.onRefreshComplete();
        dialog.dismiss();
    }

    @Override
    public void onDestroy() {
        // Stops mQueue, which initData created; the order requests themselves go through
        // RequestData.
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
    }
}
