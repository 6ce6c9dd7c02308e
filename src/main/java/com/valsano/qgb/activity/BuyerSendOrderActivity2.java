/*
 * Shows the read-only details of a closed order, filled from the order item passed under
 * "SteelOrderItem". The seller's address, name and phone come from that same item, not from a
 * network request. Its buttons either open the close reason in SteelAbateActivity by order id, or
 * copy the order into EditInquiryActivity to ask again and then finish.
 */
package com.valsano.qgb.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.valsano.qgb.R;
import com.valsano.qgb.bean.myOrderList;
import com.valsano.qgb.utils.DateUtil;

public class BuyerSendOrderActivity2 extends BaseActivity implements View.OnClickListener {
    private final String TAG = "BuyerSendOrderActivity2";
    private ImageButton mBackBtn;
    private TextView mTitleDesc;
    private TextView mSendTime;
    private Button mAgain;
    private Button mFales;

    /**
     * Created in onCreate and stopped in onDestroy.
     */
    RequestQueue mQueue = null;

    /**
     * Filled from the intent extra in onCreate; it is null when the extra is missing.
     */
    myOrderList.MsgListEntity mUserOrderItem;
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
    int OrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_send_user_info1);
        findViewById();
        mTitleDesc.setText("已关闭详情");
        mQueue = Volley.newRequestQueue(this);
        // The cast requires the extra to be a myOrderList.MsgListEntity.
        mUserOrderItem = (myOrderList.MsgListEntity) getIntent().getSerializableExtra("SteelOrderItem");

        mBackBtn.setOnClickListener(this);
        mFales.setOnClickListener(this);
        mAgain.setOnClickListener(this);
        initView();
    }

    /**
     * Copies the order item's fields straight into the views; nothing is requested here. Without
     * an item the layout's texts stay.
     */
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
            // Unlike the other detail screens, the seller fields are read from the order item
            // itself (MemSite, Name, MemPhone).
            mRoberSite.setText(mUserOrderItem.getMemSite());
            mRoberName.setText(mUserOrderItem.getName());
            mRoberPhone.setText(mUserOrderItem.getMemPhone());
        }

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
        mFales = (Button) findViewById(R.id.order_reason);
        mAgain = (Button) findViewById(R.id.order_again);
        order_name = (TextView) findViewById(R.id.order_name);
        order_time = (TextView) findViewById(R.id.order_time);
        mRoberSite = (TextView) findViewById(R.id.saler_address);
        mRoberName = (TextView) findViewById(R.id.saler_name);
        mRoberPhone = (TextView) findViewById(R.id.saler_phone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_reason:
                //关闭原因
                Intent intent = new Intent(this, SteelAbateActivity.class);
                // SteelAbateActivity receives only the order id, under the "orderId" key.
                intent.putExtra("orderId", mUserOrderItem.getOrderId());
                startActivity(intent);

                break;
            case R.id.go_back:
                finish();
                break;
            case R.id.contanct_buyer:
                Intent phoneIntent = new Intent(
                        "android.intent.action.DIAL", Uri
                        .parse("tel:" + mUserOrderItem.getBuyPhone()));// 直接进入拨号界面
                phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(phoneIntent);
                break;
            case R.id.order_again:
                //跳转到询价界面
                Intent mIntent2 = new Intent(this, EditInquiryActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("SteelOrderItem", mUserOrderItem);
                mIntent2.putExtras(mBundle);
                startActivity(mIntent2);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the queue created in onCreate before teardown.
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
    }


}
