/*
 * Lists the current user's purchase orders for one status tab in a paged pull-to-refresh list and
 * lets the user act on each order: pay, cancel, view payment details, or open a contract. Loading
 * runs getData, then RequestData, then onSuccess or onError. onSuccess fills a CommonAdapter whose
 * convert method works out the totals and the button states for each row. The row binding and
 * handleAllCost share the payDay, totaWeight and totalPrice fields, so handleAllCost must run for
 * a row before that row reads them. A server order id of -3 means the company information is
 * incomplete; it is kept across recreation and shown as a prompt that can send the user to
 * CompanyInfoActivity.
 */
package com.valsano.qgb.module.noused;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valsano.qgb.R;
import com.valsano.qgb.activity.BaseActivity;
import com.valsano.qgb.adapter.CommonAdapter;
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
import com.valsano.qgb.utils.AppUtils;
import com.valsano.qgb.utils.ButtonUtil;
import com.valsano.qgb.utils.DialogManager;
import com.valsano.qgb.utils.MathExtend;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 采购订单状态图
 * 文件名：PurchaseOrderStatusFragment.java
 */
public class PurchaseOrderStatusFragment extends LazyLoadFragment implements
        RequestListener, DragListView.OnRefreshLoadingMoreListener {

    private static final String ISDATALOADED = "isdataloaded";
    /**
     * Empty view for the list. It is attached only when a response has no order list or a request
     * fails, and never more than once.
     */
    private LinearLayout action_null;
    private DragListView lv_purchase_order_status;
    private Context mContext;
    /**
     * 索引
     */
    private int index;
    private static final String INDEX = "index";
    /**
     * 请求加载的状态
     */
    private int status;
    private static final String STATUS = "status";
    public static final String USER_TYPE = "userType";
    /**
     * 索引状态
     */
    private static final int SELLER = 0;
    private static final int BUYER = 1;
    /**
     * 用户类型
     */
    private int userType;
    /**
     * 错误类型
     */
    private int orderid;
    /**
     * Bundle key for orderid, saved together with msg under MSG, so that a -3 result can reopen
     * the company-info prompt after the fragment is recreated.
     */
    private static final String ORDER_ID = "orderid";
    /**
     * 错误信息
     */
    private String msg = "企业信息不完整";
    private static final String MSG = "msg";
    /**
     * 分页
     */
    private int page = 1;
    /**
     * 付款天数
     */
    private int payDay;

    /**
     * Built in onAttach. It shows and closes mDialog, the shared loading dialog used while payment
     * details load.
     */
    private DialogManager dialogManager;

    private Dialog mDialog;

    /**
     * The bundle keys "index" and USER_TYPE are the ones onCreate reads back. index picks the
     * status tab through getStatus, so it must be 0 to 4.
     */
    public static PurchaseOrderStatusFragment newInstance(int index, int userType) {

        PurchaseOrderStatusFragment f = new PurchaseOrderStatusFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putInt(USER_TYPE, userType);
        f.setArguments(args);

        return f;

    }

    /**
     * 动态设置用户类型
     */
    public void setUserType(int userType) {
        // Changes the user type sent with the next getData call. It does not reload by itself.
        this.userType = userType;
    }

    /**
     * Sets up context-dependent state before any view exists. setupAdapter, called from
     * onCreateView, wraps orderbeanList, so the list must exist first.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        dialogManager = new DialogManager(mContext);
        mDialog = dialogManager.createLoadingDialog(mContext, "加载中");
        orderbeanList = new ArrayList<>();
        // Member id stored in shared preferences, defaulting to 0. It is sent only with
        // postPayMessage requests.
        memberId = (int) SPUtils.get(mContext, "MemberId", 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Without arguments, index and userType keep their default of 0, which maps to status -1 in
     * getStatus.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            index = getArguments().getInt("index", 0);
            userType = getArguments().getInt(USER_TYPE, 0);
        }
    }

    /**
     * Restores the last order id result and message. If the last list response reported -3, the
     * company-info prompt is shown again.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            orderid = savedInstanceState.getInt(ORDER_ID, 0);
            msg = savedInstanceState.getString(MSG);
            //弹出提示框
            if (orderid == -3) {
                showEnterpriseInformation(msg);
            }
        }
    }

    /**
     * Closes the loading dialog tied to this view and drops the reference. postPayMessage must not
     * be called after this point.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dialogManager.closeDialog(mDialog);
        mDialog = null;
    }

    /**
     * Only orderid and msg are written. The list and the page number are rebuilt by the next
     * refresh.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(ORDER_ID, orderid);
        outState.putString(MSG, msg);
    }

    /**
     * The layout is inflated without a parent and returned as the fragment view.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_purchase_order_status, null);
        findViewById(view);
        return view;
    }


    /**
     * Binds the list, makes this fragment its refresh and load-more listener, and builds the
     * adapter before attaching it.
     */
    private void findViewById(View view) {
        action_null = (LinearLayout) view.findViewById(R.id.action_null);
        lv_purchase_order_status = (DragListView) view.findViewById(R.id.lv_purchase_order_status);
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
     * 请求订单数据
     *
     * @param page 页数
     */
    private void getData(int page) {
        // The status sent is mapped from the tab index. Results come back to this fragment's
        // onSuccess or onError.
        RequestData.getInstance();
        RequestData.getOrderList(mContext, getStatus(index), page, userType, this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Handles only GET_ORDERlIST list responses. Any other action is ignored.
     */
    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        switch (method) {
            case GET_ORDERlIST:
                // The list leaves its refreshing and loading states first, whatever the response
                // holds.
                lv_purchase_order_status.onRefreshComplete();
                lv_purchase_order_status.onLoadMoreComplete(false);

                // A null bean leaves the list unchanged. An order id of -3 shows no rows and ends
                // paging instead.
                PurcahseOrderStatusBean statusBean = (PurcahseOrderStatusBean) obj;
                if (statusBean != null) {
                    orderid = statusBean.getOrderid();
                    //企业信息不完整
                    if (orderid == -3) {
                        // Ends paging for this list and stores the server error text in msg, so it
                        // survives recreation.
                        lv_purchase_order_status.setLoadRetryText("加载完毕");
                        lv_purchase_order_status.onLoadMoreComplete(true);
                        msg = statusBean.getErr();
                        showEnterpriseInformation(msg);
                    } else {
                        if (statusBean.getOrders() != null) {
                            // This is the last page when the server returns no orders or returns
                            // exactly orderCount rows. For example, orderCount 8 with 8 rows
                            // returned stops load-more.
                            if (statusBean.getOrders().size() == 0
                                    || statusBean.getOrders().size() == statusBean.getOrderCount()) {
                                lv_purchase_order_status.setLoadRetryText("加载完毕");
                                lv_purchase_order_status.onLoadMoreComplete(true);
                            }
                            // Page 1 replaces the adapter contents, and later pages append to
                            // them.
                            if (page > 1) {
                                adapter.addAll(statusBean.getOrders());
                            } else {
                                adapter.addAllWithClear(statusBean.getOrders());
                            }
                        } else {
                            // A null order list leaves the current rows as they are and only sets
                            // the empty view.
                            if (lv_purchase_order_status.getEmptyView() == null) {
                                lv_purchase_order_status.setEmptyView(action_null);
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示是否去完善企业信息提示框
     *
     * @param toastString 内容
     */
    void showEnterpriseInformation(String toastString) {
        // Builds a new prompt on each call, with the server message as hint text and a fixed
        // title.
        final NotifitonDialog noNetDialog = new NotifitonDialog(mContext);
        noNetDialog.setTexthitString(toastString);
        noNetDialog.setTexttitleString("是否前往完善企业信息?");
        noNetDialog.setListener(new NotifitonDialog.OnClickButtonListener() {
            @Override
            public void submit() {
                // Confirming opens CompanyInfoActivity and finishes the host activity. The context
                // must be a BaseActivity, or the cast fails.
                Intent intent = new Intent(mContext, CompanyInfoActivity.class);
                ((BaseActivity) mContext).enterActivity(intent);
                ((BaseActivity) mContext).finish();
                if (noNetDialog.isShowing()) {
                    noNetDialog.dismiss();
                }
            }

            @Override
            public void cancel() {
                if (noNetDialog.isShowing()) {
                    noNetDialog.dismiss();
                }
            }
        });
        // The dialog is shown only if not already showing. It is a fresh instance on every call.
        if (!noNetDialog.isShowing()) {
            noNetDialog.show();
        }
    }

    /**
     * Any failure ends refresh and load-more in the retry state with a check-network message. page
     * keeps whatever value the caller set.
     */
    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        lv_purchase_order_status.onRefreshComplete();
        lv_purchase_order_status.setLoadRetryText("请检查网络后重试");
        lv_purchase_order_status.onLoadMoreComplete(true);
        if (lv_purchase_order_status.getEmptyView() == null) {
            lv_purchase_order_status.setEmptyView(action_null);
        }
    }

    /**
     * 获取状态
     *
     * @param index
     * @return
     */
    public int getStatus(int index) {
        // Maps the tab index to an order status: 0 to -1, 1 to 0, 2 to 2, 3 to 5 and 4 to 6. An
        // index outside 0 to 4 throws ArrayIndexOutOfBoundsException.
        return new int[]{-1, 0, 2, 5, 6}[index];
    }


    /**
     * 刷新监听接口
     */
    @Override
    public void onRefresh() {
        // Resets paging to the first page. It calls onLoadMoreComplete(false), unlike the true
        // passed when the last page or an error is reached.
        lv_purchase_order_status.onRefreshing();
        lv_purchase_order_status.onLoadMoreComplete(false);
        page = 1;
        getData(page);
    }

    /**
     * 加载监听接口
     */
    @Override
    public void onLoadMore() {
        // The page is advanced before the request. onSuccess then appends because page is above 1.
        page += 1;
        getData(page);
    }

    /**
     * 惰性加载时打开刷新
     */
    @Override
    public void requestData() {
        // Called by the lazy-loading base when this tab should load. It opens the list's
        // pull-to-refresh instead of calling getData directly.
        lv_purchase_order_status.openRefresh();
    }

    /**
     * Backing list handed to the adapter. It is created in onAttach.
     */
    private List<PurcahseOrderStatusBean.OrdersBean> orderbeanList;
    private CommonAdapter<PurcahseOrderStatusBean.OrdersBean> adapter;
    private int memberId;

    /**
     * Unit text stripped from the buyTons string before the weight arithmetic in handleAllCost.
     */
    private String unit = "吨";
    /**
     * Total weight and total price of the row being bound, written by handleAllCost and read right
     * after it in convert.
     */
    private String totaWeight = "0";
    private String totalPrice = "0";

    /**
     * Builds the row binder. Each row shows the first order detail's fields, the totals over all
     * of its details, and two buttons whose labels and actions depend on status, payment type and
     * payment records.
     */
    public void setupAdapter() {
        // convert runs for each visible row, so every piece of text and listener below is set
        // again each time a row view is reused.
        adapter = new CommonAdapter<PurcahseOrderStatusBean.OrdersBean>(mContext, orderbeanList, R.layout.item_purchase_order_status_listview) {
            @Override
            public void convert(ViewHolder helper, PurcahseOrderStatusBean.OrdersBean item) {
                //计重方式 1磅计 2.理计 3.出厂标签
                String[] weighing_modeArr = {"", "磅计", "理计", "出厂标签"};
                //卖方企业
                helper.setText(R.id.tv_purchase_detail_gv_pm, item.getSellerCompanyName());
                // An order with no details is removed from the adapter when it is bound. Every
                // later get(0) depends on at least one detail existing.
                if (!AppUtils.listNotEmpty(item.getOrderDetail())) {
                    adapter.remove(item);
                } else {
                    helper.setText(R.id.tv_gg, "规格: " + item.getOrderDetail().get(0).getGg());
                    helper.setText(R.id.tv_cz, "材质: " + item.getOrderDetail().get(0).getCz());
                    helper.setText(R.id.tv_price, "单价: " + MathExtend.getNumberInstance(item.getOrderDetail().get(0).getPrice() + "")
                            + "元/吨");
                    // calcWeight indexes the label array, so it must be 0 to 3. 1 to 3 give the
                    // weighing labels and 0 gives an empty label.
                    helper.setText(R.id.tv_weight_type, "计重方式: " + weighing_modeArr[item.getOrderDetail().get(0).getCalcWeight()]);
                    helper.setText(R.id.tv_address, "品牌/产地: " + item.getOrderDetail().get(0).getProductArea());
                    helper.setText(R.id.tv_purchase_title, item.getOrderDetail().get(0).getPm());
                    helper.setText(R.id.tv_remark, "备注: " + item.getOrderDetail().get(0).getDetailDesc());
                    //数量处理总价格处理
                    int count = handleAllCost(item);
                    //合计的重量
                    helper.setText(R.id.tv_total_weight_count, String.format(getResources().getString(R.string
                            .purchase_order_detail_total_number_weight), count, totaWeight));
                    //总金额
                    helper.setText(R.id.tv_total_money, MathExtend.getCurrencyInstance(totalPrice));
                    //点击跳转详情
                    helper.setOnClickListener(R.id.ll_grid_purcase_detail_container, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The whole order bean is passed to the detail screen as the
                            // "orderDetailBean" extra. The host must be a BaseActivity.
                            Intent intent = new Intent(mContext, PurchaseOrderStatusDetailActivity.class);
                            intent.putExtra("orderDetailBean", item);
                            ((BaseActivity) mContext).enterActivity(intent);
                        }
                    });
                    //付款方式
                    int paymentType = item.getPaymentType();
                    //订单状态
                    int status = item.getStatus();
                    //付款状态
                    int paymentStatus = item.getOrderDetail().get(0).getPaymentStatus();
                    boolean isHavePayment = item.getOrderDetail().get(0).isIsHavePayment();
                    //付款状态
                    if (payDay == 0) {
                        // payDay was set by handleAllCost for this same row just above. 0 shows
                        // full payment, and 30 shows "30天支付".
                        helper.setText(R.id.tv_pay_type, "全额支付");
                    } else {
                        helper.setText(R.id.tv_pay_type, String.format("%s天支付", payDay));
                    }
                    //合同 付款
                    String[] str_contractArr = {"生成合同", "查看合同"};
                    String[] str_payArr = {"付款", "查看付款凭证", "修改付款凭证", "上传付款凭证",
                            "取消订单", "支付详情"};
                    //合同样式
                    int contract_pos = 0;
                    // contract_pos indexes str_contractArr and pay_pos indexes str_payArr. Status
                    // 0 gives contract position 0, meaning generate a contract, and any other
                    // status gives 1, meaning view it.
                    int pay_pos = 0;
                    //已生成--已成交
                    contract_pos = status == 0 ? 0 : 1;
                    //待审核
                    if (status == -1) {
                        //全额支付
                        if (paymentType == 0) {
                            // Pending status with full payment always shows the plain pay button.
                            pay_pos = 0;
                        } else {
                            //非全额支付
                            //是否存在付款凭证记录
                            if (isHavePayment) {
                                //have 链接 修改付款凭证
                                pay_pos = paymentStatus == 2 ? 2 : 1;
                            } else {
                                //not
                                pay_pos = 3;
                            }
                        }
                    } else if (paymentType > 0) {
                        //已通过
                        if (status == 5) {
                            // A passed order (status 5) that is not paid in full shows payment
                            // details, position 5. Other statuses with a deferred payment type use
                            // the voucher rules.
                            pay_pos = 5;
                        } else {
                            //是否存在付款凭证记录
                            if (isHavePayment) {
                                //have 链接 修改付款凭证
                                pay_pos = paymentStatus == 2 ? 2 : 1;
                            } else {
                                //not
                                pay_pos = 3;
                            }
                        }
                    } else {
                        //已生成
                        pay_pos = status == 0 ? 4 : 0;
                        //已成交
                        pay_pos = status == 2 ? 0 : pay_pos;
                    }
                    //置灰不可点击
                    if (item.getStatus() != 6) {
                        // The pay label is set only when status is not 6. For status 6 both
                        // buttons are hidden.
                        helper.setText(R.id.tv_purchase_pay_type, str_payArr[pay_pos]);
                        helper.setVisibility(R.id.tv_purchase_pay_type, View.VISIBLE);
                        //待成交
                        if (item.getIsEffictive() == 0 && status == 2) {
                            // An order with status 2 that is not yet effective hides both buttons,
                            // shows the explanation view and disables the row click. Any other
                            // case turns these back on, because the row view may be reused.
                            helper.setVisibility(R.id.tv_purchase_pay_type, View.GONE);
                            helper.setVisibility(R.id.tv_purchase_contract_type, View.GONE);
                            helper.setVisibility(R.id.tv_purchase_why, View.VISIBLE);
                            //禁止点击跳转
                            helper.setEnable(R.id.ll_grid_purcase_detail_container, false);
                        } else {
                            helper.setVisibility(R.id.tv_purchase_pay_type, View.VISIBLE);
                            helper.setVisibility(R.id.tv_purchase_contract_type, View.VISIBLE);
                            helper.setVisibility(R.id.tv_purchase_why, View.GONE);
                            //是否跳转
                            helper.setEnable(R.id.ll_grid_purcase_detail_container, true);
                        }
                    } else {
                        // Status 6 hides both buttons but leaves the row click and the explanation
                        // view as earlier bindings of this view set them.
                        helper.setVisibility(R.id.tv_purchase_pay_type, View.GONE);
                        helper.setVisibility(R.id.tv_purchase_contract_type, View.GONE);
                    }
                    // The contract label is set even when the button is hidden, so it is correct
                    // if the view is reused for a visible row.
                    helper.setText(R.id.tv_purchase_contract_type, str_contractArr[contract_pos]);
                    //付款点击事件
                    final int finalPay_pos = pay_pos;
                    // pay_pos is copied into a final local so the listener keeps this row's value.
                    // Positions 0 to 3 open the payment screen, 4 offers cancellation and 5 loads
                    // payment details.
                    helper.setOnClickListener(R.id.tv_purchase_pay_type, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, PurchasePayMoneyActivity.class);
                            //来源于订单详情页面
                            intent.putExtra("fromOrderDetail", 1);
                            intent.putExtra("orderId", item.getOrderDetail().get(0).getOrderID());
                            // Example: a pending deferred-payment order with a voucher whose
                            // paymentStatus is 2 gets position 2. It opens
                            // PurchasePayMoneyActivity with status extra 2.
                            switch (finalPay_pos) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                    intent.putExtra("status", finalPay_pos);
                                    ((BaseActivity) mContext).enterActivity(intent);
                                    break;
                                case 4:
                                    //取消订单对话框提示
                                    if (!ButtonUtil.isFastDoubleClick()) {
                                        // Cancellation asks for confirmation first. The
                                        // fast-double-click guard stops a second dialog from
                                        // stacking.
                                        final NotifitonDialog noNetDialog = new NotifitonDialog(mContext);
                                        noNetDialog.setTexthitString("是否取消该订单?");
                                        noNetDialog.setListener(new NotifitonDialog.OnClickButtonListener() {
                                            @Override
                                            public void submit() {
                                                //请求网络
                                                deleteOrder(item.getOrderDetail().get(0).getOrderID(),
                                                        helper.getPosition(), item);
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
                                case 5:
                                    // The same double-click guard keeps repeated taps from firing
                                    // duplicate payment-detail requests.
                                    if (!ButtonUtil.isFastDoubleClick()) {
                                        //请求网络弹出Dialog
                                        postPayMessage(item.getOrderDetail().get(0).getOrderID());
                                    }
                                    break;
                            }
                        }
                    });
                    //合同的跳转事件
                    final int finalContract_pos = contract_pos;
                    // Position 0 opens ContractActivity to create a contract. Position 1 opens it
                    // in view mode only when the contract is valid.
                    helper.setOnClickListener(R.id.tv_purchase_contract_type, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // No other value is possible here, because contract_pos is only ever 0
                            // or 1.
                            switch (finalContract_pos) {
                                case 0:
                                    Intent intent = new Intent(mContext, ContractActivity.class);
                                    intent.putExtra("orderId", item.getOrderDetail().get(0).getOrderID());
                                    intent.putExtra("fromOrderDetail", 1);
                                    ((BaseActivity) mContext).enterActivity(intent);
                                    break;
                                // A contract can be viewed when status is 2 and the order is
                                // effective, or when status is 5. Otherwise a notice says the
                                // contract has expired.
                                case 1:
                                    //合同是否处于可查看状态
                                    boolean contractIsOk = (item.getStatus() == 2 && item.getIsEffictive() == 1)
                                            || item.getStatus() == 5;
                                    //合同失效
                                    if (contractIsOk) {
                                        // isCheck true is the only difference from the generate
                                        // path. It opens the same activity with the same order id
                                        // and fromOrderDetail extras.
                                        Intent intent1 = new Intent(mContext, ContractActivity.class);
                                        intent1.putExtra("orderId", item.getOrderDetail().get(0).getOrderID());
                                        intent1.putExtra("isCheck", true);
                                        intent1.putExtra("fromOrderDetail", 1);
                                        ((BaseActivity) mContext).enterActivity(intent1);
                                    } else {
                                        // This notice dialog only closes, and both of its buttons
                                        // simply dismiss it.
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
            }
        };
    }

    /**
     * 显示支付详情的弹框
     *
     * @param orderID
     */
    private void postPayMessage(int orderID) {
        // The loading dialog stays open until either callback closes it.
        dialogManager.showDialog(mDialog);
        RequestData.getInstance();
        // The order id and the stored member id are sent. On success the result is drawn into an
        // image dialog.
        RequestData.postPayMessage(mContext, orderID, memberId, new RequestListener() {
            @Override
            public void onSuccess(RequestData.Action method, Object obj) {
                // A null bean gets a retry toast instead of the dialog.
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
     * 根据实体类在背景图上加上文字并且展示出来
     */
    private void showPayMessageDialog(final PayMessageBean payMessageBean) {
        //顶部信息
        String str = "<font EF000000='#922127'>已支付</font><font color='#FF0000'>%s</font><font EF000000='#922127'>元</font>";
        // Top line: the amount already paid, with the number formatted by
        // MathExtend.getNumberInstance.
        Spanned message_0 = Html.fromHtml(String.format(str, MathExtend.getNumberInstance(payMessageBean
                .getRealPay() + "")));
        Spanned message_1 = Html.fromHtml("");
        Spanned message_2 = Html.fromHtml("");
        // payStyle 0 means full payment, which gets a thank-you line and a no-delay-fee note.
        // Otherwise benefitDays decides between the overdue warning and the pay-today breakdown.
        if (payMessageBean.getPayStyle() == 0) {
            String str_1_1 = "<font color='#808080'>欢迎您下次订购</font>";
            message_1 = Html.fromHtml(String.format(str_1_1));
            String str_2_2 = "<font color='#922127'>您选择的全额支付,不需要承担延期费用.</font>";
            message_2 = Html.fromHtml(str_2_2);
        } else {
            // A negative benefitDays shows only the penalty notice as message_2, and message_1
            // stays empty.
            if (payMessageBean.getBenefitDays() < 0) {
                String str_3 = "<font color='#922127'>您未按照签订合同的日期前支付余款," +
                        "会按照合同违约条款收取您的具体费用.</font>";
                message_2 = Html.fromHtml(str_3);
            } else {
                //描述信息(中间部分默认与实际)
                String str_ = TextUtils.isEmpty(payMessageBean.getMsg()) ? "-年-月-日前还需支付" :
                        payMessageBean.getMsg();
                // The middle line uses the server message, or a placeholder date text when it is
                // empty, followed by the surplus price. The bottom line shows today's amount and
                // the discount.
                str = "<font color='#EF000000'>%s</font><font color='#FF0000'>%s</font><font color='#EF000000'>元</font>";
                String str_1_2 = "<font color='#922127'>若今天支付,需要支付</font><font color='#FF0000'>%s" +
                        "</font><font color='#922127'>元 已优惠</font><font color='#FF0000'>%s</font><font " +
                        "color='#922127'>元</font>";
                message_1 = Html.fromHtml(String.format(str, str_, MathExtend.getNumberInstance(payMessageBean.getSurplusPrice()
                        + "")));
                message_2 = Html.fromHtml(String.format(str_1_2, MathExtend.getNumberInstance(payMessageBean
                        .getTodayPay() + ""), MathExtend.getNumberInstance(payMessageBean.getBenefitPrice()
                        + "")));
            }
        }
        // Draws on the chuang3bg background. Text positions are fractions of its size, so they
        // scale with the decoded resource.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chuang3bg);
        // A mutable ARGB_8888 copy is needed because a Canvas can only draw into a mutable bitmap.
        Bitmap copyBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // left and top hold the bitmap width and height. For a 1000-pixel-wide image, text starts
        // at x = 492 and wraps at 439 pixels.
        float left = copyBitmap.getWidth(), top = copyBitmap.getHeight();
        // The three blocks are drawn at 48.5%, 22.5% and 8% of the height, at 12, 10 and 15 sp.
        // Each call uses a new Canvas, so translations do not build up.
        drawBitmap(copyBitmap, message_2, ScreenUtil.sp2px(mContext, 12.0F), left *
                0.492f, top * 0.485f, (int) (left * 0.439f));
        drawBitmap(copyBitmap, message_1, ScreenUtil.sp2px(mContext, 10.0F), left * 0.492f, top *
                0.225f, (int) (left * 0.439f));
        drawBitmap(copyBitmap, message_0, ScreenUtil.sp2px(mContext, 15.0F), left * 0.492f, top *
                0.08f, (int) (left * 0.439f));
        // The copy becomes the dialog content and is recycled when the dialog is cancelled.
        showImageViewDialog(copyBitmap);
    }

    /**
     * 组合出一个文字的bitmap并且画在背景图的指定位置上
     */
    private Bitmap drawBitmap(Bitmap bitmap, Spanned spanned, float textSize, float x, float
            y, int width) {
        // Draws straight into the given bitmap and returns the same instance.
        Canvas canvas = new Canvas(bitmap);
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        // Lines wrap at width pixels with normal alignment, a line spacing multiplier of 1 and no
        // extra spacing.
        StaticLayout staticLayout = new StaticLayout(spanned, textPaint, width,
                Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        // Moves the origin to (x, y), so the layout's top-left corner lands there.
        canvas.translate(x, y);
        staticLayout.draw(canvas);
        return bitmap;
    }


    /**
     * 显示Dialog
     */
    private void showImageViewDialog(final Bitmap bitmap) {
        // The bitmap belongs to this dialog once shown. Cancelling dismisses the dialog and then
        // recycles the bitmap, so it must not be drawn again after that.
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
     * 回收bitmap,清空资源
     *
     * @param bitmap
     */
    private void recycleBitmap(Bitmap bitmap) {
        // Recycling twice or recycling null is skipped.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * 取消订单
     *
     * @param orderID
     */
    private void deleteOrder(int orderID, int position, final PurcahseOrderStatusBean
            .OrdersBean item) {
        RequestData.getInstance();
        // A result of 1 removes the order from the list locally, with no reload. Any other result,
        // or a null result, shows a failure toast.
        RequestData.postdeleteOrder(mContext, orderID, new RequestListener() {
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
     * 处理数据
     *
     * @param item 对象
     * @return 总数量
     */
    private int handleAllCost(PurcahseOrderStatusBean.OrdersBean item) {
        // Sums weight and price over all details of one order. It stores the totals in totaWeight
        // and totalPrice, sets payDay, and returns the detail count.
        List<PurcahseOrderStatusBean.OrdersBean.OrderDetailBean> list = item.getOrderDetail();
        int count = item.getOrderDetail().size();
        // Price unit per day from the centralised purchase payment settings. Both it and prePayDay
        // come from getJiCaiApplyPay, which must not be null.
        String dayAddCost = item.getJiCaiApplyPay().getPriceUnit() + "";
        // Stored in the shared payDay field, which convert reads after this call to label the
        // payment term.
        payDay = item.getJiCaiApplyPay().getPrePayDay();
        String weight = "0";
        String price_total = "0";
        int Len = list.size();
        //数量处理
        for (int j = 0; j < Len; j++) {
            //去除吨
            String ton = (list.get(j).getBuyTons() + "").replaceAll(unit, "");
            // The daily charge is priceUnit × payDay, added to each unit price. For example, price
            // 3000, priceUnit 2 and payDay 30 give 3060.
            String price = (list.get(j).getPrice() + "");
            //每天日息
            String day = MathExtend.multiply(dayAddCost, payDay + "");
            //支付价格
            price = MathExtend.add(price, day);
            //重量拼接
            weight = MathExtend.add(ton, weight);
            //总价格
            String totalPrice = MathExtend.multiply(ton, price);
            // Line total is tons × adjusted price: 10 tons at 3060 add 30600 to the running sum,
            // and 10 to the weight.
            price_total = MathExtend.add(totalPrice, price_total);
        }
        // Written only after the loop finishes, so the fields always hold totals for the most
        // recently bound order.
        totaWeight = weight;
        totalPrice = price_total;
        return count;

    }
}
