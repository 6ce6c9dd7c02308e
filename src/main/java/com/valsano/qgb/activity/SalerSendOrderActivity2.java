/*
 * Shows the details of a closed order, filled entirely from the order item passed in the intent;
 * unlike the taken-order screen it sends no request of its own. One button opens UserAbateActivity
 * for the order's id. The other hands the whole item to SendOrderActivity to post the order again
 * and closes this screen.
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

public class SalerSendOrderActivity2 extends BaseActivity implements View.OnClickListener {

    private final String TAG = SalerSendOrderActivity2.class.getSimpleName();
    RequestQueue mQueue = null;
    private ImageButton mBackBtn;
    private TextView mTitleDesc;
    private TextView mSendTime, mSteelPm, mSteelCz, mSteelGg, mSteelTon, mOrderMsg, mSteelAdress;

    private TextView mRoberSite;
    private TextView mRoberName;
    private TextView mRoberPhone;
    private Button mFales, mAgain;
    /**
     * Read from the "SteelOrderItem" extra; when it is null, initView leaves every field as the
     * layout defines it.
     */
    myOrderList.MsgListEntity mUserOrderItem;
    int OrderId;
    private TextView steel_plant;
    private TextView order_price;
    private TextView order_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_sended_order_info1);
        findViewById();
        mTitleDesc.setText("已关闭详情");
        // The queue is created here and is only stopped and cleared in onDestroy.
        mQueue = Volley.newRequestQueue(this);
        mUserOrderItem = (myOrderList.MsgListEntity) this.getIntent().getSerializableExtra("SteelOrderItem");
        mBackBtn.setOnClickListener(this);
        mFales.setOnClickListener(this);
        mAgain.setOnClickListener(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        if (mQueue != null) {
            mQueue.stop();
            // Clearing the reference after stop makes any later null check in onDestroy skip the
            // stop call.
            mQueue = null;
        }
        super.onDestroy();
    }

    private void initView() {
        if (mUserOrderItem != null) {
            OrderId=mUserOrderItem.getOrderId();
            mSendTime.setText(mUserOrderItem.getCreateDate());
            mSteelPm.setText(mUserOrderItem.getPMName());
            mSteelCz.setText(mUserOrderItem.getCZName());
            mSteelGg.setText(mUserOrderItem.getGGId());
            // Rounds the weight to the nearest whole number, e.g. 7.5 shows as 8.
            mSteelTon.setText(Math.round(mUserOrderItem.getTon()) + "");
            mSteelAdress.setText(mUserOrderItem.getStock());
            mOrderMsg.setText(mUserOrderItem.getLeaveMsg());
            // The contact fields come from the item's own member site, name and phone, not from a
            // server reply as on the taken-order screen.
            mRoberSite.setText(mUserOrderItem.getMemSite());
            mRoberName.setText(mUserOrderItem.getName());
            mRoberPhone.setText(mUserOrderItem.getMemPhone());
            order_price.setText(mUserOrderItem.getPrice()+"");
            order_name.setText(mUserOrderItem.getZLName());
            steel_plant.setText(mUserOrderItem.getSteelPlant());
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
        this.mFales = (Button) findViewById(R.id.order_reason);
        this.mAgain = (Button) findViewById(R.id.order_again);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_reason:
                Intent intent1 = new Intent(SalerSendOrderActivity2.this, UserAbateActivity.class);
                // Only the numeric order id is passed, under "orderId", not the whole item.
                intent1.putExtra("orderId", mUserOrderItem.getOrderId());
                startActivity(intent1);
                break;
            case R.id.go_back:
                this.finish();
                break;
            case R.id.contanct_buyer:
                // ACTION_DIAL fills in the buyer's phone from the item without placing the call.
                Intent intent = new Intent(
                        Intent.ACTION_DIAL, Uri.parse("tel:" + mUserOrderItem.getBuyPhone()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(intent);
                break;
            case R.id.order_again:
                Intent mIntent2 = new Intent(SalerSendOrderActivity2.this, SendOrderActivity.class);
                Bundle mBundle = new Bundle();
                // The item is passed under the same "SteelOrderItem" key this screen reads it by.
                mBundle.putSerializable("SteelOrderItem", mUserOrderItem);
                mIntent2.putExtras(mBundle);
                startActivity(mIntent2);
                // finish removes this screen, so Back from the new order form does not return to
                // the closed order.
                finish();
                break;
            default:
                break;
        }
    }
}
