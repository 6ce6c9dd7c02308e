/*
 * Shows a paged, pull-to-refresh list of orders for the stored member. initView inflates the views
 * and builds a loading dialog, and initData creates the Volley queue, shows the dialog, fetches
 * page 0 and registers this fragment for refresh and load-more events. getSteelOrder sends a GET
 * request built from pageIndex, the member id, the device coordinates and fixed Status=0 and
 * OrderType=1. Its response callback switches between the list and the empty view and hands rows
 * to parseData, which replaces or extends SteelOrderItem and rebinds the adapter. onRefresh resets
 * pageIndex, onLoadMore advances it and the error path steps it back, and tapping a row opens the
 * detail screen with that row.
 */
package com.valsano.qgb.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.valsano.qgb.R;
import com.valsano.qgb.utils.Contant;
import com.valsano.qgb.activity.SteelOrderInfoActivity;
import com.valsano.qgb.adapter.SteelOrderAdapter;
import com.valsano.qgb.application.MyApplication;
import com.valsano.qgb.bean.SteelOrder;
import com.valsano.qgb.httpRequest.GsonRequest;
import com.valsano.qgb.myview.DragListView;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.io.Serializable;
import java.util.List;

public class AllOrderFragment extends BaseFragment implements DragListView.OnRefreshLoadingMoreListener {


    private final String TAG = "AllOrderFragment";
    private DragListView mListView;
    private LinearLayout mFragmentNull;
    /**
     * Zero-based page number shared by getSteelOrder, parseData, onRefresh, onLoadMore and the
     * error rollback.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    RequestQueue mQueue = null;
    private SteelOrderAdapter mSteelOrderAdapter;
    /**
     * Rows accumulated across pages. It is null until the first non-empty response, and the same
     * list is handed to the adapter.
     */
    private List<SteelOrder.msgListItem> SteelOrderItem;
    private FrameLayout mFragList;
    private Dialog dialog;

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_steel_order, null);
        mFragmentNull = (LinearLayout) view.findViewById(R.id.fragment_null_order);
        mListView= (DragListView)view.findViewById(R.id.listView);
        mFragList= (FrameLayout) view.findViewById(R.id.list_layout);
        // initData calls dialog.show(), so the dialog has to exist before initData runs.
        dialog = createLoadingDialog(getActivity(), "加载中...");
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
    }
    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
    }
    @Override
    public void initData() {
        // The queue must exist before getSteelOrder, which adds its request to mQueue.
        mQueue = Volley.newRequestQueue(getActivity());
        dialog.show();
        getSteelOrder();
        mListView.setOnRefreshListener(this);

    }

    private void getSteelOrder() {
        MyApplication app = (MyApplication) getActivity().getApplication();
        //获取经度
        double YAxis = app.getLongitude();
        //获取纬度
        double XAxis = app.getLatitude();
        // A stored value of 0 means no member; then no request is sent, only the dialog is closed,
        // and the list keeps whatever it showed.
        int MemberId = (int) SPUtils.get(getActivity(), "MemberId", 0);
        if (MemberId != 0) {
            Log.i(TAG,""+MemberId);
            // For example, pageIndex 2 and MemberId 57 give
            // "?PageIndex=2&PageSize=10&MemberId=57&XAxis=<lat>&YAxis=<lng>&Status=0&OrderType=1"
            // appended to Contant.GET_DATA.
            String url = Contant.GET_DATA + "?PageIndex=" + pageIndex
                    + "&PageSize=" + pageSize + "&MemberId=" + MemberId+"&XAxis="+XAxis+"&YAxis="+YAxis+"&Status=0"+"&OrderType=1";
            Log.i(TAG,url);
            GsonRequest<SteelOrder> getOrderData = new GsonRequest<>(Request.Method.GET, url,
                    SteelOrder.class, new Response.Listener<SteelOrder>() {
                @Override
                public void onResponse(SteelOrder response) {
                    String json = response.toString();
                    Log.i(TAG, json);
                    // Ends the pull-down indicator on every successful response, whether or not
                    // rows came back.
                    mListView.onRefreshComplete();
                    // With a total of 0 or less, parseData is skipped, so SteelOrderItem and the
                    // adapter keep their previous contents behind the empty view.
                    if (response.getTotalCount() <=0) {
                        mFragList.setVisibility(View.GONE);
                        mFragmentNull.setVisibility(View.VISIBLE);
                    } else {
                        mFragList.setVisibility(View.VISIBLE);
                        mFragmentNull.setVisibility(View.GONE);
                        parseData(response);
                    }
                    dialog.dismiss();
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    ToastUtils.showShort(getActivity(), "网络异常，请检查网络");
                    mListView.onRefreshComplete();
                    // Passes false, the same value parseData uses when more rows remain.
                    mListView.onLoadMoreComplete(false);
                    // A failed later page undoes the increment from onLoadMore, so the next
                    // load-more asks for the same page again (pageIndex 3 fails, drops to 2, and
                    // the next onLoadMore asks for 3). A failed page 0 shows the empty view
                    // instead.
                    if (pageIndex > 0) {
                        pageIndex--;
                    } else {
                        mFragList.setVisibility(View.GONE);
                        mFragmentNull.setVisibility(View.VISIBLE);
                    }
                    dialog.dismiss();
                }
            });
            mQueue.add(getOrderData);
        } else {
            dialog.dismiss();
        }
    }

    private void parseData(SteelOrder response) {

        List<SteelOrder.msgListItem> mSteelOrderItem = response.getMsgList();
        // Page 0 takes the response's own list as SteelOrderItem; later pages append into that
        // same list object.
        if (pageIndex == 0) {
            SteelOrderItem = mSteelOrderItem;
        } else {
            SteelOrderItem.addAll(mSteelOrderItem);
        }
        // Load-more is marked finished only when the row count equals the total exactly. With 23
        // rows and pageSize 10, the sizes run 10, 20, 23, and only the third page passes true.
        if (SteelOrderItem.size() == response.getTotalCount()) {
            mListView.onLoadMoreComplete(true);
        } else {
            mListView.onLoadMoreComplete(false);
        }
        // The adapter is built once; after that, its public list field is pointed at
        // SteelOrderItem and notifyDataSetChanged redraws it.
        if (mSteelOrderAdapter == null) {
            mSteelOrderAdapter = new SteelOrderAdapter(getActivity(), SteelOrderItem,mListener);
            mListView.setAdapter(mSteelOrderAdapter);
        } else {
            mSteelOrderAdapter.mSteelOrderItem = SteelOrderItem;
            mSteelOrderAdapter.notifyDataSetChanged();
        }

    }

    private SteelOrderAdapter.MyClickListener mListener = new SteelOrderAdapter.MyClickListener() {
        @Override
        public void myOnClick(int position, View v) {
            Intent mIntent = new Intent(getActivity(), SteelOrderInfoActivity.class);
            Bundle mBundle = new Bundle();
            // position indexes SteelOrderItem directly, and the row is cast to Serializable to go
            // into the Bundle under the key "SteelOrderItem".
            mBundle.putSerializable("SteelOrderItem", (Serializable) SteelOrderItem.get(position));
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
        // The request is asynchronous, so this redraws the current rows; the new page 0 replaces
        // them later in parseData.
        if (mSteelOrderAdapter != null) {
            mSteelOrderAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onLoadMore() {
        // Do the query
        if (SteelOrderItem != null && SteelOrderItem.size() > 0) {
            pageIndex++;
            Log.i("pageIndex",""+pageIndex);
            Log.i("SteelOrderItem.size() ",""+SteelOrderItem.size());
        } else {
            pageIndex = 0;
        }
        getSteelOrder();

    }

    @Override
    public void onDestroy() {
        // mQueue is still null if initData never ran, hence the check before stopping pending
        // requests.
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
    }
}
