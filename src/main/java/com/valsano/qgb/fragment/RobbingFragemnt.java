/*
 * Lists the member's own orders page by page, fetched through RequestData.GetMyOrderInfo with this
 * fragment as the RequestListener. Requests start from initData, with the loading dialog shown,
 * and again from every onResume, which resets to page 0. Pull-to-refresh and load-more reuse
 * getSteelOrder. onSuccess chooses between the empty layout and parseData, which builds
 * SteelOrderList across pages and binds a MyUserOrderAdapter, while onError rolls back pageIndex.
 * Tapping a row opens SalerSendOrderActivity with the tapped entry.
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
import com.valsano.qgb.activity.SalerSendOrderActivity;
import com.valsano.qgb.adapter.MyUserOrderAdapter;
import com.valsano.qgb.bean.myOrderList;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.myview.DragListView;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 已抢订单
 */
public class RobbingFragemnt extends BaseFragment implements DragListView.OnRefreshLoadingMoreListener, RequestListener {
    private LinearLayout mFragmentNull;
    private DragListView mListView;
    private MyUserOrderAdapter myOrderListAdapter;
    /**
     * Entries from every loaded page. They are replaced on page 0 and appended to afterwards.
     */
    private List<myOrderList.MsgListEntity> SteelOrderList;
    private int pageIndex = 0;
    private int pageSize = 10;
    RequestQueue mQueue = null;
    private Dialog dialog;
    private FrameLayout mFragList;

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_steel_order, null);
        mFragmentNull = (LinearLayout) view.findViewById(R.id.fragment_null_order);
        mListView = (DragListView) view.findViewById(R.id.listView);
        mFragList = (FrameLayout) view.findViewById(R.id.list_layout);
        dialog = createLoadingDialog(getActivity(), "加载中...");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts at page 0 and fetches again, so parseData replaces the list. This
        // path does not show the loading dialog.
        pageIndex = 0;
        getSteelOrder();
    }

    @Override
    public void initData() {
        if(mQueue == null) {
            mQueue = Volley.newRequestQueue(getActivity());
        }
        dialog.show();
        getSteelOrder();
        mListView.setOnRefreshListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mQueue != null) {
            mQueue.stop();
            mQueue = null;
        }
    }

    private void getSteelOrder() {
        // A stored MemberId of 0, which is also the default when none is stored, skips the request
        // and only dismisses the dialog.
        int MemberId = (int) SPUtils.get(getActivity(), "MemberId", 0);
        if(MemberId != 0) {
            // getInstance is called before the static GetMyOrderInfo, and the returned instance is
            // not kept. Results arrive at onSuccess or onError.
            RequestData.getInstance();
            RequestData.GetMyOrderInfo(getActivity(), pageIndex, pageSize, MemberId, this);
        } else {
            dialog.dismiss();
        }
    }

    private void parseData(myOrderList response) {
        List<myOrderList.MsgListEntity> mSteelOrderList = response.getMsgList();
        mListView.onRefreshComplete();
        // Page 0 adopts the reply's list object. Later pages add their entries to it.
        if(pageIndex == 0) {
            SteelOrderList = mSteelOrderList;
        } else {
            SteelOrderList.addAll(mSteelOrderList);
        }
        // Load-more is marked complete when the held count reaches TotalCount. For example, 10
        // held of 10 passes true, and 10 held of 15 passes false so another page can be requested.
        if(SteelOrderList.size() == response.getTotalCount()) {
            mListView.onLoadMoreComplete(true);
        } else {
            mListView.onLoadMoreComplete(false);
        }
        if(myOrderListAdapter == null) {
            myOrderListAdapter = new MyUserOrderAdapter(getActivity(), SteelOrderList, mListener);
            mListView.setAdapter(myOrderListAdapter);
        } else {
            myOrderListAdapter.mySteelOrder = SteelOrderList;
            myOrderListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        mListView.onRefreshing();
        getSteelOrder();
        if (myOrderListAdapter != null) {
            myOrderListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore() {
        // Move to the next page only if something is already listed; otherwise ask for page 0
        // again.
        if(SteelOrderList != null && SteelOrderList.size() > 0) {
            pageIndex ++;
        } else {
            pageIndex = 0;
        }
        getSteelOrder();
    }

    private MyUserOrderAdapter.MyClickListener mListener = new MyUserOrderAdapter.MyClickListener() {
        @Override
        public void myOnClick(int position, View v) {
            Intent mIntent = new Intent(getActivity(), SalerSendOrderActivity.class);
            Bundle mBundle = new Bundle();
            // The entry at the tapped position is sent to SalerSendOrderActivity as a Serializable
            // extra under the key SteelOrderItem.
            mBundle.putSerializable("SteelOrderItem", (Serializable) SteelOrderList.get(position));
            mIntent.putExtras(mBundle);
            startActivity(mIntent);
        }
    };

    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        // A null result does nothing, so the refresh indicator and the dialog are left as they
        // are.
        if (obj != null) {
            myOrderList response = (myOrderList) obj;
            mListView.onRefreshComplete();
            // A non-positive TotalCount shows the empty layout and keeps any list already bound.
            if(response.getTotalCount() <= 0){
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
        ToastUtils.showShort(getActivity(), "网络异常，请检查网络");
        mListView.onRefreshComplete();
        // Undo the page step from onLoadMore. For example, 1 goes back to 0, so the next load-more
        // asks for page 1 again. No rollback happens on page 0.
        if(pageIndex > 0) {
            pageIndex --;
            mListView.onLoadMoreComplete(false);
        }
        if(SteelOrderList == null || SteelOrderList.isEmpty()) {
            mFragList.setVisibility(View.GONE);
            mFragmentNull.setVisibility(View.VISIBLE);
        }
        dialog.dismiss();
    }
}
