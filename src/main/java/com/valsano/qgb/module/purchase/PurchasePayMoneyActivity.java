/*
 * Runs the payment screen for a purchase order, from showing the amount due to collecting and
 * submitting payment-proof images. The "status" extra chooses the mode: status 0 loads the order's
 * pay info and detail rows, and any other status loads the proof images already on the server.
 * Picked or captured images live in the shared list Bimp.tempSelectBitmap, which the grid adapter
 * displays. Each image is uploaded on its own background thread, and the result is posted to
 * handler, which stores the server file name or drops the item. submit_pic then sends the
 * collected URLs. The request callbacks use lv_adapter and adapter, so they rely on setupView
 * having run after init.
 */
package com.valsano.qgb.module.purchase;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.valsano.qgb.R;
import com.valsano.qgb.activity.BaseActivity;
import com.valsano.qgb.adapter.CommonAdapter;
import com.valsano.qgb.bean.PicInfo;
import com.valsano.qgb.bean.PurchasePayBean;
import com.valsano.qgb.bean.PurchasePaymentBean;
import com.valsano.qgb.bean.ReturnMsg;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.image.ViewHolder;
import com.valsano.qgb.module.purchase.adapter.ImagePreviewAdapter;
import com.valsano.qgb.module.purchase.adapter.ImageviewGridAdapter;
import com.valsano.qgb.module.purchase.chooseimg.AlbumActivity;
import com.valsano.qgb.module.purchase.chooseimg.Bimp;
import com.valsano.qgb.module.purchase.chooseimg.ImageItem;
import com.valsano.qgb.myview.HackyViewPager;
import com.valsano.qgb.myview.NotifitonDialog;
import com.valsano.qgb.myview.photoview.OnViewTapListener;
import com.valsano.qgb.myview.photoview.PhotoView;
import com.valsano.qgb.myview.view.NoScrollGridview;
import com.valsano.qgb.utils.AppUtils;
import com.valsano.qgb.utils.BitmapUtils;
import com.valsano.qgb.utils.ButtonUtil;
import com.valsano.qgb.utils.Contant;
import com.valsano.qgb.utils.GlideUtils;
import com.valsano.qgb.utils.MathExtend;
import com.valsano.qgb.utils.MyListView;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.SceneHelp;
import com.valsano.qgb.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.apache.james.mime4j.util.CharsetUtil;

/**
 * 采购单支付凭证（req - NEW_PAY_PROOF）
 *
 * @info 凭证图片通过 HttpClient 上传到 PROOF_PIC
 */

public class PurchasePayMoneyActivity extends BaseActivity implements View.OnClickListener, RequestListener {


    /**
     * Activity request code for AlbumActivity. It also equals
     * MY_PERMISSION_REQUEST_CODE_CHOOSE_IMAGE + 1 (10 + 1 = 11), so the permission switches treat
     * it as the "rationale shown" variant of the choose-image request.
     */
    private static final int REQUEST_CHOOSE = 11;
    private ImageviewGridAdapter adapter;
    private String path;
    private String name;
    /**
     * Stays 0 when the launching intent has no "orderId" extra.
     */
    private int orderId = 0;//订单id
    private String fileName;
    private int memberId;
    private ImageView iv_back;
    private Button bt_submit_contract_make;//提交
    private TextView tv_pruchase_desc_text;
    private TextView tv_success_hint;
    private TextView tv_pay_needPay;
    private TextView tv_pay_order_detial;
    private MyListView lv_purchase_pay;
    /**
     * Kept as a string and formatted by MathExtend.getNumberInstance; it reads "0" until the
     * JI_CAI_PAY response replaces it with the order's real pay.
     */
    private String needpay = "0";
    private CommonAdapter<PurchasePayBean.OrderDetailBean> lv_adapter;
    private ArrayList<PurchasePayBean.OrderDetailBean> orderDetailList;
    private PopupWindow popupwindow;
    private Dialog mDialog_get;
    private ImagePreviewAdapter gv_adapter;
    /**
     * Rebuilt on every thumbnail tap. playZoomOutAnim indexes it by pager position, so it must
     * hold the same list the pager adapter was built from.
     */
    private ArrayList<PicInfo> picInfos = new ArrayList<>();
    private HackyViewPager pagerPicviewer;
    private ZoomInOutHelper zoomInOutHelper;
    private LinearLayout vContainer;
    private ImageView ivExpanded;
    private RelativeLayout rl_order_detail;
    private LinearLayout ll_order_detail;
    private TextView tv_purchase_pay_hint;
    private View footerView;
    //在线支付
    private TextView tv_purchase_pay_total_money;
    private CheckedTextView ctv_purchase_pay_type_zgb;
    private CheckedTextView ctv_purchase_pay_type_offline;
    private EditText et_purchase_pay_pass_word;
    private TextView tv_purchase_pay_pass_word_forget;
    private EditText et_purchase_pay_number;
    private Button tv_purchase_get_verification_code;
    private EditText et_purchase_pay_identifying_code;
    private TextView tv_purchase_get_verification_code_error;
    private LinearLayout ll_purchase_pay_type_zgb;
    private NoScrollGridview gv_purchase_pay_image;
    /**
     * Empty until JI_CAI_PAY fills it, so the first header text is formatted with an empty order
     * number.
     */
    private String orderNo = "";
    private LinearLayout ll_pay_gridview;
    private ImageView iv_submit_success;
    private HashSet<String> pic_url_set;
    private ImageView iv_question;
    /**
     * Decoded in init from the add-picture drawable and held in a static field, so it outlives any
     * single activity instance.
     */
    public static Bitmap bimap;
    /**
     * status:
     * 0: 订单提交成功，显示订单信息
     * 1: 查看付款凭证
     * 2：修改付款凭证
     * 3: 上传付款凭证
     */
    private int status;
    /**
     * 0 means the screen was not opened from order detail, so leaving it navigates to
     * PurchaseDetailActivity or PurchaseOrderStatusActivity. Any other value makes leaving a plain
     * finish.
     */
    private int fromOrderDetail;
    /**
     * Holds the Arrays.toString form of the uploaded URLs, built in submit_pic.
     */
    private String picUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: init starts the network requests, initView binds the views, and
        // setupView creates the adapters that the request callbacks later refresh.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_pay);
        init();
        initView();
        setupView();
    }

    /**
     * Creates two loading dialogs, mDialog_get for fetching and mDialog for submitting and
     * uploading. It then reads the launch extras and starts one request whose result arrives in
     * onSuccess or onError.
     */
    private void init() {
        mDialog_get = createLoadingDialog(mContext, "加载中...");
        mDialog = createLoadingDialog(mContext, "提交中...");
        picInfos = new ArrayList<>();
        orderDetailList = new ArrayList<>();
        pic_url_set = new HashSet<>();
        // The image list is static and shared with other screens, so it is emptied here to keep
        // earlier selections out of this order's grid.
        Bimp.tempSelectBitmap.clear();

        Intent intent = getIntent();
        orderId = intent.getIntExtra("orderId", 0);
        status = intent.getIntExtra("status", 0);
        fromOrderDetail = intent.getIntExtra("fromOrderDetail", 0);
        zoomInOutHelper = new ZoomInOutHelper(this);
        bimap = BitmapFactory.decodeResource(
                getResources(),
                R.drawable.icon_addpic_unfocused);

        // Member id comes from shared preferences and defaults to 0 when none is stored.
        memberId = (Integer) SPUtils.get(mContext, "MemberId", 0);
        // Status 0 shows a just-submitted order and needs its pay info. Statuses 1 to 3 work on
        // the existing proofs, so they fetch those instead.
        if (status == 0) {
            showDialog(mDialog_get);
            RequestData.getInstance();
            RequestData.GetJiCaiPay(mContext, "" + orderId, memberId, this);
        } else {
            showDialog(mDialog_get);
            RequestData.getInstance();
            RequestData.getPayProof(mContext, memberId, orderId, this);

        }

    }

    /**
     * The isShowing guard lets several uploads call this in a row without re-showing a dialog that
     * is already visible.
     */
    public void showDialog(Dialog dialog) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Only dismisses a visible dialog, so onError can close both dialogs whichever one is open.
     */
    public void closeDialog(Dialog dialog) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 初始化控件及控件监听
     */
    private void initView() {
        // Views above the footer are looked up on the activity, and the payment widgets are looked
        // up inside footerView.
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_pruchase_desc_text = (TextView) findViewById(R.id.tv_pruchase_desc_text);
        //头部信息
        tv_success_hint = (TextView) findViewById(R.id.tv_success_hint);
        tv_pay_needPay = (TextView) findViewById(R.id.tv_pay_needPay);
        tv_pay_order_detial = (TextView) findViewById(R.id.tv_pay_order_detial);
        lv_purchase_pay = (MyListView) findViewById(R.id.lv_purchase_pay);
        pagerPicviewer = (HackyViewPager) findViewById(R.id.pager_picviewer);
        ivExpanded = (ImageView) findViewById(R.id.iv_expanded);
        vContainer = (LinearLayout) findViewById(R.id.v_container);
        bt_submit_contract_make = (Button) findViewById(R.id.bt_submit_contract_make);
        footerView = findViewById(R.id.footerView);
        //在线支付
        tv_purchase_pay_total_money = (TextView) footerView.findViewById(R.id.tv_purchase_pay_total_money);
        ctv_purchase_pay_type_zgb = (CheckedTextView) footerView.findViewById(R.id.ctv_purchase_pay_type_zgb);
        ctv_purchase_pay_type_offline = (CheckedTextView) footerView.findViewById(R.id.ctv_purchase_pay_type_offline);
        et_purchase_pay_pass_word = (EditText) footerView.findViewById(R.id.et_purchase_pay_pass_word);
        tv_purchase_pay_pass_word_forget = (TextView) footerView.findViewById(R.id.tv_purchase_pay_pass_word_forget);
        et_purchase_pay_number = (EditText) footerView.findViewById(R.id.et_purchase_pay_number);
        tv_purchase_get_verification_code = (Button) footerView.findViewById(R.id.tv_purchase_get_verification_code);
        et_purchase_pay_identifying_code = (EditText) footerView.findViewById(R.id.et_purchase_pay_identifying_code);
        tv_purchase_get_verification_code_error = (TextView) footerView.findViewById(R.id.tv_purchase_get_verification_code_error);
        ll_purchase_pay_type_zgb = (LinearLayout) footerView.findViewById(R.id.ll_purchase_pay_type_zgb);
        gv_purchase_pay_image = (NoScrollGridview) footerView.findViewById(R.id.gv_purchase_pay_image);
        //监听
        iv_back.setOnClickListener(this);
        tv_pay_order_detial.setOnClickListener(this);
        bt_submit_contract_make.setOnClickListener(this);
        ctv_purchase_pay_type_zgb.setOnClickListener(this);
        ctv_purchase_pay_type_offline.setOnClickListener(this);
        tv_purchase_pay_pass_word_forget.setOnClickListener(this);
        tv_purchase_get_verification_code.setOnClickListener(this);
        tv_purchase_get_verification_code_error.setOnClickListener(this);
        pagerPicviewer.setOnClickListener(this);
        ivExpanded.setOnClickListener(this);
        vContainer.setOnClickListener(this);

        // The grid shows one tile per image plus a trailing add tile when the adapter allows it.
        // The position equal to the list size is that add tile. For example, with 2 images,
        // positions 0 and 1 open the viewer and position 2 opens the picker popup.
        gv_purchase_pay_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                if (position == Bimp.tempSelectBitmap.size()) {//新增图片
                    if (!ButtonUtil.isFastDoubleClick()) {
                        initmImagesPopupWindowView();
                        popupwindow.showAtLocation(gv_purchase_pay_image, Gravity.BOTTOM, 0, 0);
                    }
                } else {//查看大图
                    // Server images, whose path equals their URL, are shown from the URL with
                    // "small" replaced by "big", so ".../small/a.jpg" becomes ".../big/a.jpg".
                    // Local picks are shown from their file path.
                    picInfos.clear();
                    for (int j = 0; j < Bimp.tempSelectBitmap.size(); j++) {
                        if (Bimp.tempSelectBitmap.get(j).getImagePath().equals(Bimp.tempSelectBitmap.get(j).getUrl())) {
                            if (Bimp.tempSelectBitmap.get(j).getImagePath().contains("small")) {
                                String str = Bimp.tempSelectBitmap.get(j).getImagePath().replaceAll("small", "big");
                                picInfos.add(j, new PicInfo(str));
                            }
                        } else {
                            picInfos.add(j, new PicInfo(Bimp.tempSelectBitmap.get(j).getImagePath()));
                        }
                    }

                    // The tapped position is passed on so the pager opens on the same image that
                    // was touched.
                    zoomInOutHelper.playZoomInAnim(view, picInfos, position, null);
                }
            }
        });
        rl_order_detail = (RelativeLayout) findViewById(R.id.rl_order_detail);
        rl_order_detail.setOnClickListener(this);
        ll_order_detail = (LinearLayout) findViewById(R.id.ll_order_detail);
        ll_order_detail.setOnClickListener(this);
        tv_purchase_pay_hint = (TextView) findViewById(R.id.tv_purchase_pay_hint);
        tv_purchase_pay_hint.setOnClickListener(this);
        ll_pay_gridview = (LinearLayout) findViewById(R.id.ll_pay_gridview);
        ll_pay_gridview.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {

        // While the full-screen viewer is visible, Back only closes the viewer; otherwise it
        // leaves the screen the same way the back icon does.
        if (pagerPicviewer.getVisibility() == View.VISIBLE)
            zoomInOutHelper.playZoomOutAnim();
        else
            backToPurchaseDetail();
    }

    /**
     * Sets the header, the hint and the button for the current status. Status 0 shows the
     * order-detail block, 1 is view-only with the submit button hidden, and 2 and 3 differ only in
     * their texts. needAdd is false only for status 1, which tells the grid adapter whether to
     * offer the add tile.
     */
    private void setupView() {
        tv_pruchase_desc_text.setText("提交成功");
        boolean needAdd = true;//是否 使用添加
        if (status == 0) {
            rl_order_detail.setVisibility(View.VISIBLE);
            ll_order_detail.setVisibility(View.VISIBLE);
            tv_purchase_pay_hint.setVisibility(View.GONE);
            resetupView();
        } else {
            rl_order_detail.setVisibility(View.GONE);
            ll_order_detail.setVisibility(View.GONE);
            tv_purchase_pay_hint.setVisibility(View.VISIBLE);
            if (status == 1) {
                tv_pruchase_desc_text.setText("查看付款凭证");
                tv_purchase_pay_hint.setText("您的凭证正在等待卖家确认！请耐心等待");
                bt_submit_contract_make.setVisibility(View.GONE);
                needAdd = false;
            } else if (status == 2) {
                bt_submit_contract_make.setVisibility(View.VISIBLE);
                bt_submit_contract_make.setText("确认修改");
                tv_pruchase_desc_text.setText("修改付款凭证");
                tv_purchase_pay_hint.setText("请修改您的付款凭证");
            } else if (status == 3) {
                bt_submit_contract_make.setVisibility(View.VISIBLE);
                bt_submit_contract_make.setText("确认上传");
                tv_pruchase_desc_text.setText("上传付款凭证");
                tv_purchase_pay_hint.setText("请上传您的付款凭证");
            }
        }
        // Starts with the offline option checked, so the image grid is visible and the password
        // block is hidden.
        setZgbCheck(false);
        setupAapter();
        lv_purchase_pay.setAdapter(lv_adapter);

        // adapter must exist before the GET_PAY_PROOF response arrives, because that callback
        // calls adapter.notifyDataSetChanged.
        adapter = new ImageviewGridAdapter(this, needAdd);
        gv_purchase_pay_image.setAdapter(adapter);
    }


    @Override
    protected void onDestroy() {
        // Closes the fetch dialog if a request is still pending when the screen goes away, then
        // clears Glide's in-memory image cache.
        mDialogManager.closeDialog(mDialog_get);

        GlideUtils.clearMemory(mContext);
        super.onDestroy();
    }

    /**
     * Uses SceneHelp to animate from a grid thumbnail into the full-screen pager and back. It
     * shares pagerPicviewer, ivExpanded, vContainer and picInfos with the activity.
     */
    private class ZoomInOutHelper {
        private SceneHelp sceneHelp;

        public ZoomInOutHelper(Activity activity) {
            sceneHelp = new SceneHelp(activity);
        }

        private void playZoomInAnim(View thumbView, ArrayList<PicInfo> clickPicInfos, int position, final SceneHelp.AnimFinishListener listener) {
            // A fresh adapter is built for each opening, so the pager always reflects the list
            // just built from the current images.
            pagerPicviewer.setAdapter(new PicInfoPagerAdapter((BaseActivity) mContext, clickPicInfos));
            pagerPicviewer.setCurrentItem(position, true);

            // The pager stays hidden until the expand animation reports completion, and only then
            // becomes visible.
            sceneHelp.zoomThumb2Expaned(vContainer, (thumbView), ivExpanded, new SceneHelp.AnimFinishListener() {
                @Override
                public void onAnimFinished() {
                    pagerPicviewer.setVisibility(View.VISIBLE);
                }
            });
        }

        private void playZoomOutAnim() {
            // The current page is read before the pager is hidden and cleared, and it picks the
            // matching entry in picInfos to show in ivExpanded.
            final int position = pagerPicviewer.getCurrentItem();
            sceneHelp.showExpandedView(ivExpanded, picInfos.get(position));
            ivExpanded.setVisibility(View.VISIBLE);
            pagerPicviewer.setVisibility(View.GONE);
            // Removes the page views so the next opening starts from an empty pager with its new
            // adapter.
            pagerPicviewer.removeAllViews();
            ivExpanded.setVisibility(View.GONE);
        }

        /**
         * Supplies one PhotoView per image, filled by SceneHelp.showExpandedView. A tap on any
         * page closes the whole viewer through playZoomOutAnim.
         */
        private class PicInfoPagerAdapter extends PagerAdapter {
            private ArrayList<PicInfo> picUrls;
            private SceneHelp sceneHelp;

            public PicInfoPagerAdapter(Activity activity, ArrayList<PicInfo> picUrls) {
                this.picUrls = picUrls;
                sceneHelp = new SceneHelp(activity);
            }

            @Override
            public int getCount() {
                return AppUtils.getSize(picUrls);
            }

            @Override
            public View instantiateItem(ViewGroup container, int position) {
                PhotoView photoView = new PhotoView(container.getContext());
                photoView.setBackgroundColor(Color.BLACK);
                photoView.setOnViewTapListener(new OnViewTapListener() {
                    @Override
                    public void onViewTap(View view, float x, float y) {
                        playZoomOutAnim();
                    }
                });
                PicInfo picInfo = picUrls.get(position);
                sceneHelp.showExpandedView(photoView, picInfo);
                // Each page fills the pager in both directions and sits on a black background.
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // instantiateItem returns the view itself as the page key, so destroyItem can cast
                // the key back and remove it, and isViewFromObject compares by identity.
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        }
    }

    private void setupAapter() {
        // Each detail row shows tons, spec, material, a currency-formatted price and the product
        // name. The adapter starts on orderDetailList and is refilled in JI_CAI_PAY.
        lv_adapter = new CommonAdapter<PurchasePayBean.OrderDetailBean>(mContext, orderDetailList, R.layout.item_purchase_order_detail) {
            @Override
            public void convert(ViewHolder helper, PurchasePayBean.OrderDetailBean item) {
                helper.setText(R.id.tv_purchase_detail_pop_sell, item.getBuyTons() + "吨");
                helper.setText(R.id.tv_purchase_detail_pop_gg, "规格: " + item.getGg());
                helper.setText(R.id.tv_purchase_detail_pop_lv_cz, "材质: " + item.getCz());
                helper.setText(R.id.tv_purchase_detail_pop_lv_price, MathExtend.getCurrencyInstance("" + item.getPrice()));
                helper.setText(R.id.tv_purchase_detail_pop_lv_name, item.getPm());
            }
        };
    }

    private void resetupView() {
        // Fills the success line with orderNo and writes the same formatted needpay into both the
        // header and the footer total. It runs once with the defaults and again after JI_CAI_PAY.
        tv_success_hint.setText(String.format(getResources().getString(R.string.order_submit_success_hint), orderNo));
        tv_pay_needPay.setText(String.format(getResources().getString(R.string.order_submit_success_need_pay), MathExtend.getNumberInstance(needpay)));
        tv_purchase_pay_total_money.setText(String.format(getResources().getString(R.string.order_submit_success_need_pay), MathExtend.getNumberInstance(needpay)));
    }

    @Override
    public void onClick(View v) {
        // Both payment options go to showPayAfterClick. Views that register this listener but are
        // not listed fall to default and do nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                backToPurchaseDetail();
                break;
            case R.id.tv_pay_order_detial:
                showOrderDetailList();
                break;
            case R.id.ctv_purchase_pay_type_zgb:
                showPayAfterClick();
                break;
            case R.id.ctv_purchase_pay_type_offline:
                showPayAfterClick();
                break;
            case R.id.bt_submit_contract_make:
                // The fast-double-click guard keyed on the button id stops a quick second tap from
                // submitting twice.
                if (!ButtonUtil.isFastDoubleClick(R.id.bt_submit_contract_make))
                    submit();
                break;
            default:

                break;

        }
    }

    private void backToPurchaseDetail() {

        // When not opened from order detail, PurchaseDetailActivity is started with CLEAR_TOP and
        // "clear" set to 1, which removes any activities stacked above it. This screen finishes in
        // both cases.
        if (fromOrderDetail == 0) {
            Intent intent = new Intent(mContext, PurchaseDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("clear", 1);
            startActivity(intent);
        }
        finish();

    }

    private void submit() {
        // Which path runs depends only on the zgb option's checked state; setZgbCheck and
        // showPayAfterClick keep the two options opposite.
        if (ctv_purchase_pay_type_zgb.isChecked())
            submit_zgb();
        else
            submit_pic();
    }

    private void submit_pic() {
        // Every image must already carry a server URL. An item that is still uploading or has
        // failed has an empty URL and blocks submission, and so does an empty list.
        String[] picUrlsArr = new String[Bimp.tempSelectBitmap.size()];
        picUrls = "";
        boolean error = Bimp.tempSelectBitmap.size() == 0;
        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
            if (TextUtils.isEmpty(Bimp.tempSelectBitmap.get(i).getUrl())) {
                error = true;
            } else {
                picUrlsArr[i] = Bimp.tempSelectBitmap.get(i).getUrl();
            }
        }
        // Arrays.toString gives "[a, b]", and the next step strips the brackets so the request
        // receives "a, b".
        picUrls = Arrays.toString(picUrlsArr);
        if (error)
            ToastUtils.showShort(mContext, "请确认图片是否上传完成!");
        else {
            showDialog(mDialog);
            RequestData.getInstance();
            // 去掉 Arrays.toString 结果两端的方括号
            RequestData.postNewPayProof(mContext, orderId, memberId, picUrls.subSequence(1, picUrls.length() - 1).toString(), this);
        }
    }

    private void submit_zgb() {
        // Checks the password, phone number and code in that order, and only the first empty field
        // gets a toast.
        String word = et_purchase_pay_pass_word.getText().toString().trim();
        if (TextUtils.isEmpty(word))
            ToastUtils.showShort(mContext, "请输入中钢宝支付密码");
        else {
            String number = et_purchase_pay_number.getText().toString().trim();
            if (TextUtils.isEmpty(number)) {
                ToastUtils.showShort(mContext, "请输入手机号");
            } else {
                String code = et_purchase_pay_identifying_code.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showShort(mContext, "请输入验证码");
                }
            }
        }
    }

    private void showPay() {
        // Exactly one of the two input areas is visible: the password block for zgb, otherwise the
        // image grid.
        if (ctv_purchase_pay_type_zgb.isChecked()) {
            ll_purchase_pay_type_zgb.setVisibility(View.VISIBLE);
            gv_purchase_pay_image.setVisibility(View.GONE);
        } else {
            ll_purchase_pay_type_zgb.setVisibility(View.GONE);
            gv_purchase_pay_image.setVisibility(View.VISIBLE);
        }
    }

    private void setZgbCheck(boolean check) {
        // Setting the two options opposite here is what lets showPayAfterClick keep them exclusive
        // by toggling both.
        ctv_purchase_pay_type_zgb.setChecked(check);
        ctv_purchase_pay_type_offline.setChecked(!check);
        showPay();
    }

    private void showPayAfterClick() {
        // Both options flip together, so one click on either swaps the choice. For example,
        // offline checked and zgb unchecked become offline unchecked and zgb checked.
        ctv_purchase_pay_type_zgb.toggle();
        ctv_purchase_pay_type_offline.toggle();
        showPay();
    }

    private void showOrderDetailList() {
        // The text view's selected state doubles as the expanded flag for the detail list.
        tv_pay_order_detial.setSelected(!tv_pay_order_detial.isSelected());
        if (tv_pay_order_detial.isSelected()) {
            lv_purchase_pay.setVisibility(View.VISIBLE);
        } else {
            lv_purchase_pay.setVisibility(View.GONE);
        }
    }

    /**
     * Permission request codes come in pairs: 101 or 102 for the camera, and 10 or 11 for the
     * album, where the +1 code is used when a rationale should be shown. TAKE_PICTURE is the
     * camera activity's request code.
     */
    private static final int MY_PERMISSION_REQUEST_CODE_TAKE_PHOTO = 101;
    private static final int MY_PERMISSION_REQUEST_CODE_CHOOSE_IMAGE = 10;
    private static final int TAKE_PICTURE = 1;

    public void initmImagesPopupWindowView() {
        // A new popup is inflated on every call, and the window is dimmed to 0.6 alpha until
        // closePopupWindow restores it.
        View customView = getLayoutInflater().inflate(R.layout.popview_xiangji, null, false);
        popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        backGroundAlpha(0.6f);
        LinearLayout mBtnCamera = (LinearLayout) customView.findViewById(R.id.btn_camera);
        LinearLayout mBtnPhoto = (LinearLayout) customView.findViewById(R.id.btn_photo);
        LinearLayout cancel = (LinearLayout) customView.findViewById(R.id.cancel);

        // 设置按钮监听
        mBtnCamera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This dismisses without closePopupWindow, so the alpha is not reset here; the
                // TAKE_PICTURE branch of onActivityResult resets it after the camera returns.
                popupwindow.dismiss();
                // From API 23, permissions are granted at runtime, so they are checked before the
                // camera opens.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkPermission(takePhoto, MY_PERMISSION_REQUEST_CODE_TAKE_PHOTO);
                } else {
                    getPicFromCamera();
                }
            }
        });
        // The album button gets a listener only if the layout has it. choosePicture closes the
        // popup itself.
        if (mBtnPhoto != null) {// 选择照片
            mBtnPhoto.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        checkPermission(chooseImg, MY_PERMISSION_REQUEST_CODE_CHOOSE_IMAGE);
                    else
                        choosePicture();
                }
            });
        }
        cancel.setOnClickListener(new View.OnClickListener() {// 点击消失

            @Override
            public void onClick(View v) {
                closePopupWindow();
            }
        });

        // Touches that reach the popup's root view close it. Returning false leaves the event
        // unconsumed.
        customView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                closePopupWindow();
                return false;
            }
        });
    }

    /**
     * 权限已全部授予时直接执行对应操作，否则申请权限；
     * 需要再次提醒时请求码加 1
     */
    private void checkPermission(String[] permissions, int requestCode) {
        // Runs the action at once when every permission is already granted. Otherwise it asks the
        // system, adding 1 to the code when a rationale is due. For example, choosing images with
        // the rationale flag set requests code 11, and both 10 and 11 lead back to choosePicture.
        boolean isAllGranted = checkPermissionAllGranted(permissions);
        if (isAllGranted) {
            switch (requestCode) {
                case MY_PERMISSION_REQUEST_CODE_CHOOSE_IMAGE:
                case REQUEST_CHOOSE:
                    choosePicture();
                    break;
                case MY_PERMISSION_REQUEST_CODE_TAKE_PHOTO:
                case MY_PERMISSION_REQUEST_CODE_TAKE_PHOTO + 1:
                    getPicFromCamera();
                    break;
                default:
                    break;
            }
            return;
        }

        // 如果没有授予该权限，就去提示用户请求
        boolean showAgain = checkPermissionshowAgain(permissions);
        // mContext is cast to Activity because requestPermissions needs an activity to deliver the
        // result to onRequestPermissionsResult.
        ActivityCompat.requestPermissions((Activity) mContext, permissions,

                showAgain ? requestCode + 1 : requestCode);
    }

    /**
     * 检查权限是否允许再次提醒
     *
     * @param permissions
     * @return
     */
    private boolean checkPermissionshowAgain(String[] permissions) {
        // Returns true as soon as any one permission should show a rationale.
        boolean shown = false;
        for (String permission : permissions)
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                shown = true;
                break;
            }
        return shown;
    }

    /**
     * 检查权限全都授予
     *
     * @param permissions
     * @return
     */
    private boolean checkPermissionAllGranted(String[] permissions) {
        // Stops at the first permission that is not granted.
        for (String permission : permissions)
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED)
                return false;
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both codes of each pair share one handler, each with its own message for the settings
        // dialog.
        switch (requestCode) {
            case MY_PERMISSION_REQUEST_CODE_CHOOSE_IMAGE:
            case REQUEST_CHOOSE: {

                makeSureResult(grantResults, requestCode, "选择图片需要读写存储权限，请前往设置!");
                break;
            }
            case MY_PERMISSION_REQUEST_CODE_TAKE_PHOTO:
            case MY_PERMISSION_REQUEST_CODE_TAKE_PHOTO + 1: {
                makeSureResult(grantResults, requestCode, "您拒绝了使用相机与存储的权限,请前往设置!");
                break;
            }
        }
    }

    private void makeSureResult(@NonNull int[] grantResults, int requestCode, String message) {
        // Any denied entry means failure. An empty grantResults array passes, because no entry in
        // it is denied.
        boolean isAllGranted = true;
        for (int i : grantResults)
            if (i != PackageManager.PERMISSION_GRANTED) {
                isAllGranted = false;
                break;
            }

        if (isAllGranted) {
            switch (requestCode) {
                case MY_PERMISSION_REQUEST_CODE_CHOOSE_IMAGE:
                case REQUEST_CHOOSE:
                    choosePicture();
                    break;
                case MY_PERMISSION_REQUEST_CODE_TAKE_PHOTO:
                case MY_PERMISSION_REQUEST_CODE_TAKE_PHOTO + 1:
                    getPicFromCamera();
                    break;
                default:
                    break;
            }
        } else {
            openAppDetails(message);
        }
    }

    private void openAppDetails(String msg) {
        // The dialog's confirm button opens this app's system settings page, built from a
        // "package:" URI with the package name; cancel only closes the dialog.
        final NotifitonDialog confirmDialog = new NotifitonDialog(mContext);
        confirmDialog.setTexthitString(msg);
        confirmDialog.setListener(new NotifitonDialog.OnClickButtonListener() {
            @Override
            public void submit() {
                Intent intent = new Intent();
                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getPackageName()));
                // NEW_TASK, NO_HISTORY and EXCLUDE_FROM_RECENTS open the settings page in its own
                // task, kept out of history and recents.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
                confirmDialog.dismiss();
            }

            @Override
            public void cancel() {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    private void choosePicture() {
        // Closes the popup first, which also restores the window alpha. On return,
        // onActivityResult uploads every item in Bimp.tempSelectBitmap that is not yet marked
        // uploaded.
        closePopupWindow();
        Intent intent = new Intent(mContext, AlbumActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("status", status);
        startActivityForResult(intent, REQUEST_CHOOSE);
    }

    private void backGroundAlpha(float alpha) {
        // Changes the alpha of the whole activity window to dim it behind the popup; 1f restores
        // it.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }

    private void closePopupWindow() {
        // The field is set to null after dismissal, so a second call does nothing and the next
        // open builds a fresh popup.
        if (popupwindow != null && popupwindow.isShowing()) {
            popupwindow.dismiss();
            popupwindow = null;
            backGroundAlpha(1f);
        }
    }

    boolean noError = true;

    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        // Each response type closes the dialog that belongs to it. A null bean leaves the dialog
        // closed and shows no message.
        switch (method) {

            case NEW_PAY_PROOF:
                closeDialog(mDialog);
                PurchasePayBean result = (PurchasePayBean) obj;
                if (result != null) {
                    // On result 1 the proof counts as submitted. When not opened from order
                    // detail, PurchaseOrderStatusActivity is opened, and this screen finishes
                    // either way.
                    if (result.getResult() == 1) {//解析成功
                        ToastUtils.showShort(mContext, "提交凭证成功!");
                        if (fromOrderDetail == 0) {
                            Intent intent = new Intent(mContext, PurchaseOrderStatusActivity.class);
                            enterActivity(intent);
                        }
                        finish();
                    } else {
                        ToastUtils.showShort(mContext, "提交凭证失败请重试!");
                    }
                }
                break;
            case JI_CAI_PAY:
                closeDialog(mDialog_get);
                PurchasePayBean payBean = (PurchasePayBean) obj;
                if (payBean != null) {
                    if (payBean.getResult() == 1) {//解析成功
                        // A blank order number becomes an empty string, and the real pay is stored
                        // as text for formatting.
                        orderNo = TextUtils.isEmpty(payBean.getOrder().getOrderNo()) ? "" : payBean.getOrder().getOrderNo();
                        needpay = payBean.getOrder().getRealPay() + "";
                        orderDetailList = (ArrayList<PurchasePayBean.OrderDetailBean>) payBean.getOrderDetail();

                        resetupView();

                        // Replaces the adapter's rows with the new detail list, then redraws.
                        lv_adapter.addAllWithClear(orderDetailList);
                        lv_adapter.notifyDataSetChanged();

                    } else {
                        ToastUtils.showShort(mContext, "获取订单信息失败");
                    }
                }
                break;

            case GET_PAY_PROOF:
                closeDialog(mDialog_get);
                PurchasePaymentBean paymentBean = (PurchasePaymentBean) obj;
                if (paymentBean != null) {
                    // Server proofs replace whatever the shared list held, so the grid shows
                    // exactly the stored images.
                    Bimp.tempSelectBitmap.clear();
                    if (AppUtils.listNotEmpty(paymentBean.getList())) {
                        for (int i = 0; i < paymentBean.getList().size(); i++) {
                            // All spaces are removed from each URL. Path and URL are set equal and
                            // the item is marked uploaded. That marks it as a server image for the
                            // viewer and keeps the REQUEST_CHOOSE branch from uploading it again.
                            String url = paymentBean.getList().get(i).getImage().trim().replaceAll(" ", "");
                            ImageItem item = new ImageItem();
                            item.setUrl(url);
                            item.setImagePath(url);
                            item.setUploaded(true);
                            Bimp.tempSelectBitmap.add(item);
                        }
                        // The grid is redrawn only when the server returned at least one image.
                        adapter.notifyDataSetChanged();
                    }
                }
                break;

        }
    }

    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        // A single generic toast covers every action, and both dialogs are closed because the
        // failing request could be either kind.
        ToastUtils.showShort(mContext, "网络异常,请检查网络!");
        closeDialog(mDialog);
        closeDialog(mDialog_get);
    }

    private String getPhotopath() {
        // 照片的命名，目标文件夹下，以当前时间数字串为名称，即可确保每张照片名称不相同。
        name = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
        path = Environment.getExternalStorageDirectory().getAbsolutePath();
        String photopath = Environment.getExternalStorageDirectory() + "/" + name;
        File dirs = new File(path);
        if (!dirs.exists()) {
            dirs.mkdirs();
        }
        return photopath;
    }


    /**
     * Permission sets for the album and the camera, passed to checkPermission together with their
     * request codes.
     */
    String[] chooseImg = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    String[] takePhoto = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Counts the uploads of the current batch that have finished. Only the handler changes it, on
     * the main thread, and compares it with each message's batch size.
     */
    int count = 0;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Both branches reset the popup and the dimming. The size check lets the list grow only
        // while it holds 5 or fewer items, so it tops out at 6.
        switch (requestCode) {
            case TAKE_PICTURE:
                closePopupWindow();//关掉弹窗
                backGroundAlpha(1f);

                // The item is added to the list before the upload starts so handler can remove it
                // again if the upload fails.
                if (Bimp.tempSelectBitmap.size() <= 5 && resultCode == RESULT_OK) {
                    // A camera shot is a batch of one, hence count 1. The media-scanner broadcast
                    // makes the new file visible to other gallery apps.
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setImagePath(fileName);
                    Bimp.tempSelectBitmap.add(takePhoto);
                    uploadImg(memberId, orderId, fileName, takePhoto, 1);
                    Uri localUri = Uri.fromFile(new File(fileName));
                    Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                    sendBroadcast(localIntent);
                }
                break;
            case REQUEST_CHOOSE:
                closePopupWindow();//关掉弹窗
                backGroundAlpha(1f);
                // The size is read before uploads start, so items that the handler removes later
                // do not change the loop bound.
                int pathUrlLength = Bimp.tempSelectBitmap.size();
                // Only AlbumActivity's multiple choice is handled. Items already marked
                // uploaded, such as those loaded from the server or finished earlier, are skipped.
                // Each new upload gets the same count, so handler knows when the whole batch is
                // done.
                if (pathUrlLength <= 5 && resultCode == AlbumActivity.Muti_CHOOSE_RESULT_CODE) {
                    // This local count shadows the field and gives the batch size. For example, 2
                    // server images and 3 new picks give 3, so each of the 3 uploads carries 3 and
                    // the handler ends the batch on its third message.
                    int count = 0;
                    for (ImageItem item : Bimp.tempSelectBitmap) {
                        if (!item.isUploaded())
                            count++;
                    }
                    for (int i = 0; i < pathUrlLength; i++) {
                        if (!Bimp.tempSelectBitmap.get(i).isUploaded())
                            uploadImg(memberId, orderId, Bimp.tempSelectBitmap.get(i).getImagePath(), Bimp.tempSelectBitmap.get(i), count);
                    }
                }
                break;
            default:
                break;
        }
    }

    public void checkCameraPermission() {
        // Requests only CAMERA, using code 2 when the storage rationale applies and 1 otherwise.
        // When the camera is already granted, it opens the camera directly.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(mContext, "您没有照相机权限，您可以去设置里面打开权限", Toast.LENGTH_LONG).show();
            boolean flag = ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (flag) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 2);

            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);

            }
        } else {
            getPicFromCamera();
        }
    }

    public void getPicFromCamera() {
        // The new path is kept in fileName so the TAKE_PICTURE result can find the image the
        // camera wrote there through EXTRA_OUTPUT.
        fileName = getPhotopath();   //得到图片的路径

        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

        File out = new File(fileName);
        Uri uri = Uri.fromFile(out);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // 调用系统相机
        startActivityForResult(intent, TAKE_PICTURE);
    }


    /*根据路径获得图片并压缩，返回bitmap用于显示*/
    public static Bitmap getSmallBitmap(String filePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only reads the image size into options. The second decodes pixels with
        // the sample size computed for a 480x800 target.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // 调用下面定义的方法计算inSampleSize值
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /*计算图片的缩放值*/
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Uses the smaller of the two rounded ratios, so neither side shrinks much below its
        // target. For example, height 3000 and width 1000 give round(3.75)=4 and round(2.08)=2, so
        // the result is 2. Images that fit within 480x800 keep 1.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    private void uploadImg(final int memberId, final int orderId, final String imagePath, final ImageItem item, final int count) {
        // Builds a multipart POST with memberId, orderId and the compressed image, then runs it on
        // a new thread. Every outcome reaches handler with the item in obj and the batch size in
        // arg1: what 2 is success with the server file name, 1 is a JSON reply without a file or
        // one that failed to parse, and 0 is an HTML reply or an IO failure.
        showDialog(mDialog);
        // A one-element array lets the anonymous thread write the body through a final local.
        final String[] responseBody = {null};
        final HttpClient httpClient = new DefaultHttpClient();
        httpClient.getParams().setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, HTTP.UTF_8);
        final HttpPost httpPost = new HttpPost(Contant.PROOF_PIC); // 声明使用POST
        // Compression happens on the calling thread before the upload thread starts; handler
        // deletes the compressed files once the batch ends.
        FileBody fileBody = new FileBody(new File(BitmapUtils.compressImageUpload(imagePath)));
        MultipartEntity mulentity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        try {
            mulentity.addPart("memberId", new StringBody("" + memberId, CharsetUtil.UTF_8));
            mulentity.addPart("orderId", new StringBody("" + orderId, CharsetUtil.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The file part is sent under an empty part name.
        mulentity.addPart("", fileBody);
        httpPost.setEntity(mulentity);

        new Thread() {
            @Override
            public void run() {
                HttpResponse response;
                try {
                    response = httpClient.execute(httpPost);
                    responseBody[0] = EntityUtils.toString(response.getEntity(), "utf-8");
                    // An HTML page in the reply is treated as a failed upload, not parsed.
                    if (responseBody[0].contains("<html>")) {
                        Message handlerMsg = Message.obtain();
                        handlerMsg.what = 0;
                        handlerMsg.arg1 = count;
                        handlerMsg.obj = item;

                        handler.sendMessage(handlerMsg);
                    } else {
                        Gson gson = new Gson();
                        ReturnMsg msg = null;
                        try {
                            // A parse error leaves msg null, which falls through to the what 1
                            // failure message.
                            msg = gson.fromJson(responseBody[0], ReturnMsg.class);
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                        }
                        if (msg != null && !TextUtils.isEmpty(msg.getFile())) {
                            Message handlerMsg = Message.obtain();
                            handlerMsg.what = 2;
                            handlerMsg.arg1 = count;
                            handlerMsg.obj = item;
                            Bundle bundleData = new Bundle();
                            bundleData.putString("file", msg.getFile());
                            handlerMsg.setData(bundleData);
                            handler.sendMessage(handlerMsg);
                        } else {
                            Message handlerMsg = Message.obtain();
                            handlerMsg.what = 1;
                            handlerMsg.arg1 = count;
                            handlerMsg.obj = item;

                            handler.sendMessage(handlerMsg);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Message handlerMsg = Message.obtain();
                    handlerMsg.what = 0;
                    handlerMsg.arg1 = count;
                    handlerMsg.obj = item;
                    handler.sendMessage(handlerMsg);
                }
            }
        }.start();
    }

    /**
     * Runs on the main thread, where the activity creates it. Success stores the server file name
     * as the item's URL and marks it uploaded, which lets submit_pic use it. Either failure
     * removes the item from the shared list. Every message, failed or not, advances the batch
     * counter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    ((ImageItem) msg.obj).setUploaded(true);
                    ((ImageItem) msg.obj).setUrl(msg.getData().getString("file"));
                    break;
                case 1:
                    Bimp.tempSelectBitmap.remove(((ImageItem) msg.obj));
                    noError = false;
                    break;
                case 0:
                    Bimp.tempSelectBitmap.remove(((ImageItem) msg.obj));
                    noError = false;
                    break;
            }
            count++;
            // The batch is done when the counter reaches the batch size carried in arg1; with 3
            // uploads, the third message of any kind triggers the cleanup.
            if (count == msg.arg1) {
                // Removes the compressed upload files once every upload of the batch has read its own.
                BitmapUtils.deleteCacheFile();//清除压缩的多余文件
                // 本批上传全部结束，计数归零供下一批使用
                count = 0;
                // Refreshes the grid once for the whole batch, which shows removed items as gone,
                // then drops the upload dialog.
                adapter.notifyDataSetChanged();
                if (mDialog.isShowing())
                    mDialog.cancel();
            }
        }
    };

}
