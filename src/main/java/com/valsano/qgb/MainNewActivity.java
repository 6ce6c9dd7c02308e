/*
 * Hosts the app's main screen: a TabHost of activity tabs switched by a row of badge radio
 * buttons. onCreate binds the views, builds the tab intents and adds the tabs in that order, then
 * starts the update check, push initialization and a broadcast receiver. The receiver updates the
 * message button's badge and a hint overlay from broadcast extras. A static flag and a delayed
 * Handler message together make the back key exit only on a second press within two seconds.
 */
package com.valsano.qgb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.valsano.qgb.activity.ECConversationActivity;
import com.valsano.qgb.activity.MeActivity;
import com.valsano.qgb.activity.QuotePageActivity;
import com.valsano.qgb.application.MyApplication;
import com.valsano.qgb.module.find.FindPageActivity;
import com.valsano.qgb.myview.badgeview.BGABadgeRadioButton;
import com.valsano.qgb.utils.SPUtils;

/**
 * 主界面Tab
 */
@SuppressWarnings("deprecation")
public class MainNewActivity extends Location_Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private static final String MAP_TAG = "map";
	private static final String TRAIL_TAG = "trail";
	private static final String ACC_TAG = "accomplish";
	private static final String DATA_TAG = "data";
	private static final String SET_TAG = "setting";
	private TabHost mTabHost;
	private Intent fogIntent;// 线索
	private Intent trailIntent;// 问询
	private Intent accIntent;// 发现
	private Intent dataIntent;// 通讯录
	private Intent setIntent;// 消息
	/**
	 * Action the receiver from initBroacast listens for; senders can put an int "count" and a
	 * boolean "highlight" extra.
	 */
	public static final String BROADCAST_ACTION = "com.qgb.refresh_hx";
	/**
	 * Static, so it is reachable without this instance; onDestroy clears it only while it still
	 * belongs to this activity.
	 */
	public static RadioGroup rg_main;
	private BGABadgeRadioButton mapBtn;
	private BGABadgeRadioButton trailBtn;
	private BGABadgeRadioButton dataBtn;
	private BGABadgeRadioButton accBtn;
	private BGABadgeRadioButton setBtn;
	private FrameLayout fram_height_light_hint;
	private BroadcastReceiver mBroadcastReceiver;
	/**
	 * Static, so the pending-exit state is shared across instances; set on the first back press
	 * and cleared by mHandler.
	 */
	private static boolean isExit = false;
	/**
	 * Read from the launch intent's "flag" extra and may be null, which addSpec treats like any
	 * value other than "1".
	 */
	private String flag = "0";// 0：线索页面,1:发现页面

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mainnew);
		flag = getIntent().getStringExtra("flag");
		// Must run before initBroacast, because the receiver uses setBtn and
		// fram_height_light_hint assigned there.
		findViewById();

		BDAutoUpdateSDK.silenceUpdateAction(getApplicationContext());
		//静默更新检查和主动更新检查.
		BDAutoUpdateSDK.cpUpdateCheck(getBaseContext(), new MyCPCheckUpdateCallback());

		// 个推初始化
		PushManager.getInstance().initialize(this.getApplicationContext(), null);

		initBroacast();
	}

	private class MyCPCheckUpdateCallback implements CPCheckUpdateCallback {

		@Override
		public void onCheckUpdateCallback(final AppUpdateInfo appUpdateInfo, final AppUpdateInfoForInstall appUpdateInfoForInstall) {
			// A downloaded package with a non-empty install path is installed directly; otherwise
			// available update info opens the SDK's update UI; when both are null nothing happens.
			if (appUpdateInfoForInstall != null && !TextUtils.isEmpty(appUpdateInfoForInstall.getInstallPath())) {
				//安装已下载的升级包.
				BDAutoUpdateSDK.cpUpdateInstall(getApplicationContext(), appUpdateInfoForInstall.getInstallPath());
			} else if (appUpdateInfo != null) {
				//检查更新.
				BDAutoUpdateSDK.uiUpdateAction(MainNewActivity.this, new MyUICheckUpdateCallback());
			}
		}
	}

	private class MyUICheckUpdateCallback implements UICheckUpdateCallback {
		@Override
		public void onCheckComplete() {
		}
	}

	private void initBroacast() {
		mBroadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				// A missing count defaults to 0, so such a broadcast hides the badge; a count of 3
				// shows "3".
				int count = intent.getIntExtra("count", 0);
				if (count > 0) {
					setBtn.showTextBadge("" + count);
				} else {
					setBtn.hiddenBadge();
				}

				// A missing highlight extra defaults to false, which hides the hint frame.
				boolean isVisiable = intent.getBooleanExtra("highlight", false);
				int visibility = isVisiable ? View.VISIBLE: View.GONE;
				fram_height_light_hint.setVisibility(visibility);

			}
		};
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BROADCAST_ACTION);
		registerReceiver(mBroadcastReceiver, intentFilter);
	}

	private void findViewById() {
		mTabHost = getTabHost();
		rg_main = (RadioGroup) findViewById(R.id.rg_main);
		fram_height_light_hint = (FrameLayout) findViewById(R.id.fram_height_light_hint);

		mapBtn = (BGABadgeRadioButton) findViewById(R.id.map_item);
		trailBtn = (BGABadgeRadioButton) findViewById(R.id.trail_item);
		dataBtn = (BGABadgeRadioButton) findViewById(R.id.data_item);
		accBtn = (BGABadgeRadioButton) findViewById(R.id.accomplish_item);
		setBtn = (BGABadgeRadioButton) findViewById(R.id.setting_item);

		// Each button reports to onCheckedChanged, which switches the tab; the listeners are set
		// before addSpec so its initial setChecked call already triggers a switch.
		mapBtn.setOnCheckedChangeListener(this);
		trailBtn.setOnCheckedChangeListener(this);
		dataBtn.setOnCheckedChangeListener(this);
		accBtn.setOnCheckedChangeListener(this);
		setBtn.setOnCheckedChangeListener(this);

		// The intents must exist before addSpec uses them as tab content.
		initIntent();
		addSpec();

	}

	/**
	 * 添加Tab页
	 */
	private void addSpec() {
		mTabHost.addTab(mTabHost.newTabSpec(MAP_TAG).setIndicator(MAP_TAG).setContent(fogIntent));
		mTabHost.addTab(mTabHost.newTabSpec(TRAIL_TAG).setIndicator(TRAIL_TAG).setContent(trailIntent));
		mTabHost.addTab(mTabHost.newTabSpec(ACC_TAG).setIndicator(ACC_TAG).setContent(accIntent));
		mTabHost.addTab(mTabHost.newTabSpec(SET_TAG).setIndicator(SET_TAG).setContent(setIntent));
		// Selects the first tab as a default before the button check below may move to the find
		// tab: "1" checks accBtn, and any other flag, including null, checks mapBtn.
		mTabHost.setCurrentTabByTag(MAP_TAG);
		
		if ("1".equals(flag)) {
			accBtn.setChecked(true);
		}else{
			mapBtn.setChecked(true);
		}
		
	}

	/**
	 * 初始化意图
	 */
	private void initIntent() {
		fogIntent = new Intent(this, QuotePageActivity.class);
		trailIntent = new Intent(this, MeActivity.class);
		accIntent = new Intent(this, FindPageActivity.class);
		setIntent = new Intent(this, ECConversationActivity.class);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBroadcastReceiver != null) {
			unregisterReceiver(mBroadcastReceiver);
		}
		// Clears the shared field only if it still holds this activity's group, so a newer
		// instance's reference is kept.
		if (rg_main != null && rg_main.getContext() == this) {
			rg_main = null;
		}

	}

	@Override
	public void onClick(View arg0) {
	}

	@Override
	void afterLocationChange(boolean isGainLocate, AMapLocation amapLocation) {
		// On success the fix is stored on the application; on failure codes 2 and 9 restart
		// location, 12 runs the permission check, and other codes are ignored.
		if (isGainLocate) {
			MyApplication.getInstance().setLocation(amapLocation);
		} else {
			switch (amapLocation.getErrorCode()) {
				case 2:
				case 9:
				//启动定位
				startLocation();
				break;
				case 12:
				//检查定位权限,没有则显示权限对话框
				checkNeedPermission();
				break;
				default:
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		exit();
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any message, here the one sent 2000 ms after the first back press, closes the exit
			// window.
			isExit = false;
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with onPause so the analytics SDK sees each session on this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void exit() {
		// The first press arms the flag and schedules its reset; a second press before the reset
		// finishes the activity. Presses at 0 s and 1.5 s exit, while presses at 0 s and 2.5 s
		// only show the toast twice.
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
			// 利用handler延迟发送更改状态信息
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			super.onBackPressed();
			this.finish();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		boolean isLogin = (Boolean) SPUtils.get(this, "isLogin", false);
		// Only the newly checked button acts; the one the RadioGroup unchecks calls back with
		// false and is ignored.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.map_item:// 线索
				MobclickAgent.onEvent(this, "Quote_page");
				// Begin and end bracket the tab switch, so the timed span covers only the
				// setCurrentTabByTag call.
				MobclickAgent.onEventBegin(this, "Quote_page");
				mTabHost.setCurrentTabByTag(MAP_TAG);
				MobclickAgent.onEventEnd(this, "Quote_page");
				break;
			case R.id.trail_item:// 问询
				MobclickAgent.onEvent(this, "MeActivity");
				MobclickAgent.onEventBegin(this, "MeActivity");
				mTabHost.setCurrentTabByTag(TRAIL_TAG);
				MobclickAgent.onEventEnd(this, "MeActivity");
				break;
			case R.id.accomplish_item:// 发现
				MobclickAgent.onEvent(this, "find_page");
				MobclickAgent.onEventBegin(this, "find_page");
				mTabHost.setCurrentTabByTag(ACC_TAG);
				MobclickAgent.onEventEnd(this, "find_page");
				break;
			case R.id.data_item:// 通讯录
				MobclickAgent
						.onEvent(this, "ContactsActivity");
				MobclickAgent
						.onEventBegin(this, "ContactsActivity");
				mTabHost.setCurrentTabByTag(DATA_TAG);
				MobclickAgent
						.onEventEnd(this, "ContactsActivity");
				break;
			case R.id.setting_item:// 消息
				// The message tab records no analytics event, unlike the other cases.
				mTabHost.setCurrentTabByTag(SET_TAG);
				break;
			}
		}

	}

}
