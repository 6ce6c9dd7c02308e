/*
 * Shows the user's points-exchange history as a paged, pull-to-refresh list, with a header
 * summarising available points, total points deducted and the exchange count. The fields page and
 * pageSize drive getExchangeHistory: onRefresh resets page to 1 and onLoadMore increments it.
 * afterSucess stops the list's refresh and load indicators, replaces the rows on page 1 or appends
 * them on later pages, and updates the header totals from the same response. Both the back button
 * and system back open IntegralActivity through back2IntegralActivity before exiting.
 */
package com.valsano.qgb.module.profile.integral;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.activity.BaseActivity;
import com.valsano.qgb.adapter.CommonAdapter;
import com.valsano.qgb.bean.ExchangeRecordBean;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.image.ViewHolder;
import com.valsano.qgb.myview.DragListView;
import com.valsano.qgb.utils.AppUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 积分兑换记录
 */
public class ExchangeRecordActivity extends BaseActivity implements View.OnClickListener, DragListView.OnRefreshLoadingMoreListener {

    private ImageView iv_back;
    private TextView tv_pruchase_desc_text;
    private DragListView lv_score;
    private ImageButton ib_reload;
    private CommonAdapter<ExchangeRecordBean.ListBean> mAdapter;
    private LinearLayout action_null;
    private TextView tv_total_score;
    private TextView tv_already_pay;
    private TextView tv_exchange_time;
    private int total_score;
    private int alreadyPay;
    private int historyTimes;

    /**
     * Pages start at 1, and page 1 means the adapter's rows are replaced rather than appended.
     */
    private int page = 1;
    /**
     * Also the end-of-data threshold: a page with fewer rows than this marks loading as finished.
     */
    private int pageSize = 5;

    public static void go2ExchangeRecordActivity(BaseActivity activity) {
        Intent intent = new Intent(activity, ExchangeRecordActivity.class);
        activity.enterActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_record);

        initView();

    }


    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_pruchase_desc_text = (TextView) findViewById(R.id.tv_pruchase_desc_text);
        lv_score = (DragListView) findViewById(R.id.lv_score);
        action_null = (LinearLayout) findViewById(R.id.action_null);
        iv_back.setOnClickListener(this);
        tv_pruchase_desc_text.setText("兑换记录");

        // The adapter and the header must both exist before setAdapter; the header is added before
        // the adapter is attached.
        setupAapter();
        lv_score.addHeaderView(initHeaderView());
        lv_score.setAdapter(mAdapter);
        lv_score.setEmptyView(action_null);
        lv_score.setOnRefreshListener(this);
        lv_score.setNeedHideDelay(true);
        // The first call shows zeros until the response arrives; it relies on initHeaderView
        // having assigned the three header TextViews.
        setupHistory();
        getExchangeHistory();
    }

    private void getExchangeHistory() {
        // The request uses the current page, so callers change page before calling this.
        RequestData.getInstance().getExchangeRecordBean(this, page, pageSize, new RequestListener() {
            @Override
            public void onSuccess(RequestData.Action method, Object obj) {
                afterSucess((ExchangeRecordBean) obj);
            }

            @Override
            public void onError(RequestData.Action method, Object statusCode) {
                // Both indicators are stopped on failure, with the same onLoadMoreComplete(true)
                // call that setData uses for the end of data.
                lv_score.onRefreshComplete();
                lv_score.onLoadMoreComplete(true);
                ToastUtils.showShort(mContext, "网络异常，请检查网络");

            }
        });

    }

    private void afterSucess(ExchangeRecordBean bean) {
        // A null result leaves the list, the header and the indicators unchanged.
        if (bean != null) {
            lv_score.onRefreshComplete();
            lv_score.onLoadMoreComplete(false);
            List<ExchangeRecordBean.ListBean> list = bean.getList();
            boolean empty = AppUtils.listIsEmpty(list);
            setData(list, empty);

            total_score = bean.getTotleScore();
            alreadyPay = bean.getAllExChangeScore();
            historyTimes = bean.getAllExChangeCount();
            setupHistory();
        }
    }


    //设置数据
    private void setData(List<ExchangeRecordBean.ListBean> list, boolean empty) {
        // With pageSize 5, a page of 3 rows (or an empty page) sets "加载完毕" and ends loading more.
        if (empty || list.size() < pageSize) {
            lv_score.setLoadRetryText("加载完毕");
            lv_score.onLoadMoreComplete(true);
        }

        Log.d("getChildCount", lv_score.getChildCount() + "       " + lv_score.getCount());
        if (lv_score.getChildCount() == lv_score.getCount() + 2) {
            lv_score.onLoadMoreComplete(true);
        }

        // Page 1 replaces the rows, as after a refresh; any later page appends to them.
        if (page == 1) {
            mAdapter.addAllWithClear(list);
        } else {
            mAdapter.addAll(list);
        }

    }

    private void setupHistory() {
            String total_scoreStr = "现有可用积分: <font color='#fe5d26'>%d</font>分";
            String alreadyPayStr = "历史消费扣除: <font color='#fe5d26'>%d</font>分";
            String historyTimesStr = "历史兑换次数: <font color='#fe5d26'>%d</font>次";
            // Each total is formatted as HTML with the number coloured, e.g. 120 renders as
            // "现有可用积分: 120分".
            tv_total_score.setText(Html.fromHtml(String.format(Locale.CHINA, total_scoreStr, total_score)));
            tv_already_pay.setText(Html.fromHtml(String.format(Locale.CHINA, alreadyPayStr, alreadyPay)));
            tv_exchange_time.setText(Html.fromHtml(String.format(Locale.CHINA, historyTimesStr, historyTimes)));
        



    }

    private View initHeaderView() {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View headerView = inflater.inflate(R.layout.view_lv_score_exchange_header, null);
        tv_total_score = (TextView) headerView.findViewById(R.id.tv_total_score);
        tv_already_pay = (TextView) headerView.findViewById(R.id.tv_already_pay);
        tv_exchange_time = (TextView) headerView.findViewById(R.id.tv_exchange_time);
        return headerView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                backActivity();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then backActivity opens the integral screen and
        // exits.
        super.onBackPressed();
        backActivity();

    }

    private void backActivity() {
        IntegralActivity.back2IntegralActivity(this);
        exitActivity();
    }

    private void setupAapter() {

        mAdapter = new CommonAdapter<ExchangeRecordBean.ListBean>(mContext, new ArrayList(), R.layout.item_score_exchange_history) {

            @Override
            public void convert(final ViewHolder helper, final ExchangeRecordBean.ListBean item) {
                // The title bar is shown only in the row at position 0, so it appears once at the
                // top of the list.
                final int pos = helper.getPosition();
                LinearLayout ll_title = helper.getView(R.id.ll_title);
                SimpleDateFormat sd_y = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA);

                // Only the first match extracted from createTime is used. It is parsed as epoch
                // milliseconds and shown in the form yyyy/MM/dd HH:mm:ss.
                List<String> strList = AppUtils.extractMessageByRegular(item.getCreateTime());
                String timeStr = strList.get(0);

                helper.setText(R.id.tv_score, item.getScore() + "");
                helper.setText(R.id.tv_name, item.getGiftName());
                helper.setText(R.id.tv_time, sd_y.format(new Date(getLongFromStr(timeStr))));
                // The area text and the detailed address are joined with no separator.
                helper.setText(R.id.tv_address, item.getAreaAddress() + item.getAdress());
                ll_title.setVisibility(pos == 0 ? View.VISIBLE : View.GONE);
            }
        };

    }

    long getLongFromStr(String str) {
        // Long.parseLong throws NumberFormatException for text that is not a plain decimal number.
        return Long.parseLong(str);
    }

    @Override
    public void onRefresh() {
        // page is reset before the request so that afterSucess replaces the old rows instead of
        // appending to them.
        page = 1;
        lv_score.onRefreshing();
        lv_score.onLoadMoreComplete(false);

        getExchangeHistory();

    }

        @Override
        public void onLoadMore () {
            // page is incremented before the request, so the response is appended as the next
            // page.
            page++;
        getExchangeHistory();

    }
}
