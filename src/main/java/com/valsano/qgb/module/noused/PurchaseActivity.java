/*
 * Shows a paged purchase list in a DragListView whose header holds a banner and address and
 * material filter fields. Filters picked in PurchaseChooseActivity return through onActivityResult
 * into staged *_temp fields. setDataFromTemp copies those into the fields used for requests only
 * when search or clear is pressed. onRefresh, onLoadMore and the search button call
 * get_purchase_list with the current page, and the activity itself receives the reply as
 * RequestListener. setDataBoth then decides whether more pages may follow and whether the
 * adapter's rows are replaced or appended.
 */
package com.valsano.qgb.module.noused;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valsano.qgb.R;
import com.valsano.qgb.activity.BaseActivity;
import com.valsano.qgb.bean.PurchaseListBean;
import com.valsano.qgb.bean.ZLBean;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.module.purchase.PurchaseChooseActivity;
import com.valsano.qgb.module.purchase.adapter.PurchaseInfolistAdapter;
import com.valsano.qgb.myview.DragListView;
import com.valsano.qgb.myview.banner.ConvenientBanner;
import com.valsano.qgb.myview.banner.holder.CBViewHolderCreator;
import com.valsano.qgb.myview.banner.holder.LocalImageHolderView;
import com.valsano.qgb.myview.banner.listener.OnItemClickListener;
import com.valsano.qgb.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class PurchaseActivity extends BaseActivity implements
        OnItemClickListener, DragListView.OnRefreshLoadingMoreListener, RequestListener, View.OnClickListener {
    private DragListView lv_purchase;
    private PurchaseInfolistAdapter purchase_adapter;
    /**
     * Page number starting at 1. Refresh and search reset it to 1, and it rises by one before each
     * load-more request.
     */
    private int page = 1;
    private ArrayList<ZLBean.ResultBean> list_province;
    private View headerview;
    private ConvenientBanner mConvenientBanner;
    private TextView desc_text;
    private ConvenientBanner convenientBanner;
    /**
     * Result codes the chooser is expected to return. Request codes 3 and 4 below tell the two
     * chooser launches apart.
     */
    public static final int RESULT_ADDRESS = 1;
    public static final int RESULT_MATERIAL = 2;
    public static final int REQUEST_ADDRESS = 3;
    public static final int REQUEST_MATERIAL = 4;
    /**
     * Applied filters. address_search, not address, is the location value sent with requests.
     */
    private String address = "";
    private String material = "";
    private String address_search = "";
    /**
     * Staged filters from the chooser. They are shown in the header but take effect only through
     * setDataFromTemp.
     */
    private String address_temp = "";
    private String material_temp = "";
    private String address_search_temp = "";


    private ImageView iv_clear_input;
    private ImageView iv_search;
    private TextView tv_address;
    private TextView tv_material;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        // initView must run first, because setListView uses the lv_purchase, headerview and
        // mConvenientBanner it assigns.
        initView();
        setListView();

    }

    private void setListView() {
        purchase_adapter = new PurchaseInfolistAdapter(mContext, false);
        lv_purchase.setAdapter(purchase_adapter);
        List<Integer> urlList = new ArrayList<>();
        urlList.add(R.drawable.home_banner_icon);
        setBanner(urlList);
        // The header with the banner and filters scrolls with the list as its first item.
        lv_purchase.addHeaderView(headerview);

        lv_purchase.setOnRefreshListener(this);
        // openRefresh is also the reload trigger the clear button uses.
        lv_purchase.openRefresh();

    }

    private void get_purchase_list(int page, String material, String address) {
        RequestData.getInstance().GetPurchaseList(mContext, page, material, address, this);
    }


    private void setBanner(List<Integer> urlList) {
        // Shows a single local drawable with looping off and a minimum height of 500 pixels.
        // Clicks go to this activity's onItemClick.
        mConvenientBanner.setCanLoop(false);

        mConvenientBanner.setMinimumHeight(500);
        mConvenientBanner.setPages(
                new CBViewHolderCreator<LocalImageHolderView>() {
                    @Override
                    public LocalImageHolderView createHolder() {
                        return new LocalImageHolderView();
                    }
                }, urlList)
                .setOnItemClickListener(this);
    }


    private void initView() {
        lv_purchase = (DragListView) findViewById(R.id.lv_purchase);
        TextView user_change = (TextView) findViewById(R.id.user_change);
        desc_text = (TextView) findViewById(R.id.desc_text);
        ImageButton user_center = (ImageButton) findViewById(R.id.user_center);
        user_change.setVisibility(View.GONE);
        user_center.setVisibility(View.GONE);
        // The header title is the activity's own title, and the user switch and user center
        // controls are hidden.
        desc_text.setText(getTitle());
        // The filter views live in the inflated header, not the activity layout, so they are
        // looked up on headerview.
        headerview = LayoutInflater.from(mContext).inflate(R.layout.view_purchase_viewpager_header, null);
        mConvenientBanner = ((ConvenientBanner) headerview.findViewById(R.id.convenientBanner));

        tv_address = ((TextView) headerview.findViewById(R.id.tv_address));
        tv_material = ((TextView) headerview.findViewById(R.id.tv_material));
        iv_clear_input = ((ImageView) headerview.findViewById(R.id.iv_clear_input));
        iv_search = ((ImageView) headerview.findViewById(R.id.iv_search));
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
            // Only the purchase list action is handled. A null result leaves the list indicators
            // as they are.
            case CENTRALIZE_PURCHASE_LIST:
                if (obj != null) {
                    Log.d("purchase", obj.toString());
                    lv_purchase.onRefreshComplete();
                    // Passing false leaves load-more enabled; setDataBoth may then mark this as
                    // the last page.
                    lv_purchase.onLoadMoreComplete(false);
                    PurchaseListBean msg = (PurchaseListBean) obj;
                    setDataBoth(msg);
                }
                break;

        }

    }

    private void setDataBoth(PurchaseListBean purchaseInfolist_list) {
        Log.d("setDataBoth", "1");
        // Both lists empty means there is no data. The empty text is set, load-more is ended, and
        // the adapter gets the empty lists with the first-page flag.
        if (!AppUtils.listNotEmpty(purchaseInfolist_list.getRecomandList()) && !AppUtils.listNotEmpty(purchaseInfolist_list.getJiCaiInfolist())) {
            Log.d("setDataBoth", "2");
            lv_purchase.setLoadRetryText("暂无相关数据");
            lv_purchase.onLoadMoreComplete(true);
            purchase_adapter.addAll(purchaseInfolist_list.getRecomandList(), purchaseInfolist_list.getJiCaiInfolist(), true);
        } else {
            Log.d("setDataBoth", "3");
            // Fewer than 5 entries in the JiCai list is taken as the last page. For example, if
            // page 2 returns 3 entries, the text becomes "加载完毕", load-more ends, and the rows are
            // appended because page is above 1.
            if (purchaseInfolist_list.getJiCaiInfolist().size() < 5) {
                Log.d("setDataBoth", "4");
                lv_purchase.setLoadRetryText("加载完毕");
                lv_purchase.onLoadMoreComplete(true);
            }
            // The adapter's last argument is false for later pages and true for the first, so page
            // 1 replaces the rows and later pages add to them.
            if (page > 1) {
                Log.d("setDataBoth", "5");
                purchase_adapter.addAll(purchaseInfolist_list.getRecomandList(), purchaseInfolist_list.getJiCaiInfolist(), false);
            } else {
                Log.d("setDataBoth", "6");
                purchase_adapter.addAll(purchaseInfolist_list.getRecomandList(), purchaseInfolist_list.getJiCaiInfolist(), true);
            }
        }

    }

    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        // Any failure ends the refresh, shows a check-network retry text and ends load-more. page
        // keeps its current value.
        lv_purchase.onRefreshComplete();
        lv_purchase.setLoadRetryText("请检查网络后重试");
        lv_purchase.onLoadMoreComplete(true);

    }

    @Override
    public void onRefresh() {
        lv_purchase.onRefreshing();
        lv_purchase.onLoadMoreComplete(false);
        // Restarts from page 1 after re-enabling load-more, which an earlier last page or error
        // may have turned off.
        page = 1;
        get_purchase_list(page, material, address_search);
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request, so the page check in setDataBoth sees the new
        // value when the reply arrives.
        page++;
        get_purchase_list(page, material, address_search);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Stops banner paging and clears Glide's memory cache. The adapter's refresh timer is
        // cancelled after super.onDestroy.
        mConvenientBanner.stopTurning();
        Glide.get(this).clearMemory();
        super.onDestroy();
        if (purchase_adapter != null) {
            purchase_adapter.cancelRefreshTime();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear_input:
                // Does nothing when no staged filter is set. Otherwise it clears all three,
                // applies them, updates the header texts and reloads.
                if (!address_temp.equals("") || !address_search_temp.equals("") || !material_temp.equals("")) {
                    address_temp = "";
                    address_search_temp = "";
                    material_temp = "";
                    setDataFromTemp();
                    setSearchView();
                    lv_purchase.openRefresh();
                }
                break;
            case R.id.iv_search:
                // Search restarts at page 1 with the staged filters applied.
                page = 1;
                setDataFromTemp();
                get_purchase_list(page, material, address_search);
                break;
            case R.id.tv_address:
                Intent intent = new Intent(mContext, PurchaseChooseActivity.class);
                // type 1 asks the chooser for an address; type 2 asks it for a material.
                intent.putExtra("type", 1);
                startActivityForResult(intent, REQUEST_ADDRESS);
                break;
            case R.id.tv_material:
                Intent intent1 = new Intent(mContext, PurchaseChooseActivity.class);
                intent1.putExtra("type", 2);
                startActivityForResult(intent1, REQUEST_MATERIAL);
                break;
        }
    }

    private void setDataFromTemp() {
        address = address_temp;
        address_search = address_search_temp;
        material = material_temp;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result counts only when both the request code and result code match. Otherwise the
        // staged values stay as they were.
        if (requestCode == REQUEST_ADDRESS && resultCode == RESULT_ADDRESS) {
            address_temp = TextUtils.isEmpty(data.getStringExtra("str")) ? "" : data.getStringExtra("str");
            // When there is no separate search value, the address text is used instead. For
            // example, str "A" with an empty str_serach sets both staged fields to "A".
            address_search_temp = TextUtils.isEmpty(data.getStringExtra("str_serach")) ? address_temp : data.getStringExtra("str_serach");
            Log.d("str", address_temp + "///" + address_search_temp);
        } else if (requestCode == REQUEST_MATERIAL && resultCode == RESULT_MATERIAL) {
            material_temp = TextUtils.isEmpty(data.getStringExtra("str")) ? "" : data.getStringExtra("str");
        }
        // Runs after every result, refreshing the header texts from the staged values.
        setSearchView();
    }

    private void setSearchView() {
        // Shows the staged values, so the header can differ from the applied filters until search
        // is pressed.
        tv_address.setText(address_temp);
        tv_material.setText(material_temp);
    }
}
