/*
 * Shows the details of a buyer's order that has been taken. The order item comes in the intent
 * under "SteelOrderItem", and the contact details for the seller views are fetched with
 * RequestData.GetNoticeSuccess. Replies come back through onSuccess and onError, keyed by
 * RequestData.Action. The contact button uses the pushBean stored from that reply. The order's
 * status code decides whether the handling panel stays visible and which closing message goes into
 * mTitle1. Tapping the image button opens a popup that requests the order's status history to show
 * a reason; its buttons either post status "32" or hand the order to NotAgreeActivity.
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
import com.valsano.qgb.utils.DateUtil;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class BuyerSendOrderActivity1 extends BaseActivity implements View.OnClickListener, RequestListener {
    private final String TAG = "BuyerSendOrderActivity";
    private ImageButton mBackBtn;
    private TextView mTitleDesc;
    private TextView mSendTime;
    private Button mCantantUser;
    private PopupWindow mPopupWindow;
    private ImageView mTopButton;
    private TextView mReasonInfo;
    private RelativeLayout mRelativeLayout;


    /**
     * Created in onCreate and stopped in onDestroy.
     */
    RequestQueue mQueue = null;

    /**
     * Stays null when the intent has no "SteelOrderItem" extra; then initView fills nothing and
     * the popup button does nothing.
     */
    myOrderList.MsgListEntity mUserOrderItem;
    private TextView mCountCustomer;
    private TextView mSteelPm;
    private TextView mSteelCz;
    private TextView mSteelGg;
    private TextView mSteelTon;
    private TextView mSteelAdress;
    private TextView mOrderMsg;
    private TextView order_name;
    private TextView order_time;
    private TextView mRoberSite;
    private TextView mRoberName;
    private TextView mRoberPhone;
    /**
     * Stays 0 until initView copies the id from the order item. Without an item, initData sends
     * "0" (0 + "").
     */
    int OrderId;
    private TextView mTitle1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_send_user_info);
        findViewById();
        mTitleDesc.setText("已被抢详情");
        mQueue = Volley.newRequestQueue(this);
        // The cast requires the extra to be a myOrderList.MsgListEntity; any other Serializable
        // type throws ClassCastException.
        mUserOrderItem = (myOrderList.MsgListEntity) getIntent().getSerializableExtra("SteelOrderItem");

        mBackBtn.setOnClickListener(this);
        mCantantUser.setOnClickListener(this);
        mTopButton.setOnClickListener(this);
        // initView must run before initData, because initView sets OrderId and initData reads it.
        initView();
        initData();
    }

    private void initData() {
        // The returned instance is not kept; the request itself goes through the static call
        // below, with this activity as listener.
        RequestData.getInstance();
        RequestData.GetNoticeSuccess(this, OrderId + "", this);
    }

    private void initView() {
        if (mUserOrderItem != null) {
            OrderId = mUserOrderItem.getOrderId();
            mSendTime.setText(mUserOrderItem.getCreateDate());
            mSteelPm.setText(mUserOrderItem.getPMName());
            mSteelCz.setText(mUserOrderItem.getCZName());
            mSteelGg.setText(mUserOrderItem.getGGId());
            mSteelTon.setText(mUserOrderItem.getTon() + "");
            mSteelAdress.setText(mUserOrderItem.getStock());
            mOrderMsg.setText(mUserOrderItem.getLeaveMsg());
            order_name.setText(mUserOrderItem.getZLName());
            order_time.setText(DateUtil.String2date(mUserOrderItem.getDeliveryTime()));
            // Statuses 22 and 32 leave the handling panel visible so the buyer can respond to the
            // close. Statuses 1, 5, 10, 21 and 31 hide it. Any other value leaves both the panel
            // and the title as the layout defines them.
            switch (Integer.valueOf(mUserOrderItem.getStatus())) {
                case 1:
                    mRelativeLayout.setVisibility(View.GONE);
                    break;
                case 5:
                    mRelativeLayout.setVisibility(View.GONE);
                    break;
                case 10:
                    mRelativeLayout.setVisibility(View.GONE);
                    break;
                case 21:
                    //买家交易失败状态
                    mRelativeLayout.setVisibility(View.GONE);
                    // mTitle1's text is later copied into the popup title, so this is also what
                    // the popup shows.
                    mTitle1.setText("买家“已交易失败”关闭该订单");
                    break;
                case 22:
                    //卖家交易失败状态
                    mTitle1.setText("卖家已”交易失败“关闭该订单");
                    break;
                case 31:
                    //买家交易成功状态
                    mRelativeLayout.setVisibility(View.GONE);
                    mTitle1.setText("买家已”交易成功“关闭该订单");
                    break;
                case 32:
                    //卖家交易成功状态
                    mTitle1.setText("卖家已“交易成功”关闭该订单");
                    break;

            }
        }

    }


    @Override
    protected void findViewById() {
        //findviewById
        mBackBtn = (ImageButton) findViewById(R.id.go_back);
        mTitleDesc = (TextView) findViewById(R.id.desc_text);
        mSendTime = (TextView) findViewById(R.id.send_time);
        mCountCustomer = (TextView) findViewById(R.id.count_customer);
        mSteelPm = (TextView) findViewById(R.id.order_pm);
        mSteelCz = (TextView) findViewById(R.id.order_cz);
        mSteelGg = (TextView) findViewById(R.id.order_gg);
        mSteelTon = (TextView) findViewById(R.id.order_ton);
        mSteelAdress = (TextView) findViewById(R.id.order_stock);
        mOrderMsg = (TextView) findViewById(R.id.order_msg);
        order_name = (TextView) findViewById(R.id.order_name);
        order_time = (TextView) findViewById(R.id.order_time);
        mRoberSite = (TextView) findViewById(R.id.saler_address);
        mRoberName = (TextView) findViewById(R.id.saler_name);
        mRoberPhone = (TextView) findViewById(R.id.saler_phone);
        mCantantUser = (Button) findViewById(R.id.contanct_buyer);
        mTopButton = (ImageView) findViewById(R.id.im_pc);
        mTitle1 = (TextView) findViewById(R.id.title_desc);
        mRelativeLayout = (RelativeLayout) findViewById(R.id.handle);
    }

    /**
     * Holds the contact reply from GetNoticeSuccess. It is stored even when isMessageStatus is
     * false, so the dial button still uses its phone number.
     */
    pushBean pushBeanItem;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.contanct_buyer:
                // 联系人信息尚未返回时不拨号
                if (pushBeanItem != null) {
                    Intent phoneIntent = new Intent(
                            "android.intent.action.DIAL", Uri
                            .parse("tel:" + pushBeanItem.getPhoneNo()));// 直接进入拨号界面
                    phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(phoneIntent);
                }
                break;
            case R.id.im_pc:
                // The popup's status request needs the order id, so nothing opens without an order
                // item.
                if (mUserOrderItem == null) {
                    break;
                }
                initPopupwidow();
                // The popup is shown at the bottom of the window that holds the tapped view.
                mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    /**
     * A new popup is built on every tap, replacing the previous mPopupWindow reference. Each
     * opening also sends a GetOrderStatus request, and its ORDERSTATUS reply writes into
     * mReasonInfo.
     */
    public void initPopupwidow() {
        View customView = getLayoutInflater().inflate(R.layout.pop_my_rob_notity_buyer, null, false);
        // The last argument makes the popup focusable, so it takes key input such as back while
        // shown.
        mPopupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The dimming is undone by the dismiss listener however the popup closes; the three button
        // handlers below also call backgroundAlpha(1f).
        backgroundAlpha(0.7f);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        Button mUnAgree = (Button) customView.findViewById(R.id.unagree);
        Button mAgree = (Button) customView.findViewById(R.id.agree);
        ImageView mCancel = (ImageView) customView.findViewById(R.id.im_closed);
        // Kept as a field because the asynchronous ORDERSTATUS reply fills it. It points at the
        // text view of the most recently built popup.
        mReasonInfo = (TextView) customView.findViewById(R.id.reason_info);
        TextView mTitleInfo = (TextView) customView.findViewById(R.id.title_info);
        //发送请求，获得关闭原因内容
        RequestData.getInstance();
        RequestData.GetOrderStatus(this, mUserOrderItem.getOrderId(), this);

        // Copies whatever initView put into mTitle1; for statuses that set no message, this is the
        // layout's text.
        String mTitle = mTitle1.getText().toString();

        mTitleInfo.setText(mTitle);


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
                // Posts status "32" for this order; the outcome arrives as UPDATEORDERSTATUS. The
                // panel is hidden right away, and onError makes it visible again if the request
                // fails.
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
                // NotAgreeActivity receives the same order item under the same "SteelOrderItem"
                // key, and this screen then finishes.
                Intent intent = new Intent(BuyerSendOrderActivity1.this, NotAgreeActivity.class);
                intent.putExtra("SteelOrderItem", mUserOrderItem);
                exitActivity(intent);
                finish();
            }
        });

    }

    /**
     * 设置界面的亮度
     *
     * @param bgAlpha 窗口透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Applies to the whole activity window: 0.7 dims it while the popup shows, and 1 restores
        // full opacity.
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    private void UpdateStatus(String OrderStatus) {
        // Reads the stored MemberId, defaulting to 0. The int cast requires the stored value to be
        // an Integer.
        int MemberId = (int) SPUtils.get(this, "MemberId", 0);
        RequestData.getInstance();
        RequestData.PostUpdateOrderStatus(this, mUserOrderItem.getOrderId(), MemberId, OrderStatus, "", this);
    }

    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        switch (method) {
            case GETNOTICECOUNTSUCESS:
                // A null reply is ignored, leaving pushBeanItem and the seller views unchanged.
                if (obj != null) {
                    pushBean push = (pushBean) obj;
                    pushBeanItem = push;
                    // When the status is false, the seller views keep their previous text and only
                    // a toast is shown.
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
                    ReturnMsg msg1 = (ReturnMsg) obj;
                    // Either way the server's MessageInfo is shown as a toast.
                    if (msg1.getMessageStatus()) {
                        ToastUtils.showShort(this, msg1.MessageInfo);
                    } else {
                        ToastUtils.showShort(this, msg1.MessageInfo);

                    }
                }
                break;
            case ORDERSTATUS:
                if(obj!= null) {
                    OrderStatus response = (OrderStatus) obj;
                    List<OrderStatus.OrderStatusListEntity> orderStatusList = response.getOrderStatusList();
                    // The reason comes from the second-to-last entry, and only when there are more
                    // than two entries. For example, with 4 entries index 2 is used; with 2
                    // entries the reason text stays as laid out.
                    if(orderStatusList.size()>2) {
                        mReasonInfo.setText(orderStatusList.get(orderStatusList.size()-2).getUserReason());
                    }
                }
                break;
        }
    }

    /**
     * Failures other than the status update are ignored. pushBeanItem then stays null and the
     * contact button does nothing.
     */
    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        if (method == RequestData.Action.UPDATEORDERSTATUS) {
            // Shows the panel again, since the agree click hid it before the result was known, so
            // the user can answer once more.
            mRelativeLayout.setVisibility(View.VISIBLE);
            ToastUtils.showShort(this, "联网失败");
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the queue created in onCreate before the activity is torn down.
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
    }
}
