/*
 * Shows one purchase request's detail header and a paged, sortable list of the quotes on it.
 * onCreate reads aboutId and cgDeId from the "order" bundle and fires two requests at once:
 * getSteelOrder asks for the header, and onSuccess routes its LISTWITHME reply through parseData1
 * and initView. initData asks for the quote list, and its QUOTECLIST reply goes to parseData. The
 * fields pageIndex, OrderByDistance, OrderByPrice and Sort carry state between the sort buttons,
 * pull-to-refresh and load-more, so each new request repeats the current order. Deleting goes
 * through a confirm popup, deleteData, and the DELETEDATA reply.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valsano.qgb.MainNewActivity;
import com.valsano.qgb.R;
import com.valsano.qgb.adapter.DailQuoteAdapter;
import com.valsano.qgb.bean.QuotedListBean;
import com.valsano.qgb.bean.QuotedPriceBean;
import com.valsano.qgb.bean.ReturnMsg1;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.myview.DragListView;
import com.valsano.qgb.utils.NetTool;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.util.List;

/**
 * 我的报价详情页面
 */
public class QuotedDetail_TsongActivity extends BaseActivity implements
		View.OnClickListener, RequestListener, DragListView.OnRefreshLoadingMoreListener,
		RadioGroup.OnCheckedChangeListener {
	/**
	 * Parsed with Integer.parseInt by both requests, so a missing or non-numeric value throws
	 * before any request is sent.
	 */
	private String aboutId;// 采购单id
	private String cgDeId;// 采购单详情id
	private QuotedListBean msg;// 数据解析
	private ImageButton mBackBtn;// 返回键
	private TextView mRightBtn;
	private DragListView mListView;// 自定义listview
	private TextView mTitleDesc;// 标题
	private TextView order_name;// 品名-材质
	private TextView buyer_xuqiu;// 需求量
	private TextView buyer_stock;// 交货地
	private TextView steel_product;// 卖方指定产地
	private TextView order_number;// 参与报价数量
	private TextView unit;

	private TextView send_time;

	private TextView buyer_name;// 买方名字

	private TextView buyer_phone;// 买方电话

	private ImageView cgcype;// 判断1为常规，2为紧急，3为招标
	/**
	 * Rows accumulated across pages: parseData replaces it on page 1 and appends to it afterwards,
	 * and the adapter is pointed at this same list.
	 */
	private List<QuotedListBean.msgListItem> SteelOrderList;// 解析集合
	private DailQuoteAdapter myOrderListAdapter;// 适配器
	private ReturnMsg1 msg1;// 删除返回值
	private PopupWindow popupwindow;

	private final String TAG = "BuyerSendOrderActivity";
	private Bundle bundle;
	/**
	 * pageIndex is 1-based; sort clicks and refresh reset it to 1 and load-more increments it.
	 */
	private int pageIndex = 1, pageSize = 10;
	/**
	 * Each is 0 or 1 and is passed to the quote list request; they are kept in fields so a later
	 * refresh or load-more keeps the chosen order.
	 */
	private int OrderByDistance = 0, OrderByPrice = 0;
	int Sort = 1;

	private Dialog dialog;
	private String flag;// 1判断买方和卖方的身份，2为卖方
	int OrderId;
	private RadioGroup mScreenRadioGroup;
	private RadioButton defaultBtn;// 默认
	private RadioButton priceBtn;// 价格优先
	private RadioButton countBtn;// 数量优先
	private RadioButton hotBtn;// 产地优先
	private QuotedPriceBean msgp;
	/**
	 * First item of the LISTWITHME reply; initView and the delete popup read it, and it stays null
	 * until that reply arrives.
	 */
	private QuotedPriceBean.msgListItem mUserOrderItem;
	private Button shanchu;

	private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quote_detail_info);
		// Dismissed by onSuccess or by onError.
		dialog = createLoadingDialog(this, "加载中...");
		findViewById();
		mTitleDesc.setText("回应详情");

		// The starting intent must carry an "order" bundle, or the getString calls below throw.
		bundle = getIntent().getBundleExtra("order");
		aboutId = bundle.getString("aboutId");
		cgDeId = bundle.getString("cgDeId");

		// flag is fixed to "1" here, so the delete button is hidden.
		flag = "1";
		if (flag.equals("2")) {
			shanchu.setVisibility(View.VISIBLE);

		} else {
			shanchu.setVisibility(View.GONE);

		}

		int saler = (Integer) SPUtils.get(this, "MemberId", 0);
		if (mUserOrderItem == null) {
		}

		// The two replies may arrive in either order, because onSuccess dispatches each one by its
		// Action.
		getSteelOrder();
		initData(0, 0, Sort);

	}

	/**
	 * Runs only when a non-zero MemberId is stored, and sends it as CreateMemId. The URL string is
	 * built only for the log; the request itself goes through GetCaigouListWithMe, which also gets
	 * CgDetailId.
	 */
	private void getSteelOrder() {

		int saler = (Integer) SPUtils.get(this, "MemberId", 0);
		if (saler != 0) {
			int CgType = 0;
			String ZLName = "";
			String PMName = "";
			String CZName = "";
			int CreateMemId = saler;
			int OffererMemId = 0;
			int PageIndex = pageIndex;
			int PageSize = pageSize;
			int CaigouId = Integer.parseInt(aboutId);
			int Status = 1;
			int CgDetailId = Integer.parseInt(cgDeId);

			String url = "http://api.example/"
					+ "ProductSource/GetCaigouListWithMe"
					+ "?CgType="
					+ CgType
					+ "&ZLName="
					+ ZLName
					+ "&PMName="
					+ PMName
					+ "&CZName="
					+ CZName
					+ "&CreateMemId="
					+ CreateMemId
					+ "&OffererMemId="
					+ OffererMemId
					+ "&PageIndex="
					+ PageIndex
					+ "&PageSize="
					+ PageSize
					+ "&CaigouId=" + CaigouId + "&Status=" + Status;
			Log.e("111111", url);
			RequestData.getInstance().GetCaigouListWithMe(
					QuotedDetail_TsongActivity.this, CgType, ZLName, PMName,
					CZName, CreateMemId, OffererMemId, PageIndex, PageSize,
					CaigouId, Status, CgDetailId, QuotedDetail_TsongActivity.this);
		}

	}

	/**
	 * 获取报价列表信息，按传入的方式排序
	 */
	private void initData(int OrderByDistance, int OrderByPrice, int Sort) {
		// The parameters shadow the fields of the same names, while pageIndex and pageSize are
		// read from the fields, so callers must set pageIndex before calling.
		int CGId = Integer.parseInt(aboutId);
		int CgDetailId = Integer.parseInt(cgDeId);
		int BaoJiaId = 0;
		int MemberId = 0;

		String Url;

		Url = "http://api.example/" + "ProductSource/GetBaojiaList" + "?PageIndex="
				+ pageIndex + "&PageSize=" + pageSize + "&CgId=" + CGId
				+ "&CgDetailId=" + CgDetailId + "&BaoJiaId=" + BaoJiaId
				+ "&OrderByDistance=" + OrderByDistance + "&OrderByPrice="
				+ OrderByPrice + "&MemberId=" + MemberId + "&Sort=" + Sort;

		Log.e("dong1", Url);

		// The reply comes back to onSuccess as QUOTECLIST.
		RequestData.getInstance()
				.getQuotedList(this, pageIndex, pageSize, CGId,
						CgDetailId, BaoJiaId, OrderByDistance, OrderByPrice,
						MemberId, Sort, QuotedDetail_TsongActivity.this);

		mListView.setOnRefreshListener(this);
	}

	/**
	 * 设置数据内容
	 */
	private void initView() {
		// Does nothing until the header reply has filled mUserOrderItem.
		if (mUserOrderItem != null) {
			order_name.setText(mUserOrderItem.getPMName() + "-"
					+ mUserOrderItem.getCZName());
			// Appending "" turns the value into a String, so setText shows it as text.
			buyer_xuqiu.setText(mUserOrderItem.getTon() + "");
			buyer_stock.setText(mUserOrderItem.getDeliveryArea());
			steel_product.setText(mUserOrderItem.getProductArea());
			order_number.setText(mUserOrderItem.getCurBaoJiaNum() + "");
			// This plain text is replaced by the coloured version below when the pattern matches.
			send_time.setText(mUserOrderItem.getTimeLeft() + "");
			unit.setText(mUserOrderItem.getUnit());

			// Only a text that contains "天" with at least six characters from it on is coloured.
			// For example, with "2天03时15分", dayIndex is 1, so spans [0,1), [2,4) and [5,7)
			// colour "2", "03" and "15" red.
			String content = mUserOrderItem.getTimeLeft().toString();
			if (!TextUtils.isEmpty(content) && content.indexOf("天") >= 0 && content.indexOf("天") + 6 <= content.length()) {
				SpannableStringBuilder style = new SpannableStringBuilder(
						content);
				int dayIndex = content.indexOf("天");
				// "天"之前的文字标红
				style.setSpan(new ForegroundColorSpan(Color.RED), 0, dayIndex,

						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

				// "天"之后的两段文字标红
				style.setSpan(new ForegroundColorSpan(Color.RED), dayIndex + 1,
						dayIndex + 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				style.setSpan(new ForegroundColorSpan(Color.RED), dayIndex + 4,
						dayIndex + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

				send_time.setText(style);
			}

			buyer_name.setText(mUserOrderItem.getName() + "");
			buyer_phone.setText(mUserOrderItem.getMobile() + "");

			// Picks the badge from the type: 1, 2 and 3 each show their own drawable, and any
			// other value hides the image.
			int cg = mUserOrderItem.getCgType();
			Log.d("ddda", cg + "");
			if (1 == cg) {
				cgcype.setVisibility(View.VISIBLE);
				cgcype.setImageResource(R.drawable.changgui);
			} else if (2 == cg) {
				cgcype.setVisibility(View.VISIBLE);
				cgcype.setImageResource(R.drawable.jinji);
			} else if (3 == cg) {
				cgcype.setVisibility(View.VISIBLE);
				cgcype.setImageResource(R.drawable.zhaobiao);
			} else {
				cgcype.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Called from onCreate before any view field is used; it binds the views and wires the
	 * listeners.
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
		cgcype = (ImageView) findViewById(R.id.cgcype);
		order_number = (TextView) findViewById(R.id.order_number);
		send_time = (TextView) findViewById(R.id.send_time);
		buyer_name = (TextView) findViewById(R.id.buyer_name);
		buyer_phone = (TextView) findViewById(R.id.buyer_phone);

		// 排序
		mScreenRadioGroup = (RadioGroup) this.findViewById(R.id.main_tab);
		defaultBtn = (RadioButton) this.findViewById(R.id.radio_button1);
		priceBtn = (RadioButton) this.findViewById(R.id.radio_button2);
		countBtn = (RadioButton) this.findViewById(R.id.radio_button3);
		hotBtn = (RadioButton) this.findViewById(R.id.radio_button4);
		// 删除
		shanchu = (Button) findViewById(R.id.shanchu);
		// 单位
		unit = (TextView) findViewById(R.id.unit);

		mRightBtn.setText("找货");
		mRightBtn.setVisibility(View.VISIBLE);
		mRightBtn.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
		// Sorting reacts to button clicks in onClick; the group's checked-change handler is empty.
		mScreenRadioGroup.setOnCheckedChangeListener(this);
		defaultBtn.setOnClickListener(this);
		priceBtn.setOnClickListener(this);
		countBtn.setOnClickListener(this);
		hotBtn.setOnClickListener(this);
		shanchu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		Intent intent;
		switch (v.getId()) {
		// Returns to MainNewActivity, and FLAG_ACTIVITY_CLEAR_TOP drops the activities above it if
		// it is already on the stack.
		case R.id.go_back:
			intent = new Intent();
			intent.setClass(this, MainNewActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			exitActivity(intent);
			break;
		// 默认排序方式
		case R.id.radio_button1:
			// Each sort case checks the network, sets the order flags, restarts at page 1 and
			// requests again.
			if (NetTool.checkNet(this)) {
				OrderByDistance = 0;
				OrderByPrice = 0;
				pageIndex = 1;
				initData(OrderByDistance, OrderByPrice, Sort);
				// This only redraws the rows already shown; the re-sorted rows reach the adapter
				// later, in parseData.
				if (myOrderListAdapter != null)
					myOrderListAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(this, "请检查网络！", Toast.LENGTH_SHORT).show();
			}
			break;
		// 按价格排序
		case R.id.radio_button2:
			if (NetTool.checkNet(this)) {
				// The chosen order is stored in the fields, so a later refresh or load-more keeps it.
				OrderByDistance = 0;
				OrderByPrice = 1;
				pageIndex = 1;
				initData(OrderByDistance, OrderByPrice, Sort);
				if (myOrderListAdapter != null)
					myOrderListAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(this, "请检查网络！", Toast.LENGTH_SHORT).show();
			}
			break;
		// 按距离排序
		case R.id.radio_button3:
			if (NetTool.checkNet(this)) {
				// The third button orders by distance: OrderByDistance = 1.
				OrderByDistance = 1;
				OrderByPrice = 0;
				pageIndex = 1;
				initData(OrderByDistance, OrderByPrice, Sort);
				if (myOrderListAdapter != null)
					myOrderListAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(this, "请检查网络！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.shanchu:
			if (NetTool.checkNet(this)) {
				// The popup is rebuilt on every click and bound to the current mUserOrderItem.
				initmImagesPopupWindowView(mUserOrderItem);
				popupwindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			} else {
				Toast.makeText(this, "请检查网络！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.right_btn:
			intent = new Intent(this, EditInquiryActivity.class);
			enterActivity(intent);
			break;

		}

	}

	/**
	 * Dims the whole window: 0.7 while the popup shows, and back to 1 on any dismiss.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	private QuotedPriceBean.msgListItem steelItem;

	@SuppressWarnings("deprecation")
	public void initmImagesPopupWindowView(
			QuotedPriceBean.msgListItem userOrderItem) {

		this.steelItem = userOrderItem;

		View customView = getLayoutInflater().inflate(
				R.layout.popwindow_delete_saler, null, false);

		// A full-screen, focusable popup, so it takes the touches while it is open.
		popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		// 背景调暗
		backgroundAlpha(0.7f);
		Button mCancel = (Button) customView.findViewById(R.id.btncancel);
		Button mYes = (Button) customView.findViewById(R.id.btnok);
		mYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteData(steelItem);
			}
		});
		mCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				popupwindow.dismiss();
				// PopWindow消失屏幕变为不透明
				backgroundAlpha(1f);
			}
		});
		popupwindow.setOutsideTouchable(true);
		// A background drawable is set so that outside touches and the back key can dismiss the
		// popup on older platform versions.
		popupwindow.setBackgroundDrawable(new BitmapDrawable());
		// Restores the window alpha however the popup is closed.
		popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
	}

	/**
	 * 删除采购单
	 */
	private void deleteData(QuotedPriceBean.msgListItem userOrderItem) {
		// userOrderItem must not be null; it is null until the LISTWITHME reply arrives.
		int MemberId = (Integer) SPUtils.get(this, "MemberId", 0);
		int CGId=userOrderItem.getCaigouId();
		int CgDetailId=userOrderItem.getCaigouDetailId();
		int DeleteMemId=MemberId;
		// Date, cause and remark are sent as empty strings.
		String DeleteDate = "";
		String DeleteCause = "";
		String DeleteRemark = "";
		RequestData.getInstance()
		   .DeleteData(this, CGId, CgDetailId, DeleteMemId, DeleteDate,DeleteCause,DeleteRemark, this);
	}

	@Override
	public void onRefresh() {
		// Restarts from page 1 but keeps the current sort flags.
		pageIndex = 1;
		mListView.onRefreshing();
		initData(OrderByDistance, OrderByPrice, Sort);
		if (myOrderListAdapter != null)
			myOrderListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onLoadMore() {
		// Advances only when rows are already loaded, for example from page 1 to page 2 after ten
		// rows; with no rows it asks for page 1 again.
		if (SteelOrderList != null && SteelOrderList.size() > 0) {
			pageIndex += 1;
		} else {
			pageIndex = 1;
		}
		initData(OrderByDistance, OrderByPrice, Sort);
	}

	/**
	 * 对返回的单条数据进行解析
	 * 
	 * @param response
	 */
	private void parseData1(QuotedPriceBean response) {
		// Keeps only the first element, so an empty list throws.
		mUserOrderItem = response.getMsgList().get(0);
	}

	/**
	 * 对报价列表返回的数据进行解析
	 * 
	 * @param response
	 */
	private void parseData(QuotedListBean response) {// 解析数据
		List<QuotedListBean.msgListItem> mSteelOrderList = response.getMsgList();

		mListView.onRefreshComplete();
		// Page 1 replaces the list, so a re-sort or refresh drops old rows; later pages append to
		// it.
		if (pageIndex == 1) {
			SteelOrderList = mSteelOrderList;
		} else {
			SteelOrderList.addAll(mSteelOrderList);
		}
		// For example, with 23 rows in total and a page size of 10, the size reaches 23 after page
		// 3, so true is passed and load-more stops.
		if (SteelOrderList.size() >= response.getTotalCount()) {
			mListView.onLoadMoreComplete(true);

		} else {
			mListView.onLoadMoreComplete(false);
		}

		// The adapter is created once; later replies swap its list field and notify it.
		if (myOrderListAdapter == null) {
			myOrderListAdapter = new DailQuoteAdapter(this, SteelOrderList,
					mListener);
			mListView.setAdapter(myOrderListAdapter);
		} else {
			myOrderListAdapter.mSteelOrderItem = SteelOrderList;
			myOrderListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Opens the dialer with the phone number of the tapped row.
	 */
	private DailQuoteAdapter.MyClickListener mListener = new DailQuoteAdapter.MyClickListener() {
		@Override
		public void myOnClick(int position, View v) {
			Intent intent = new Intent(
					"android.intent.action.DIAL",
					Uri.parse("tel:" + SteelOrderList.get(position).getMobile()));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	};

	/**
	 * Dispatches each reply by its Action; a null object skips that case's handling.
	 */
	@Override
	public void onSuccess(RequestData.Action method, Object obj) {
		switch (method) {
		case LISTWITHME:
			if (null != obj) {
				mListView.onRefreshComplete();
				QuotedPriceBean msg2 = (QuotedPriceBean) obj;
				parseData1(msg2);
				initView();
				dialog.dismiss();
			}
			break;
		case QUOTECLIST:
			if (null != obj) {
				mListView.onRefreshComplete();

				msg = (QuotedListBean) obj;
				parseData(msg);
				dialog.dismiss();

			}
			break;
		case QUOTEDPRICE:
			if (null != obj) {
				QuotedPriceBean msg = (QuotedPriceBean) obj;
				mUserOrderItem = (QuotedPriceBean.msgListItem) msg.getMsgList();
			}
			break;
		// On success it shows a toast, refreshes and closes the screen; in every case the popup is
		// then dismissed.
		case DELETEDATA:
			if (null != obj) {
				msg1 = (ReturnMsg1) obj;
				boolean status = msg1.getMsg();
				if (true == status) {
					ToastUtils.showShort(this, "删除成功");
					onRefresh();
					finish();
				} else {
					ToastUtils.showShort(this, "删除失败");
				}
			}
			popupwindow.dismiss();
			// PopWindow消失屏幕变为不透明
			backgroundAlpha(1f);
			break;
		default:

			break;
		}
	}

	@Override
	public void onError(RequestData.Action method, Object statusCode) {
		ToastUtils.showShort(QuotedDetail_TsongActivity.this, "联网失败,请检查网络");
		dialog.dismiss();
		mListView.onRefreshComplete();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}

}
