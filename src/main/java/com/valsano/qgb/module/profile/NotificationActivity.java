/*
 * Lists the user's notifications page by page in a pull-to-refresh list. Every request goes
 * through getNotificationData with the current pageIndex, and this activity is the listener, so
 * onSuccess and onError handle both refresh and load-more replies. A refresh resets to page 1, and
 * setData then replaces the adapter rows; later pages are appended. Rows that carry a valid URL
 * open NotificationDetialActivity.
 */
package com.valsano.qgb.module.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.Config;
import com.valsano.qgb.R;
import com.valsano.qgb.activity.BaseActivity;
import com.valsano.qgb.adapter.CommonAdapter;
import com.valsano.qgb.bean.NotificationBean;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.image.ViewHolder;
import com.valsano.qgb.myview.DragListView;
import com.valsano.qgb.utils.AppUtils;
import com.valsano.qgb.utils.RegulexUtil;
import com.valsano.qgb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知、消息中心
 */
public class NotificationActivity extends BaseActivity implements View.OnClickListener, DragListView.OnRefreshLoadingMoreListener, RequestListener {


    /**
     * pageIndex is 1-based and is advanced before a load-more request. pageSize is both sent to
     * the server and used to detect the last page.
     */
    private int pageIndex = 1, pageSize = 10;
    private NotificationBean msg = new NotificationBean();
    private CommonAdapter<NotificationBean.NoticelistBean> mAdapter;

    private LinearLayout mFragmentNull;
    private DragListView mListView;
    private ImageView iv_back;
    private TextView tv_pruchase_desc_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        initView();
    }

    private void initView() {

        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_pruchase_desc_text = (TextView) findViewById(R.id.tv_pruchase_desc_text);
        mFragmentNull = (LinearLayout) findViewById(R.id.fragment_null_order);
        mListView = (DragListView) findViewById(R.id.listView);


        iv_back.setOnClickListener(this);
        mListView.setOnRefreshListener(this);
        tv_pruchase_desc_text.setText("我的通知");
        setupAapter();
        mListView.setAdapter(mAdapter);
        // The list shows mFragmentNull while the adapter holds no rows.
        mListView.setEmptyView(mFragmentNull);//设置加载为空


        getNotificationData();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_reload:
                getNotificationData();
                break;
            case R.id.iv_back:
                exitActivity();
                break;
        }
    }

    private void getNotificationData() {

        RequestData.getInstance().getNotification(this, pageIndex, pageSize, this);
    }

    @Override
    public void onRefresh() {
        // Page 1 makes setData replace the rows rather than append them. Re-enabling load-more
        // undoes an earlier last-page lock.
        pageIndex = 1;
        mListView.onRefreshing();
        mListView.onLoadMoreComplete(false);//设置可以重新上拉
        getNotificationData();
    }

    @Override
    public void onLoadMore() {
        // The page number is raised before the request; onError rolls it back, so the same page is
        // requested again next time.
        pageIndex++;
        getNotificationData();
    }

    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        switch (method) {
            case GET_NOTIFIACTION:
                // A null result leaves the list's refresh and load-more states as they were.
                if (obj != null) {
                    mListView.onRefreshComplete();
                    mListView.onLoadMoreComplete(false);
                    msg = (NotificationBean) obj;
                    List<NotificationBean.NoticelistBean> list = msg.getNoticelist();
                    boolean isEmpty = AppUtils.listIsEmpty(list);
                    setData(list, isEmpty);
                    mDialogManager.closeDialog(Config.dialog);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        mListView.onRefreshComplete();
        // Page 1 has nothing to roll back. For a later page, for example a failed request for page
        // 3, pageIndex goes back to 2 and load-more is allowed again.
        if (pageIndex > 1) {
            pageIndex--;
            mListView.onLoadMoreComplete(false);
        }
        mDialogManager.closeDialog(Config.dialog);
        ToastUtils.showShort(mContext, "网络异常，请检查网络");
    }

    private void setData(List<NotificationBean.NoticelistBean> list, boolean isEmpty) {
        // A short page marks the end. With pageSize 10 and 7 items returned, load-more is disabled
        // and the done text is set. An empty page skips this check.
        if (!isEmpty && list.size() < pageSize) {//返回数量不足一页
            mListView.setLoadRetryText("加载完毕");
            mListView.onLoadMoreComplete(true);//不允许上拉加载
        }
        Log.d("getChildCount", mListView.getChildCount() + "       " + mListView.getCount());
        // When the list has as many child views as items, load-more is disabled too.
        if (mListView.getChildCount() == mListView.getCount()) {
            mListView.onLoadMoreComplete(true);//不允许上拉加载
        }

        // Page 1 replaces the rows, so a refresh drops stale items; later pages are appended after
        // the existing ones.
        if (pageIndex == 1) {
            mAdapter.addAllWithClear(list);
        } else {
            mAdapter.addAll(list);
        }
    }

    private void setupAapter() {
        mAdapter = new CommonAdapter<NotificationBean.NoticelistBean>(mContext, new ArrayList<NotificationBean.NoticelistBean>(), R.layout.item_lv_me_notification) {
            @Override
            public void convert(ViewHolder helper, final NotificationBean.NoticelistBean item) {
                helper.setImageResource(R.id.iv_icon, R.drawable.notification_icon);
                helper.setText(R.id.tv_title, item.getTempTitle());
                final String content = item.getTempText();
                // The text line is hidden when empty. The detail link and the row click exist only
                // when the item URL passes RegulexUtil.isUrl.
                boolean isEmpty = TextUtils.isEmpty(content);
                boolean isUrl = RegulexUtil.isUrl(item.getUrl());
                int visiable_content = isEmpty ? View.GONE : View.VISIBLE;
                int visiable_detial = isUrl ? View.VISIBLE : View.GONE;
                helper.setVisibility(R.id.tv_contnet, visiable_content);
                helper.setVisibility(R.id.tv_go_detail, visiable_detial);
                helper.setText(R.id.tv_contnet, content);

                if (isUrl) {
                    helper.setOnClickListener(R.id.relative_layout, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NotificationDetialActivity.go2Activity(mContext, item.getUrl());
                        }
                    });
                } else {
                    // Clears a handler left by a link item that was earlier bound to this row
                    // view, so plain items are not clickable.
                    helper.setOnClickListener(R.id.relative_layout, null);
                }

            }
        };
    }
}
