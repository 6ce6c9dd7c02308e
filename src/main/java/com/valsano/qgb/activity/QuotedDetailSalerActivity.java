/*
 * Shows one purchase item handed over by the previous screen, together with a paged list of quotes
 * for it that is fetched from the server. Requests go out through RequestData's static methods
 * with this activity as the listener, and onSuccess or onError routes each reply by its action.
 * The list state is shared between refresh, load-more and error handling: pageIndex,
 * SteelOrderList and the adapter. The delete and revoke actions first show a full-screen
 * confirmation PopupWindow that dims the window, and that popup is only closed when the server's
 * reply arrives.
 */
package com.valsano.qgb.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.valsano.qgb.MainNewActivity;
import com.valsano.qgb.R;
import com.valsano.qgb.adapter.DailQuoteAdapter1;
import com.valsano.qgb.bean.QuotedListBean;
import com.valsano.qgb.bean.QuotedPriceBean;
import com.valsano.qgb.bean.ReturnMsg1;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.myview.DragListView;
import com.valsano.qgb.myview.DragListView.OnRefreshLoadingMoreListener;
import com.valsano.qgb.utils.Contant;
import com.valsano.qgb.utils.NetTool;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.util.List;

public class QuotedDetailSalerActivity extends BaseActivity implements OnClickListener,
        OnRefreshLoadingMoreListener, RequestListener {
    private final String TAG = "BuyerSendOrderActivity";
    private ImageButton mBackBtn;
    private TextView mTitleDesc;
    private DragListView mListView;
    private FrameLayout mFragList;
    private TextView order_name;
    private TextView buyer_xuqiu;
    private TextView buyer_stock;
    private TextView order_time;
    private TextView send_time;
    private TextView buyer_name;
    private TextView buyer_phone;
    private LinearLayout mCallPhone;
    private TextView buyer_caigou;
    private TextView unit;
    private ImageView cgcype;
    private Button shanchu;
    private Button chexiao;
    private TextView right_btn;
    private ImageView cexiao;
    int OrderId;
    /**
     * One-based page number sent with every list request. Refresh sets it to 1, load-more advances
     * it, and onError steps it back after a failed load-more.
     */
    private int pageIndex = 1;
    /**
     * Fixed page size sent with every list request.
     */
    private int pageSize = 10;
    /**
     * Taken from the intent extra "flag"; the value "2" selects the closed title.
     */
    private String flag;
    private QuotedListBean msg;
    private ReturnMsg1 msg1;

    private Dialog dialog;

    private DailQuoteAdapter1 myOrderListAdapter;
    /**
     * The quotes loaded so far, shared with the adapter. It is replaced on page 1 and appended to
     * on later pages, and deleteData and revocationDate take the quote id from its first element.
     */
    private List<QuotedListBean.msgListItem> SteelOrderList;
    private QuotedPriceBean.msgListItem mUserOrderItem;//上个页面传过来的单个的数据
    private TextView steel_product;

    RequestQueue mQueue = null;
    /**
     * Holds the item last passed to one of the two popup builders.
     */
    private QuotedPriceBean.msgListItem steelItem;
    /**
     * Rebuilt on every tap of the delete button and dismissed in onSuccess once the delete reply
     * arrives.
     */
    private PopupWindow popupwindow;
    /**
     * Rebuilt on every tap of the revoke button and dismissed in onSuccess once the revoke reply
     * arrives.
     */
    private PopupWindow Cxpopupwindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quote_detail_saler_info);

        // The loading dialog is dismissed when a non-null list reply arrives or when the list
        // request fails.
        dialog = createLoadingDialog(this, "加载中...");
        findViewById();
        // This queue is stopped in onDestroy.
        mQueue = Volley.newRequestQueue(this);

        // initView and initData both read their fields from this item, so it must be set before
        // either of them runs.
        mUserOrderItem = (QuotedPriceBean.msgListItem) getIntent().getSerializableExtra("SteelOrderItem");
        flag = getIntent().getStringExtra("flag");
        // Only the title depends on flag; the delete and revoke buttons are hidden in both
        // branches.
        if (flag.equals("2")) {
            shanchu.setVisibility(View.GONE);
            chexiao.setVisibility(View.GONE);
            mTitleDesc.setText("报价截止");
        } else {
            chexiao.setVisibility(View.GONE);
            shanchu.setVisibility(View.GONE);
            mTitleDesc.setText("报价中");
        }
        // findViewById has already filled the view fields, so initView can write into them.
        // initData then starts the first page request.
        initView();
        initData();
    }

    private void initData() {
        // Both sort switches, the quote id and Sort are fixed values, so a request differs only by
        // page, item ids and member.
        int OrderByDistance = 0;

        int OrderByPrice = 0;

        int cGId = mUserOrderItem.getCaigouId();
        int cgDetailId = mUserOrderItem.getCaigouDetailId();
        int baoJiaId = 0;
        // The member id comes from SPUtils, with 0 as the default. With 0, no request is made and
        // no refresh listener is attached, so the list stays empty.
        int memberId = (int) SPUtils.get(this, "MemberId", 0);
        if (memberId != 0) {
            int Sort = 1;
            // Url is only written to the log; getQuotedList builds the real request from the same
            // values. On the first page it starts "?PageIndex=1&PageSize=10&CgId=…".
            String Url = Contant.GET_QUOTED_LIST + "?PageIndex=" + pageIndex +
                    "&PageSize=" + pageSize + "&CgId=" + cGId + "&CgDetailId=" + cgDetailId + "&BaoJiaId=" + baoJiaId + "&OrderByDistance=" + OrderByDistance + "&OrderByPrice=" + OrderByPrice +
                    "&MemberId=" + memberId + "&Sort=" + Sort;
            Log.e("dong1", Url);
            RequestData.getInstance();
            // The reply arrives in onSuccess as QUOTECLIST or in onError.
            RequestData.getQuotedList(this, pageIndex, pageSize, cGId, cgDetailId, baoJiaId, OrderByDistance, OrderByPrice, memberId, Sort, this);
            // The refresh and load-more listener is registered again on every call, each time with
            // this activity.
            mListView.setOnRefreshListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics session resumed here is paused again in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView() {
        if (mUserOrderItem != null) {
            order_name.setText(mUserOrderItem.getPMName() + "-" + mUserOrderItem.getCZName());
            buyer_xuqiu.setText(" " + mUserOrderItem.getTon());
            buyer_caigou.setText(mUserOrderItem.getGGId());
            buyer_stock.setText(mUserOrderItem.getDeliveryArea());
            steel_product.setText(mUserOrderItem.getProductArea());

            // The `"" +` forces non-String values into text. send_time receives the same text and
            // may be replaced by the styled version below.
            order_time.setText("" + mUserOrderItem.getTimeLeft());
            buyer_name.setText("" + mUserOrderItem.getName());
            buyer_phone.setText(mUserOrderItem.getMobile());
            send_time.setText("" + mUserOrderItem.getTimeLeft());
            unit.setText("" + mUserOrderItem.getUnit());
            String str = mUserOrderItem.getTimeLeft().toString();  //假定字符串中含有"天"
            // Styling runs only when "天" is present with at least five characters after it. For
            // "2天03时15分", day is 1, so the spans colour [0,1) "2", [2,4) "03" and [5,7) "15". This
            // assumes two digits before each of the next two unit characters.
            if (!TextUtils.isEmpty(str) && str.indexOf("天") >= 0 && str.indexOf("天") + 6 <= str.length()) {
                SpannableStringBuilder style = new SpannableStringBuilder(str);
                int day = str.indexOf("天");  //首先找到"天"的位置
                style.setSpan(new ForegroundColorSpan(Color.RED), 0, day, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);  //将"天"前面的数字设置成红色
                style.setSpan(new ForegroundColorSpan(Color.RED), day + 1, day + 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);  //将"时"前面的数字设置成红色
                style.setSpan(new ForegroundColorSpan(Color.RED), day + 4, day + 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);  //将"分"前面的数字设置成红色
                send_time.setText(style);
            }
            // Type 1 sets an image but keeps the icon hidden, types 2 and 3 show their icon, and
            // any other value hides it.
            int cg = mUserOrderItem.getCgType();
            if (1 == cg) {
                cgcype.setVisibility(View.GONE);//常规采购
                cgcype.setImageResource(R.drawable.changgui);
            } else if (2 == cg) {
                cgcype.setVisibility(View.VISIBLE);//金急采购
                cgcype.setImageResource(R.drawable.jinji);
            } else if (3 == cg) {
                cgcype.setVisibility(View.VISIBLE);//招标采购
                cgcype.setImageResource(R.drawable.zhaobiao);
            } else {
                cgcype.setVisibility(View.GONE);
            }
            mUserOrderItem.getIsCheXiao();
        }
    }

    @Override
    protected void findViewById() {
        mBackBtn = (ImageButton) findViewById(R.id.go_back);
        mTitleDesc = (TextView) findViewById(R.id.desc_text);
        right_btn = (TextView) findViewById(R.id.right_btn);
        mListView = (DragListView) findViewById(R.id.listView);
        mFragList = (FrameLayout) findViewById(R.id.list_layout);
        order_name = (TextView) findViewById(R.id.buyer_order_name);
        buyer_xuqiu = (TextView) findViewById(R.id.buyer_xuqiu);
        buyer_stock = (TextView) findViewById(R.id.buyer_stock);
        steel_product = (TextView) findViewById(R.id.steel_product);
        buyer_caigou = (TextView) findViewById(R.id.buyer_caigou);
        order_time = (TextView) findViewById(R.id.order_time);
        send_time = (TextView) findViewById(R.id.send_time);
        buyer_name = (TextView) findViewById(R.id.buyer_name);
        buyer_phone = (TextView) findViewById(R.id.buyer_phone);
        mCallPhone = (LinearLayout) findViewById(R.id.call_phone);
        cgcype = (ImageView) findViewById(R.id.status_type);
        shanchu = (Button) findViewById(R.id.shanchu);
        chexiao = (Button) findViewById(R.id.chexiao);
        unit = (TextView) findViewById(R.id.unit);
        cexiao = (ImageView) findViewById(R.id.cexiao);

        mBackBtn.setOnClickListener(this);
        mCallPhone.setOnClickListener(this);
        // The right button opens MainNewActivity and closes this screen.
        right_btn.setText("抢单");
        right_btn.setVisibility(View.VISIBLE);
        right_btn.setOnClickListener(this);
        shanchu.setOnClickListener(this);
        chexiao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.chexiao:
                // The network is checked before the confirmation popup is built and shown; without
                // a network only a toast appears.
                if (NetTool.checkNet(this)) {
                    initmImagesPopupWindowViewC(mUserOrderItem);
                    Cxpopupwindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                } else {
                    Toast.makeText(this, "请检查网络！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.call_phone:
                // ACTION_DIAL opens the dialer with the number already filled in, without placing
                // the call, and uses the item's mobile number.
                Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mUserOrderItem.getMobile()));
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
                break;
            case R.id.right_btn:
                Intent intent = new Intent();
                intent.setClass(this, MainNewActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.shanchu:
                if (NetTool.checkNet(this)) {
                    initmImagesPopupWindowView(mUserOrderItem);
                    popupwindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                } else {
                    Toast.makeText(this, "请检查网络！", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the delete confirmation as a focusable full-screen popup and dims the window to 0.7.
     * OK sends the delete request, but the popup stays open until onSuccess handles the reply.
     * Cancel closes the popup and restores full opacity.
     */
    public void initmImagesPopupWindowView(final QuotedPriceBean.msgListItem steelItemp) {
        steelItem = steelItemp;
        View customView = getLayoutInflater().inflate(R.layout.popwindow_delete_saler, null, false);
        // 创建PopupWindow实例
        popupwindow = new PopupWindow(customView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        backgroundAlpha(0.7f);
        //获取控件
        // 自定义view添加触摸事件
        Button mCancel = (Button) customView.findViewById(R.id.btncancel);
        Button mYes = (Button) customView.findViewById(R.id.btnok);
        mYes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteData(SteelOrderList);
            }
        });
        mCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupwindow.dismiss();
                backgroundAlpha(1.0f);
            }
        });
        // 设置popupWindow的背景
        popupwindow.setOutsideTouchable(true);
        // The background drawable lets outside touches and back close the popup on older platform
        // versions. The dismiss listener below then restores opacity however the popup was closed.
        popupwindow.setBackgroundDrawable(new BitmapDrawable());
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Same flow as the delete popup but with the revoke layout, and OK calls revocationDate. The
     * reply arrives as REVOCATIONBAOJIA.
     */
    public void initmImagesPopupWindowViewC(final QuotedPriceBean.msgListItem steelItemp) {
        steelItem = steelItemp;
        View customView = getLayoutInflater().inflate(R.layout.popwindow_revocation_saler, null, false);
        // 创建PopupWindow实例
        Cxpopupwindow = new PopupWindow(customView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        backgroundAlpha(0.7f);
        //获取控件
        // 自定义view添加触摸事件
        Button mCancel = (Button) customView.findViewById(R.id.btncancel);
        Button mYes = (Button) customView.findViewById(R.id.btnok);
        mYes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                revocationDate(SteelOrderList);
            }
        });
        mCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Cxpopupwindow.dismiss();
                backgroundAlpha(1.0f);
            }
        });
        // 设置popupWindow的背景
        Cxpopupwindow.setOutsideTouchable(true);
        Cxpopupwindow.setBackgroundDrawable(new BitmapDrawable());
        Cxpopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Needs at least one loaded quote, because the quote id comes from element 0. The cause and
     * remark are sent as empty strings, and the member id is sent as the revoking member.
     */
    private void revocationDate(List<QuotedListBean.msgListItem> SteelOrderItem) {
        int memberId = (int) SPUtils.get(this, "MemberId", 0);
        int cgId = mUserOrderItem.getCaigouId();
        int cgDetailId = mUserOrderItem.getCaigouDetailId();
        int CheXiaoMemId = memberId;
        int Baojiaid = SteelOrderItem.get(0).getId();
        Log.e("www", memberId + "----" + cgId + "----" + cgDetailId + "----" + Baojiaid);
        String CheXiaoCause = "";
        String CheXiaoRemark = "";
        RequestData.getInstance();
        RequestData.RevocationDataBaojia(this, cgId, Baojiaid, cgDetailId, CheXiaoMemId, CheXiaoCause, CheXiaoRemark, this);
    }

    /**
     * Mirrors revocationDate but calls DeleteDataBaojia, whose reply arrives as DELETEDATABaojia.
     * Element 0 of the loaded list must exist.
     */
    private void deleteData(List<QuotedListBean.msgListItem> SteelOrderItem) {
        int memberId = (int) SPUtils.get(this, "MemberId", 0);
        int cgId = mUserOrderItem.getCaigouId();
        int cgDetailId = mUserOrderItem.getCaigouDetailId();
        int DeleteMemId = memberId;
        int Baojiaid = SteelOrderItem.get(0).getId();
        String DeleteCause = "";
        String DeleteRemark = "";
        RequestData.getInstance();
        RequestData.DeleteDataBaojia(this, cgId, Baojiaid, cgDetailId, DeleteMemId, DeleteCause, DeleteRemark, this);
    }

    // 设置添加屏幕的背景透明度
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window. 0.7 dims it behind a popup and 1.0
        // restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes parseData replace the list instead of appending to it.
        pageIndex = 1;
        mListView.onRefreshing();
        initData();
        // This redraws the current data only; the new page replaces it later in parseData.
        if (myOrderListAdapter != null) {
            myOrderListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore() {
        // With items already loaded the next page is requested, otherwise loading starts again at
        // page 1. For example, after 10 items on page 1, pageIndex becomes 2.
        if (SteelOrderList != null && SteelOrderList.size() > 0) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }
        initData();
    }

    private void parseData(QuotedListBean response) {
        List<QuotedListBean.msgListItem> mSteelOrderList = response.getMsgList();
        mListView.onRefreshComplete();
        // Page 1 takes the reply's list as it stands, and later pages are appended to the existing
        // list.
        if (pageIndex == 1) {
            SteelOrderList = mSteelOrderList;
        } else {
            SteelOrderList.addAll(mSteelOrderList);
        }
        // Load-more stops once the accumulated count reaches the server's total. With a total of
        // 23 and pages of 10, page 3 brings the size to 23, so true is passed.
        if (SteelOrderList.size() >= response.getTotalCount()) {
            mListView.onLoadMoreComplete(true);
        } else {
            mListView.onLoadMoreComplete(false);
        }
        if (myOrderListAdapter == null) {
            myOrderListAdapter = new DailQuoteAdapter1(this, SteelOrderList);
            mListView.setAdapter(myOrderListAdapter);
        } else {
            // The field must be reassigned because a page-1 reply puts a new list object into
            // SteelOrderList.
            myOrderListAdapter.mSteelOrderItem = SteelOrderList;
            myOrderListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        switch (method) {
            case QUOTECLIST:
                // Only a non-null reply is parsed and closes the loading dialog.
                if (null != obj) {
                    mListView.onRefreshComplete();
                    msg = (QuotedListBean) obj;
                    parseData(msg);
                    dialog.dismiss();
                }
                break;
            case DELETEDATABaojia:
                if (null != obj) {
                    msg1 = (ReturnMsg1) obj;
                    if (msg1.getMsg()) {
                        ToastUtils.showShort(this, "删除成功");
                        // The refresh request is issued before the activity finishes.
                        onRefresh();
                        finish();
                    } else {
                        ToastUtils.showShort(this, "删除失败");
                    }
                }
                // The popup is closed whatever the outcome, including a null reply.
                popupwindow.dismiss();
                backgroundAlpha(1.0f);
                break;
            case REVOCATIONBAOJIA:
                if (null != obj) {
                    msg1 = (ReturnMsg1) obj;
                    if (msg1.getMsg()) {
                        ToastUtils.showShort(this, "撤销成功");
                        onRefresh();
                        finish();
                    } else {
                        ToastUtils.showShort(this, "撤销失败");
                    }
                }
                Cxpopupwindow.dismiss();
                backgroundAlpha(1.0f);
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        // The toast appears for every failed action, but only list failures reset the list view. A
        // failed load-more steps pageIndex back so the next attempt asks for the same page again.
        // For example, a failure at 3 sets it to 2, and the next load-more requests 3.
        ToastUtils.showShort(this, "联网失败,请检查网络");
        if (method == RequestData.Action.QUOTECLIST) {
            mListView.onRefreshComplete();
            dialog.dismiss();
            if (pageIndex > 1) {
                pageIndex--;
                mListView.onLoadMoreComplete(false);
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Stops the queue created in onCreate before the activity is torn down.
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
    }
}
