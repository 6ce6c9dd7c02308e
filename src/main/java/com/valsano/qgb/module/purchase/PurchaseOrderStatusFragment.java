/*
 * Shows one status tab of the signed-in user's order list, either as buyer or as seller, and
 * builds the action buttons for each order row. newInstance stores the tab index and user type,
 * and onCreate reads them back. onAttach prepares the context, dialogs and backing list, and
 * onCreateView wires the adapter. onStart, refresh and load-more call getData, and onSuccess
 * replaces or appends rows depending on the shared page counter. Each row binding recomputes the
 * shared totals fields, then takes either the purchase-order path (orderType 1) or the normal
 * path, whose button indexes are routed through ClickEvents. Many confirmation flows share the
 * confirmDialog field.
 */
package com.valsano.qgb.module.purchase;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ta.utdid2.android.utils.StringUtils;
import com.valsano.qgb.R;
import com.valsano.qgb.activity.BaseActivity;
import com.valsano.qgb.adapter.CommonAdapter;
import com.valsano.qgb.bean.ItemBean;
import com.valsano.qgb.bean.PayMessageBean;
import com.valsano.qgb.bean.PurcahseOrderStatusBean;
import com.valsano.qgb.bean.ReturnMsg;
import com.valsano.qgb.bean.ReturnMsg3;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.image.ViewHolder;
import com.valsano.qgb.myview.DragListView;
import com.valsano.qgb.myview.ImageViewDialog;
import com.valsano.qgb.myview.NotifitonDialog;
import com.valsano.qgb.myview.ScreenUtil;
import com.valsano.qgb.myview.TopBottomArrowPopup;
import com.valsano.qgb.utils.AppUtils;
import com.valsano.qgb.utils.ButtonUtil;
import com.valsano.qgb.utils.DialogManager;
import com.valsano.qgb.utils.MathExtend;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 采购单状态页
 */

public class PurchaseOrderStatusFragment extends LazyLoadFragment implements RequestListener, DragListView.OnRefreshLoadingMoreListener, AdapterView.OnItemClickListener {

    /**
     * Compared against userType: normalOrder builds the buyer lists only for 1, and any other
     * value gets the seller lists.
     */
    private static final int BUYER = 1;//买家
    private static final int SELLER = 0;//卖家
    /**
     * Bundle keys: INDEX and USER_TYPE travel in the fragment arguments, while MSG and ORDER_ID
     * travel in the saved instance state.
     */
    private static final String INDEX = "index";//索引
    private static final String STATUS = "status";//状态
    private static final String MSG = "msg";
    private static final String ORDER_ID = "orderid";
    private static final String ISDATALOADED = "isdataloaded";
    public static final String USER_TYPE = "userType";//用户类型：买家(1)  ，卖家(0)
    /**
     * Tab position, taken from the arguments in onCreate; it must be 0 to 4 because getStatus
     * indexes a five-element array with it.
     */
    private int index;
    private DragListView lv_purchase_order_status;//列表控件
    /**
     * Backing list handed to the adapter; it is created in onAttach, so it exists before
     * setupAdapter runs from onCreateView.
     */
    private List<PurcahseOrderStatusBean.OrdersBean> orderbeanList;//数据
    private Dialog mDialog;
    /**
     * One-based page number; onRefresh resets it to 1 and onLoadMore increments it, and onSuccess
     * reads it to choose between replacing and appending rows.
     */
    private int page = 1;
    private CommonAdapter<PurcahseOrderStatusBean.OrdersBean> adapter;
    /**
     * Unit suffix that handleAllCost strips from each buyTons string before doing arithmetic on
     * it.
     */
    private String unit = "吨";
    /**
     * handleAllCost overwrites this, totalPrice and payDay for every row it binds, so they only
     * hold the values of the row that convert is currently filling in.
     */
    private String totaWeight = "0";//总吨数
    private String totalPrice = "0";//总价
    private Context mContext;
    private int payDay;
    private LinearLayout action_null;
    /**
     * Confirmation dialog shared by the enterprise-info prompt and the SubmitListener flows. It is
     * built in onCreateView, rebuilt on demand in showDialogAndDoSomeThing, and closed and nulled
     * in onDestroy.
     */
    private NotifitonDialog confirmDialog;
    /**
     * Member id read from SPUtils in onAttach (0 when nothing is stored); it is sent with the
     * payment-detail request.
     */
    private int memberId;
    private int status;
    /**
     * Holds the orderid value of the last list response rather than a row's order. -3 marks the
     * enterprise-information prompt case, and this value is saved and restored across recreation.
     */
    private int orderid;
    /**
     * Prompt text; the server's err string replaces it when the -3 case arrives, and it is saved
     * with orderid.
     */
    private String msg = "企业信息不完整";
    private DialogManager dialogManager;
    private int userType;//用户类型：买家(1)  ，卖家(0)
    /**
     * Action labels for the normal-order path; the array position is the ItemBean index that
     * ClickEvents switches on. Only 4, 5, 7, 13, 15, 16 and 20 are ever added, and each of them
     * has a handler.
     */
    private String[] str_payArr = {
            "生成合同",
            "重新生成合同",
            "查看合同",
            "上传签署版合同",
            "查看订单",
            "取消订单",
            "修改订单",
            "订单删除",
            "立即付款",
            "修改付款凭证",
            "审核付款凭证",
            "支付详情",
            "上传付款凭证",
            "发货",
            "提醒发货",
            "查看发货信息",
            "确认收货",
            "评价",
            "查看评价",
            "再次购买",
            "关闭交易"
    };
    /**
     * Adapter of the most recently opened "more" popup; that popup's item listener reads it to map
     * a tapped position back to an action index.
     */
    private CommonAdapter<ItemBean> mCommonAdapter;
    private TopBottomArrowPopup popup;

    /**
     * Factory that puts the tab index and user type into the arguments, so onCreate restores them
     * whenever the system recreates the fragment.
     */
    public static PurchaseOrderStatusFragment newInstance(int index, int userType) {
        PurchaseOrderStatusFragment pof = new PurchaseOrderStatusFragment();
        Bundle args = new Bundle();
        args.putInt(INDEX, index);
        args.putInt(USER_TYPE, userType);
        pof.setArguments(args);
        return pof;
    }

    /**
     * onCreate overwrites userType from the arguments whenever arguments exist, so a value set
     * here before onCreate does not survive on a newInstance-built fragment.
     */
    public void setUserType(int userType) {
        this.userType = userType;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        dialogManager = new DialogManager(mContext);
        mDialog = dialogManager.createLoadingDialog(mContext, "加载中");
        orderbeanList = new ArrayList<>();
        // The cast assumes the stored MemberId is an Integer; 0 is used when the key is absent.
        memberId = (int) SPUtils.get(mContext, "MemberId", 0);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        dialogManager.closeDialog(confirmDialog);
        confirmDialog = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            index = getArguments().getInt(INDEX, 0);
            userType = getArguments().getInt(USER_TYPE, 0);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            orderid = savedInstanceState.getInt(ORDER_ID, 0);
            msg = savedInstanceState.getString(MSG);
            if (orderid == -3) {
                showEnterpriseInformation(msg);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dialogManager.closeDialog(mDialog);
        mDialog = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(ORDER_ID, orderid);
        outState.putString(MSG, msg);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = View.inflate(getActivity(), R.layout.fragment_purchase_order_status, null);
        findViewById(v);
        confirmDialog = new NotifitonDialog(mContext);
        return v;
    }

    /**
     * Registers this fragment as the list's refresh and load-more listener, builds the adapter,
     * and attaches it. setNeedHideDelay is switched to false before the adapter is built and to
     * true afterwards.
     */
    private void findViewById(View v) {
        action_null = (LinearLayout) v.findViewById(R.id.action_null);
        lv_purchase_order_status = (DragListView) v.findViewById(R.id.lv_purchase_order_status);
        lv_purchase_order_status.setOnRefreshListener(this);
        lv_purchase_order_status.setNeedHideDelay(false);
        setupAdapter();
        lv_purchase_order_status.setNeedHideDelay(true);
        lv_purchase_order_status.setAdapter(adapter);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Maps the tab index to a server status through getStatus and requests the given page for the
     * current user type. The reply arrives in onSuccess or onError with action GET_ORDERlIST.
     */
    private void getData(int page) {
        RequestData.getInstance().getOrderList(mContext, getStatus(index), page, userType, this);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        switch (method) {
            case GET_ORDERlIST:
                lv_purchase_order_status.onRefreshComplete();
                lv_purchase_order_status.onLoadMoreComplete(false);
                PurcahseOrderStatusBean purcahseOrderStatusBean = (PurcahseOrderStatusBean) obj;
                if (purcahseOrderStatusBean != null) {
                    orderid = purcahseOrderStatusBean.getOrderid();
                    // -3 means the enterprise information is incomplete: load-more is stopped with
                    // the "all loaded" text, the prompt is shown, and the current rows are left
                    // unchanged.
                    if (orderid == -3) {
                        lv_purchase_order_status.setLoadRetryText("加载完毕");
                        lv_purchase_order_status.onLoadMoreComplete(true);
                        msg = purcahseOrderStatusBean.getErr();
                        showEnterpriseInformation(msg);
                        return;
                    }
                    if (purcahseOrderStatusBean.getOrders() != null) {
                        if (purcahseOrderStatusBean.getOrders().size() == 0 || purcahseOrderStatusBean.getOrders().size() == purcahseOrderStatusBean.getOrderCount()) {
                            lv_purchase_order_status.setLoadRetryText("加载完毕");
                            lv_purchase_order_status.onLoadMoreComplete(true);
                        }
                        // Pages above 1 are appended; page 1 replaces the rows through
                        // addAllWithClear, which is what makes a pull-to-refresh start clean.
                        if (page > 1) {
                            adapter.addAll(purcahseOrderStatusBean.getOrders());
                        } else {
                            adapter.addAllWithClear(purcahseOrderStatusBean.getOrders());
                        }
                    } else {
                        if (lv_purchase_order_status.getEmptyView() == null) {
                            lv_purchase_order_status.setEmptyView(action_null);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Reuses the shared confirmDialog with the server message. Confirming opens
     * CompanyInfoActivity and finishes the host, so mContext must be a BaseActivity. The isShowing
     * check stops a second show when both a restore and a fresh -3 response ask for the prompt.
     */
    void showEnterpriseInformation(String s) {
        confirmDialog.setTexthitString(s);
        confirmDialog.setTexttitleString("是否前往完善企业信息?");
        confirmDialog.setListener(new NotifitonDialog.OnClickButtonListener() {
            @Override
            public void submit() {
                Intent intent = new Intent(mContext, CompanyInfoActivity.class);
                ((BaseActivity) mContext).enterActivity(intent);
                ((BaseActivity) mContext).finish();
                dialogManager.closeDialog(confirmDialog);
            }

            @Override
            public void cancel() {
                dialogManager.closeDialog(confirmDialog);
            }
        });
        if (!confirmDialog.isShowing()) {
            dialogManager.showDialog(confirmDialog);
        }
    }

    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        lv_purchase_order_status.onRefreshComplete();
        lv_purchase_order_status.setLoadRetryText("请检查网络后重试");
        lv_purchase_order_status.onLoadMoreComplete(true);
        if (lv_purchase_order_status.getEmptyView() == null) {
            lv_purchase_order_status.setEmptyView(action_null);
        }
    }

    //获取状态
    public int getStatus(int index) {
        int[] arr = {-1, 0, 2, 5, 6};
        return arr[index];
    }

    @Override
    public void onRefresh() {
        lv_purchase_order_status.onRefreshing();
        lv_purchase_order_status.onLoadMoreComplete(false);
        page = 1;
        getData(page);
    }

    @Override
    public void onLoadMore() {
        page++;
        getData(page);
    }

    /**
     * convert runs each time a row is bound. The spec, price and remark texts come only from the
     * first OrderDetail entry, the totals come from handleAllCost, and then either the purchase
     * path or the normal path configures the row's actions. An order with no detail lines is
     * removed from the adapter during its own binding.
     */
    public void setupAdapter() {
        adapter = new CommonAdapter<PurcahseOrderStatusBean.OrdersBean>(mContext, orderbeanList, R.layout.item_purchase_order_status_listview) {

            @Override
            public void convert(ViewHolder helper, final PurcahseOrderStatusBean.OrdersBean item) {
                // Indexed by calcWeight: 1, 2 and 3 select a label and 0 gives a blank. Any other
                // value throws.
                String[] weighing_modeArr = {"", "磅计", "理计", "出厂标签"};
                helper.setText(R.id.tv_purchase_detail_gv_pm, item.getSellerCompanyName());

                if (AppUtils.listNotEmpty(item.getOrderDetail())) {
                    helper.setText(R.id.tv_gg, "规格: " + item.getOrderDetail().get(0).getGg());
                    helper.setText(R.id.tv_cz, "材质: " + item.getOrderDetail().get(0).getCz());
                    helper.setText(R.id.tv_price, "单价: " + MathExtend.getNumberInstance("" + item.getOrderDetail().get(0).getPrice()) + "元/吨");
                    helper.setText(R.id.tv_weight_type, "计重方式: " + weighing_modeArr[item.getOrderDetail().get(0).getCalcWeight()]);
                    helper.setText(R.id.tv_address, "品牌/产地: " + item.getOrderDetail().get(0).getProductArea());
                    helper.setText(R.id.tv_purchase_title, item.getOrderDetail().get(0).getPm());
                    helper.setText(R.id.tv_remark, "备注: " + item.getOrderDetail().get(0).getDetailDesc());
                    // Must run before the next lines read totaWeight, totalPrice and payDay,
                    // because it sets those shared fields for this item.
                    int count = handleAllCost(item);
                    helper.setText(R.id.tv_total_weight_count, String.format(
                            getResources().getString(R.string.purchase_order_detail_total_number_weight),
                            count, totaWeight));
                    helper.setText(R.id.tv_total_money, MathExtend.getCurrencyInstance(totalPrice));
                    helper.setOnClickListener(R.id.ll_grid_purcase_detail_container, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gotoOrderDetailActivity(item);
                        }
                    });
                    // payDay 0 shows the full-payment label; for example, 30 shows "30天支付".
                    if (payDay == 0) {
                        helper.setText(R.id.tv_pay_type, "全额支付");
                    } else {
                        helper.setText(R.id.tv_pay_type, String.format("%s天支付", payDay));
                    }
                    int paymentType = item.getPaymentType();
                    int ordreType = item.getOrderType();
                    int status = item.getStatus();
                    int paymentStatus = item.getPaymentStatus();
                    boolean isHavePayment = item.isHavePayment();
                    boolean isSendGoods = item.isSendGoods();

                    //orderType订单标识（普通订单采购订单）
                    if (ordreType == 1) {
                        changePurchaseAndNormal(helper, ordreType);
                        purchaseOrder(helper, item, ordreType, paymentType, status, paymentStatus, isHavePayment);
                    } else {
                        changePurchaseAndNormal(helper, ordreType);
                        normalOrder(helper, item, ordreType, paymentType, status, paymentStatus, isHavePayment, isSendGoods);
                    }
                } else {
                    // Orders without detail lines are dropped from the adapter instead of being
                    // drawn.
                    adapter.remove(item);
                }
            }
        };
    }

    /**
     * Passes the whole order bean as the "orderDetailBean" extra and opens the detail screen
     * through the host BaseActivity.
     */
    private void gotoOrderDetailActivity(PurcahseOrderStatusBean.OrdersBean item) {
        Intent intent = new Intent(mContext, PurchaseOrderStatusDetailActivity.class);
        intent.putExtra("orderDetailBean", item);
        ((BaseActivity) mContext).enterActivity(intent);
    }

    /**
     * Builds the label lists by role (userType 1 means buyer, any other value means seller) and
     * then renders them into the row's button and text containers.
     */
    private void normalOrder(ViewHolder helper, PurcahseOrderStatusBean.OrdersBean item, int OrderType, int paymentType, int status, int paymentStatus, boolean isHavePayment, boolean isSendGoods) {
        List<ItemBean> list_button = new ArrayList<>();
        List<ItemBean> list_text = new ArrayList<>();
        //普通订单
        if (userType == BUYER) {//买家
            buyer(list_button, list_text, item, OrderType, paymentType, status, paymentStatus, isHavePayment, isSendGoods);
        } else {
            seller(list_button, list_text, item, OrderType, paymentType, status, paymentStatus, isHavePayment, isSendGoods);
        }

        buttonsCreate(helper, item, list_button);
        TextsCreate(helper, item, list_text);

    }

    /**
     * Hides the text area when the list is empty. It clears the container first, so every binding
     * starts from no children rather than adding to labels from an earlier binding of the same row
     * view.
     */
    private void TextsCreate(ViewHolder helper, PurcahseOrderStatusBean.OrdersBean item, List<ItemBean> list_text) {
        int length = AppUtils.listIsEmpty(list_text) ? 0 : list_text.size();
        RelativeLayout rl_normal_order_text = (RelativeLayout) helper.getView(R.id.rl_normal_order_text);
        rl_normal_order_text.setVisibility(length == 0 ? View.GONE : View.VISIBLE);
        LinearLayout ll_normal_order_text = (LinearLayout) helper.getView(R.id.ll_normal_order_text);
        ll_normal_order_text.removeAllViews();
        for (int i = 0; i < length; i++) {
            ItemBean bean = list_text.get(i);
            Log.d("seller", "seller: "+bean.getValue());
            ll_normal_order_text.addView(createText(helper, item, bean.getValue(), bean.getIndex()));
        }
    }

    /**
     * Shows at most three buttons inline; any extra go to the "more" popup. For example, five
     * actions give three inline buttons and a visible "more" view whose popup lists the fourth and
     * fifth.
     */
    private void buttonsCreate(ViewHolder helper, PurcahseOrderStatusBean.OrdersBean item, List<ItemBean> list_button) {
        int length = AppUtils.listIsEmpty(list_button) ? 0 : list_button.size();
        RelativeLayout rl_normal_order_button = (RelativeLayout) helper.getView(R.id.rl_normal_order_button);
        rl_normal_order_button.setVisibility(length == 0 ? View.GONE : View.VISIBLE);
        setMoreVisiableAndClick(helper, item, length, list_button);
        LinearLayout ll_normal_order_button = (LinearLayout) helper.getView(R.id.ll_normal_order_button);
        ll_normal_order_button.removeAllViews();
        int len = length > 3 ? 3 : length;
        for (int i = 0; i < len; i++) {
            ItemBean bean = list_button.get(i);
            ll_normal_order_button.addView(createButton(helper, item, bean.getValue(), bean.getIndex()));
        }
    }

    //卖家身份
    private void seller(List<ItemBean> list_button, List<ItemBean> list_text, PurcahseOrderStatusBean.OrdersBean item, int orderType, int paymentType, int status, int paymentStatus, boolean isHavePayment, boolean ExistsSendGoods) {
        // IsMain comes from SPUtils, defaults to false, and gates both close trade and view
        // shipping.
        boolean IsMain = (boolean) SPUtils.get(mContext, "IsMain", false);
        list_text.add(new ItemBean(item.getOrderStatusText(), status));
        if (IsMain && status == 0) {
        list_button.add(new ItemBean(str_payArr[20], 20));
        }
        if (status == 3) {
            list_button.add(new ItemBean(str_payArr[13], 13));
        }
        if (orderType == 0) {
            list_button.add(new ItemBean(str_payArr[4], 4));
        }
        //是否有发货记录
        if (IsMain && status >= 1 && status < 6) {
            if (status >= 4) {
                if (ExistsSendGoods) {
                    list_button.add(new ItemBean(str_payArr[15], 15));
                }
            }
        }
    }

    //买家身份
    private void buyer(List<ItemBean> list_button, List<ItemBean> list_text, PurcahseOrderStatusBean.OrdersBean item, int OrderType, int paymentType, int status, int paymentStatus, boolean isHavePayment, boolean ExistsSendGoods) {
        list_text.add(new ItemBean(item.getOrderStatusText(), status));
        //是否有发货记录
        if (status >= 1 && status < 6) {
            if (status >= 4) {
                if (status < 6) {
                    if (ExistsSendGoods) {
                        list_button.add(new ItemBean(str_payArr[15], 15));
                    }
                }
            }
        }
        if (OrderType == 0 || OrderType == 3) {
            list_button.add(new ItemBean(str_payArr[4], 4));
        }
        if (OrderType == 3) {
            list_button.add(new ItemBean(str_payArr[16], 16));
        } else {
            if (status >= 0 && status <= 2) {
                list_button.add(new ItemBean(str_payArr[5], 5));
            }
            if (status == 4) {
                list_button.add(new ItemBean(str_payArr[16], 16));
            }
            // Together with the inner check this admits only statuses 6, 7 and 8.
            if (status >= 5 && status < 9) {//订单删除
                if (status != 5) {
                    list_button.add(new ItemBean(str_payArr[7], 7));
                }
            }
        }
    }

    /**
     * Shows "more" only for more than three actions. The listener is attached even when it is
     * hidden, and subList(3, length) is only reached when length exceeds 3. Each tap also shows a
     * short "MORE" toast.
     */
    private void setMoreVisiableAndClick(final ViewHolder helper, final PurcahseOrderStatusBean.OrdersBean item, final int length, final List<ItemBean> list_button) {
        int moreVisibility = length > 3 ? View.VISIBLE : View.GONE;
        final TextView tv_normal_order_button_more = (TextView) helper.getView(R.id.tv_normal_order_button_more);
        tv_normal_order_button_more.setVisibility(moreVisibility);
        tv_normal_order_button_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ToastUtils.showShort(mContext, "MORE");
                showMorePop(tv_normal_order_button_more, initView(helper, item, list_button.subList(3, length)));
            }
        });
    }

    @NonNull
    private View initView(final ViewHolder helper, final PurcahseOrderStatusBean.OrdersBean item, List<ItemBean> list) {
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = mInflater.inflate(R.layout.view_top_bottom_list_pop, null);
        final ListView mListView = (ListView) contentView.findViewById(R.id.listView);
        mCommonAdapter = getAdapter(list);
        mListView.setAdapter(mCommonAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClickEvents(helper, item, mCommonAdapter.getItem(position).getIndex());
            }
        });
        return contentView;
    }

    @NonNull
    private CommonAdapter<ItemBean> getAdapter(final List<ItemBean> list) {
        return new CommonAdapter<ItemBean>(mContext, list, R.layout.item_text) {
            @Override
            public void convert(ViewHolder helper, ItemBean item) {
                helper.setText(R.id.tv_text, item.getValue());
            }
        };
    }

    /**
     * Measuring with a zero (unspecified) spec gives the content's natural size before the popup
     * is built and anchored to the "more" view.
     */
    private void showMorePop(TextView tv, View contentView) {
        contentView.measure(0, 0);
        popup = new TopBottomArrowPopup(mContext, contentView,
                contentView.getMeasuredWidth(), contentView.getMeasuredWidth(),
                false, tv);
        popup.show();
    }

    /**
     * Turns an array into ItemBeans whose index is the array position, the same pairing that buyer
     * and seller build by hand.
     */
    private List<ItemBean> getList(String[] strArr) {
        List<ItemBean> list = new ArrayList<>();
        for (int i = 0; i < strArr.length; i++) {
            ItemBean item = new ItemBean(strArr[i], i);
            list.add(item);
        }
        return list;
    }

    /**
     * Clickable variant: red text with a border whose click sends flag to ClickEvents.
     */
    private TextView createButton(final ViewHolder helper, final PurcahseOrderStatusBean.OrdersBean item, String text, final int flag) {
        return createButton(helper, item, text, flag, false);
    }

    /**
     * Label variant: gray status text with no click handling.
     */
    private TextView createText(ViewHolder helper, PurcahseOrderStatusBean.OrdersBean item, String text, int flag) {
        return createButton(helper, item, text, flag, true);
    }

    /**
     * Builds one child with 5dp margins, centered, and at least three ems wide. Text mode uses
     * gray 12sp. Button mode uses red 13sp, 3dp padding, the bordered background, and a click that
     * routes flag to ClickEvents.
     */
    private TextView createButton(final ViewHolder helper, final PurcahseOrderStatusBean.OrdersBean item, String text, final int flag, boolean isText) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        int px_margin = AppUtils.dip2px(mContext, 5);
        int px_padding = AppUtils.dip2px(mContext, 3);
        params.setMargins(px_margin, px_margin, px_margin, px_margin);
        params.gravity = Gravity.CENTER;

        TextView child = new TextView(mContext);
        child.setLayoutParams(params);
        child.setText(text);
        child.setMinEms(3);
        child.setGravity(Gravity.CENTER);
        if (isText) {
            child.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            child.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } else {
            child.setTextColor(mContext.getResources().getColor(R.color.text_red1));
            child.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            child.setPadding(px_padding, px_padding, px_padding, px_padding);
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickEvents(helper, item, flag);
                }
            });
            child.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_border_purchase_order_status));
        }
        return child;
    }

    /**
     * Makes exactly one group visible. orderType 1 shows the pay-type text and the purchase pay
     * bar, and any other type shows the normal button and text areas.
     */
    private void changePurchaseAndNormal(ViewHolder helper, int ordreType) {
        int purchaseVisiable = ordreType == 1 ? View.VISIBLE : View.GONE;
        int normalVisiable = ordreType == 1 ? View.GONE : View.VISIBLE;
        helper.setVisibility(R.id.tv_pay_type, purchaseVisiable);
        helper.setVisibility(R.id.rl_purchase_order_status_pay, purchaseVisiable);
        helper.setVisibility(R.id.rl_normal_order_button, normalVisiable);
        helper.setVisibility(R.id.rl_normal_order_text, normalVisiable);
    }

    /**
     * Picks one pay label and one contract label for a purchase order. The local str_payArr hides
     * the field of the same name, so pay_pos indexes these six labels only. contract_pos is 0
     * ("generate") only at status 0. Example: status 2, paymentType 1, a payment present and
     * paymentStatus 2 give pay_pos 2, "modify payment proof".
     */
    private void purchaseOrder(final ViewHolder helper, final PurcahseOrderStatusBean.OrdersBean item, int ordreType, int paymentType, int status, int paymentStatus, boolean isHavePayment) {

        //采购订单
        String[] str_contractArr = {
                "生成合同",
                "查看合同",
        };


        String[] str_payArr = {
                "付款",
                "查看付款凭证",
                "修改付款凭证",
                "上传付款凭证",
                "取消订单",
                "支付详情",

        };
        int contract_pos = 0;
        int pay_pos = 0;
        contract_pos = status == 0 ? 0 : 1;//合同类型
        // Status -1: paymentType 0 means pay; otherwise the label depends on whether a payment
        // proof exists and on its paymentStatus (2 means modify, anything else means view; no
        // proof means upload).
        if (status == -1) {
            if (paymentType == 0) {
                pay_pos = 0;
            } else {
                if (isHavePayment) {
                    if (paymentStatus == 2) {
                        pay_pos = 2;
                    } else {
                        pay_pos = 1;
                    }
                } else {
                    pay_pos = 3;
                }
            }
        } else {//status != -1
            // paymentType 0 or below: status 0 offers cancel and status 2 offers pay; any other
            // status keeps the initial 0.
            if (paymentType <= 0) {
                if (status == 0) {
                    pay_pos = 4;//取消订单
                }
                if (status == 2) {
                    pay_pos = 0;
                }
            } else {// paymentType > 0
                // Positive paymentType: status 5 shows payment details; other statuses fall back
                // to the proof-based choice.
                if (status == 5) {
                    pay_pos = 5;
                } else {
                    if (isHavePayment) {
                        if (paymentStatus == 2) {
                            pay_pos = 2;
                        } else {
                            pay_pos = 1;
                        }
                    } else {
                        pay_pos = 3;
                    }

                }
            }
        }

        // Status 6 hides both labels. An ineffective contract at status 2 hides them too, shows
        // the reason view and disables the row container; otherwise they are restored, since the
        // row view may carry state from another order.
        if (item.getStatus() != 6) {
            helper.setText(R.id.tv_purchase_pay_type, str_payArr[pay_pos]);//付款状态
            helper.setVisibility(R.id.tv_purchase_pay_type, View.VISIBLE);//付款状态
            if (item.getIsEffictive() == 0 && status == 2) {
                helper.setVisibility(R.id.tv_purchase_pay_type, View.GONE);
                helper.setVisibility(R.id.tv_purchase_contract_type, View.GONE);
                helper.setVisibility(R.id.tv_purchase_why, View.VISIBLE);
                helper.setEnable(R.id.ll_grid_purcase_detail_container, false);
            } else {
                helper.setVisibility(R.id.tv_purchase_pay_type, View.VISIBLE);
                helper.setVisibility(R.id.tv_purchase_contract_type, View.VISIBLE);
                helper.setVisibility(R.id.tv_purchase_why, View.GONE);
                helper.setEnable(R.id.ll_grid_purcase_detail_container, true);
            }
        } else {
            helper.setVisibility(R.id.tv_purchase_pay_type, View.GONE);
            helper.setVisibility(R.id.tv_purchase_contract_type, View.GONE);
        }
        // The contract text is set even when the label is hidden, so it is already correct if a
        // later binding shows it.
        helper.setText(R.id.tv_purchase_contract_type, str_contractArr[contract_pos]);//合同
        // Copied into finals so the click listeners read the choice made for this binding.
        final int finalPay_pos = pay_pos;
        helper.setOnClickListener(R.id.tv_purchase_pay_type, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pay screen receives the order id of the first detail line and, for positions
                // 0 to 3, the position itself as "status".
                Intent intent = new Intent(mContext, PurchasePayMoneyActivity.class);
                intent.putExtra("fromOrderDetail", 1);//从订单状态进入
                //订单ID
                intent.putExtra("orderId", item.getOrderDetail().get(0).getOrderID());
                switch (finalPay_pos) {
                    // Pay falls through and shares the proof branches, so PurchasePayMessage gets
                    // status 0.
                    case 0://付款

                    case 1://查看付款凭证
                    case 2://修改付款凭证
                    case 3://上传付款凭证
                        intent.putExtra("status", finalPay_pos);
                        ((BaseActivity) mContext).enterActivity(intent);
                        break;
                    // Cancel asks for confirmation in its own dialog and then calls the int-id
                    // deleteOrder overload, which removes the row once the server returns result
                    // 1.
                    case 4:
                        if (!ButtonUtil.isFastDoubleClick()) {
                            // This dialog is local and separate from the shared confirmDialog
                            // field, so it does not replace a confirmation dialog that is already
                            // open.
                            final NotifitonDialog confirmDialog = new NotifitonDialog(mContext);
                            confirmDialog.setTexthitString("是否取消该订单?");
                            confirmDialog.setListener(new NotifitonDialog.OnClickButtonListener() {

                                @Override
                                public void submit() {
                                    deleteOrder(item.getOrderDetail().get(0).getOrderID(), helper.getPosition(), item);
                                    confirmDialog.dismiss();

                                }

                                @Override
                                public void cancel() {
                                    confirmDialog.dismiss();
                                }
                            });
                            confirmDialog.show();
                        }
                        break;
                    // Payment details are fetched from the server and then drawn onto an image.
                    case 5://支付详情
                        if (!ButtonUtil.isFastDoubleClick()) {
                            postPayMessage(item.getOrderDetail().get(0).getOrderID());
                        }
                        break;
                }

            }
        });
        final int finalContract_pos = contract_pos;
        helper.setOnClickListener(R.id.tv_purchase_contract_type, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Generate" always opens ContractActivity. "View" opens it with isCheck only when
                // status is 2 with isEffictive 1, or status is 5; any other state shows a
                // "contract expired, cannot view" dialog.
                switch (finalContract_pos) {
                    case 0://生成合同
                        Intent intent = new Intent(mContext, ContractActivity.class);
                        intent.putExtra("orderId", item.getOrderDetail().get(0).getOrderID());
                        intent.putExtra("fromOrderDetail", 1);
                        ((BaseActivity) mContext).enterActivity(intent);
                        break;
                    case 1://查看合同
                        boolean contractIsOk = false;
                        if (item.getStatus() == 2 && item.getIsEffictive() == 1) {
                            contractIsOk = true;
                        }
                        if (item.getStatus() == 5) {
                            contractIsOk = true;
                        }

                        if (contractIsOk) {
                            Intent intent1 = new Intent(mContext, ContractActivity.class);
                            intent1.putExtra("orderId", item.getOrderDetail().get(0).getOrderID());
                            intent1.putExtra("isCheck", true);
                            intent1.putExtra("fromOrderDetail", 1);
                            ((BaseActivity) mContext).enterActivity(intent1);
                        } else {
                            final NotifitonDialog confirmDialog = new NotifitonDialog(mContext);
                            confirmDialog.setTexthitString("合同已失效!无法查看!");
                            confirmDialog.setListener(new NotifitonDialog.OnClickButtonListener() {

                                @Override
                                public void submit() {
                                    confirmDialog.dismiss();
                                }

                                @Override
                                public void cancel() {
                                    confirmDialog.dismiss();
                                }
                            });
                            confirmDialog.show();
                        }

                        break;
                }
            }
        });
    }

    /**
     * Shows the loading dialog and closes it on both outcomes. A non-null reply is rendered into
     * the payment image, and a null reply produces a failure toast.
     */
    private void postPayMessage(int orderID) {
        dialogManager.showDialog(mDialog);
        RequestData.getInstance().postPayMessage(mContext, orderID, memberId, new RequestListener() {
            @Override
            public void onSuccess(RequestData.Action method, Object obj) {
                dialogManager.closeDialog(mDialog);
                PayMessageBean payMessageBean = (PayMessageBean) obj;
                if (payMessageBean != null) {
                    showPayMessageDialog(payMessageBean);
                } else {
                    ToastUtils.showShort(mContext, "获取支付详情信息失败,请稍后重试!");
                }
            }

            @Override
            public void onError(RequestData.Action method, Object statusCode) {
                dialogManager.closeDialog(mDialog);
                ToastUtils.showShort(mContext, "网络连接失败,请检查网络后重试!");
            }
        });
    }

    /**
     * Builds three lines: the amount paid (top), the amount still due (middle) and a note
     * (bottom). Full payment (payStyle 0) shows thanks and a no-extension-fee note. Installments
     * with negative benefitDays show only a penalty note, and the middle line stays blank.
     * Otherwise the due text comes with the surplus, plus today's price and the discount.
     */
    private void showPayMessageDialog(PayMessageBean payMessageBean) {
        Spanned span0, span1, span2;
        //构建已支付
        String str0 = "<font EF000000='#922127'>已支付</font>" +
                "<font color='#FF0000'>%s</font>" +
                "<font EF000000='#922127'>元</font>";
        span0 = Html.fromHtml(String.format(str0, MathExtend.getNumberInstance("" + payMessageBean.getRealPay())));

        // Empty defaults, so a line with no content for the chosen case is drawn as nothing.
        span1 = Html.fromHtml("");
        span2 = Html.fromHtml("");
        if (payMessageBean.getPayStyle() == 0) {//全额支付
            String str1_0 = "<font color='#808080'>欢迎您下次订购</font>";
            span1 = Html.fromHtml(String.format(str1_0));
            String str2_1 = "<font color='#922127'>您选择的全额支付," +
                    "不需要承担延期费用.</font>";
            span2 = Html.fromHtml(str2_1);
        } else {//分期支付
            if (payMessageBean.getBenefitDays() < 0) {
                String str = "<font color='#922127'>您未按照签订合同的日期前支付余款," +
                        "会按照合同违约条款收取您的具体费用.</font>";
                span2 = Html.fromHtml(str);
            } else {
                String format0 = "-年-月-日前还需支付";
                // The server's msg is used as the due-date text, and the placeholder is used when
                // it is null or empty.
                String dueText = TextUtils.isEmpty(payMessageBean.getMsg()) ? format0 : payMessageBean.getMsg();
                String str1 = "<font color='#EF000000'>%s</font>" +
                        "<font color='#FF0000'>%s</font>" +
                        "<font color='#EF000000'>元</font>";
                String str2 = "<font color='#922127'>若今天支付," +
                        "需要支付</font>" +
                        "<font color='#FF0000'>%s</font>" +
                        "<font color='#922127'>元 已优惠</font>" +
                        "<font color='#FF0000'>%s</font>" +
                        "<font color='#922127'>元</font>";
                span1 = Html.fromHtml(String.format(str1, dueText, MathExtend.getNumberInstance("" + payMessageBean.getSurplusPrice())));
                span2 = Html.fromHtml(String.format(str2, MathExtend.getNumberInstance("" + payMessageBean.getTodayPay()), MathExtend.getNumberInstance("" + payMessageBean.getBenefitPrice())));
            }
        }

        // Resources decode to an immutable bitmap, and a Canvas needs a mutable one, hence the
        // mutable ARGB_8888 copy.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chuang3bg).copy(Bitmap.Config.ARGB_8888, true);

        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();
        // Positions are fractions of the image, so they scale with its size. For a 1000×600 bitmap
        // the text starts at x 492 and wraps at 439 px, with the lines at y 48, 135 and 291.
        float last_text_height = 0.485f;
        drawBitmap(bitmap, span2, ScreenUtil.sp2px(mContext, 12), bitmapWidth * 0.492f, bitmapHeight * last_text_height, (int) (bitmapWidth * 0.439f));
        float mid_text_height = 0.225f;
        drawBitmap(bitmap, span1, ScreenUtil.sp2px(mContext, 10), bitmapWidth * 0.492f, bitmapHeight * mid_text_height, (int) (bitmapWidth * 0.439f));
        float first_text_height = 0.08f;
        drawBitmap(bitmap, span0, ScreenUtil.sp2px(mContext, 15), bitmapWidth * 0.492f, bitmapHeight * first_text_height, (int) (bitmapWidth * 0.439f));

        showImageViewDialog(bitmap);
    }

    /**
     * 将文本绘制到图片上
     *
     * @param bitmap 生成的图像
     * @param span   文本内容
     * @param textSi 字体大小
     * @param dx     横坐标
     * @param dy     纵坐标
     * @param width  一行文本宽
     */
    private Bitmap drawBitmap(Bitmap bitmap, Spanned span, float textSi, float dx, float dy, int width) {
        // A fresh Canvas per call keeps the translate from adding up across the three lines.
        // StaticLayout wraps the span at width, and the bitmap is changed in place and returned.
        Canvas canvas = new Canvas(bitmap);
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSi);
        StaticLayout layout = new StaticLayout(span, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
        canvas.translate(dx, dy);
        layout.draw(canvas);
        return bitmap;
    }

    /**
     * The bitmap is recycled after the dialog closes through cancel, so nothing may use it after
     * that.
     */
    private void showImageViewDialog(final Bitmap bitmap) {
        final ImageViewDialog dialog = new ImageViewDialog(mContext);
        dialog.setContent(bitmap);
        dialog.setListener(new ImageViewDialog.OnClickButtonListener() {

            @Override
            public void cancel() {
                dialog.dismiss();
                recycleBitmap(bitmap);
            }
        });
        dialog.show();
    }

    /**
     * Guards against null and against recycling twice.
     */
    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

    }

    /**
     * Cancel path for purchase orders: posts postdeleteOrder with the detail line's OrderID and
     * removes the row on result 1; otherwise it shows a toast.
     */
    private void deleteOrder(int orderID, final int position, final PurcahseOrderStatusBean.OrdersBean item) {
        RequestData.getInstance().postdeleteOrder(mContext, orderID, new RequestListener() {
            @Override
            public void onSuccess(RequestData.Action method, Object obj) {
                ReturnMsg returnMsg = (ReturnMsg) obj;
                if (returnMsg != null && returnMsg.getResult() == 1) {
                    adapter.remove(item);
                } else {
                    ToastUtils.showShort(mContext, "取消订单失败,请重试!");
                }
            }

            @Override
            public void onError(RequestData.Action method, Object statusCode) {
                ToastUtils.showShort(mContext, "网络连接失败,请检查网络后重试!");
            }
        });
    }

    /**
     * Adds priceUnit × prePayDay to each line's unit price, sums the tonnages, and sums tons ×
     * adjusted price, all as MathExtend strings. Example: 10 t at 3000 and 5 t at 3200, priceUnit
     * 2, 30 days give 15 t and 10×3060 + 5×3260 = 46900. It expects getJiCaiApplyPay() to be
     * non-null and returns the number of detail lines.
     */
    private int handleAllCost(PurcahseOrderStatusBean.OrdersBean item) {
        List<PurcahseOrderStatusBean.OrdersBean.OrderDetailBean> list = item.getOrderDetail();
        int Len = list.size();
        int count = item.getOrderDetail().size();
        //每天的加价额
        String dayAddCost = "" + item.getJiCaiApplyPay().getPriceUnit();
        payDay = item.getJiCaiApplyPay().getPrePayDay();
        String weight = "0";
        String price_total = "0";
        for (int j = 0; j < Len; j++) {
            String ton = String.valueOf(list.get(j).getBuyTons()).replaceAll(unit, "");
            String price = MathExtend.add("" + list.get(j).getPrice(), MathExtend.multiply(dayAddCost, "" + payDay));
            weight = MathExtend.add(ton, weight);
            price_total = MathExtend.add(MathExtend.multiply(ton, price), price_total);
        }
        totaWeight = weight;
        totalPrice = price_total;
        return count;
    }

    @Override
    public void requestData() {
        lv_purchase_order_status.openRefresh();
    }

    @Override
    public void onStart() {
        super.onStart();
        getData(page);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Routes an action index from str_payArr to its handler; an index with no case is ignored.
     */
    private void ClickEvents(ViewHolder helper, PurcahseOrderStatusBean.OrdersBean item, int index) {
        switch (index) {
            case 4:
                ViewOrder(helper, item);
                break;
            case 5:
                cancelOrder(helper, item);
                break;
            case 7:
                deleteOrder(helper, item);
                break;
            case 13:
                deliverGoods(helper, item);
                break;
            case 15:
                viewShippingInformation(helper, item);
                break;
            case 16:
                confirmReceipt(helper, item);
                break;
            case 20:
                closeTrader(helper, item);
                break;
        }
    }

    /**
     * Asks for confirmation, then closes the order by its ID with an empty second argument, and
     * removes the row on result 1.
     */
    private void closeTrader(final ViewHolder helper, final PurcahseOrderStatusBean.OrdersBean item) {
        showDialogAndDoSomeThing("是否关闭该订单?", new SubmitListener() {
            @Override
            void onSubmit() {
                RequestData.getInstance().cLoseOrder(mContext, item.getID(), "", new RequestListener() {
                    @Override
                    public void onSuccess(RequestData.Action method, Object obj) {
                        ReturnMsg returnMsg = (ReturnMsg) obj;
                        if (returnMsg != null && returnMsg.getResult() == 1) {
                            adapter.remove(item);
                        } else {
                            ToastUtils.showShort(mContext, "关闭订单失败,请重试!");
                        }
                    }

                    @Override
                    public void onError(RequestData.Action method, Object statusCode) {
                        ToastUtils.showShort(mContext, "网络连接失败,请检查网络后重试!");
                    }
                });
            }
        });
    }

    /**
     * Unlike the int overload, this sends item.getID() through deleteOrder and is reached from the
     * delete action (7) after confirmation.
     */
    private void deleteOrder(final ViewHolder helper, final PurcahseOrderStatusBean.OrdersBean item) {
        showDialogAndDoSomeThing("是否删除该订单?", new SubmitListener() {
            @Override
            void onSubmit() {
                RequestData.getInstance().deleteOrder(mContext, item.getID(), new RequestListener() {
                    @Override
                    public void onSuccess(RequestData.Action method, Object obj) {
                        ReturnMsg returnMsg = (ReturnMsg) obj;
                        if (returnMsg != null && returnMsg.getResult() == 1) {
                            adapter.remove(item);
                        } else {
                            ToastUtils.showShort(mContext, "删除订单失败,请重试!");
                        }
                    }

                    @Override
                    public void onError(RequestData.Action method, Object statusCode) {
                        ToastUtils.showShort(mContext, "网络连接失败,请检查网络后重试!");
                    }
                });
            }
        });
    }

    /**
     * Success is the boolean result of ReturnMsg3. The server message is preferred for the toast
     * in both outcomes, and the row is removed only on success.
     */
    private void confirmReceipt(final ViewHolder helper, final PurcahseOrderStatusBean.OrdersBean item) {
        showDialogAndDoSomeThing("是否确认收货?", new SubmitListener() {
            @Override
            void onSubmit() {
                RequestData.getInstance().sureGoods(mContext, item.getID(), new RequestListener() {
                    @Override
                    public void onSuccess(RequestData.Action method, Object obj) {
                        ReturnMsg3 returnMsg = (ReturnMsg3) obj;
                        if (returnMsg != null && returnMsg.isResult()) {
                            adapter.remove(item);
                            ToastUtils.showShort(mContext, StringUtils.isEmpty(returnMsg.getMsg()) ? "确认收货成功" : returnMsg.getMsg());
                        } else {
                            ToastUtils.showShort(mContext, returnMsg == null || StringUtils.isEmpty(returnMsg.getMsg()) ? "确认收货失败,请重试!" : returnMsg.getMsg());
                        }
                    }

                    @Override
                    public void onError(RequestData.Action method, Object statusCode) {
                        ToastUtils.showShort(mContext, "网络连接失败,请检查网络后重试!");
                    }
                });
            }
        });
    }

    /**
     * Every confirmation built by showDialogAndDoSomeThing dismisses the shared confirmDialog
     * field. The action runs first, then the dialog closes.
     */
    private abstract class SubmitListener implements NotifitonDialog.OnClickButtonListener {
        /**
         * Runs the confirmed action; submit dismisses the shared dialog after it returns.
         */
        abstract void onSubmit();

        @Override
        public void submit() {
            onSubmit();
            confirmDialog.dismiss();
        }

        @Override
        public void cancel() {
            confirmDialog.dismiss();
        }
    }

    /**
     * Opens the shipping screen read-only for this order; getActivity() must be a BaseActivity.
     */
    private void viewShippingInformation(final ViewHolder helper, final PurcahseOrderStatusBean.OrdersBean item) {
        DeliverGoodsActivity.go2DeliverGoodsActivity(((BaseActivity) getActivity()), DeliverGoodsActivity.NOT_EDITABLE, userType, item.getID());
    }

    /**
     * Same screen in editable mode, so the seller can enter the delivery.
     */
    private void deliverGoods(final ViewHolder helper, final PurcahseOrderStatusBean.OrdersBean item) {
        DeliverGoodsActivity.go2DeliverGoodsActivity(((BaseActivity) getActivity()), DeliverGoodsActivity.EDITABLE, userType, item.getID());
    }

    private void ViewOrder(final ViewHolder helper, final PurcahseOrderStatusBean.OrdersBean item) {
        gotoOrderDetailActivity(item);
    }

    /**
     * Cancels a normal order by its ID. On result 1 the row is removed with the server message or
     * a default success toast; otherwise a failure toast shows the server message when one exists.
     */
    private void cancelOrder(final ViewHolder helper, final PurcahseOrderStatusBean.OrdersBean item) {
        showDialogAndDoSomeThing("是否取消该订单?", new SubmitListener() {
            @Override
            void onSubmit() {
                RequestData.getInstance().cancelOrder(mContext, item.getID(), "", new RequestListener() {
                    @Override
                    public void onSuccess(RequestData.Action method, Object obj) {
                        ReturnMsg returnMsg = (ReturnMsg) obj;
                        if (returnMsg != null && returnMsg.getResult() == 1) {
                            ToastUtils.showShort(mContext, StringUtils.isEmpty(returnMsg.getMsg()) ? "取消订单成功" : returnMsg.getMsg());
                            adapter.remove(item);
                        } else {
                            ToastUtils.showShort(mContext, returnMsg == null || StringUtils.isEmpty(returnMsg.getMsg()) ? "取消订单失败,请重试!" : returnMsg.getMsg());
                        }
                    }

                    @Override
                    public void onError(RequestData.Action method, Object statusCode) {
                        ToastUtils.showShort(mContext, "网络连接失败,请检查网络后重试!");
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                getActivity();
                break;
            default:
                break;
        }
    }

    /**
     * A fast second tap returns early and drops the request without showing anything. The dialog
     * is rebuilt if onDestroy nulled it, and its listener is replaced on each call because the
     * dialog is shared. The msg parameter here hides the msg field.
     */
    private void showDialogAndDoSomeThing(String msg, SubmitListener mSubmitListener) {
        if (ButtonUtil.isFastDoubleClick()) {
            return;
        }
        if (confirmDialog == null) {
            confirmDialog = new NotifitonDialog(mContext);
        }
        confirmDialog.setTexthitString(msg);
        confirmDialog.setListener(mSubmitListener);
        confirmDialog.show();
    }

}
