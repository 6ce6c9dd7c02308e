/*
 * Shows one steel order passed in through the launching Intent and lets the member claim it with a
 * network request. onCreate reads the stored member id. Only when that id is nonzero does it
 * create the request queue, set the title, register the click listeners, build the loading dialog
 * and fill the views from the order. A click on the claim button shows the dialog and sends
 * PostRobOrder with the order id, member id and the application's coordinates. The reply comes
 * back to onSuccess, which opens a success or a failure screen, or to onError, which shows a
 * toast. onDestroy closes the dialog and stops the queue.
 */
package com.valsano.qgb.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.valsano.qgb.R;
import com.valsano.qgb.application.MyApplication;
import com.valsano.qgb.bean.ReturnMsg;
import com.valsano.qgb.bean.SteelOrder;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

public class SteelOrderInfoActivity extends BaseActivity implements View.OnClickListener, RequestListener {

	/**
	 * Member id read from SPUtils in onCreate; 0 means none is stored, and then the rest of the
	 * setup is skipped.
	 */
	int MemberId;
	/**
	 * Order read from the Serializable extra "SteelOrderItem"; it is null when that extra is
	 * absent, which initView and the claim click both check.
	 */
	SteelOrder.msgListItem mSteelOrderItem;
	/**
	 * Created only when MemberId is nonzero, so onDestroy checks it for null before stopping it.
	 */
	RequestQueue mQueue = null;
	private TextView mTitleDesc;
	private ImageButton mBackBtn;
	private TextView mSalerName;
	private TextView mSalerPhone;
	private TextView mSalerAdress;
	private TextView mSalerDistance;
	private TextView mSendTime;
	private TextView mSteelPm;
	private TextView mSteelCz;
	private TextView mSteelGg;
	private TextView mSteelTon;
	private TextView mSteelPrice;
	private TextView mOrderMsg;
	private TextView order_name;
	private TextView steel_plant;
	private TextView order_stock;
	private Button mQiangdan;
	/**
	 * Loading dialog shown while the claim request is pending and dismissed by both onSuccess and
	 * onError.
	 */
	private Dialog dialog;

	private final String TAG = "SteelOrderInfoActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_steel_order_info);
		// Views are bound before the MemberId branch because initView and the listener setup use
		// these fields.
		findViewById();
		// The default of 0 makes a missing key read the same as "no member".
		MemberId = (int) SPUtils.get(this, "MemberId", 0);
		if (MemberId != 0) {
			mQueue = Volley.newRequestQueue(this);
			mTitleDesc.setText("钢材订单详情");
			// The same key is used when forwarding the order to BuyerSuccessActivity in onSuccess.
			mSteelOrderItem = (SteelOrder.msgListItem) this.getIntent().getSerializableExtra("SteelOrderItem");
			mQiangdan.setOnClickListener(this);
			mBackBtn.setOnClickListener(this);
			dialog = createLoadingDialog(this, "提交中...");
			initView();
		}
	}

	private void initView() {
		if (mSteelOrderItem != null) {
			mSalerName.setText(mSteelOrderItem.getName());
			// Prefixing with "" turns the phone value into a String so its length can be checked
			// before masking.
			String mobile = "" + mSteelOrderItem.getMemPhone();
			// Masking needs at least 7 characters; a shorter value is shown blank. An 11-character number keeps
			// characters 0–2 and 7–10, so 3 + "****" + 4 characters are shown.
			String maskNumber = mobile.length() >= 7 ? mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length()) : "";
			mSalerPhone.setText(maskNumber);
			mSalerAdress.setText(mSteelOrderItem.getMemSite());
			// Distance is rounded to a whole number before the unit is appended, e.g. 3.6 becomes
			// 4 and shows as "4KM".
			mSalerDistance.setText(Math.round(mSteelOrderItem.getBuyDistance()) + "KM");
			mSendTime.setText(mSteelOrderItem.getCreateDate());
			mSteelPm.setText(mSteelOrderItem.getPMName());
			mSteelCz.setText(mSteelOrderItem.getCZName());
			mSteelGg.setText(mSteelOrderItem.getGGId());
			// Appending "" hands setText text rather than a number.
			mSteelTon.setText(mSteelOrderItem.getTon() + "");
			mSteelPrice.setText(mSteelOrderItem.getPrice() + "");
			mOrderMsg.setText(mSteelOrderItem.getLeaveMsg());
			order_name.setText(mSteelOrderItem.getZLName());
			steel_plant.setText(mSteelOrderItem.getSteelPlant());
			order_stock.setText(mSteelOrderItem.getStock());
		}
	}

	/**
	 * Binds every widget field to its id in the layout; it must run after setContentView.
	 */
	@Override
	public void findViewById() {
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
		mSteelPrice = (TextView) findViewById(R.id.order_price);
		mOrderMsg = (TextView) findViewById(R.id.order_msg);
		mQiangdan = (Button) findViewById(R.id.qiangdan);
		order_name = (TextView) findViewById(R.id.order_name);
		steel_plant = (TextView) findViewById(R.id.steel_plant);
		order_stock = (TextView) findViewById(R.id.order_stock);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qiangdan:
			// Without an order there is no id to claim, so no dialog is shown and no request is
			// sent.
			if (mSteelOrderItem == null) {
				break;
			}
			// The dialog is shown before the request so it covers the wait; each of the two
			// callbacks dismisses it.
			dialog.show();
			MyApplication app = (MyApplication) getApplication();
			// Longitude is stored as YAxis and latitude as XAxis, then passed as X before Y to
			// PostRobOrder.
			double YAxis = app.getLongitude();
			double XAxis = app.getLatitude();
			// This activity is passed as the RequestListener, so the reply arrives in onSuccess or
			// onError below.
			RequestData.getInstance().PostRobOrder(this, mSteelOrderItem.getOrderId(), MemberId, XAxis, YAxis, this);
			break;
		case R.id.go_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(RequestData.Action method, Object obj) {
		// Dismissed first so the dialog closes even when obj is null and nothing else happens.
		dialog.dismiss();
		if (obj != null) {
			ReturnMsg msg = (ReturnMsg) obj;
			// A true status shows the server's message after fixed text and opens the success
			// screen with the same order under the same key; a false status opens the fail screen
			// with no extras.
			if (msg.getMessageStatus()) {
				ToastUtils.showShort(this, "抢单" + msg.getMessageInfo());
				Intent mIntent = new Intent(this, BuyerSuccessActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("SteelOrderItem", mSteelOrderItem);
				mIntent.putExtras(mBundle);
				startActivity(mIntent);
			} else {
				Intent mIntent = new Intent(this, RobFailActivity.class);
				startActivity(mIntent);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Closes the loading dialog through the base class's manager and stops the queue before
		// super.onDestroy.
		mDialogManager.closeDialog(dialog);
		if (mQueue != null) {
			mQueue.stop();
		}
		super.onDestroy();
	}

	@Override
	public void onError(RequestData.Action method, Object statusCode) {
		// statusCode is ignored; every failure gets the same fixed toast after the dialog is
		// dismissed.
		dialog.dismiss();
		ToastUtils.showShort(this, "网络异常，请检查网络");

	}
}
