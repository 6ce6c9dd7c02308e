/*
 * Shows one steel order received under the "SteelOrderItem" intent extra, lets the user dial the
 * order's phone number, and lets them close the order from a full-screen popup. onCreate binds the
 * views, reads the extra and fills the labels through initView, and onClick routes the three
 * buttons. The cancel button builds and shows the popup. Its "chenggong" choice posts status "31"
 * through RequestData with this activity as listener, and its "shibai" choice passes the order id
 * on to LoseReasonActivity. Opening the popup dims the window to 0.7 alpha, and its dismiss
 * listener sets it back to 1.
 */
package com.valsano.qgb.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.valsano.qgb.R;
import com.valsano.qgb.bean.ReturnMsg;
import com.valsano.qgb.bean.SteelOrder;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

/**
 * 联系销售界面
 */
public class MySteelOrderInfoActivity extends BaseActivity implements View.OnClickListener, RequestListener {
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
	private TextView mSteelPrice;
	private TextView mSteelAdress;
	private TextView mOrderMsg;
	private TextView order_name;
	private TextView steel_plant;
	
	/**
	 * Null when the extra is missing, in which case initView leaves every label as laid out.
	 */
	SteelOrder.msgListItem mSteelOrderItem;
	RequestQueue mQueue = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_saler_info);
		// Must run before any setText or setOnClickListener below, because the view fields stay
		// null until bound here.
		findViewById();
		mQueue = Volley.newRequestQueue(this);
		mTitleDesc.setText("钢材订单详情");
		mSteelOrderItem = (SteelOrder.msgListItem) getIntent().getSerializableExtra("SteelOrderItem");
		mQiangdan.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		initView();
	}
	
	private void initView(){
		if(mSteelOrderItem != null){
			
			mSalerName.setText(mSteelOrderItem.getName());
			mSalerPhone.setText(mSteelOrderItem.getMemPhone());
			mSalerAdress.setText(mSteelOrderItem.getMemSite());
			// Distance is rounded to the nearest whole number before the unit is appended, so 3.6
			// is shown as "4km".
			mSalerDistance.setText(Math.round(mSteelOrderItem.getBuyDistance()) + "km");
			mSendTime.setText(mSteelOrderItem.getCreateDate());
			mSteelPm.setText(mSteelOrderItem.getPMName());
			mSteelCz.setText(mSteelOrderItem.getCZName());
			mSteelGg.setText(mSteelOrderItem.getGGId());
			// The "" prefix turns the number into a String, so the CharSequence overload of
			// setText is used rather than the int resource-id one.
			mSteelTon.setText("" + mSteelOrderItem.getTon());
			// Price is rounded for display: 4199.5 becomes "4200".
			mSteelPrice.setText("" + Math.round(mSteelOrderItem.getPrice()));
			mSteelAdress.setText(mSteelOrderItem.getStock());
			mOrderMsg.setText(mSteelOrderItem.getLeaveMsg());
			order_name.setText(mSteelOrderItem.getZLName());
			steel_plant.setText(mSteelOrderItem.getSteelPlant());
		}
	}

	@Override
	protected void findViewById() {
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
		mSteelAdress = (TextView) findViewById(R.id.order_stock);
		mOrderMsg = (TextView) findViewById(R.id.order_msg);
		mQiangdan = (Button) findViewById(R.id.qiangdan);
		order_name = (TextView)findViewById(R.id.order_name);
		mCancel = (Button) findViewById(R.id.cancel);
		steel_plant = (TextView)findViewById(R.id.steel_plant);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:					//关闭订单弹出框
			// The popup is rebuilt on every press, so the popupwindow field always points at the
			// one currently shown; onSuccess and the popup's own listeners dismiss it through that
			// field.
			initmImagesPopupWindowView();
			popupwindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.qiangdan:					
			//直接拨打购买订单的人的电话
			Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+mSteelOrderItem.getMemPhone()));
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

	//设置添加屏幕的背景透明度
	public void backgroundAlpha(float bgAlpha)
	{
	   // Alpha applies to the whole activity window, from 0.0 (transparent) to 1.0 (opaque); it
	   // dims the screen behind the popup.
	   WindowManager.LayoutParams lp = getWindow().getAttributes();
	   lp.alpha = bgAlpha; //0.0-1.0
	   getWindow().setAttributes(lp);
	}

	/**
	 * Set only in initmImagesPopupWindowView; onSuccess dismisses it, and that reply follows from
	 * the "chenggong" button inside the popup.
	 */
	private PopupWindow popupwindow;
	//初始化关闭订单弹出框
	public void initmImagesPopupWindowView() {                                       //获取自定义布局文件的视图
		// No parent is given, because the PopupWindow holds the inflated view instead of a view
		// group.
		View customView = getLayoutInflater().inflate(R.layout.popwindow_user, null,false);
		// 创建一个PopuWidow对象
		popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.MATCH_PARENT,true);   
		//设置窗口的背景透明度
		backgroundAlpha(0.7f);
		
		
		//设置自定义菜单弹出框的显示和消失事件    即退出菜单
		ImageButton mCancel = (ImageButton) customView.findViewById(R.id.btn_X);
		
		TextView  mYes = (TextView) customView.findViewById(R.id.chenggong);
		TextView  mNo = (TextView) customView.findViewById(R.id.shibai);
		
		mNo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupwindow.dismiss();
				// The order's id is handed on under "orderId". finish() keeps back navigation from
				// returning to this screen.
				Intent intent = new Intent(MySteelOrderInfoActivity.this,LoseReasonActivity.class);
				intent.putExtra("orderId", mSteelOrderItem.getOrderId());
				startActivity(intent);				//跳转界面：输入客户拒绝的原因
				finish();
			}
		});
		
		mYes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The popup stays open while the request runs; onSuccess closes it only on a
				// positive reply.
				UpdateOrder();
			}
		});
		
		mCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupwindow.dismiss();
				backgroundAlpha(1f);
			}
		});
		
		// PopuWindow设置触事件点退出
		popupwindow.setOutsideTouchable(true);
		// A background drawable is set so that outside touches and the back key can dismiss the
		// popup.
		popupwindow.setBackgroundDrawable(new BitmapDrawable());
		popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			// Each way of closing the popup, whether a button or an outside touch, ends here and
			// restores full window opacity.
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
	}
	
	public void UpdateOrder(){								//通过事件触发
		// The member id comes from SharedPreferences and falls back to 0 when it was never stored.
		int MemberId = (Integer) SPUtils.get(this, "MemberId", 0);
		
		String Status = "31";
		
		RequestData requestData = RequestData.getInstance();
		// The empty string is sent as the reason text, unlike NotAgreeActivity, which sends typed
		// text.
		requestData.PostUpdateOrderStatus(this, mSteelOrderItem.getOrderId(), MemberId, Status, "", this);
	}

	@Override
	public void onSuccess(RequestData.Action method, Object obj) {
		// A null reply is ignored: no toast is shown and the popup stays open.
		if (obj != null) {
			ReturnMsg msg = (ReturnMsg) obj;
			if (msg.getMessageStatus()) {
				ToastUtils.showShort(this, "关闭订单" + msg.getMessageInfo());
				
				// dismiss() also fires the onDismiss listener, so the alpha reset runs there as
				// well.
				popupwindow.dismiss();
				backgroundAlpha(1f);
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
		if (mQueue != null) {
			mQueue.stop();
		}
		super.onDestroy();
	}
}
