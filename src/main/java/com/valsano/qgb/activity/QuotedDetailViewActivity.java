/*
 * Shows one purchase or auction request and lets the current member submit a quote for its items.
 * onCreate reads the request id and display fields from the Intent, and getSteel fetches the
 * detail; the QUOTEDETAIL_v4_2 reply fills listMsg and mSteelOrderItem, and setupView builds the
 * item rows, badges, countdown, submit button, attachments and total from them. Each row's price
 * and product editors write back into mSteelOrderItem when they lose focus, and NowQuotePrice
 * later reads those rows to build and validate the request. isTimeOver, submitPos, index_pos and
 * priceHintStr are shared between the row builder, the button logic and the network callbacks, so
 * their order of assignment matters.
 */
package com.valsano.qgb.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.valsano.qgb.R;
import com.valsano.qgb.application.MyApplication;
import com.valsano.qgb.bean.CaiGouDetailBean;
import com.valsano.qgb.bean.ComparePriceBean;
import com.valsano.qgb.bean.ReturnMsg3;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.myview.ListViewDialog;
import com.valsano.qgb.myview.MoreWindow;
import com.valsano.qgb.myview.NotifitonDialog;
import com.valsano.qgb.utils.AppUtils;
import com.valsano.qgb.utils.ButtonUtil;
import com.valsano.qgb.utils.MediaManager;
import com.valsano.qgb.utils.NetTool;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class QuotedDetailViewActivity extends BaseActivity implements View.OnClickListener, RequestListener, View.OnLayoutChangeListener {
    private static final String TAG = "QuotedDetailViewActivity";
    /**
     * Flat lowest accepted unit price for every request type except 5; see checkPrice.
     */
    private static final int MIN_PRICE = 2000;
    /**
     * Row index of the price field that last gained or lost focus.
     */
    public int index_price;
    private LinearLayout listview;
    private LinearLayout list_image;
    private ImageView iv_time_end_stamp;
    private ImageView yuyin;
    private ImageView cgType;
    private TextView description;
    private TextView tv_time;
    private EditText et_message;
    private LinearLayout ll_remark;
    private EditText mDeliveryArea;
    private TextView tv_address;
    private TextView tv_where_goods;
    private Button mJieSuan;
    private Button xiaoxi;
    private TextView steel_address;
    private TextView receiptType;
    private TextView isTax;
    private TextView dealType;
    private TextView mTotal_price;
    private TextView tv_remark;
    /**
     * Detail returned by the server; null until the first QUOTEDETAIL_v4_2 reply, so any handler
     * that reads it needs that reply to have arrived.
     */
    private CaiGouDetailBean.ListMsg listMsg;
    public RelativeLayout mBottomLayout;
    private View mWholeLayout;
    private Context mContext;
    /**
     * Item rows of the request, shared with the editors (which store typed prices and products),
     * setTotals and NowQuotePrice.
     */
    private List<CaiGouDetailBean.msgListItem> mSteelOrderItem;
    private TextView phone;
    private int UserID;
    private int ID;
    private String CgId;
    /**
     * Set to 1 while a row editor has focus and back to 0 when it loses focus.
     */
    private int flag = 0;
    private TextView tv_report_count; //被举报
    private TextView tv_love_count; //好评率
    private Dialog dialog;
    /**
     * Minimum change in the root layout's bottom edge that onLayoutChange treats as the soft
     * keyboard opening or closing; set to a third of the screen height.
     */
    private int keyHeight = 0;
    private IWXAPI iwxapi;
    /**
     * Passed to NowQuotePrice when the submit button is clicked; comes from the "data" extra,
     * default 1.
     */
    private int data = 1;
    /**
     * True once quoting is closed; starts from the TimeLeft extra and is recomputed from the first
     * row's countdown in addGoodView.
     */
    private boolean isTimeOver = false;
    private Timer MsgTimer;
    private TimerTask ttMsgCountDown;
    private String Voice_AttachPath;
    /**
     * Seconds left on the countdown, decremented once per second by SecurityCountDown on the UI
     * thread.
     */
    private long seconds;
    private ArrayList<String> list_bigpic;
    private ImageView iv_back;
    //当前所点列表的position
    private int index_pos;
    // 0提交报价,1已报价,2重新报价,3已截止,4无报价机会
    private int submitPos;
    private TextView tv_pruchase_desc_text;
    private int CgType;
    private ImageView iv_question;
    private MoreWindow mMoreWindow;
    private String TimeLeft;
    private TextView desc_text;
    private LinearLayout call_phone;
    private String City;
    private String Description;
    private String Province;
    /**
     * Hint shown under a row's price; a field, so a value set for one row or by resetCount stays
     * until it is next assigned.
     */
    private String priceHintStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_quote_detail1);
        // The extras give the request id and enough display text to use before the server detail
        // arrives.
        if (getIntent() != null) {
            CgId = getIntent().getStringExtra("cgId");
            this.ID = getIntent().getIntExtra("ID", 0);
            this.UserID = getIntent().getIntExtra("UserID", 0);
            this.data = getIntent().getIntExtra("data", 1);
            Description = getIntent().getStringExtra("Description");
            Province = getIntent().getStringExtra("Province");
            City = getIntent().getStringExtra("City");
            TimeLeft = getIntent().getStringExtra("TimeLeft");
            CgType = getIntent().getIntExtra("CgType", 0);
            // The zero-countdown text marks the request as closed until addGoodView recomputes
            // isTimeOver from the loaded rows.
            isTimeOver = "00天00时00分".equals(TimeLeft);

        }
        // One loading dialog is built here and reused by every request this screen makes.
        dialog = createLoadingDialog(this, "加载中...");
        findViewById();
        getSteel();

        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
    }

    /**
     * Shows the loading dialog and requests the detail; the reply arrives in onSuccess under
     * QUOTEDETAIL_v4_2, or in onError.
     */
    private void getSteel() {
        mDialogManager.showDialog(dialog);
        RequestData.getInstance().GetQuotedDetail_v4_2( this, CgId, this);
    }

    @Override
    public void onPause() {
        // Stops any voice attachment still playing when the screen leaves the foreground.
        MediaManager.pause();
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void findViewById() {
        super.findViewById();
        listview = (LinearLayout) findViewById(R.id.listview);
        list_image = (LinearLayout) findViewById(R.id.list_image);
        iv_time_end_stamp = (ImageView) findViewById(R.id.iv_time_end_stamp);
        yuyin = (ImageView) findViewById(R.id.yuyin);
        cgType = (ImageView) findViewById(R.id.cgType);
        description = (TextView) findViewById(R.id.description);
        mJieSuan = (Button) findViewById(R.id.jiesuan);
        xiaoxi = (Button) findViewById(R.id.xiaoxi);
        mTotal_price = (TextView) findViewById(R.id.total_price);

        tv_time = (TextView) findViewById(R.id.tv_time);
        mDeliveryArea = (EditText) findViewById(R.id.deliveryArea);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_where_goods = (TextView) findViewById(R.id.tv_where_goods);
        steel_address = (TextView) findViewById(R.id.steel_address);
        receiptType = (TextView) findViewById(R.id.receiptType);
        isTax = (TextView) findViewById(R.id.isTax);
        dealType = (TextView) findViewById(R.id.dealType);
        ll_remark = (LinearLayout) findViewById(R.id.ll_remark);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        et_message = (EditText) findViewById(R.id.message);
        mBottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        mWholeLayout = findViewById(R.id.whole_layout);
        phone = (TextView) findViewById(R.id.phone);
        tv_report_count = (TextView) findViewById(R.id.tv_report_count);
        tv_love_count = (TextView) findViewById(R.id.tv_love_count);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        desc_text = (TextView) findViewById(R.id.tv_pruchase_desc_text);
        iv_question = (ImageView) findViewById(R.id.iv_question);
        iv_question.setVisibility(View.VISIBLE);
        // Labels are set from the CgType extra first and set again in setupView once the server
        // type is known.
        changeTpye();
        mJieSuan.setOnClickListener(this);
        xiaoxi.setOnClickListener(this);
        // Example: a 1920-pixel-high screen gives keyHeight 640, so only a bottom-edge change of
        // more than 640 pixels is treated as the keyboard.
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight(); //获取屏幕高度
        keyHeight = screenHeight / 3; //阀值设置为屏幕高度的1/3
        iv_back.setOnClickListener(this);
        iv_question.setOnClickListener(this);
    }

    /**
     * Type 5 is worded as an auction, so the two address labels swap meaning compared with every
     * other type.
     */
    private void changeTpye() {
        desc_text.setText(CgType == 5 ? "竞拍详情" : "求购详情");
        tv_address.setText(CgType == 5 ? "货源地址：" : "收货地址：");
        tv_where_goods.setText(CgType == 5 ? "收货地址：" : "发货地址：");
    }

    /**
     * Joins the priced rows into parallel comma-separated strings, checks each price against its
     * floor and the delivery area, then posts the quote; the reply comes back under
     * NowQuoted_v4_2.
     */
    private void NowQuotePrice(int type) {
        MobclickAgent.onEvent(QuotedDetailViewActivity.this, "Android_Submit_quotation");
        MobclickAgent.onEventBegin(QuotedDetailViewActivity.this, "Android_Submit_quotation");
        int cgId = listMsg.getCaigouId();
        int VersionCode = 418;
        String CgDetailIds = "";
        String Prices = "";
        String ProductAreas = "";
        // The delivery area is read straight from the field, not from any stored row value.
        String DeliveryArea = "" + mDeliveryArea.getText().toString().trim();
        String Remark = et_message.getText().toString().trim();
        if (TextUtils.isEmpty(Remark)) {
            Remark = "";
        }
        int memberId = (int) SPUtils.get(this, "MemberId", 0);
        int EpId = (int) SPUtils.get(this, "EpId", 0);
        int dex = 0;
        // Starts at the last focused price row but is replaced by the first priced row, which is
        // the row checked when only one price is entered.
        int priceIndex = index_price;
        // Rows without a price are skipped, so ids, prices and areas stay aligned; e.g. rows with
        // ids 11, 12, 13 and prices "3500", "", "3600" give CgDetailIds "11,13" and Prices
        // "3500,3600".
        for (int i = 0; i < mSteelOrderItem.size(); i++) {
            String area = mSteelOrderItem.get(i).getProduct();
            if (TextUtils.isEmpty(area)) {
                // An empty product becomes a single space so the row still takes a slot in
                // ProductAreas.
                area = " ";
            }
            // ASCII commas inside a product are turned into full-width commas so they can't be
            // read as the field separator.
            area = area.replace(",", "，");
            if (!TextUtils.isEmpty(mSteelOrderItem.get(i).getPrice())) {
                if (dex == 0) {
                    priceIndex = i;
                    CgDetailIds = mSteelOrderItem.get(i).getCaigouDetailId() + "";
                    Prices = mSteelOrderItem.get(i).getPrice() + "";
                    Log.e("=====", "NowQuotePrice: " + Prices);
                    ProductAreas = area;
                    dex = 1;
                } else {
                    CgDetailIds = CgDetailIds + "," + mSteelOrderItem.get(i).getCaigouDetailId();
                    Prices = Prices + "," + mSteelOrderItem.get(i).getPrice();
                    ProductAreas = ProductAreas + "," + area;
                }
            }
        }
        // A price below its floor shows a dialog from checkPrice and stops here before anything is
        // sent.
        if (TextUtils.isEmpty(Prices)) {
            ToastUtils.showShort(QuotedDetailViewActivity.this, "价格不能为空");
            return;
        } else {
            // Every priced row is checked against its own row's floor.
            if (Prices.contains(",")) {
                for (int i = 0; i < mSteelOrderItem.size(); i++) {
                    String rowPrice = mSteelOrderItem.get(i).getPrice();
                    if (!TextUtils.isEmpty(rowPrice) && checkPrice(rowPrice, i)) {
                        return;
                    }
                }
            } else {
                if (checkPrice(Prices, priceIndex)) {
                    return;
                }
            }
        }
        // An empty delivery area only shows a toast; the loading dialog is opened only on the send
        // path.
        if (TextUtils.isEmpty(DeliveryArea)) {
            if (CgType == 5) {
                ToastUtils.showShort(QuotedDetailViewActivity.this, "收货地不能为空");

            } else {
                ToastUtils.showShort(QuotedDetailViewActivity.this, "货物所在地不能为空");
            }
        } else {
            mDialogManager.showDialog(dialog);
            // When the application has no location, the fixed coordinates below are sent instead.
            Location location = MyApplication.getInstance().getLocation();
            double xAxis = 34.7421631729361;
            if (location != null) {
                xAxis = location.getLatitude();
            }
            double yAxis = 113.8033767590359;
            if (location != null) {
                yAxis = location.getLongitude();
            }
            RequestData.getInstance().PostNow_Quote_v4_2( QuotedDetailViewActivity.this,
                    cgId,
                    CgDetailIds,
                    Prices,
                    ProductAreas,
                    memberId,
                    EpId,
                    DeliveryArea,
                    Remark,
                    xAxis,
                    yAxis,
                    0,
                    VersionCode,
                    0,
                    this);
        }

    }

    /**
     * Returns true, after showing a dialog, when the price is below the floor. For type 5 the
     * floor is the highest bid plus the gradient, or the start price plus the gradient while
     * nobody has bid; e.g. start 100, gradient 10, no bids gives 110, so 105 is rejected, and a
     * highest bid of 120 raises it to 130.
     */
    private boolean checkPrice(String Prices, int index) {
        if (TextUtils.isEmpty(Prices)) {
            // An empty price is checked as 0, so it fails every positive floor.
            Prices = "0";
        }
        double minPrice = mSteelOrderItem.get(index).getMinPrice();
        double currentHeightPrice = mSteelOrderItem.get(index).getCurrentHignPrice();
        double priceGradient = listMsg.getPriceGradient();
        double reference_price;
        if (currentHeightPrice == 0) {
            reference_price = minPrice + priceGradient;
        } else {
            reference_price = currentHeightPrice + priceGradient;
        }
        // Every type other than 5 ignores the computed value and uses the flat floor MIN_PRICE, so
        // 1999 is rejected and 2000 passes.
        reference_price = 5 == (listMsg.getCgType()) ? reference_price : MIN_PRICE;

        // The message names whichever floor was used for type 5, and is generic for every other
        // type.
        String msg = 5 == (listMsg.getCgType()) ? (currentHeightPrice == 0 ? "价格需大于起拍价与报价梯度之和" : "价格需大于最高价与报价梯度之和") : "输入的价格不合理";
        if (Double.parseDouble(Prices) < reference_price) {
            showPriceNotOkDialog(msg);
            return true;
        }
        return false;
    }

    /**
     * Every handled action except AddCaigouUser closes the shared loading dialog.
     */
    @Override
    public void onSuccess(RequestData.Action method, Object result) {
        ReturnMsg3 msg3;
        switch (method) {
            case COMPARE_PRICE:
                if (result != null) {
                    ComparePriceBean msg = (ComparePriceBean ) result;

                    List<ComparePriceBean.MsgListBean> msgList = msg.getMsgList();
                    // The count and hint of the row whose compare link was clicked are updated
                    // before the dialog opens.
                    resetCount(msgList);
                    if (!AppUtils.listNotEmpty(msgList)) {
                        msgList = new ArrayList<>();
                    }
                    ListViewDialog dialog = new ListViewDialog(mContext, msgList, CgType);
                    dialog.show();
                }
                mDialogManager.closeDialog(dialog);
                break;
            case QUOTEDETAIL_v4_2:
                if (result != null) {
                    CaiGouDetailBean caigouDetail = (CaiGouDetailBean) result;
                    listMsg = caigouDetail.getMsg();
                    mSteelOrderItem = listMsg.getMsgList();
                    setupView();
                }
                mDialogManager.closeDialog(dialog);
                break;
            case NowQuoted_v4_2: //提交报价
                if (result != null) {
                    msg3 = (ReturnMsg3) result;
                    if (msg3.isResult()) {
                        MobclickAgent.onEventEnd(this, "Android_Submit_quotation");

                        ToastUtils.showShort(QuotedDetailViewActivity.this, "报价成功");
                        // An auction stays on screen and reloads so the new highest price and
                        // button state show; every other type moves to the member's quote list and
                        // closes this screen.
                        if (CgType == 5) {
                            getSteel();
                        } else {
                            Intent myRobUserIntent = new Intent(QuotedDetailViewActivity.this, MyRobUserActivity.class);
                            startActivity(myRobUserIntent);
                            finish();
                        }
                    } else {
                        MobclickAgent.onEventEnd(this, "Android_Submit_quotation");

                        ToastUtils.showShort(QuotedDetailViewActivity.this, msg3.getMsg() + "");
                    }
                }
                mDialogManager.closeDialog(dialog);
                break;

            // This screen closes after this reply whether the quote was accepted or not.
            case AddITPBaoJia:
                if (result != null) {
                    msg3 = (ReturnMsg3) result;
                    if (msg3.isResult()) {
                        MobclickAgent.onEventEnd(this, "Android_Submit_quotation");
                        ToastUtils.showShort(QuotedDetailViewActivity.this, "报价成功");
                    } else {
                        MobclickAgent.onEventEnd(this, "Android_Submit_quotation");
                        ToastUtils.showShort(QuotedDetailViewActivity.this, msg3.getMsg() + "");
                    }
                }
                mDialogManager.closeDialog(dialog);
                finish();
                break;
            // Records the chat contact with the server; success is only logged, and the loading
            // dialog is left as it is.
            case AddCaigouUser:
                if (result != null) {
                    ReturnMsg3 msg = (ReturnMsg3) result;
                    if (msg.isResult()) {
                        Log.d("AddCaigouUser", "-发送成功-");
                    }
                }
                break;
        }
    }

    /**
     * Updates the row at index_pos from the comparison list, treating a missing list as empty; for
     * type 5 the first entry's price is shown as the highest price.
     */
    private void resetCount(List<ComparePriceBean.MsgListBean> data) {
        if (!AppUtils.listNotEmpty(data)) {
            data = new ArrayList<>();
        }
        // Assumes index_pos refers to an existing child of listview, as set by the compare-link
        // click in addGoodView.
        TextView tv_count = (TextView) listview.getChildAt(index_pos).findViewById(R.id.baojia_Count);
        tv_count.setText(Html.fromHtml(String.format(
                getResources().getString(R.string.quote_count),
                data.size())));
        if (data.size() != 0) {
            TextView tv_price_max = (TextView) listview.getChildAt(index_pos).findViewById(R.id.tv_price_max);
            if (listMsg.getCgType() == 5) {
                priceHintStr = "最高价: " + data.get(0).getPrice() + "元, 报价梯度: " + listMsg.getPriceGradient() + "元";
            }
            // For types other than 5 the hint is whatever priceHintStr last held.
            tv_price_max.setText(priceHintStr);
        }
    }

    /**
     * addGoodView recomputes isTimeOver before setViews reads it through getSubmitPos, so
     * reordering these calls changes which value decides the submit button state.
     */
    private void setupView() {
        iv_question.setImageResource(R.drawable.ic_mine_share);
        // The server type replaces the value from the Intent, and the labels are set again to
        // match it.
        CgType = listMsg.getCgType();
        changeTpye();
        addGoodView();
        setViews();
        addImageView();
        setTotals();
    }

    @Override
    public void onError(RequestData.Action method, Object datas) {
        // Dismisses the loading dialog directly, for any failed action.
        dialog.dismiss();
        ToastUtils.showShort(QuotedDetailViewActivity.this, "网络异常，请检查网络");
    }


    /**
     * Fills the header, contact, countdown, submit button and option texts from listMsg; needs
     * addGoodView to have set isTimeOver first.
     */
    public void setViews() {
        switch (listMsg.getCgType()) {
            case 1://普通
                cgType.setVisibility(View.GONE);
                break;
            case 2://紧急
                cgType.setVisibility(View.VISIBLE);
                cgType.setBackgroundResource(R.mipmap.jinji);
                break;
            case 3://招标
                cgType.setVisibility(View.VISIBLE);
                cgType.setBackgroundResource(R.mipmap.zhaobiao);
                break;
            case 4://ITP
                cgType.setVisibility(View.VISIBLE);
                cgType.setBackgroundResource(R.mipmap.itp1);
                break;
            case 5://竞拍
                cgType.setVisibility(View.VISIBLE);
                cgType.setBackgroundResource(R.mipmap.jingpai);
                break;
            default:
                cgType.setVisibility(View.GONE);
                break;
        }
        this.tv_report_count.setText(String.format(Locale.CHINA, "被举报:%d次", listMsg.getReportNum()));
        this.tv_love_count.setText(String.format(Locale.CHINA, "好评率:%s", listMsg.getRate()));
        description.setText("" + (listMsg.getDescription()));
        if (listMsg.isHasSupplement() && !TextUtils.isEmpty(listMsg.getRemark())) {
            ll_remark.setVisibility(View.VISIBLE);
            tv_remark.setText("" + (listMsg.getRemark()));
        } else {
            ll_remark.setVisibility(View.GONE);
        }

        String province = listMsg.getProvince();
        String city = listMsg.getCity();
        String address;
        if (TextUtils.isEmpty(province)) {
            address = "" + ((TextUtils.isEmpty(city)) ? "未提供" : city);
        } else {
            // Example: province "P" and city "C" give "P-C"; province only gives "P"; neither
            // gives "未提供".
            address = province + ((TextUtils.isEmpty(city)) ? "" : ("-" + city));
        }
        steel_address.setText(address);
        String mobile = listMsg.getContact();
        phone.setText(mobile);


        // An empty TimeLeft on the first row hides the countdown and leaves the submit button as
        // it was.
        if (AppUtils.listNotEmpty(listMsg.getMsgList()) && TextUtils.isEmpty(listMsg.getMsgList().get(0).getTimeLeft())) {
            tv_time.setText("已截止");
            tv_time.setVisibility(View.GONE);

        } else {
            if (getMsgVisiable()) {
                tv_time.setText("已截止");
                xiaoxi.setVisibility(View.GONE);
            } else {
                String timeUniversal = "0";
                if (AppUtils.listNotEmpty(listMsg.getMsgList()) && listMsg.getMsgList().get(0).getTimeUniversal() != null) {
                    timeUniversal = listMsg.getMsgList().get(0).getTimeUniversal();
                }
                // The countdown starts from the first row's remaining seconds, or 0 when that
                // value is missing.
                seconds = Long.parseLong(timeUniversal);
                if (MsgTimer == null) {
                    MsgTimer = new Timer();
                }
                // A task from an earlier load is cancelled before the new one starts, so a reload
                // does not make the countdown fall twice per second.
                if (ttMsgCountDown != null) {
                    ttMsgCountDown.cancel();
                }
                ttMsgCountDown = new SecurityCountDown();
                // Runs at once and then every second on the timer's thread; SecurityCountDown
                // moves each tick onto the UI thread.
                MsgTimer.scheduleAtFixedRate(ttMsgCountDown, 0, 1000);
                xiaoxi.setVisibility(View.VISIBLE);
            }
            String[] submitTextArr = new String[5];
            submitTextArr[0] = "提交报价";
            submitTextArr[1] = "已报价";
            submitTextArr[2] = "重新报价";
            submitTextArr[3] = "已截止";
            submitTextArr[4] = "无报价机会";

            int repeateOffer = listMsg.getIsRepeatOffer();
            //是否可以催回 true无机会,false有机会
            boolean isCheHui = listMsg.isCheHuiCount();
            getSubmitPos(repeateOffer, isCheHui);
            // submitPos indexes the array above, so it has to stay within 0..4.
            mJieSuan.setText(submitTextArr[submitPos]);
            // Closed, already quoted and no-chance states share the grey background; only the
            // closed state enables the button here.
            if (submitPos == 3 || submitPos == 1 || submitPos == 4) {//已截止或者已报价按钮灰色
                if (submitPos == 3) {
                    mJieSuan.setEnabled(true);
                }
                setColorWithShapeBackGround(mJieSuan, mContext.getResources().getColor(R.color.gary_edit));


            }
            if (submitPos == 2) {//重新报价按钮
                setColorWithShapeBackGround(mJieSuan, mContext.getResources().getColor(R.color.colorPrimary2));

            }
            if (submitPos == 0) {//橙色背景提交报价按钮
                setColorWithShapeBackGround(mJieSuan, mContext.getResources().getColor(R.color.oragnge));
            }
        }
        String[] receiptTypeArr = new String[]{"增值税发票", "普通发票", "无需发票"};
        // The server codes index these arrays directly: receipt type 0..2, deal type 0..1, tax
        // 0..1; any other value throws ArrayIndexOutOfBoundsException.
        this.receiptType.setText(receiptTypeArr[this.listMsg.getReceiptType()]);
        String[] dealTypeArr = new String[]{"其他方式交易", "中钢宝担保交易"};
        this.dealType.setText(dealTypeArr[this.listMsg.getDealType()]);
        String[] isTaxArr = new String[]{"不需含税报价", "需含税报价"};
        this.isTax.setText(isTaxArr[this.listMsg.getIsTax()]);
    }

    /**
     * Picks the button state; e.g. an open type-1 request with chances left, an undealt row and
     * IsRepeatOffer 0 gives 1 ("已报价"), and IsRepeatOffer 1 gives 0. For type 5 the same inputs
     * give 2 and 0, and the withdrawal flag is ignored.
     */
    private void getSubmitPos(int repeateOffer, boolean isCheHui) {
        if (isTimeOver) {
            submitPos = 3;
            iv_time_end_stamp.setVisibility(View.VISIBLE);
        } else {
            iv_time_end_stamp.setVisibility(View.GONE);
            if (CgType == 5) {//竞拍类型单独处理
                if (isHaveChanceByAdopt(listMsg)) {
                    submitPos = (repeateOffer == 0) ? 2 : 0;
                } else {
                    submitPos = 4;
                }
            } else if (isCheHui) {//无报价机会
                submitPos = 4;
            } else {//isCheHui==false有报价机会
                if (isHaveChanceByAdopt(listMsg)) {
                    submitPos = (repeateOffer == 0) ? 1 : 0;
                } else {//采纳判断
                    submitPos = 4;
                }
            }
        }
    }

    /**
     * True as soon as one row has DealBjId 0; an empty item list gives false.
     */
    private boolean isHaveChanceByAdopt(CaiGouDetailBean.ListMsg listMsg) {

        boolean isOffer=false;
        for (CaiGouDetailBean.msgListItem bean : listMsg.getMsgList()) {
            if (bean.getDealBjId() == 0) {//存在未成交的单元
                isOffer = true;
                break;

            } else {
                isOffer=false;
            }
        }
        return isOffer;

    }

    private boolean getMsgVisiable() {
        return isTimeOver;
    }

    /**
     * The view's background must be a GradientDrawable or the cast throws ClassCastException; the
     * drawable is recoloured in place.
     */
    void setColorWithShapeBackGround(View view, int color) {
        GradientDrawable myGrad = (GradientDrawable) view.getBackground();
        myGrad.setColor(color);
    }

    /**
     * Stops the countdown; the timer is dropped so setViews builds a new one on the next load.
     */
    private void resetGetSecurityButton() {
        if (ttMsgCountDown != null) {
            ttMsgCountDown.cancel();
        }
        if (MsgTimer != null) {
            MsgTimer.cancel();
            MsgTimer = null;
        }
    }

    /**
     * One countdown tick; the UI thread work keeps seconds and tv_time on the main thread.
     */
    private class SecurityCountDown extends TimerTask {
        @Override
        public void run() {
            //UI thread
            QuotedDetailViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Example: with seconds at 2 the ticks show 2 and 1 before the countdown stops
                    // and shows "已截止".
                    if (seconds < 1L) {
                        resetGetSecurityButton();
                        tv_time.setText("已截止");
                        return;
                    }
                    // Post-decrement shows the current value and then counts down by one.
                    tv_time.setText(AppUtils.formatSeconds(seconds--) + "截止");
                }
            });
        }
    }

    /**
     * Rebuilds one row per item. isTimeOver is recomputed here from the first row's countdown,
     * with a missing value, zero or less meaning closed. An empty list leaves the old rows in place.
     */
    private void addGoodView() {
        if (AppUtils.listNotEmpty(listMsg.getMsgList())){
            String timeUniversal = listMsg.getMsgList().get(0).getTimeUniversal();
            isTimeOver = timeUniversal == null || Long.parseLong(timeUniversal) <= 0;
        }
        // An empty item list keeps the previous rows instead of clearing them.
        if (mSteelOrderItem.size() != 0) {
            listview.removeAllViews();
        }
        for (int j = 0; j < this.mSteelOrderItem.size(); j++) {
            // A final copy of the loop index, captured by the click and focus listeners.
            final  int index=j;
            View view = LayoutInflater.from(this).inflate(R.layout.item_qutoe_detail1, null);
            final EditText steelPrice = (EditText) view.findViewById(R.id.et_baojia);
            final EditText steelPruduct = (EditText) view.findViewById(R.id.et_product);
            TextView mSteelName = (TextView) view.findViewById(R.id.buyer_order_name);
            TextView ton = (TextView) view.findViewById(R.id.buyer_xuqiu);
            final TextView steel_product = (TextView) view.findViewById(R.id.steel_product);
            final TextView baojia_Count = (TextView) view.findViewById(R.id.baojia_Count);
            TextView unit = (TextView) view.findViewById(R.id.uint);
            final TextView tv_compare_price = (TextView) view.findViewById(R.id.tv_compare_price);
            final TextView tv_price_max = (TextView) view.findViewById(R.id.tv_price_max);
            final RelativeLayout rl_jingpai = (RelativeLayout) view.findViewById(R.id.rl_jingpai);
            final LinearLayout ll_item_lv = (LinearLayout) view.findViewById(R.id.ll_item_lv);
            final LinearLayout ll_et_baojia = (LinearLayout) view.findViewById(R.id.ll_et_baojia);
            final LinearLayout ll_et_product = (LinearLayout) view.findViewById(R.id.ll_et_product);
            final LinearLayout ll_et_product_all = (LinearLayout) view.findViewById(R.id.ll_et_product_all);
            final ImageView view1 = (ImageView) view.findViewById(R.id.distance_icon);
            // A row can take input only when the request allows it and the row has not been dealt.
            boolean editAble=(getEditAble(index)&&mSteelOrderItem.get(j).getDealBjId()==0);
            if (editAble){//可报价情况
                ll_item_lv.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }else {
                ll_item_lv.setBackgroundColor(mContext.getResources().getColor(R.color.activity_bg));
                setEditTextNotEdit((EditText)view.findViewById(R.id.et_baojia));
                setEditTextNotEdit((EditText)view.findViewById(R.id.et_product));
            }
            // The compare link appears only when the row has quotes and its IsOffer is not 0.
            boolean show_campare_price=(mSteelOrderItem.get(j).getBaojiaCount() == 0||mSteelOrderItem.get(j).getIsOffer()==0);
            int visiable =show_campare_price?View.GONE:View.VISIBLE;
            // The product/manufacturer editor is hidden for auctions.
            int visiable_cg_jp=listMsg.getCgType()==5?View.GONE:View.VISIBLE;
            ll_et_product_all.setVisibility(visiable_cg_jp);
            steelPrice.setHint("请输入价格");
            if (listMsg.getCgType()==5){
                tv_compare_price.setVisibility(visiable);
                // The hint uses the start price while nobody has bid, and the current highest
                // price after that.
                priceHintStr = mSteelOrderItem.get(j).getBaojiaCount()==0? "起拍价: " + mSteelOrderItem.get(j).getMinPrice() + "元 \n" +
                        "报价梯度: " + listMsg.getPriceGradient()+"元": "最高价: " + mSteelOrderItem.get(j).getCurrentHignPrice() + "元 \n" +
                        "报价梯度: " + listMsg.getPriceGradient()+"元";
            }else {
                rl_jingpai.setVisibility(visiable);
                tv_price_max.setVisibility(View.GONE);
            }

            tv_price_max.setText(priceHintStr);
            tv_compare_price.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ButtonUtil.isFastDoubleClick()) {
                        // Remembers the row so resetCount updates it when the comparison reply
                        // arrives.
                        index_pos =index;
                        showCompareDialog(mSteelOrderItem.get(index).getCaigouDetailId());
                    }

                }
            });

            mSteelName.setText(mSteelOrderItem.get(j).getPm() + "-" + mSteelOrderItem.get(j).getCz() + "-"
                    + mSteelOrderItem.get(j).getGg());
            String numberHint = listMsg.getCgType()==5?"库存量：":"采购量：";
            ton.setText(numberHint + mSteelOrderItem.get(j).getTon() + mSteelOrderItem.get(j).getUnit());
            String productHint = listMsg.getCgType()==5?"产地/厂家：":"钢厂要求：";
            steel_product.setText(productHint + mSteelOrderItem.get(j).getProductArea());
            unit.setText("元/"+mSteelOrderItem.get(j).getUnit());
            // A dealt row shows "已成交" in place of its quote count.
            if (mSteelOrderItem.get(j).getDealBjId()>0) {
                baojia_Count.setText(Html.fromHtml(String.format(
                        getResources().getString(R.string.quote_response),
                        "已成交")));

            }else {
                baojia_Count.setText(Html.fromHtml(String.format(
                        getResources().getString(R.string.quote_count),
                        mSteelOrderItem.get(j).getBaojiaCount())));

            }
            // A null price or product is shown as an empty field.
            String steelPriceStr = mSteelOrderItem.get(j).getPrice() == null ? "" : mSteelOrderItem.get(j).getPrice();
            String productText = mSteelOrderItem.get(j).getProduct() == null ? "" : mSteelOrderItem.get(j).getProduct();
            steelPrice.setText(steelPriceStr);
            steelPruduct.setText(productText);
            listview.addView(view);
            // Flag 1 marks the price editor and 0 the product editor; the listeners are attached
            // after the stored text is set.
            setmPriceListener(steelPrice, index, 1);
            setmPriceListener(steelPruduct,index,0);
        }
    }

    /**
     * The field stays enabled and clickable but cannot take focus and has no key listener, so it
     * shows its text without accepting typing.
     */
    private void setEditTextNotEdit( final EditText et){
        et.setEnabled(true);
        et.setClickable(true);
        et.setFocusable(false);
        et.setFocusableInTouchMode(false);
        et.setCursorVisible(false);
        et.setKeyListener(null);

    }
    /**
     * Checks in order: closed always blocks editing, an auction always allows it, a withdrawn
     * request blocks it, and otherwise the row is editable only when its IsOffer is 0.
     */
    private boolean getEditAble(int index){
        boolean pos=false;
        if (isTimeOver) {//截止时无法编辑
            pos = false;
        }else if(CgType==5){
            pos=true;
        }else if(listMsg.isCheHuiCount()){
            pos=false;
        } else {//有机会情况下,根据isOffer
            pos=(listMsg.getMsgList().get(index).getIsOffer() == 0);
        }
        return pos;
    }

    /**
     * Opens the loading dialog and asks for other quotes on one item; the reply is handled under
     * COMPARE_PRICE.
     */
    private void showCompareDialog(int caigouDetailId){

        mDialogManager.showDialog(dialog);
       int memberId = (int) SPUtils.get(this, "MemberId", 0);
        RequestData.getInstance().getComparePrice(this,CgType,caigouDetailId,memberId,this);
    }

    private void addImageView() {
        // Attachments are split on commas, or on semicolons when there is no comma; with an empty
        // path the previous images stay.
        if (!TextUtils.isEmpty(listMsg.getAttachPath())) {
            list_image.removeAllViews();
            String[] sp;
            if (listMsg.getAttachPath().contains(",")) {
                sp = listMsg.getAttachPath().split(",");
            } else {
                sp = listMsg.getAttachPath().split(";");
            }
            if (sp.length != 0) {
                list_bigpic = new ArrayList<String>();
                for (String aSp : sp) {
                    // At most three images are kept, chosen by file extension.
                    if ((aSp.contains(".jpg") || aSp.contains(".png") || aSp.contains(".jpeg") || aSp.contains(".gif")) && list_bigpic.size() < 3) {
                        list_bigpic.add(aSp);
                    } else if (aSp.contains(".mp3") && Voice_AttachPath == null) {
                        Voice_AttachPath = aSp;
                    }
                }

                for (int j = 0; j < this.list_bigpic.size(); j++) {
                    View view = LayoutInflater.from(this).inflate(R.layout.item_image_detail, null);
                    ImageView tupian = (ImageView) view.findViewById(R.id.tupian);
                    final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
                    //使用图片
                    ImageLoader.getInstance().displayImage(list_bigpic.get(j), tupian, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                            progressBar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                    tupian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(QuotedDetailViewActivity.this, ImageDetails.class);
                            // Every thumbnail opens the viewer at the first image.
                            intent.putExtra("position", 0);
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("bigpic", list_bigpic);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
                        }
                    });
                    list_image.addView(view);
                }
                yuyin.setVisibility(TextUtils.isEmpty(Voice_AttachPath) ? View.GONE : View.VISIBLE);
                yuyin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetTool.checkNet(mContext)) {
                            // The icon shows the playing state until the completion callback puts
                            // it back.
                            yuyin.setBackgroundResource(R.drawable.sound_down);
                            Log.d("Voice_AttachPath", Voice_AttachPath);
                            MediaManager.playSound(mContext, Voice_AttachPath,
                                    new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            yuyin.setBackgroundResource(R.drawable.sound_l);
                                        }
                                    });
                        } else {
                            Toast.makeText(mContext, "请检查网络！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }


    /**
     * Sums price × quantity over all rows, counting an empty price as 0, e.g. 3500×2 + 3600×1.5 =
     * 12400 shown as "12400.00". Non-numeric price text counts as 0.
     */
    private void setTotals() {
        double mTotalPrice = 0.00;
        for (int i = 0; i < this.mSteelOrderItem.size(); i++) {
            String prince = mSteelOrderItem.get(i).getPrice();
            if (TextUtils.isEmpty(prince)) {
                prince = "0";
            }
            try {
                mTotalPrice += Double.valueOf(prince) * mSteelOrderItem.get(i).getTon();
            } catch (NumberFormatException e) {
                // An unparsable value counts as 0.
            }
        }
        // The pattern always shows two decimal places, e.g. 12400 becomes "12400.00".
        DecimalFormat df = new DecimalFormat("0.00");
        this.mTotal_price.setText(Html.fromHtml(getString(R.string.shopping_car_total, df.format(mTotalPrice))));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Starts watching the root layout so keyboard open and close can be detected.
        mWholeLayout.addOnLayoutChangeListener(this);
    }

    @Override
    public void onDestroy() {
        MediaManager.stop();
        super.onDestroy();
        mDialogManager.closeDialog(dialog);
        // Stopping the countdown here keeps the timer from posting UI updates after the screen is
        // gone.
        if (ttMsgCountDown != null) {
            ttMsgCountDown.cancel();
            ttMsgCountDown = null;
        }
        if (MsgTimer != null) {
            MsgTimer.cancel();
            MsgTimer = null;
        }
    }

    @Override
    public void onBackPressed() {
        MediaManager.stop();
        super.onBackPressed();
    }

    @Override
    public Dialog createLoadingDialog(Context context, String msg) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.get_data_progressbar, null);// 得到加载view
        TextView tipTextView = (TextView) v.findViewById(R.id.tip_tv);// 提示文字
        tipTextView.setText(msg);
        Dialog loadingDialog = new Dialog(context, R.style.MyDialogStyle);
        // Cancelable, so the back key can dismiss the loading dialog while a request is in flight.
        loadingDialog.setCancelable(true);
        loadingDialog.setContentView(v);
        return loadingDialog;
    }

    /**
     * The flag parameter shadows the field of the same name, which is why the field is reached
     * through QuotedDetailViewActivity.this.
     */
    protected void setmPriceListener(final EditText editText, final int index, final int flag) {
        final String etStr = editText.getText().toString();
        if (TextUtils.isEmpty(etStr)) {
        }
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // On focus gain only the price editor records its row in index_price.
                if (hasFocus) {
                    if (flag == 1) {
                        index_price = index;
                    }
                    QuotedDetailViewActivity.this.flag = 1;
                } else {

                    // On leaving a price field the text is stored in the row and checked; a low
                    // price shows the dialog but is still kept, and the total is recomputed.
                    if (1 == flag) {
                        Log.d("CREATE_CAI_GOU_ORDER", "" + flag);
                        index_price = index;
                        if (TextUtils.isEmpty(editText.getText().toString())) {
                            mSteelOrderItem.get(index).setPrice("");
                        } else {
                            mSteelOrderItem.get(index).setPrice(editText.getText().toString());
                            checkPrice(editText.getText().toString(), index);
                        }
                        setTotals();
                    } else {
                        Log.d("CREATE_CAI_GOU_ORDER", "" + flag);
                        // Product field: the text is stored in the row; an empty field clears the
                        // stored product.
                        if (TextUtils.isEmpty(editText.getText().toString())) {
                            editText.setText("");
                            mSteelOrderItem.get(index).setProduct("");
                        } else {
                            mSteelOrderItem.get(index).setProduct(editText.getText().toString());
                        }
                    }
                    QuotedDetailViewActivity.this.flag = 0;
                }
            }
        });
    }

    /**
     * Hides the bottom bar while the given field has focus and shows it again when focus leaves.
     */
    protected void setListener(EditText editText) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                QuotedDetailViewActivity.this.flag = hasFocus ? 1 : 0;
                int visibility = hasFocus ? View.GONE : View.VISIBLE;
                mBottomLayout.setVisibility(visibility);
            }

        });
    }

    /**
     * 清除所有EditText焦点
     */
    private void clearEditTextFocus() {
        // Clearing focus fires each row's focus listener, which commits the typed price and
        // product into mSteelOrderItem.
        int eCellCount = listview.getChildCount();
        for (int i = 0; i < eCellCount; i++) {
            // Assumes every child of listview was inflated by addGoodView and holds both editors.
            final EditText et_baojia = (EditText) listview.getChildAt(i).findViewById(R.id.et_baojia);
            final EditText et_product = (EditText) listview.getChildAt(i).findViewById(R.id.et_product);
            et_baojia.clearFocus();
            et_product.clearFocus();
            Log.d("CREATE_CAI_GOU_ORDER", "" + et_baojia.isFocusable());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: //返回
                finish();
                break;
            case R.id.iv_question: //问号
               showMoreWindow(iv_question);
                break;
            case R.id.jiesuan: //提交报价,重新报价
                // An already quoted request offers to open the member's quote detail; 0 and 2
                // submit, and 3 and 4 do nothing.
                if (submitPos == 1) {
                    showGoToMyOfferDetailActivityDialog(listMsg.getCaigouId());
                } else if (submitPos == 0 || submitPos == 2) {
                    NowQuotePrice(data);
                }
                break;
            case R.id.xiaoxi:
                int memberId = (int) SPUtils.get(this, "MemberId", 0);
                // The contact is recorded and the chat opens without waiting for the reply.
                RequestData.getInstance().AddCaigouUser( QuotedDetailViewActivity.this, memberId, listMsg.getUserId(), CgId, this);
                Intent chatIntent = new Intent(QuotedDetailViewActivity.this, ECChatActivity.class);
                chatIntent.putExtra("userId", "" + listMsg.getUserId());
                chatIntent.putExtra("username", listMsg.getFullName());// 聊天窗体的标题
                chatIntent.putExtra("chatType", EMMessage.ChatType.Chat);
                chatIntent.putExtra("flags", "1");
                chatIntent.putExtra("Description", listMsg.getDescription());
                chatIntent.putExtra("CgType",CgType);
                chatIntent.putExtra("cgId",CgId);
                chatIntent.putExtra("Province",listMsg.getProvince());
                chatIntent.putExtra("City",listMsg.getCity());
                chatIntent.putExtra("TimeLeft",listMsg.getTimeLeft());


                startActivity(chatIntent);
                break;

        }
    }
    private void showMoreWindow(View view) {
        // One popup is created and reused, with its share settings refreshed on every open.
        mMoreWindow = mMoreWindow == null ? new MoreWindow(this) : mMoreWindow;
        mMoreWindow.setShareConfig(listMsg.getDescription(), "抢钢宝", "http://www.app.example/Download/DownloadPage");
        mMoreWindow.setWechattype(1);
        mMoreWindow.setTitle("" + listMsg.getDescription());
        mMoreWindow.setCgId(CgId);
        String memberId = "" + SPUtils.get(this, "MemberId", 0);
        mMoreWindow.setMemberId(CgId, memberId, "1", "1");
        mMoreWindow.showMoreWindow(view);
    }


    /**
     * Asks before leaving; confirming opens the quote detail with the request id and flag "1".
     */
    private void showGoToMyOfferDetailActivityDialog(final int caigouId) {
        final NotifitonDialog confirmDialog = new NotifitonDialog(mContext);
        confirmDialog.setTexthitString("您已报价,是否前往我的报价单!");
        confirmDialog.setListener(new NotifitonDialog.OnClickButtonListener() {
            @Override
            public void submit() {
                Intent mIntent = new Intent(mContext, MyOfferDetailActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putInt("CgId", caigouId);
                mBundle.putString("flag", "1");
                mIntent.putExtras(mBundle);
                mContext.startActivity(mIntent);
                confirmDialog.dismiss();

            }

            @Override
            public void cancel() {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();

    }

    /**
     * A notice with one button that only closes it.
     */
    private void showPriceNotOkDialog(String msg) {
        final NotifitonDialog confirmDialog = new NotifitonDialog(mContext);
        confirmDialog.setTexthitString("提示");
        confirmDialog.setTexttitleString(msg);
        confirmDialog.setCnacelVisiable(View.GONE);
        confirmDialog.setsubmitStr("知道了");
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

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {//代表键盘弹出
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {//代表键盘收起
            clearEditTextFocus();
            et_message.clearFocus();
            mDeliveryArea.clearFocus();
            setTotals();
        }
    }


}
