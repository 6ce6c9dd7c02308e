/*
 * Shows one tab of a user's order list for a single order status: it fetches pages of orders,
 * renders each order as a card, and builds that card's action buttons from the order's type,
 * status and payment fields. Lifecycle setup in onAttach creates the context-bound helpers that
 * setupAdapter and the request callbacks rely on. A pull-to-refresh or load-more from the list
 * calls getData, and onSuccess either fills or appends to the adapter, or shows a prompt to
 * complete company details. Order type 1 cards use one pay button and one contract button, while
 * other cards pass through buyer or seller rules into inline buttons plus a "more" popup. Clicks
 * either start another activity, confirm and cancel an order, or fetch payment details and draw
 * them onto an image dialog.
 */
package com.valsano.qgb.module.purchase.nouse;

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

import com.valsano.qgb.R;
import com.valsano.qgb.activity.BaseActivity;
import com.valsano.qgb.adapter.CommonAdapter;
import com.valsano.qgb.bean.ItemBean;
import com.valsano.qgb.bean.PayMessageBean;
import com.valsano.qgb.bean.PurcahseOrderStatusBean;
import com.valsano.qgb.bean.ReturnMsg;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.image.ViewHolder;
import com.valsano.qgb.module.purchase.CompanyInfoActivity;
import com.valsano.qgb.module.purchase.ContractActivity;
import com.valsano.qgb.module.purchase.LazyLoadFragment;
import com.valsano.qgb.module.purchase.PurchaseOrderStatusDetailActivity;
import com.valsano.qgb.module.purchase.PurchasePayMoneyActivity;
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
 * Serves as the request callback for the order list, the refresh and load-more listener of the
 * list view, and an item-click listener. The fields below are shared between adapter rendering and
 * the click handlers, so a card's values must be computed before they are read.
 */
public class PurchaseOrderStatusFragment extends LazyLoadFragment implements RequestListener, DragListView.OnRefreshLoadingMoreListener, AdapterView.OnItemClickListener {
    /**
     * Argument key for the tab position, which getStatus turns into the status code sent with each
     * list request.
     */
    private static final String INDEX = "index";
    /**
     * Argument key for the viewing side; 1 selects the buyer button rules, and any other value
     * selects the seller rules.
     */
    public static final String USER_TYPE = "userType";
    private static final String ORDER_ID = "orderid";
    private static final int SELLER = 0;
    private static final int BUYER = 1;
    /**
     * Bundle keys for the last response's orderid and error text, saved so that the
     * company-details prompt can be shown again after the fragment is recreated.
     */
    private static final String MSG = "msg";
    /**
     * Paged list that owns the refresh and load-more state; the request callbacks report
     * completion back to it.
     */
    private DragListView lv_purchase_order_status;
    private Context mContext;
    /**
     * Backing list handed to the card adapter; it is created in onAttach, so it exists before
     * onCreateView calls setupAdapter.
     */
    private List<PurcahseOrderStatusBean.OrdersBean> orderbeanList;
    private CommonAdapter<PurcahseOrderStatusBean.OrdersBean> adapter;
    /**
     * Tab position from the arguments; it must be 0 to 4, because getStatus indexes a five-entry
     * table with it.
     */
    private int index;
    private DialogManager dialogManager;
    /**
     * Value of getOrderid from the last list response; -3 makes the fragment show the
     * company-details prompt instead of orders.
     */
    private int orderid;
    /**
     * Hint text for the company-details prompt. It is replaced with the server's error text when
     * orderid is -3.
     */
    private String msg = "企业信息不完整";
    private Dialog mDialog;
    /**
     * Page number of the next or current request. onRefresh resets it to 1, onLoadMore increments
     * it, and onSuccess uses it to choose between replacing and appending.
     */
    private int page = 1;
    private String unit = "吨";
    /**
     * Totals of the card being rendered, written by handleAllCost and read right afterwards in
     * convert. They are shared across all cards, so they only hold the values of the most recent
     * card.
     */
    private String totaWeight = "0";
    private String totalPrice = "0";
    /**
     * Pre-pay days of the card being rendered, set in handleAllCost; it picks the pay-type text
     * and feeds each line price.
     */
    private int int_payday;
    /**
     * Member id read from shared preferences in onAttach and sent with the payment-detail request.
     */
    private int memberId;
    /**
     * Action labels. The position of each label is also its action code: an ItemBean carries both
     * the label and the index, and ClickEvents switches on that index.
     */
    private String[] str_payArr = {"生成合同", "重新生成合同", "查看合同", "上传签署版合同", "查看订单",
            "取消订单", "修改订单", "订单删除", "立即付款", "修改付款凭证",
            "审核付款凭证", "支付详情", "上传付款凭证", "发货", "提醒发货",
            "查看发货信息", "确认收货", "评价", "查看评价", "再次购买", "关闭交易"};
    /**
     * Key names declared for a data-loaded flag and a status value.
     */
    private static final String ISDATALOADED = "isdataloaded";
    private static final String STATUS = "status";
    /**
     * Most recent "more" popup and the adapter of its list. Both are overwritten each time a popup
     * is built.
     */
    private TopBottomArrowPopup popup;
    private CommonAdapter<ItemBean> mCommonAdapter;
    /**
     * Viewing side, from the arguments or from setUserType. normalOrder reads it at render time,
     * so a change only affects cards drawn after it.
     */
    private int status;
    private int userType;

    /**
     * Builds the fragment with its tab position and viewing side stored in the argument bundle,
     * where onCreate reads them back.
     */
    public static PurchaseOrderStatusFragment newInstance(int index, int userType) {
        PurchaseOrderStatusFragment fragment = new PurchaseOrderStatusFragment();
        Bundle args = new Bundle();
        args.putInt(INDEX, index);
        args.putInt(USER_TYPE, userType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Overrides the side read from the arguments; cards rendered after the call use the new value.
     */
    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * Creates the context-dependent helpers: the loading dialog, the order list and the member id.
     * This must run before onCreateView, because setupAdapter passes both mContext and
     * orderbeanList to the adapter.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        dialogManager = new DialogManager(mContext);
        mDialog = dialogManager.createLoadingDialog(mContext, "加载中");
        orderbeanList = new ArrayList<>();
        memberId = (int) SPUtils.get(mContext, "MemberId", 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reads the tab position and viewing side from the arguments, defaulting both to 0 when they
     * are absent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            index = getArguments().getInt(INDEX, 0);
            userType = getArguments().getInt(USER_TYPE, 0);
        }
    }

    /**
     * After recreation, restores the last orderid and message. If the saved orderid was -3, the
     * company-details prompt is shown again, so the user still sees it without a new request.
     */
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

    /**
     * Closes the loading dialog before the view goes away and drops the reference to it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dialogManager.closeDialog(mDialog);
        mDialog = null;
    }

    /**
     * Saves the state that onViewStateRestored needs to decide whether to show the company-details
     * prompt again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(ORDER_ID, orderid);
        outState.putString(MSG, msg);
    }

    /**
     * Inflates the list layout and wires its views; the adapter is created and attached there.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_purchase_order_status, null);
        findViewById(view);
        return view;
    }

    private LinearLayout action_null;

    /**
     * Looks up the empty placeholder and the list, registers this fragment for refresh and
     * load-more events, and attaches a newly created card adapter.
     */
    private void findViewById(View view) {
        action_null = view.findViewById(R.id.action_null);
        lv_purchase_order_status = view.findViewById(R.id.lv_purchase_order_status);
        lv_purchase_order_status.setOnRefreshListener(this);
        lv_purchase_order_status.setNeedHideDelay(false);
        setupAdapter();
        lv_purchase_order_status.setAdapter(adapter);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Requests one page of orders for this tab's status code and viewing side. The result comes
     * back through onSuccess or onError on this fragment.
     */
    private void getData(int page) {
        RequestData.getInstance().getOrderList(mContext, getStatus(index), page, userType, this);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Handles the list response. It first clears the refresh and load-more indicators. Then it
     * either shows the company-details prompt (orderid -3), fills the adapter, or falls back to
     * the empty view when the response has no order list.
     */
    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        switch (method) {
            case GET_ORDERlIST:
                lv_purchase_order_status.onRefreshComplete();
                lv_purchase_order_status.onLoadMoreComplete(false);
                // A null response falls through without touching the adapter; only the indicators
                // have been reset.
                PurcahseOrderStatusBean statusBean = (PurcahseOrderStatusBean) obj;
                if (statusBean != null) {
                    this.orderid = statusBean.getOrderid();
                    // With orderid -3, load-more is closed as finished and the server's error text
                    // is shown in the prompt, so no orders are shown for this response.
                    if (this.orderid == -3) {
                        lv_purchase_order_status.setLoadRetryText("加载完毕");
                        lv_purchase_order_status.onLoadMoreComplete(true);
                        this.msg = statusBean.getErr();
                        showEnterpriseInformation(msg);
                    } else {
                        if (statusBean.getOrders() != null) {
                            // Marks the list as fully loaded when the page is empty or when its
                            // size equals the total order count. Example: orderCount 10 and 10
                            // orders returned stops load-more; 10 returned out of 25 keeps it
                            // open.
                            if (statusBean.getOrders().size() == 0 || statusBean.getOrders().size() == statusBean.getOrderCount()) {
                                lv_purchase_order_status.setLoadRetryText("加载完毕");
                                lv_purchase_order_status.onLoadMoreComplete(true);
                            }
                            // Page 1, as set by onRefresh, replaces the contents; a later page
                            // from onLoadMore is appended. So refreshing after scrolling resets to
                            // the first page.
                            if (page > 1) {
                                adapter.addAll(statusBean.getOrders());
                            } else {
                                adapter.addAllWithClear(statusBean.getOrders());
                            }
                        } else {
                            // The empty placeholder is attached only once, and only when the
                            // response carries no order list at all.
                            if (lv_purchase_order_status.getEmptyView() == null)
                                lv_purchase_order_status.setEmptyView(action_null);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Asks the user whether to complete company details. Confirming opens the company-info screen
     * and finishes the host activity. Both buttons dismiss the dialog only if it is still showing.
     */
    void showEnterpriseInformation(String hint) {
        final NotifitonDialog noNetDialog = new NotifitonDialog(mContext);
        noNetDialog.setTexthitString(hint);
        noNetDialog.setTexttitleString("是否前往完善企业信息?");
        noNetDialog.setListener(new NotifitonDialog.OnClickButtonListener() {
            @Override
            public void submit() {
                // Both casts require the hosting activity to be a BaseActivity.
                Intent intent = new Intent(mContext, CompanyInfoActivity.class);
                ((BaseActivity) mContext).enterActivity(intent);
                ((BaseActivity) mContext).finish();
                if (noNetDialog.isShowing())
                    noNetDialog.dismiss();
            }

            @Override
            public void cancel() {
                if (noNetDialog.isShowing())
                    noNetDialog.dismiss();
            }
        });
        if (!noNetDialog.isShowing())
            noNetDialog.show();
    }

    /**
     * On a failed request, stops the refresh, shows a retry hint, closes load-more, and attaches
     * the empty placeholder once.
     */
    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        lv_purchase_order_status.onRefreshComplete();
        lv_purchase_order_status.setLoadRetryText("请检查网络后重试");
        lv_purchase_order_status.onLoadMoreComplete(true);
        if (lv_purchase_order_status.getEmptyView() == null)
            lv_purchase_order_status.setEmptyView(action_null);
    }

    /**
     * Turns the tab position into the status code used in the request: 0→-1, 1→0, 2→2, 3→5, 4→6.
     * Any other index throws ArrayIndexOutOfBoundsException.
     */
    public int getStatus(int index) {
        return new int[]{-1, 0, 2, 5, 6}[index];
    }

    /**
     * Pull-to-refresh. It reopens load-more and resets to page 1, so onSuccess replaces the list
     * instead of appending.
     */
    @Override
    public void onRefresh() {
        lv_purchase_order_status.onRefreshing();
        lv_purchase_order_status.onLoadMoreComplete(false);
        page = 1;
        getData(page);
    }

    /**
     * Asks for the next page; onSuccess appends it because page is then greater than 1.
     */
    @Override
    public void onLoadMore() {
        page++;
        getData(page);
    }

    /**
     * Builds the card adapter. convert fills the text from the first detail row, computes the
     * totals across all rows, then sends the buttons through the type-1 path or the normal path.
     */
    public void setupAdapter() {
        adapter = new CommonAdapter<PurcahseOrderStatusBean.OrdersBean>(mContext, orderbeanList, R.layout.item_purchase_order_status_listview) {
            @Override
            public void convert(final ViewHolder helper, final PurcahseOrderStatusBean.OrdersBean item) {
                // Labels for the detail's calcWeight: 1 to 3 have labels, 0 gives an empty string,
                // and values outside 0 to 3 would throw.
                String weighing_modeArr[] = {"", "磅计", "理计", "出厂标签"};
                helper.setText(R.id.tv_purchase_detail_gv_pm, (item.getSellerCompanyName()));
                // An order with no detail rows is removed from the adapter instead of being drawn,
                // since every line below reads getOrderDetail().get(0).
                if (!AppUtils.listNotEmpty(item.getOrderDetail())) {
                    adapter.remove(item);
                } else {
                    helper.setText(R.id.tv_gg, "规格: " + item.getOrderDetail().get(0).getGg());
                    helper.setText(R.id.tv_cz, "材质: " + item.getOrderDetail().get(0).getCz());
                    helper.setText(R.id.tv_price, "单价: " + MathExtend.getNumberInstance("" + item.getOrderDetail().get(0).getPrice()) + "元/吨");
                    helper.setText(R.id.tv_weight_type, "计重方式: " + weighing_modeArr[item.getOrderDetail().get(0).getCalcWeight()]);
                    helper.setText(R.id.tv_address, "品牌/产地: " + item.getOrderDetail().get(0).getProductArea());
                    helper.setText(R.id.tv_purchase_title, item.getOrderDetail().get(0).getPm());
                    helper.setText(R.id.tv_remark, "备注: " + item.getOrderDetail().get(0).getDetailDesc());
                    // handleAllCost must run before the next two lines and before the pay-type
                    // text. It writes the shared totaWeight, totalPrice and int_payday that they
                    // read.
                    int count = handleAllCost(item);
                    // The resource string is formatted with the detail count and the total weight
                    // of this card.
                    helper.setText(R.id.tv_total_weight_count, String.format(getResources().getString(R.string.purchase_order_detail_total_number_weight), count, totaWeight));
                    helper.setText(R.id.tv_total_money, MathExtend.getCurrencyInstance(totalPrice));
                    helper.setOnClickListener(R.id.ll_grid_purcase_detail_container, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, PurchaseOrderStatusDetailActivity.class);
                            intent.putExtra("orderDetailBean", item);
                            ((BaseActivity) mContext).enterActivity(intent);
                        }
                    });

                    // A pre-pay day count of 0 shows full payment; otherwise the number of days is
                    // shown, for example 30 gives "30天支付".
                    if (int_payday == 0) {
                        helper.setText(R.id.tv_pay_type, "全额支付");
                    } else {
                        helper.setText(R.id.tv_pay_type, String.format("%s天支付", int_payday));
                    }
                    // Gathers the fields that drive button selection. isSendGoods becomes
                    // ExistsSendGoods in the buyer and seller rules.
                    int paymentType = item.getPaymentType();
                    //   //0普通购买  //1为求购
                    int OrderType = item.getOrderType();
                    int status = item.getStatus();

                    int PaymentStatus = item.getPaymentStatus();
                    //是否为已付款状态
                    boolean isHavePayment = item.isHavePayment();
                    //是否为已发货状态
                    boolean isSendGoods = item.isSendGoods();
                    // The visibility switch runs before the button builders, so buttonsCreate and
                    // TextsCreate can then hide their rows again when they have nothing to show.
                    if (OrderType == 1) {
                        changePurchaseAndNormal(helper, OrderType);
                        purchaseOrder(helper, item, OrderType, paymentType, status, PaymentStatus, isHavePayment);
                    } else {
                        changePurchaseAndNormal(helper, OrderType);
                        normalOrder(helper, item, OrderType, paymentType, status, PaymentStatus, isHavePayment, isSendGoods);
                    }
                }
            }
        };
    }

    /**
     * Fills the button and text lists from the buyer or seller rules, then renders them. The order
     * in which the rules add entries decides which three buttons appear inline.
     */
    private void normalOrder(ViewHolder helper, PurcahseOrderStatusBean.OrdersBean item, int OrderType, int paymentType, int status, int PaymentStatus, boolean isHavePayment, boolean ExistsSendGoods) {
        List<ItemBean> list_button = new ArrayList<>();
        List<ItemBean> list_text = new ArrayList<>();

        // userType 1 matches the BUYER constant; every other value, including 0, uses the seller
        // rules.
        if (userType == 1) {
            buyer(list_button, list_text, item, OrderType, paymentType, status, PaymentStatus, isHavePayment, ExistsSendGoods);
        } else {
            seller(list_button, list_text, item, OrderType, paymentType, status, PaymentStatus, isHavePayment, ExistsSendGoods);
        }
        buttonsCreate(helper, item, list_button);
        TextsCreate(helper, item, list_text);
    }

    /**
     * Rebuilds the status-text row: it clears old children first because card views are reused,
     * and hides the row when the list is null or empty.
     */
    private void TextsCreate(ViewHolder helper, PurcahseOrderStatusBean.OrdersBean item, List<ItemBean> list_text) {
        int length = AppUtils.listIsEmpty(list_text) ? 0 : list_text.size();
        RelativeLayout rl_normal_order_text = helper.getView(R.id.rl_normal_order_text);
        rl_normal_order_text.setVisibility(length == 0 ? View.GONE : View.VISIBLE);
        LinearLayout ll_normal_order_text = helper.getView(R.id.ll_normal_order_text);
        ll_normal_order_text.removeAllViews();
        for (int i = 0; i < length; i++) {
            ItemBean bean = list_text.get(i);
            Log.d("seller", "seller: " + bean.getValue());
            ll_normal_order_text.addView(createText(helper, item, bean.getValue(), bean.getIndex()));
        }
    }

    /**
     * Rebuilds the button row: at most the first three buttons go inline, and the rest are
     * reachable through the "more" label. Old children are removed first because the holder's
     * views are reused between orders.
     */
    private void buttonsCreate(ViewHolder helper, PurcahseOrderStatusBean.OrdersBean item, List<ItemBean> list_button) {
        int length = AppUtils.listIsEmpty(list_button) ? 0 : list_button.size();
        RelativeLayout rl_normal_order_button = helper.getView(R.id.rl_normal_order_button);
        rl_normal_order_button.setVisibility(length == 0 ? View.GONE : View.VISIBLE);
        // Must receive the full length, not the capped one, so the "more" label knows whether
        // there is an overflow.
        setMoreVisiableAndClick(helper, item, length, list_button);
        LinearLayout ll_normal_order_button = helper.getView(R.id.ll_normal_order_button);
        ll_normal_order_button.removeAllViews();
        // Example: five buttons give three inline ones, and the last two appear in the popup.
        int len = length <= 3 ? length : 3;
        for (int i = 0; i < len; i++) {
            ItemBean bean = list_button.get(i);
            ll_normal_order_button.addView(createButton(helper, item, bean.getValue(), bean.getIndex()));
        }
    }

    /**
     * Seller rules. The text row always shows the server's status text. Buttons are added in a
     * fixed order. Example: main account, status 0, OrderType 0, no payment gives codes 20, 4, 0,
     * which are three inline buttons; an uploaded payment adds 10 or 11, which then goes into the
     * popup.
     */
    private void seller(List<ItemBean> list_button, List<ItemBean> list_text, PurcahseOrderStatusBean.OrdersBean item, int OrderType, int paymentType, int status, int PaymentStatus, boolean isHavePayment, boolean ExistsSendGoods) {
        // The main-account flag comes from shared preferences and gates the close-transaction and
        // contract buttons.
        boolean IsMain = (boolean) SPUtils.get(mContext, "IsMain", false);
        //seller 普通订单 文字统一 为订单状态
        list_text.add(new ItemBean(item.getOrderStatusText(), status));
        //主账号 显示关闭交易
        if (IsMain && status == 0) {
            list_button.add(new ItemBean(str_payArr[20], 20));
        }
        if (status == 3) {
            list_button.add(new ItemBean(str_payArr[13], 13));
        }
        // The view-order button is added only for OrderType 0.
        if (OrderType == 0) {
            list_button.add(new ItemBean(str_payArr[4], 4));
        }
        // Status 0 adds generate contract, and status 1 adds regenerate contract.
        if (status == 0) {
            list_button.add(new ItemBean(str_payArr[0], 0));
        } else if (status == 1) {
            list_button.add(new ItemBean(str_payArr[1], 1));
        }
        //主账号 显示查看合同
        if (IsMain && (status >= 1 && status < 6)) {
            // For a main account with status 1 to 5: OrderType 0 adds view contract, and status 4
            // or 5 adds view shipping info when goods have been sent.
            if (OrderType == 0) {
                list_button.add(new ItemBean(str_payArr[2], 2));
            }
            if (status >= 4) {
                if (ExistsSendGoods) {
                    list_button.add(new ItemBean(str_payArr[15], 15));
                }
            }
        }
        // When a payment has been uploaded, PaymentStatus 2 shows payment details (11); any other
        // value shows review payment proof (10).
        if (isHavePayment) {
            if (PaymentStatus == 2) {
                list_button.add(new ItemBean(str_payArr[11], 11));
            } else {
                list_button.add(new ItemBean(str_payArr[10], 10));
            }
        }
    }

    /**
     * Buyer rules, in order: contract and shipping buttons, view order, then either confirm
     * receipt (OrderType 3) or the status-driven cancel, edit, pay, remind, rebuy and delete
     * buttons. Example: OrderType 0, status 2, paymentType 1, nothing uploaded gives codes 2, 4,
     * 5, 0, 12; codes 2, 4 and 5 are inline, and codes 0 and 12 are in the popup.
     */
    private void buyer(List<ItemBean> list_button, List<ItemBean> list_text, PurcahseOrderStatusBean.OrdersBean item, int OrderType, int paymentType, int status, int PaymentStatus, boolean isHavePayment, boolean ExistsSendGoods) {
        // buyer 普通订单 文字统一 为订单状态
        list_text.add(new ItemBean(item.getOrderStatusText(), status));
        // Status 1 to 5 adds view contract for OrderType 0, and status 4 or 5 adds view shipping
        // info when goods have been sent.
        if (status >= 1 && status < 6) {    //查看合同
            if (OrderType == 0) {
                list_button.add(new ItemBean(str_payArr[2], 2));
            }
            if (status >= 4 && status < 6) {
                if (ExistsSendGoods) {
                    list_button.add(new ItemBean(str_payArr[15], 15));
                }
            }
        }
        //查看订单
        if (OrderType == 0 || OrderType == 3) {
            // OrderType 0 or 3 shows view order.
            list_button.add(new ItemBean(str_payArr[4], 4));
        }
        // OrderType 3 adds only confirm receipt here, and skips every status-based button below.
        if (OrderType == 3) {
            list_button.add(new ItemBean(str_payArr[16], 16));
        } else {
            // Status 0 to 2 allows cancelling; only 0 and 1 also allow editing the order.
            if (status >= 0 && status <= 2) {  //取消订单
                list_button.add(new ItemBean(str_payArr[5], 5));
                if (status == 0 || status == 1) {  //修改订单
                    list_button.add(new ItemBean(str_payArr[6], 6));
                }
            }
            // Status 2 or -1 gets a payment action, and status 2 also gets generate contract
            // first.
            if (status == 2 || status == -1) {
                if (status == 2) {
                    list_button.add(new ItemBean(str_payArr[0], 0));
                }
                //付款方式<=0 立即付款, 否则按是否上传过付款凭证显示
                if (paymentType <= 0) {
                    // paymentType 0 or below shows pay now (8). Otherwise the button depends on
                    // the upload: none uploaded gives upload proof (12), PaymentStatus 2 gives
                    // edit proof (9), and any other value gives payment details (11).
                    list_button.add(new ItemBean(str_payArr[8], 8));
                } else {
                    if (isHavePayment) {   //上传过
                        if (PaymentStatus == 2) {
                            list_button.add(new ItemBean(str_payArr[9], 9));  // 驳回
                        } else {
                            list_button.add(new ItemBean(str_payArr[11], 11));
                        }
                    } else {
                        list_button.add(new ItemBean(str_payArr[12], 12));
                    }
                }
            }

            // Status 3 shows remind to ship, and status 4 shows confirm receipt.
            if (status == 3) {           //提醒发货
                list_button.add(new ItemBean(str_payArr[14], 14));
            }
            if (status == 4) {
                //确认收货
                list_button.add(new ItemBean(str_payArr[16], 16));
            }
            // Status 5 to 8 shows buy again. Status 5 adds payment details only when a payment
            // exists with PaymentStatus 1; statuses 6 to 8 add delete order instead.
            if (status >= 5 && status < 9) {       //再次购买
                list_button.add(new ItemBean(str_payArr[19], 19));
                if (status == 5) {
                    if (isHavePayment) {   //上传过
                        if (PaymentStatus == 1) {
                            list_button.add(new ItemBean(str_payArr[11], 11));  // 支付详情
                        }
                    }
                } else {
                    list_button.add(new ItemBean(str_payArr[7], 7));
                }

            }
        }
    }

    /**
     * Shows the "more" label only when there are more than three buttons. Its click opens a popup
     * listing the buttons after the third, using the length passed in.
     */
    private void setMoreVisiableAndClick(final ViewHolder helper, final PurcahseOrderStatusBean.OrdersBean item, final int length, List<ItemBean> list_button) {
        int i = length > 3 ? View.VISIBLE : View.GONE;
        final TextView tv_normal_order_button_more = helper.getView(R.id.tv_normal_order_button_more);
        tv_normal_order_button_more.setVisibility(i);
        tv_normal_order_button_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A short toast is shown on each click before the popup opens.
                ToastUtils.showShort(mContext, "MORE");
                // buttons beyond the first three go into the popup
                showMorePop(tv_normal_order_button_more, initView(helper, item, (list_button.subList(3, length))));
            }
        });
    }

    /**
     * Inflates the popup list for the overflow buttons. A tap sends that entry's action code to
     * ClickEvents, just as an inline button does.
     */
    @NonNull
    private View initView(final ViewHolder helper, final PurcahseOrderStatusBean.OrdersBean item, List<ItemBean> list) {
        View contentView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_top_bottom_list_pop, null);
        ListView mListView = contentView.findViewById(R.id.listView);
        // The adapter is kept in a field so that the click listener reads the entry from the popup
        // built most recently.
        mCommonAdapter = getAdapter(list);
        mListView.setAdapter(mCommonAdapter);
        mListView.setOnItemClickListener(this);
        // This listener replaces the one set on the line above, so taps never reach the fragment's
        // own onItemClick.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                ClickEvents(helper, item, mCommonAdapter.getItem(pos).getIndex());
            }
        });
        return contentView;
    }

    /**
     * Adapter that shows only each ItemBean's label; its index stays with it for the click
     * handler.
     */
    @NonNull
    private CommonAdapter<ItemBean> getAdapter(List<ItemBean> list) {
        return new CommonAdapter<ItemBean>(mContext, list, R.layout.item_text) {
            @Override
            public void convert(ViewHolder helper, ItemBean item) {
                helper.setText(R.id.tv_text, item.getValue());
            }
        };
    }

    /**
     * Measures the content with unspecified specs to get its natural size, and sizes the arrow
     * popup from that, anchored to the "more" label.
     */
    private void showMorePop(TextView tv, View contentView) {
        // Without this measure call the measured width would still be 0 when the popup is built.
        contentView.measure(0, 0);
        popup = new TopBottomArrowPopup(mContext, contentView, contentView.getMeasuredWidth(), contentView.getMeasuredWidth(), false, tv);
        popup.show();
    }

    /**
     * Wraps each string in an ItemBean whose index is its array position, giving the same
     * label-to-code pairing that str_payArr uses.
     */
    private List<ItemBean> getList(String[] strArr) {
        List<ItemBean> list = new ArrayList<>();
        ItemBean item;
        for (int i = 0; i < strArr.length; i++) {
            item = new ItemBean(strArr[i], i);
            list.add(item);
        }
        return list;
    }

    /**
     * Two entry points share one builder: one makes a clickable bordered button, the other plain
     * status text.
     */
    private TextView createButton(ViewHolder helper, PurcahseOrderStatusBean.OrdersBean item, String text, int flag) {
        return createButton(helper, item, text, flag, false);
    }

    private TextView createText(ViewHolder helper, PurcahseOrderStatusBean.OrdersBean item, String text, int flag) {
        return createButton(helper, item, text, flag, true);
    }

    /**
     * Creates a centred TextView with 5dp margins. Text mode is gray 12sp with no click. Button
     * mode is red 13sp with 3dp padding and a border, and its click sends flag to ClickEvents.
     */
    private TextView createButton(final ViewHolder helper, final PurcahseOrderStatusBean.OrdersBean item, String text, final int flag, boolean isText) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int px_margin = AppUtils.dip2px(mContext, 5);
        int px_padding = AppUtils.dip2px(mContext, 3);
        params.setMargins(px_margin, px_margin, px_margin, px_margin);
        params.gravity = Gravity.CENTER;
        TextView child = new TextView(mContext);
        child.setLayoutParams(params);
        child.setText(text);
        child.setMinEms(3);
        child.setGravity(Gravity.CENTER);
        // Only the button branch gets a click listener, so tapping status text does nothing.
        if (isText) {
            child.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            child.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } else {
            child.setTextColor(mContext.getResources().getColor(R.color.text_red1));
            child.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            child.setPadding(px_padding, px_padding, px_padding, px_padding);
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickEvents(helper, item, flag);
                }
            });
            child.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_border_purchase_order_status));
        }
        return child;
    }


    /**
     * OrderType 1 shows the pay-type text and the pay/contract area and hides the normal button
     * and text rows; any other type does the reverse.
     */
    private void changePurchaseAndNormal(ViewHolder helper, int ordreType) {
        int isPurchaseVisiable = ordreType == 1 ? View.VISIBLE : View.GONE;
        int isNormalVisiable = ordreType == 1 ? View.GONE : View.VISIBLE;
        helper.setVisibility(R.id.tv_pay_type, isPurchaseVisiable);
        helper.setVisibility(R.id.rl_purchase_order_status_pay, isPurchaseVisiable);
        helper.setVisibility(R.id.rl_normal_order_button, isNormalVisiable);
        helper.setVisibility(R.id.rl_normal_order_text, isNormalVisiable);
    }

    /**
     * Button logic for OrderType 1 cards. It picks one label from a local pay array (pay_pos) and
     * one from a contract array (contract_pos), then wires their clicks.
     */
    private void purchaseOrder(ViewHolder helper, final PurcahseOrderStatusBean.OrdersBean item, int ordreType, int paymentType, int status, int PaymentStatus, boolean isHavePayment) {
        int pay_pos = 0;
        int contract_pos = 0;
        String[] str_contractArr = {"生成合同", "查看合同"};
        // This local array hides the field of the same name, so pay_pos indexes these six labels,
        // not the shared action labels.
        String str_payArr[] = {"付款", "查看付款凭证", "修改付款凭证", "上传付款凭证", "取消订单", "支付详情"};
        // Status 0 shows generate contract; every other status shows view contract.
        contract_pos = status == 0 ? 0 : 1;
        // Example: status -1, paymentType 1, proof uploaded with PaymentStatus 2 gives pay_pos 2
        // (edit proof); with no proof uploaded it gives 3 (upload proof).
        if (status == -1) {
            if (paymentType == 0) {  //全额  付款操作
                pay_pos = 0;
            } else {
                if (isHavePayment) {   //上传过
                    if (PaymentStatus == 2) {   // 审核不通过  (修改付款凭证)
                        pay_pos = 2;
                    } else {
                        pay_pos = 1;
                    }
                } else {
                    pay_pos = 3;
                }
            }
        } else {
            // When paymentType is 0 or below, only status 0 (cancel) and 2 (pay) change pay_pos;
            // other statuses keep 0. When paymentType is positive, status 5 gives payment details,
            // and otherwise the choice depends on the upload, as in the -1 branch.
            if (paymentType <= 0) {
                if (status == 0) {        //取消订单  按钮
                    pay_pos = 4;
                }
                if (status == 2) {     //付款
                    pay_pos = 0;
                }
            } else {
                if (status == 5) {
                    pay_pos = 5;
                } else {
                    if (isHavePayment) {   //上传过
                        if (PaymentStatus == 2) {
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

        // Status 6 hides both buttons. Otherwise, an order marked not effective at status 2 hides
        // both buttons, shows the explanation text and disables the card; any other case shows
        // both buttons and enables the card.
        if (item.getStatus() != 6) {
            helper.setText(R.id.tv_purchase_pay_type, str_payArr[pay_pos]);
            helper.setVisibility(R.id.tv_purchase_pay_type, View.VISIBLE);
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
        helper.setText(R.id.tv_purchase_contract_type, str_contractArr[contract_pos]);

        // The positions are copied into final locals so that the click listeners keep the values
        // chosen for this card.
        final int finalPay_pos = pay_pos;
        helper.setOnClickListener(R.id.tv_purchase_pay_type, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PurchasePayMoneyActivity.class);
                intent.putExtra("fromOrderDetail", 1);
                intent.putExtra("orderId", item.getOrderDetail().get(0).getOrderID());
                // Positions 0 to 3 open the payment screen with the position as its "status"
                // extra. Position 4 confirms and then cancels through the network call. Position 5
                // loads payment details. All take the order id from the first detail row.
                switch (finalPay_pos) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        intent.putExtra("status", finalPay_pos);
                        ((BaseActivity) mContext).enterActivity(intent);
                        break;
                    // The double-click guard keeps a fast second tap from opening a second
                    // confirmation dialog.
                    case 4:
                        if (!ButtonUtil.isFastDoubleClick()) {
                            final NotifitonDialog noNetDialog = new NotifitonDialog(mContext);
                            noNetDialog.setTexthitString("是否取消该订单?");
                            noNetDialog.setListener(new NotifitonDialog.OnClickButtonListener() {
                                @Override
                                public void submit() {
                                    deleteOrder(item.getOrderDetail().get(0).getOrderID(), helper.getPosition(), item);
                                    noNetDialog.dismiss();
                                }

                                @Override
                                public void cancel() {
                                    noNetDialog.dismiss();
                                }
                            });
                            noNetDialog.show();
                        }
                        break;
                    // The same guard keeps a fast second tap from sending a second payment-detail
                    // request.
                    case 5:
                        if (!ButtonUtil.isFastDoubleClick()) {
                            postPayMessage(item.getOrderDetail().get(0).getOrderID());
                        }
                        break;
                }
            }
        });
        // Position 0 opens the contract screen to generate. Position 1 opens it in check mode only
        // when the contract is usable, and otherwise shows a contract-invalid notice.
        final int finalContract_pos = contract_pos;
        helper.setOnClickListener(R.id.tv_purchase_contract_type, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (finalContract_pos) {
                    case 0:                 //生成合同
                        Intent intent = new Intent(mContext, ContractActivity.class);
                        intent.putExtra("orderId", item.getOrderDetail().get(0).getOrderID());
                        intent.putExtra("fromOrderDetail", 1);
                        ((BaseActivity) mContext).enterActivity(intent);
                        break;
                    case 1:                 //查看合同
                        boolean contractIsOk = false;
                        // Since && binds tighter than ||, the contract is viewable for status 2
                        // with isEffictive 1, or for status 5 whatever isEffictive is.
                        if (item.getStatus() == 2 && item.getIsEffictive() == 1 || item.getStatus() == 5) {
                            contractIsOk = true;
                        }
                        if (contractIsOk) {
                            intent = new Intent(mContext, ContractActivity.class);
                            intent.putExtra("orderId", item.getOrderDetail().get(0).getOrderID());
                            intent.putExtra("isCheck", true);
                            intent.putExtra("fromOrderDetail", 1);
                            ((BaseActivity) mContext).enterActivity(intent);
                        } else {
                            final NotifitonDialog noNetDialog = new NotifitonDialog(mContext);
                            noNetDialog.setTexthitString("合同已失效!无法查看!");
                            noNetDialog.setListener(new NotifitonDialog.OnClickButtonListener() {
                                @Override
                                public void submit() {
                                    noNetDialog.dismiss();
                                }

                                @Override
                                public void cancel() {
                                    noNetDialog.dismiss();
                                }
                            });
                            noNetDialog.show();
                        }
                        break;
                }
            }
        });

    }

    /**
     * Shows the loading dialog, requests the payment summary for the order and member, and closes
     * the dialog on both success and error before showing the result or a toast.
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
     * Builds three styled lines from the payment summary and draws them onto a copy of a
     * background image, then shows it. span0 is the amount paid. For full payment, span1 says no
     * late fee applies. Otherwise span1 warns of the overdue charge when benefitDays is below 0,
     * or shows today's amount and discount.
     */
    private void showPayMessageDialog(PayMessageBean payMessageBean) {

        Spanned span2 = Html.fromHtml("");
        Spanned span1;
        // span2 stays empty when benefitDays is below 0; it is filled only in the full-payment and
        // not-overdue branches.
        Spanned span0 = Html.fromHtml(String.format("<font EF000000='#922127'>已支付</font><font color='#FF0000'>%s</font><font EF000000='#922127'>元</font>", MathExtend.getNumberInstance("" + payMessageBean.getRealPay())));
        // A pay style of 0 is the full-payment case.
        if (payMessageBean.getPayStyle() == 0) {
            span2 = Html.fromHtml(String.format("<font color='#808080'>欢迎您下次订购</font>"));
            span1 = Html.fromHtml("<font color='#922127'>您选择的全额支付,不需要承担延期费用.</font>");
        } else {
            if (payMessageBean.getBenefitDays() < 0) {
                span1 = Html.fromHtml("<font color='#922127'>您未按照签订合同的日期前支付余款,会按照合同违约条款收取您的具体费用.</font>");
            } else {
                String  msg = TextUtils.isEmpty(payMessageBean.getMsg()) ? "-年-月-日前还需支付" : payMessageBean.getMsg();
                span2 = Html.fromHtml(String.format("<font color='#EF000000'>%s</font><font color='#FF0000'>%s</font><font color='#EF000000'>元</font>", msg, MathExtend.getNumberInstance("" + payMessageBean.getSurplusPrice())));
                span1 = Html.fromHtml(String.format("<font color='#922127'>若今天支付,需要支付</font><font color='#FF0000'>%s</font><font color='#922127'>元 已优惠</font><font color='#FF0000'>%s</font><font color='#922127'>元</font>", MathExtend.getNumberInstance("" + payMessageBean.getTodayPay()), MathExtend.getNumberInstance("" + payMessageBean.getBenefitPrice())));
            }
        }
        // copy with mutable set to true gives a bitmap that a Canvas can draw on. Each line starts
        // at 49.2% of the width and wraps within 43.9%. Example: a 1000×600 image puts span1 at
        // (492, 291) with a wrap width of 439.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chuang3bg).copy(Bitmap.Config.ARGB_8888, true);
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        // text positions are relative to the background image size
        drawBitmap(bitmap, span1, ScreenUtil.sp2px(mContext, 12), width * 0.492F, height * 0.485F, (int) (0.439F * width));
        drawBitmap(bitmap, span2, ScreenUtil.sp2px(mContext, 10), width * 0.492F, height * 0.225F, (int) (0.439F * width));
        drawBitmap(bitmap, span0, ScreenUtil.sp2px(mContext, 15), width * 0.492F, height * 0.08F, (int) (0.439F * width));
        showImageViewDialog(bitmap);
    }

    /**
     * Lays out the span with a StaticLayout at the given text size and wrap width, and paints it
     * at (dx, dy). A new Canvas per call means earlier translations do not add up between the
     * three lines.
     */
    private Bitmap drawBitmap(Bitmap bitmap, Spanned span, float textSize, float dx, float dy, int width) {
        Canvas canvas = new Canvas(bitmap);
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        // Line spacing multiplier 1.0 and extra 0 keep the default line height; the spans' own
        // colours override the paint colour.
        StaticLayout layout = new StaticLayout(span, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        canvas.translate(dx, dy);
        layout.draw(canvas);
        return bitmap;
    }

    /**
     * Shows the drawn bitmap in an image dialog; closing it dismisses the dialog and then recycles
     * the bitmap.
     */
    private void showImageViewDialog(final Bitmap bitmap) {
        final ImageViewDialog dialog = new ImageViewDialog(mContext);
        dialog.setContent(bitmap);
        dialog.setListener(new ImageViewDialog.OnClickButtonListener() {
            @Override
            public void cancel() {
                dialog.dismiss();
                // Recycling after dismiss frees the pixel memory once the dialog no longer draws
                // the bitmap.
                recycleBitmap(bitmap);
            }

        });
        dialog.show();
    }


    /**
     * Guards against a null bitmap and against recycling the same one twice.
     */
    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Sends the cancel request for an order id. It removes the card from the adapter only when the
     * response carries result 1; any other reply or a network error just shows a toast.
     */
    private void deleteOrder(int orderID, int position, final PurcahseOrderStatusBean.OrdersBean item) {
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
     * Sums weight and price across all detail rows and stores them in the shared fields, returning
     * the number of rows. Each row's unit price gains priceUnit multiplied by pre-pay days.
     * Example: price 4000, priceUnit 2, 30 days gives 4060; 10 tons then adds 40600.
     */
    private int handleAllCost(PurcahseOrderStatusBean.OrdersBean item) {
        List<PurcahseOrderStatusBean.OrdersBean.OrderDetailBean> list = item.getOrderDetail();
        int count = item.getOrderDetail().size();
        // The price step and pre-pay days come from the order's JiCaiApplyPay, so it must be
        // present for every rendered order.
        String double_priceUnit = "" + item.getJiCaiApplyPay().getPriceUnit();
        int_payday = item.getJiCaiApplyPay().getPrePayDay();
        String double_totalWeight = "0";
        String double_totalPrice = "0";
        int Len = list.size();
        for (int j = 0; j < Len; j++) {
            // Weight text has the unit stripped before the arithmetic, so a value such as "12.5吨"
            // becomes "12.5".
            String double_weight = ("" + list.get(j).getBuyTons()).replaceAll(unit, "");
            // Sums are kept as strings through MathExtend, so each intermediate result is passed
            // on as text.
            String double_price_detail = MathExtend.add(list.get(j).getPrice() + "", MathExtend.multiply(double_priceUnit, int_payday + ""));
            double_totalWeight = MathExtend.add(double_weight, double_totalWeight);
            double_totalPrice = MathExtend.add(MathExtend.multiply(double_weight, double_price_detail), double_totalPrice);
        }
        // These writes are what convert reads next for the total weight and money shown on this
        // card.
        totaWeight = double_totalWeight;
        totalPrice = double_totalPrice;
        return count;
    }

    /**
     * Lazy-load hook. It starts loading through the list's refresh instead of calling getData
     * directly.
     */
    @Override
    public void requestData() {
        lv_purchase_order_status.openRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    /**
     * Sends an action code from an inline button or popup entry to its handler. Codes 4, 5, 7, 13,
     * 15 and 16 are routed, and every other code falls to default and does nothing.
     */
    private void ClickEvents(ViewHolder helper, final PurcahseOrderStatusBean.OrdersBean item, int index) {
        switch (index) {
            case 4:           //查看订单
                ViewOrder(helper, item);
                break;
            case 5:           //取消订单
                cancelOrder(helper, item);
                break;
            case 7:           //订单删除
                deleteOrder(helper, item);
                break;
            case 13:          //发货
                deliverGoods(helper, item);
                break;
            case 15:          //查看发货信息
                viewShippingInformation(helper, item);
                break;
            case 16:          //确认收货
                confirmReceipt(helper, item);
                break;
            default:
                break;
        }
    }

    private void deleteOrder(ViewHolder helper, PurcahseOrderStatusBean.OrdersBean item) {
    }

    private void confirmReceipt(ViewHolder helper, PurcahseOrderStatusBean.OrdersBean item) {
    }

    private void viewShippingInformation(ViewHolder helper, PurcahseOrderStatusBean.OrdersBean item) {
    }

    private void deliverGoods(ViewHolder helper, PurcahseOrderStatusBean.OrdersBean item) {
    }

    private void ViewOrder(ViewHolder helper, PurcahseOrderStatusBean.OrdersBean item) {
    }

    /**
     * Confirms before cancelling. The double-click guard stops a second dialog, and on submit the
     * order id of the first detail row goes to the network cancel call, which removes the card on
     * success.
     */
    private void cancelOrder(final ViewHolder helper, final PurcahseOrderStatusBean.OrdersBean item) {
        if (!ButtonUtil.isFastDoubleClick()) {
            final NotifitonDialog noNetDialog = new NotifitonDialog(mContext);
            noNetDialog.setTexthitString("是否取消该订单?");
            noNetDialog.setListener(new NotifitonDialog.OnClickButtonListener() {
                @Override
                public void submit() {
                    // The dialog is dismissed right after the request is sent, without waiting for
                    // the reply.
                    deleteOrder(item.getOrderDetail().get(0).getOrderID(), helper.getPosition(), item);
                    noNetDialog.dismiss();
                }

                @Override
                public void cancel() {
                    noNetDialog.dismiss();
                }
            });
            noNetDialog.show();
        }
    }
}
