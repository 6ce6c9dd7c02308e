/*
 * Shown after an order grab fails. The continue button goes to SteelOrderActivity and finishes
 * this screen; back just finishes it.
 */
package com.valsano.qgb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valsano.qgb.R;

/**
 * 抢单失败
 */
public class RobFailActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Bound to btn_logout; a click on it continues browsing.
	 */
	private Button mLogOut;// 继续浏览
	private ImageButton mBackBtn;// 返回键
	private TextView mTitleDesc;// 标题
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rob_fail);
		mLogOut = (Button) findViewById(R.id.btn_logout);
		mBackBtn = (ImageButton) findViewById(R.id.go_back);
		mTitleDesc = (TextView) findViewById(R.id.desc_text);
		mTitleDesc.setText("抢单失败");
		mBackBtn.setOnClickListener(this);
		mLogOut.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_logout://继续浏览
			Intent intent = new Intent();
			intent.setClass(RobFailActivity.this, SteelOrderActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP drops any activities above an existing SteelOrderActivity
			// instead of stacking another one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;
		case R.id.go_back://返回键
			finish();
			break;
		}
	}

}
