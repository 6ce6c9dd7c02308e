/*
 * Shows the detail rows of one purchase record, chosen by the "cgId" intent extra, with its
 * address and contact number, and lets the user dial that number. onCreate binds the views, shows
 * the loading dialog and requests page 1, and onResume requests page 1 again on every resume.
 * Results come back through onSuccess or onError. A non-empty result goes to parseData, which
 * replaces or extends the shared row list and tells the list view whether more pages remain.
 * Pull-to-refresh and load-more change pageIndex before they request again. The call button checks
 * for an empty number and, on Android 6.0 and later, for the call permission before it opens the
 * dialer.
 */
package com.valsano.qgb.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.valsano.qgb.R;
import com.valsano.qgb.adapter.MyFindListDetailAdapterOverdue;
import com.valsano.qgb.bean.MyFindDetailBean;
import com.valsano.qgb.bean.QuotedPriceBean;
import com.valsano.qgb.bean.ReturnMsg1;
import com.valsano.qgb.bean.ReturnMsg3;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.myview.DragListView;
import com.valsano.qgb.myview.pulltorefresh.DragScrollListView;
import com.valsano.qgb.utils.ToastUtils;

import java.util.List;

/**
 * 发布详细
 */
public class MyPushOverdueActivity extends BaseActivity implements DragListView.OnRefreshLoadingMoreListener, RequestListener, DragScrollListView.OnRefreshLoadingMoreListener, View.OnClickListener {

    /**
     * Rows from every page loaded so far: replaced when page 1 arrives, extended for later pages,
     * and shared by reference with the adapter.
     */
    private List<MyFindDetailBean.msgListItem> SteelOrderList;
    private MyFindListDetailAdapterOverdue myOrderListAdapter;
    private TextView kuaiben;
    private int memberId;
    /**
     * Reset to 1 by onResume and onRefresh, and raised by onLoadMore. With pageSize 10, two loaded
     * pages give up to 20 rows.
     */
    private int pageIndex = 1; //valley请求当前页
    private int pageSize = 10; //valley请求每页显示
    private DragScrollListView mListView;
    private FrameLayout mFragList;
    private LinearLayout mFragmentNull;
    RequestQueue mQueue = null;
    private ReturnMsg1 msg1;
    private ReturnMsg3 msg2;
    private ReturnMsg3 msg3;
    private MyFindDetailBean msg;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private PopupWindow xiangxipopupwindow;
    private QuotedPriceBean.msgListItem steelItem;
    private ImageButton filter_reset;
    private TextView mTitleDesc;
    private ImageButton mBackBtn;
    private TextView name_baojia;
    private PopupWindow item_popupwindow;
    private TextView phone;
    private Dialog dialog;
    /**
     * Record id sent with every detail request; 0 when the launching intent has no "cgId" extra.
     */
    private int CgId=0;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_overdue);
        if (getIntent() != null) {
            CgId=getIntent().getIntExtra("cgId",0);
        }
        // Views must be bound before initView and initData use them, and initView must create the
        // dialog before initData shows it.
        findViewById();
        initView();
        initData();
    }

    @Override
    protected void findViewById() {
        super.findViewById();
        mBackBtn = (ImageButton) findViewById(R.id.go_back);
        mTitleDesc = (TextView) findViewById(R.id.desc_text);
        name_baojia = (TextView) findViewById(R.id.name_baojia);
        filter_reset = (ImageButton) findViewById(R.id.filter_reset);
        phone = (TextView) findViewById(R.id.phone);
        filter_reset.setOnClickListener(this);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleDesc.setText("采购内容");

    }

    private void initView() {
        mFragmentNull = (LinearLayout) findViewById(R.id.fragment_null_order);
        mListView = (DragScrollListView) findViewById(R.id.listView);
        mFragList = (FrameLayout) findViewById(R.id.list_layout);
        // Shown only by initData; dismissed by onError, by a non-null detail result, and by
        // onDestroy.
        dialog = createLoadingDialog(this, "加载中...");
    }

    @Override
    public void onResume() {
        // onResume also runs right after onCreate, so a first launch issues two page-1 requests,
        // one here and one from initData.
        super.onResume();
        MobclickAgent.onResume(this);
        pageIndex = 1;
        getSteelOrder();//及时刷新订单
        mListView.setOnRefreshListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void initData() {
        dialog.show();
        getSteelOrder();//及时刷新订单
        mListView.setOnRefreshListener(this);
    }

    private void getSteelOrder() {
        // This activity is passed as both context and listener, so the reply arrives in onSuccess
        // or onError tagged with its action.
        RequestData.getInstance().GetCaigouDetailWithMe(this,CgId, pageIndex, pageSize, this);
    }

    private void parseData(MyFindDetailBean response) {

        // Shows "地址：" plus province and city joined by "-", for example "地址：A-B".
        name_baojia.setText("地址："+response.getMsg().getProvince()+"-"+response.getMsg().getCity());
        phone.setText(response.getMsg().getContact());
        List<MyFindDetailBean.msgListItem> mSteelOrderList = response.getMsg().getMsgList();
        mListView.onRefreshComplete();
        // Page 1 replaces the list reference, which drops the old rows on a refresh. Later pages
        // append to the same list object.
        if (pageIndex == 1) {
            SteelOrderList = mSteelOrderList;
        } else {
            SteelOrderList.addAll(mSteelOrderList);
        }
        // Load-more stops once the loaded rows reach the server total. For example, with a total
        // of 23, pages of 10, 10 and 3 give size 23, so true is passed. Any mismatch passes false,
        // which leaves load-more enabled.
        if (SteelOrderList.size() ==response.getMsg().getTotalCount()) {
            mListView.onLoadMoreComplete(true);
        } else {
            mListView.onLoadMoreComplete(false);
        }
        // The adapter is built once. Later results point it at the current list and notify it, so
        // the list view keeps the same adapter.
        if (myOrderListAdapter == null) {
            myOrderListAdapter = new MyFindListDetailAdapterOverdue(this, SteelOrderList, mListener,mListener2);
            mListView.setAdapter(myOrderListAdapter);
        } else {
            myOrderListAdapter.mSteelOrderList = SteelOrderList;
            myOrderListAdapter.notifyDataSetChanged();
        }

    }

    private MyFindListDetailAdapterOverdue.MyClickListener2 mListener2 = new MyFindListDetailAdapterOverdue.MyClickListener2() {
        @Override
        public void myOnClick(int position, View v) {

        }
    };


    private MyFindListDetailAdapterOverdue.MyClickListener1 mListener = new MyFindListDetailAdapterOverdue.MyClickListener1() {
        @Override
        public void myOnClick(int position, View v) {


        }
    };
    public void doCall() {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.getText().toString()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Reached only on API 23 and later. Without the permission it shows a toast and asks for it
     * with code 1 when no rationale is due, or code 2 when it is. Both codes are handled in
     * onRequestPermissionsResult.
     */
    public void checkCallPermission() {
        if (ContextCompat.checkSelfPermission(MyPushOverdueActivity.this,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(MyPushOverdueActivity.this, "您没有打电话的权限，您可以去设置，应用里面打开权限", Toast.LENGTH_SHORT).show();
            boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(MyPushOverdueActivity.this,
                    Manifest.permission.CALL_PHONE);
            if (!shouldShowRationale) {
                ActivityCompat.requestPermissions(MyPushOverdueActivity.this,
                        new String[]{Manifest.permission.CALL_PHONE}, 1);
            } else {
                ActivityCompat.requestPermissions(MyPushOverdueActivity.this,
                        new String[]{Manifest.permission.CALL_PHONE},
                        2
                );
            }
        } else {
            doCall();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        // Both request codes dial when the first result is granted; they differ only in the toast
        // shown on denial. An empty results array counts as a denial.
        switch (requestCode) {
            case 1: {
                // 如果请求被拒绝，那么通常grantResults数组为空
                if ((grantResults.length > 0)
                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // 申请成功，进行相应操作
                    doCall();
                } else {
                    // 申请失败，可以继续向用户解释。
                    Toast.makeText(MyPushOverdueActivity.this, "您拒绝了打电话的权限", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 2: {
                if ((grantResults.length > 0)
                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // 申请成功，进行相应操作
                    doCall();
                } else {
                    // 申请失败，可以继续向用户解释。
                    Toast.makeText(MyPushOverdueActivity.this, "您拒绝了打电话的权限，您可以去设置，应用里面打开权限", Toast.LENGTH_SHORT).show();
                }
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filter_reset:
                // A number that is blank after trimming blocks dialing altogether.
                if ("".equals(phone.getText().toString().trim())) {
                    Toast.makeText(MyPushOverdueActivity.this, "手机号为空", Toast.LENGTH_SHORT).show();
                } else {
                    // Runtime permission checks exist only from Android 6.0 (M). Older versions
                    // dial directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        checkCallPermission();
                    } else {
                        doCall();
                    }
                }
                break;
        }
    }
    @Override
    public void onRefresh() {
        // Page 1 is requested again, and parseData then replaces the row list.
        pageIndex=1;
        mListView.onRefreshing();
        getSteelOrder();
        if (myOrderListAdapter != null) {
            myOrderListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore() {
        // If no rows are loaded yet, load-more restarts at page 1 instead of asking for page 2.
        if (SteelOrderList != null && SteelOrderList.size() > 0) {
            pageIndex = pageIndex + 1;
            getSteelOrder();
        } else {
            pageIndex = 1;
            getSteelOrder();
        }
    }

    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Window alpha from 0.0 (transparent) to 1.0 (opaque).
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        // Results are dispatched on the action that made the request. Actions not listed here are
        // ignored.
        switch (method) {
            case UpdatePushMsgReadStatus:
                if (obj != null) {
                    msg3 = (ReturnMsg3) obj;
                    if (msg3.isResult()) {

                    }
                }


                break;
            case GetCaigouDetail:
                if (obj != null) {
                    mListView.onRefreshComplete();
                    msg = (MyFindDetailBean) obj;
                    // A total of zero or less hides the list without calling parseData, so the
                    // earlier rows, address and phone stay in place.
                    if (msg.getMsg().getTotalCount()<=0) {
                        mListView.setVisibility(View.GONE);
                    }else {
                        mListView.setVisibility(View.VISIBLE);
                        parseData(msg);
                    }
                    // The dialog is dismissed only when the result is non-null.
                    dialog.dismiss();
                }
                break;

        }
    }

    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        dialog.dismiss();
        ToastUtils.showShort(MyPushOverdueActivity.this, "网络异常，请检查网络");
        mListView.onRefreshComplete();
        // Swaps the list container for the empty layout. Nothing in this class shows the container
        // again, since onSuccess only toggles the list view itself.
        mFragList.setVisibility(View.GONE);
        mFragmentNull.setVisibility(View.VISIBLE);
    }

    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // popupWindow隐藏时恢复屏幕正常透明度
            backgroundAlpha(1f);
        }
    }

    private void delete(ApplicationInfo item) {
        // Starts the system uninstall prompt for the item's package. Any exception is swallowed,
        // so a failed start shows nothing.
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
        // Converts dp to pixels using the screen density and truncates the result. For example, 10
        // dp at density 1.5 gives 15 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is closed before super.onDestroy so it does not outlive the window.
        mDialogManager.closeDialog(dialog);
        super.onDestroy();
    }
}
