/*
 * Shows one steel order's seller and goods details and lets the user call the seller, open a
 * reason screen, or close the order from a bottom popup. Data arrives by either of two paths. A
 * list item passed in the intent fills the views at once, and an order id string starts a fetch
 * whose result fills them again in onSuccess. The two sources are kept in mSteelOrderItem and
 * mUserOrderItem, and each action prefers the list item and falls back to the fetched order.
 * Network replies come back through onSuccess and onError, keyed by the request's action.
 */
package com.valsano.qgb.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.valsano.qgb.R;
import com.valsano.qgb.bean.PushOrderBean;
import com.valsano.qgb.bean.ReturnMsg;
import com.valsano.qgb.bean.myOrderList;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.myview.CircleImageView;
import com.valsano.qgb.utils.DensityUtils;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

/**
 * 钢材订单详情
 */
public class RobSteelInfoActivity extends BaseActivity implements OnClickListener, RequestListener {
    private CircleImageView mSalerIcon;
    private ImageButton mBackBtn;
    private TextView mTitleDesc;
    private TextView mSalerName;
    private TextView mSalerPhone;
    private TextView mSalerAdress;
    private TextView mSalerDistance;
    private TextView mSendTime;
    private TextView mSteelPm;
    private TextView mSteelCz;
    private TextView mSteelGg;
    private TextView mSteelTon;
    private TextView mSteelPrice;
    private TextView mSteelAdress;
    private TextView mOrderMsg;
    private Button mQiangdan;
    private Button mCancel;
    RequestQueue mQueue = null;
    private LinearLayout mOrderComplete;
    private Button mOrderReason;
    /**
     * Order passed in from a list under the key SteelOrderItem; null when the intent carries no
     * such extra.
     */
    myOrderList.MsgListEntity mSteelOrderItem = null;
    /**
     * Order fetched by id in onSuccess; it stays null until that reply arrives.
     */
    PushOrderBean mUserOrderItem;
    /**
     * Rebuilt on each cancel click by initmImagesPopupWindowView, so it holds the latest popup;
     * the successful update reply dismisses it.
     */
    private PopupWindow popupwindow;
    private PopupWindow popupwindowText;
    /**
     * Order id taken from the fetched order. It stays 0 until GETORDERINFO succeeds and is used
     * only when no list item was passed.
     */
    public int pushOrderId;
    private TextView order_name;//品 名  小段
    private TextView steel_plant;//所属钢厂
    private String OrderId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_user_info);
        findViewById();
        mTitleDesc.setText("钢材货单详情");
        mQueue = Volley.newRequestQueue(this);
        mSteelOrderItem = (myOrderList.MsgListEntity) getIntent().getSerializableExtra(
                "SteelOrderItem");
        if (mSteelOrderItem != null) {
            initView();
        }

        // MemberId is read here only for the log line; UpdateOrder reads it again when it sends.
        int MemberId = (Integer) SPUtils.get(RobSteelInfoActivity.this, "MemberId", 0);
        OrderId = getIntent().getStringExtra("orderId");
        Log.i("id+++++MemberId+++++", "" + MemberId);
      // Both paths can run: with a list item and an orderId, the fetched order later overwrites
      // the same views.
      if(OrderId!=null){
          initData();
      }
        mQiangdan.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mOrderReason.setOnClickListener(this);
    }

    private void initData() {
        // The result comes back asynchronously to onSuccess with action GETORDERINFO, or to
        // onError.
        RequestData.getInstance().PostNoticeGetInfo(this, OrderId, this);
    }

    private void initView() {
        if (mSteelOrderItem != null) {
            String imageUrl = mSteelOrderItem.getFavicon_Small();
            if (imageUrl != null) {
                // The icon is requested at 50dp square, converted to pixels. RGB_565 uses 2 bytes
                // per pixel instead of ARGB_8888's 4. loadImage is not bound to a view, so the
                // listener sets the bitmap by hand.
                ImageSize mImageSize = new ImageSize(DensityUtils.dp2px(this, 50), DensityUtils.dp2px(this, 50));
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory()
                        .cacheOnDisc()
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
                ImageLoader.getInstance().loadImage(imageUrl, mImageSize, options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        mSalerIcon.setImageBitmap(loadedImage);
                    }
                });
            }
            mSalerName.setText(mSteelOrderItem.getPMName());
            mSalerPhone.setText(mSteelOrderItem.getMemPhone());
            mSalerAdress.setText(mSteelOrderItem.getMemSite());
            // Distance is rounded to the nearest whole number before the unit, e.g. 3.6 becomes
            // 4km. Ton and price below are rounded the same way, unlike the fetched-order path.
            mSalerDistance.setText(Math.round(mSteelOrderItem.getBuyDistance()) + "km");
            mSendTime.setText(mSteelOrderItem.getCreateDate());
            mSteelPm.setText(mSteelOrderItem.getPMName());
            mSteelCz.setText(mSteelOrderItem.getCZName());
            mSteelGg.setText(mSteelOrderItem.getGGId());
            mSteelTon.setText("" + Math.round(mSteelOrderItem.getTon()));
            mSteelPrice.setText("" + Math.round(mSteelOrderItem.getPrice()));
            mSteelAdress.setText(mSteelOrderItem.getStock());
            mOrderMsg.setText(mSteelOrderItem.getLeaveMsg());
            order_name.setText(mSteelOrderItem.getZLName());
            steel_plant.setText(mSteelOrderItem.getSteelPlant());

            // 这些订单状态下显示完成区域并隐藏取消按钮
            switch (mSteelOrderItem.getStatus()) {
                case 20:
                case 21:
                case 22:
                case 30:
                case 31:
                case 32:
                case 40:
                case 41:
                case 42:
                    mOrderComplete.setVisibility(View.VISIBLE);
                    mCancel.setVisibility(View.GONE);


                    break;

                default:
                    mOrderComplete.setVisibility(View.GONE);
                    mCancel.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    protected void findViewById() {
        mSalerIcon = (CircleImageView) findViewById(R.id.icon_saler);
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
        mSteelPrice = (TextView) findViewById(R.id.order_price);
        mSteelAdress = (TextView) findViewById(R.id.order_stock);
        mOrderMsg = (TextView) findViewById(R.id.order_msg);
        mQiangdan = (Button) findViewById(R.id.qiangdan);
        mCancel = (Button) findViewById(R.id.cancel);
        mOrderComplete = (LinearLayout) findViewById(R.id.order_complete);
        mOrderReason = (Button) findViewById(R.id.order_reason);
        //品名  小段
        order_name = (TextView) findViewById(R.id.order_name);
        //钢厂
        steel_plant = (TextView) findViewById(R.id.steel_plant);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:

                // A new popup is built and the window dimmed on every click. showAtLocation must
                // come after initmImagesPopupWindowView, since that call assigns popupwindow.
                initmImagesPopupWindowView();
                popupwindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.qiangdan:

                //使用隐式意图调用拨打电话的界面
                if (mSteelOrderItem != null) {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call. The list item's phone wins over the fetched order's.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mSteelOrderItem.getMemPhone()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else if (mUserOrderItem != null) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mUserOrderItem.getMemPhone()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                }


                break;
            case R.id.order_reason:
                // Nothing happens until one of the two orders is available, for example before the
                // fetch returns when only an id was passed.
                if (mSteelOrderItem == null && mUserOrderItem == null) {
                    break;
                }
                // SteelAbateActivity receives the order id under the key orderId, taken from the
                // list item first.
                Intent intentReason = new Intent(this, SteelAbateActivity.class);
                if (mSteelOrderItem != null) {
                    intentReason.putExtra("orderId", mSteelOrderItem.getOrderId());
                } else {
                    intentReason.putExtra("orderId", mUserOrderItem.getOrderId());
                }
                startActivity(intentReason);
                break;
            case R.id.go_back:
                finish();
                break;
        }
    }

    public void backgroundAlpha(float bgAlpha) {
        // Sets the alpha of this activity's whole window: 0.7f dims it behind the popup and 1f
        // restores it.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        this.getWindow().setAttributes(lp);
    }

    public void initmImagesPopupWindowView() {

        // 获取自定义布局文件的视图
        View customView = getLayoutInflater().inflate(R.layout.popwindow_user,
                null, false);
        // 创建全屏的PopupWindow实例
        popupwindow = new PopupWindow(customView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        // The dim is set before the popup is shown. Any dismissal of the popup restores it to 1f.
        backgroundAlpha(0.7f);  //0.0-1.0
        // 自定义view添加触摸事件
        ImageButton mCancel = (ImageButton) customView.findViewById(R.id.btn_X);
        TextView mYes = (TextView) customView.findViewById(R.id.chenggong);
        TextView mNo = (TextView) customView.findViewById(R.id.shibai);
        mNo.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {
                // Dismissing first fires the dismiss listener, which restores the window's alpha
                // before the next screen opens.
                popupwindow.dismiss();
                Intent intent = new Intent(RobSteelInfoActivity.this, LoseReasonActivity.class);
                // The order's id, from the list item or else from the fetched order, is passed on,
                // and finish() takes this screen off the back stack.
                intent.putExtra("orderId", mSteelOrderItem != null ? mSteelOrderItem.getOrderId() : pushOrderId);

                startActivity(intent);


                finish();
            }
        });
        mYes.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {
                // The popup stays open here. It is dismissed only when the UPDATEORDERSTATUS reply
                // reports success.
                UpdateOrder();
            }
        });
        // This mCancel is the popup layout's close button, a local that shadows the activity's
        // cancel button field.
        mCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                popupwindow.dismiss();
                // dismiss also runs the dismiss listener, which sets the same 1f.
                backgroundAlpha(1f);
            }
        });

        // 设置PopupWindow是否能响应外部点击事件
        popupwindow.setOutsideTouchable(true);
        // 设置PopupWindow的背景
        popupwindow.setBackgroundDrawable(new BitmapDrawable());
        // Covers the other ways the popup closes, such as outside touches and back, so the dim is
        // lifted however it is closed.
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * This sends status "31" and an empty string for the order's id from the list item, or else from
     * the fetched order. The member
     * id defaults to 0 when none is stored.
     */
    private void UpdateOrder() {
        int MemberId = (Integer) SPUtils.get(RobSteelInfoActivity.this, "MemberId", 0);
        // The order id falls back to pushOrderId, which is 0 if the fetch has not yet succeeded.
        // The reply is handled in onSuccess under UPDATEORDERSTATUS.
        RequestData.getInstance().PostUpdateOrderStatus(this, mSteelOrderItem != null ? mSteelOrderItem.getOrderId() : pushOrderId, MemberId, "31", "", this);
    }

    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        switch (method) {
            case GETORDERINFO:
                if (obj != null) {
                    // The reply object for GETORDERINFO is cast to PushOrderBean.
                    mUserOrderItem = (PushOrderBean) obj;
                    String imageUrl = mUserOrderItem.getFavicon_Small();
                    if (imageUrl != null) {
                        ImageSize mImageSize = new ImageSize(DensityUtils.dp2px(this, 50), DensityUtils.dp2px(this, 50));
                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .cacheInMemory()
                                .cacheOnDisc()
                                .bitmapConfig(Bitmap.Config.RGB_565)
                                .build();
                        ImageLoader.getInstance().loadImage(imageUrl, mImageSize, options, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                                mSalerIcon.setImageBitmap(loadedImage);
                            }
                        });
                    }
                    // Fills the same views as initView but leaves order_name and steel_plant
                    // untouched. It also shows ton and price unrounded and writes the unit as KM.
                    mSalerName.setText(mUserOrderItem.getPMName());
                    mSalerPhone.setText(mUserOrderItem.getMemPhone());
                    mSalerAdress.setText(mUserOrderItem.getMemSite());
                    mSalerDistance.setText(Math.round(mUserOrderItem.getBuyDistance()) + "KM");
                    mSendTime.setText(mUserOrderItem.getCreateDate());
                    mSteelPm.setText(mUserOrderItem.getPMName());
                    mSteelCz.setText(mUserOrderItem.getCZName());
                    mSteelGg.setText(mUserOrderItem.getGGId());
                    mSteelTon.setText("" + mUserOrderItem.getTon());
                    mSteelPrice.setText("" + mUserOrderItem.getPrice());
                    mSteelAdress.setText(mUserOrderItem.getStock());
                    mOrderMsg.setText(mUserOrderItem.getLeaveMsg());
                    // Saved so the popup's failure option and UpdateOrder can use it when no list
                    // item was passed.
                    pushOrderId = mUserOrderItem.getOrderId();

                    // 这些订单状态下显示完成区域并隐藏取消按钮
                    switch (mUserOrderItem.getStatus()) {
                        case 20:
                        case 21:
                        case 22:
                        case 30:
                        case 31:
                        case 32:
                        case 40:
                        case 41:
                        case 42:
                            mOrderComplete.setVisibility(View.VISIBLE);
                            mCancel.setVisibility(View.GONE);
                            break;

                        default:
                            mOrderComplete.setVisibility(View.GONE);
                            mCancel.setVisibility(View.VISIBLE);
                            break;
                    }

                }

                break;
            case UPDATEORDERSTATUS:
                if (obj != null) {
                    ReturnMsg msg = (ReturnMsg) obj;
                    // On success the popup is closed, the dim removed and the screen finished. On
                    // failure only the server message is shown, and the popup stays open for
                    // another try.
                    if (msg.getMessageStatus() == true) {
                        ToastUtils.showShort(this, "关闭订单" + msg.MessageInfo);
                        popupwindow.dismiss();
                        backgroundAlpha(1f);
                       finish();
                    }
                    else{
                        ToastUtils.showShort(this, "关闭订单" + msg.MessageInfo);
                    }

                }
                break;
        }
    }

    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        // Every failed request, fetch or status update, shows the same network hint; statusCode is
        // not read, and an open popup stays open.
        ToastUtils.showShort(this, "请检查网络是否连接.");
    }

    @Override
    protected void onDestroy() {
        // Stops the Volley queue created in onCreate before the activity is destroyed.
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
    }
}
