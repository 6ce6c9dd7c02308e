/*
 * Shows the details of a taken order when only its id is known, passed as the "orderId" string
 * extra. onCreate hides the handling panel and, if an id was passed, sends two independent
 * requests. One fetches the contact details shown in the site, name and phone fields. The other
 * fetches the order itself, whose reply fills the detail fields and is kept for the dial button.
 * The replies may come back in either order, since each writes its own views; without an id no
 * request is sent and the fields stay as the layout defines them.
 */
package com.valsano.qgb.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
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
import com.valsano.qgb.utils.ToastUtils;

public class SalerSendOrderActivity3 extends BaseActivity implements View.OnClickListener, RequestListener {

    private final String TAG = "SalerSendOrderActivity1";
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
     * Set only by the GETORDERINFO reply; until it arrives, the contact button ignores taps.
     */
    PushOrderBean mUserOrderItem;
    /**
     * Starts as the intent's string extra and is replaced by the id in the order reply, e.g. 1024
     * becomes "1024".
     */
    String OrderId;
    private TextView steel_plant;
    private TextView order_price;
    private TextView order_name;
    private ImageView im_pc;
    private TextView mTitle1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_sended_order_info);
        findViewById();
        mTitleDesc.setText("已被抢详情");
        mQueue = Volley.newRequestQueue(this);
        OrderId = this.getIntent().getStringExtra("orderId");
        // String concatenation turns a missing id into the text "null" in the log rather than
        // throwing.
        Log.i("id++++++++++",OrderId+"");
        mBackBtn.setOnClickListener(this);
        mCantantUser.setOnClickListener(this);
        // The panel is hidden before any data is known, and nothing on this screen shows it again.
        mRelativeLayout.setVisibility(View.GONE);
        // Without an id neither request is sent, so the detail and contact fields keep their
        // layout text.
        if(OrderId!=null){
        initData();}
    }

    private void initData() {
        RequestData.getInstance();
        // Contact request, whose reply comes back as GETNOTICECOUNTSUCESS.
        RequestData.GetNoticeSuccess(this, OrderId, this);
        RequestData.getInstance();
        // Order detail request, whose reply comes back as GETORDERINFO.
        RequestData.PostNoticeGetInfo(this,OrderId,this);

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
        this.im_pc = (ImageView) findViewById(R.id.im_pc);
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
                if (mUserOrderItem == null) {
                    break;
                }
                // ACTION_DIAL opens the dialer with the buyer's phone filled in; the user still
                // places the call.
                Intent intent = new Intent(
                        Intent.ACTION_DIAL, Uri.parse("tel:" + mUserOrderItem.getBuyPhone() ));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        switch (method) {
            case GETNOTICECOUNTSUCESS:
                if (obj != null) {
                    pushBean push = (pushBean) obj;
                    // A false message status only shows a toast, and the contact fields keep their
                    // previous text.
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
                if(obj!=null){
                    PushOrderBean push= (PushOrderBean) obj;
                    // Keeping the bean lets the contact button dial its buyer phone.
                    mUserOrderItem=push;
                    OrderId=""+push.getOrderId();
                    mSendTime.setText(push.getCreateDate());
                    mSteelPm.setText(push.getPMName());
                    mSteelCz.setText(push.getCZName());
                    mSteelGg.setText(push.getGGId());
                    // Rounded to the nearest whole number, e.g. 3.5 becomes 4.
                    mSteelTon.setText(Math.round(push.getTon()) + "");
                    mSteelAdress.setText(push.getStock());
                    mOrderMsg.setText(push.getLeaveMsg());
                    order_price.setText(push.getPrice() + "");
                    order_name.setText(push.getZLName());
                    steel_plant.setText(push.getSteelPlant());
                }
                break;
        }
    }

    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        // Any failed request shows the same toast, whichever action it was.
        ToastUtils.showShort(this, "联网失败,请检查网络");
    }
}
