/*
 * Confirms to a seller that an order was won, using the SteelOrder.msgListItem passed as the
 * serializable extra "UserOrderItem". The buttons dial the member's phone, open
 * MyUserOrderInfoActivity with the same item, or return to UserListActivity, which the hardware
 * back key also does.
 */
package com.valsano.qgb.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.bean.SteelOrder;

/**
 *  抢单成功的界面 卖家的
 */
@SuppressLint("NewApi")
public class SalerSuccessActivity extends BaseActivity implements OnClickListener {

	private Button mContactSaler, mOrderInfo;
	private ImageButton mBackBtn;
	private TextView mTitleDesc; 
	SteelOrder.msgListItem mUserOrderItem;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_success_order1);
		
		//控件初始化
		mContactSaler = (Button)findViewById(R.id.contact_buyer);
		mOrderInfo    = (Button)findViewById(R.id.info_order);
		mBackBtn      = (ImageButton) findViewById(R.id.go_back);
		mTitleDesc    = (TextView)findViewById(R.id.desc_text);
		mTitleDesc.setText("抢单成功");
		
		// The contact and info buttons both use this item, and the contact button calls a method
		// on it, so the extra must be present.
		mUserOrderItem = (SteelOrder.msgListItem) getIntent().getSerializableExtra("UserOrderItem");
		
		//  控件监听
		mBackBtn.setOnClickListener(this);
		mContactSaler.setOnClickListener(this);
		mOrderInfo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contact_buyer:
			// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+mUserOrderItem.getMemPhone()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
			break;
		case R.id.info_order://跳转页面，带着传进来的订单信息
			Intent mIntent = new Intent(SalerSuccessActivity.this,MyUserOrderInfoActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("UserOrderItem", mUserOrderItem);
			mIntent.putExtras(mBundle);
			startActivity(mIntent);
			break;
		case R.id.go_back:
			//UserListActivity
			Intent intent2 = new Intent();
			intent2.setClass(SalerSuccessActivity.this, UserListActivity.class);
			// CLEAR_TOP removes the activities above an existing UserListActivity, including this
			// one; this path does not call finish() itself.
			intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent2);
			break;
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
		     
			//UserListActivity
			Intent intent2 = new Intent();
			intent2.setClass(SalerSuccessActivity.this, UserListActivity.class);
			intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent2);
			finish();
		 // This handles only the first press, when getRepeatCount() is 0, and skips super, so
		 // finish() is what closes the screen.
		 return false;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
}
