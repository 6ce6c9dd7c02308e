/*
 * Lists the logged-in member's entries for one status, loaded in pages from
 * RequestData.GetZhaoHuo, with this fragment as the listener. Pull-to-refresh and resuming reload
 * page 1. Load-more asks for the next page, and parseData either replaces the list or appends to
 * it. onSuccess shows the empty layout when the total is zero. onError rolls the page back and
 * shows the empty layout. Tapping a row opens MyFindDetailActivity with the row's id, status and
 * position. A BROADCAST_ACTION broadcast with a matching flag removes that row from the adapter.
 */
package com.valsano.qgb.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.valsano.qgb.R;
import com.valsano.qgb.activity.MyFindDetailActivity;
import com.valsano.qgb.adapter.MyFindListAdapter;
import com.valsano.qgb.bean.MyFindBean_v4_2;
import com.valsano.qgb.bean.ReturnMsg1;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.myview.DragListView;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.util.List;

/**
 * 我的招活Fragment
 */
public class MyFindFragment extends BaseFragment implements DragListView.OnRefreshLoadingMoreListener,
        RequestListener {

    /**
     * Senders must put an int "pos" and a string "flag" equal to this fragment's status.
     */
    public static final String BROADCAST_ACTION = "MyFindFragment";

    private Dialog dialog;
    private MyFindBean_v4_2 msg;
    private ReturnMsg1 msg1 ;
    private List<MyFindBean_v4_2.msgListItem> SteelOrderList;
    private MyFindBean_v4_2.msgListItem steelItem;
    private DragListView mListView;
    private MyFindListAdapter myOrderListAdapter;
    private PopupWindow popupwindow;
    private BroadcastReceiver mBroadcastReceiver;
    private int status;
    private int memberId;
    /**
     * Page numbers start at 1. A request for page 1 replaces the list, and any later page is
     * appended to it.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private LinearLayout mFragmentNull;
    private FrameLayout mFragList;

    /**
     * Both click listeners open the detail screen for the tapped row.
     */
    private MyFindListAdapter.MyClickListener1 mListener = new MyFindListAdapter.MyClickListener1() {
        @Override
        public void myOnClick(int position, View v) {
            gotoMyFindDetailActivity(position);
        }
    };

    private MyFindListAdapter.MyClickListener2 mListener2 = new MyFindListAdapter.MyClickListener2() {
        @Override
        public void myOnClick(int position, View v) {
            gotoMyFindDetailActivity(position);
        }
    };

    private static final String STATUS = "status";

    /**
     * 创建带状态参数的实例
     */
    public static MyFindFragment newInstance(int status) {
        Bundle args = new Bundle();
        // STATUS has the value "status", so gotoMyFindDetailActivity reads the same key.
        args.putInt(STATUS, status);
        MyFindFragment fragment = new MyFindFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @SuppressWarnings("deprecation")
    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_steel_order, null);
        mFragmentNull = (LinearLayout) view.findViewById(R.id.fragment_null_order);
        mListView = (DragListView) view.findViewById(R.id.listView);
        mFragList = (FrameLayout) view.findViewById(R.id.list_layout);
        dialog = createLoadingDialog(getActivity(), "加载中...");
        // The receiver is registered here and unregistered in onDestroy.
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
        // status must be set before the first request, because the request sends it.
        status = getArguments().getInt(STATUS);
        dialog.show();
        getSteelOrder();
        mListView.setOnRefreshListener(this);
    }


    private void getSteelOrder() {
        // Takes MemberId from SPUtils, with a default of 0. When it is 0, no request is sent, the
        // loading dialog is closed and the list is left unchanged.
        memberId = (int) SPUtils.get(getActivity(),"MemberId",0);
        if (memberId != 0) {
            RequestData.getInstance().GetZhaoHuo(getActivity(),memberId, status, pageIndex, pageSize, this);
        } else {
            mDialogManager.closeDialog(dialog);
        }
    }

    private void parseData(MyFindBean_v4_2 response) {
        List<MyFindBean_v4_2.msgListItem> mSteelOrderList = response.getMsgList();
        mListView.onRefreshComplete();
        if (pageIndex == 1) {
             SteelOrderList = mSteelOrderList;
        } else {
            SteelOrderList.addAll(mSteelOrderList);
        }

        // 判断是否可以加载
        if (SteelOrderList.size() == response.getTotalCount()) {
            mListView.onLoadMoreComplete(true);
        } else {
            mListView.onLoadMoreComplete(false);
        }

        // The adapter is created once. After that, each new list is passed to it through setData.
        if (myOrderListAdapter == null) {
            myOrderListAdapter = new MyFindListAdapter(getActivity(), SteelOrderList,mListener,mListener2);
            mListView.setAdapter(myOrderListAdapter);
            myOrderListAdapter.setStatus(1);
        } else {
            myOrderListAdapter.setData(SteelOrderList);
        }

    }

    /**
     * item跳到MyFindDetailActivity
     * @param position
     */
    private void gotoMyFindDetailActivity(int position) {
        Intent mIntent = new Intent(getActivity(), MyFindDetailActivity.class);
        Bundle mBundle = new Bundle();
        // position indexes SteelOrderList. "pos" and "flag" are returned later in the broadcast
        // that removes the row.
        mBundle.putInt("CgId", SteelOrderList.get(position).getCaigouId());
        mBundle.putString("flag",getArguments().getInt("status") + "");
        mBundle.putInt("pos", position);
        mIntent.putExtras(mBundle);
        startActivity(mIntent);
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
        // Moves to the next page only when data has already loaded. With an empty or null list, it
        // asks for page 1 again.
        if (SteelOrderList != null && SteelOrderList.size() > 0) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }
        getSteelOrder();
    }

    public void backgroundAlpha(float bgAlpha) {
        // Sets the whole activity window's alpha. A value of 1f is fully opaque, and lower values
        // make the window more transparent.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }


    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        switch (method){
            case GET_CAIGOU:
                // A null response changes nothing, not even the loading dialog.
                if (obj != null) {
                    mListView.onRefreshComplete();
                    msg = (MyFindBean_v4_2) obj;
                    // A total of zero or less shows the empty layout and skips parseData, so the
                    // list and pageIndex stay as they were.
                    if (msg.getTotalCount() <= 0 ) {
                        mFragList.setVisibility(View.GONE);
                        mFragmentNull.setVisibility(View.VISIBLE);
                    } else {
                        mFragList.setVisibility(View.VISIBLE);
                        mFragmentNull.setVisibility(View.GONE);
                        parseData(msg);
                    }
                    // On success the loading dialog is closed only when a non-null response arrives.
                    mDialogManager.closeDialog(dialog);
                }
                break;
        }
    }

    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        ToastUtils.showShort(getActivity(), "网络异常，请检查网络");
        // Rolls back the page that failed. For example, if page 3 fails, pageIndex becomes 2, so
        // the next load-more asks for page 3 again.
        if (pageIndex > 1) {
            pageIndex--;
        }
        mDialogManager.closeDialog(dialog);
        mListView.onRefreshComplete();
        mListView.onLoadMoreComplete(false);
        // The list is hidden after any error, even when earlier pages had loaded.
        mFragList.setVisibility(View.GONE);
        mFragmentNull.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化广播
     */
    private void initBroacast(){
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing "pos" gives -1, which fails the range check. The flag is compared with
                // status as a string.
                int pos = intent.getIntExtra("pos",-1);
                String flag = intent.getStringExtra("flag");
                if (("" + status).equals(flag) && myOrderListAdapter != null
                        && pos >= 0 && pos < myOrderListAdapter.getCount()){
                    myOrderListAdapter.removeData(pos);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_ACTION);
        getActivity().registerReceiver(mBroadcastReceiver,intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in initBroacast, using the activity's register and
        // unregister calls.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

}
