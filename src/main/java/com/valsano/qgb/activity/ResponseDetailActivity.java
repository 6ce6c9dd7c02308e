/*
 * Shows the quotes received for one purchase line passed in through the intent, with a header
 * built from that item and a paged, pull-to-refresh list below. On start it sends a read-status
 * update for the item and loads the first page; sorting, refresh and load-more all reuse initData
 * with the shared pageIndex and Sort fields. Responses arrive in onSuccess, which switches between
 * the list and an empty view and hands pages to parseData for merging into SteelOrderList. Tapping
 * the row control wired to mListener opens the dialer with that row's mobile number.
 */
package com.valsano.qgb.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.valsano.qgb.R;
import com.valsano.qgb.adapter.DailQuoteAdapter2;
import com.valsano.qgb.bean.GetBaojiaListByCaigouDetailIdBean;
import com.valsano.qgb.bean.MyFindDetailBean;
import com.valsano.qgb.bean.QuotedPriceBean;
import com.valsano.qgb.bean.ReturnMsg3;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.myview.DragListView;
import com.valsano.qgb.utils.NetTool;
import com.valsano.qgb.utils.ToastUtils;

import java.util.List;

public class ResponseDetailActivity extends BaseActivity implements View.OnClickListener,
        DragListView.OnRefreshLoadingMoreListener, RequestListener {

    private ImageButton mBackBtn;
    private TextView mTitleDesc, mRightBtn,fanying,huiying;
    private RadioButton priceBtn;
    private LinearLayout mFragmentNull;
    private DragListView mListView;
    private DailQuoteAdapter2 myOrderListAdapter;
    private FrameLayout mFragList;
    private TextView Province, caigouliang, unit;
    private MyFindDetailBean.msgListItem mUserOrderItem;
    private QuotedPriceBean.msgListItem steelItem;
    /**
     * One-based page number; reset to 1 by sort and refresh, raised by load-more and lowered again
     * in onError when a page fails.
     */
    private int pageIndex = 1;
    /**
     * Page size sent with each request; together with the server total it decides when load-more
     * stops.
     */
    private int pageSize = 10;
    private int OrderByDistance = 0, OrderByPrice = 0;
    /**
     * Sort code passed to the list request: 2 while price sorting is checked, 0 otherwise.
     */
    int Sort = 0;
    int OrderId;
    /**
     * Rows gathered across pages: replaced on page 1, appended to afterwards, and read by the dial
     * listener by row position.
     */
    public List<GetBaojiaListByCaigouDetailIdBean.msgListItem> SteelOrderList;
    private CheckedTextView ctv_sort_by_price;
    private Dialog dialog;
    private String flag;
    private int cgid;
    private GetBaojiaListByCaigouDetailIdBean msg;
    private ReturnMsg3 msg1;
    private int CaigouDetailId;
    private ImageView cexiao;
    private final String TAG = "BuyerSendOrderActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_response);
        dialog = createLoadingDialog(this, "加载中...");
        findViewById();
        // Both extras are required: update and initData dereference the item directly, and the
        // flag is compared right away, with "0" selecting the first title and anything else the
        // second.
        mUserOrderItem = (MyFindDetailBean.msgListItem) getIntent().getSerializableExtra("SteelOrderItem");
        flag = getIntent().getStringExtra("flag");
        if (flag.equals("0")){
            mTitleDesc.setText("未回应");
        }else {
            mTitleDesc.setText("已回应");
        }
        if (mUserOrderItem == null) {
        }
        // The read-status update and the first page request are sent back to back; their responses
        // are handled independently in onSuccess.
        update();
        initView();
        initData(Sort);
    }

    // 更新阅读状态
    private void update() {
        Log.e("Response","cgid"+mUserOrderItem.getCgId()+"CaigouDetailId"+mUserOrderItem.getCaigouDetailId());
        RequestData.getInstance().UpdateReadStatus(this,mUserOrderItem.getCgId(),mUserOrderItem.getCaigouDetailId(),this);
    }

    private void initData(int Sort) {
        // pageIndex and pageSize come from the fields, so callers set pageIndex before calling;
        // the refresh listener is registered again on each call.
        RequestData.getInstance().GetBaojiaListByCaigouDetailId(this, mUserOrderItem.getCaigouDetailId(), Sort, pageIndex, pageSize,this);
        mListView.setOnRefreshListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView() {
        // Besides filling the header, caches the item's ids into CaigouDetailId and cgid.
        if (mUserOrderItem != null) {
            CaigouDetailId = mUserOrderItem.getCaigouDetailId();
            Province.setText(mUserOrderItem.getPm() + "-" + mUserOrderItem.getCz() + "-" + mUserOrderItem.getGg());
            caigouliang.setText("" + mUserOrderItem.getTon());

            unit.setText(mUserOrderItem.getUnit());
            fanying.setText(mUserOrderItem.getProductArea());
            cgid = mUserOrderItem.getCgId();
            huiying.setText(""+mUserOrderItem.getBaojiaCount());

        }
    }

    @Override
    protected void findViewById() {
        mBackBtn = (ImageButton) findViewById(R.id.go_back);
        mTitleDesc = (TextView) findViewById(R.id.desc_text);
        mRightBtn = (TextView) findViewById(R.id.right_btn);
        mListView = (DragListView) findViewById(R.id.listView);
        ctv_sort_by_price = (CheckedTextView) findViewById(R.id.ctv_sort_by_price);
        mFragmentNull = (LinearLayout) findViewById(R.id.fragment_null_order);
        mFragList = (FrameLayout) findViewById(R.id.list_layout);

        Province = (TextView) findViewById(R.id.Province);
        caigouliang = (TextView) findViewById(R.id.caigouliang);
        unit = (TextView) findViewById(R.id.unit);
        fanying = (TextView) findViewById(R.id.fanying);
        huiying = (TextView) findViewById(R.id.huiying);

        mRightBtn.setVisibility(View.GONE);
        mBackBtn.setOnClickListener(this);

        ctv_sort_by_price.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.ctv_sort_by_price:
                // Toggles the check mark by hand and derives Sort from the new state, then
                // restarts from page 1; the adapter refresh here only redraws the current rows,
                // new ones arrive in onSuccess.
                boolean isCheck = ctv_sort_by_price.isChecked();
                ctv_sort_by_price.setChecked(!isCheck);
                Sort = ctv_sort_by_price.isChecked() ? 2 : 0;
                if (NetTool.checkNet(ResponseDetailActivity.this)) {
                    pageIndex = 1;
                    initData(Sort);
                    if (myOrderListAdapter != null) {
                        myOrderListAdapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(ResponseDetailActivity.this, "请检查网络！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Changes the transparency of the whole window; a value of 1 restores full opacity.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);

    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        mListView.onRefreshing();
        initData(Sort);
        if (myOrderListAdapter != null) {
            myOrderListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore() {
        if (SteelOrderList != null && SteelOrderList.size() > 0) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }
        initData(Sort);
    }

    /**
     * Merges a page and tells the list whether more remain by comparing the merged size with the
     * server total. With pageSize 10 and a total of 23, pages 1 and 2 leave 10 and 20 rows (more
     * to load), and page 3 brings 23, which ends loading.
     */
    private void parseData(GetBaojiaListByCaigouDetailIdBean response) {
        List<GetBaojiaListByCaigouDetailIdBean.msgListItem> mSteelOrderList = response.getMsgList();
        mListView.onRefreshComplete();
        if (pageIndex == 1) {
            SteelOrderList = mSteelOrderList;
        } else {
            SteelOrderList.addAll(mSteelOrderList);
        }
        if (SteelOrderList.size() >= response.getTotalCount()) {
            mListView.onLoadMoreComplete(true);
        } else {
            mListView.onLoadMoreComplete(false);
        }
        // The adapter is built once; later pages swap its row list and notify it, so it keeps
        // pointing at the current SteelOrderList.
        if (myOrderListAdapter == null) {
            myOrderListAdapter = new DailQuoteAdapter2(ResponseDetailActivity.this,
                    SteelOrderList, mListener);
            mListView.setAdapter(myOrderListAdapter);
        } else {
            myOrderListAdapter.mSteelOrderItem = SteelOrderList;
            myOrderListAdapter.notifyDataSetChanged();
        }
    }

    private DailQuoteAdapter2.MyClickListener mListener = new DailQuoteAdapter2.MyClickListener() {
        @Override
        public void myOnClick(int position, View v) {
            // ACTION_DIAL only fills the dialer with the number; the user still places the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SteelOrderList.get(position).getMobile()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

    };


    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        switch (method) {
            case GETBAOJIALISTBYCAIGOU:
                if (obj!=null){
                    mListView.onRefreshComplete();
                    msg = (GetBaojiaListByCaigouDetailIdBean) obj;
                    // A total of zero or less shows the empty view and skips parseData, so
                    // SteelOrderList keeps its earlier rows.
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
            case UpdateCgBaoJiaReadStatus:

                // The read-status result is parsed, but neither outcome changes the screen.
                if (obj!=null){
                        msg1  = (ReturnMsg3) obj;
                        if ( msg1.isResult()){
                    }
                }

                break;

        }
    }

    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        ToastUtils.showShort(ResponseDetailActivity.this, "联网失败,请检查网络");
        if (method == RequestData.Action.GETBAOJIALISTBYCAIGOU) {
            if (pageIndex > 1) {
                pageIndex--;
            }
            mListView.onRefreshComplete();
            mListView.onLoadMoreComplete(false);
        }
        mFragList.setVisibility(View.GONE);
        mFragmentNull.setVisibility(View.VISIBLE);
    }
}
