/*
 * Loads one purchase request by the "ID" and "UserID" intent extras, shows its details, and lets
 * the user enter a unit price and origin for each item and submit a quotation. onCreate builds the
 * loading dialog, binds views and calls getSteelOrder, whose reply in onSuccess stores listMsg and
 * mSteelOrderItem and then fills the header, item rows, attachments and total. Each row's edit
 * fields write their text back into the matching mSteelOrderItem entry when they lose focus, and
 * setTotals recomputes the sum from that list. The shared flag plus onLayoutChange hide the bottom
 * bar while the soft keyboard is up. NowQuotePrice joins the entered values into comma-separated
 * strings for AddITPBaoJia, and that reply leads to MyRobUserActivity and closes this screen.
 */
package com.valsano.qgb.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.valsano.qgb.R;
import com.valsano.qgb.bean.CaiGouDetailBean;
import com.valsano.qgb.bean.ReturnMsg3;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.utils.Contant;
import com.valsano.qgb.utils.MediaManager;
import com.valsano.qgb.utils.NetTool;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for its own buttons, the callback for both network requests, and
 * the layout-change listener used to detect the soft keyboard.
 */
public class ITPQuotedDetailActivity extends BaseActivity implements View.OnClickListener, RequestListener, View.OnLayoutChangeListener {
    private static final String TAG = "QuotedDetailViewActivity";

    private LinearLayout listview;// 商品列表
    private LinearLayout list_image;// 图片
    private ImageView yuyin;// 语音控件
    private EditText et_message;
    private EditText mDeliveryArea;
    private TextView description;
    private TextView id_detail;
    private TextView tv_time;
    private TextView receiptType;
    private TextView dealType;
    private TextView isTax;
    private TextView steel_address;
    private TextView tv_remark;
    private ImageView cgType;
    private LinearLayout ll_remark;
    private TextView mTotal_price;
    /**
     * Rebuilt from zero on every setTotals call, so it never accumulates across recalculations.
     */
    private double mTotalPrice = 0;
    //语音的URL
    private String Voice_AttachPath;
    //图片的URLList
    private ArrayList list_bigpic;
    //进度条
    private Dialog dialog;
    //结算按钮
    private Button mJieSuan;
    //保存后台数据的list
    private List<CaiGouDetailBean.msgListItem> mSteelOrderItem;
    //单一商品
    private EditText steelPrice;

    /**
     * Holds only the last row inflated by addGoodView; earlier rows are reached through their
     * focus listeners or through clearEditTextFocus.
     */
    private EditText steelPruduct;
    //头部文字详情
    private TextView desc_text;
    //接收参数
    private int ID;
    private int UserID;

    private String CgId;

    /**
     * Hidden while any edit field has focus or the keyboard is open, and shown again when focus is
     * lost.
     */
    public RelativeLayout mBottomLayout;
    /**
     * Stays null until the first successful GetITPCaigouById reply; NowQuotePrice returns early
     * while it is null.
     */
    private CaiGouDetailBean.ListMsg listMsg;

    //评论模块
    private EditText et_comment;
    private TextView commit;
    private LinearLayout mComment;

    private ScrollView mScrollView;
    private View mWholeLayout;
    private LinearLayout rl_prince;
    private TextView phone;
    private LinearLayout call_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_detail);
        // Missing extras leave ID and UserID at 0, and those zeros are still sent in the request.
        if (getIntent() != null) {
            ID = getIntent().getIntExtra("ID", 0);
            UserID = getIntent().getIntExtra("UserID", 0);
        }
        // The dialog has to exist before getSteelOrder, because that method shows it right away.
        dialog = createLoadingDialog(this, "加载中...");
        // Views are bound before the request starts, since the reply writes straight into them.
        findViewById();
        getSteelOrder();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume in onResume for session statistics.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void findViewById() {
        super.findViewById();
        //商品列表
        listview = (LinearLayout) findViewById(R.id.listview);
        list_image = (LinearLayout) findViewById(R.id.list_image);
        yuyin = (ImageView) findViewById(R.id.yuyin);
        cgType = (ImageView) findViewById(R.id.cgType);
        description = (TextView) findViewById(R.id.description);
        id_detail = (TextView) findViewById(R.id.id_detail);
        mJieSuan = (Button) findViewById(R.id.jiesuan);
        // 总计
        mTotal_price = (TextView) findViewById(R.id.total_price);
        tv_time = (TextView) findViewById(R.id.tv_time);
        mDeliveryArea = (EditText) findViewById(R.id.deliveryArea);
        steel_address = (TextView) findViewById(R.id.steel_address);
        receiptType = (TextView) findViewById(R.id.receiptType);
        dealType = (TextView) findViewById(R.id.dealType);
        isTax = (TextView) findViewById(R.id.isTax);
        ll_remark = (LinearLayout) findViewById(R.id.ll_remark);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        ImageButton go_back = (ImageButton) findViewById(R.id.go_back);
        desc_text = (TextView) findViewById(R.id.desc_text);

        et_comment = (EditText) findViewById(R.id.et_comment);
        commit = (TextView) findViewById(R.id.commit);
        et_message = (EditText) findViewById(R.id.message);
        mComment = (LinearLayout) findViewById(R.id.ll_comment);
        mBottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        mScrollView = (ScrollView) findViewById(R.id.sc_view);
        mWholeLayout = findViewById(R.id.whole_layout);

        rl_prince = (LinearLayout) findViewById(R.id.rl_prince);
        phone = (TextView) findViewById(R.id.phone);
        call_phone = (LinearLayout) findViewById(R.id.call_phone);

        desc_text.setText("求购详情");

        // The message and delivery-area fields only toggle the bottom bar; they store nothing in
        // mSteelOrderItem.
        setListener(et_message);
        setListener(mDeliveryArea);
        mJieSuan.setOnClickListener(this);
        go_back.setOnClickListener(this);
        mComment.setOnClickListener(this);
        call_phone.setOnClickListener(this);

        // keyHeight is a third of the display height; with a 1920-pixel screen it is 640, and
        // onLayoutChange treats a bottom-edge shift larger than that as the keyboard opening or
        // closing.
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        keyHeight = screenHeight / 3;
    }

    private void getSteelOrder() {
        dialog.show();
        Log.e("****8", Contant.GetITPCaigouById + "?ID=" + ID + "&UserID=" + UserID);
        // The activity is passed as both context and listener, so the result arrives in onSuccess
        // or onError under the GetITPCaigouById action.
        RequestData.getInstance().GetITPCaigouById(this, ID, UserID, this);
    }


    /**
     * Builds three parallel comma-separated strings, one entry per priced row, from
     * mSteelOrderItem as last written by the focus listeners, then submits them with the delivery
     * area and remark.
     */
    private void NowQuotePrice() {
        // Nothing can be submitted before the detail request has filled both fields.
        if (listMsg == null || mSteelOrderItem == null) {
            return;
        }
        // The timed event started here is ended in onSuccess when an AddITPBaoJia reply arrives.
        MobclickAgent.onEvent(this, "Android_Submit_quotation");
        MobclickAgent.onEventBegin(this, "Android_Submit_quotation");
        String CaigouId = listMsg.getCaigouId() + "";
        String CgDetailIds = "";
        String Prices = "";
        String ProductAreas = "";
        String DeliveryArea = mDeliveryArea.getText().toString().trim() + "";
        String Remark = et_message.getText().toString().trim();
        if (TextUtils.isEmpty(Remark)) {
            Remark = "";
        }
        // Marks whether the first entry has been written, so that later entries get a leading
        // comma.
        int dex = 0;//拼接的标志位
        int uid = (int) SPUtils.get(this, "MemberId", 0);
        int storeId = (int) SPUtils.get(this, "EpId", 0);
        for (int i = 0; i < mSteelOrderItem.size(); i++) {
            // A null product would become the text "null" here, but the emptiness check below
            // replaces it with a single space, which keeps one slot per priced row in
            // ProductAreas.
            String area = "" + mSteelOrderItem.get(i).getProduct();

            if (TextUtils.isEmpty(mSteelOrderItem.get(i).getProduct())) {
                area = " ";
            }
            // Commas inside the origin are turned into full-width commas so they cannot split the
            // list; for example "A,B" is sent as "A，B".
            area = area.replace(",", "，");
            //单价商品不能为空

            Log.i("mSteelOrderItem", "mSteelOrderItem.get(i):" + mSteelOrderItem.get(i).getPrice());
            // Rows with a price are added; a row that has an origin but no price stops submission
            // with an "incomplete input" toast; rows with neither are skipped. For example, rows
            // (7, "10", "X"), (8, "", "") and (9, "12", null) give CgDetailIds "7,9", Prices
            // "10,12" and ProductAreas "X, ".
            if ((!TextUtils.isEmpty(mSteelOrderItem.get(i).getPrice()))) {
                if (dex == 0) {
                    CgDetailIds = mSteelOrderItem.get(i).getCaigouDetailId() + "";
                    Prices = mSteelOrderItem.get(i).getPrice() + "";
                    ProductAreas = area;
                    dex = 1;
                } else {
                    CgDetailIds = CgDetailIds + "," + mSteelOrderItem.get(i).getCaigouDetailId();
                    Prices = Prices + "," + mSteelOrderItem.get(i).getPrice();
                    ProductAreas = ProductAreas + "," + area;
                }
            } else {
                if (!TextUtils.isEmpty(mSteelOrderItem.get(i).getProduct())) {
                    ToastUtils.showShort(ITPQuotedDetailActivity.this, "输入不完整");
                    return;
                }
            }

        }
        // Checks run in this order: at least one price first, then a non-empty delivery area; the
        // request is sent only when both pass.
        if (TextUtils.isEmpty(Prices)) {
            ToastUtils.showShort(this, "价格不能为空");
        } else if (TextUtils.isEmpty(DeliveryArea)) {
            ToastUtils.showShort(this, "货物所在地不能为空");
        } else {
            dialog.show();
            RequestData.getInstance().AddITPBaoJia(this, CgDetailIds, Prices, ProductAreas, DeliveryArea, Remark, this);
        }
    }

    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        switch (method) {
            case GetITPCaigouById:
                // A null reply skips filling the views, but the dialog is still dismissed.
                if (obj != null) {
                    CaiGouDetailBean msg = (CaiGouDetailBean) obj;
                    listMsg = msg.getMsg();
                    mSteelOrderItem = listMsg.getMsgList();
                    Log.i("method", "method" + listMsg.getCgType());
                    // Order matters: setViews reads the first item's time left, and setTotals
                    // reads the prices that addGoodView has just displayed.
                    setViews();
                    addGoodView();
                    addImageView();
                    setTotals();
                }
                dialog.dismiss();
                break;
            case AddITPBaoJia:
                if (obj != null) {
                    ReturnMsg3 msg = (ReturnMsg3) obj;
                    // The statistics event ends whether the server accepted the quote or not; on
                    // failure the server's message is shown.
                    if (msg.isResult()) {
                        //行为统计
                        MobclickAgent.onEventEnd(this, "Android_Submit_quotation");
                        ToastUtils.showShort(this, "报价成功");
                    } else {
                        //行为统计
                        MobclickAgent.onEventEnd(this, "Android_Submit_quotation");
                        ToastUtils.showShort(this, "" + msg.getMsg());
                    }

                }
                // Whatever the outcome, including a null reply, the screen opens MyRobUserActivity
                // and finishes.
                dialog.dismiss();
                Intent myRobUserIntent = new Intent(this, MyRobUserActivity.class);
                startActivity(myRobUserIntent);
                finish();
                break;

            default:
                break;
        }
    }


    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        // Used for both request actions; the dialog is dismissed and a generic network toast is
        // shown.
        dialog.dismiss();
        ToastUtils.showShort(this, "网络异常，请检查网络");
    }


    /**
     * 设置视图
     */
    public void setViews() {
        // Type 1 hides the badge, 2 and 3 show different badge images, and any other value leaves
        // the badge as the layout defines it.
        switch (listMsg.getCgType()) {
            case 1:
                cgType.setVisibility(View.GONE);
                break;
            case 2:
                cgType.setVisibility(View.VISIBLE);
                cgType.setBackgroundResource(R.mipmap.jinji);

                break;
            case 3:
                cgType.setVisibility(View.VISIBLE);
                cgType.setBackgroundResource(R.mipmap.zhaobiao);
                break;
        }
        description.setText(listMsg.getDescription() + "");
        id_detail.setText(listMsg.getCgNo() + "");
        // The remark row appears only when the request is flagged as supplemented and the remark
        // text is non-empty.
        if (listMsg.isHasSupplement() && !TextUtils.isEmpty(listMsg.getRemark())) {
            ll_remark.setVisibility(View.VISIBLE);
            tv_remark.setText(listMsg.getRemark() + "");
        } else {
            ll_remark.setVisibility(View.GONE);
        }
        // Both province and city must be present; if either is missing the address is blanked
        // instead of showing "null".
        if (listMsg.getProvince() == null || listMsg.getCity() == null) {
            steel_address.setText("");
        } else {
            steel_address.setText(listMsg.getProvince() + "—" + listMsg.getCity());
        }

        // Display mode 3 shows the full number with the dial button; every other mode masks the
        // number and hides the button.
        if(listMsg.getMobileNumDisplayMode() != 3){
            String mobile = listMsg.getContact();
            if (!TextUtils.isEmpty(mobile)) {
                // Keeps the first three and last four characters; "13812345678" becomes
                // "138****5678".
                mobile = mobile.substring(0, 3) + "****" + mobile.substring(mobile.length()-4, mobile.length());
            }
            phone.setText(mobile);
            call_phone.setVisibility(View.GONE);
        }else{
            phone.setText(listMsg.getContact());
            call_phone.setVisibility(View.VISIBLE);
        }
        // The deadline comes from the first item only.
        if (listMsg.getMsgList().get(0).getTimeLeft() == null) {
            tv_time.setVisibility(View.GONE);
        } else {
            tv_time.setText(listMsg.getMsgList().get(0).getTimeLeft() + "后截止");
        }
        // Codes outside the cases leave the view's existing text unchanged; the same holds for the
        // next two switches.
        switch (listMsg.getReceiptType()) {
            case 0:
                receiptType.setText("增值税发票");
                break;
            case 1:
                receiptType.setText("普通发票");
                break;
            case 2:
                receiptType.setText("无需发票");
                break;
        }
        switch (listMsg.getDealType()) {
            case 0:
                dealType.setText("其他方式交易");
                break;
            case 1:
                dealType.setText("中钢宝担保交易");
                break;
        }
        switch (listMsg.getIsTax()) {
            case 0:
                isTax.setText("不需含税报价");
                break;
            case 1:
                isTax.setText("需含税报价");

                break;
        }
    }

    /**
     * 动态添加商品布局
     */
    private void addGoodView() {
        //解决重复加载问题
        if (mSteelOrderItem.size() != 0) {
            // Clears rows left by an earlier load so a second reply does not duplicate them.
            listview.removeAllViews();
        }
        for (int j = 0; j < mSteelOrderItem.size(); j++) {
            // A final copy of the loop index lets each row's listeners update the matching list
            // entry.
            final int index = j;
            View view = LayoutInflater.from(this).inflate(R.layout.item_qutoe_detail, null);
            //价格
            steelPrice = (EditText) view.findViewById(R.id.et_baojia);
            steelPruduct = (EditText) view.findViewById(R.id.et_product);
            //钢种  含 规格
            TextView mSteelName = (TextView) view.findViewById(R.id.buyer_order_name);
            //吨位
            TextView ton = (TextView) view.findViewById(R.id.buyer_xuqiu);
            //产地
            TextView steel_product = (TextView) view.findViewById(R.id.steel_product);
            //报价数量
            TextView baojia_Count = (TextView) view.findViewById(R.id.baojia_Count);
            TextView unit = (TextView) view.findViewById(R.id.uint);

            mSteelName.setText(mSteelOrderItem.get(j).getPm() + "-" + mSteelOrderItem.get(j).getCz() + "-" + mSteelOrderItem.get(j).getGg());
            ton.setText(mSteelOrderItem.get(j).getTon() + "");
            steel_product.setText(mSteelOrderItem.get(j).getProductArea() + "");
            unit.setText("元/" + mSteelOrderItem.get(j).getUnit());
            baojia_Count.setText(mSteelOrderItem.get(j).getBaojiaCount() + "");
            // A null price or origin is shown as empty rather than as the text "null".
            if (mSteelOrderItem.get(j).getPrice() == null) {
                steelPrice.setText("");
            } else {
                steelPrice.setText(mSteelOrderItem.get(j).getPrice() + "");
            }
            if (mSteelOrderItem.get(j).getProduct() == null) {
                steelPruduct.setText("");
            } else {
                steelPruduct.setText(mSteelOrderItem.get(j).getProduct() + "");
            }

            listview.addView(view);
            //监听输入框
            setmPriceListener(steelPrice, index, 1);
            setmPriceListener(steelPruduct, index, 0);

        }

    }

    /**
     * 动态添加图片布局
     */
    private void addImageView() {
        // With no attachment path, the whole image and voice setup is skipped, so yuyin keeps its
        // layout visibility and gets no click handler.
        if (!TextUtils.isEmpty(listMsg.getAttachPath())) {
            list_image.removeAllViews();
            String[] sp;
            // The path is split on commas when any comma is present, and otherwise on semicolons.
            if (listMsg.getAttachPath().indexOf(",") != -1) {
                sp = listMsg.getAttachPath().split(",");
            } else {
                sp = listMsg.getAttachPath().split(";");
            }
            if (sp.length != 0) {
                list_bigpic = new ArrayList();
                // For "a.jpg,b.png,c.gif,d.jpg,v.mp3,w.mp3", list_bigpic becomes a, b, c, d is
                // dropped, and the voice path is v.mp3. Since Voice_AttachPath is a field, a value
                // set by an earlier load stays.
                for (int i = 0; i < sp.length; i++) {
                    // 最多取三张图片，其余附件中第一个 mp3 作为语音
                    if ((sp[i].toString().indexOf(".jpg") != -1
                            || sp[i].toString().indexOf(".png") != -1
                            || sp[i].toString().indexOf(".jpeg") != -1
                            || sp[i].toString().indexOf(".gif") != -1)
                            && list_bigpic.size() < 3) {
                        list_bigpic.add(sp[i]);
                    } else if (sp[i].toString().indexOf(".mp3") != -1 && Voice_AttachPath == null) {
                        Voice_AttachPath = sp[i].toString();
                    }
                }

                for (int j = 0; j < list_bigpic.size(); j++) {
                    final String pic_URL = list_bigpic.get(j).toString();
                    View view = LayoutInflater.from(this).inflate(R.layout.item_image_detail, null);
                    ImageView tupian = (ImageView) view.findViewById(R.id.tupian);
                    final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
                    // The row's progress bar is visible while loading and hidden on completion,
                    // failure or cancellation.
                    ImageLoader.getInstance().displayImage(pic_URL, tupian, new ImageLoadingListener() {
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
                    // Every thumbnail opens ImageDetails with the full list at position 0,
                    // whichever image was tapped.
                    tupian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 添加查看大图的功能
                            Intent intent = new Intent(ITPQuotedDetailActivity.this, ImageDetails.class);
                            intent.putExtra("position", 0);
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("bigpic", list_bigpic);
                            intent.putExtras(bundle);
                            startActivity(intent);

                        }
                    });
                    list_image.addView(view);
                }
                // The voice button is shown only when an mp3 attachment was found.
                if (Voice_AttachPath == null || "".equals(Voice_AttachPath)) {
                    yuyin.setVisibility(View.GONE);
                } else {
                    yuyin.setVisibility(View.VISIBLE);
                }

                yuyin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Playback starts only with a network connection; the icon switches to the
                        // playing image and is restored by the completion callback.
                        if (NetTool.checkNet(ITPQuotedDetailActivity.this)) {
                            yuyin.setBackgroundResource(R.drawable.sound_down);
                            MediaManager.playSound(mContext, Voice_AttachPath, new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    yuyin.setBackgroundResource(R.drawable.sound_l);
                                }
                            });
                        } else {
                            Toast.makeText(ITPQuotedDetailActivity.this, "请检查网络！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }

    /**
     * 计算总价格
     */
    private void setTotals() {
        // Sums unit price times tonnage over all items; for example a price of "3500" with 2.5
        // tons adds 8750, shown as "8750.00".
        if (mSteelOrderItem == null) {
            return;
        }
        mTotalPrice = 0;
        for (int i = 0; i < mSteelOrderItem.size(); i++) {
            String prince = mSteelOrderItem.get(i).getPrice();
            // An empty or null price counts as zero instead of failing to parse.
            if (TextUtils.isEmpty(prince)) {
                prince = "0";
            }
            // When parsing fails, the addition is skipped, so that row adds nothing and the loop
            // goes on with the next.
            try {
                mTotalPrice += Double.valueOf(prince) * Double.valueOf(mSteelOrderItem.get(i).getTon());
            } catch (NumberFormatException e) {
                // An unparsable value counts as 0.
            }
        }
        // The pattern always gives two decimals and at least one integer digit, so a zero total
        // shows as "0.00".
        DecimalFormat df = new DecimalFormat("0.00");
        // 总计：
        mTotal_price.setText(Html.fromHtml(getString(R.string.shopping_car_total, df.format(mTotalPrice))));

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // Keyboard detection is attached here, so layout changes are reported to onLayoutChange
        // while the screen is in the foreground.
        mWholeLayout.addOnLayoutChangeListener(this);
    }

    @Override
    public void onDestroy() {
        // The loading dialog is closed through the base class's dialog manager before the activity
        // is torn down.
        mDialogManager.closeDialog(dialog);
        super.onDestroy();
    }

    /**
     * 得到自定义的progressDialog
     *
     * @param context
     * @param msg
     * @return
     */
    @Override
    public Dialog createLoadingDialog(Context context, String msg) {

        // Inflates the progress layout, sets the tip text and wraps it in a dialog with the custom
        // style.
        View v = LayoutInflater.from(context).inflate(R.layout.get_data_progressbar, null);
        TextView tipTextView = (TextView) v.findViewById(R.id.tip_tv);
        tipTextView.setText(msg);// 设置加载信息

        Dialog loadingDialog = new Dialog(context, R.style.MyDialogStyle);

        // Cancelable, so the back key can dismiss the loading dialog while a request is still
        // pending.
        loadingDialog.setCancelable(true);
        loadingDialog.setContentView(v);
        return loadingDialog;

    }

    /**
     * Set to 1 while any edit field has focus and to 0 when it loses focus; onLayoutChange reads
     * it to decide whether to hide the bottom bar.
     */
    int flag = 0;

    /**
     * @param type 价格 :1 其他：0
     */
    protected void setmPriceListener(final EditText editText, final int index, final int type) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (1 == type) {
                    }
                    flag = 1;
                    mBottomLayout.setVisibility(View.GONE);
                } else {
                    if (1 == type) {
                        if (TextUtils.isEmpty(editText.getText().toString())) {
                            // An empty field clears the stored price, so NowQuotePrice skips this
                            // row or rejects it if an origin was entered.
                            mSteelOrderItem.get(index).setPrice("");
                        } else {
                            mSteelOrderItem.get(index).setPrice(editText.getText().toString());
                        }
                        setTotals();
                    } else {
                        // An emptied origin field clears the stored product.
                        if (TextUtils.isEmpty(editText.getText().toString())) {
                            // An emptied origin field stores an empty product, which NowQuotePrice
                            // later sends as a single space.
                            editText.setText("");
                            mSteelOrderItem.get(index).setProduct("");
                        } else {
                            mSteelOrderItem.get(index).setProduct(editText.getText().toString());
                        }

                    }
                    flag = 0;
                    mBottomLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Used for the remark and delivery-area fields, which are read directly at submit time, so
     * only the flag and bottom bar change.
     */
    protected void setListener(final EditText editText) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    flag = 1;
                    mBottomLayout.setVisibility(View.GONE);
                } else {

                    flag = 0;
                    mBottomLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * 清除所有输入框的焦点
     */
    private void clearEditTextFocus() {
        // Each child of listview is an item row from addGoodView, so both fields are expected in
        // every child.
        int eCellCount = listview.getChildCount();
        for (int i = 0; i < eCellCount; i++) {
            EditText et_baojia = (EditText) listview.getChildAt(i).findViewById(R.id.et_baojia);
            EditText et_product = (EditText) listview.getChildAt(i).findViewById(R.id.et_product);
            et_baojia.clearFocus();
            et_product.clearFocus();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call_phone:
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + listMsg.getContact()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.go_back:
                finish();
                break;
            case R.id.jiesuan:
                NowQuotePrice();
                break;

        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Both bottoms must be non-zero, which skips the first layout pass. A shrink larger than
        // keyHeight counts as the keyboard opening, for example 1800 to 1000 against a limit of
        // 640; the bar is hidden only if a field has focus.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
            if (1 == flag) {
                mBottomLayout.setVisibility(View.GONE);
            }
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
            clearEditTextFocus();
            et_message.clearFocus();
            mDeliveryArea.clearFocus();
            mBottomLayout.setVisibility(View.VISIBLE);
            setTotals();
        }
    }

    /**
     * Both are set in findViewById; keyHeight stays 0 until then.
     */
    private int screenHeight = 0;
    private int keyHeight = 0;
}
