/*
 * Shows the details of a taken order looked up by an order id string passed under "orderId". Two
 * requests are sent: GetNoticeSuccess for the seller contact views and PostNoticeGetInfo for the
 * order fields. Both replies arrive in onSuccess; the order reply is stored in mUserOrderItem,
 * which the contact button needs before it can dial the buyer's phone. The handling panel is
 * always hidden here, and any failed request shows a toast.
 */
package com.valsano.qgb.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.valsano.qgb.R;
import com.valsano.qgb.bean.PushOrderBean;
import com.valsano.qgb.bean.pushBean;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.utils.DateUtil;
import com.valsano.qgb.utils.ToastUtils;

public class BuyerSendOrderActivity3 extends BaseActivity implements View.OnClickListener, RequestListener {
    private final String TAG = "BuyerSendOrderActivity";
    private ImageButton mBackBtn;
    private TextView mTitleDesc;
    private TextView mSendTime;
    private Button mCantantUser;
    private PopupWindow mPopupWindow;
    private ImageView im_pc;

    private RelativeLayout mRelativeLayout;


    /**
     * Created in onCreate and stopped in onDestroy.
     */
    RequestQueue mQueue = null;

    /**
     * Null until the GETORDERINFO reply arrives; until then the contact button does nothing.
     */
    PushOrderBean mUserOrderItem;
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
     * Starts as the intent's "orderId" string and is replaced by the id from the order reply.
     */
    String OrderId;
    public String Status;
    private TextView mTitle1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_send_user_info);
        findViewById();
        mTitleDesc.setText("已被抢详情");
        mQueue = Volley.newRequestQueue(this);
        // getStringExtra gives null when the extra is missing or not a String; then no request is
        // sent and the views keep their layout text.
        OrderId = getIntent().getStringExtra("orderId");

        mBackBtn.setOnClickListener(this);
        mCantantUser.setOnClickListener(this);
        // This screen has no status handling, so the panel is hidden for every order.
        mRelativeLayout.setVisibility(View.GONE);

        im_pc.setOnClickListener(this);

        if(OrderId!=null) {
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Each reply fills its own set of views in onSuccess, so the order in which they come back
     * does not change what is shown.
     */
    private void initData() {
        RequestData.getInstance();
        RequestData.GetNoticeSuccess(this, OrderId, this);
        RequestData.getInstance();
        RequestData.PostNoticeGetInfo(this, OrderId, this);

    }



    @Override
    protected void findViewById() {
        //findviewById
        mBackBtn = (ImageButton) findViewById(R.id.go_back);
        mTitleDesc = (TextView) findViewById(R.id.desc_text);
        mSendTime = (TextView) findViewById(R.id.send_time);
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
        im_pc = (ImageView) findViewById(R.id.im_pc);
        mTitle1 = (TextView) findViewById(R.id.title_desc);
        mRelativeLayout = (RelativeLayout) findViewById(R.id.handle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.contanct_buyer:
                // 订单信息尚未返回时不拨号
                if (mUserOrderItem != null) {
                    Intent phoneIntent = new Intent(
                            "android.intent.action.DIAL", Uri
                            .parse("tel:" + mUserOrderItem.getBuyPhone()));// 直接进入拨号界面
                    phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(phoneIntent);
                }
                break;
        }
    }


    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        switch (method) {
            case GETNOTICECOUNTSUCESS:
                if (obj != null) {
                    pushBean push = (pushBean) obj;
                    // When the status is false, only a toast is shown; the contact reply is not
                    // stored anywhere.
                    if (push.isMessageStatus()) {
                        mRoberSite.setText(push.getSite());
                        mRoberName.setText(push.getName());
                        mRoberPhone.setText(push.getPhoneNo());

                    } else {
                        ToastUtils.showShort(this, "联网失败");

                    }
                }
                break;
            case GETORDERINFO:
                if (obj != null) {
                    PushOrderBean push = (PushOrderBean) obj;
                    // Storing the reply enables the contact button, which dials its buyer phone.
                    mUserOrderItem = push;
                    // Converts the reply's order id to text, replacing the id taken from the
                    // intent.
                    OrderId = push.getOrderId() + "";
                    mSendTime.setText(push.getCreateDate());
                    mSteelPm.setText(push.getPMName());
                    mSteelCz.setText(push.getCZName());
                    mSteelGg.setText(push.getGGId());
                    mSteelTon.setText(push.getTon() + "");
                    mSteelAdress.setText(push.getStock());
                    mOrderMsg.setText(push.getLeaveMsg());
                    order_name.setText(push.getZLName() + "");
                    // The delivery time is passed through DateUtil.String2date before display, as
                    // in the other detail screens.
                    order_time.setText(DateUtil.String2date(push.getDeliveryTime()));
                }
                break;
        }
    }

    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        // Any failed request, from either call, shows the same toast, so two failures show it
        // twice.
        ToastUtils.showShort(this,"联网失败,请检查网络");
    }
}
