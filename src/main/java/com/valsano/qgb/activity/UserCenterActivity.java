/*
 * Personal center whose look and navigation depend on a buyer/seller flag stored in SPUtils under
 * "isBuyer". onCreate binds the views, builds the switching dialog, reads the flag, applies it
 * through judgeUserType and fills the profile and click listeners. onResume reloads the name,
 * phone and avatar each time the screen returns. The avatar is a JPEG named after the phone number
 * in external storage. Clicks open role-specific screens from isBuyer. The back key and the
 * back-to-index button return to ActionActivity with CLEAR_TOP.
 */
package com.valsano.qgb.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.myview.CircleImageView;
import com.valsano.qgb.utils.SPUtils;

public class UserCenterActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout mUserInfo;

	private CircleImageView mIconUser;
	private TextView mUserName;
	private TextView mUserPhone;
	private ImageView mUserType;

	private TextView mSteelType;
	private TextView mOrderType;
	private TextView mOrderNumber;

	private LinearLayout mSteelInfo;
	private LinearLayout mOrderInfo;
	private LinearLayout mUserChange;
	private LinearLayout mUserSetting;
	private Button mBackIndex;

	/**
	 * Dialog shown while the role is being switched.
	 */
	private Dialog mChangedialog;

	// 是否是买家
	private boolean isBuyer;
	private ImageView im_a;
	private ImageView im_b;
	private ImageView im_c;
	private ImageView im_d;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_center);
		// Views must be bound before judgeUserType and initView, which both use these fields.
		findViewById();
		mChangedialog = createLoadingDialog(this, "切换中...");
		// The default of false means a user with no stored flag gets the seller look and screens.
		isBuyer = (boolean) SPUtils.get(this, "isBuyer", false);
		judgeUserType(isBuyer);
		initView();
	}

	@Override
	protected void findViewById() {
		// The base class binds its views first, then this class binds its own.
		super.findViewById();
		mUserInfo = (LinearLayout) findViewById(R.id.user_info);
		mIconUser = (CircleImageView) findViewById(R.id.icon_user);
		mUserName = (TextView) findViewById(R.id.user_name);
		mUserPhone = (TextView) findViewById(R.id.user_phone);
		mUserType = (ImageView) findViewById(R.id.user_type);

		mSteelInfo = (LinearLayout) findViewById(R.id.my_steel_info);
		mSteelType = (TextView) findViewById(R.id.steel_type);
		mOrderInfo = (LinearLayout) findViewById(R.id.my_order_info);
		mOrderType = (TextView) findViewById(R.id.order_type);
		mOrderNumber = (TextView) findViewById(R.id.order_number);

		mUserChange = (LinearLayout) findViewById(R.id.user_change);
		mUserSetting = (LinearLayout) findViewById(R.id.user_setting);
		mBackIndex = (Button) findViewById(R.id.back_index);
		im_a = (ImageView) findViewById(R.id.im_a);
		im_b = (ImageView) findViewById(R.id.im_b);
		im_c = (ImageView) findViewById(R.id.im_c);
		im_d = (ImageView) findViewById(R.id.im_d);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Read again on every resume, so values saved while another screen was on top appear on
		// return.
		String PhoneNo = (String) SPUtils.get(this, "PhoneNo", "");
		String UserName = (String) SPUtils.get(this, "UserName", "");
		// Avatar path is the external storage root plus the phone number and ".jpg"; decodeFile
		// returns null when that file is missing or cannot be decoded.
		String imagepath = Environment.getExternalStorageDirectory() + "/" + PhoneNo + ".jpg";

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 2;// 图片高宽度都为原来的二分之一，即图片大小为原来的大小的四分之一
		Bitmap bmp = BitmapFactory.decodeFile(imagepath, options);
		Log.i("file", imagepath);
		Log.i("bmp", bmp + "");
		// On a null bitmap the avatar view keeps whatever image it already had.
		if (bmp != null) {
			mIconUser.setImageBitmap(bmp);
		}

		mUserPhone.setText(PhoneNo + "");
		mUserName.setText(UserName);
	}

	private void initView() {

		String PhoneNo = (String) SPUtils.get(this, "PhoneNo", "");
		String imagepath = Environment.getExternalStorageDirectory() + "/" + PhoneNo + ".jpg";

		// Decodes at full size here, unlike onResume, which uses inSampleSize 2.
		Bitmap bmp = BitmapFactory.decodeFile(imagepath);
		Log.i("file", imagepath);
		Log.i("bmp", bmp + "");
		if (bmp != null) {
			mIconUser.setImageBitmap(bmp);
		}

		String UserName = (String) SPUtils.get(this, "UserName", "");
		mUserPhone.setText(PhoneNo + "");
		mUserName.setText(UserName);

		// Listeners are attached after the content is filled, so every entry is live only once
		// initView completes.
		mUserChange.setOnClickListener(this);
		mUserInfo.setOnClickListener(this);
		mSteelInfo.setOnClickListener(this);
		mOrderInfo.setOnClickListener(this);
		mUserSetting.setOnClickListener(this);
		mBackIndex.setOnClickListener(this);
	}

	/**
	 * Both branches set the same eight views, so each toggle fully replaces the previous role's
	 * icons, labels and button background.
	 */
	private void judgeUserType(boolean isBuyer) {
		if (isBuyer) {
			mUserType.setBackgroundResource(R.drawable.ic_user_buy);
			mSteelType.setText("我抢到的钢材");
			mOrderType.setText("我发的询价单");
			im_a.setBackgroundResource(R.drawable.me);
			im_c.setBackgroundResource(R.drawable.change_ic);
			im_b.setBackgroundResource(R.drawable.info_user_ic);
			im_d.setBackgroundResource(R.drawable.setting);
			mBackIndex.setBackgroundResource(R.drawable.btn_public_orange_selector);
		} else {
			mUserType.setBackgroundResource(R.drawable.ic_user_sale);
			mSteelType.setText("我参与的报价单");
			mOrderType.setText("我发布的货单");
			im_a.setBackgroundResource(R.drawable.me_a);
			im_c.setBackgroundResource(R.drawable.change_ic_a);
			im_b.setBackgroundResource(R.drawable.info_user_ic_a);
			im_d.setBackgroundResource(R.drawable.setting_a);
			mBackIndex.setBackgroundResource(R.drawable.btn_public_red_selector);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_index: {
			// CLEAR_TOP closes any activities above an existing ActionActivity in the task; this
			// screen is also finished explicitly.
			Intent intent2 = new Intent();
			intent2.setClass(this, ActionActivity.class);
			intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			exitActivity(intent2);
			finish();
			break;
		}
		case R.id.my_order_info:
			// The role flag picks which order list opens: buyers get BuyerOrderActivity and
			// sellers get SalerOrderActivity.
			if (isBuyer) {
				Intent intent3 = new Intent(this, BuyerOrderActivity.class);
				enterActivity(intent3);
			} else {
				Intent intent2 = new Intent(this, SalerOrderActivity.class);
				enterActivity(intent2);
			}
			break;
		case R.id.my_steel_info:
			if (isBuyer) {
				Intent intent4 = new Intent(this, MyRobSteelActivity.class);
				enterActivity(intent4);
			} else {
				Intent intent5 = new Intent(this, MyRobUserActivity.class);
				enterActivity(intent5);
			}
			break;
		case R.id.user_change:
			// Flips the role, reapplies the look and persists the flag so the next onCreate reads
			// the new value; the dialog is shown and dismissed within this same call.
			isBuyer = !isBuyer;
			mChangedialog.show();
			judgeUserType(isBuyer);
			SPUtils.put(this, "isBuyer", isBuyer);
			mChangedialog.dismiss();
			break;
		case R.id.user_info:
			Intent intent = new Intent(this, UserInfoActivity.class);
			// The current role travels with the Intent as the "isBuyer" extra.
			intent.putExtra("isBuyer", isBuyer);
			enterActivity(intent);
			break;
		case R.id.user_setting:
			Intent intent1 = new Intent(this, SettingActivity.class);
			intent1.putExtra("isBuyer", isBuyer);
			enterActivity(intent1);
			// This screen is finished after opening settings, so it is not left under
			// SettingActivity.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event of a press (repeat count 0) is taken: it goes to
		// ActionActivity with CLEAR_TOP and returns false. Repeats and other keys go to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent3 = new Intent();
			intent3.setClass(this, ActionActivity.class);
			intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			exitActivity(intent3);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		// Closes the switching dialog through the base class's manager before teardown.
		mDialogManager.closeDialog(mChangedialog);
		super.onDestroy();
	}
}
