/*
 * Shows the grab-success screen for the SteelOrder.msgListItem passed in the "SteelOrderItem"
 * extra. The contact button dials the member's phone, and the info button opens
 * MySteelOrderInfoActivity with the same item. Both the title-bar back button and the hardware
 * back key return to SteelOrderActivity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.valsano.qgb.activity;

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
 * 抢单成功页面
 *
 */
public class BuyerSuccessActivity extends BaseActivity implements OnClickListener {

	private Button mContactSaler,mOrderInfo;
	private TextView mTitleDesc;
	private ImageButton mBackBtn;
	/**
	 * Read from the intent once in onCreate; both click branches use it.
	 */
	SteelOrder.msgListItem mSteelOrderItem;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_success_order);
		mContactSaler = (Button)findViewById(R.id.contact_buyer);
		mOrderInfo = (Button) findViewById(R.id.info_order);
		mBackBtn = (ImageButton) findViewById(R.id.go_back);
		mTitleDesc = (TextView) findViewById(R.id.desc_text);
		mTitleDesc.setText("抢单成功");
		mSteelOrderItem = (SteelOrder.msgListItem) getIntent().
				getSerializableExtra("SteelOrderItem");
		 mBackBtn.setOnClickListener(this);
		 mContactSaler.setOnClickListener(this);
		 mOrderInfo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.contact_buyer:
			// ACTION_DIAL opens the dialer with the member's number filled in, so no call
			// permission is needed.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"		+ mSteelOrderItem.getMemPhone()));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.info_order:
			Intent mIntent = new Intent(this,MySteelOrderInfoActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("SteelOrderItem", mSteelOrderItem);
			mIntent.putExtras(mBundle);
			startActivity(mIntent);
			break;
		case R.id.go_back:
			
			Intent intent2 = new Intent();
			intent2.setClass(this, SteelOrderActivity.class);
			// With CLEAR_TOP, if SteelOrderActivity is already in the task, the activities above
			// it are removed and it comes to the front.
			intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);   
			startActivity(intent2);
			
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			intent.setClass(this, SteelOrderActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);   
			startActivity(intent);
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
