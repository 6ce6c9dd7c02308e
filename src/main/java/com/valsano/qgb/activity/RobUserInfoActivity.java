/*
 * Shows one customer order in a single detail screen. The data comes either directly from an order
 * list item passed in the launching Intent, or from a server lookup using an order id taken from
 * the same Intent. Both paths fill the same views and use the same status mapping: statuses 20,
 * 21, 22, 30, 31, 32, 40, 41 and 42 show the completion panel and hide the cancel and grab
 * buttons, and every other status does the reverse. Button handlers and the status update read the
 * order id and phone from mUserOrderItem first and fall back to mPushOrderItem. The activity
 * passes itself as the RequestListener, so every server reply arrives in onSuccess or onError
 * tagged with its RequestData.Action.
 */
package com.valsano.qgb.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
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
import com.valsano.qgb.utils.DateUtil;
import com.valsano.qgb.utils.DensityUtils;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

public class RobUserInfoActivity extends BaseActivity implements View.OnClickListener ,RequestListener {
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
    private TextView mSteelAdress;
    private TextView mOrderMsg;

    private TextView order_time;
    private TextView order_name;

    private Button mQiangdan;
    private Button mCancel;
    private Button mOrderReason;

    private LinearLayout mOrderComplete;
    private PopupWindow popupwindowText;
    private PopupWindow popupwindow;

    /**
     * Null until a GETORDERINFO reply is handled in onSuccess; it is the fallback source whenever
     * mUserOrderItem is null.
     */
    PushOrderBean mPushOrderItem;
    private final String TAG = "RobUserInfoActivity";
    /**
     * Read from the "orderId" extra; when it is absent, no server lookup is sent and the screen
     * relies on the list item alone.
     */
    private String OrderId = null;
    RequestQueue mQueue = null;
    /**
     * Read from the "SteelOrderItem" extra; when set, it takes priority over mPushOrderItem in
     * every click handler and in UpdateOrder.
     */
    myOrderList.MsgListEntity mUserOrderItem = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_steel_info);
        // Must run before any setText or listener call, since every view field stays null until it
        // is bound here.
        findViewById();
        mTitleDesc.setText("客户订单详情");
        mQueue = Volley.newRequestQueue(this);
        // A missing extra yields null, which skips the list-item fill; an extra of another
        // serializable type would fail this cast.
        mUserOrderItem = (myOrderList.MsgListEntity) getIntent().getSerializableExtra("SteelOrderItem");
        if (mUserOrderItem != null){
            initView();
        }
        OrderId = getIntent().getStringExtra("orderId");
        Log.i("id++++++++++",OrderId + "");
        // Both extras may be present; the list item then fills the views at once, and the later
        // server reply overwrites the shared views.
        if (OrderId != null){
            initData();
         }
        mQiangdan.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mOrderReason.setOnClickListener(this);
        // initView checks mUserOrderItem itself, so this call changes nothing when no list item
        // was passed and repeats the same fill otherwise.
        initView();
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where onCreate did not reach the queue creation; stop
        // halts the queue's dispatchers.
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
    }



    private void initData() {
        // The reply arrives asynchronously in onSuccess under GETORDERINFO, or in onError; the
        // views keep their layout defaults until then.
        RequestData.getInstance().PostNoticeGetInfo(RobUserInfoActivity.this,OrderId,this);
    }

    private void initView() {
        if (mUserOrderItem != null) {
            String imageUrl = mUserOrderItem.getFavicon_Small();
            if (imageUrl != null) {
                // The avatar is decoded at 50dp square converted to pixels, e.g. 100x100 px at a
                // density of 2. RGB_565 uses 2 bytes per pixel instead of 4.
                ImageSize mImageSize = new ImageSize(DensityUtils.dp2px(RobUserInfoActivity.this, 50),
        DensityUtils.dp2px(RobUserInfoActivity.this, 50));
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory()
                        .cacheOnDisc()
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
                // loadImage is not bound to a view, so this listener sets the bitmap on mSalerIcon
                // itself; if loading fails, the icon keeps its previous image.
                ImageLoader.getInstance().loadImage(imageUrl, mImageSize, options,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                                mSalerIcon.setImageBitmap(loadedImage);
                            }
                        });
            }
            mSalerName.setText(mUserOrderItem.getName());
            mSalerPhone.setText(mUserOrderItem.getMemPhone());
            mSalerAdress.setText(mUserOrderItem.getMemSite());
            // The distance is rounded to the nearest whole kilometre, e.g. 3.6 shows "4km" and 2.4
            // shows "2km".
            mSalerDistance.setText(Math.round((mUserOrderItem.getBuyDistance())) + "km");
            mSendTime.setText(mUserOrderItem.getCreateDate());
            mSteelPm.setText(mUserOrderItem.getPMName());
            mSteelCz.setText(mUserOrderItem.getCZName());
            mSteelGg.setText(mUserOrderItem.getGGId());
            // The tonnage is shown as stored here, while the server path rounds it, so 2.5 reads
            // "2.5" from a list item but "3" from a fetched order.
            mSteelTon.setText(mUserOrderItem.getTon() + "");
            mSteelAdress.setText(mUserOrderItem.getStock());
            mOrderMsg.setText(mUserOrderItem.getLeaveMsg());
            // Only this path fills order_name and order_time; a fetched order leaves them at their
            // layout text.
            order_name.setText(mUserOrderItem.getZLName());
            order_time.setText(DateUtil.String2date(mUserOrderItem.getDeliveryTime()));

            // All nine listed codes take identical actions; an unlisted or unknown code falls to
            // default and shows the cancel and grab buttons.
            switch (mUserOrderItem.getStatus()) {
                case 20:
                    mOrderComplete.setVisibility(View.VISIBLE);
                    mCancel.setVisibility(View.GONE);
                    mQiangdan.setVisibility(View.GONE);
                    break;
                case 21:
                    mOrderComplete.setVisibility(View.VISIBLE);
                    mCancel.setVisibility(View.GONE);
                    mQiangdan.setVisibility(View.GONE);
                    break;
                case 22:
                    mOrderComplete.setVisibility(View.VISIBLE);
                    mCancel.setVisibility(View.GONE);
                    mQiangdan.setVisibility(View.GONE);
                    break;
                case 30:
                    mOrderComplete.setVisibility(View.VISIBLE);
                    mCancel.setVisibility(View.GONE);
                    mQiangdan.setVisibility(View.GONE);
                    break;
                case 31:
                    mOrderComplete.setVisibility(View.VISIBLE);
                    mCancel.setVisibility(View.GONE);
                    mQiangdan.setVisibility(View.GONE);
                    break;
                case 32:
                    mOrderComplete.setVisibility(View.VISIBLE);
                    mCancel.setVisibility(View.GONE);
                    mQiangdan.setVisibility(View.GONE);
                    break;
                case 40:
                    mOrderComplete.setVisibility(View.VISIBLE);
                    mCancel.setVisibility(View.GONE);
                    mQiangdan.setVisibility(View.GONE);
                    break;
                case 41:
                    mOrderComplete.setVisibility(View.VISIBLE);
                    mCancel.setVisibility(View.GONE);
                    mQiangdan.setVisibility(View.GONE);
                    break;
                case 42:
                    mOrderComplete.setVisibility(View.VISIBLE);
                    mCancel.setVisibility(View.GONE);
                    mQiangdan.setVisibility(View.GONE);
                    break;
                default:
                    mOrderComplete.setVisibility(View.GONE);
                    mCancel.setVisibility(View.VISIBLE);
                    mQiangdan.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }


    @Override
    protected void findViewById() {
        // Each cast must match the widget type in activity_my_steel_info, otherwise a
        // ClassCastException is thrown at startup.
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
        mSteelAdress = (TextView) findViewById(R.id.order_stock);
        mOrderMsg = (TextView) findViewById(R.id.order_msg);
        mQiangdan = (Button) findViewById(R.id.qiangdan);
        mCancel = (Button) findViewById(R.id.cancel);
        mOrderComplete = (LinearLayout) findViewById(R.id.order_complete);
        mOrderReason = (Button) findViewById(R.id.order_reason);
        order_name = (TextView)findViewById(R.id.order_name);
        order_time = (TextView)findViewById(R.id.order_time);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel:
                // Nothing happens until an order is available, because the popup's handlers read
                // an order id from one of the two fields.
                if (mUserOrderItem == null && mPushOrderItem == null) break;
                initmImagesPopupWindowView();
                popupwindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                break;
            case R.id.qiangdan:
                if (mUserOrderItem != null) {
                    // ACTION_DIAL only opens the dialer with the number filled in and places no
                    // call. NEW_TASK starts the dialer in its own task.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mUserOrderItem.getMemPhone()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }else if (mPushOrderItem != null){
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mPushOrderItem.getMemPhone()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case R.id.order_reason:
                if (mUserOrderItem == null && mPushOrderItem == null) break;
                // UserAbateActivity receives the list item's order id when there is one, and
                // otherwise the fetched order's id.
                Intent intentReason = new Intent(RobUserInfoActivity.this,UserAbateActivity.class);
                if (mUserOrderItem != null) {
                    intentReason.putExtra("orderId", mUserOrderItem.getOrderId());
                }else {
                    intentReason.putExtra("orderId", mPushOrderItem.getOrderId());
                }
                startActivity(intentReason);
                break;
            case R.id.go_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Changes the alpha of the whole activity window: 0.7 dims it behind the popup and 1 restores
     * it. Values are expected between 0 and 1.
     */
    public void backgroundAlpha(float bgAlpha)
    {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Builds a new focusable, full-screen popup on each call and replaces the popupwindow field.
     * onSuccess later dismisses the latest one.
     */
    public void initmImagesPopupWindowView()
    {
        // 获取自定义布局文件的视图
        View customView = getLayoutInflater().inflate(R.layout.popwindow_user,
                null, false);
        // 创建全屏的PopupWindow实例popupwindow
        popupwindow = new PopupWindow(customView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT,true);
        // Dims the window before the caller shows the popup; each dismissal path sets the alpha
        // back to 1.
        backgroundAlpha(0.7f);

        // This local mCancel is the popup's close button, not the activity's cancel Button field
        // with the same name.
        ImageButton mCancel = (ImageButton)customView.findViewById(R.id.btn_X);
        TextView mYes = (TextView) customView.findViewById(R.id.chenggong);
        TextView mNo = (TextView) customView.findViewById(R.id.shibai);
        // The failure option closes this screen and hands the order's id to LoseReasonActivity.
        mNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupwindow.dismiss();
                backgroundAlpha(1f);
                Intent intent = new Intent(RobUserInfoActivity.this, LoseReasonActivity.class);
                intent.putExtra("orderId", mUserOrderItem != null ? mUserOrderItem.getOrderId() : mPushOrderItem.getOrderId());
                enterActivity(intent);
                finish();
            }
        });
        // The popup stays open while the status update is in flight. Only a successful
        // UPDATEORDERSTATUS reply dismisses it and closes the screen.
        mYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int MemberId = (Integer) SPUtils.get(RobUserInfoActivity.this, "MemberId", 0);
                UpdateOrder();
            }
        });
        // Restoring the alpha here and again in onDismiss is harmless, since both set it to 1.
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupwindow.dismiss();
                backgroundAlpha(1f);
            }
        });
        // A non-null background drawable lets a touch outside the popup dismiss it on platform
        // versions that require one.
        popupwindow.setOutsideTouchable(true);
        popupwindow.setBackgroundDrawable(new BitmapDrawable());
        // This covers dismissals that skip the buttons' own handlers, such as an outside touch or
        // the back key, so the window never stays dimmed.
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }
    /**
     * Sends status "31" for the list item's order, or the fetched order's when no list item was
     * passed; 31 is among the statuses that show the completion panel. MemberId falls back to 0 when none is stored.
     */
    private void UpdateOrder() {
        int MemberId = (Integer) SPUtils.get(RobUserInfoActivity.this,"MemberId",0);
        RequestData.getInstance().PostUpdateOrderStatus(RobUserInfoActivity.this, mUserOrderItem != null ? mUserOrderItem.getOrderId() : mPushOrderItem.getOrderId(), MemberId, "31", "",this);
    }

    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        // The action tells which request this reply belongs to; a null obj for either action is
        // silently ignored.
        switch (method) {
            case UPDATEORDERSTATUS:
                if (obj != null) {
                    ReturnMsg msg = (ReturnMsg)obj;
                    // On success the popup is closed and the screen finishes; on failure only a
                    // toast with the server's MessageInfo appears and the popup stays open for
                    // another try.
                    if (msg.getMessageStatus()){
                        ToastUtils.showShort(RobUserInfoActivity.this,"关闭订单"+msg.MessageInfo);
                        // popupwindow is non-null here because UpdateOrder is only called from the
                        // popup's success option, which is the only way to send UPDATEORDERSTATUS.
                        popupwindow.dismiss();
                        backgroundAlpha(1f);
                        finish();
                    }else {
                        ToastUtils.showShort(RobUserInfoActivity.this,"关闭订单"+msg.MessageInfo);
                    }
                }
                break;
            case GETORDERINFO:
                if (obj != null){
                    // Stored before the views are filled so that the click handlers and
                    // UpdateOrder can fall back to it.
                    mPushOrderItem = (PushOrderBean)obj;
                   String imageUrl = mPushOrderItem.getFavicon_Small();
                    if (imageUrl != null) {
                        ImageSize mImageSize = new ImageSize(DensityUtils.dp2px(RobUserInfoActivity.this, 50),
                                DensityUtils.dp2px(RobUserInfoActivity.this, 50));
                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .cacheInMemory()
                                .cacheOnDisc()
                                .bitmapConfig(Bitmap.Config.RGB_565)
                                .build();
                        ImageLoader.getInstance().loadImage(imageUrl, mImageSize, options,
                                new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        super.onLoadingComplete(imageUri, view, loadedImage);
                                        mSalerIcon.setImageBitmap(loadedImage);
                                    }
                                });
                    }
                    mSalerName.setText(mPushOrderItem.getName());
                    mSalerPhone.setText(mPushOrderItem.getMemPhone());
                    mSalerAdress.setText(mPushOrderItem.getMemSite());
                    mSalerDistance.setText(Math.round((mPushOrderItem.getBuyDistance())) + "km");
                    mSendTime.setText(mPushOrderItem.getCreateDate());
                    mSteelPm.setText(mPushOrderItem.getPMName());
                    mSteelCz.setText(mPushOrderItem.getCZName());
                    mSteelGg.setText(mPushOrderItem.getGGId());
                    // Rounded to a whole number, unlike the list-item path, e.g. 2.5 shows "3".
                    mSteelTon.setText(Math.round((mPushOrderItem.getTon()))+"");
                    mSteelAdress.setText(mPushOrderItem.getStock());
                    mOrderMsg.setText(mPushOrderItem.getLeaveMsg());
                    // Same status-to-visibility mapping as in initView; both switches need to
                    // change together to keep the two paths consistent.
                    switch (mPushOrderItem.getStatus()) {
                        case 20:
                            mOrderComplete.setVisibility(View.VISIBLE);
                            mCancel.setVisibility(View.GONE);
                            mQiangdan.setVisibility(View.GONE);
                            break;
                        case 21:
                            mOrderComplete.setVisibility(View.VISIBLE);
                            mCancel.setVisibility(View.GONE);
                            mQiangdan.setVisibility(View.GONE);
                            break;
                        case 22:
                            mOrderComplete.setVisibility(View.VISIBLE);
                            mCancel.setVisibility(View.GONE);
                            mQiangdan.setVisibility(View.GONE);
                            break;
                        case 30:
                            mOrderComplete.setVisibility(View.VISIBLE);
                            mCancel.setVisibility(View.GONE);
                            mQiangdan.setVisibility(View.GONE);
                            break;
                        case 31:
                            mOrderComplete.setVisibility(View.VISIBLE);
                            mCancel.setVisibility(View.GONE);
                            mQiangdan.setVisibility(View.GONE);
                            break;
                        case 32:
                            mOrderComplete.setVisibility(View.VISIBLE);
                            mCancel.setVisibility(View.GONE);
                            mQiangdan.setVisibility(View.GONE);
                            break;
                        case 40:
                            mOrderComplete.setVisibility(View.VISIBLE);
                            mCancel.setVisibility(View.GONE);
                            mQiangdan.setVisibility(View.GONE);
                            break;
                        case 41:
                            mOrderComplete.setVisibility(View.VISIBLE);
                            mCancel.setVisibility(View.GONE);
                            mQiangdan.setVisibility(View.GONE);
                            break;
                        case 42:
                            mOrderComplete.setVisibility(View.VISIBLE);
                            mCancel.setVisibility(View.GONE);
                            mQiangdan.setVisibility(View.GONE);
                            break;
                        default:
                            mOrderComplete.setVisibility(View.GONE);
                            mCancel.setVisibility(View.VISIBLE);
                            mQiangdan.setVisibility(View.VISIBLE);
                            break;
                    }
                    // Only a fetched order makes the phone text tappable; it opens the dialer the
                    // same way as the grab button.
                    mSalerPhone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mPushOrderItem.getMemPhone()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        // Every failure shows the same toast, whatever the action or status code, and leaves the
        // screen and any open popup unchanged.
        ToastUtils.showShort(RobUserInfoActivity.this,"请检查网络是否连接.");
    }
}
