/*
 * Shows one pushed purchase inquiry and a paged list of the quotes on it. onCreate asks for the
 * quoted-price record whose CaigouId is the intent's "orderId". The first item of that reply fills
 * the header views and starts the quote-list request in initData. Each list reply goes through
 * parseData, which either replaces or extends SteelOrderList and hands it to the adapter.
 * Pull-to-refresh and load-more change pageIndex and call initData again, while onError moves a
 * failed page back one step.
 */
package com.valsano.qgb.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.adapter.DailQuoteAdapter;
import com.valsano.qgb.bean.QuotedListBean;
import com.valsano.qgb.bean.QuotedPriceBean;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.myview.DragListView;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.util.List;

/**
 * 推送询价单详情
 * 
 */
public class PushQuotedDetailActivity extends BaseActivity implements View.OnClickListener, DragListView.OnRefreshLoadingMoreListener,RequestListener {
	private final String TAG = "BuyerSendOrderActivity";
	private ImageButton mBackBtn;
	private TextView mTitleDesc;// 标题
	private DragListView mListView;
	private DailQuoteAdapter myOrderListAdapter;

	private List<QuotedListBean.msgListItem> SteelOrderList; // 当前页订单列表
	private QuotedListBean msg; // json数据
	/**
	 * pageIndex is shared by onRefresh, onLoadMore, parseData and onError, and parseData reads it
	 * to decide whether a reply replaces or extends the list.
	 */
	private int pageIndex = 1, pageSize = 10; // 当前页、 每页条数
	private TextView order_name, buyer_xuqiu, buyer_stock, steel_product,// 详情信息
			order_number, order_time;
	QuotedPriceBean.msgListItem mUserOrderItem;
	private List<QuotedPriceBean.msgListItem> mUserOrderList;
	private Dialog dialog;
	int  OrderId;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quote_detail_info);
		dialog = createLoadingDialog(this, "加载中...");
		findViewById();
		mTitleDesc.setText("询价单详情");
		String orderId = getIntent().getStringExtra("orderId");
		// SPUtils returns the default 0 when no MemberId is stored.
		int memberid = (Integer) SPUtils.get(PushQuotedDetailActivity.this,"MemberId", 0); // 当前登陆的用户id
		// The pushed order id is the request's CaigouId; its QUOTEDPRICE reply fills the header and
		// starts the quote list.
		RequestData.GetQuotedPrice(this, -1, "", "", "", memberid, -1, 1, pageSize, Integer.parseInt(orderId), -1, "", "", 0, this);
	}

	private void initData() {
		// mUserOrderItem is set before every call here, because the refresh listener is only
		// registered below, after the header reply has arrived.
		int cGId = mUserOrderItem.getCaigouId();
		int cgDetailId = mUserOrderItem.getCaigouDetailId();
		int baoJiaId = 0;  //此处应该传0
		int Sort=1;  //排序
		int OrderByDistance = 0, // 距离近
		OrderByPrice = 0, // 价格低
		memberid = (Integer) SPUtils.get(PushQuotedDetailActivity.this,"MemberId", 0);
		// With the default id 0, no request is sent and the list never gets its refresh listener.
		if (memberid != 0) {
			RequestData.getInstance().getQuotedList(PushQuotedDetailActivity.this, pageIndex, pageSize, cGId, cgDetailId, baoJiaId,OrderByDistance, OrderByPrice, memberid,Sort,this);
			mListView.setOnRefreshListener(this);
		}
	}

	// 赋值
	private void initView() {
		if (mUserOrderItem != null) {
			order_name.setText(mUserOrderItem.getPMName() + "-"	+ mUserOrderItem.getCZName());
			buyer_xuqiu.setText(mUserOrderItem.getTon() + "");
			buyer_stock.setText(mUserOrderItem.getDeliveryArea());
			steel_product.setText(mUserOrderItem.getProductArea());
			order_number.setText(mUserOrderItem.getBaojiaNum() + "");
			order_time.setText(mUserOrderItem.getEndDay() + "");
		}
	}


	@Override
	protected void findViewById() {
		mBackBtn = (ImageButton) findViewById(R.id.go_back);
		mTitleDesc = (TextView) findViewById(R.id.desc_text);
		mListView = (DragListView) findViewById(R.id.listView);
		order_name = (TextView) findViewById(R.id.buyer_order_name);
		buyer_xuqiu = (TextView) findViewById(R.id.buyer_xuqiu);
		buyer_stock = (TextView) findViewById(R.id.buyer_stock);
		steel_product = (TextView) findViewById(R.id.steel_product);
		order_number = (TextView) findViewById(R.id.order_number);
		order_time = (TextView) findViewById(R.id.order_time);
		mBackBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Resetting to page 1 makes parseData replace the list instead of appending to it.
		pageIndex = 1;
		mListView.onRefreshing();
		initData();
		if (myOrderListAdapter != null) {
			myOrderListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onLoadMore() {
		// Load-more moves to the next page only when some items are already held. For example,
		// after a 10-item page 1 it requests page 2, and with an empty list it asks for page 1
		// again.
		if ((SteelOrderList != null && SteelOrderList.size() > 0)) {
			pageIndex += 1; // 页码递增1页
		} else {
			pageIndex = 1; // 页码设置成第一页
		}
		initData();
	}

	// 解析数据
	private void parseData(QuotedListBean response) {
		List<QuotedListBean.msgListItem> mSteelOrderList = response.getMsgList(); // 当前页数据
		mListView.onRefreshComplete();
		// 刷新或第一次加载添加数据
		if (pageIndex == 1) {
			SteelOrderList = mSteelOrderList;
		} else {
			// Later pages are added to the list object the adapter already holds.
			SteelOrderList.addAll(mSteelOrderList);
		}
		// 判断是否是最后一页
		if (SteelOrderList.size() >= response.getTotalCount()) {
			// 加载完毕时，最后一条显示已经加载到屏幕底部
			mListView.onLoadMoreComplete(true);
		} else {
			mListView.onLoadMoreComplete(false); // 还有未加载的数据，继续加载下一页
		}

		// The adapter is built once, and later replies reassign its list field, because a page-1
		// reply swaps in a new list object.
		if (myOrderListAdapter == null) {
			myOrderListAdapter = new DailQuoteAdapter(this, SteelOrderList,mListener);
			mListView.setAdapter(myOrderListAdapter);
		} else {
			myOrderListAdapter.mSteelOrderItem = SteelOrderList;
			myOrderListAdapter.notifyDataSetChanged();
		}

	}
	private DailQuoteAdapter.MyClickListener mListener = new DailQuoteAdapter.MyClickListener() {
		@Override
		public void myOnClick(int position, View v) {
			// position indexes SteelOrderList, the same list the adapter displays.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+SteelOrderList.get(position).getMobile()));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	};
	
	@Override
	public void onSuccess(RequestData.Action method, Object obj) {
		switch (method) {
		case QUOTECLIST:
			if (obj != null) {
				msg = (QuotedListBean) obj;
				parseData(msg);
				dialog.dismiss();
			}
			break;
		case QUOTEDPRICE:
			if (obj != null) {
				QuotedPriceBean msg = (QuotedPriceBean) obj;
				mUserOrderList = msg.getMsgList();
				// Only the first record is used. An empty reply leaves the header blank and never
				// requests the quote list.
				if (!mUserOrderList.isEmpty() && mUserOrderList.get(0) != null) {
					mUserOrderItem = mUserOrderList.get(0);
					initView();
					initData();
				}
			}
			break;
		}
	}

	@Override
	public void onError(RequestData.Action method, Object error) {
		// Every action shows this same message; a failed list request ends the refresh, and a
		// failed list page is stepped back so the next load-more requests it again.
		if (method == RequestData.Action.QUOTECLIST) {
			mListView.onRefreshComplete();
		}
		if (method == RequestData.Action.QUOTECLIST && pageIndex > 1) {
			pageIndex -= 1;
		}
		ToastUtils.showShort(PushQuotedDetailActivity.this, "联网失败,请检查网络");
	}
}
