/*
 * Shows one closed order: the "status" extra picks the headline, and the "orderId" extra drives
 * two requests whose replies come back through onSuccess, sorted by Action. The
 * GETNOTICECOUNTSUCESS reply fills the seller contact fields. The GETORDERINFO reply fills the
 * order fields, stores mUserOrderItem and wires the call button. Tapping im_pc opens a popup only
 * after that reply has arrived. The popup asks for the status history to show a reason, and its
 * buttons either post status "32" or pass the order on to NotAgreeActivity.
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
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 已关闭订单的详情界面
 */
public class SalerSendOrderActivity4 extends BaseActivity implements OnClickListener, RequestListener {
	
	private final String TAG = "SalerSendOrderActivity4";
	RequestQueue mQueue = null;
	
	private ImageButton mBackBtn;
	private TextView mSendTime, mSteelPm, mSteelCz, mSteelGg, mSteelTon, mSteelAdress, mOrderMsg;
	private TextView mTitleDesc;
	private TextView order_price;
	private TextView order_name;
	private TextView steel_plant;
	
	private TextView mRoberSite;
	private TextView mRoberName;
	private TextView mRoberPhone;
	private Button mCantantUser;
	private ImageView im_pc;
	
	/**
	 * Both come from intent extras; Status must be a numeric string because initView parses it
	 * with Integer.valueOf before any request is sent.
	 */
	String OrderId,Status;
	private TextView mTitle1;
	private RelativeLayout mRelativeLayout;
	
	//订单实体类
	PushOrderBean  mUserOrderItem;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_sended_order_info4);
		
		findViewById();
		
		mTitleDesc.setText("已被抢详情");
		mQueue = Volley.newRequestQueue(this);
		
		Intent intent = getIntent();
		OrderId = intent.getStringExtra("orderId");
		Status    = getIntent().getStringExtra("status");
		Log.i("id++++++++++", ""+OrderId);
		
		mBackBtn.setOnClickListener(this);
		// This registers the activity itself, but onClick has no case for contanct_buyer, so the
		// button does nothing until the GETORDERINFO reply installs its own dial listener.
		mCantantUser.setOnClickListener(this);
		im_pc.setOnClickListener(this);
		
		// initView runs after findViewById because it writes mTitle1 and mRelativeLayout; with no
		// orderId no request is sent and the fields keep their layout text.
		initView();
		if(OrderId != null){
			initData();
		}
	}
	
	private void initData(){
		// The two requests are independent, so their replies may arrive in either order; each one
		// touches only its own views.
		RequestData.getInstance().GetNoticeSuccess(SalerSendOrderActivity4.this, OrderId, this);
		RequestData.getInstance().PostNoticeGetInfo(SalerSendOrderActivity4.this, OrderId, this);
	}
	
	
	private void initView(){
		// In the codes, a first digit of 2 means failure and 3 means success, and a second digit
		// of 1 means buyer and 2 means seller. For "32", the handle bar is hidden and the
		// seller-closed-with-success text is shown. Any other code leaves the title text as it is.
		switch(Integer.valueOf(Status)){
		case 21://买家以失败关闭
			mTitle1.setText("买家已”交易失败“关闭该订单");
			break;
		case 22://卖家以失败关闭
			mRelativeLayout.setVisibility(View.GONE);
			mTitle1.setText("卖家已”交易失败“关闭该订单");
			break;
		case 31://买家以成功关闭
			mTitle1.setText("买家已”交易成功“关闭该订单");
			break;
		case 32://卖家以成功关闭
			mRelativeLayout.setVisibility(View.GONE);
			mTitle1.setText("卖家已”交易成功“关闭该订单");
			break;
		default:break;
		}
	}
	
	@Override
	protected void findViewById() {
		mBackBtn = (ImageButton) findViewById(R.id.go_back);
		mTitleDesc = (TextView)findViewById(R.id.desc_text);

		mSendTime = (TextView) findViewById(R.id.send_time);
		mSteelPm = (TextView) findViewById(R.id.order_pm);
		mSteelCz = (TextView) findViewById(R.id.order_cz);
		mSteelGg = (TextView) findViewById(R.id.order_gg);
		mSteelTon = (TextView) findViewById(R.id.order_ton);
		mSteelAdress = (TextView) findViewById(R.id.order_stock);
		mOrderMsg = (TextView) findViewById(R.id.order_msg);
		order_price = (TextView)findViewById(R.id.order_price);
		order_name = (TextView)findViewById(R.id.order_name);
		steel_plant = (TextView)findViewById(R.id.steel_plant);
		
		mRoberSite = (TextView)findViewById(R.id.saler_address);
		mRoberName    = (TextView)findViewById(R.id.saler_name);
		mRoberPhone = (TextView)findViewById(R.id.saler_phone);
		mCantantUser = (Button)findViewById(R.id.contanct_buyer);
		
		im_pc      = (ImageView)findViewById(R.id.im_pc);
		mTitle1 = (TextView)findViewById(R.id.title_desc);
		mRelativeLayout = (RelativeLayout) findViewById(R.id.handle);
	}

	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.go_back:
			finish();
			break;
		case R.id.im_pc:
			// The popup reads mUserOrderItem.getOrderId(), so a tap before the order info arrives
			// is ignored.
			if(mUserOrderItem == null){
				break;
			}
			initPopupwidow();
			mPopupWindow.showAtLocation(arg0,Gravity.BOTTOM, 0, 0);
			break;
		}
	}
	
	
	/**
	 * 关闭订单的PopupWindow
	 */
	private PopupWindow mPopupWindow;
	private TextView mReasonInfo;
	/**
	 * Each call inflates a new focusable, full-width popup, dims the window to 0.7 and restores
	 * 1.0 on dismiss; the reason text is filled later by the ORDERSTATUS reply.
	 */
	public void initPopupwidow(){
		View customView = getLayoutInflater().inflate(R.layout.pop_my_rob_notity,
				null, false);
		 mPopupWindow = new PopupWindow(customView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1.0f);
			}
		});
		backgroundAlpha(0.7f);
		
		Button mUnAgree = (Button)customView.findViewById(R.id.unagree);
		Button mAgree = (Button)customView.findViewById(R.id.agree);
		ImageView mCancel = (ImageView)customView.findViewById(R.id.im_closed);
		mReasonInfo = (TextView)customView.findViewById(R.id.reason_info);
		TextView mTitleInfo = (TextView)customView.findViewById(R.id.title_info);
		
		// mReasonInfo was bound just above, so the ORDERSTATUS callback has a view to write into
		// when this reply arrives.
		RequestData.getInstance().GetOrderStatus(SalerSendOrderActivity4.this, mUserOrderItem.getOrderId(), SalerSendOrderActivity4.this);
		
		mTitleInfo.setText(mTitle1.getText().toString());
		
		mCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mPopupWindow.dismiss();
				backgroundAlpha(1.0f);
			}
		});
		mAgree.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Posts "32", the code initView shows as closed with success by the seller, and
				// hides the handle bar at once without waiting for the server reply.
				UpdateStatus("32");//修改订单
				
				mPopupWindow.dismiss();
				backgroundAlpha(1.0f);
				mRelativeLayout.setVisibility(View.GONE);
			}
		});
		mUnAgree.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				 mPopupWindow.dismiss();
				 backgroundAlpha(1.0f);
				 // Passes the whole order under "SteelOrderItem" and finishes this screen, so
				 // going back from NotAgreeActivity skips it.
				 Intent intent = new Intent(SalerSendOrderActivity4.this, NotAgreeActivity.class);
					intent.putExtra("SteelOrderItem", mUserOrderItem);
					enterActivity(intent);
					finish();
			}
		});
	}
	
	/**
     * 设置添加屏幕的背景透明度
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha){
    	// The alpha applies to the whole activity window behind the popup; 1.0 is fully opaque.
    	WindowManager.LayoutParams lp = getWindow().getAttributes();
    	lp.alpha = bgAlpha; //0.0-1.0
    	getWindow().setAttributes(lp);
    }
	
	
	//协议区
		
		//订单状态
		private void UpdateStatus(String orderStatus){
			// MemberId falls back to 0 when nothing is stored and is sent as read, with an empty
			// string as the extra text argument.
			int MemberId  = (Integer)SPUtils.get(SalerSendOrderActivity4.this, "MemberId" , 0);
			RequestData.getInstance().PostUpdateOrderStatus(SalerSendOrderActivity4.this, mUserOrderItem.getOrderId(),MemberId, orderStatus, "", SalerSendOrderActivity4.this);
		}
	@Override
	public void onSuccess(Action method, Object obj) {
		switch (method) {//GETNOTICECOUNTSUCESS 获取已抢单详情   UPDATEORDERSTATUS
		case GETNOTICECOUNTSUCESS:
			if(obj != null){
				pushBean push = (pushBean)obj;
				if(push.isMessageStatus()){
					mRoberSite.setText(push.getSite());
					mRoberName.setText(push.getName());
					mRoberPhone.setText(push.getPhoneNo());
					
				
				}else{
					ToastUtils.showShort(SalerSendOrderActivity4.this, "联网失败");
				}
			}
			break;
		case GETORDERINFO:
			if(obj!=null){
				PushOrderBean mPusPushOrderBean = (PushOrderBean)obj;
				mUserOrderItem = mPusPushOrderBean;
				mSendTime.setText(mPusPushOrderBean.getCreateDate());
				mSteelPm.setText(mPusPushOrderBean.getPMName());
				mSteelCz.setText(mPusPushOrderBean.getCZName());
				mSteelGg.setText(mPusPushOrderBean.getGGId());
				mSteelTon.setText(mPusPushOrderBean.getTon()+"");
				mSteelAdress.setText(mPusPushOrderBean.getStock());
				mOrderMsg.setText(mPusPushOrderBean.getLeaveMsg());
				order_price.setText(mPusPushOrderBean.getPrice()+"");
				order_name.setText(mPusPushOrderBean.getZLName());
				steel_plant.setText(mPusPushOrderBean.getSteelPlant());
				mCantantUser.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+mUserOrderItem.getBuyPhone()));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						
					}
				});
			}
			break;
		case UPDATEORDERSTATUS:
			if(obj!=null){
				ReturnMsg mReturnMsg = (ReturnMsg)obj;
				// Both branches show the server's MessageInfo, so the user sees whatever text the
				// server returned.
				if(mReturnMsg.getMessageStatus()){
					ToastUtils.showShort(this,mReturnMsg.MessageInfo);//修改成功
				
				}else{
				    ToastUtils.showShort(this,mReturnMsg.MessageInfo);//修改失败 请刷新重试
				}
			}
			break;
		case ORDERSTATUS:
			if(obj!=null){
				OrderStatus mItem = (OrderStatus)obj;
				List<OrderStatus.OrderStatusListEntity> orderStatusList = mItem.getOrderStatusList();
		    	  // Shows the reason from the second-to-last entry: with 3 entries it reads index
		    	  // 1. With 0 or 1 entries the reason view keeps its layout text.
		    	  if(orderStatusList.size()>1){
		  			mReasonInfo.setText(orderStatusList.get(orderStatusList.size()-2).getUserReason());
		  		}
			}
			break;
		}
		
	}

	@Override
	public void onError(Action method, Object statusCode) {
		// One toast serves every Action; fields already filled from earlier replies are kept.
		ToastUtils.showShort(this, "联网失败,请检查网络");
	}

	@Override
	protected void onDestroy() {
		// Stops the Volley queue created in onCreate before the activity is torn down.
		if (mQueue != null) {
			mQueue.stop();
		}
		super.onDestroy();
	}
}
