/*
 * Shows the signed-in member's notices as a paged pull-to-refresh list and opens a detail screen
 * that depends on each notice's type. onCreate binds the title bar and list, shows a loading
 * dialog and asks for page 1. onResume, pull-to-refresh and load-more all go through
 * getSteelOrder, which sends the request with this activity as listener. onSuccess switches
 * between the list and the empty view and passes data to parseData, which fills the shared
 * SteelOrderList. pageIndex is the paging state these paths share: load-more raises it and onError
 * lowers it again.
 */
package com.valsano.qgb.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.valsano.qgb.R;
import com.valsano.qgb.adapter.MyNoticeAdapterDsh;
import com.valsano.qgb.bean.MyNoticeBean;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.myview.DragListView;
import com.valsano.qgb.myview.pulltorefresh.DragScrollListView;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.util.List;

public class NoticeActivity extends BaseActivity implements DragListView.OnRefreshLoadingMoreListener, RequestListener, DragScrollListView.OnRefreshLoadingMoreListener, View.OnClickListener {
    private DragScrollListView mListView;
    private int memberId;
    /**
     * Items the list shows. parseData replaces the reference with each page-1 response and appends
     * to it for later pages; the adapter is pointed at this same list.
     */
    private List<MyNoticeBean.msgListItem> SteelOrderList;
    /**
     * 1-based page sent with the next request; each page asks for pageSize (20) items.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private Dialog dialog;
    private LinearLayout mFragmentNull;
    private FrameLayout mFragList;
    /**
     * Most recent response that arrived with a non-null body.
     */
    private MyNoticeBean msg;
    private MyNoticeAdapterDsh myOrderListAdapter;
    private ImageButton mBackBtn;
    private TextView mTitleDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        findViewById();
        initView();
        initData();
    }

    /**
     * Calls the base version first, then makes the back button finish the activity and sets the
     * title text.
     */
    protected void findViewById() {
        super.findViewById();
        mBackBtn = (ImageButton) findViewById(R.id.go_back); // 返回
        mTitleDesc = (TextView) findViewById(R.id.desc_text);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleDesc.setText("我的通知");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView() {
        mFragmentNull = (LinearLayout) findViewById(R.id.fragment_null_order);
        mListView = (DragScrollListView) findViewById(R.id.listView);
        mFragList = (FrameLayout) findViewById(R.id.list_layout);
        // The dialog is created here, so initView must run before initData, which calls
        // dialog.show().
        dialog = createLoadingDialog(this, "加载中...");
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int rawPosition, long id) {
                // Subtracts one because the list reports its header as row 0. For example, tapping
                // the first data row gives rawPosition 1, which maps to index 0.
                int position = rawPosition - 1;
                // 点击头部或底部时不对应任何数据项
                if (SteelOrderList == null || position < 0 || position >= SteelOrderList.size()) {
                    return;
                }
                // addType picks the screen: 11, 12, 13 and 14 open four different detail
                // activities, each passed cgid and ChannelTypeId. 15 does nothing, and any other
                // value shows a toast.
                if (11 == SteelOrderList.get(position).getAddType()) {
                    Intent intent = new Intent(NoticeActivity.this, NoticeYDetailActivity.class);
                    intent.putExtra("cgid", SteelOrderList.get(position).getCgId());
                    intent.putExtra("ChannelTypeId", SteelOrderList.get(position).getChannelTypeId());
                    startActivity(intent);
                } else if (12 == SteelOrderList.get(position).getAddType()) {
                    Intent intent = new Intent(NoticeActivity.this, NoticeVoiceDetailActivity.class);
                    intent.putExtra("cgid", SteelOrderList.get(position).getCgId());
                    intent.putExtra("ChannelTypeId", SteelOrderList.get(position).getChannelTypeId());
                    startActivity(intent);
                } else if (13 == SteelOrderList.get(position).getAddType()) {
                    Intent intent = new Intent(NoticeActivity.this, NoticeImageDetailActivity.class);
                    intent.putExtra("cgid", SteelOrderList.get(position).getCgId());
                    intent.putExtra("ChannelTypeId", SteelOrderList.get(position).getChannelTypeId());
                    startActivity(intent);
                } else if (14 == SteelOrderList.get(position).getAddType()) {
                    Intent intent = new Intent(NoticeActivity.this, NoticeDetailActivity.class);
                    intent.putExtra("cgid", SteelOrderList.get(position).getCgId());
                    intent.putExtra("ChannelTypeId", SteelOrderList.get(position).getChannelTypeId());
                    startActivity(intent);
                } else if (15 != SteelOrderList.get(position).getAddType()) {
                    Toast.makeText(NoticeActivity.this, "来自一键找货", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // On first start this runs after initData, so page 1 is requested twice. On later resumes
        // it reloads page 1, which parseData uses to replace the list.
        pageIndex = 1;
        getSteelOrder();
        // Registers the refresh listener again; initData already did this on first start.
        mListView.setOnRefreshListener(this);
    }

    public void initData() {
        // The dialog is shown only here. It is closed by onSuccess with a non-null body, by
        // onError, or by getSteelOrder when there is no member id.
        dialog.show();
        getSteelOrder();
        mListView.setOnRefreshListener(this);
    }

    /**
     * 获取通知列表
     */
    private void getSteelOrder() {
        //get memberId
        memberId = (Integer) SPUtils.get(this, "MemberId", 0);// 存在手机里面的MemberId
        // MemberId falls back to 0 when nothing is stored, and 0 sends no request. The dialog is
        // dismissed and the list keeps whatever it already shows.
        if (memberId != 0) {
            int CgId = 0;
            RequestData.getInstance();
            // Sends page pageIndex with CgId fixed at 0. The result comes back later through
            // onSuccess or onError, tagged with an Action.
            RequestData.GetTongZhi(this, memberId, CgId, pageIndex, pageSize, this);
        } else {
            dialog.dismiss();
        }
    }


    private void parseData(MyNoticeBean response) {
        List<MyNoticeBean.msgListItem> mSteelOrderList = response.getMsgList();
        mListView.onRefreshComplete();


        if (pageIndex == 1) {//第一页时替换集合引用
            SteelOrderList = mSteelOrderList;
        } else {//其余页追加到集合末尾
            // Appends a later page to the list that an earlier page-1 response set up.
            SteelOrderList.addAll(mSteelOrderList);
        }

        // Loading is finished only when the count equals the total exactly. For example, with a
        // total of 45 and pages of 20, sizes go 20, 40, 45, so the list is marked complete after
        // page 3.
        if (SteelOrderList.size() == response.getTotalCount()) {
            mListView.onLoadMoreComplete(true);
        } else {
            mListView.onLoadMoreComplete(false);
        }
        if (myOrderListAdapter == null) {
            myOrderListAdapter = new MyNoticeAdapterDsh(this, SteelOrderList, mListener);
            mListView.setAdapter(myOrderListAdapter);
        } else {
            // Points the adapter at the list again, because a page-1 response replaces the list
            // reference rather than filling the old one.
            myOrderListAdapter.mSteelOrderList = SteelOrderList;
            myOrderListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {
        // Starts again from page 1. The notify below only redraws the current items, since the new
        // data arrives later in onSuccess.
        pageIndex = 1;
        mListView.onRefreshing();
        getSteelOrder();
        if (myOrderListAdapter != null) {
            myOrderListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore() {
        // If nothing has loaded yet, load-more asks for page 1 instead of the next page.
        if (SteelOrderList != null && SteelOrderList.size() > 0) {
            pageIndex++;

        } else {
            pageIndex = 1;
        }
        getSteelOrder();
    }

    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        switch (method) {
            // Only this action is handled. If the body is null, nothing changes and the dialog
            // stays visible.
            case GetCgChannelInfoList:
                if (obj != null) {
                    mListView.onRefreshComplete();
                    msg = (MyNoticeBean) obj;
                    // A total of zero or less shows the empty view and skips parseData, so any
                    // earlier items stay in the hidden list.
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
        dialog.dismiss();
        // Rolls back the increment from onLoadMore so the next load-more asks for the same page
        // again; page 1 stays at 1.
        if (pageIndex > 1) {
            pageIndex--;
        }
        ToastUtils.showShort(this, "网络异常，请检查网络");
        mListView.onRefreshComplete();
        // Any error hides the whole list, including pages that loaded earlier.
        mFragList.setVisibility(View.GONE);
        mFragmentNull.setVisibility(View.VISIBLE);
    }

    /**
     * Row click callback given to the adapter. Unlike the item click handler, it uses position as
     * a direct index with no header offset. Types 12 to 14 do nothing, and every other type shows
     * a toast.
     */
    private MyNoticeAdapterDsh.MyClickListener1 mListener = new MyNoticeAdapterDsh.MyClickListener1() {
        @Override
        public void myOnClick(int position, View v) {
            if (11 == SteelOrderList.get(position).getAddType()) {
                Toast.makeText(NoticeActivity.this, "来自一键找货", Toast.LENGTH_SHORT).show();
            } else if (12 == SteelOrderList.get(position).getAddType() || 13 == SteelOrderList.get(position).getAddType() || 14 == SteelOrderList.get(position).getAddType()) {
            } else {
                Toast.makeText(NoticeActivity.this, "来自一键找货", Toast.LENGTH_SHORT).show();
            }
        }
    };

    private void delete(ApplicationInfo item) {
        try {
            Intent intent = new Intent(Intent.ACTION_DELETE);
            intent.setData(Uri.fromParts("package", item.packageName, null));
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    private void open(ApplicationInfo item) {

        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);

        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);


        resolveIntent.setPackage(item.packageName);


    }

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onDestroy() {
        // Closes the loading dialog through the base class's dialog manager before the activity is
        // torn down.
        mDialogManager.closeDialog(dialog);
        super.onDestroy();
    }
}
