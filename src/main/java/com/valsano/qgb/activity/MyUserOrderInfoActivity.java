/*
 * Shows one customer order received under the "UserOrderItem" intent extra, lets the user dial the
 * customer, and lets them close the order. onCreate binds the views, reads the extra and fills the
 * labels through initView. The cancel button posts status "31" right away, without a confirmation
 * popup. onSuccess finishes the screen only when the server reports success. A Volley queue is
 * created in onCreate and stopped in onDestroy.
 */
package com.valsano.qgb.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.valsano.qgb.R;
import com.valsano.qgb.bean.ReturnMsg;
import com.valsano.qgb.bean.SteelOrder;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.utils.DateUtil;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

/**
 * 联系买家
 */

public class MyUserOrderInfoActivity extends Activity implements View.OnClickListener,RequestListener {
	private final String TAG = "MyUserOrderInfoActivity";
	
	private ImageButton mBackBtn;
	private TextView mTitleDesc;
	private Button mQiangdan;		//抢单按钮
	private Button mCancel;		//关闭订单
	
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
	private LinearLayout ll_liuyan;
	private TextView order_time;
	private TextView order_name;
	/**
	 * Null when the extra is missing, in which case initView fills nothing.
	 */
	SteelOrder.msgListItem mUserOrderItem;
	RequestQueue mQueue = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_buyer_info);
		findViewById();
		mQueue = Volley.newRequestQueue(this);
		mTitleDesc.setText("客户订单详情");
		mUserOrderItem = (SteelOrder.msgListItem) getIntent().getSerializableExtra("UserOrderItem");
		mQiangdan.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		initView();
	}

	private void initView() {
		if(mUserOrderItem != null){
			order_name.setText(mUserOrderItem.getZLName());
			// The delivery time is formatted by DateUtil.String2date before it is shown.
			order_time.setText(DateUtil.String2date(mUserOrderItem.getDeliveryTime()));
			
			mSalerName.setText(mUserOrderItem.getName());
			mSalerPhone.setText(mUserOrderItem.getMemPhone());
			mSalerAdress.setText(mUserOrderItem.getMemSite());
			// Rounded to whole kilometres: 12.4 is shown as "12KM".
			mSalerDistance.setText(Math.round(mUserOrderItem.getBuyDistance()) + "KM");
			mSendTime.setText(mUserOrderItem.getCreateDate());
			mSteelPm.setText(mUserOrderItem.getPMName());
			mSteelCz.setText(mUserOrderItem.getCZName());
			mSteelGg.setText(mUserOrderItem.getGGId());
			// Tonnage is rounded too, with halves going up: 2.5 is shown as "3".
			mSteelTon.setText("" + Math.round(mUserOrderItem.getTon()));
			mSteelAdress.setText(mUserOrderItem.getStock());
			// An empty message hides the whole message row instead of showing a blank field.
			if(!mUserOrderItem.getLeaveMsg().isEmpty()){
				mOrderMsg.setText(mUserOrderItem.getLeaveMsg());
			}else{
				ll_liuyan.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * This class extends Activity directly, so this is its own private binder; it must run before
	 * the setText and listener calls in onCreate.
	 */
	private void findViewById() {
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
		ll_liuyan = (LinearLayout) findViewById(R.id.ll_liuyan);
		order_time = (TextView) findViewById(R.id.order_time);
		order_name = (TextView)findViewById(R.id.order_name);
		mCancel = (Button) findViewById(R.id.cancel);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			// Unlike MySteelOrderInfoActivity, closing happens on the first press with no
			// confirmation step.
			cancelOrder();	
			break;
		case R.id.qiangdan:					
			//直接拨打购买订单的人的电话
			Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+mUserOrderItem.getMemPhone()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
			break;
			
		case R.id.go_back:					//返回
			finish();
			break;
			
		default:							
			break;
		 
		}
	}
	
	private void cancelOrder(){
		// Member id falls back to 0 when it is not stored in SharedPreferences.
		int MemberId = (Integer) SPUtils.get(this, "MemberId", 0);
		String Status = "31";
		RequestData requestData = RequestData.getInstance();
		requestData.PostUpdateOrderStatus(this, mUserOrderItem.getOrderId() , MemberId, Status, "",this);
	}

	@Override
	public void onSuccess(RequestData.Action method, Object obj) {
		// A null reply is ignored; no toast is shown.
		if (obj != null) {
			ReturnMsg msg = (ReturnMsg) obj;
			
			// Both branches show the server's MessageInfo after the same prefix; only success
			// closes the screen.
			if (msg.getMessageStatus()) {
				ToastUtils.showShort(this, "关闭订单" + msg.MessageInfo);
				finish();			
			} else {
				ToastUtils.showShort(this, "关闭订单" + msg.MessageInfo);
			}
		}
	}

	@Override
	public void onError(RequestData.Action method, Object statusCode) {
		ToastUtils.showShort(this, "请检查网络是否连接.");
	}

	@Override
	protected void onDestroy() {
		// mQueue is assigned unconditionally in onCreate, so it is stopped here without a null
		// check.
		mQueue.stop();
		super.onDestroy();
	}

}
