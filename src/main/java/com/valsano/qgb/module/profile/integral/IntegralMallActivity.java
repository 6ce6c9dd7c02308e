/*
 * Lists points mall items page by page in a DragListView with pull-to-refresh and load-more, and
 * shows the user's available points. onStart and onRefresh reset page to 1 before fetching, while
 * onLoadMore increments page. Each successful response goes through afterSucess and then setData.
 * setData replaces the adapter contents for page 1, appends them otherwise, and ends load-more
 * when a page comes back short. The score field keeps the latest total from the server so
 * exchanges can compute the remaining points.
 */
package com.valsano.qgb.module.profile.integral;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ta.utdid2.android.utils.StringUtils;
import com.valsano.qgb.R;
import com.valsano.qgb.activity.BaseActivity;
import com.valsano.qgb.adapter.CommonAdapter;
import com.valsano.qgb.bean.IntegralBean;
import com.valsano.qgb.bean.ReturnMsg3;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.image.ViewHolder;
import com.valsano.qgb.myview.DragListView;
import com.valsano.qgb.utils.AppUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class IntegralMallActivity extends BaseActivity implements View.OnClickListener, DragListView.OnRefreshLoadingMoreListener {

    private ImageButton go_back;
    private TextView desc_text;
    private TextView tv_remark;
    private TextView right_btn;
    private LinearLayout title_bar;
    private DragListView lv_mall;
    private int page = 1;
    private int pageSize = 10;
    private LinearLayout action_null;
    private TextView tv_scroe;

    private CommonAdapter<IntegralBean.ListBean> mAdapter;
    private int score;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_mall);
        initView();
    }

    /**
     * Opens the mall through the caller's enterActivity.
     */
    public static void go2IntegralMallActivity(BaseActivity activity) {
        final Intent intent = new Intent(activity, IntegralMallActivity.class);
        activity.enterActivity(intent);
    }


    private void initView() {
        go_back = (ImageButton) findViewById(R.id.go_back);
        desc_text = (TextView) findViewById(R.id.desc_text);
        right_btn = (TextView) findViewById(R.id.right_btn);
        title_bar = (LinearLayout) findViewById(R.id.title_bar);
        lv_mall = (DragListView) findViewById(R.id.lv_mall);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        action_null = (LinearLayout) findViewById(R.id.action_null);
        tv_scroe = (TextView) findViewById(R.id.tv_scroe);

        go_back.setOnClickListener(this);
        setupView();

    }

    private void setupView() {
        desc_text.setText("积分商城");
        // The phone number fills the placeholder in the remark string resource, and Html.fromHtml
        // renders any markup that string contains.
        tv_remark.setText(Html.fromHtml(String.format(Locale.CHINA,getString(R.string.text_mine_intergral_remark),"400-555-0100")));
        setupAapter();
        lv_mall.setAdapter(mAdapter);
        lv_mall.setEmptyView(action_null);
        // This activity receives both the pull-to-refresh callback (onRefresh) and the load-more
        // callback (onLoadMore).
        lv_mall.setOnRefreshListener(this);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // page is reset before every fetch in onStart, so the first page replaces whatever items
        // were listed before.
        page = 1;
        getIntegralMall();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                exitActivity();
                break;

        }
    }

    private void setupAapter() {
        mAdapter = new CommonAdapter<IntegralBean.ListBean>(mContext, new ArrayList<IntegralBean.ListBean>(), R.layout.item_interal_mall_) {

            @Override
            public void convert(ViewHolder helper, final IntegralBean.ListBean item) {
                // The listener is set again on every bind, so recycled rows never keep a listener
                // from an earlier item. A tap only shows a short toast.
                helper.setOnClickListener(R.id.tv_exchange, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ToastUtils.showShort(mContext,"此功能尚未开放");
                    }
                });
                helper.setText(R.id.tv_price,item.getScore()+"积分");
                helper.setText(R.id.tv_title,""+item.getName());
                // R.drawable.pictures_no serves as the image placeholder.
                helper.setImageWithUrl(R.id.iv_product_show,""+item.getPic(),R.drawable.pictures_no);
            }
        };

    }

    /**
     * Asks the server whether the item's price in points can be exchanged. If it can, the exchange
     * screen opens with the name, id, price and the points left afterwards, for example score 500
     * and price 200 pass 300. A null response just closes the dialog.
     */
    private void checkExchangeRecord(final IntegralBean.ListBean item) {
        mDialogManager.showDialog(mDialog);

        RequestData.getInstance().checkExchangeRecord(this, item.getScore(), new RequestListener() {
            @Override
            public void onSuccess(RequestData.Action method, Object obj) {
                mDialogManager.closeDialog(mDialog);
                if (obj != null) {
                    ReturnMsg3 bean = (ReturnMsg3) obj;
                    if (bean.isResult()) {
                        ExchangeInformationActivity.go2ExchangeInformationActivity((BaseActivity) mContext, item.getName(), item.getID(),item.getScore(),score-item.getScore());
                    } else {
                        // Falls back to a generic failure text when the server gives no message.
                        ToastUtils.showShort(mContext,StringUtils.isEmpty(bean.getMsg())?"兑换失败,如有疑问可以联系我们":bean.getMsg());
                    }
                }
            }

            @Override
            public void onError(RequestData.Action method, Object statusCode) {
                mDialogManager.closeDialog(mDialog);
                ToastUtils.showShort(mContext, "网络异常，请检查网络");
            }
        });
    }


    @Override
    public void onRefresh() {
        // Resets paging and sets the list to its refreshing state, then calls
        // onLoadMoreComplete(false) before requesting page 1 again.
        page = 1;
        lv_mall.onRefreshing();
        lv_mall.onLoadMoreComplete(false);
        getIntegralMall();
    }

    private void getIntegralMall() {
        RequestData.getInstance().getScoreMallList(this, page, pageSize, new RequestListener() {
            @Override
            public void onSuccess(RequestData.Action method, Object obj) {
                afterSucess((IntegralBean) obj);
            }

            @Override
            public void onError(RequestData.Action method, Object statusCode) {
                // Both the refresh indicator and the load-more indicator are stopped, and the
                // existing items stay as they are.
                lv_mall.onRefreshComplete();
                lv_mall.onLoadMoreComplete(true);
                ToastUtils.showShort(mContext,"网络异常，请检查网络");
            }
        });
    }

    private void afterSucess(IntegralBean bean) {
        lv_mall.onRefreshComplete();
        // A null response only stops the refresh indicator and leaves the list and score
        // untouched.
        if (bean != null) {
            lv_mall.onLoadMoreComplete(false);
            final List<IntegralBean.ListBean> list = bean.getList();
            final boolean empty = AppUtils.listIsEmpty(list);
            score = bean.getTotleScore();
            // For example, a score of 1200 renders as "现有可用积分: 1200分" with the number in
            // orange-red.
            tv_scroe.setText(Html.fromHtml(String.format(Locale.CHINA, "现有可用积分: <font color='#fe5d26'>%d</font>分", score)));
            setData(list, empty);
        }

    }

    private void setData(List<IntegralBean.ListBean> list, boolean empty) {
        // A page shorter than pageSize means nothing follows. For example, 7 items against 10 show
        // "加载完毕" and stop further loading.
        if (empty || list.size() < pageSize) {
            lv_mall.setLoadRetryText("加载完毕");
            lv_mall.onLoadMoreComplete(true);
        }
        Log.d("getChildCount", lv_mall.getChildCount() + "       "+lv_mall.getCount());
        // Loading more is also stopped when the visible child count equals getCount() plus one.
        if (lv_mall.getChildCount() == lv_mall.getCount()+1) {
            lv_mall.onLoadMoreComplete(true);
        }

        // Page 1 replaces the adapter contents, and later pages are appended after them.
        if (page == 1) {
            mAdapter.addAllWithClear(list);
        } else {
            mAdapter.addAll(list);
        }
    }


    @Override
    public void onLoadMore() {
        // page is advanced before the request, so the fetch asks for the next page.
        page++;
        getIntegralMall();
    }
}
