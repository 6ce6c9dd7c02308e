/*
 * Shows one order that has already been taken, to the seller who posted it. onCreate reads the
 * order item passed in the intent and fills the detail views from it. It sets the heading and the
 * handling panel by the order's status, then asks the server for contact details, which onSuccess
 * writes into the site, name and phone fields and keeps for the dial button. The image button
 * opens a bottom popup that dims the window and loads the latest reason from the order's status
 * history. From the popup the seller can accept, which posts status 32, or refuse, which hands the
 * order to NotAgreeActivity. All network replies come back through onSuccess or onError, keyed by
 * the request action.
 */
package com.valsano.qgb.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.valsano.qgb.R;
import com.valsano.qgb.bean.OrderStatus;
import com.valsano.qgb.bean.ReturnMsg;
import com.valsano.qgb.bean.myOrderList;
import com.valsano.qgb.bean.pushBean;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SalerSendOrderActivity1 extends BaseActivity implements View.OnClickListener, RequestListener {

    private final String TAG = SalerSendOrderActivity1.class.getSimpleName();
    RequestQueue mQueue = null;
    private ImageButton mBackBtn;
    private TextView mTitleDesc;
    private TextView mSendTime, mSteelPm, mSteelCz, mSteelGg, mSteelTon, mOrderMsg, mSteelAdress;

    private TextView mRoberSite;
    private TextView mRoberName;
    private TextView mRoberPhone;
    private RelativeLayout mRelativeLayout;
    private PopupWindow mPopupWindow;
    private Button mCantantUser;
    /**
     * Order passed in under the "SteelOrderItem" extra; when it is null, initView leaves every
     * field as the layout defines it.
     */
    myOrderList.MsgListEntity mUserOrderItem;
    /**
     * Contact reply from the notice request; it stays null until that reply arrives, and the
     * contact button ignores taps until then.
     */
    pushBean pushBeanItem;
    /**
     * Copied from the intent item by initView; it stays 0 when no item was passed, so initData
     * would then request notice data for "0".
     */
    int OrderId;
    private TextView mReasonInfo;
    private TextView mTitleInfo;
    private ImageView mTopButton;
    private TextView mTitle1;
    private TextView steel_plant;
    private TextView order_price;
    private TextView order_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_sended_order_info);
        findViewById();
        mTitleDesc.setText("已被抢详情");
        mQueue = Volley.newRequestQueue(this);
        mUserOrderItem = (myOrderList.MsgListEntity) this.getIntent().getSerializableExtra("SteelOrderItem");
        mBackBtn.setOnClickListener(this);
        mCantantUser.setOnClickListener(this);
        mTopButton.setOnClickListener(this);
        // initView must run before initData because it sets OrderId, which initData sends;
        // swapping them would always request with id 0.
        initView();
        initData();

    }

    private void initData() {
        RequestData.getInstance();
        // The id is sent as text, e.g. 1024 becomes "1024"; the reply arrives in onSuccess under
        // GETNOTICECOUNTSUCESS.
        RequestData.GetNoticeSuccess(this, "" +OrderId, this);
    }

    private void initView() {
        if (mUserOrderItem != null) {
            OrderId = mUserOrderItem.getOrderId();
            mSendTime.setText(mUserOrderItem.getCreateDate());
            mSteelPm.setText(mUserOrderItem.getPMName());
            mSteelCz.setText(mUserOrderItem.getCZName());
            mSteelGg.setText(mUserOrderItem.getGGId());
            // Math.round rounds to the nearest whole number, so a weight of 12.5 shows as 13 and
            // 12.4 as 12.
            mSteelTon.setText(Math.round(mUserOrderItem.getTon()) + "");
            mSteelAdress.setText(mUserOrderItem.getStock());
            mOrderMsg.setText(mUserOrderItem.getLeaveMsg());
            order_price.setText(mUserOrderItem.getPrice() + "");
            order_name.setText(mUserOrderItem.getZLName());
            steel_plant.setText(mUserOrderItem.getSteelPlant());
            // Statuses 1, 5, 10, 22 and 32 hide the handling panel, while 21 and 31 keep it
            // visible and only set the heading; any other status leaves both the panel and the
            // heading as the layout defines them.
            switch (Integer.valueOf(mUserOrderItem.getStatus())) {
                case 1:
                case 5:
                case 10://三种已经被抢的状态处理相同
                    this.mRelativeLayout.setVisibility(View.GONE);
                    break;
                case 21://买家已交易失败
                    mTitle1.setText("买家已”交易失败“关闭该订单");
                    break;
                case 22:
                    this.mRelativeLayout.setVisibility(View.GONE);
                    mTitle1.setText("卖家已”交易失败“关闭该订单");

                    break;
                case 31:
                    mTitle1.setText("买家已”交易成功“关闭该订单");
                    break;
                case 32:
                    this.mRelativeLayout.setVisibility(View.GONE);
                    mTitle1.setText("卖家已”交易成功“关闭该订单");
                    break;
            }
        }
    }

    @Override
    protected void findViewById() {
        this.mBackBtn = (ImageButton) findViewById(R.id.go_back);
        this.mTitleDesc = (TextView) findViewById(R.id.desc_text);
        this.mSendTime = (TextView) findViewById(R.id.send_time);
        this.mSteelPm = (TextView) findViewById(R.id.order_pm);
        this.mSteelCz = (TextView) findViewById(R.id.order_cz);
        this.mSteelGg = (TextView) findViewById(R.id.order_gg);
        this.mSteelTon = (TextView) findViewById(R.id.order_ton);
        this.mSteelAdress = (TextView) findViewById(R.id.order_stock);
        this.mOrderMsg = (TextView) findViewById(R.id.order_msg);
        this.order_price = (TextView) findViewById(R.id.order_price);
        this.order_name = (TextView) findViewById(R.id.order_name);
        this.steel_plant = (TextView) findViewById(R.id.steel_plant);
        this.mRoberSite = (TextView) findViewById(R.id.saler_address);
        this.mRoberName = (TextView) findViewById(R.id.saler_name);
        this.mRoberPhone = (TextView) findViewById(R.id.saler_phone);
        this.mCantantUser = (Button) findViewById(R.id.contanct_buyer);
        this.mTopButton = (ImageView) findViewById(R.id.im_pc);
        this.mTitle1= (TextView) findViewById(R.id.title_desc);
        this.mRelativeLayout= (RelativeLayout) findViewById(R.id.handle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                this.finish();
                break;
            case R.id.contanct_buyer:
                // Before the notice reply has arrived there is no number to dial, so the tap is
                // ignored.
                if (pushBeanItem == null) {
                    break;
                }
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call, so no call permission is needed.
                Intent intent = new Intent(
                        Intent.ACTION_DIAL, Uri.parse("tel:" + pushBeanItem.getPhoneNo()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(intent);
                break;
            case R.id.im_pc:
                // A new popup is built on every tap, and building it also sends a fresh
                // status-history request whose reply fills this popup's reason text.
                initPopupwidow();
                mPopupWindow.showAtLocation(v,
                        Gravity.BOTTOM, 0,
                        0);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the accept/refuse popup; window alpha drops to 0.7 while it shows and the dismiss
     * listener restores 1, so every way of closing it brings the screen back to full brightness.
     * mReasonInfo and mTitleInfo are re-pointed at this popup's views, so the ORDERSTATUS reply
     * writes into the most recently built popup.
     */
    public void initPopupwidow() {
        View customView = getLayoutInflater().inflate(R.layout.pop_my_rob_notity, null, false);
        // The final true makes the popup focusable so it takes key input such as Back.
        mPopupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        backgroundAlpha(0.7f);
        Button mUnAgree = ((Button) customView.findViewById(R.id.unagree));
        Button mAgree = ((Button) customView.findViewById(R.id.agree));
        final ImageView mCancel = ((ImageView) customView.findViewById(R.id.im_closed));
        mReasonInfo= (TextView) customView.findViewById(R.id.reason_info);
        mTitleInfo= (TextView) customView.findViewById(R.id.title_info);
        RequestData.getInstance();
        // The reply arrives in onSuccess as ORDERSTATUS and fills mReasonInfo.
        RequestData.GetOrderStatus(this,mUserOrderItem.getOrderId(),this);
        // The popup heading repeats the status text initView put in mTitle1.
        mTitleInfo.setText(mTitle1.getText().toString());

        //监听关闭事件
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                backgroundAlpha(1f);
            }
        });
        mAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 32 is the one initView treats as closed by the seller with success; the
                // panel is hidden here at once instead of after the server reply, which only shows
                // a toast.
                UpdateStatus("32");
                mPopupWindow.dismiss();
                backgroundAlpha(1f);
                mRelativeLayout.setVisibility(View.GONE);
            }
        });
        mUnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                backgroundAlpha(1f);
                // The item is forwarded under the same "SteelOrderItem" key this screen reads it
                // by, and this screen finishes so Back does not return to it.
                Intent intent = new Intent(SalerSendOrderActivity1.this,NotAgreeActivity.class);
                intent.putExtra("SteelOrderItem",mUserOrderItem);
                exitActivity(intent);
                finish();

            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // The alpha applies to the whole activity window: 1 is opaque, and 0.7 dims it behind the
        // popup.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
    private void UpdateStatus(String orderStatus) {
        // Read from shared preferences, with 0 as the default when no member id is stored.
        int MemberId = (int) SPUtils.get(SalerSendOrderActivity1.this, "MemberId",0);
        RequestData.getInstance();
        // The reply arrives in onSuccess as UPDATEORDERSTATUS.
        RequestData.PostUpdateOrderStatus(SalerSendOrderActivity1.this, mUserOrderItem.getOrderId(), MemberId, orderStatus, "", this);
    }

    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        switch (method) {
            case GETNOTICECOUNTSUCESS:
                if (obj != null) {
                    pushBean push = (pushBean) obj;
                    // The bean is kept even when its message status is false, so the dial button
                    // can still use its phone number.
                    pushBeanItem = push;
                    if (push.isMessageStatus()) {
                        mRoberSite.setText(push.getSite());
                        mRoberName.setText(push.getName());
                        mRoberPhone.setText(push.getPhoneNo());
                    } else {
                        ToastUtils.showShort(this, "联网失败");
                    }
                }
                break;
            case UPDATEORDERSTATUS:
                if (obj != null) {
                    ReturnMsg msg = (ReturnMsg) obj;
                    // Both branches show the server's message text, whether or not the update
                    // succeeded.
                    if (msg.getMessageStatus()) {
                      ToastUtils.showShort(this,msg.MessageInfo);
                    } else {
                        ToastUtils.showShort(this,msg.MessageInfo);
                    }
                }

                break;
            case ORDERSTATUS:
                if(obj!=null){
                    OrderStatus response= (OrderStatus) obj;
                    List<OrderStatus.OrderStatusListEntity> orderStatusList = response.getOrderStatusList();
                    // Only the last entry's reason is shown, e.g. with three entries the one at
                    // index 2; an empty list leaves the reason text unchanged.
                    if(orderStatusList.size()>0){
                        mReasonInfo.setText(orderStatusList.get(orderStatusList.size() - 1).getUserReason());
                    }
                }
                break;
        }
    }

    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        // Every failed request, whatever its action, gives the same network toast.
        ToastUtils.showShort(this, "请检查网络是否连接.");
    }

    @Override
    protected void onDestroy() {
        // Stops the Volley queue this activity created in onCreate.
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
    }
}
