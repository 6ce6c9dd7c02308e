/*
 * Shows two paged lists for one CgId, comments (rates) and reports (accusations), and switches
 * between them with a two-segment control. The "type" intent extra picks the starting tab, where 0
 * is comments and any other value is reports, and onResume fetches that tab's page. Each list
 * keeps its own page counter: refresh sets it to 1, load-more raises it, and a failed load-more
 * steps it back. Each response goes into one holder bean per list, whose message list is cleared
 * on page 1 and appended to otherwise, and is then passed to an adapter created on first success.
 */
package com.valsano.qgb.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.valsano.qgb.R;
import com.valsano.qgb.adapter.AdapterOfGetRateListByCgIdBean;
import com.valsano.qgb.adapter.Adapter_Of_GetAccusationListByCgIdBean;
import com.valsano.qgb.bean.GetAccusationListByCgIdBean;
import com.valsano.qgb.bean.GetRateListByCgIdBean;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.myview.DragListView;
import com.valsano.qgb.myview.SegmentControl;

import java.util.ArrayList;
import java.util.List;

public class JudgeActivity extends BaseActivity implements View.OnClickListener{

    private ImageButton go_back; // 返回上一层
    private DragListView lv_accusation,lv_rate; //举报，评论
    /**
     * These two lists gather every loaded page; onCreate places each one inside its holder bean.
     */
    private List<GetAccusationListByCgIdBean.MsgListBean> accumsgListBeanList; //举报消息
    private List<GetRateListByCgIdBean.MsgListBean> rateaccumsgListBeanList; //评论消息
    private GetAccusationListByCgIdBean thisgetAccusationListByCgIdBean; //举报混合
    private GetRateListByCgIdBean thisgetRateListByCgIdBean; //评论混合
    private AdapterOfGetRateListByCgIdBean adapterOfGetRateListByCgIdBean; //评论
    private Adapter_Of_GetAccusationListByCgIdBean adapter_of_getAccusationListByCgIdBean; // 举报
    /**
     * Defaults to 0 when the extra is missing, and segment clicks overwrite it, so a later
     * onResume reloads whichever tab was last chosen.
     */
    private int type; // 1-举报，0-评论
    /**
     * Defaults to 0 when the extra is missing; it is sent to the requests as a string.
     */
    private int CgId;
    private SegmentControl segment_control_judge; // 滑块
    /**
     * Page numbers start at 1, and page 1 means "replace the list" in the success callbacks.
     */
    private int accusationPage =1;     //举报
    private int ratePage =1;     //评论

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_judge);

        getType();
        findViewById();
        // The holder beans wrap these same list objects, so the clear and addAll calls made
        // through getMsgList in the callbacks change these lists.
        accumsgListBeanList = new ArrayList<>();
        rateaccumsgListBeanList = new ArrayList<>();
        thisgetRateListByCgIdBean = new GetRateListByCgIdBean();
        thisgetAccusationListByCgIdBean = new GetAccusationListByCgIdBean();
        thisgetAccusationListByCgIdBean.setMsgList(accumsgListBeanList);
        thisgetRateListByCgIdBean.setMsgList(rateaccumsgListBeanList);
    }

    private void getType() {
        // Only 0 selects comments; any other value, for example 2, is treated as reports in
        // onResume.
        type = getIntent().getIntExtra("type",0);
        CgId = getIntent().getIntExtra("CgId", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and on every return to the foreground, and onPause has
        // reset both pages, so each resume reloads page 1 of the current tab.
        if(type == 0){
            getRateListByCgId();
        }else{
            getAccusationListByCgId();
        }

        segment_control_judge.setSelectedIndex(type);
        // The list of the selected tab shows, so the report entry opens on the reports.
        lv_rate.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        lv_accusation.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        // The segment and refresh listeners are registered again on each resume, not once in
        // onCreate.
        segment_control_judge.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                type = index;
                if(index == 0){ // 评论
                    ratePage=1; // 重置page
                    lv_rate.setVisibility(View.VISIBLE);
                    lv_accusation.setVisibility(View.GONE);
                    getRateListByCgId();
                }else{ // 举报
                    accusationPage =1; // 重置page

                    getAccusationListByCgId();
                    lv_rate.setVisibility(View.GONE);
                    lv_accusation.setVisibility(View.VISIBLE);
                }
            }
        });
        lv_accusation.openRefresh();
        lv_accusation.onRefreshComplete();
        lv_accusation.setOnRefreshListener(new DragListView.OnRefreshLoadingMoreListener() {
            @Override
            public void onRefresh() {
                accusationPage =1;
                getAccusationListByCgId();//获取举报
            }

            @Override
            public void onLoadMore() {
                // The counter is raised before the request, so onError can undo it if the load
                // fails.
                accusationPage ++;
                getAccusationListByCgId();
            }
        });
        lv_rate.setOnRefreshListener(new DragListView.OnRefreshLoadingMoreListener() {
            @Override
            public void onRefresh() {
                ratePage = 1;
                getRateListByCgId();
            }

            @Override
            public void onLoadMore() {
                ratePage ++;
                getRateListByCgId();
            }
        });

    }

    /**
     * 获取评论列表
     */
    private void getRateListByCgId() {
        Log.e("=========ratePage","ratePage: "+ratePage);
        RequestData.getInstance().getRateListByCgId(mContext, CgId + "", ratePage +"", new RequestListener() {
            @Override
            public void onSuccess(RequestData.Action method, Object obj) {
                //隐藏刷新界面
                GetRateListByCgIdBean getRateListByCgIdBean = (GetRateListByCgIdBean) obj;
                lv_rate.onRefreshComplete();
                // A response with fewer than 10 items is treated as the last page. For example, 7
                // items calls onLoadMoreComplete(true), while a full 10 calls
                // onLoadMoreComplete(false) and leaves load-more available.
                if (getRateListByCgIdBean.getMsgList().size() < 10) {
                    lv_rate.onLoadMoreComplete(true);
                } else {
                    lv_rate.onLoadMoreComplete(false);
                }
                // On page 1 the old entries are dropped so that a refresh replaces the list; later
                // pages are appended after the entries already shown.
                if (ratePage == 1) {
                    thisgetRateListByCgIdBean.getMsgList().clear();
                }
                thisgetRateListByCgIdBean.getMsgList().addAll(getRateListByCgIdBean.getMsgList());
                // The adapter is built once around the holder bean, and later responses hand the
                // same holder back to it.
                if (adapterOfGetRateListByCgIdBean == null) {
                    adapterOfGetRateListByCgIdBean = new AdapterOfGetRateListByCgIdBean(JudgeActivity.this, thisgetRateListByCgIdBean);
                    lv_rate.setAdapter(adapterOfGetRateListByCgIdBean);
                } else {
                    adapterOfGetRateListByCgIdBean.setGetRateListByCgIdBean(thisgetRateListByCgIdBean);
                }

            }

            @Override
            public void onError(RequestData.Action method, Object statusCode) {
                Log.e("==========评价获取失败","失败: ");
                lv_rate.onRefreshComplete();
                // On page 1 the counter stays at 1. On a later page it steps back: if page 3
                // fails, ratePage returns to 2 and the next load-more asks for page 3 again.
                if (ratePage > 1) {
                    ratePage--;
                    lv_rate.onLoadMoreComplete(false);
                }
            }
        });
    }
    /**
     * 获取举报列表
     */
    private void getAccusationListByCgId(){
        RequestData.getInstance().getAccusationListByCgId(mContext, CgId + "", accusationPage +"", new RequestListener() {
            @Override
            public void onSuccess(RequestData.Action method, Object obj) {
                lv_accusation.onRefreshComplete();
                GetAccusationListByCgIdBean getAccusationListByCgIdBean = (GetAccusationListByCgIdBean) obj;
                // The old reports are cleared on page 1 before the response is checked for null.
                if(accusationPage ==1){
                    thisgetAccusationListByCgIdBean.getMsgList().clear();
                }
                // Only the report callback checks the response for null; the comment callback
                // casts it and uses it directly.
                if (getAccusationListByCgIdBean != null) {
                    if (getAccusationListByCgIdBean.getMsgList().size() < 10) {
                        lv_accusation.onLoadMoreComplete(true);
                    } else {
                        lv_accusation.onLoadMoreComplete(false);
                    }
                    thisgetAccusationListByCgIdBean.getMsgList().addAll(getAccusationListByCgIdBean.getMsgList());
                    if (adapter_of_getAccusationListByCgIdBean == null) {
                        adapter_of_getAccusationListByCgIdBean = new Adapter_Of_GetAccusationListByCgIdBean(JudgeActivity.this, thisgetAccusationListByCgIdBean);
                        lv_accusation.setAdapter(adapter_of_getAccusationListByCgIdBean);
                    } else {
                        adapter_of_getAccusationListByCgIdBean.setGetAccusationListByCgIdBean(thisgetAccusationListByCgIdBean);
                    }

                }

            }

            @Override
            public void onError(RequestData.Action method, Object statusCode) {
                Log.e("==========举报获取失败","失败: ");
                lv_accusation.onRefreshComplete();
                // This rolls back the page counter in the same way as the comment list, so a
                // failed page 3 is requested again on the next load-more.
                if (accusationPage > 1) {
                    accusationPage--;
                    lv_accusation.onLoadMoreComplete(false);
                }
            }
        });
    }
    @Override
    protected void findViewById() {
        // The back button uses this activity as its click listener, and the two lists are bound
        // here so onResume can configure them.
        super.findViewById();
        go_back = (ImageButton) findViewById(R.id.go_back);
        segment_control_judge = (SegmentControl) findViewById(R.id.segment_control_judge);
        go_back.setOnClickListener(this);
        lv_accusation = (DragListView) findViewById(R.id.lv_accusation);
        lv_rate = (DragListView) findViewById(R.id.lv_rate);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled, and it closes the activity.
        switch(v.getId())
        {
            case R.id.go_back:
                finish();
                break;
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Both counters are reset so the reload in the next onResume starts again from page 1 for
        // either tab.
        ratePage =1;
        accusationPage = 1;
    }
}
