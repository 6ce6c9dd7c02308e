/*
 * Lists open purchase requests a page at a time, with pull-to-refresh and load-more, filtered by
 * three chained dropdowns (种类, then 品种, then 材质), and lets the user submit a price quote for one
 * request from a bottom popup form. The activity is the click handler, the list's refresh listener
 * and the network listener at once, so every request it starts comes back through onSuccess or
 * onError and is told apart by its RequestData.Action. Picking a dropdown entry resets pageIndex
 * to 1 and reloads the list. ZLId and PMId hold the chosen parents and gate which dropdowns can be
 * opened. SteelOrderItem holds the rows loaded so far and is shared by parseData, the adapter and
 * the item click listener.
 */
package com.valsano.qgb.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.valsano.qgb.R;
import com.valsano.qgb.adapter.FormPublicAdapter1;
import com.valsano.qgb.adapter.SteelUserAdapter;
import com.valsano.qgb.application.MyApplication;
import com.valsano.qgb.bean.PublicResultBean;
import com.valsano.qgb.bean.QuotedPriceBean;
import com.valsano.qgb.bean.ReturnMsg1;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.myview.DragListView;
import com.valsano.qgb.utils.DensityUtils;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.util.List;

public class UserListActivity extends BaseActivity implements View.OnClickListener, DragListView.OnRefreshLoadingMoreListener, RequestListener {
    private final String TAG = "SalerOrderActivity";
    private DragListView mListView;
    private TextView mTitleDesc;
    private TextView mSteelName;//钢材名称
    private TextView mSteelTon;//需求吨数
    private TextView mBuyer_stock;//送货地点
    private EditText quoted_price;//设置报价
    private TextView mFormZl;//gv点击后修改下拉文本+id器件关联
    private TextView mFormPm;
    private TextView mFormCz;
    private TextView mSteelAdress;//钢材地
    private TextView mBuyName;
    private EditText steel_address;//钢材地

    private EditText delivery_place;//送货地点
    private TextView mBuyerPhone;

    private Dialog dialog;
    private PopupWindow item_popupwindow;

    private ImageButton user_center;

    private TextView mRightBtn;
    /**
     * pageIndex counts from 1 and goes back to 1 on refresh and on every dropdown pick; pageSize
     * is also what parseData compares a page's length against to spot the last, short page.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    private LinearLayout mFragmentNull;
    private FrameLayout mFragList;
    /**
     * Holds only the id of the dropdown entry just picked, before it is copied into ZLId or PMId.
     */
    private int CommonID;//获取点击后的ID
    /**
     * 0 means nothing picked yet; onClick refuses the 品名 dropdown while ZLId is 0 and the 材质
     * dropdown while either id is 0, and picking a new 种类 sets PMId back to 0.
     */
    private int ZLId = 0;
    private int PMId = 0;

    private QuotedPriceBean msg;//报价单

    /**
     * Rows from every page loaded so far. Page 1 replaces the list and later pages append to it,
     * and the item click listener reads rows from it by position.
     */
    private List<QuotedPriceBean.msgListItem> SteelOrderItem;

    /**
     * The dropdown currently shown, or null when none is open; closeZlPopWindow dismisses it and
     * nulls it.
     */
    private PopupWindow mPopupwindowZl;

    private SteelUserAdapter mSteelOrderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saler_order);
        dialog = createLoadingDialog(this, "加载中...");
        findViewById();
        initData();
    }

    @Override
    protected void findViewById() {
        super.findViewById();
        user_center = (ImageButton) findViewById(R.id.user_center);
        mTitleDesc = (TextView) findViewById(R.id.desc_text);
        mRightBtn = (TextView) findViewById(R.id.user_change);
        mFragmentNull = (LinearLayout) findViewById(R.id.fragment_null_order);
        mListView = (DragListView) findViewById(R.id.listView);
        mFragList = (FrameLayout) findViewById(R.id.list_layout);
        mTitleDesc.setText("采购报价");
        dialog = createLoadingDialog(this, "加载中...");
        mRightBtn.setVisibility(View.INVISIBLE);
        mFormZl = (TextView) findViewById(R.id.et_select_zl);
        mFormPm = (TextView) findViewById(R.id.et_select_pm);
        mFormCz = (TextView) findViewById(R.id.et_select_cz);
        mFormZl.setOnClickListener(this);
        mFormPm.setOnClickListener(this);
        mFormCz.setOnClickListener(this);
        user_center.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_center://个人中心
                Intent intent2 = new Intent();
                intent2.setClass(this, UserCenterActivity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.enterActivity(intent2);
                // The list is finished once the user centre is started, so going back from there
                // does not return to this screen.
                this.finish();//结束当前activity
                break;
            case R.id.et_select_zl://获取种类
                // Any open dropdown is closed before the request is sent, because the reply builds
                // a new popup in popupwindowZl and overwrites mPopupwindowZl.
                closeZlPopWindow();
                RequestData.getInstance();
                RequestData.GetSteelType(this, this);
                break;
            case R.id.et_select_pm://获取品名
                closeZlPopWindow();
                // The 品名 request needs the chosen 种类 id as its parent; break leaves the switch
                // without sending anything.
                if (ZLId == 0) {
                    ToastUtils.show(this, "请先选择种类", Toast.LENGTH_SHORT);
                    break;
                }
                RequestData.getInstance();
                RequestData.GetSteelPm(this, ZLId, this);
                break;
            case R.id.et_select_cz://获取材质
                closeZlPopWindow();
                if (ZLId == 0) {
                    ToastUtils.show(this, "请先选择种类", Toast.LENGTH_SHORT);
                    break;
                }
                if (PMId == 0) {
                    ToastUtils.show(this, "请先选择品种", Toast.LENGTH_SHORT);
                    break;
                }
                RequestData.getInstance();
                // Only the 品种 id is sent for 材质, but both earlier choices must exist before this
                // request is made.
                RequestData.GetSteelCz(this, PMId, this);
                break;
        }
    }

    public void initData() {
        // The refresh listener is registered before the first load so pull and load-more gestures
        // reach onRefresh and onLoadMore.
        mListView.setOnRefreshListener(this);
        getSteelOrder();//获取列表数据
    }

    /**
     * function:顾客列表请求
     */
    private void getSteelOrder() {
        // The loading dialog shown here is dismissed by onSuccess under QUOTEDPRICE or by onError.
        dialog.show();
        // The buyers' requests still open (Status 1), filtered by the picked 种类/品种/材质 names; -1 leaves a condition out.
        RequestData.GetQuotedPrice(this, -1, mFormZl.getText().toString(), mFormPm.getText().toString(),
                mFormCz.getText().toString(), -1, -1, pageIndex, pageSize, -1, 1, "", "", 0, this);
    }


    /**
     * function:解析数据
     */
    private void parseData(QuotedPriceBean response) {
        List<QuotedPriceBean.msgListItem> mSteelOrderItem = response.getMsgList();
        mListView.onRefreshComplete();
        // Page 1 takes the response's list as it is; any later page appends its rows to the list
        // built so far.
        if (pageIndex == 1) {
            SteelOrderItem = mSteelOrderItem;
        } else {
            SteelOrderItem.addAll(mSteelOrderItem);
        }
        // Paging ends when the accumulated count reaches the server total or a page comes back
        // short. With totalCount 25 and pageSize 10, pages of 10, 10 and 5 give 10, 20, then 25,
        // and only the third marks loading finished.
        if (SteelOrderItem.size() >= response.getTotalCount() || mSteelOrderItem.size() < pageSize) {
            mListView.onLoadMoreComplete(true);
        } else {
            mListView.onLoadMoreComplete(false);
        }
        // The adapter is built once, on the first data. After that its list field is pointed at
        // SteelOrderItem again, because a page-1 reload replaces that list object.
        if (mSteelOrderAdapter == null) {
            mSteelOrderAdapter = new SteelUserAdapter(this, SteelOrderItem, mListener);
            mListView.setAdapter(mSteelOrderAdapter);
        } else {
            mSteelOrderAdapter.mSteelOrderItem = SteelOrderItem;
            mSteelOrderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        mListView.onRefreshing();
        getSteelOrder();
        if (mSteelOrderAdapter != null) {
            mSteelOrderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore() {
        // Advances to the next page only when rows are already loaded. After two pages pageIndex
        // goes from 2 to 3; with no rows it restarts at 1.
        if (SteelOrderItem != null && SteelOrderItem.size() > 0) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }
        getSteelOrder();
    }

    //确认改变按钮监听事件
    private SteelUserAdapter.MyClickListener mListener = new SteelUserAdapter.MyClickListener() {
        @Override
        public void myOnClick(int position, View v) {
            // Each tap builds a new popup for that row and replaces item_popupwindow, so the
            // EditText fields always belong to the popup on screen.
            initmItemPopupWindowView(SteelOrderItem.get(position));
            item_popupwindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }
    };

    public void initmItemPopupWindowView(final QuotedPriceBean.msgListItem OrderItem) {

        View customView = getLayoutInflater().inflate(R.layout.popwindow_quoted_price, null, false);
        // The popup is created focusable so its EditTexts can take typed input.
        item_popupwindow = new PopupWindow(customView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        // The whole window is dimmed while the popup is up; poponDismissListener sets the alpha
        // back to 1 on dismiss.
        backgroundAlpha(0.7f); //0.0-1.0


        ImageView cancel = (ImageView) customView.findViewById(R.id.btncancel);
        Button btnok = (Button) customView.findViewById(R.id.btnok);
        mSteelName = (TextView) customView.findViewById(R.id.buyer_order_name);
        mSteelTon = (TextView) customView.findViewById(R.id.buyer_xuqiu);
        mBuyer_stock = (TextView) customView.findViewById(R.id.buyer_stock);
        mSteelAdress = (TextView) customView.findViewById(R.id.steel_product);
        mBuyName = (TextView) customView.findViewById(R.id.buyer_name);
        mBuyerPhone = (TextView) customView.findViewById(R.id.buyer_phone);
        quoted_price = (EditText) customView.findViewById(R.id.quoted_price);
        steel_address = (EditText) customView.findViewById(R.id.steel_address);
        delivery_place = (EditText) customView.findViewById(R.id.delivery_place);


        //给所有需要赋值的东西赋值
        mSteelName.setText(OrderItem.getPMName() + "-" + OrderItem.getCZName());
        mSteelTon.setText(OrderItem.getTon() + "");
        mBuyer_stock.setText(OrderItem.getDeliveryArea());
        mSteelAdress.setText(OrderItem.getProductArea());
        mBuyName.setText(OrderItem.getName());
        String mobile = OrderItem.getMobile();
        // Masks the middle digits, e.g. 12345678901 becomes 123****8901. A missing number or one of
        // fewer than 7 characters shows blank.
        String maskNumber = mobile != null && mobile.length() >= 7 ? mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length()) : "";
        mBuyerPhone.setText(maskNumber);

        //提交报价
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // upload reads the three EditText fields that this call has just bound, so the
                // typed values go out with this row's ids.
                upload(OrderItem);
            }
        });

        //关闭弹窗
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item_popupwindow.dismiss();
            }
        });
        item_popupwindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        item_popupwindow.setBackgroundDrawable(new BitmapDrawable());
        item_popupwindow.setOnDismissListener(new poponDismissListener());
    }

    private void upload(QuotedPriceBean.msgListItem OrderItem) {

        // Request and detail ids come from the clicked row. The member id is read from SPUtils and
        // falls back to 0 when nothing is stored.
        int cgId = OrderItem.getCaigouId();//cgid
        int cgDetailId = OrderItem.getCaigouDetailId();//detailid
        int memberId = (Integer)SPUtils.get(this,"MemberId",0);//memberid
        int epId = OrderItem.getEpId();//epid
        String productArea=steel_address.getText().toString();//productArea
        String price=quoted_price.getText().toString();
        String deliveryArea=delivery_place.getText().toString();
        MyApplication app = (MyApplication) getApplicationContext();
        // Longitude and latitude are read from the application object at the moment of submission.
        Double XAxis = app.getLongitude();//GPS经度
        Double YAxis= app.getLatitude();
        int Distance = 12;

        // All three typed fields must be non-empty; the price goes out as the typed string.
        // Otherwise a toast is shown and no request is sent.
        if (!TextUtils.isEmpty(productArea) && !TextUtils.isEmpty(price) && !TextUtils.isEmpty(deliveryArea)) {
            dialog.show();
            RequestData.getInstance();
            // The reply arrives as NOWQUOTE in onSuccess, which closes the popup only on success,
            // so the form keeps its input after a rejected quote.
            RequestData.QuotedNow(this, cgId, cgDetailId, memberId, epId, productArea, price, deliveryArea, XAxis, YAxis, Distance, this);
        } else {
            ToastUtils.showShort(UserListActivity.this, "报价表单未完成");
        }
    }


    /* 设置添加屏幕的背景透明度
    *
    * @param bgAlpha
    */
    public void backgroundAlpha(float bgAlpha) {
        // The alpha is set on the activity's window attributes, so it applies to the whole screen
        // behind the popup.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }


    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        Log.i("method", method.toString());
        ReturnMsg1 msg1;
        switch (method) {
            // The three dropdown replies each open popupwindowZl; the index 1, 2 or 3 tells the
            // item click which text field and id the pick updates.
            case STEELZL:
                if (obj != null) {
                    final PublicResultBean msg2 = (PublicResultBean) obj;
                    popupwindowZl(msg2, 1);
                    if (mSteelOrderAdapter != null) {
                        mSteelOrderAdapter.notifyDataSetChanged();
                    }
                }
                dialog.dismiss();
                break;
            case STEELPM:
                if (obj != null) {
                    final PublicResultBean msg3 = (PublicResultBean) obj;
                    popupwindowZl(msg3, 2);
                    if (mSteelOrderAdapter != null) {
                        mSteelOrderAdapter.notifyDataSetChanged();
                    }
                }
                dialog.dismiss();
                break;
            case STEELCZ:
                if (obj != null) {
                    final PublicResultBean msg4 = (PublicResultBean) obj;
                    popupwindowZl(msg4, 3);
                    if (mSteelOrderAdapter != null) {
                        mSteelOrderAdapter.notifyDataSetChanged();
                    }
                }
                dialog.dismiss();
                break;
            case QUOTEDPRICE://获取报价单
                if (obj != null) {
                    msg = (QuotedPriceBean) obj;
                    Log.i("Count", msg.getTotalCount() + "");
                    // With a total of 0 the empty view replaces the list and load-more is marked
                    // finished. parseData is skipped, so SteelOrderItem keeps its old rows, but
                    // they are hidden.
                    if (msg.getTotalCount() == 0) {
                        mListView.onRefreshComplete();
                        mListView.onLoadMoreComplete(true);
                        mFragList.setVisibility(View.GONE);
                        mFragmentNull.setVisibility(View.VISIBLE);
                    } else {
                        mFragList.setVisibility(View.VISIBLE);
                        mFragmentNull.setVisibility(View.GONE);
                        parseData(msg);
                    }
                }
                dialog.dismiss();
                break;
            case NOWQUOTE://提交报价
                if (obj != null) {
                    msg1 = (ReturnMsg1) obj;
                    // On success the quote popup closes; on failure it stays open with the user's
                    // input.
                    if (msg1.getMsg()) {//提交成功
                        ToastUtils.showShort(UserListActivity.this, "提交成功");
                        item_popupwindow.dismiss();
                    } else {//提交失败
                        ToastUtils.showShort(UserListActivity.this, "提交失败");
                    }
                }
                dialog.dismiss();
                break;
        }
    }

    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        // Any failed request, including a dropdown fetch or a quote submission, hides the list and
        // shows the empty view.
        ToastUtils.showShort(UserListActivity.this, "网络异常，请检查网络");
        dialog.dismiss();
        mListView.onRefreshComplete();
        mFragList.setVisibility(View.GONE);
        mFragmentNull.setVisibility(View.VISIBLE);
    }

    private void popupwindowZl(final PublicResultBean response, final int index) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        View contentView = inflater.inflate(R.layout.dropdownlist_popupwindow, null, false);
        // The dropdown is 200dp tall, converted to pixels. All three dropdowns anchor below
        // mFormZl.
        mPopupwindowZl = new PopupWindow(contentView, ActionBar.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(this, (float) 200), true);
        ListView mTypeListView = (ListView) contentView.findViewById(R.id.listView);
        mPopupwindowZl.setOutsideTouchable(true);
        mPopupwindowZl.setFocusable(true);
        mPopupwindowZl.setBackgroundDrawable(new BitmapDrawable());
        mPopupwindowZl.showAsDropDown(mFormZl);
        // The same result list is read again by position in the click handler, so row positions
        // must match the adapter's.
        mTypeListView.setAdapter(new FormPublicAdapter1(this, response.getResult()));
        mTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choices cascade: a new 种类 stores ZLId, clears PMId and empties the 品名 and 材质
                // texts; a new 品名 stores PMId and empties 材质; a 材质 pick stores only its name,
                // since the list request filters by these texts.
                switch (index) {
                    case 1:
                        mFormZl.setText(response.getResult().get(position).name);
                        CommonID = response.getResult().get(position).id;
                        ZLId = CommonID;
                        PMId = 0;
                        pageIndex = 1;
                        mFormCz.setText("");
                        mFormPm.setText("");
                        break;
                    case 2:
                        mFormPm.setText(response.getResult().get(position).name);
                        CommonID = response.getResult().get(position).id;
                        PMId = CommonID;
                        pageIndex = 1;
                        mFormCz.setText("");
                        break;
                    case 3:
                        pageIndex = 1;
                        mFormCz.setText(response.getResult().get(position).name);
                        break;
                }
                // Whatever was picked, the dropdown closes and the list reloads from page 1 with
                // the new filter texts.
                closeZlPopWindow();
                getSteelOrder();
            }
        });
    }


    /**
     * The field is nulled after dismissing, so later calls do nothing until a new dropdown is
     * shown.
     */
    private void closeZlPopWindow() {
        if (mPopupwindowZl != null) {
            mPopupwindowZl.dismiss();
            mPopupwindowZl = null;
        }
    }

    //pop消失时恢复背景
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is closed through the base class's dialog manager before the activity
        // is torn down.
        mDialogManager.closeDialog(dialog);
        super.onDestroy();
    }
}
