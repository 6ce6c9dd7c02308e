/*
 * Lists centralized purchase entries in a pull-to-refresh, load-more list whose header holds a
 * single-image banner and two filter labels, address and material. Pull-down, load-more, the
 * search icon and returns from the chooser screen all call get_purchase_list with the shared page
 * counter and the current material and address_search filters. Responses come back to this
 * activity's onSuccess or onError, which end the list's loading states and pass the data to the
 * adapter by page. Filters are picked in PurchaseChooseActivity for result and cleared with the
 * clear icon, which also reopens refresh.
 */
package com.valsano.qgb.module.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valsano.qgb.R;
import com.valsano.qgb.activity.BaseActivity;
import com.valsano.qgb.bean.PurchaseListBean;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.module.purchase.adapter.PurchaseInfolistAdapter;
import com.valsano.qgb.myview.DragListView;
import com.valsano.qgb.myview.ScreenUtil;
import com.valsano.qgb.myview.banner.ConvenientBanner;
import com.valsano.qgb.myview.banner.holder.CBViewHolderCreator;
import com.valsano.qgb.myview.banner.holder.LocalImageHolderView;
import com.valsano.qgb.myview.banner.listener.OnItemClickListener;
import com.valsano.qgb.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class PurchaseActivity extends BaseActivity implements OnItemClickListener,
        DragListView.OnRefreshLoadingMoreListener, RequestListener, View.OnClickListener {

    /**
     * Result codes expected back from the chooser, each paired with its request code in
     * onActivityResult; any other pair leaves the filters unchanged.
     */
    public static final int RESULT_ADDRESS = 1;
    public static final int RESULT_MATERIAL = 2;
    public static final int REQUEST_ADDRESS = 3;
    public static final int REQUEST_MATERIAL = 4;
    private DragListView lv_purchase;
    private View headerview;
    private PurchaseInfolistAdapter purchase_adapter;
    private ConvenientBanner mConvenientBanner;
    private TextView desc_text;
    /**
     * Page of the last request, starting at 1: refresh and search reset it to 1, and each
     * load-more raises it by one.
     */
    private int page = 1;
    private TextView tv_address;
    private TextView tv_material;
    /**
     * Filter texts shown in the header labels.
     */
    private String address = "";
    private String material = "";
    /**
     * Address value sent with requests, which can differ from the displayed address.
     */
    private String address_search = "";
    private ImageView iv_clear_input;
    private ImageView iv_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        initView();

        setListView();

    }

    private void setListView() {
        purchase_adapter = new PurchaseInfolistAdapter(mContext, false);
        lv_purchase.setAdapter(purchase_adapter);
        List<Integer> imageResList = new ArrayList<>();
        imageResList.add(R.drawable.home_banner_icon);
        //set banner
        setBanner(imageResList);
        lv_purchase.addHeaderView(headerview);

        lv_purchase.setOnRefreshListener(this);
        /**
         * 不隐藏延迟，每次下拉刷新时候有刷新时间提示
         */
        lv_purchase.setNeedHideDelay(false);

        //默认进入刷新
        lv_purchase.openRefresh();
    }

    private void get_purchase_list(int page, String category, String address) {
        // Every list request reports back to this activity as its RequestListener.
        RequestData.getInstance().GetPurchaseList(mContext, page, category, address, this);
    }

    private void setBanner(List<Integer> imageResList) {

        // Looping is off, and the banner holds one local image.
        mConvenientBanner.setCanLoop(false);
        // The banner is at least 36% of the screen width tall: a 1080 px screen gives 388.
        mConvenientBanner.setMinimumHeight((int) (ScreenUtil.getScreenWidthPix(mContext) * 0.36));

        mConvenientBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, imageResList)
                .setOnItemClickListener(this);
    }

    private void initView() {
        lv_purchase = (DragListView) findViewById(R.id.lv_purchase);

        TextView user_change = (TextView) findViewById(R.id.user_change);
        desc_text = (TextView) findViewById(R.id.desc_text);
        ImageButton user_center = (ImageButton) findViewById(R.id.user_center);
        user_change.setVisibility(View.GONE);
        user_center.setVisibility(View.GONE);
        desc_text.setText(getTitle());

        headerview = LayoutInflater.from(mContext).inflate(R.layout.view_purchase_viewpager_header, null);
        mConvenientBanner = (ConvenientBanner) headerview.findViewById(R.id.convenientBanner);
        tv_address = (TextView) headerview.findViewById(R.id.tv_address);
        tv_material = (TextView) headerview.findViewById(R.id.tv_material);


        iv_clear_input = (ImageView) headerview.findViewById(R.id.iv_clear_input);
        iv_search = (ImageView) headerview.findViewById(R.id.iv_search);

        tv_address.setOnClickListener(this);
        tv_material.setOnClickListener(this);
        iv_clear_input.setOnClickListener(this);
        iv_search.setOnClickListener(this);
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        switch (method) {
            case CENTRALIZE_PURCHASE_LIST://集采列表
                // A null response leaves the refresh and load-more states as they were.
                if (obj != null) {

                    //成功取消刷新与加载
                    lv_purchase.onRefreshComplete();
                    // Load-more is first completed with false; setDataBoth may call it again with
                    // true and an end text when the page is short or empty.
                    lv_purchase.onLoadMoreComplete(false);
                    PurchaseListBean msg = (PurchaseListBean) obj;
                    //设置数据源
                    setDataBoth(msg);
                }
                break;
            default:
                break;
        }
    }

    private void setDataBoth(PurchaseListBean msg) {
        // Data counts as present when either list is non-empty.
        if (AppUtils.listNotEmpty(msg.getRecomandList())
                || AppUtils.listNotEmpty(msg.getJiCaiInfolist())) {
            // A page with fewer than 5 purchase entries ends paging. For example, 3 entries show
            // the all-loaded text and complete load-more with true, while 5 or more leave it as it
            // was.
            if (msg.getJiCaiInfolist().size() < 5) {
                lv_purchase.setLoadRetryText("加载完毕");
                lv_purchase.onLoadMoreComplete(true);
            }
            // Page 1 passes true to addAll and later pages pass false, separating the first page
            // of a query from load-more pages.
            if (page > 1) {
                purchase_adapter.addAll(msg.getRecomandList(), msg.getJiCaiInfolist(), false);
            } else {
                purchase_adapter.addAll(msg.getRecomandList(), msg.getJiCaiInfolist(), true);
            }

        } else {
            // With both lists empty, the no-data text is shown, load-more is completed with true,
            // and the empty lists are still passed with true.
            lv_purchase.setLoadRetryText("暂无相关数据");
            lv_purchase.onLoadMoreComplete(true);
            purchase_adapter.addAll(msg.getRecomandList(), msg.getJiCaiInfolist(), true);
        }

    }

    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        // A failure ends the refresh and completes load-more with a retry text.
        lv_purchase.onRefreshComplete();
        lv_purchase.setLoadRetryText("请检查网络后重试");
        lv_purchase.onLoadMoreComplete(true);
    }

    @Override
    public void onRefresh() {
        // 下拉时开启刷新
        lv_purchase.onRefreshing();
        // 隐藏加载更多
        lv_purchase.onLoadMoreComplete(false);
        // Refresh always restarts at page 1 with the current filters.
        page = 1;
        //集采列表
        get_purchase_list(page, material, address_search);

    }

    @Override
    public void onLoadMore() {
        // Requests the next page with the same filters.
        page = page + 1;
        get_purchase_list(page, material, address_search);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // 停止自动翻页
        mConvenientBanner.stopTurning();
        // Frees Glide's in-memory image cache when the screen is destroyed.
        Glide.get(this).clearMemory();

        super.onDestroy();
        // Guarded so the adapter's refresh-time job is cancelled only if the adapter was created.
        if (purchase_adapter != null) {
            purchase_adapter.cancelRefreshTime();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear_input:
                // The clear icon does nothing when all three filters are already empty; otherwise
                // it clears them, updates the labels and reopens refresh.
                if (address.equals("") && address_search.equals("") && material.equals("")) {
                } else {
                    address = "";
                    address_search = "";
                    material = "";
                    setSearchView();
                    lv_purchase.openRefresh();
                }
                break;
            case R.id.iv_search:
                // Search reloads page 1 directly, without the pull-to-refresh indicator.
                page = 1;
                get_purchase_list(page, material, address_search);
                break;
            case R.id.tv_address:
                Intent intent = new Intent(mContext, PurchaseChooseActivity.class);
                // The chooser opens with type 1 for addresses and type 2 for materials; the
                // request code tells onActivityResult which filter to set.
                intent.putExtra("type", 1);
                startActivityForResult(intent, REQUEST_ADDRESS);
                break;
            case R.id.tv_material:
                Intent intent2 = new Intent(mContext, PurchaseChooseActivity.class);
                intent2.putExtra("type", 2);
                startActivityForResult(intent2, REQUEST_MATERIAL);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADDRESS && resultCode == RESULT_ADDRESS) {
            // An empty or missing extra gives an empty string.
            address = TextUtils.isEmpty(data.getStringExtra("str")) ? "" : data.getStringExtra("str");
            // When the chooser returns no separate search value, the displayed address is used for
            // searching.
            address_search = TextUtils.isEmpty(data.getStringExtra("str_serach")) ? address : data.getStringExtra("str_serach");
        } else if (requestCode == REQUEST_MATERIAL && resultCode == RESULT_MATERIAL) {
            material = TextUtils.isEmpty(data.getStringExtra("str")) ? "" : data.getStringExtra("str");
        }
        // Runs after every return from the chooser, including results that match neither branch,
        // and uses the current page instead of resetting it.
        get_purchase_list(page, material, address_search);
        setSearchView();
    }

    private void setSearchView() {
        // Labels are set from the filter fields first, and the clear icon's selected state is then
        // derived from the label text.
        tv_address.setText(address);
        tv_material.setText(material);
        //输入框中包含文字时，显示清除按钮
        iv_clear_input.setSelected(!(TextUtils.isEmpty(tv_address.getText().toString().trim())
                && TextUtils.isEmpty(tv_material.getText().toString().trim())));
    }
}
