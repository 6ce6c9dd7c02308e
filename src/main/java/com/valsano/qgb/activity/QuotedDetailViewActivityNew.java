/*
 * Shows one request loaded from the server by the Intent's cgId and lets the user quote prices on
 * its items. onCreate reads the extras, builds the loading dialog, binds views and calls getSteel.
 * The reply arrives in onSuccess as QUOTEDETAIL_v4_2, which stores msg, listMsg and
 * mSteelOrderItem and calls setupView to build the item rows, the quote list, images, countdown
 * and total. The submit button runs NowQuotePrice, which validates each price with checkPrice and
 * posts comma-joined ids, prices and origins, whose result also returns through onSuccess. The
 * shared fields isSingle, submitPos and isTimeOver decide which inputs are read and what the
 * button does, and a Timer drives the countdown until onDestroy cancels it.
 */
package com.valsano.qgb.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.valsano.qgb.adapter.AdapterOfBaojia;
import com.valsano.qgb.adapter.ViewpagerAdapterOfGoods;
import com.valsano.qgb.application.MyApplication;
import com.valsano.qgb.bean.CaiGouDetailBean;
import com.valsano.qgb.bean.ComparePriceBean;
import com.valsano.qgb.bean.ReturnMsg3;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.myview.ListViewDialog;
import com.valsano.qgb.myview.MoreWindow;
import com.valsano.qgb.myview.NotifitonDialog;
import com.valsano.qgb.myview.view.CustViewpager;
import com.valsano.qgb.myview.view.NoScrollListview;
import com.valsano.qgb.utils.AppUtils;
import com.valsano.qgb.utils.ButtonUtil;
import com.valsano.qgb.utils.DialogUtilsOfQuoteDetail;
import com.valsano.qgb.utils.MediaManager;
import com.valsano.qgb.utils.NetTool;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtil;
import com.valsano.qgb.utils.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own click listener for the back, share, submit and chat buttons, as the
 * RequestListener for every server call it makes, and as the root layout's change listener, which
 * detects the soft keyboard closing.
 */
public class QuotedDetailViewActivityNew extends BaseActivity implements View.OnClickListener, RequestListener, View.OnLayoutChangeListener {

    private static final String TAG = "QuotedDetailViewActivity";
    /**
     * Floor used by checkPrice for every CgType other than 5: a price of 1999.5 is rejected and
     * 2000 is accepted.
     */
    private static final int MIN_PRICE = 2000;
    private Context mContext;
    private LinearLayout listview, list_image, ll_remark;
    private NoScrollListview listview_2;
    public RelativeLayout mBottomLayout;

    private CaiGouDetailBean msg;
    private ArrayList<String> list_bigpic;
    private EditText mDeliveryArea, et_message;
    private CustViewpager vp_goods;
    private ImageView tupian, iv_back, iv_question, iv_time_end_stamp;
    private ImageView yuyin, cgType;
    private String CgId, Voice_AttachPath;
    private LinearLayout call_phone;
    private Button mJieSuan, xiaoxi;
    private TextView mTotal_price, tv_time, tv_remark;
    private String TimeLeft;
    private TextView tv_address, tv_where_goods, steel_address, tv_goods_num, tv_report_count, tv_love_count, desc_text;
    private TextView phone, description;
    private TextView receiptType, isTax, dealType, message_num;
    private View layout_vp_goods, layout_multi, layout_voice;
    private List<View> goodsImages;
    /**
     * Row index of the item whose price comparison was last requested; resetCount writes the fresh
     * quote count into the row at this position of listview.
     */
    private int index_pos;
    /**
     * Row index of the price field that last gained or lost focus, set by the focus listener from
     * setmPriceListener.
     */
    public int index_price;
    private View mWholeLayout;
    private Timer MsgTimer;
    private TimerTask ttMsgCountDown;
    private int flag = 0;
    /**
     * A third of the screen height in pixels, e.g. 640 on a 1920-pixel screen; onLayoutChange
     * treats a jump of the root's bottom edge larger than this as the keyboard opening or closing.
     */
    private int keyHeight = 0;
    /**
     * data keeps 1 when the Intent has no "data" extra and is handed to NowQuotePrice from the
     * submit click.
     */
    private int ID, UserID, data = 1;
    private String Description, Province, City;
    /**
     * Remaining time in seconds, seeded in setViews from the first item's TimeUniversal and
     * decremented once per tick by SecurityCountDown.
     */
    private long seconds;
    private CaiGouDetailBean.ListMsg listMsg;
    public int CgType;
    /**
     * Index into the five submit labels built in setViews (submit, already quoted, quote again,
     * closed, no chance); onClick submits only for 0 or 2 and offers the my-offer dialog for 1.
     */
    private int submitPos;
    private List<CaiGouDetailBean.msgListItem> mSteelOrderItem;
    /**
     * Starts from the Intent's TimeLeft extra and is recomputed from server data in addGoodView
     * before anything reads it for the button or row state.
     */
    private boolean isTimeOver = false;
    public Dialog dialog;
    AdapterOfBaojia adapterOfBaojia;

    EditText steelPrice, steelPruduct;
    /**
     * true reads prices and origins from adapterOfBaojia's list for every item; false reads the
     * shared steelPrice and steelPruduct fields for each checked row of listview_2.
     */
    private boolean isSingle=true;
    DialogUtilsOfQuoteDetail dialogUtilsOfQuoteDetail;
    private IWXAPI iwxapi;//微信分享
    private MoreWindow mMoreWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_quoted_detail_view_new);
        // Every extra falls back to its default when missing: 0 for the ids and CgType, 1 for
        // data, null for the strings.
        if (getIntent() != null) {
            CgId = getIntent().getStringExtra("cgId");
            ID = getIntent().getIntExtra("ID", 0);
            UserID = getIntent().getIntExtra("UserID", 0);
            data = getIntent().getIntExtra("data", 1);
            Description = getIntent().getStringExtra("Description");
            Province = getIntent().getStringExtra("Province");
            City = getIntent().getStringExtra("City");
            TimeLeft=getIntent().getStringExtra("TimeLeft");
            CgType = getIntent().getIntExtra("CgType", 0);
            // Only an exact match with the all-zero time text counts as over; a null TimeLeft
            // leaves isTimeOver false.
            isTimeOver = "00天00时00分".equals(TimeLeft);
        }
        // The dialog must exist before getSteel runs, because getSteel shows it at once.
        dialog = createLoadingDialog(this, "加载中...");
        findViewById();
        getSteel();
        // Creates the WeChat API handle for this activity without signature checking.
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false); //初始化微信api
    }

    //获取订单
    private void getSteel() {
        // The loading dialog stays up until onSuccess closes it in the QUOTEDETAIL_v4_2 branch or
        // onError dismisses it; the same call is repeated after a successful CgType 5 quote to
        // reload the figures.
        mDialogManager.showDialog(dialog);
        RequestData.getInstance().GetQuotedDetail_v4_2(this, CgId, this);
    }

    @Override
    public void onPause() {
        // Pauses any voice attachment started from the yuyin button before the activity leaves the
        // foreground.
        MediaManager.pause();
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void findViewById() {
        super.findViewById();
        listview = (LinearLayout) findViewById(R.id.listview);
        list_image = (LinearLayout) findViewById(R.id.list_image);
        goodsImages = new ArrayList<>();
        vp_goods = (CustViewpager) findViewById(R.id.vp_goods);
        iv_time_end_stamp = (ImageView) findViewById(R.id.iv_time_end_stamp);
        yuyin = (ImageView) findViewById(R.id.yuyin);
        layout_voice = findViewById(R.id.layout_voice);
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
        tv_goods_num = (TextView) findViewById(R.id.tv_goods_num);
        receiptType = (TextView) findViewById(R.id.receiptType);
        isTax = (TextView) findViewById(R.id.isTax);
        layout_vp_goods = findViewById(R.id.layout_vp_goods);
        dealType = (TextView) findViewById(R.id.dealType);
        ll_remark = (LinearLayout) findViewById(R.id.ll_remark);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        //长度计数功能
        et_message = (EditText) findViewById(R.id.message);
        message_num = (TextView) findViewById(R.id.message_num);
        // Counts typed characters against 50; the counter only updates while the text is 50
        // characters or fewer, so longer text leaves the last shown value.
        et_message.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                if (et_message.getText().toString().length() <= 50)
                    message_num.setText(et_message.getText().length() + "/50");
            }
        });
        mBottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        mWholeLayout = findViewById(R.id.whole_layout);
        layout_multi = findViewById(R.id.layout_multi);
        phone = (TextView) findViewById(R.id.phone);
        tv_report_count = (TextView) findViewById(R.id.tv_report_count);
        tv_love_count = (TextView) findViewById(R.id.tv_love_count);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        desc_text = (TextView) findViewById(R.id.tv_pruchase_desc_text);
        iv_question = (ImageView) findViewById(R.id.iv_question);
        iv_question.setVisibility(View.VISIBLE);
        // At this point CgType is still the Intent's value; setupView calls changeTpye again once
        // the server's CgType is known.
        changeTpye();
        mJieSuan.setOnClickListener(this);
        xiaoxi.setOnClickListener(this);
        // getHeight on the default display gives the height in pixels, from which keyHeight is
        // derived.
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        keyHeight = screenHeight / 3;
        iv_back.setOnClickListener(this);
        iv_question.setOnClickListener(this);
    }

    /**
     * CgType 5 uses a different detail title and swaps the two address labels, so the top address
     * becomes the goods' source and the second one the receiving address.
     */
    private void changeTpye() {
        desc_text.setText(CgType == 5 ? "竞拍详情" : "求购详情");
        tv_address.setText(CgType == 5 ? "货源地址：": "收货地址：");
        tv_where_goods.setText(CgType == 5 ? "收货地址：": "发货地址：");
    }

    /**
     * Builds three parallel comma-joined strings, one entry per quoted item in the same order;
     * items 11 and 12 priced 3000 and 3100 with origins "A" and "" give "11,12", "3000,3100" and
     * "A, ".
     */
    private void NowQuotePrice(int data) {
        MobclickAgent.onEvent(this, "Android_Submit_quotation");
        MobclickAgent.onEventBegin(this, "Android_Submit_quotation");
        // The version code 418 is fixed here and sent with every quote.
        int cgId = listMsg.getCaigouId(),VersionCode=418;
        String CgDetailIds = "", Prices = "", ProductAreas = "";
        // dex stays 0 until the first accepted item, so that entry is written without a leading
        // comma and later ones are appended after one.
        int dex = 0;
        String DeliveryArea = "" + mDeliveryArea.getText().toString().trim();
        String Remark = et_message.getText().toString().trim();
        int isMultipleQuote ;
        if (TextUtils.isEmpty(Remark))
            Remark = "";
        // Member and enterprise ids come from SPUtils and default to 0 when not stored.
        int memberId = (int) SPUtils.get(this, "MemberId", 0);
        int EpId = (int) SPUtils.get(this, "EpId", 0);

        if(isSingle){
            isMultipleQuote=0;
            // Single mode reads the adapter's copy of each item at the same index i, so the
            // adapter list must be at least as long as mSteelOrderItem.
            for (int i = 0; i < mSteelOrderItem.size(); i++) {
                String area=adapterOfBaojia.getmSteelOrderItem2().get(i).getProduct();
                // An empty origin becomes one space so the slot keeps its position, and ASCII
                // commas turn into full-width ones so they cannot split the joined string on the
                // server.
                if (TextUtils.isEmpty(area))
                    area=" ";
                area = area.replace(",", "，");
                // Items with an empty price are left out of all three strings.
                if (!TextUtils.isEmpty(adapterOfBaojia.getmSteelOrderItem2().get(i).getPrice())) {
                    // The first rejected price aborts the whole submission; checkPrice has already
                    // shown the warning dialog.
                    if (checkPrice(adapterOfBaojia.getmSteelOrderItem2().get(i).getPrice(), i)) {
                        return;
                    }
                    if (dex == 0) {
                        CgDetailIds=mSteelOrderItem.get(i).getCaigouDetailId()+"";
                        Prices = adapterOfBaojia.getmSteelOrderItem2().get(i).getPrice() + "";
                        ProductAreas = area;
                        dex = 1;
                    } else {
                        CgDetailIds = CgDetailIds + "," + mSteelOrderItem.get(i).getCaigouDetailId();
                        Prices = Prices + "," + adapterOfBaojia.getmSteelOrderItem2().get(i).getPrice();
                        ProductAreas = ProductAreas + "," + area;
                    }

                    Log.e("=====选中", "数据111: " + adapterOfBaojia.getmSteelOrderItem2().get(i).getProduct() + "      getPrice:" + adapterOfBaojia.getmSteelOrderItem2().get(i).getPrice());
                }
            }
        }else {
            isMultipleQuote=1;
            // Multi mode walks the visible child rows of listview_2 and uses each child's position
            // i as the item index into mSteelOrderItem.
            for (int i = 0; i < listview_2.getChildCount(); i++) {
                if (listview_2.getChildAt(i) instanceof ViewGroup) {
                    //获取每个子Item
                    for (int k = 0; k < ((ViewGroup) listview_2.getChildAt(i)).getChildCount(); k++) {
                        if (((ViewGroup) listview_2.getChildAt(i)).getChildAt(k) instanceof CheckBox) {
                            // Price and origin come from the single shared steelPrice and
                            // steelPruduct fields, so every checked row is quoted with the same
                            // values.
                            String area = "" + steelPruduct.getText().toString();
                            if (TextUtils.isEmpty(area))
                                area = " ";
                            area = area.replace(",", "，");
                            if (((CheckBox) ((ViewGroup) listview_2.getChildAt(i)).getChildAt(k)).isChecked()) {
                                if (TextUtils.isEmpty(steelPrice.getText().toString())) {
                                    ToastUtil.show(this, "请输入价格");
                                    return;
                                } else {
                                    if (checkPrice(steelPrice.getText().toString(), i)) {
                                        return;
                                    }
                                    if (dex == 0) {
                                        Prices = "" + steelPrice.getText().toString();
                                        ProductAreas = area;
                                        CgDetailIds = mSteelOrderItem.get(i).getCaigouDetailId() + "";
                                        dex = 1;
                                    } else {
                                        Prices = Prices + "," + steelPrice.getText().toString();
                                        ProductAreas = ProductAreas + "," + area;
                                        CgDetailIds = CgDetailIds + "," + mSteelOrderItem.get(i).getCaigouDetailId();
                                    }
                                }
                            }
                        }
                    }
                    Log.e("=====选中", "数据000: " + ";     cgId:" + cgId + ";     CgDetailIds:" + CgDetailIds + ";      Prices？？？？？？？？？？:" + Prices + ";      ProductAreas:" + ProductAreas + ";      memberId:" + memberId + ";      EpId:" + EpId);
                }
            }
            // Even when rows were collected, the adapter must report a selection or the quote is
            // not sent.
            if (!adapterOfBaojia.isHaveSelected()){
                ToastUtils.showShort(this, "请先选择求购条目");
                return;
            }
        }
        // Nothing is sent when no item produced a price, e.g. when every single-mode price field
        // is empty.
        if (TextUtils.isEmpty(Prices)) {
            if (Prices.equals(""))
                ToastUtils.showShort(this, "价格不能为空");
            return;
        }

        String[] arrPrice = null;
        if (Prices.contains(",")) {
            arrPrice=Prices.split(",");
        }
        // The delivery area is required; the toast text depends on whether CgType is 5.
        if (TextUtils.isEmpty(DeliveryArea)) {
            if (CgType == 5)
                ToastUtils.showShort(this, "收货地不能为空");
            else
                ToastUtils.showShort(this, "请输入发货地址");
            return;
        }

        // The loading dialog is shown only after every check passed, so each early return above
        // leaves no dialog open.
        mDialogManager.showDialog(dialog);

        // Without a known location, fixed fallback coordinates are sent in its place.
        Location location = MyApplication.getInstance().getLocation();
        //定位失败时使用默认经纬度
        double xAxis = location != null ? location.getLatitude() : 34.7421631729361,
                yAxis = location != null ? location.getLongitude() : 113.8033767590359;
        RequestData.getInstance().PostNow_Quote_v4_2(this, cgId, CgDetailIds, Prices, ProductAreas,
                memberId, EpId, DeliveryArea, Remark, xAxis, yAxis, 0,VersionCode,isMultipleQuote, this);
    }

    /**
     * Packs the three joined strings into an array in the order ids, prices, origins without
     * altering them; the index argument plays no part.
     */
    private String[] setPriceForQuote(String cgDetailIds, String prices, String productAreas, int i) {
        String tempDetailIds = cgDetailIds;
        String tempPrice = prices;
        String tempProductAreas = productAreas;

        String[] strArr = new String[3];
        strArr[0] = tempDetailIds;
        strArr[1] = tempPrice;
        strArr[2] = tempProductAreas;
        return strArr;
    }

    /**
     * Returns true when the price is rejected, after showing the matching hint; an empty price is
     * treated as "0", which falls below any positive reference.
     */
    private boolean checkPrice(String price, int i) {
        if (TextUtils.isEmpty(price))
            price = "0";
        double minPrice = mSteelOrderItem.get(i).getMinPrice();
        double currentHeightPrice = mSteelOrderItem.get(i).getCurrentHignPrice();
        double priceGradient = listMsg.getPriceGradient();
        boolean rejected =false;
        // For CgType 5 the bar is the current highest price plus the gradient, or the start price
        // plus the gradient while nobody has quoted; start 3000, gradient 50 and highest 0 give
        // 3050.
        double reference_price = currentHeightPrice == 0 ? minPrice + priceGradient : currentHeightPrice + priceGradient;
        // Every other CgType uses the fixed floor MIN_PRICE, whatever the item's own prices are.
        if (listMsg.getCgType() != 5) reference_price =MIN_PRICE;
        String hint = "";
        if (listMsg.getCgType() == 5)
            hint = currentHeightPrice == 0 ? "价格需大于起拍价与报价梯度之和" : "价格需大于最高价与报价梯度之和";
        else
            hint = "输入的价格不合理";
        // Only a strictly lower price is rejected: with a reference of 3050, 3049.99 fails and
        // 3050 passes.
        if (Double.parseDouble(price) < reference_price) {
            showPriceNotOkDialog(hint);
            rejected = true;
        } else {
            Log.e("=====选中", "数据222: " + "      getPrice:" + price + ";          reference_price:"+reference_price);
        }
        return rejected;
    }

    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        // Each branch casts obj to the bean type returned for that request action.
        switch (method) {
            // resetCount updates the row at index_pos first, then a list dialog shows the entries,
            // or an empty list when the server returned none.
            case COMPARE_PRICE:
                if (obj != null) {
                    ComparePriceBean msg = (ComparePriceBean) obj;
                    List<ComparePriceBean.MsgListBean> msgList = msg.getMsgList();
                    resetCount(msgList);
                    List<ComparePriceBean.MsgListBean> datas = msgList;
                    if (!AppUtils.listNotEmpty(msgList)) {
                        datas = new ArrayList<>();
                    }
                    ListViewDialog dialog = new ListViewDialog(mContext, datas, CgType);
                    dialog.show();
                }
                // The ListViewDialog local is scoped to the if block, so this closes the
                // activity's loading dialog field.
                mDialogManager.closeDialog(dialog);
                break;
            case QUOTEDETAIL_v4_2:
                if (obj != null) {
                    // The three fields are replaced before setupView rebuilds every section from
                    // them.
                    msg = (CaiGouDetailBean) obj;
                    listMsg = msg.getMsg();
                    mSteelOrderItem = listMsg.getMsgList();
                    setupView();//初始化数据
                }
                mDialogManager.closeDialog(dialog);
                break;

            // On success, CgType 5 reloads the detail so the counts and highest price refresh,
            // while other types open MyRobUserActivity and close this screen; the analytics event
            // ends either way.
            case NowQuoted_v4_2:     //提交报价结果
                if (obj != null) {
                    ReturnMsg3 msg = (ReturnMsg3) obj;
                    if (msg.isResult()) {
                        MobclickAgent.onEventEnd(this, "Android_Submit_quotation");
                        ToastUtils.showShort(this, "报价成功");
                        if (CgType == 5) {
                            getSteel();
                        } else {
                            Intent myRobUserIntent = new Intent(this, MyRobUserActivity.class);
                            startActivity(myRobUserIntent);
                            finish();
                        }
                    } else {
                        MobclickAgent.onEventEnd(this, "Android_Submit_quotation");
                        ToastUtils.showShort(this, "" + msg.getMsg());
                    }
                }
                mDialogManager.closeDialog(dialog);
                break;
            // This branch closes the screen whether or not the result succeeded.
            case AddITPBaoJia:
                if (obj != null) {
                    ReturnMsg3 msg = (ReturnMsg3) obj;
                    if (msg.isResult()) {
                        MobclickAgent.onEventEnd(this, "Android_Submit_quotation");
                        ToastUtils.showShort(this, "报价成功");
                    } else {
                        MobclickAgent.onEventEnd(this, "Android_Submit_quotation");
                        ToastUtils.showShort(this, "" + msg.getMsg());
                    }
                }
                mDialogManager.closeDialog(dialog);
                finish();
                break;
            // Only logs; no loading dialog was shown for this request, so none is closed.
            case AddCaigouUser:
                if (obj != null) {
                    ReturnMsg3 addMsg = (ReturnMsg3) obj;
                    if (addMsg.isResult()) {
                        Log.d("AddCaigouUser", "-发送成功-");
                    }
                }
                break;
        }
    }

    /**
     * A null or empty list counts as zero quotes.
     */
    private void resetCount(List<ComparePriceBean.MsgListBean> msgList) {
        if (!AppUtils.listNotEmpty(msgList)) {
            msgList = new ArrayList<>();
        }
        //重设报价人数
        TextView tv_count = (TextView) listview.getChildAt(index_pos).findViewById(R.id.baojia_Count);
        tv_count.setText(Html.fromHtml(String.format(getResources().getString(R.string.quote_count), msgList.size())));
        // The hint is rebuilt only when the list has entries, taking the first entry's price as
        // the highest for CgType 5.
        if (msgList.size() != 0) {
            //重设最高价
            TextView tv_price_max = (TextView) listview.getChildAt(index_pos).findViewById(R.id.tv_price_max);
            if (listMsg.getCgType() == 5)
                priceHintStr = "最高价: " + msgList.get(0).getPrice() + "元, 报价梯度: " + listMsg.getPriceGradient() + "元";
            tv_price_max.setText(priceHintStr);
        }
    }

    /**
     * Shared by addGoodView and resetCount; after addGoodView it holds the hint of the last row
     * built.
     */
    private String priceHintStr;

    private void setupView() {//初始化数据
        iv_question.setImageResource(R.drawable.ic_mine_share);
        // Both are looked up on the whole activity layout; addGoodView writes each item's price
        // and origin into them and multi mode reads them in NowQuotePrice.
        steelPrice = (EditText) findViewById(R.id.et_baojia);
        steelPruduct = (EditText) findViewById(R.id.et_product);
        // The server's CgType replaces the value taken from the Intent, so labels and rules follow
        // the server.
        CgType = listMsg.getCgType();
        changeTpye();
        // addGoodView recomputes isTimeOver from the server time before setViews reads it, so the
        // submit state and row editability both follow the server.
        addGoodView();//数据信息部分
        setViews();
        // setTotals runs after addGoodView2 because it reads the new adapter's item list.
        addGoodView2();
        addImageView();
        setTotals();
    }

    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        // Dismisses the dialog directly rather than through mDialogManager; every failed request
        // shows the same network toast.
        dialog.dismiss();//点击失败dialog消失
        ToastUtils.showShort(this, "网络异常，请检查网络");
    }

    public void setViews() {//初始化界面部分
        // Picks the badge image for the type; type 1 and any unknown value hide it.
        switch (listMsg.getCgType()) {
            case 1:
                cgType.setVisibility(View.GONE);
                break;
            case 2:
                cgType.setVisibility(View.VISIBLE);
                cgType.setBackgroundResource(R.mipmap.jinji);//这里改成设置背景色，不影响其他的位置
                break;
            case 3:
                cgType.setVisibility(View.VISIBLE);
                cgType.setBackgroundResource(R.mipmap.zhaobiao);//这里改成设置背景色，不影响其他的位置
                break;
            case 4:
                cgType.setVisibility(View.VISIBLE);
                cgType.setBackgroundResource(R.mipmap.itp1);//这里改成设置背景色，不影响其他的位置
                break;
            case 5:
                cgType.setVisibility(View.VISIBLE);
                cgType.setBackgroundResource(R.mipmap.jingpai);//这里改成设置背景色，不影响其他的位置
                break;
            default:
                cgType.setVisibility(View.GONE);
                break;
        }
        tv_report_count.setText(String.format(Locale.CHINA, "被举报:%d次", listMsg.getReportNum()));
        tv_love_count.setText(String.format(Locale.CHINA, "好评率:%s", listMsg.getRate()));
        description.setText("" + listMsg.getDescription());

        //增加备注是否显示
        if(listMsg.isHasSupplement()&&!TextUtils.isEmpty(listMsg.getRemark())){
            ll_remark.setVisibility(View.VISIBLE);
            tv_remark.setText(""+listMsg.getRemark());
        }else{
            ll_remark.setVisibility(View.GONE);
        }

        String Province = listMsg.getProvince();
        String City = listMsg.getCity();
        String address = "";
        // Both parts give "Province-City", only one part gives that part alone, and neither gives
        // the not-provided text.
        if (TextUtils.isEmpty(Province))
            address = "" + (TextUtils.isEmpty(City) ? "未提供" : City);
        else
            address = Province + (TextUtils.isEmpty(City) ? "" : "-" + City);
        steel_address.setText(address);
        String mobile = listMsg.getContact();
        phone.setText(mobile);
        // When the first item has an empty TimeLeft, the time label is hidden and both the
        // countdown and the submit-button setup are skipped, so the button keeps its layout text.
        if ((AppUtils.listNotEmpty(listMsg.getMsgList()))&&TextUtils.isEmpty(listMsg.getMsgList().get(0).getTimeLeft())){
            tv_time.setText("已截止");
            tv_time.setVisibility(View.GONE);
        }else {
        if (getMsgVisiable()) {
            tv_time.setText("已截止");
            xiaoxi.setVisibility(View.GONE);
        } else {
            String timeMS = "0";
            if (AppUtils.listNotEmpty(listMsg.getMsgList())) {
                if (listMsg.getMsgList().get(0).getTimeUniversal() != null)
                    timeMS = listMsg.getMsgList().get(0).getTimeUniversal();
            }
            // A missing TimeUniversal leaves "0", so seconds is 0 and the first tick shows the
            // closed text and stops the timer.
            seconds = Long.parseLong(timeMS);

            // The Timer is reused while alive, and any earlier task is cancelled so a reload after
            // a quote never runs two countdowns at once.
            if (MsgTimer == null) MsgTimer = new Timer();
            if (ttMsgCountDown != null) ttMsgCountDown.cancel();
            ttMsgCountDown = new SecurityCountDown();
            // Starts ticking immediately and repeats every 1000 ms.
            MsgTimer.scheduleAtFixedRate(ttMsgCountDown, 0, 1000);
            xiaoxi.setVisibility(View.VISIBLE);
        }
        String[] submitTextArr = new String[]{"提交报价", "已报价", "重新报价", "已截止" ,"无报价机会"};
        int repeateOffer = listMsg.getIsRepeatOffer();
        boolean isCheHuiCount = listMsg.isCheHuiCount();
        getSubmitPos(repeateOffer,isCheHuiCount);
        mJieSuan.setText(submitTextArr[submitPos]);
        // Closed, already-quoted and no-chance states are drawn grey; setEnabled(true) is only
        // called for closed, and onClick itself does nothing for states 3 and 4.
        if (submitPos == 3 || submitPos == 1 || submitPos == 4) {
            if(submitPos == 3)  mJieSuan.setEnabled(true);
            // Recolours the button's existing shape background instead of replacing it, keeping
            // its corners and stroke.
            setColorWithShapeBackGround(mJieSuan, mContext.getResources().getColor(R.color.gary_edit));
        }
        if (submitPos == 2){
            setColorWithShapeBackGround(mJieSuan, mContext.getResources().getColor(R.color.colorPrimary2));
        }
        if (submitPos == 0){
            setColorWithShapeBackGround(mJieSuan, mContext.getResources().getColor(R.color.oragnge));
        }
        }
        // The server codes index these arrays directly: receiptType 0 to 2, dealType 0 to 1 and
        // isTax 0 to 1.
        String[] receiptTypeNames = {"增值税发票", "普通发票", "无需发票"};
        receiptType.setText(receiptTypeNames[listMsg.getReceiptType()]);
        String[] dealTypeNames = {"其他方式交易", "中钢宝担保交易"};
        dealType.setText(dealTypeNames[listMsg.getDealType()]);

        String[] isTaxNames = {"不需含税报价", "需含税报价"};
        isTax.setText(isTaxNames[listMsg.getIsTax()]);
    }

    /**
     * Over means 3; CgType 5 gives 2 without a repeat offer or 0 with one; other types give 4 when
     * the withdrawal flag is set, otherwise 1 without a repeat offer or 0 with one, and any type
     * gives 4 when every item already has a deal.
     */
    private void getSubmitPos(int repeateOffer,boolean isCheHuiCount) {
        // The stamp image is shown only in the closed state.
        if (isTimeOver) {
            submitPos = 3;
            iv_time_end_stamp.setVisibility(View.VISIBLE);
        }
        else {
            iv_time_end_stamp.setVisibility(View.GONE);
            if (CgType == 5){
                if (isHaveChanceByAdopt(listMsg))
                    submitPos = repeateOffer == 0 ? 2 : 0;
                else
                    submitPos = 4;
            }else {
                if(isCheHuiCount)
                    submitPos =4;
                else {
                    if (isHaveChanceByAdopt(listMsg))
                        submitPos = repeateOffer == 0 ? 1 : 0;
                    else
                        submitPos = 4;
                }
            }
        }
    }

    /**
     * Returns true as soon as one item has DealBjId 0; an empty item list returns false.
     */
    private boolean isHaveChanceByAdopt(CaiGouDetailBean.ListMsg listMsg) {
        //只要有一条没有被采购商采纳，就还有报价机会
        boolean isHave = false;
        List<CaiGouDetailBean.msgListItem> msgList = listMsg.getMsgList();
        for (CaiGouDetailBean.msgListItem bean : msgList) {
            if (bean.getDealBjId() == 0) {
                isHave = true;
                break;
            }
        }
        return isHave;
    }

    private boolean getMsgVisiable() {
        return isTimeOver;
    }

    /**
     * The view's background must be a GradientDrawable or the cast fails; setColor changes that
     * drawable instance in place.
     */
    void setColorWithShapeBackGround(View view, int front_color) {
        GradientDrawable myGrad = (GradientDrawable) view.getBackground();
        myGrad.setColor(front_color);
    }

    /**
     * A cancelled java.util.Timer cannot take new tasks, so the field is nulled and setViews
     * creates a fresh Timer on the next load.
     */
    private void resetGetSecurityButton() {
        if (ttMsgCountDown != null) ttMsgCountDown.cancel();
        if (MsgTimer != null) {
            MsgTimer.cancel();
            MsgTimer = null;
        }
    }

    private void addGoodView() {

        // The time is over when the first item's TimeUniversal is 0 or less, and a null value
        // counts as "0"; with no items, isTimeOver keeps its Intent value.
        if (AppUtils.listNotEmpty(listMsg.getMsgList()))
            isTimeOver = Long.parseLong(listMsg.getMsgList().get(0).getTimeUniversal() == null ? "0" : listMsg.getMsgList().get(0).getTimeUniversal()) <= 0;
        //循环添加所有的数据
        if (mSteelOrderItem.size() != 0)
            listview.removeAllViews();
        for (int j = 0; j < mSteelOrderItem.size(); j++) {
            final int index = j;
            View view = LayoutInflater.from(this).inflate(R.layout.item_qutoe_detail1_new, null);


            TextView tv_change=(TextView)view.findViewById(R.id.change_quote_style);
            CheckBox checkbox_quote=(CheckBox)view.findViewById(R.id.checkbox_quote);
            // Only the first row carries the single/multi switch and the checkbox; the other rows
            // keep them invisible but still take their space.
            if(j==0){
                tv_change.setVisibility(View.VISIBLE);
                checkbox_quote.setVisibility(View.VISIBLE);
                // The switch's current text decides the direction: one text switches to single
                // mode and hides layout_multi, the other switches to multi mode and hides the
                // per-row inputs.
                tv_change.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if("去单条报价".equals(tv_change.getText().toString())){
                            tv_change.setText("去多条报价");
                            tv_change.setTextColor(Color.WHITE);
                            tv_change.setBackgroundResource(R.drawable.duotiaobaojia);
                            layout_multi.setVisibility(View.GONE);
                            isSingle = true;
                            setSingle(listview);
                        }else {
                            tv_change.setText("去单条报价");
                            tv_change.setTextColor(0xffec5f2a);
                            layout_multi.setVisibility(View.VISIBLE);
                            isSingle = false;
                            tv_change.setBackgroundResource(R.drawable.baojiaqiehuan);
                            setMultiBaojia(listview);
                        }
                    }
                });
            }else {
                tv_change.setVisibility(View.INVISIBLE);
                checkbox_quote.setVisibility(View.INVISIBLE);
            }

            //数据类型
            TextView mSteelName = (TextView) view.findViewById(R.id.buyer_order_name);
            TextView ton = (TextView) view.findViewById(R.id.buyer_xuqiu);
            TextView steel_product = (TextView) view.findViewById(R.id.steel_product);//产地
            TextView baojia_Count = (TextView) view.findViewById(R.id.baojia_Count);
            TextView unit = (TextView) view.findViewById(R.id.uint);
            TextView tv_compare_price = (TextView) view.findViewById(R.id.tv_compare_price);
            TextView tv_price_max = (TextView) view.findViewById(R.id.tv_price_max);
            RelativeLayout rl_jingpai = (RelativeLayout) view.findViewById(R.id.rl_jingpai);
            RelativeLayout ll_item_lv=(RelativeLayout) view.findViewById(R.id.ll_item_lv);
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_et_baojia);
            LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.ll_et_product);//这里其实发货地
            LinearLayout ll_et_product_all = (LinearLayout) view.findViewById(R.id.ll_et_product_all);//这里其实发货地
            ImageView distance_icon = (ImageView) view.findViewById(R.id.distance_icon);
            boolean show_campare_price;
            // Even an editable row becomes read-only once its item has a deal (DealBjId not 0).
            if (getEditAble(index)) {
                if(mSteelOrderItem.get(j).getDealBjId()==0){
                    ll_item_lv.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                }else {
                    ll_item_lv.setBackgroundColor(mContext.getResources().getColor(R.color.activity_bg));
                    setEditTextNotEdit((EditText) view.findViewById(R.id.et_baojia));
                    setEditTextNotEdit((EditText) view.findViewById(R.id.et_product));
                }
            } else {
                ll_item_lv.setBackgroundColor(mContext.getResources().getColor(R.color.activity_bg));
                setEditTextNotEdit((EditText) view.findViewById(R.id.et_baojia));
                setEditTextNotEdit((EditText) view.findViewById(R.id.et_product));
            }
            // The compare link is shown only when the item has quotes and IsOffer is not 0; a
            // count of 0 or IsOffer 0 hides it.
            show_campare_price = mSteelOrderItem.get(j).getBaojiaCount() == 0 ? true : (mSteelOrderItem.get(j).getIsOffer() == 0);
            int visiable = show_campare_price ? View.GONE : View.VISIBLE;
            int visiable_cg_jp;
            // CgType 5 rows hide the origin input block.
            if (listMsg.getCgType() == 5) {
                visiable_cg_jp = View.GONE;
            } else {
                visiable_cg_jp = View.VISIBLE;
            }
            ll_et_product_all.setVisibility(visiable_cg_jp);
            steelPrice.setHint("请输入价格");
            if (listMsg.getCgType() == 5) {
                tv_compare_price.setVisibility(visiable);
                // With no quotes the hint shows the start price and gradient, otherwise the
                // current highest price and gradient.
                priceHintStr = mSteelOrderItem.get(j).getBaojiaCount() == 0 ? "起拍价: " + mSteelOrderItem.get(j).getMinPrice() + "元 \n报价梯度: " + listMsg.getPriceGradient() + "元" :
                        "最高价: " + mSteelOrderItem.get(j).getCurrentHignPrice() + "元 \n" + "报价梯度: " + listMsg.getPriceGradient() + "元";
            } else {
                rl_jingpai.setVisibility(visiable);
                tv_price_max.setVisibility(View.GONE);
            }
            // Non-5 rows set this text on a view that was just hidden.
            tv_price_max.setText(priceHintStr);
            // index is a per-row final copy, so each listener compares its own item and records
            // that row for resetCount.
            tv_compare_price.setOnClickListener(new View.OnClickListener() {
                @Override// 集体比价
                public void onClick(View view) {
                    // ButtonUtil's double-click check suppresses a second request from a quick
                    // repeated tap.
                    if (!ButtonUtil.isFastDoubleClick()) {
                        index_pos = index;
                        showCompareDialog(mSteelOrderItem.get(index).getCaigouDetailId());
                    }
                }
            });
            mSteelName.setText(mSteelOrderItem.get(j).getPm() + "-" + mSteelOrderItem.get(j).getCz() + "-" + mSteelOrderItem.get(j).getGg());//规格
            String numberHint = listMsg.getCgType() == 5 ? "库存量：" : "采购量：";
            ton.setText(numberHint + mSteelOrderItem.get(j).getTon() + mSteelOrderItem.get(j).getUnit());
            String productHint = listMsg.getCgType() == 5 ? "产地/厂家：" : "钢厂要求：";
            steel_product.setText(productHint + mSteelOrderItem.get(j).getProductArea());//产地
            unit.setText("元/" + mSteelOrderItem.get(j).getUnit());
            // Dealt items show the deal label instead of the quote count.
            if (mSteelOrderItem.get(j).getDealBjId() > 0) {
                baojia_Count.setText(Html.fromHtml(String.format(getResources().getString(R.string.quote_response), "已成交")));
            } else {
                baojia_Count.setText(Html.fromHtml(String.format(getResources().getString(R.string.quote_count), mSteelOrderItem.get(j).getBaojiaCount())));
            }
            String steelPriceStr = mSteelOrderItem.get(j).getPrice() == null ? "" : mSteelOrderItem.get(j).getPrice();
            String steelProduct = mSteelOrderItem.get(j).getProduct() == null ? "" : mSteelOrderItem.get(j).getProduct();
            // Each pass overwrites the shared price and origin fields, so after the loop they hold
            // the last item's values.
            steelPrice.setText(steelPriceStr);
            steelPruduct.setText(steelProduct);
            listview.addView(view);
        }
    }

    private void addGoodView2() {
        listview_2 = (NoScrollListview) findViewById(R.id.listview_2);
        // A new adapter is built from the whole msg bean on every load.
        adapterOfBaojia=new AdapterOfBaojia(this,msg);
        listview_2.setAdapter(adapterOfBaojia);
        // The adapter reports mode switches: 0 turns multi mode on and shows layout_multi, 1
        // returns to single mode and hides it.
        adapterOfBaojia.setOnClick(new AdapterOfBaojia.OnClick() {
            @Override
            public void onClick(int type) {
                switch (type){
                    case 0:
                        isSingle=false;
                        layout_multi.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        isSingle=true;
                        layout_multi.setVisibility(View.GONE);
                        break;
                }
            }
        });

        adapterOfBaojia.setCompare(new AdapterOfBaojia.Compare() {
            @Override
            public void compare(int id) {
                //对比价格
                for (int i = 0; i < mSteelOrderItem.size(); i++) {
                    if (mSteelOrderItem.get(i).getCaigouDetailId() == id)
                        index_pos = i;
                }
                showCompareDialog(id);
            }
        });
    }

    /**
     * 单条报价模式
     *
     * @param listview
     */
    private void setSingle(LinearLayout listview) {
        // Every row must be a RelativeLayout; only CheckBoxes that are direct children of a row
        // are made visible again.
        for (int i = 0; i < listview.getChildCount(); i++) {
            RelativeLayout view = (RelativeLayout) listview.getChildAt(i);
            for (int j = 0; j < view.getChildCount(); j++) {
                //获取每个子Item
                if (view.getChildAt(j) instanceof CheckBox)
                    view.getChildAt(j).setVisibility(View.VISIBLE);
                Log.e("======", "setMultiBaojia: " + view.getChildAt(j).getClass().getName());
            }
        }
    }


    /**
     * Hides each row's direct CheckBoxes and, through setViewGroup, the input blocks around every
     * EditText nested in the row.
     */
    private void setMultiBaojia(LinearLayout listview) {
        for (int i = 0; i < listview.getChildCount(); i++) {
            RelativeLayout view = (RelativeLayout) listview.getChildAt(i);

            for (int j = 0; j < view.getChildCount(); j++) {
                //获取每个子Item
                if (view.getChildAt(j) instanceof CheckBox) {
                    view.getChildAt(j).setVisibility(View.GONE);
                }else if(view.getChildAt(j)instanceof ViewGroup){
                    setViewGroup((ViewGroup)view.getChildAt(j));
                }
                Log.e("======", "setMultiBaojia: " + view.getChildAt(j).getClass().getName());
            }

        }
    }

    /**
     * Recurses through nested groups and hides the grandparent container of each EditText it
     * meets.
     */
    private void setViewGroup(ViewGroup viewGroup){
        for(int k=0;k<viewGroup.getChildCount();k++){
            if(viewGroup.getChildAt(k)instanceof ViewGroup){
                setViewGroup((ViewGroup)viewGroup.getChildAt(k));
            }else if(viewGroup.getChildAt(k)instanceof EditText){
                Log.e("======", "setViewGroup: " +((EditText)viewGroup.getChildAt(k)).getHint().toString());
                ((ViewGroup)viewGroup.getChildAt(k).getParent().getParent()).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Leaves the field enabled and clickable but removes focus, cursor and key listener, so the
     * text stays readable and cannot be typed into.
     */
    private void setEditTextNotEdit(EditText et) {
        et.setEnabled(true);
        et.setClickable(true);
        et.setFocusable(false);
        et.setFocusableInTouchMode(false);
        et.setCursorVisible(false);
        et.setKeyListener(null);
    }

    private boolean getEditAble(int index) {
        //如果超出时间，不可报价
        return isTimeOver ? false : (CgType == 5 ? true : (listMsg.isCheHuiCount() ? false : listMsg.getMsgList().get(index).getIsOffer() == 0));
    }


    private void showCompareDialog(int caigouDetailId) {
        // The result returns to onSuccess as COMPARE_PRICE, which closes this dialog and shows the
        // list.
        mDialogManager.showDialog(dialog);
        int memberId = (int) SPUtils.get(this, "MemberId", 0);
        RequestData.getInstance().getComparePrice(this, CgType, caigouDetailId, memberId, this);
    }

    //添加求购人的图片
    private void addImageView() {
        // Nothing changes when the attachment path is empty; otherwise the old image views are
        // removed before rebuilding.
        if (!TextUtils.isEmpty(listMsg.getAttachPath())) {
            list_image.removeAllViews();
            goodsImages.clear();
            String[] sp;
            // Entries are split on commas when any are present, otherwise on semicolons.
            if (listMsg.getAttachPath().contains(",")) {
                sp = listMsg.getAttachPath().split(",");
            } else {
                sp = listMsg.getAttachPath().split(";");
            }
            if (sp.length != 0) {

                list_bigpic = new ArrayList<String>();
                // Keeps the first three image paths in order and the first .mp3 seen;
                // "a.jpg,b.png,c.jpg,d.jpg,v.mp3" keeps a, b and c, drops d and sets the voice
                // path to v.mp3.
                for (String aSp : sp) {
                    if ((aSp.contains(".jpg") || aSp.contains(".png") || aSp.contains(".jpeg") || aSp.contains(".gif")) && list_bigpic.size() < 3) {
                        list_bigpic.add(aSp);
                    } else {
                        // The voice path is set only while still null, so a reload keeps the first
                        // one found.
                        if (aSp.contains(".mp3") && Voice_AttachPath == null)
                            Voice_AttachPath = aSp;
                    }
                }

                // Each pass rebuilds the pager adapter with the views added so far and resets the
                // counter text to "1/n".
                for (int j = 0; j < list_bigpic.size(); j++) {
                    final View view = LayoutInflater.from(this).inflate(R.layout.item_image_detail, null);
                    tupian = (ImageView) view.findViewById(R.id.tupian);
                    final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
                    ImageLoader.getInstance().displayImage(list_bigpic.get(j), tupian, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            progressBar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            progressBar.setVisibility(View.GONE);
                            // Images shorter than 208 dp get that minimum height on their view.
                            if (loadedImage.getHeight() < AppUtils.dip2px(getBaseContext(), 208)) {
                                view.setMinimumHeight(AppUtils.dip2px(getBaseContext(), 208));
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                    // Opening the large-image screen always starts at position 0 with the full
                    // image list.
                    tupian.setOnClickListener(new View.OnClickListener() {//点击显示大图
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(QuotedDetailViewActivityNew.this, ImageDetails.class);
                            int clickPosition =0;
                            intent.putExtra("position", clickPosition);
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("bigpic", list_bigpic);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
                        }
                    });
                    list_image.addView(view);
                    goodsImages.add(view);
                    ViewpagerAdapterOfGoods viewpagerAdapterOfGoods = new ViewpagerAdapterOfGoods(goodsImages);
                    vp_goods.setAdapter(viewpagerAdapterOfGoods);
                    tv_goods_num.setText("1/" + goodsImages.size());
                    vp_goods.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int i, float v, int i1) {

                        }

                        @Override
                        public void onPageSelected(int i) {
                            tv_goods_num.setText((i + 1) + "/" + goodsImages.size());

                        }

                        @Override
                        public void onPageScrollStateChanged(int i) {

                        }
                    });
                }

                if (goodsImages.size() > 0) {
                    layout_vp_goods.setVisibility(View.VISIBLE);
                } else {
                    layout_vp_goods.setVisibility(View.GONE);
                }
                // The voice icon and its layout are shown only when an .mp3 path was found.
                int visibility = TextUtils.isEmpty(Voice_AttachPath) ? View.GONE : View.VISIBLE;
                yuyin.setVisibility(visibility);
                layout_voice.setVisibility(visibility);
                yuyin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Playback starts only when NetTool reports a network; otherwise a toast
                        // asks the user to check it.
                        if (NetTool.checkNet(mContext)) {
                            yuyin.setBackgroundResource(R.drawable.baojia_voice);
                            Log.d("Voice_AttachPath", Voice_AttachPath);
                            MediaManager.playSound(mContext, Voice_AttachPath, new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    yuyin.setBackgroundResource(R.drawable.baojia_voice);
                                }
                            });
                        } else
                            Toast.makeText(mContext, "请检查网络！", Toast.LENGTH_SHORT).show();

                    }
                });
            }
        }
    }


    /**
     * The total is the sum of the typed price × ton, and an empty price counts as 0. With 3000 × 5
     * and an empty price × 10 the total shows 15000.00. The typed prices are the quote list's
     * (adapterOfBaojia), the ones that are submitted.
     */
    private void setTotals() {
        double mTotalPrice = 0;
        for (int i = 0; i < mSteelOrderItem.size(); i++) {
            String prince = adapterOfBaojia.getmSteelOrderItem2().get(i).getPrice();
            if (TextUtils.isEmpty(prince))
                prince = "0";
            try {
                mTotalPrice += Double.valueOf(prince) * mSteelOrderItem.get(i).getTon();
            } catch (NumberFormatException e) {
                // An unparsable value counts as 0.
            }
        }
        DecimalFormat df = new DecimalFormat("0.00");
        // The formatted sum is inserted into an HTML string resource, so the resource's markup
        // styles it.
        mTotal_price.setText(Html.fromHtml(getString(R.string.shopping_car_total, df.format(mTotalPrice))));
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
        // Registers onLayoutChange on the root layout so a closing keyboard can clear focus and
        // refresh the total.
        mWholeLayout.addOnLayoutChangeListener(this);
    }

    @Override
    public void onDestroy() {
        // Stops playback, closes the loading dialog and cancels the countdown so no task posts to
        // the UI after destruction.
        MediaManager.stop();
        super.onDestroy();
        mDialogManager.closeDialog(dialog);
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

    //进度条dialog
    @Override
    public Dialog createLoadingDialog(Context context, String msg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.get_data_progressbar, null);//得到加载view
        TextView tipTextView = (TextView) v.findViewById(R.id.tip_tv);// 提示文字
        tipTextView.setText(msg);// 设置加载信息
        Dialog loadingDialog = new Dialog(context, R.style.MyDialogStyle);// 创建自定义样式dialog
        // The loading dialog can be cancelled with the back key.
        loadingDialog.setCancelable(true);// 可取消
        loadingDialog.setContentView(v);// 设置布局
        return loadingDialog;
    }


    //报价/加价和发货地/产品 (set by AdapterOfBaojia on each row's price field)
    public void setmPriceListener(final EditText editText, final int index, final int type) {
        final String etStr = editText.getText().toString();//报价/加价
        if (TextUtils.isEmpty(etStr))
            ;

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On gaining focus, price fields record their row index in index_price.
                if (hasFocus) {
                    //获取焦点
                    if (type == 1)//如果是报价就给它赋值
                        index_price = index;
                    flag = 1;
                } else {
                    // Type 1 is the price input, and anything else is the origin input. Values are
                    // written back into mSteelOrderItem, which the rows show when redrawn, and
                    // setTotals then sums the typed prices.
                    if (1 == type) {
                        Log.d("CREATE_CAI_GOU_ORDER", "" + type);
                        index_price = index;
                        // An emptied price clears the stored value; a filled one is stored first
                        // and then checked, with checkPrice serving only to show its warning here.
                        if (TextUtils.isEmpty(editText.getText().toString())) {
                            //价格为空
                            mSteelOrderItem.get(index)
                                    .setPrice("");

                        } else {
                            //价格不为空
                            mSteelOrderItem.get(index)
                                    .setPrice(editText.getText().toString());
                            //这里存入之前判断下价格合理否
                            checkPrice(editText.getText().toString(), index);
                        }
                        // The total is recomputed each time a price field loses focus.
                        setTotals();
                    } else {//产地
                        Log.d("CREATE_CAI_GOU_ORDER", "" + type);
                        // An empty origin is not written to the item, so its stored product keeps
                        // its previous value.
                        if (TextUtils.isEmpty(editText.getText().toString())) {
                            //产地为空
                            editText.setText("");
                        } else {
                            //产地不为空
                            mSteelOrderItem.get(index).setProduct(editText.getText().toString());
                        }
                    }
                    flag = 0;
                }
            }
        });
    }

    protected void setListener(EditText editText) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The bottom bar is hidden while the field has focus and shown again when focus
                // leaves.
                flag = hasFocus ? 1 : 0;
                int visibility = hasFocus ? View.GONE : View.VISIBLE;
                mBottomLayout.setVisibility(visibility);
            }
        });
    }

    /**
     * 清除每个editText焦点
     */
    private void clearEditTextFocus() {
        //清除焦点
        int eCellCount = listview.getChildCount();
        for (int i = 0; i < eCellCount; i++) {
            // Every row in listview must contain both the price and origin fields, as each row
            // inflated in addGoodView does.
            EditText et_baojia = (EditText) listview.getChildAt(i).findViewById(R.id.et_baojia);
            EditText et_product = (EditText) listview.getChildAt(i).findViewById(R.id.et_product);
            et_baojia.clearFocus();
            et_product.clearFocus();
            Log.d("CREATE_CAI_GOU_ORDER", "" + et_baojia.isFocusable());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_question:
                showMoreWindow(iv_question);
                break;
            case R.id.jiesuan://点击提交报价
                // State 1 asks whether to open the user's existing offer; states 0 and 2 submit;
                // states 3 and 4 do nothing.
                if (submitPos == 1)  showGoToMyOfferDetailActivityDialog(listMsg.getCaigouId());
                if (submitPos == 0 || submitPos == 2) {
                    NowQuotePrice(data);
                }
                break;
            case R.id.xiaoxi:
        int memberId = (int) SPUtils.get(this, "MemberId", 0);
        // Registers the contact without waiting for the reply, which only logs in onSuccess; the
        // chat opens straight away with the request's details.
        RequestData.getInstance().AddCaigouUser(mContext,memberId, listMsg.getUserId(), CgId, this);

        Intent intent1 = new Intent(this,ECChatActivity.class);
        intent1.putExtra("userId", listMsg.getUserId()+"");
        intent1.putExtra("username", listMsg.getFullName());
        intent1.putExtra("chatType", EMMessage.ChatType.Chat);
        intent1.putExtra("flags", "1");//是否发送图片的标记
        intent1.putExtra("Description", listMsg.getDescription());//求购单描述
        intent1.putExtra("CgType", CgType);
        intent1.putExtra("cgId", CgId);
        intent1.putExtra("Province", listMsg.getProvince());//省
        intent1.putExtra("City", listMsg.getCity());//市
        intent1.putExtra("TimeLeft", listMsg.getTimeLeft());//倒计时的时间
        startActivity(intent1);
                break;

        }
    }
    //点击成交按钮显示弹框
    private void showJieSuan() {
        // Shows the quote-detail dialog; its click callback only logs the chosen type.
        dialogUtilsOfQuoteDetail = new DialogUtilsOfQuoteDetail(this);
        dialogUtilsOfQuoteDetail.show();
        dialogUtilsOfQuoteDetail.setOnClick(new DialogUtilsOfQuoteDetail.OnClick() {
            @Override
            public void onClick(int type) {
                Log.e("==========", "onClick: "+type);
            }
        });
    }

    private void showMoreWindow(View iv_question) {
        // The share window is created once and reconfigured with the current request on every
        // call.
        mMoreWindow = mMoreWindow==null ? new MoreWindow(this) :mMoreWindow;
        mMoreWindow.setShareConfig(listMsg.getDescription(), "抢钢宝", "http://download.example/app/DownloadPage");
        mMoreWindow.setWechattype(1);
        mMoreWindow.setTitle(""+listMsg.getDescription());
        mMoreWindow.setCgId(CgId);
        mMoreWindow.setMemberId(CgId, "" + SPUtils.get(this, "MemberId", 0), "1","1");
        mMoreWindow.showMoreWindow(iv_question);
    }

    //点击提交报价发现已报价,提示是否去我的报价单详情页
    private void showGoToMyOfferDetailActivityDialog(final int caigouId) {
        // Confirming opens MyOfferDetailActivity with the request id and flag "1"; both buttons
        // dismiss the dialog.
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

    //价格不满足弹框
    private void showPriceNotOkDialog(String hint) {
        // A single-button notice: the cancel button is hidden and the confirm button only
        // dismisses.
        final NotifitonDialog confirmDialog = new NotifitonDialog(mContext);
        confirmDialog.setTexthitString("提示");
        confirmDialog.setTexttitleString(hint);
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
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A bottom edge that shrank by more than keyHeight means the keyboard opened, so nothing
        // happens; zero values such as the first layout pass are ignored too. With keyHeight 640,
        // 1800 to 1000 returns here.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight))
            return;
        // A growth of more than keyHeight, such as 1000 to 1800, means the keyboard closed;
        // clearing focus fires the fields' focus listeners, which store the row prices before the
        // total is recomputed.
        if ((oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight))) {//键盘收回事件
            clearEditTextFocus();//把报价产地焦点收回
            et_message.clearFocus();//把留言的焦点收回
            mDeliveryArea.clearFocus();//把最下面发货地址的焦点收回
            setTotals();//收回时更新一下价格
        }

    }

    /**
     * Runs on the Timer's thread and posts each tick to the UI thread; with seconds at 2 it shows
     * 2, then 1, and on the third tick stops the timer and shows the closed text.
     */
    private class SecurityCountDown extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {//更新UI线程

                @Override
                public void run() {
                    if (seconds < 1) {
                        resetGetSecurityButton();
                        tv_time.setText("已截止");
                        return;
                    }
                    tv_time.setText(AppUtils.formatSeconds(seconds--) + "截止");//设置UI显示
                }
            });
        }

    }

}
