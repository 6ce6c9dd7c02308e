/*
 * Shows the details of one customer order passed in the launching Intent under "UserOrderItem" and
 * lets the user grab (抢单) that order. onCreate binds the views first, then reads the extra and
 * fills the views in initView. The avatar is fetched separately with Universal Image Loader. The
 * grab button sends the order id, the stored member id and the device location, and onSuccess
 * opens a success screen or a failure screen depending on the server's answer.
 */
package com.valsano.qgb.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.valsano.qgb.R;
import com.valsano.qgb.application.MyApplication;
import com.valsano.qgb.bean.ReturnMsg;
import com.valsano.qgb.bean.SteelOrder;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.myview.CircleImageView;
import com.valsano.qgb.utils.DensityUtils;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

/**
 * 客户订单详情
 *
 */
public class UserOrderInfoActivity extends BaseActivity implements View.OnClickListener, RequestListener {

    private final String TAG = "SteelOrderActivity";
    private TextView mTitleDesc;
    private ImageButton mBackBtn;
    private TextView mSalerName;//mSalerName
    private TextView order_name;//小经营部名称
    private TextView order_time;//发布时间
    private TextView mSalerPhone;//Mobile
    private TextView mSalerAdress;//收货地点
    private TextView mSalerDistance;//距离小经营部距离
    private TextView mSendTime;//发布时间
    private TextView mSteelPm;//品名
    private TextView mSteelCz;//材质
    private TextView mSteelTon;//吨数
    private TextView mSteelGg;//规格
    private TextView mSteelAdress;//存放地

    private TextView mOrderMsg;//留言
    private LinearLayout ll_liuyan;

    /**
     * Read once from the Intent in onCreate; passed unchanged to the success screen when a grab
     * succeeds.
     */
    SteelOrder.msgListItem mUserOrderItem;
    private Button mQiangdan;//点击抢单事件

    private CircleImageView mCustomerIcon;//头像显示
    private Dialog dialog;
    /**
     * A Volley queue of this activity's own, created in onCreate and stopped in onDestroy.
     */
    RequestQueue mQueue = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_steel_order_info1);
        mQueue = Volley.newRequestQueue(this);
        // Views are bound first, because the title text and initView both write into them.
        findViewById();
        mTitleDesc.setText("客户订单详情");
        mUserOrderItem = (SteelOrder.msgListItem) getIntent().getSerializableExtra("UserOrderItem");
        mQiangdan.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        dialog = createLoadingDialog(this, "提交中...");
        initView();
    }

    private void initView() {
        if (mUserOrderItem != null) {
            mSalerName.setText(mUserOrderItem.getName());//mSalerName
            order_name.setText(mUserOrderItem.getZLName());//小经营部名称
            //隐藏中间四位数字
            String mobile = mUserOrderItem.getMemPhone()+"";
            String maskNumber = mobile.length() >= 7
                    ? mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length())
                    : "";
            mSalerPhone.setText(maskNumber);////Mobile
            mSalerAdress.setText(mUserOrderItem.getMemSite());//收货地点
            // The distance is rounded to whole kilometres, so 3.6 shows as 4KM.
            mSalerDistance.setText(Math.round(mUserOrderItem.getBuyDistance()) + "KM");//距离小经营部距离
            mSendTime.setText(mUserOrderItem.getCreateDate());//发布时间
            mSteelPm.setText(mUserOrderItem.getPMName());//品名
            mSteelCz.setText(mUserOrderItem.getCZName());//材质
            mSteelGg.setText(mUserOrderItem.getGGId());//规格
            // Tonnage is rounded the same way, so 2.5 shows as 3.
            mSteelTon.setText(Math.round(mUserOrderItem.getTon()) + "");//吨数
            mSteelAdress.setText(mUserOrderItem.getStock());//存放地

            // An empty message hides the whole message row rather than showing an empty text.
            if (!mUserOrderItem.getLeaveMsg().isEmpty()) {
                mOrderMsg.setText(mUserOrderItem.getLeaveMsg());//mOrderMsg留言
            } else {
                ll_liuyan.setVisibility(View.GONE);
            }

            String imageUrl = mUserOrderItem.getFavicon_Small();//获得头像url
            // The avatar is requested only for a non-empty URL, at 50dp square, cached in memory
            // and on disc and decoded as RGB_565; the listener puts the finished bitmap into
            // mCustomerIcon.
            if (imageUrl.length() != 0) {
                ImageSize mImageSize = new ImageSize(DensityUtils.dp2px(this, (float) 50),
                        DensityUtils.dp2px(this, (float) 50));
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory()//设置下载的图片是否缓存在内存中
                        .cacheOnDisc()//设置下载的图片是否缓存在SD卡中
                        .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
                        .build();
                ImageLoader.getInstance().loadImage(imageUrl, mImageSize, options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        mCustomerIcon.setImageBitmap(loadedImage);
                    }
                });
            }
        }
    }


    @Override
    public void findViewById() {
        mBackBtn = (ImageButton) findViewById(R.id.go_back);
        mTitleDesc = (TextView) findViewById(R.id.desc_text);
        mSalerName = (TextView) findViewById(R.id.saler_name);
        mSalerPhone = (TextView) findViewById(R.id.saler_phone);
        mSalerAdress = (TextView) findViewById(R.id.saler_address);
        mSalerDistance = (TextView) findViewById(R.id.saler_distance);
        mSendTime = (TextView) findViewById(R.id.send_time);
        mSteelPm = (TextView) findViewById(R.id.order_pm);
        mSteelCz = (TextView) findViewById(R.id.order_cz);
        mSteelGg = (TextView) findViewById(R.id.order_gg);
        mSteelTon = (TextView) findViewById(R.id.order_ton);
        mSteelAdress = (TextView) findViewById(R.id.order_stock);
        mOrderMsg = (TextView) findViewById(R.id.order_msg);
        mQiangdan = (Button) findViewById(R.id.qiangdan);
        mCustomerIcon = (CircleImageView) findViewById(R.id.icon_saler);
        order_name = (TextView) findViewById(R.id.order_name);
        order_time = (TextView) findViewById(R.id.order_time);
        ll_liuyan = (LinearLayout) findViewById(R.id.ll_liuyan);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qiangdan:
                dialog.show();
                MyApplication app = (MyApplication) getApplication();
                double YAxis = app.getLongitude();//GPS经度
                double XAxis = app.getLatitude();//GPS纬度

               // A member id of 0 means none is stored; in that case the dialog is closed again
               // and no request is sent.
               int  MemberId = (Integer) SPUtils.get(UserOrderInfoActivity.this, "MemberId", 0);
                if(MemberId!=0) {
                    RequestData.getInstance();
                    // The order id comes from the Intent item, and the coordinates are read from
                    // the application object just before sending.
                    RequestData.PostRobOrder(this, mUserOrderItem.getOrderId(), MemberId
                            , XAxis, YAxis, this);
                } else {
                    dialog.dismiss();
                }
                break;
            case R.id.go_back:
                finish();
                break;
        }
    }


    /**
     * function:抢单
     */
    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        ReturnMsg msg;
        // The dialog closes on every reply. A null result leaves the screen unchanged.
        dialog.dismiss();
        if (obj != null) {
            msg = (ReturnMsg) obj;
            // A true status shows the server's text after 抢单 and opens the success screen with the
            // same order item; false opens the failure screen with no data. This activity stays
            // open in both cases.
            if (msg.getMessageStatus()) {
                ToastUtils.showShort(this, "抢单" + msg.getMessageInfo());
                Intent mIntent = new Intent(UserOrderInfoActivity.this, SalerSuccessActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("UserOrderItem", mUserOrderItem);
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
            } else {
                Intent mIntent = new Intent(UserOrderInfoActivity.this, RobUserFailActivity.class);
                startActivity(mIntent);
            }
        }
    }

    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        // A message is shown and the loading dialog closed; the page stays as it was.
        dialog.dismiss();
        ToastUtils.showShort(this, "网络异常，请检查网络");
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed through the base class's manager, and after super.onDestroy the
        // activity's own Volley queue is stopped.
        mDialogManager.closeDialog(dialog);
        super.onDestroy();
        mQueue.stop();
    }
}
