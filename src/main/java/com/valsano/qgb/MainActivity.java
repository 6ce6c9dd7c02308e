/*
 * Launch screen where the user picks a selling or buying role. The choice is saved as "isBuyer" in
 * shared preferences, and the stored "isLogin" flag then decides the next screen: when logged in,
 * ActionActivity opens and this screen closes; otherwise LoginActivity opens on top of this
 * screen. onCreate also starts the auto-update check and initializes the push SDK. The back key
 * uses a two-press exit: the first press shows a toast and sets a flag that a delayed Handler
 * message clears after 2000 ms, and only a second press inside that window finishes the activity.
 */
package com.valsano.qgb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.igexin.sdk.PushManager;
import com.valsano.qgb.activity.ActionActivity;
import com.valsano.qgb.activity.LoginActivity;
import com.valsano.qgb.utils.SPUtils;

public class MainActivity extends Activity implements View.OnClickListener {

	private Button mSaler, mBuyer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mSaler = (Button) findViewById(R.id.sale_steel);
		mBuyer = (Button) findViewById(R.id.buy_steel);
		mSaler.setOnClickListener(this);
		mBuyer.setOnClickListener(this);
		// 百度自动更新库
		BDAutoUpdateSDK.uiUpdateAction(MainActivity.this, new MyUICheckUpdateCallback());
		PushManager.getInstance().initialize(this.getApplicationContext());
	}

	@Override
	public void onClick(View v) {
		// The login flag is read once, before the switch, so both buttons act on the same value;
		// it is false when nothing was ever stored.
		boolean isLogin = (Boolean) SPUtils.get(MainActivity.this, "isLogin", false);
		switch (v.getId()) {
		case R.id.sale_steel:// 卖家
			// The role is saved before either screen starts, because ActionActivity reads
			// "isBuyer" to choose which fragment to show.
			SPUtils.put(MainActivity.this, "isBuyer", false);
			if (isLogin) {
				startActivity(new Intent(MainActivity.this, ActionActivity.class));
				finish();
			} else {
				startActivity(new Intent(MainActivity.this, LoginActivity.class));
			}
			break;
		case R.id.buy_steel:// 买家
			SPUtils.put(MainActivity.this, "isBuyer", true);
			if (isLogin) {
				startActivity(new Intent(MainActivity.this, ActionActivity.class));
				finish();
			} else {
				startActivity(new Intent(MainActivity.this, LoginActivity.class));
			}
			break;
		default:
			break;
		}
	}

	/*
	 * 监听物理按键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return false;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * Static, so the flag belongs to the class rather than to one instance; mHandler clears it
	 * 2000 ms after the first back press.
	 */
	private static boolean isExit = false;
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};

	private void exit() {
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			finish();
		}
	}

	private class MyUICheckUpdateCallback implements UICheckUpdateCallback {

		@Override
		public void onCheckComplete() {

		}

	}

}
