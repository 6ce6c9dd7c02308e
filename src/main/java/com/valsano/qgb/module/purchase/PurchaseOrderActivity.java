/*
 * Shows a purchase-order confirmation screen for the items passed in by the launching intent, lets
 * the user pick one payment style, and submits the order. init flattens the selected product areas
 * into one item list and serialises their ids and tonnages into the request JSON once. setView
 * fills the item list and the payment-style list, and each style selection reruns handleAllCost,
 * which recomputes per-item surcharges, totals, the upfront share and the due date before
 * refreshing the footer. The next-step button posts jicaiId, member id, payStyle and that JSON;
 * onSuccess opens the contract screen or shows a dialog for the two known failure codes.
 */
package com.valsano.qgb.module.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valsano.qgb.R;
import com.valsano.qgb.activity.BaseActivity;
import com.valsano.qgb.adapter.CommonAdapter;
import com.valsano.qgb.adapter.SingleOrMutilChooseAdapter;
import com.valsano.qgb.bean.PostPurchaseOrder;
import com.valsano.qgb.bean.PurcahseDeatilBean;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.image.ViewHolder;
import com.valsano.qgb.myview.NotifitonDialog;
import com.valsano.qgb.myview.SingleView;
import com.valsano.qgb.utils.AppUtils;
import com.valsano.qgb.utils.ButtonUtil;
import com.valsano.qgb.utils.MathExtend;
import com.valsano.qgb.utils.MyListView;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class PurchaseOrderActivity extends BaseActivity implements View.OnClickListener, RequestListener {
    private ImageView iv_back;
    private ImageView iv_question;

    private TextView tv_pruchase_desc_text;
    private RelativeLayout relative_layout_title;
    private ListView lv_purchase_order_detail;
    /**
     * Flat list of every detail item from all selected product areas, in area order; it backs the
     * main list and drives all totals.
     */
    private ArrayList<PurcahseDeatilBean.ProductAreaListBean.JiCaiDetailListBean> list;
    private CommonAdapter<PurcahseDeatilBean.ProductAreaListBean.JiCaiDetailListBean> adapter;
    private View headerview;
    /**
     * Single-choice adapter for the payment styles; the selected row's position is what
     * handleAllCost reads from list_single.
     */
    private SingleOrMutilChooseAdapter<PurcahseDeatilBean.ApplyStyleListBean> single_adapter;
    private MyListView lv_purchase_single_choose;
    private ArrayList<PurcahseDeatilBean.ProductAreaListBean> list_select;
    private ArrayList<PurcahseDeatilBean.ApplyStyleListBean> list_single;
    private TextView tv_purchase_order_total_price;
    private TextView tv_purchase_order_total_weight_number;
    private TextView tv_purchase_next_step;
    private LinearLayout rl_bottom_purchase_detail;
    private View footer;
    private int position_select = 0;
    private PurcahseDeatilBean bean;
    private TextView tv_purchase_order_total_weight_number_footer;
    private TextView tv_purchase_order_total_money;
    private TextView tv_purchase_order_total_money_chinese;
    private TextView tv_purchase_order_server_up;
    /**
     * Totals are decimal strings so MathExtend can do the arithmetic without binary floating-point
     * rounding.
     */
    private String totalPrice = "0";
    private String totaWeight = "0";
    private int count = 0;
    private TextView tv_purchase_order_date_end_pay;
    private TextView tv_purchase_order_date_end_pay_money;
    private LinearLayout ll_purchase_order_date_end_pay;
    private LinearLayout ll_purchase_order_installment;
    private TextView tv_purchase_order_pay_now;
    /**
     * Captured once in init, so the payment due date counts from when the screen opened, not from
     * when a style is picked.
     */
    private long time = 0;
    /**
     * Formatted due date (yyyy-MM-dd) produced by handleAllCost and shown in the footer.
     */
    private String data = "";
    private String percent = "0";
    private int payStyle = 0;
    private String dayAddCost = "0";
    private int payDay = 0;
    private String quickPayMoney = "0";
    private String payRemain = "0";
    /**
     * Request body built once in init from the quantities as they arrive; later style changes
     * never rebuild it.
     */
    private String json = "";
    /**
     * Unit suffix stripped from tonnage strings such as "2吨" so they can be used as numbers.
     */
    private String unit = "吨";
    private int jicaiId;

    /**
     * Formats epoch milliseconds as yyyy-MM-dd in the device's default time zone; the CHINA locale
     * only affects formatting symbols.
     */
    public String longToDate(long time) {
        Date date = new Date(time);
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return sd.format(date);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run before initView and setView, because setView reads list and list_single
        // and init creates the loading dialog; initView must precede setView so the views it binds
        // exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        init();
        initView();
        setView();
    }

    private void init() {
        mDialog = mDialogManager.createLoadingDialog(mContext, "提交中...");
        time = System.currentTimeMillis();
        Intent intent = getIntent();
        list = new ArrayList<>();
        list_single = new ArrayList<>();
        // The order bean and the selected areas come from the launching screen as Serializable
        // extras.
        bean = (PurcahseDeatilBean) intent.getSerializableExtra("msg");
        list_select = (ArrayList) intent.getSerializableExtra("purchase_detail_shopcart");
        // A null or empty selection leaves list empty, so totals come out as zero and the JSON is
        // an empty array.
        if (AppUtils.listNotEmpty(list_select)) {
            for (int i = 0; i < list_select.size(); i++) {
                list.addAll(list_select.get(i).getJiCaiDetailList());
            }
        }
        json = createJson(list);
        // The first payment style supplies jicaiId, so the bean must carry at least one style or
        // get(0) throws.
        list_single = (ArrayList) bean.getApplyStyleList();
        jicaiId = list_single.get(0).getJiCaiId();
    }


    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_pruchase_desc_text = (TextView) findViewById(R.id.tv_pruchase_desc_text);
        iv_question = (ImageView) findViewById(R.id.iv_question);
        relative_layout_title = (RelativeLayout) findViewById(R.id.relative_layout_title);
        lv_purchase_order_detail = (ListView) findViewById(R.id.lv_purchase_order_detail);
        tv_purchase_order_total_price = (TextView) findViewById(R.id.tv_purchase_order_total_price);
        tv_purchase_order_total_weight_number = (TextView) findViewById(R.id.tv_purchase_order_total_weight_number);
        tv_purchase_next_step = (TextView) findViewById(R.id.tv_purchase_next_step);
        rl_bottom_purchase_detail = (LinearLayout) findViewById(R.id.rl_bottom_purchase_detail);
        iv_back.setOnClickListener(this);
        iv_question.setOnClickListener(this);
        tv_purchase_next_step.setOnClickListener(this);
        // Header holds the payment-style list and footer holds the totals and installment rows;
        // both are inflated without a parent so the ListView can host them.
        headerview = LayoutInflater.from(mContext).inflate(R.layout.view_purchase_order_detail_header, null);
        lv_purchase_single_choose = (MyListView) headerview.findViewById(R.id.lv_purchase_single_choose);
        footer = LayoutInflater.from(mContext).inflate(R.layout.view_purchase_order_detail_footer, null);
        tv_purchase_order_total_weight_number_footer = (TextView) footer.findViewById(R.id.tv_purchase_order_total_weight_number_footer);
        tv_purchase_order_total_money = (TextView) footer.findViewById(R.id.tv_purchase_order_total_money);
        tv_purchase_order_total_money_chinese = (TextView) footer.findViewById(R.id.tv_purchase_order_total_money_chinese);
        tv_purchase_order_server_up = (TextView) footer.findViewById(R.id.tv_purchase_order_server_up);
        tv_purchase_order_date_end_pay = (TextView) footer.findViewById(R.id.tv_purchase_order_date_end_pay);
        tv_purchase_order_date_end_pay_money = (TextView) footer.findViewById(R.id.tv_purchase_order_date_end_pay_money);
        ll_purchase_order_date_end_pay = (LinearLayout) footer.findViewById(R.id.ll_purchase_order_date_end_pay);
        ll_purchase_order_installment = (LinearLayout) footer.findViewById(R.id.ll_purchase_order_installment);
        tv_purchase_order_pay_now = (TextView) footer.findViewById(R.id.tv_purchase_order_pay_now);
        tv_purchase_next_step.setSelected(true);
        iv_question.setImageResource(R.drawable.icon_purchase_detial_question);
        iv_question.setVisibility(View.VISIBLE);
    }


    private void setView() {
        setupAapter();
        // Header and footer are attached before setAdapter, which older ListView versions require.
        lv_purchase_order_detail.addHeaderView(headerview);
        lv_purchase_order_detail.addFooterView(footer);
        lv_purchase_order_detail.setAdapter(adapter);
        adapter.addAllWithClear(list);
        lv_purchase_single_choose.setAdapter(single_adapter);
        single_adapter.addAllWithClear(list_single);
        // The first style is preselected and priced immediately, so totals are valid before any
        // tap.
        lv_purchase_single_choose.setItemChecked(0, true);
        handleAllCost(0);
        payStyle = list_single.get(0).getId();
        lv_purchase_single_choose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                lv_purchase_single_choose.setItemChecked(position, true);
                handleAllCost(position);
            }
        });
    }


    /**
     * Recomputes all money for the style at pos. Example: percentage 30, priceUnit 5, prePayDay 10
     * gives dayPay 50; an item priced 3000 with "2吨" gives price 3050 and adds 6100 to the total
     * and 2 to the weight; with that single item quickPayMoney is 6100 × 0.3 = 1830 and payRemain
     * 4270.
     */
    private void handleAllCost(int pos) {
        percent = "" + list_single.get(pos).getPercentage();
        dayAddCost = "" + list_single.get(pos).getPriceUnit();
        payDay = list_single.get(pos).getPrePayDay();
        payStyle = list_single.get(pos).getId();
        String scale = MathExtend.divide(percent, "100");
        String weight = "0";
        String price_total = "0";
        // Local count shadows the field and is copied to it after the loop.
        int count = 0;
        for (PurcahseDeatilBean.ProductAreaListBean.JiCaiDetailListBean item : list) {
            count++;
            String ton = ("" + item.getSellTonEdit()).replaceAll(unit, "");
            String dayPay = MathExtend.multiply(dayAddCost, "" + payDay);
            // The surcharge is stored on each item so the adapter's convert can show price plus
            // surcharge; notifyDataSetChanged below redraws the rows with it.
            item.setPrice_dayPay(dayPay);
            String price = MathExtend.add("" + item.getPrice(), dayPay);
            weight = MathExtend.add(ton, weight);
            price_total = MathExtend.add(MathExtend.multiply(ton, price), price_total);
        }
        adapter.notifyDataSetChanged();
        totaWeight = weight;
        totalPrice = price_total;
        this.count = count;
        // 24L makes the day-to-millisecond product long arithmetic, so large payDay values cannot
        // overflow int.
        data = longToDate(time + payDay * 24L * 3600 * 1000);
        quickPayMoney = MathExtend.multiply(totalPrice, scale);
        payRemain = MathExtend.subtract(totalPrice, quickPayMoney);
        reSetFooter(pos);
    }

    private void reSetFooter(int pos) {
        // Position 0 hides the installment and due-date rows; every other style shows them.
        if (pos == 0) {
            setFooterVisiable(View.GONE);
        } else {
            setFooterVisiable(View.VISIBLE);
        }
        tv_purchase_order_total_money.setText(MathExtend.getCurrencyInstance(totalPrice));
        // totalPrice must be a parseable number here; it is always a MathExtend result or the
        // initial "0".
        tv_purchase_order_total_money_chinese.setText(AppUtils.digitUppercase(Double.parseDouble(totalPrice)));
        // A zero prepayment period is labelled as full payment instead of "0天支付".
        if (payDay == 0) {
            tv_purchase_order_server_up.setText("全额支付");
        } else {
            tv_purchase_order_server_up.setText(String.format("%s天支付", payDay));
        }
        tv_purchase_order_date_end_pay.setText(String.format("%s前支付余款", data));
        tv_purchase_order_date_end_pay_money.setText(MathExtend.getCurrencyInstance(payRemain));
        tv_purchase_order_pay_now.setText(MathExtend.getCurrencyInstance(quickPayMoney));
        String totalPriceStr = String.format(getResources().getString(R.string.purchase_order_detail_total_money), MathExtend.getCurrencyInstance(totalPrice));
        tv_purchase_order_total_price.setText(totalPriceStr);
        tv_purchase_order_total_weight_number.setText(String.format("共: %s吨", totaWeight));
        tv_purchase_order_total_weight_number_footer.setText(String.format(getResources().getString(R.string.purchase_order_detail_total_number_weight), count, totaWeight));
    }

    private void setFooterVisiable(int visiable) {
        ll_purchase_order_installment.setVisibility(visiable);
        ll_purchase_order_date_end_pay.setVisibility(visiable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.iv_question:
                showPop(iv_question);
                break;
            case R.id.tv_purchase_next_step:
                // The fast-double-click guard keeps a quick second tap from posting the order
                // twice.
                if (!ButtonUtil.isFastDoubleClick(R.id.tv_purchase_next_step)) {
                    submitNet();
                }
                break;
        }
    }

    private void showPop(View view) {
        // Two help entries; the chosen position selects the index passed to PurchaseRuleActivity
        // and its title.
        final String[] titleArr = {"付款帮助", "限时抢购F&Q"};
        final ListBubblePopupWindow helpPop = new ListBubblePopupWindow(this.mContext, titleArr);
        helpPop.showByPercent(view, Gravity.BOTTOM, 80);
        helpPop.setOnPopClickListener(new ListBubblePopupWindow.OnPopClickListener() {
            @Override
            public void onClick(AdapterView<?> parent, View v, int position, String item, long id) {
                // Position 0 maps to index 84, any other position to 85.
                int i = position == 0 ? 84 : 85;
                Intent intent = new Intent(mContext, PurchaseRuleActivity.class);
                intent.putExtra("index", i);
                intent.putExtra("title", titleArr[position]);
                enterActivity(intent);
                helpPop.dismiss();
            }
        });
    }

    private void submitNet() {
        // Member id comes from shared preferences, defaulting to 0 when none is stored.
        int memberId = (int) SPUtils.get(mContext, "MemberId", 0);
        // The loading dialog shown here is closed in onSuccess for this action or in onError.
        mDialogManager.showDialog(mDialog);
        RequestData.getInstance().postPurchaseOrderInfo(mContext, jicaiId, memberId, payStyle, json, this);
    }

    /**
     * Builds a JSON array of {"Id", "Ton"} objects, one per item, with the unit suffix removed
     * from Ton; an empty list yields "[]".
     */
    private String createJson(ArrayList<PurcahseDeatilBean.ProductAreaListBean.JiCaiDetailListBean> list) {
        ArrayList<HashMap> list_ = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            HashMap<String, String> map = new HashMap<>();
            map.put("Id", "" + list.get(i).getId());
            map.put("Ton", list.get(i).getSellTonEdit().replaceAll(unit, ""));
            list_.add(map);
        }
        return new Gson().toJson(list_);
    }

    //设置各个ADapter
    private void setupAapter() {
        adapter = new CommonAdapter<PurcahseDeatilBean.ProductAreaListBean.JiCaiDetailListBean>(mContext, new ArrayList(), R.layout.item_purchase_order_detail) {
            @Override
            public void convert(ViewHolder helper, PurcahseDeatilBean.ProductAreaListBean.JiCaiDetailListBean item) {
                helper.setText(R.id.tv_purchase_detail_pop_sell, item.getSellTonEdit());
                helper.setText(R.id.tv_purchase_detail_pop_gg, "规格: " + item.getGg());
                helper.setText(R.id.tv_purchase_detail_pop_lv_cz, "材质: " + item.getCz());
                // Displayed unit price is the base price plus the per-item surcharge set by
                // handleAllCost.
                helper.setText(R.id.tv_purchase_detail_pop_lv_price, MathExtend.getCurrencyInstance(MathExtend.add("" + item.getPrice(), item.getPrice_dayPay())) + "(含税)");
                helper.setText(R.id.tv_purchase_detail_pop_lv_name, item.getPm());
            }
        };

        single_adapter = new SingleOrMutilChooseAdapter<PurcahseDeatilBean.ApplyStyleListBean>(mContext, new ArrayList(), new SingleView(mContext)) {
            @Override
            public void convert(SingleView view, PurcahseDeatilBean.ApplyStyleListBean item) {
                // A zero price unit renders as "----"; otherwise it is cast to int, so 12.7 shows
                // as 12.
                String s = item.getPriceUnit() == 0 ? "----" : "" + (int) item.getPriceUnit();
                String prePayDay = String.format("%s天支付", "" + item.getPrePayDay());
                if (item.getPrePayDay() == 0) {
                    prePayDay = "全额支付";
                }
                // Percentage is also truncated to int before "%" is appended.
                view.setTextQuick((int) (item.getPercentage()) + "%", s, prePayDay);
            }
        };
    }

    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        switch (method) {
            case POST_PURCHASE_ORDER_INFO:
                // Any result for this action closes the loading dialog first; a result that is
                // neither a success nor one of the two codes below shows nothing further.
                mDialogManager.closeDialog(mDialog);
                final PostPurchaseOrder orderBean = (PostPurchaseOrder) obj;
                // Success is detected by the server message containing "成功"; the new order id and
                // jicaiId are handed to ContractActivity.
                if (orderBean.getErr().contains("成功")) {
                    Intent intent = new Intent(mContext, ContractActivity.class);
                    intent.putExtra("orderId", orderBean.getOrderid());
                    intent.putExtra("jicaiId", jicaiId);
                    enterActivity(intent);
                } else if (orderBean.getOrderid() == -3) {
                    final NotifitonDialog confirmDialog = new NotifitonDialog(mContext);
                    confirmDialog.setTexthitString("所选商品库存量不足");
                    confirmDialog.setTexttitleString("是否返回上一页重新选择?");
                    confirmDialog.setListener(new NotifitonDialog.OnClickButtonListener() {
                        @Override
                        public void submit() {
                            // exitActivity runs before finish so the base class can apply its exit
                            // handling before the activity closes.
                            exitActivity();
                            finish();
                            confirmDialog.dismiss();
                        }

                        @Override
                        public void cancel() {
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.show();
                } else if (-1 == orderBean.getOrderid()) {
                    final NotifitonDialog confirmDialog = new NotifitonDialog(mContext);
                    confirmDialog.setTexthitString("您的企业认证信息未完善或审核未通过!");
                    confirmDialog.setTexttitleString("是否前往完善企业信息?");
                    confirmDialog.setListener(new NotifitonDialog.OnClickButtonListener() {
                        @Override
                        public void submit() {
                            Intent intent = new Intent(mContext, CompanyInfoActivity.class);
                            enterActivity(intent);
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

    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        // Every request failure shows the same network toast regardless of action or status code.
        ToastUtils.showShort(mContext, "网络异常,请检查网络!");
        mDialogManager.closeDialog(mDialog);
    }
}
