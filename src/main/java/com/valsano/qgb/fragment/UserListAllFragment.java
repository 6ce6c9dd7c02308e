/*
 * Lists the member's orders in a pull-to-refresh, load-more list, requesting them page by page
 * from Contant.GET_DATA through Volley with Status=0 and OrderType=2. getSteelOrder builds the GET
 * URL from the shared pageIndex, the stored MemberId and the application's coordinates. Its
 * success callback switches between the list and the empty view and passes the decoded SteelOrder
 * to parseData, which replaces or extends SteelOrderItem and gives it to the adapter. onRefresh
 * resets pageIndex, onLoadMore advances it and the error callback steps it back; tapping a row
 * opens UserOrderInfoActivity with that item.
 */
package com.valsano.qgb.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.valsano.qgb.R;
import com.valsano.qgb.utils.Contant;
import com.valsano.qgb.activity.UserOrderInfoActivity;
import com.valsano.qgb.adapter.SteelOrderAdapter;
import com.valsano.qgb.application.MyApplication;
import com.valsano.qgb.bean.SteelOrder;
import com.valsano.qgb.httpRequest.GsonRequest;
import com.valsano.qgb.myview.DragListView;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.io.Serializable;
import java.util.List;

/**
 * DragListView calls onRefresh and onLoadMore only after initData has registered this fragment
 * with setOnRefreshListener.
 */
public class UserListAllFragment extends BaseFragment implements DragListView.OnRefreshLoadingMoreListener {
    private final String TAG = "UserListAllFragment";
    private DragListView mListView;
    private LinearLayout mFragmentNull;
    /**
     * Stays null until the first non-empty response reaches parseData; the row click listener
     * indexes into it.
     */
    private List<SteelOrder.msgListItem> SteelOrderItem;//钢厂对象集合
    private SteelOrderAdapter mSteelOrderAdapter;
    /**
     * Zero-based page sent as PageIndex; after two successful load-mores it is 2, so the URL
     * carries PageIndex=2&PageSize=10.
     */
    private int pageIndex = 0;//分页索引序号
    private int pageSize = 10;
    private Dialog dialog;
    private FrameLayout mFragList;
    /**
     * Created in initData and stopped in onDestroy; getSteelOrder adds its request to it, so the
     * queue must exist before that call.
     */
    RequestQueue mQueue = null;

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_steel_order, null);
        mFragmentNull = (LinearLayout) view.findViewById(R.id.fragment_null_order);
        mListView = (DragListView) view.findViewById(R.id.listView);
        mFragList = (FrameLayout) view.findViewById(R.id.list_layout);
        // The loading dialog is only built here; initData shows it and the callbacks dismiss it.
        dialog = createLoadingDialog(getActivity(), "加载中...");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        // Back to the first page, so the reply replaces the rows instead of being appended to
        // them.
        pageIndex = 0;
        getSteelOrder();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onResume");
    }

    @Override
    public void initData() {
        // The queue is created before the getSteelOrder call below, which depends on it.
        mQueue = Volley.newRequestQueue(getActivity());
        mListView.setOnRefreshListener(this);
        dialog.show();
        getSteelOrder();
    }

    /**
     * 加载网络数据
     */
    private void getSteelOrder() {
        MyApplication app = (MyApplication) getActivity().getApplication();
        // Longitude is sent as YAxis and latitude as XAxis.
        double YAxis = app.getLongitude();
        double XAxis = app.getLatitude();
        // The stored value defaults to 0, which is treated as having no member, so no request is
        // made.
        int MemberId = (int) SPUtils.get(getActivity(), "MemberId", 0);
        if (MemberId != 0) {
            //Url
            String url = Contant.GET_DATA + "?PageIndex=" + pageIndex + "&PageSize=" + pageSize + "&MemberId=" + MemberId + "&XAxis=" + XAxis + "&YAxis=" + YAxis + "&Status=0&OrderType=2";
            //利用网络框架
            GsonRequest<SteelOrder> getOrderData = new GsonRequest<SteelOrder>(com.android.volley.Request.Method.GET, url,
                    SteelOrder.class, new Response.Listener<SteelOrder>() {
                @Override
                public void onResponse(SteelOrder response) {
                    String json = response.toString();
                    System.out.println(" ");
                    Log.i("name", json);
                    //如果加载成功，结束加载狂
                    dialog.dismiss();
                    // Called here as well because an empty result never reaches parseData, which
                    // would otherwise end the refresh.
                    mListView.onRefreshComplete();
                    // A total of zero or less shows the empty view and leaves SteelOrderItem and
                    // the adapter as they were.
                    if (response.getTotalCount() <= 0) {
                        mFragList.setVisibility(View.GONE);
                        mFragmentNull.setVisibility(View.VISIBLE);
                    } else {
                        mFragList.setVisibility(View.VISIBLE);
                        mFragmentNull.setVisibility(View.GONE);
                        //调用parseData解析数据
                        parseData(response);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    dialog.dismiss();
                    mListView.onRefreshComplete();
                    ToastUtils.showShort(getActivity(), "网络异常，请检查网络");
                    // A failed later page is stepped back so the next load-more asks for it
                    // again, and the rows already shown stay.
                    if (pageIndex > 0) {
                        pageIndex--;
                        mListView.onLoadMoreComplete(false);
                    } else {
                        // A failure on page 0 hides the list, even if rows from an earlier load
                        // were still showing.
                        mFragList.setVisibility(View.GONE);
                        mFragmentNull.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Volley runs the callbacks later on the main thread, which is why they can update
            // views directly.
            mQueue.add(getOrderData);
        } else {
            // No member id: nothing is sent, so the loading dialog closes here.
            dialog.dismiss();
        }
    }

    /**
     * 解析钢厂信息json
     *
     * @param response
     */
    private void parseData(SteelOrder response) {
        List<SteelOrder.msgListItem> mSteelOrderItem = response.getMsgList();
        mListView.onRefreshComplete();
        if (pageIndex == 0) {
            SteelOrderItem = mSteelOrderItem;
        } else {
            // Appending needs a list from an earlier page 0; the new rows go onto that same list
            // object.
            SteelOrderItem.addAll(mSteelOrderItem);
        }
        // With a total of 23, the list holds 10 rows after page 0 and 20 after page 1, so
        // load-more stays on; page 2 brings it to 23, which matches the total and stops it.
        if (SteelOrderItem.size() == response.getTotalCount()) {//当前表顺大小等于总数 ，禁止上拉加载
            mListView.onLoadMoreComplete(true);
        } else {
            mListView.onLoadMoreComplete(false);
        }
        // Page 0 may swap in a new list object, so the adapter is handed it before notifying.
        if (mSteelOrderAdapter == null) {
            // The adapter is created on the first successful parse and receives mListener for row
            // taps.
            mSteelOrderAdapter = new SteelOrderAdapter(getActivity(), SteelOrderItem, mListener);
            mListView.setAdapter(mSteelOrderAdapter);
        } else {
            mSteelOrderAdapter.mSteelOrderItem = SteelOrderItem;
            mSteelOrderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        mListView.onRefreshing();
        getSteelOrder();
        // The request is asynchronous, so this only redraws the current rows; the new rows arrive
        // through parseData.
        if (mSteelOrderAdapter != null) {
            mSteelOrderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more advances only when rows exist; otherwise it asks for page 0 again, which
        // replaces the list.
        if ((SteelOrderItem != null) && (SteelOrderItem.size() > 0)) {
            pageIndex++;
        } else {
            pageIndex = 0;
        }
        getSteelOrder();
    }

    /**
     * 设置监听器集合
     */
    private SteelOrderAdapter.MyClickListener mListener = new SteelOrderAdapter.MyClickListener() {
        public void myOnClick(int position,View v) {
            Intent mIntent = new Intent(getActivity(), UserOrderInfoActivity.class);
            Bundle mBundle = new Bundle();
            // position indexes SteelOrderItem directly, and the cast requires msgListItem to be
            // Serializable or it throws ClassCastException.
            mBundle.putSerializable("UserOrderItem", (Serializable) SteelOrderItem.get(position));
            mIntent.putExtras(mBundle);
            startActivity(mIntent);
        }
    };

    @Override
    public void onDestroy() {
        // mQueue is null if initData never ran; stopping it halts Volley's dispatch threads before
        // the fragment is destroyed.
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
    }
}
