/*
 * Shows the detail of an order that has been grabbed and then closed. onCreate reads the "orderId"
 * and "status" extras and sets the closing banner from the status. It then fires two RequestData
 * calls whose replies come back through onSuccess, keyed by Action. GETORDERINFO fills the order
 * fields and stores mUserOrderItem, which the dial button and the popup need; GETNOTICECOUNTSUCESS
 * fills the seller's name, site and phone. The popup opened from im_pc requests the status history
 * to show a reason, and its buttons either post status "32" or pass the order to NotAgreeActivity;
 * onError re-shows the handle layout when a status update fails.
 */
package com.valsano.qgb.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.valsano.qgb.R;
import com.valsano.qgb.bean.OrderStatus;
import com.valsano.qgb.bean.PushOrderBean;
import com.valsano.qgb.bean.ReturnMsg;
import com.valsano.qgb.bean.pushBean;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData.Action;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.utils.DateUtil;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 钢厂求购已被抢
 *
 */
public class BuyerSendOrderActivity4 extends BaseActivity implements OnClickListener, RequestListener {

	private ImageButton mBackBtn;
	private TextView mTitleDesc, mSendTime, mSteelPm, mSteelCz, mSteelGg,
			mSteelTon, mSteelAdress, mOrderMsg, mRobTime;
	private Button mCantantUser;
	/**
	 * Null until the GETORDERINFO reply arrives; both click branches in onClick skip their work
	 * while it is null, and UpdateStatus and initPopupwidow read its order id.
	 */
	PushOrderBean mUserOrderItem;
	private final String TAG = BuyerSendOrderActivity4.class.getSimpleName();
	// 卖家
	private TextView order_name, order_time, mRoberName, mRoberSite,
			mRoberPhone;
	private ImageView im_pc;
	private TextView mTitle1;
	private RelativeLayout mRelativeLayout;
	private LinearLayout mLinearLayout;
	private PopupWindow mPopupWindow;
	/**
	 * Order id from the "orderId" extra; it is passed to both detail requests.
	 */
	String OrderId;
	/**
	 * Status code string from the "status" extra; initView parses it as an integer.
	 */
	String Status;
	/**
	 * Bound only when the popup is built, and the ORDERSTATUS reply writes into it, so that reply
	 * is expected after initPopupwidow has run.
	 */
	private TextView mReasonInfo;

	/**
	 * Created in onCreate and stopped in onDestroy.
	 */
	RequestQueue mQueue = null;

	/**
	 * The views must be bound before any text is set, and Status must be read before initView
	 * parses it.
	 */
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_send_user_info4);
		findViewById();
		mTitleDesc.setText("已被抢详情");
		// 请求队列对象
		mQueue = Volley.newRequestQueue(this);
		// 全局变量id
		OrderId = getIntent().getStringExtra("orderId");
		Log.i("id++++++++++", "" + OrderId);
		// 全局变量，逻辑判断
		Status = getIntent().getStringExtra("status");
		Log.i("status++++++++++", "" + Status);
		mBackBtn.setOnClickListener(this);
		mCantantUser.setOnClickListener(this);
		im_pc.setOnClickListener(this);
		initView();
		// Without an order id, no detail request is sent and the fields keep their layout
		// defaults.
		if (OrderId != null) {
			initData(OrderId);
		}
	}

	// 根据全局变量id，访问卖家信息和买家信息
	private void initData(String OrderId) {
		/* id为订单id */
		// 访问卖家的数据
		RequestData.getInstance();
		// The two requests run independently, and their replies can reach onSuccess in either
		// order.
		RequestData.GetNoticeSuccess(this, OrderId, this);
		// 访问买家的数据
		RequestData.getInstance();
		RequestData.PostNoticeGetInfo(this, OrderId, this);

	}

	private void initView() {
		// 逻辑判断 给text布局赋值
		switch (Integer.valueOf(Status)) {
		case 21:
			mTitle1.setText("买家已“交易失败”关闭该订单");
			break;
		case 22:
			// Codes 22 and 32 mean the seller closed the order, so the handle layout is hidden.
			mRelativeLayout.setVisibility(View.GONE);
			mTitle1.setText("卖家已“交易失败”关闭该订单");
			break;
		case 31:
			mTitle1.setText("买家已“交易成功”关闭该订单");
			break;
		case 32:
			mRelativeLayout.setVisibility(View.GONE);
			mTitle1.setText("卖家已“交易成功”关闭该订单");
			break;

		default:
			break;
		}
	}

	@Override
	protected void findViewById() {
		mBackBtn = (ImageButton) findViewById(R.id.go_back);
		mTitleDesc = (TextView) findViewById(R.id.desc_text);

		mSendTime = (TextView) findViewById(R.id.send_time);
		mSteelPm = (TextView) findViewById(R.id.order_pm);
		mSteelCz = (TextView) findViewById(R.id.order_cz);
		mSteelGg = (TextView) findViewById(R.id.order_gg);
		mSteelTon = (TextView) findViewById(R.id.order_ton);
		mSteelAdress = (TextView) findViewById(R.id.order_stock);
		mOrderMsg = (TextView) findViewById(R.id.order_msg);
		order_name = (TextView) findViewById(R.id.order_name);
		order_time = (TextView) findViewById(R.id.order_time);
		mRoberSite = (TextView) findViewById(R.id.saler_address);
		mRoberName = (TextView) findViewById(R.id.saler_name);
		mRoberPhone = (TextView) findViewById(R.id.saler_phone);
		mCantantUser = (Button) findViewById(R.id.contanct_buyer);
		im_pc = (ImageView) findViewById(R.id.im_pc);
		mTitle1 = (TextView) findViewById(R.id.title_desc);
		mRelativeLayout = (RelativeLayout) findViewById(R.id.handle);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back:
			finish();
			break;
		case R.id.contanct_buyer:
			// Until the order info has loaded, tapping does nothing instead of dialing "tel:null".
			if (mUserOrderItem == null) {
				break;
			}
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ mUserOrderItem.getBuyPhone()));
			// ACTION_DIAL only opens the dialer with the number filled in; it does not place the
			// call.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;

		case R.id.im_pc:
			if (mUserOrderItem == null) {
				break;
			}
			/** 弹出窗口 */
			initPopupwidow();
			// A new popup is built on each tap and shown anchored to the bottom of the window.
			mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		}
	}

	/**
	 * Reads MemberId from SPUtils, where 0 is the default when none is stored, and posts the new
	 * status with an empty fourth argument. The reply arrives as UPDATEORDERSTATUS.
	 */
	private void UpdateStatus(String orderStatus) {
		/* 更新订单状态 */
		int MemberId = (Integer) SPUtils.get(BuyerSendOrderActivity4.this, "MemberId",
				0);
		RequestData.getInstance();
		RequestData.PostUpdateOrderStatus(this,
				mUserOrderItem.getOrderId(), MemberId, orderStatus, "", this);
	}

	/* 拒绝原因rejection reason */
	public void initPopupwidow() {
		View customView = getLayoutInflater().inflate(
				R.layout.pop_my_rob_notity_buyer, null, false);
		/* 传入参数依次为 customView 宽 高 */
		mPopupWindow = new PopupWindow(customView, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		/* 背景变暗 */
		backgroundAlpha(0.7f);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		Button mUnAgree = (Button) customView.findViewById(R.id.unagree);
		Button mAgree = (Button) customView.findViewById(R.id.agree);
		ImageView mCancel = (ImageView) customView.findViewById(R.id.im_closed);
		mReasonInfo = (TextView) customView.findViewById(R.id.reason_info);
		TextView mTitleInfo = (TextView) customView
				.findViewById(R.id.title_info);
		/* 获取卖家拒绝原因信息 */
		RequestData.getInstance();
		// Fetches the status history; the ORDERSTATUS branch of onSuccess fills mReasonInfo from
		// it.
		RequestData.GetOrderStatus(this, mUserOrderItem.getOrderId(), this);
		// The popup title repeats the banner that initView chose from the status.
		String mTitle = mTitle1.getText().toString();
		mTitleInfo.setText(mTitle);
		mCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				backgroundAlpha(1f);
			}
		});

		mAgree.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// "32" is the code that initView shows as closed by the seller with success. The
				// handle layout is hidden at once, and onError shows it again if the update fails.
				UpdateStatus("32");
				mPopupWindow.dismiss();
				backgroundAlpha(1f);
				mRelativeLayout.setVisibility(View.GONE);

			}
		});

		mUnAgree.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				backgroundAlpha(1f);
				Intent intent = new Intent(BuyerSendOrderActivity4.this,
						NotAgreeActivity.class);
				// Hands the loaded order to NotAgreeActivity and closes this screen.
				intent.putExtra("SteelOrderItem", mUserOrderItem);
				enterActivity(intent);
				finish();
			}
		});
	}

	/**
	 * Sets the alpha of the whole window: 1f is fully opaque and 0.7f dims it.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	@Override
	public void onSuccess(Action method, Object obj) {
		switch (method) {
		case GETNOTICECOUNTSUCESS:
			if (obj != null) {
				pushBean push = (pushBean) obj;
				// The seller fields are filled only when the reply's message status is true;
				// otherwise a failure toast is shown.
				if (push.isMessageStatus()) {
					mRoberSite.setText(push.getSite());
					mRoberName.setText(push.getName());
					mRoberPhone.setText(push.getPhoneNo());
				} else {
					ToastUtils.showShort(BuyerSendOrderActivity4.this, "联网失败");
				}
			}
			break;
		case GETORDERINFO:
			if (obj != null) {
				PushOrderBean push = (PushOrderBean) obj;

				mUserOrderItem = push;
				mSendTime.setText(push.getCreateDate());
				mSteelPm.setText(push.getPMName());
				mSteelCz.setText(push.getCZName());
				mSteelGg.setText(push.getGGId());
				// Concatenating with "" turns the value into a String, so setText shows it as
				// text; a null value would print as "null".
				mSteelTon.setText("" + push.getTon());
				mSteelAdress.setText(push.getStock());
				mOrderMsg.setText(push.getLeaveMsg());
				order_name.setText("" + push.getZLName());
				order_time.setText(DateUtil.String2date(push
						.getDeliveryTime()));
				// Replaces the listener set in onCreate, so once the order has loaded a tap dials
				// without the null check.
				mCantantUser.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri
								.parse("tel:" + mUserOrderItem.getBuyPhone()));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				});
			}

			break;
		case UPDATEORDERSTATUS:
			if (obj != null) {
				ReturnMsg msg = (ReturnMsg) obj;
				if (msg.getMessageStatus()) {
					ToastUtils.showShort(this, msg.MessageInfo);

				} else {
					ToastUtils.showShort(this, msg.MessageInfo);
				}
			}
			break;
		case ORDERSTATUS:
			if (obj != null) {
				OrderStatus response = (OrderStatus) obj;
				List<OrderStatus.OrderStatusListEntity> orderStatusList = response.getOrderStatusList();
				// Takes the second-to-last entry's reason, and only when there are more than two
				// entries; with 3 entries that is index 1. With two or fewer entries, the reason
				// text stays as it was.
				if (orderStatusList.size() > 2) {
					mReasonInfo.setText(orderStatusList
							.get(orderStatusList.size() - 2)
							.getUserReason());
				}
			}
		}
	}

	@Override
	public void onError(Action method, Object statusCode) {
		ToastUtils.showShort(BuyerSendOrderActivity4.this, "网络异常，请检查网络");
		if (method == Action.UPDATEORDERSTATUS) {
			// Brings back the handle layout that the agree button hid before the update failed.
			mRelativeLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		if (mQueue != null) {
			mQueue.stop();
		}
		super.onDestroy();
	}
}
