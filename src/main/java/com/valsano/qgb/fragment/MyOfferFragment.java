/*
 * Shows one status's paged list of the stored member's offers in a pull-to-refresh list, opens a
 * detail screen for a tapped row, and drops a row when a matching delete broadcast arrives.
 * initView builds the views and registers the receiver, and initData reads the status argument and
 * starts the first request. onResume, onRefresh and onLoadMore each set pageIndex and then call
 * getSteelOrder. RequestData answers through onSuccess or onError; onSuccess switches between the
 * list and the empty layout and hands the data to parseData. parseData uses the same shared
 * pageIndex to decide whether to replace or append, so each response is read against whichever
 * page was requested last.
 */
package com.valsano.qgb.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.valsano.qgb.R;
import com.valsano.qgb.activity.BaseActivity;
import com.valsano.qgb.activity.MyOfferDetailActivity;
import com.valsano.qgb.adapter.MyFindListAdapter;
import com.valsano.qgb.bean.MyFindBean_v4_2;
import com.valsano.qgb.bean.ReturnMsg1;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.myview.DragListView;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.util.List;

public class MyOfferFragment extends BaseFragment implements DragListView.OnRefreshLoadingMoreListener,RequestListener{

    private Dialog dialog;
    private LinearLayout mFragmentNull;
    private DragListView mListView;
    private MyFindBean_v4_2 msg;
    private ReturnMsg1 msg1;
    /**
     * Rows shown so far. On page 1 it becomes the response's own list, later pages are appended to
     * it, and the adapter is built on this same list.
     */
    private List<MyFindBean_v4_2.msgListItem> SteelOrderList;
    private MyFindListAdapter myOrderListAdapter;
    private MyFindBean_v4_2.msgListItem steelItem;

    private PopupWindow popupwindow;

    /**
     * Page number starting at 1 and sent with each request; onResume and onRefresh reset it, and
     * onLoadMore advances it.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    RequestQueue mQueue=null;
    /**
     * Status read from the arguments, defaulting to 1. It is sent with every request and compared,
     * as text, with the "flag" extra of delete broadcasts.
     */
    private int status = 1;
    private FrameLayout mFragList;
    private int memberId;

    private static final String STATUS = "status";
    public static String BROADCAST_ACTION = "com.qgb.delete";

    private BroadcastReceiver mBroadcastReceiver ;



    /**
     * Both adapter callbacks open the same detail screen for the tapped position.
     */
    private MyFindListAdapter.MyClickListener1 mListener = new MyFindListAdapter.MyClickListener1() {
        @Override
        public void myOnClick(int position, View v) {
            gotoMyOfferDetailActivity(position);

        }
    };

    private MyFindListAdapter.MyClickListener2 mListener2 = new MyFindListAdapter.MyClickListener2() {

        @Override
        public void myOnClick(int position, View v) {
            gotoMyOfferDetailActivity(position);
        }
    };


    /**
     * Stores status in the arguments bundle under STATUS, where initData reads it back; arguments
     * also survive the system recreating the fragment.
     */
    public static MyOfferFragment newInstance(int status){
        MyOfferFragment fragment = new MyOfferFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(STATUS,status);
        fragment.setArguments(bundle);
        return fragment;
    }



    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_steel_order,null);
        mFragmentNull = (LinearLayout)view.findViewById(R.id.fragment_null_order);
        mListView = (DragListView)view.findViewById(R.id.listView);
        mFragList = (FrameLayout)view.findViewById(R.id.list_layout);
        // Created here; initData shows it, and getSteelOrder, onSuccess and onError dismiss it.
        dialog = createLoadingDialog(getActivity(), "加载中...");
        initBroacast();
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
        status = getArguments().getInt(STATUS,1);
        if (mQueue != null) {
            mQueue.stop();
        }
        mQueue = Volley.newRequestQueue(getActivity());
        dialog.show();
        getSteelOrder();
        mListView.setOnRefreshListener(this);

    }

    private void getSteelOrder(){
        // The member id is read under "MemberId" with a default of 0. A value of 0 sends no
        // request and only closes the loading dialog.
        memberId = (Integer)SPUtils.get(getActivity(), "MemberId", 0);
        if(memberId!=0){
            RequestData.getInstance().GetBaoJia(getActivity(), memberId, status, pageIndex, pageSize, this);
        } else {
            dialog.dismiss();
        }
    }

    private void parseData(MyFindBean_v4_2 response){
        List<MyFindBean_v4_2.msgListItem> mSteelOrderList = response.getMsgList();
        mListView.onRefreshComplete();
        // Page 1 (first load, refresh or resume) replaces the rows, and any later page is appended
        // to them.
        if (pageIndex == 1) {
            SteelOrderList = mSteelOrderList;
        } else {
            SteelOrderList.addAll(mSteelOrderList);
        }
        // For example, with a total of 23 and a page size of 10, the sizes go 10, 20, 23, and only
        // the third response passes true.
        if (SteelOrderList.size() == response.getTotalCount()) {
            mListView.onLoadMoreComplete(true);
        } else {
            mListView.onLoadMoreComplete(false);
        }
        // The first data creates the adapter with both click listeners, and later calls hand
        // setData the same list.
        if (myOrderListAdapter == null) {
            myOrderListAdapter = new MyFindListAdapter(getActivity(), SteelOrderList ,mListener,mListener2);
            mListView.setAdapter(myOrderListAdapter);
        } else {
            myOrderListAdapter.setData(SteelOrderList);
        }

    }

    private void gotoMyOfferDetailActivity(int position) {
        Intent mIntent = new Intent(getActivity(),MyOfferDetailActivity.class);
        Bundle mBundle = new Bundle();
        // position indexes SteelOrderList, so it has to match the adapter's row order.
        mBundle.putInt("CgId", SteelOrderList.get(position).getCaigouId());
        // "pos" and "flag" go out in the same form the broadcast receiver reads them: pos as an
        // int and status as a string.
        mBundle.putInt("pos",position);
        mBundle.putString("flag",""+status);
        mBundle.putInt("IsCheXiao", SteelOrderList.get(position).getIsCheXiao());
        mBundle.putInt("IsDelete", SteelOrderList.get(position).getIsDelete());
        mIntent.putExtras(mBundle);
        ((BaseActivity)mContext).enterActivity(mIntent);
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        mListView.onRefreshing();
        getSteelOrder();
        if (myOrderListAdapter != null) {
            myOrderListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore() {
        // With no rows loaded, the request restarts at page 1 instead of asking for a page after
        // nothing.
        boolean loadMore = SteelOrderList != null && SteelOrderList.size() > 0;
        if (loadMore) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }
        getSteelOrder();
    }

    private void initBroacast(){
        mBroadcastReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing "pos" gives -1, which the pos >= 0 check below turns into no removal.
                int pos = intent.getIntExtra("pos",-1);
                String flag = intent.getStringExtra("flag");//如果flag.equals(MyOfferFragment.this.status+"")则为需要删除的fragment
                if(flag.equals(""+MyOfferFragment.this.status)) {
                    if (pos>=0){
                        myOrderListAdapter.removeData(pos );
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_ACTION);
        // Registered on the host activity; onDestroy unregisters it from the same activity.
        getActivity().registerReceiver(mBroadcastReceiver,intentFilter);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initBroacast.
        getActivity().unregisterReceiver(mBroadcastReceiver);
        if (mQueue != null) {
            mQueue.stop();
        }
    }

    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        switch (method){
            // Only GET_BAOJI is handled; results for other actions are ignored.
            case GET_BAOJI:
                if (obj!=null){
                    mListView.onRefreshComplete();
                    msg = (MyFindBean_v4_2)obj;
                    // A total of 0 or less shows the empty layout and skips parseData, so
                    // SteelOrderList keeps any earlier rows.
                    if (msg.getTotalCount()<=0){
                        mFragList.setVisibility(View.GONE);
                        mFragmentNull.setVisibility(View.VISIBLE);

                    }else{
                        mFragList.setVisibility(View.VISIBLE);
                        mFragmentNull.setVisibility(View.GONE);

                        parseData(msg);
                    }
                    dialog.dismiss();
                }
                break;
        }
    }

    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        // Any failure, including a failed load-more, hides the list and shows the empty layout.
        ToastUtils.showShort(getActivity(), "网络异常，请检查网络");
        mFragList.setVisibility(View.GONE);
        mFragmentNull.setVisibility(View.VISIBLE);
        mListView.onRefreshComplete();
        dialog.dismiss();
    }
}
