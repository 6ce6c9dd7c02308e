/*
 * Shows one purchase request, handed over in the launching intent, in a header, and below it a
 * paged list of the quotes sent for it. The list can be sorted, pulled to refresh and extended
 * with load-more. Every list request goes through initData, and its answer comes back through
 * onSuccess into parseData. The fields pageIndex, OrderByDistance, OrderByPrice and Sort hold the
 * current query, and SteelOrderList holds the rows loaded so far. Delete and revoke each open a
 * confirmation popup, send a request, and then close the activity when the server reports success.
 * Tapping a row's call control opens the dialer for that row's mobile number.
 */
package com.valsano.qgb.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.valsano.qgb.R;
import com.valsano.qgb.adapter.DailQuoteAdapter;
import com.valsano.qgb.adapter.DailQuoteAdapter.MyClickListener;
import com.valsano.qgb.bean.QuotedListBean;
import com.valsano.qgb.bean.QuotedPriceBean;
import com.valsano.qgb.bean.ReturnMsg1;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData.Action;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.myview.DragListView;
import com.valsano.qgb.myview.DragListView.OnRefreshLoadingMoreListener;
import com.valsano.qgb.utils.NetTool;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.util.List;

/**
 * @Description: 现货详情界面：包括现货信息的展示，报价的列表展示
 */
public class QuotedDetailActivity extends BaseActivity implements OnClickListener,
        OnRefreshLoadingMoreListener, RequestListener, OnCheckedChangeListener {

	private final String TAG = "BuyerSendOrderActivity";
	private ImageButton mBackBtn;// 返回
	private TextView mTitleDesc;// 标题栏描述
	private TextView mRightBtn;// 标题栏按钮

	private DragListView mListView;
	/**
	 * Rows of every page loaded so far. A page-1 response replaces this list, and each later page
	 * is appended to it; the adapter is given this list to display.
	 */
	private List<QuotedListBean.msgListItem> SteelOrderList;
	/**
	 * Created only when the first list response arrives, so every use before then is guarded by a
	 * null check.
	 */
	private DailQuoteAdapter myOrderListAdapter;
	private QuotedListBean  msg;
	private PopupWindow popupwindow;
	private PopupWindow Cxpopupwindow;
	/**
	 * Request item read from the "SteelOrderItem" extra. Its CaigouId and CaigouDetailId identify
	 * the request in every list, delete and revoke call.
	 */
	private QuotedPriceBean.msgListItem mUserOrderItem;//现货订单实体类
	private TextView buyer_name;
	private TextView buyer_phone;
	private TextView order_name;// 订单名称
	private TextView buyer_xuqiu;// 买家要的规格材质
	private TextView buyer_stock;//买家要的交货地
	private TextView steel_product;//买家要的产地
	private TextView order_number;// 订单报价次数
	private ImageView cgcype;
	private TextView send_time;// 订单时间
	/**
	 * Item captured when a popup is built, so the popup's anonymous confirm listener can read it
	 * later.
	 */
	private QuotedPriceBean.msgListItem steelItem;
	private QuotedPriceBean msgp;
	private ReturnMsg1 msg1;
	private Button shanchu;
	private Button chexiao;
	private TextView unit;//吨位单位
	private ImageView cexiao;
	int OrderId;
	
	/**
	 * Page number starting at 1. Tab clicks and refresh reset it to 1, load-more raises it by one,
	 * and a failed list request lowers it again.
	 */
	private int pageIndex = 1;// 当前加载的页数
	private int pageSize = 10; // 一页数据大小
	/**
	 * Both sort flags are 0 or 1; the table above the radio button fields lists each combination.
	 */
	private int OrderByDistance = 0;// 按距离排序
	private int OrderByPrice = 0;// 按价格排序
	private Dialog dialog;
	/**
	 * The value "1" shows the searching title with both buttons hidden; any other value shows the
	 * ended title with only the delete button visible.
	 */
	private String flag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quote_detail_info);
		dialog = createLoadingDialog(this, "加载中...");
		// Must run before the flag branch and initView, because both of them write into the views
		// bound here.
		findViewById();
		mUserOrderItem= (QuotedPriceBean.msgListItem) getIntent().getSerializableExtra("SteelOrderItem");
		String orderId =getIntent().getStringExtra("orderId");
		flag=getIntent().getStringExtra("flag");
		if(flag.equals("1")){
			chexiao.setVisibility(View.GONE);
			shanchu.setVisibility(View.GONE);
			mTitleDesc.setText("找货中");
		}else{
			mTitleDesc.setText("找货截止");
			chexiao.setVisibility(View.GONE);
			shanchu.setVisibility(View.VISIBLE);
		}
		int MemberId = (Integer) SPUtils.get(this, "MemberId", 0);
		if (mUserOrderItem == null) {
			
		}
		// The header is filled first, then the first page is requested with both flags at 0 and
		// Sort at 1, which is the default combined order.
		initView();
		initData(OrderByDistance, OrderByPrice, Sort);

	}

	/**
	 * The shown code never changes this value, so every request sends Sort=1.
	 */
	int Sort =1;
	/**
	 * 描述：该方法中通过接口访问网络，然后返回数据
	 * @param OrderByDistance 按距离排序
	 * @param OrderByPrice 按价格排序
	 * @param Sort 按综合排序
	 */
	private void initData(int OrderByDistance, int OrderByPrice,
			int Sort) {
		// The request item must already be set here, because both ids are read from it without a
		// check.
		int cGId =mUserOrderItem.getCaigouId();
		int cgDetailId = mUserOrderItem.getCaigouDetailId();
		// The quote id and member id are always sent as 0.
		int baoJiaId=0;
		int memberId = 0;
		
		String Url ="http://service.example/ProductSource/GetBaojiaList?PageIndex=" + pageIndex + "&PageSize=" + pageSize + "&CgId=" + cGId + "&CgDetailId=" + cgDetailId + "&BaoJiaId=" + baoJiaId + "&OrderByDistance=" + OrderByDistance + "&OrderByPrice=" + OrderByPrice + "&MemberId=" + memberId + "&Sort=" + Sort;
		Log.e("dong1",Url);
		// The call returns at once; the rows arrive later in onSuccess under QUOTECLIST, or a
		// failure arrives in onError.
		RequestData.getInstance().getQuotedList(this, pageIndex, pageSize, cGId,
				cgDetailId, baoJiaId, OrderByDistance, OrderByPrice, memberId,
				Sort, this);
		// Runs on every call, so the same listener is simply set again each time.
		mListView.setOnRefreshListener(this);

	}

	/**
	 * 描述：初始化View对象，以及相应数据的赋值
	 */
	private void initView() {
		// With no item, the header keeps its layout defaults.
		if (mUserOrderItem != null) {
		    order_name.setText(mUserOrderItem.getPMName()
					+ "-" + mUserOrderItem.getCZName());
			buyer_xuqiu.setText(mUserOrderItem.getGGId()+"   "+mUserOrderItem.getTon());
			buyer_stock.setText(mUserOrderItem.getDeliveryArea());
			steel_product.setText(mUserOrderItem.getProductArea());
			order_number.setText(mUserOrderItem.getCurBaoJiaNum() + "");
			send_time.setText(mUserOrderItem.getTimeLeft() + "");
			unit.setText(mUserOrderItem.getUnit());
			String str=mUserOrderItem.getTimeLeft().toString();
			// Colours only when "天" is present and at least five characters follow it. For
			// "3天12时30分", "天" is at 1 and the length is 8, and 1+6 ≤ 8 holds. The spans then make
			// red 0..1 ("3"), 2..4 ("12") and 5..7 ("30"), because each end index is exclusive.
			if (!TextUtils.isEmpty(str) && str.indexOf("天") >= 0 && str.indexOf("天") + 6 <= str.length()) {
				SpannableStringBuilder style = new SpannableStringBuilder(str); 
				int index1=str.indexOf("天");
				style.setSpan(new ForegroundColorSpan(Color.RED), 0,index1 , Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // 设置前景颜色
				style.setSpan(new ForegroundColorSpan(Color.RED), index1+1, index1+3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // 设置前景颜色
				style.setSpan(new ForegroundColorSpan(Color.RED), index1+4, index1+6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // 设置前景颜色		
				send_time.setText(style);
				
			}
			
			buyer_name.setText(mUserOrderItem.getName() + "");
			buyer_phone.setText(mUserOrderItem.getMobile() + "");
			// The values 1, 2 and 3 each select their own badge drawable, and any other value
			// hides the badge.
			int cg =mUserOrderItem.getCgType();
			if(1==cg){
				cgcype.setVisibility(View.VISIBLE);
				cgcype.setImageResource(R.drawable.changgui);
			}else if (2==cg) {
				cgcype.setVisibility(View.VISIBLE);
				cgcype.setImageResource(R.drawable.jinji);
			}else if(3==cg){
				cgcype.setVisibility(View.VISIBLE);
				cgcype.setImageResource(R.drawable.zhaobiao);
			}else{
				cgcype.setVisibility(View.GONE);
			}
			
		}
	}

	/**
	 * 描述：ID获取
	 */
	@Override
	protected void findViewById() {
		mBackBtn = (ImageButton) findViewById(R.id.go_back);
		mTitleDesc = (TextView) findViewById(R.id.desc_text);
		mRightBtn = (TextView) findViewById(R.id.right_btn);
		mListView = (DragListView) findViewById(R.id.listView);
		order_name = (TextView) findViewById(R.id.buyer_order_name);
		buyer_xuqiu = (TextView) findViewById(R.id.buyer_xuqiu);
		buyer_stock = (TextView) findViewById(R.id.buyer_stock);
		steel_product = (TextView) findViewById(R.id.steel_product);
		cgcype= (ImageView) findViewById(R.id.cgcype);
		order_number = (TextView) findViewById(R.id.order_number);
		send_time = (TextView) findViewById(R.id.send_time);
		buyer_name = (TextView) findViewById(R.id.buyer_name);
		buyer_phone = (TextView) findViewById(R.id.buyer_phone);
		// The group's change listener does nothing, so sorting is driven by the buttons' own click
		// listeners. The fourth button has no case in onClick.
		mScreenRadioGroup = (RadioGroup) findViewById(R.id.main_tab);
		defaultBtn = (RadioButton) findViewById(R.id.radio_button1);
		priceBtn = (RadioButton) findViewById(R.id.radio_button2);
		countBtn = (RadioButton) findViewById(R.id.radio_button3);
		hotBtn = (RadioButton) findViewById(R.id.radio_button4);
		shanchu = (Button) findViewById(R.id.shanchu);
		 chexiao = (Button)findViewById(R.id.chexiao);
		 unit= (TextView) findViewById(R.id.unit);
		 cexiao =(ImageView)findViewById(R.id.cexiao);
		mRightBtn.setText("找货");
		mRightBtn.setVisibility(View.VISIBLE);
		mRightBtn.setOnClickListener(this);

		mBackBtn.setOnClickListener(this);
		mScreenRadioGroup.setOnCheckedChangeListener(this);
		defaultBtn.setOnClickListener(this);
		priceBtn.setOnClickListener(this);
		countBtn.setOnClickListener(this);
		hotBtn.setOnClickListener(this);
		shanchu.setOnClickListener(this);
		chexiao.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.go_back:
			finish();
			break;
        
		// Setting the page back to 1 makes parseData replace the list instead of adding to it. The
		// list refreshes only when the response arrives, because notifyDataSetChanged just redraws
		// the rows already held.
		case R.id.radio_button1:
			if (NetTool.checkNet(this)) {
				OrderByDistance = 0;
				OrderByPrice = 0;
				pageIndex = 1;
				initData(OrderByDistance, OrderByPrice, Sort);
				if (myOrderListAdapter != null) {
					myOrderListAdapter.notifyDataSetChanged();
				}
			} else {
				Toast.makeText(this, "请检查网络！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.radio_button2:
			if (NetTool.checkNet(this)) {
				// The chosen order is stored in the fields, so a later refresh or load-more keeps it.
				OrderByDistance = 0;
				OrderByPrice = 1;
				pageIndex = 1;
				initData(OrderByDistance, OrderByPrice, Sort);
				if (myOrderListAdapter != null) {
					myOrderListAdapter.notifyDataSetChanged();
				}
			} else {
				Toast.makeText(this, "请检查网络！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.radio_button3:
			if (NetTool.checkNet(this)) {
				// The chosen order is stored in the fields, so a later refresh or load-more keeps it.
				OrderByDistance = 1;
				OrderByPrice = 0;
				pageIndex = 1;
				initData(OrderByDistance, OrderByPrice, Sort);
				if (myOrderListAdapter != null) {
					myOrderListAdapter.notifyDataSetChanged();
				}
			} else {
				Toast.makeText(this, "请检查网络！", Toast.LENGTH_SHORT).show();
			}
			break;

		// A new popup is built on every click, and it is then shown centred over the window.
		case R.id.shanchu:
			if (NetTool.checkNet(this)) {
				initmImagesPopupWindowView(mUserOrderItem);
				popupwindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			} else {
				Toast.makeText(this, "请检查网络！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.chexiao:
			if (NetTool.checkNet(this)) {
				initmImagesPopupWindowViewC(mUserOrderItem);
				Cxpopupwindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			} else {
				Toast.makeText(this, "请检查网络！", Toast.LENGTH_SHORT).show();
			}
			break;
		// Opens EditInquiryActivity through the enterActivity helper that BaseActivity provides.
		case R.id.right_btn:
			Intent editInquiryIntent = new Intent(QuotedDetailActivity.this,
					EditInquiryActivity.class);
			enterActivity(editInquiryIntent);
			break;
			
		default:
			break;
		}

	}

	// 设置窗口背景透明度
	public void backgroundAlpha(float bgAlpha) {
		// Dims the whole activity window: 0.7 while a popup is open, back to 1 when it is
		// cancelled or dismissed.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}
	/********************** 删除操作part****************************/
	/**
	 * 描述：删除框
	 * steelItemp 货源信息实体类
	 */
	public void initmImagesPopupWindowView(QuotedPriceBean.msgListItem steelItemp) {
		steelItem = steelItemp;
		LayoutInflater inflater = getLayoutInflater();
		View customView = inflater.inflate(R.layout.popwindow_delete_saler, null,
				false);
		// The last argument makes the popup focusable, so it takes key events such as back while
		// it is open.
		popupwindow = new PopupWindow(customView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);

		backgroundAlpha(0.7f);

		Button mCancel = (Button) customView.findViewById(R.id.btncancel);
		Button mYes = (Button) customView.findViewById(R.id.btnok);

		mYes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the delete request and leaves the popup open; the DELETEDATA branch of
				// onSuccess closes it.
				deleteData(steelItem);
			
			}
		});

		mCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupwindow.dismiss();
				backgroundAlpha(1f);
			}

		});
		// Together with a background drawable, this lets a tap outside the popup dismiss it. Any
		// dismissal then runs onDismiss, which restores the window alpha.
		popupwindow.setOutsideTouchable(true);
		popupwindow.setBackgroundDrawable(new BitmapDrawable());
		popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
	}
	
	/***********************撤销操作part******************************************/
	/***
	 * 描述：撤销框
	 * steelItemp 货源信息实体类
	 */
	public void initmImagesPopupWindowViewC(QuotedPriceBean.msgListItem steelItemp) {
		// Works like the delete popup, but it assigns Cxpopupwindow and its confirm button sends a
		// revoke request.
		steelItem = steelItemp;
		LayoutInflater inflater = getLayoutInflater();
		View customView = inflater.inflate(R.layout.popwindow_revocation_saler, null,
				false);
		Cxpopupwindow = new PopupWindow(customView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);

		backgroundAlpha(0.7f);

		Button mCancel = (Button) customView.findViewById(R.id.btncancel);
		Button mYes = (Button) customView.findViewById(R.id.btnok);

		mYes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				revocationDate(steelItem);
			}
		});

		mCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Cxpopupwindow.dismiss();
				backgroundAlpha(1f);
			}

		});
		Cxpopupwindow.setOutsideTouchable(true);
		Cxpopupwindow.setBackgroundDrawable(new BitmapDrawable());
		Cxpopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
	}
	
	/**
	 * 描述：撤销操作，该方法中通过接口访问网络，然后返回数据
	 * steelItem 货源信息实体类
	 */
	private void revocationDate(QuotedPriceBean.msgListItem steelItem) {
	    // The member id comes from SPUtils, defaulting to 0 when nothing is stored. The date,
	    // cause and remark are sent as empty strings.
	    int MemberId = (Integer) SPUtils.get(this, "MemberId", 0);
		int CgId=steelItem.getCaigouId();
		int CgDetailId=steelItem.getCaigouDetailId();
		int CheXiaoMemId=MemberId;
		String CheXiaoDate="";
		String CheXiaoCause="";
		String CheXiaoRemark="";
		RequestData.getInstance().RevocationData(this, CgId, CgDetailId, CheXiaoMemId,
				CheXiaoDate, CheXiaoCause, CheXiaoRemark, this);
	}

	/**
	 * 描述：删除操作，该方法中通过接口访问网络，然后返回数据
	 * 
	 * steelItem 货源信息实体类
	 */
	private void deleteData(QuotedPriceBean.msgListItem steelItem) {
	    // Builds the same arguments as revocationDate, but sends a delete request.
	    int MemberId = (Integer) SPUtils.get(this, "MemberId", 0);
		int CgId=steelItem.getCaigouId();
		int CgDetailId=steelItem.getCaigouDetailId();
		int DeleteMemId=MemberId;
		String DeleteDate="";
		String DeleteCause="";
		String DeleteRemark="";
		RequestData.getInstance().DeleteData(this, CgId, CgDetailId, DeleteMemId,
				DeleteDate, DeleteCause, DeleteRemark, this);
	}

	
	/***************下拉刷新和上拉加载操作part**************************/
	/***
	 * 描述：下拉刷新，该方法中通过接口访问网络，然后返回数据
	 */
	@Override
	public void onRefresh() {
		// Page 1 makes the coming response replace the list. The sort flags are kept, so the
		// refreshed list stays in the chosen order.
		pageIndex = 1;
		mListView.onRefreshing();
		initData(OrderByDistance, OrderByPrice, Sort);
		if (myOrderListAdapter != null) {
			myOrderListAdapter.notifyDataSetChanged();
		}

	}

	/***
	 * 描述：上拉加载，该方法中通过接口访问网络，然后返回数据
	 */
	@Override
	public void onLoadMore() {
		// With no rows loaded yet, page 1 is requested again instead of advancing. With two pages
		// loaded, pageIndex goes from 2 to 3.
		boolean hasData = false;
		if (SteelOrderList != null && SteelOrderList.size() > 0) {
			hasData = true;
		}
		if (hasData) {
			pageIndex++;
		} else {
			pageIndex = 1;

		}
		
		initData(OrderByDistance, OrderByPrice, Sort);

	}
	
	/**
	 * Both onSuccess and this method call onRefreshComplete, so the refresh indicator stops
	 * however the response arrives here.
	 */
	private void parseData(QuotedListBean response) {
		List<QuotedListBean.msgListItem> mSteelOrderList = response.getMsgList();
		mListView.onRefreshComplete();
		if (pageIndex == 1) {
			SteelOrderList = mSteelOrderList;
		} else {
			SteelOrderList.addAll(mSteelOrderList);
		}
		
		
		// A value of true tells the list that no more pages exist. With TotalCount 23 and page
		// size 10, 20 loaded rows pass false and 23 pass true.
		if (SteelOrderList.size()>=response.getTotalCount()) {
			mListView.onLoadMoreComplete(true);
		}else{
			mListView.onLoadMoreComplete(false);
		}
		if (myOrderListAdapter == null) {
			myOrderListAdapter = new DailQuoteAdapter(this, SteelOrderList,
					mListener);
			mListView.setAdapter(myOrderListAdapter);

		} else {
			// Reassigned because a page-1 response puts a new list object in SteelOrderList. An
			// appended page changes the same object the adapter already holds.
			myOrderListAdapter.mSteelOrderItem = SteelOrderList;
			myOrderListAdapter.notifyDataSetChanged();
		}
		
	}

	
	
	/*****************tab选项卡*********************/
	private RadioGroup mScreenRadioGroup;
	private RadioButton defaultBtn;
	
	/**   排序规则：
	 * 默认综合排序		OrderByDistance=0		OrderByPrice=0		Sort=1	
		按距离排序		OrderByDistance=1		OrderByPrice=0		Sort=1	
		按价格排序		OrderByDistance=0		OrderByPrice=1		Sort=1	
	 */
	private RadioButton priceBtn;
	private RadioButton countBtn;
	private RadioButton hotBtn;
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}
	
	

	/**
	 * ListView的项中拨打电话的点击接口
	 */
	private MyClickListener mListener = new MyClickListener() {
		// ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
		// used. The number comes from the row at the tapped position.
		@Override
		public void myOnClick(int position, View v) {
			Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ SteelOrderList.get(position).getMobile()));
			dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(dialIntent);
		}
	};

	@Override
	public void onSuccess(Action method, Object obj) {
		// Each Action names the request that produced obj, so each branch casts obj to that
		// request's bean type.
		switch (method) {
		case QUOTECLIST:
			if (obj != null) {
				mListView.onRefreshComplete();// 停止加载更多等待刷新完成　

				msg=(QuotedListBean) obj;
				parseData(msg);
				// Closes the loading dialog created in onCreate, but only when a list response is
				// not null.
				dialog.dismiss();
			}
			break;
		case QUOTEDPRICE:
			if(obj!=null){
				QuotedPriceBean msg=(QuotedPriceBean) obj;
				mUserOrderItem=(QuotedPriceBean.msgListItem) msg.getMsgList();
			}
			break;
		case DELETEDATA:
			if(obj!=null){
				msg1=(ReturnMsg1) obj;
				// When the server reports success, a toast is shown, the list is reloaded and the
				// activity is closed.
				if(msg1.getMsg()){
					ToastUtils.showShort(this, "删除成功");
					onRefresh();
					finish();
				}else{
					ToastUtils.showShort(this, "删除失败");
				}
				
			}
			// The popup is closed and the alpha restored whatever the outcome, including a null
			// response.
			popupwindow.dismiss();
			backgroundAlpha(1f);
			
			break;
		case REVOCATION:
			if(obj!=null){
				msg1=(ReturnMsg1) obj;
				if(msg1.getMsg()){
					ToastUtils.showShort(this, "撤销成功");
					onRefresh();
					finish();
				}else{
					ToastUtils.showShort(this, "撤销失败");
				}
				
			}
			Cxpopupwindow.dismiss();
			backgroundAlpha(1f);
			
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(Action method,Object statusCode) {
		ToastUtils.showShort(this, "联网失败,请检查网络");
		if (method == Action.QUOTECLIST) {
			mListView.onRefreshComplete();
			if (pageIndex > 1) {
				pageIndex--;
				mListView.onLoadMoreComplete(false);
			}
		}
		
	}

}
