/*
 * Shows a quote screen that swaps two fragments in one container: a SalerQuotedFragment and a
 * MapMarkerFragment. They are chosen from the segment control or from a popup menu, and both paths
 * go through setSelect. A region picked in CityActivity comes back in onActivityResult, updates
 * the header label and is broadcast under the "popchange" action. If the stored login flag is set
 * at start, it requests enterprise info for the stored member id and saves the returned EpId in
 * preferences. Back presses go through dispatchKeyEvent and a two-press exit timed by mHandler.
 */
package com.valsano.qgb.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.valsano.qgb.R;
import com.valsano.qgb.bean.ReturnEnterPrise;
import com.valsano.qgb.fragment.SalerQuotedFragment;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.itInterface.FragmentCallBack;
import com.valsano.qgb.fragment.MapMarkerFragment;
import com.valsano.qgb.myview.SegmentControl;
import com.valsano.qgb.popupwindow.PopupOfQuotepage;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class QuotePageActivity extends BaseActivity implements SegmentControl.OnSegmentControlClickListener,
		View.OnClickListener, FragmentCallBack, RequestListener {

	private final String TAG = "QuotePageActivity";

	private EditText et_quto_header; // 搜索框
	private TextView wide_nation; // 全国
	private List<String> selectMenu; // 点击更多所加的选项
	private ImageView iv_more_quote; // 更多
	private TextView totalNum; // 今日询价人数
	/**
	 * One shared Bundle, created in findViewById, which must run before initView. setSelect writes
	 * province and TEXT into it and passes this same instance as the arguments of each fragment it
	 * creates.
	 */
	private Bundle data;

	// 是否已按过一次返回键
	private static boolean isExit = false;
	// 延时重置退出标记
	Handler mHandler = new Handler() {
		// Any message clears the flag. exit posts message 0 with a 2000 ms delay, so only a second
		// press within that window finishes the activity.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			isExit = false;
		};
	};

	// 广泛询价界面
	private SalerQuotedFragment salerQuotedFragment;

	private MapMarkerFragment markerFragment;

	/**
	 * onActivityResult handles only this result code paired with REQUEST_CODE.
	 */
	final int RESULT_CODE = 101;
	final int REQUEST_CODE = 1;
	private PopupOfQuotepage popupOfQuotepage;
	private FragmentTransaction transaction;
	private Boolean isLogin;
	/**
	 * When set, each back key release asks this callback and exits only if it returns true. When
	 * null, onKeyDown calls exit directly.
	 */
	BackPress backPress;
	/**
	 * 回调
	 * 
	 * @param backPress
	 */
	public void setBackPress(BackPress backPress) {
		this.backPress = backPress;
	}

	/**
	 * 回调接口
	 * 
	 */
	public interface BackPress {
		boolean backPress();
	}

	//------------------------------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quotepage);
		// On re-creation the framework restores the fragments. Finding them by the tags used in
		// setSelect lets setSelect show them instead of adding duplicates.
		if (savedInstanceState != null) {
			salerQuotedFragment = (SalerQuotedFragment) getFragmentManager().findFragmentByTag("quoted");
			markerFragment = (MapMarkerFragment) getFragmentManager().findFragmentByTag("marker");
		}
		findViewById();
		initView();
		// Must be read before initEpid, which unboxes it.
		isLogin = (Boolean) SPUtils.get(this, "isLogin", false);
		initEpid();
	}

	private void initEpid() {
		if (isLogin) {
			int MemberId = (int) SPUtils.get(this, "MemberId", 0);
			RequestData.getInstance();
			// The reply arrives in onSuccess or onError with the GetEnterpriseInfoByMemberId
			// action.
			RequestData.GetEnterpriseInfoByMemberId(this,
					MemberId, this);
		}
	}
	
	/**
	 * Index 0 selects the quoted fragment and 1 the marker fragment; any other value just hides
	 * both and commits. For example, the first call with 1 hides the quoted fragment, then creates
	 * the marker fragment with the last chosen province and TEXT and adds it under tag "marker".
	 */
	private void setSelect(int i){
		transaction = getFragmentManager().beginTransaction();
		hideFragment(transaction);
		switch (i) {
		case 0:
			if (salerQuotedFragment == null) {
				salerQuotedFragment = new SalerQuotedFragment();
				// Empty strings replace null so that the concatenations below never store the
				// literal text "null".
				if (province == null) {
					province = "";
				}
				if (result == null) {
					result = "";
				}
				data.putString("province", "" + province);
				data.putString("TEXT", "" + result);
				// 因为是新打开的一个Fragment,所以需要手动将想要传的数据跟这个activity绑定
				salerQuotedFragment.setArguments(data);
				transaction.add(R.id.order_content, salerQuotedFragment, "quoted");
			} else {
				transaction.show(salerQuotedFragment);
			}
			break;
		case 1:
			if (markerFragment == null) {
				markerFragment = new MapMarkerFragment();
				data.putString("province", "" + province);
				data.putString("TEXT", "" + result);
				markerFragment.setArguments(data);
				transaction.add(R.id.order_content, markerFragment, "marker");
			} else {
				transaction.show(markerFragment);
			}
			break;
		default:
			break;
		}		
		// Allowing state loss lets a switch commit even after the activity has saved its state;
		// such a switch may be missing after a restore.
		transaction.commitAllowingStateLoss();
	}
	
	/**
	 * 隐藏Fragment
	 * 
	 * @param transaction
	 */
	private void hideFragment(FragmentTransaction transaction) {

		if (markerFragment != null) {
			transaction.hide(markerFragment);
		}

		if (salerQuotedFragment != null) {
			transaction.hide(salerQuotedFragment);
		}

	}

	/**
	 * 初始化控件和组件状态
	 */
	private void initView() {
		setSelect(0);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * This no-argument overload looks up the views, creates the Bundle and wires the click
	 * listeners.
	 */
	public void findViewById() {
		selectMenu = new ArrayList<String>();
		et_quto_header = (EditText) findViewById(R.id.et_quto_header); // 其实是搜索框
		wide_nation = (TextView) findViewById(R.id.wide_nation); // 全国
		totalNum = (TextView) findViewById(R.id.user_num); // 今日询价人数
		iv_more_quote = (ImageView) findViewById(R.id.iv_more_quote); // 更多

		SegmentControl segment_control = (SegmentControl) findViewById(R.id.segment_control);
		data = new Bundle();
		// 设置监听
		segment_control.setOnSegmentControlClickListener(QuotePageActivity.this);
		wide_nation.setOnClickListener(this);
		iv_more_quote.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_more_quote: // 更多
			more();
			break;
		case R.id.wide_nation: // 全国
			Intent intent = new Intent(QuotePageActivity.this,
					CityActivity.class);
			startActivityForResult(intent, REQUEST_CODE);
			break;
		}
	}

	/**
	 * 更多选项显示
	 */
	private void more() {
		// A new popup is built on each tap, and the tab index it reports goes to setSelect just as
		// a segment click does.
		popupOfQuotepage = new PopupOfQuotepage(getApplicationContext());
		popupOfQuotepage.show(iv_more_quote);
		popupOfQuotepage.setOnClick(new PopupOfQuotepage.OnClick() {
			@Override
			public void onClick(int tabIndex) {
				setSelect(tabIndex);
			}
		});
	}

	/**
	 * Last region from CityActivity: result holds the "second" extra and province the "first".
	 * Both empty means no region filter.
	 */
	private String result = "";
	public String province = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
			Bundle bundle;
			province = data.getStringExtra("first");
			result = data.getStringExtra("second");
			// A non-empty second choice labels the header. Otherwise the province labels it,
			// except that the nationwide choice clears both fields and leaves the label empty.
			if (result != null && !"".equals(result)) {
				wide_nation.setText(result);
			} else {
				if ("全国" == province || "全国".equals(province)) {
					province = "";
					result = "";
				}
				wide_nation.setText("" + province);
			}
			bundle = new Bundle();
			if (province == null) {
				province = "";
			}
			if (result == null) {
				result = "";
			}
			bundle.putString("province", "" + province);
			bundle.putString("TEXT", "" + result);
			// Event id 0 is sent with the province and TEXT values as extras.
			sendBroadCast(0, bundle);
		}
	}

	/**
	 * Back key-down events reach this method because dispatchKeyEvent only consumes the release.
	 * With no callback, the exit prompt therefore starts on key-down.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)// 点击的是返回键
		{
			if (backPress == null) {
				exit();// exit为我们应用程序的系统退出函数
			}
			return false; // 返回false表示按键事件由自己来处理
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 监听返回
	 * 
	 * @param event
	 * @return
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP
					&& event.getRepeatCount() == 0) {
				if (backPress != null) {
					if (backPress.backPress()) {// 回调返回true时执行退出
						exit();// exit为我们应用程序的系统退出函数
					}
				}
				return true; // 消费事件停止传递事件
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 退出程序
	 */
	private void exit() {
		// The first press only arms the flag and shows a toast; finish runs only while the flag is
		// still set.
		if (!isExit) {
			isExit = true; // 准备退出
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			finish();
		}
	}

	/**
	 * Fragment回调，更新今日询价人数
	 */
	@Override
	public void callbackFun1(Bundle arg) {
		// The count is capped for display. For example, "150" shows "99+" and "42" shows "42"; an
		// empty value is shown as is.
		String total = arg.getString("TEXT"); // 获取真实询价数量
		if (total != null && !"".equals(total)) {
			if (Integer.parseInt(total) > 99) {
				totalNum.setText("99+");
			} else {
				totalNum.setText("" + total);
			}
		} else {
			totalNum.setText("" + total);
		}
	}

	/**
	 * The Intent carries the "popchange" action, an eventId extra and every entry of the bundle
	 * when one is given.
	 */
	public void sendBroadCast(int eventId, Bundle bundle) {

		Intent intent = new Intent("popchange");
		intent.putExtra("eventId", eventId);
		if (bundle != null)
			intent.putExtras(bundle);
		sendBroadcast(intent);
	}

	@Override
	public void onSuccess(RequestData.Action method, Object obj) {
		switch (method) {
		case GetEnterpriseInfoByMemberId:
			if (obj != null) {
				ReturnEnterPrise msg = (ReturnEnterPrise) obj;
				// When the status is false, 0 is stored, so an EpId from an earlier member does
				// not remain.
				if (msg.getMessageStatus()) {
					SPUtils.put(this, "EpId", msg.getEpId());
				} else {
					SPUtils.put(this, "EpId", 0);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 所有Volley错误回调，这里全部均弹出网络异常提示
	 */
	@Override
	public void onError(RequestData.Action method, Object statusCode) {
		// Every action gets the same network-failure toast.
		ToastUtils.showShort(this, "联网失败,请检查网络");
	}

	@Override
	public void onSegmentControlClick(int index) {
		// The segment index maps directly to setSelect's 0 and 1 cases.
		setSelect(index);
	}
}
