/*
 * Shows one group-purchase activity: a header with a banner, terms and a countdown; a list of
 * steel-works areas and their product rows to pick from; and a bottom bar with the count, weight
 * and price of the picked rows. Data comes either from the launching intent, when coming back from
 * the cart, or from a detail request whose onSuccess callback fills the shared fields msg, bean,
 * totallist and list_select. The adapter reports each selection change through onSelected, which
 * rebuilds list_select and the bottom bar. A self-restarting one-second timer moves bean's start
 * state from 0 to 1 (or -1 for package sales) to 2, and onClick reads that state to decide whether
 * the order step is allowed.
 */
package com.valsano.qgb.module.purchase;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valsano.qgb.R;
import com.valsano.qgb.activity.BaseActivity;
import com.valsano.qgb.activity.LoginActivity;
import com.valsano.qgb.bean.PurcahseDeatilBean;
import com.valsano.qgb.bean.PurcahseDeatilBean.ApplyStyleListBean;
import com.valsano.qgb.bean.PurcahseDeatilBean.ProductAreaListBean;
import com.valsano.qgb.bean.PurcahseDeatilBean.ProductAreaListBean.JiCaiDetailListBean;
import com.valsano.qgb.bean.PurchaseListBean;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData.Action;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.module.purchase.adapter.PurchaseDetailAdapter;
import com.valsano.qgb.module.purchase.adapter.PurchaseDetailAdapter.OnSelectedListener;
import com.valsano.qgb.module.purchase.adapter.PurchaseInfolistAdapter;
import com.valsano.qgb.myview.NotifitonDialog;
import com.valsano.qgb.myview.badgeview.BGABadgeImageView;
import com.valsano.qgb.myview.banner.ConvenientBanner;
import com.valsano.qgb.myview.banner.holder.CBViewHolderCreator;
import com.valsano.qgb.myview.banner.holder.NetworkImageHolderView;
import com.valsano.qgb.myview.banner.listener.OnItemClickListener;
import com.valsano.qgb.utils.AppUtils;
import com.valsano.qgb.utils.DeepCopyListUtil;
import com.valsano.qgb.utils.MathExtend;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PurchaseDetailActivity extends BaseActivity implements OnClickListener, OnItemClickListener, RequestListener, OnSelectedListener, OnScrollListener {
	/**
	 * 返回按钮
	 */
	private ImageView iv_back;

	private TextView tv_pruchase_desc_text;

	private ConvenientBanner mConvenientBanner;
	/**
	 * 集采编号
	 */
	private int jicaiId;
	/**
	 * 集采订单
	 */
	private PurchaseListBean.JiCaiInfolistBean bean;
	private TextView tv_purchase_detail_title;
	private TextView tv_purchase_detail_remark;
	private TextView tv_purchase_detail_min_quantity;
	private TextView tv_purchase_detail_surplus_tonnage;
	private TextView tv_purchase_detail_weighing_mode;
	/** 钢厂 */
	private TextView tv_purchase_detail_steel_work;
	private TextView tv_purchase_detail_have_tax;
	private TextView tv_purchase_detail_diliver_address;
	private TextView tv_purchase_detail_metrial_book;
	private TextView tv_purchase_detail_delivery_fee;
	/**
	 * 购物车实体类
	 */
	private PurcahseDeatilBean msg;
	/**
	 * 钢厂区域
	 */
	private ArrayList<ProductAreaListBean> totallist;
	/**
	 * 非零数据显示列表
	 */
	private ArrayList<ProductAreaListBean> list_select;
	private PurchaseDetailAdapter padapter;
	/**
	 * 底部 按钮
	 */
	private BGABadgeImageView iv_purchase_shop_cart;

	private TextView tv_purchase_order_total_price;

	private TextView tv_purchase_order_total_weight_number;

	/**
	 * 确认下一步
	 */
	private TextView tv_purchase_next_step;

	private ListView lv_purchase_detail;
	private View headerview;
	/** 计时器 **/
	private CountDownTimer mTimer;

	private TextView tv_progress_bar_time_count;
	private TextView tv_progress_bar_time_hint;
	/**
	 * 活动状态
	 */
	private int isStart;

	private RelativeLayout relative_layout_title;
	private ImageView iv_purchase_detail_header_back;

	/**
	 * 是否从购物车界面而来
	 */
	private boolean isFromShopCart;

	/**
	 * Pixels between the banner bottom and the title bar bottom, measured in onWindowFocusChanged;
	 * it stays 0 until then, and onScroll then falls back to DISTANCE.
	 */
	private int distance;

	private final int DISTANCE = 500;

	/**
	 * Intent flag; when it is 1 in onNewIntent, the detail is fetched again from the server.
	 */
	private int clear;

	/**
	 * Copied from bean in setHeaderView; the next-step button counts as ready only when the summed
	 * weight reaches this.
	 */
	private double minSellTon;
	/**
	 * 计算总价格
	 */
	private String totalPrice = "0";
	private String weight = "0";
	/**
	 * Number of checked product rows; it drives the cart badge.
	 */
	private int count;

	/**
	 * When true, the whole order is bought as one package: every row is preselected with its full
	 * surplus tonnage and the cart cannot be opened.
	 */
	private boolean isPackageSale;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_detail);
		init();
		initView();
		setView();
	}

	/**
	 * The loading dialog and the empty lists must exist before initView and setView, because
	 * resetData may start a request or fill the adapter at once.
	 */
	private void init() {
		mDialog = createLoadingDialog(mContext, "加载中...");
		totallist = new ArrayList<>();
		list_select = new ArrayList<>();
		msg = new PurcahseDeatilBean();
		Intent intent = getIntent();
		clear = intent.getIntExtra("clear", 0);
		jicaiId = intent.getIntExtra("jicaiId", 0);
		// "from" defaults to 1, the list-page path, where the order bean arrives under "purchase";
		// 2 is the cart path handled in initFromShopCart.
		if (intent.getIntExtra("from", 1) == 1) {
			bean = (PurchaseListBean.JiCaiInfolistBean) intent.getSerializableExtra("purchase");
		}
		initFromShopCart(intent);
		// A blank bean keeps later getters from reading a null reference when no order was passed.
		if (bean == null) {
			bean = new PurchaseListBean.JiCaiInfolistBean();
		}
	}

	/**
	 * Called from onCreate and again from onNewIntent, so a later cart intent replaces the lists,
	 * msg and bean it carried.
	 */
	private void initFromShopCart(Intent intent) {
		/** 获取从购物车传递而来的参数 **/
		if (intent.getIntExtra("from", 1) == 2) {
			isFromShopCart = true;
			// 总数据源
			totallist = (ArrayList<ProductAreaListBean>) intent.getSerializableExtra("purchase_detail_shopcart");
			// 选中的数据
			list_select = (ArrayList<ProductAreaListBean>) intent.getSerializableExtra("purchase_detail_2_shopcart_list");
			// 购物车实体类
			msg = (PurcahseDeatilBean) intent.getSerializableExtra("msg");
			/** 订单对象 */
			bean = (com.valsano.qgb.bean.PurchaseListBean.JiCaiInfolistBean) intent.getSerializableExtra("bean");
			// The "bean" extra must be present on this path, since its state and package flag are
			// read right away.
			isStart = bean.getIsStart();
			isPackageSale = bean.getIsPackageSale() == 1;
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		initFromShopCart(intent);
		resetData();
		clear = intent.getIntExtra("clear", 0);
		if (clear == 1) {
			getPurchaseDetail(jicaiId);
		}
	}

	/**
	 * The response arrives in onSuccess or onError, which both close the dialog shown here.
	 */
	private void getPurchaseDetail(int id) {
		showDialog(mDialog);
		RequestData.getInstance().GetPurchaseDetail(mContext, id, this);
	}

	private void initView() {
		relative_layout_title = (RelativeLayout) findViewById(R.id.relative_layout_title);
		iv_purchase_detail_header_back = (ImageView) findViewById(R.id.iv_purchase_detail_header_back);
		tv_pruchase_desc_text = (TextView) findViewById(R.id.tv_pruchase_desc_text);
		tv_purchase_order_total_price = (TextView) findViewById(R.id.tv_purchase_order_total_price);
		tv_purchase_order_total_weight_number = (TextView) findViewById(R.id.tv_purchase_order_total_weight_number);
		tv_purchase_next_step = (TextView) findViewById(R.id.tv_purchase_next_step);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_purchase_shop_cart = (BGABadgeImageView) findViewById(R.id.iv_purchase_shop_cart);
		lv_purchase_detail = (ListView) findViewById(R.id.lv_purchase_detail);

		tv_pruchase_desc_text.setText("集采详情");
		/** 初始化header */
		initHeaderView();
	}

	/**
	 * The header is inflated without a parent because ListView.addHeaderView attaches it later, in
	 * setView.
	 */
	private void initHeaderView() {
		headerview = LayoutInflater.from(mContext).inflate(R.layout.layout_purchase_detail_lv_header, null);
		mConvenientBanner = (ConvenientBanner) headerview.findViewById(R.id.convenientBanner);
		tv_purchase_detail_title = (TextView) headerview.findViewById(R.id.tv_purchase_detail_title);
		tv_purchase_detail_remark = (TextView) headerview.findViewById(R.id.tv_purchase_detail_remark);
		tv_purchase_detail_min_quantity = (TextView) headerview.findViewById(R.id.tv_purchase_detail_min_quantity);
		tv_purchase_detail_surplus_tonnage = (TextView) headerview.findViewById(R.id.tv_purchase_detail_surplus_tonnage);
		tv_purchase_detail_weighing_mode = (TextView) headerview.findViewById(R.id.tv_purchase_detail_weighing_mode);
		tv_purchase_detail_steel_work = (TextView) headerview.findViewById(R.id.tv_purchase_detail_steel_work);
		tv_purchase_detail_have_tax = (TextView) headerview.findViewById(R.id.tv_purchase_detail_have_tax);
		tv_purchase_detail_diliver_address = (TextView) headerview.findViewById(R.id.tv_purchase_detail_diliver_address);
		tv_purchase_detail_metrial_book = (TextView) headerview.findViewById(R.id.tv_purchase_detail_metrial_book);
		tv_purchase_detail_delivery_fee = (TextView) headerview.findViewById(R.id.tv_purchase_detail_delivery_fee);
		/** 倒计时 **/
		tv_progress_bar_time_count = (TextView) headerview.findViewById(R.id.tv_progress_bar_time_count);
		tv_progress_bar_time_hint = (TextView) headerview.findViewById(R.id.tv_progress_bar_time_hint);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		/** 得到banner距离顶部的距离 **/
		distance = mConvenientBanner.getHeight() - relative_layout_title.getHeight();
	}

	private void setView() {
		iv_back.setOnClickListener(this);
		tv_purchase_next_step.setOnClickListener(this);
		iv_purchase_shop_cart.setOnClickListener(this);
		// The header is added before setAdapter, which older ListView versions require; the
		// adapter starts empty and is filled by resetData or onSuccess.
		lv_purchase_detail.addHeaderView(headerview);
		padapter = new PurchaseDetailAdapter(mContext, new ArrayList<ProductAreaListBean>());
		padapter.setOnSelectedListener(this);
		lv_purchase_detail.setOnScrollListener(this);
		lv_purchase_detail.setAdapter(padapter);

		resetData();

	}

	/**
	 * With cart data already in memory, nothing is fetched; otherwise the server detail request
	 * fills everything in onSuccess.
	 */
	private void resetData() {
		if (isFromShopCart) {
			padapter.addAllWithClear(totallist);
			padapter.setIsStart(bean.getIsStart());
			setHeaderView();
			handleAllCost();
		} else {
			getPurchaseDetail(jicaiId);
		}
	}

	/**
	 * Fills the header from bean, so bean must already hold the server or intent values; it ends
	 * by restarting the countdown.
	 */
	private void setHeaderView() {
		iv_purchase_detail_header_back.setOnClickListener(this);
		setupBanner();
		tv_purchase_detail_title.setText(bean.getTitle());
		minSellTon = bean.getMinSellTon();
		// The tonnage is put into a string resource and parsed with Html.fromHtml, so the resource
		// can carry markup.
		Spanned min_quantity = Html.fromHtml(String.format(getStr(R.string.purchase_order_detail_min_quantity), bean.getMinSellTon() + ""));
		Spanned surplus_tonnage = Html.fromHtml(String.format(getStr(R.string.purchase_order_detail_surplus_tonnage), bean.getSurplusTos() + ""));
		tv_purchase_detail_remark.setText(bean.getSummary());
		tv_purchase_detail_min_quantity.setText(min_quantity);
		tv_purchase_detail_surplus_tonnage.setText(surplus_tonnage);
		setWeightModeAndAreaPlace();
		tv_purchase_detail_have_tax.setText(getStr(R.string.purchase_order_detail_have_tax));

		tv_purchase_detail_diliver_address.setText(bean.getDeliveryPlace());
		String warehouseFeesText = bean.getIsWarehouseFees() == 0 ? "不含" : "含";
		tv_purchase_detail_delivery_fee.setText(warehouseFeesText);
		String materialCertification = bean.getMaterialCertification() == 0 ? "不提供" : "提供";
		tv_purchase_detail_metrial_book.setText(materialCertification);

		// 时间类型 0距活动开始,1距活动结束,2活动已经结束
		String[] hint = new String[] { "距活动开始:", "距活动结束:", "已结束" };
		// This local shadows the field of the same name; only the bean's value is used here.
		int isStart = bean.getIsStart();

		// Seconds left until the end time, measured against the device clock; it is negative once
		// the end has passed.
		long leftTime = (bean.getLongEndTime() - System.currentTimeMillis()) / 1000;

		// 活动已结束,隐藏剩余时间
		if (isStart == 2 && leftTime <= 0) {
			tv_progress_bar_time_hint.setText(hint[Math.abs(bean.getIsStart())]);
			tv_progress_bar_time_count.setVisibility(View.GONE);// 隐藏剩余时间
		} else {
			tv_progress_bar_time_hint.setText(hint[Math.abs(bean.getIsStart())]);
		}
		tv_progress_bar_time_count.setText(Html.fromHtml(PurchaseInfolistAdapter.formatSeconds2hss(mContext, leftTime)));

		startTimer();
	}

	/**
	 * 定义计时器、
	 */
	private void startTimer() {
		if (mTimer != null) {
			mTimer.cancel();
		}
		// A one-second timer with a one-second interval only reaches onFinish, so the real work
		// happens there. Each onFinish calls start() again, which turns it into a per-second loop
		// that stops only when the state becomes 2. Any older timer is cancelled first so that
		// only one loop runs.
		mTimer = new CountDownTimer(1000, 1000) {

			@Override
			public void onTick(long leftTime) {
			}

			@Override
			public void onFinish() {
				// 得到startTime 和 endTime
				long startTime = bean.getLongStartTime();
				long endTime = bean.getLongEndTime();
				// leftTime:总共剩余时间 startTime-当前时间 = "durationType 0:"
				// endTime 当前时间 = "durationType 1:、2:"
				long leftTime[] = { startTime - System.currentTimeMillis(), endTime - System.currentTimeMillis(), 0 };
				int index = Math.abs(bean.getIsStart());
				String[] hint = new String[] { "距活动开始:", "距活动结束:", "已结束" };
				int isStart_bean = 0;// 获取到的整个订单的状态
				long leftTime_index = leftTime[index] / 1000;
				// An expired countdown advances the state, so 0 becomes 1, and 1 or 2 become 2;
				// the next tick then counts toward the end time.
				if (leftTime_index <= 0) {
					if (index == 0) {
						// 距活动开始的倒计时结束,活动开始
						isStart_bean = 1;
					} else if (index == 1) {
						// 距活动结束的倒计时结束,活动结束
						isStart_bean = 2;
					} else if (index == 2) {
						// 已结束
						isStart_bean = 2;
					} else {
						isStart_bean = 2;
					}
					// A package sale that has just started becomes -1 instead of 1. onClick still
					// treats -1 as running through its absolute value.
					if (isStart_bean == 1 && isPackageSale) {
						isStart_bean = -1;// 若isStart_bean == 1 并且为打包销售时.切换成不可购买状态
					}
					// 设置bean
					bean.setIsStart(isStart_bean);
					if (isStart_bean == 2) {
						tv_progress_bar_time_count.setVisibility(View.GONE);// 隐藏剩余时间
						// Once the activity ends, the selection is emptied and handleAllCost
						// redraws the bottom bar with zero totals; no restart happens, so the loop
						// stops here.
						list_select.clear();// 活动结束时,清空购物车数据
						handleAllCost();
					} else {
						setTimeCountAndRestartTimer(leftTime_index);
					}
					// The adapter gets the new state so it can redraw its rows to match.
					padapter.setIsStart(isStart_bean);
				} else {
					setTimeCountAndRestartTimer(leftTime_index);
				}
				tv_progress_bar_time_hint.setText(hint[Math.abs(bean.getIsStart())]);
			}

			private void setTimeCountAndRestartTimer(long leftTime_index) {
				tv_progress_bar_time_count.setVisibility(View.VISIBLE);// 显示剩余时间
				tv_progress_bar_time_count.setText(Html.fromHtml(PurchaseInfolistAdapter.formatSeconds2hss(mContext, leftTime_index)));
				start();
			}
		}.start();
	}

	private void setupBanner() {
		ArrayList<String> urlList = new ArrayList<>();
		// With no images, a single placeholder entry still gives the banner one page.
		if (AppUtils.listNotEmpty(bean.getJicaiImageList())) {
			for (int i = 0; i < bean.getJicaiImageList().size(); i++) {
				urlList.add(bean.getJicaiImageList().get(i).getImagePath());
			}
		} else {
			// 占位
			urlList.add("");
		}
		mConvenientBanner.setCanLoop(false);
		// Looping and auto-turning every 2000 ms are switched on only when there is more than one
		// image.
		if (AppUtils.listNotEmpty(bean.getJicaiImageList()) && bean.getJicaiImageList().size() > 1) {
			mConvenientBanner.setCanLoop(true);
			mConvenientBanner.startTurning(2000);
		}
		// 设置点击监听事件
		mConvenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
			@Override
			public NetworkImageHolderView createHolder() {
				return new NetworkImageHolderView();
			}
		}, urlList).setOnItemClickListener(this);
	}

	private void setWeightModeAndAreaPlace() {
		String[] weighing_modeArr = { "", "磅计", "理计", "出厂标签" };
		// calcWeight indexes this array directly, so it must be between 0 and 3; 0 shows an empty
		// label.
		tv_purchase_detail_weighing_mode.setText(weighing_modeArr[bean.getCalcWeight()]);
		tv_purchase_detail_steel_work.setText(bean.getSteel_work());
	}

	@NonNull
	private String getStr(int id) {
		return getResources().getString(id);
	}

	/**
	 * 重新设置底部数据
	 */
	private void resetBottomView() {
		// The badge shows and the cart is clickable only when rows are checked and the order is
		// not a package sale.
		if (count > 0 && !isPackageSale) {
			iv_purchase_shop_cart.showTextBadge(count + "");
			iv_purchase_shop_cart.setEnabled(true);
		} else {
			iv_purchase_shop_cart.hiddenBadge();
			iv_purchase_shop_cart.setEnabled(false);
		}
		String totalPriceStr = String.format(getStr(R.string.purchase_order_detail_total_money), MathExtend.getCurrencyInstance(totalPrice));
		tv_purchase_order_total_price.setText(totalPriceStr);
		tv_purchase_order_total_weight_number.setText(String.format(getStr(R.string.purchase_order_detail_total_number_weight), count, weight));
		// Next step is marked selected once the summed weight reaches the minimum, which may be
		// 0. weight must be a numeric string for parseDouble.
		if (Double.parseDouble(weight) >= minSellTon) {
			tv_purchase_next_step.setSelected(true);
		} else {
			tv_purchase_next_step.setSelected(false);
		}
	}

	/**
	 * 处理所有的计算
	 */
	private void handleAllCost() {
		// Totals are built in locals and only written to the fields at the end, and they start
		// from zero each time, so repeated calls never add up twice.
		String weight = "0";
		String totalPrice = "0";
		int count = 0;
		int groupLen = list_select.size();
		for (int i = 0; i < groupLen; i++) {
			int childLen = list_select.get(i).getJiCaiDetailList().size();
			for (int j = 0; j < childLen; j++) {
				// Only checked rows count; each row's edited tonnage has the adapter's unit text
				// removed before the maths. For example, a row of 2.5 t at 3000 adds 2.5 to the
				// weight and 7500 to the price.
				if (list_select.get(i).getJiCaiDetailList().get(j).isChecked()) {
					count++;
					String ton = list_select.get(i).getJiCaiDetailList().get(j).getSellTonEdit().replaceAll(padapter.getUnit(), "");
					String price = list_select.get(i).getJiCaiDetailList().get(j).getPrice() + "";
					weight = MathExtend.add(ton, weight);
					totalPrice = MathExtend.add(MathExtend.multiply(ton, price), totalPrice);
				}
			}
		}
		this.weight = weight;
		this.totalPrice = totalPrice;
		this.count = count;
		resetBottomView();
	}

	/**
	 * 判断购物车是否为空
	 * 
	 * @return
	 */
	private boolean verifyCart() {
		// Returns true if any row in list_select is checked. Outside package sales,
		// getProductAreaList keeps only checked rows, so a non-empty list_select normally means
		// true.
		int groupLen = list_select.size();
		boolean flag = false; // 先设置为没有选择商品
		for (int i = 0; i < groupLen; i++) {
			int childLen = list_select.get(i).getJiCaiDetailList().size();
			for (int j = 0; j < childLen; j++) {
				if (list_select.get(i).getJiCaiDetailList().get(j).isChecked()) {
					flag = true;
				}
			}
		}
		return flag;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_purchase_detail_header_back:// 回到
			finish();
			break;
		case R.id.iv_purchase_shop_cart:// 购物车
			// The login flag is read from shared preferences; without it the user is sent to
			// LoginActivity instead of the cart.
			boolean isLogin = (boolean) SPUtils.get(mContext, "isLogin", false);
			if (isLogin) {
				if (!isPackageSale) {
					if (verifyCart()) {
						Intent intent_shopCart = new Intent(mContext, PurchaseShopCartActivity.class);
						// msg is given the full current list so the next screen gets every area
						// together with the selection.
						msg.setProductAreaList(totallist);
						intent_shopCart.putExtra("msg", msg);
						intent_shopCart.putExtra("purchase_detail_shopcart", list_select);
						intent_shopCart.putExtra("purchase_detail_2_shopcart_total", totallist);
						intent_shopCart.putExtra("bean", bean);
						enterActivity(intent_shopCart);
					} else {
						ToastUtils.showShort(mContext, "您还未选择商品!");
					}
				} else {
					ToastUtils.showShort(mContext, "该订单无法分拆零售!");
				}
			} else {
				Intent intent = new Intent();
				intent.setClass(mContext, LoginActivity.class);
				((BaseActivity) mContext).enterActivity(intent);
			}
			break;
		case R.id.tv_purchase_next_step:// 下一步
			// When the weight is below the minimum and the activity is running (state 1 or -1), a
			// dialog shows the minimum and the method returns before any order checks.
			if (!tv_purchase_next_step.isSelected() && Math.abs(bean.getIsStart()) == 1) {
				final NotifitonDialog confirmDialog = new NotifitonDialog(mContext);
				confirmDialog.setTexthitString(String.format("本次活动最低销售量%s吨!", minSellTon));
				confirmDialog.setTexttitleString("请您再添加一些吧!");
				confirmDialog.setListener(new NotifitonDialog.OnClickButtonListener() {

					@Override
					public void submit() {
						confirmDialog.dismiss();
					}

					@Override
					public void cancel() {
						confirmDialog.dismiss();
					}

				});
				confirmDialog.show();

				return;
			}
			// This check uses the bean state, which the timer keeps up to date.
			if (verifyCart() && Math.abs(bean.getIsStart()) == 1) {
				Intent intent = new Intent(mContext, PurchaseOrderActivity.class);
				msg.setProductAreaList(totallist);
				intent.putExtra("msg", msg);
				intent.putExtra("purchase_detail_shopcart", list_select);
				enterActivity(intent);
			} else {
				if (bean.getIsStart() == 0) {// durationType: 活动开始时间,
					ToastUtils.showShort(mContext, "活动还未开始!");
				} else if (bean.getIsStart() == 2) {
					ToastUtils.showShort(mContext, "活动已经结束!");
				} else if (!verifyCart()) {
					ToastUtils.showShort(mContext, "您还未选择商品!");
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(int position) {

	}

	@Override
	public void onSuccess(Action method, Object obj) {
		switch (method) {
		case CENTRALIZE_PURCHASE_DETAIL:// 采购详情
			closeDialog(mDialog);
			if (obj != null) {
				msg = (PurcahseDeatilBean) obj;
				/** 更改添加applyStyleList */
				ArrayList<ApplyStyleListBean> applyStyleList = new ArrayList<>();
				msg.setApplyStyleList(applyStyleList);
				msg.getApplyStyleList().add(0, new ApplyStyleListBean(jicaiId, 100.0, 0, 0.0));

				totallist = (ArrayList<ProductAreaListBean>) msg.getProductAreaList();
				if (AppUtils.listNotEmpty(totallist)) {
					if (AppUtils.listNotEmpty(totallist.get(0).getJiCaiDetailList())) {
						// The weighing mode for the header is taken from the first row of the
						// first area.
						bean.setCalcWeight(msg.getProductAreaList().get(0).getJiCaiDetailList().get(0).getCalcWeight());
					}
					// setBean runs before the package-sale check because it resets bean's state
					// from the server. The -1 override below has to come after it, or it would be
					// lost.
					setBean();
					padapter.addAllWithClear(totallist);
					// For a package sale, every row is preselected at full surplus tonnage;
					// otherwise list_select keeps only rows already checked in the response. Both
					// steps run only when the response has at least one area.
					isPackageSale = msg.getJicaiInfo().getIsPackageSale() == 1;
					if (isPackageSale) {
						list_select = getProductAreaList(totallist, isPackageSale);
						if (bean.getIsStart() == 1) {
							bean.setIsStart(-1);
						}
					} else {
						list_select = getProductAreaList(totallist);
					}
				}
				bean.setSteel_work(msg.getProductAreaName());
				// The field, the adapter and the header all read the final state. handleAllCost
				// then draws the bottom bar from the new selection.
				isStart = bean.getIsStart();
				padapter.setIsStart(isStart);
				setHeaderView();
				setWeightModeAndAreaPlace();
				handleAllCost();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Copies the server's order info into bean, so the header, timer and click checks all read one
	 * object.
	 */
	private void setBean() {
		com.valsano.qgb.bean.PurcahseDeatilBean.JicaiInfoBean info = msg.getJicaiInfo();
		bean.setId(info.getId());
		bean.setEpId(info.getEpId());
		bean.setMemberId(info.getMemberId());
		bean.setTitle(info.getTitle());
		bean.setSummary(info.getSummary());
		bean.setStatus(info.getStatus());
		bean.setId(info.getId());
		bean.setStartTime(info.getStartTime());
		bean.setCreateTime(info.getCreateTime());
		bean.setEndTime(info.getEndTime());
		bean.setTotleTon(info.getTotleTon());
		bean.setCheckUserId(info.getCheckUserId());
		bean.setCheckDate(info.getCheckDate());
		bean.setCheckRemark(info.getCheckRemark());
		bean.setMinSellTon(info.getMinSellTon());
		bean.setDeliveryPlace(info.getDeliveryPlace());
		bean.setRecommend(info.getRecommend());
		bean.setPrice(info.getPrice());
		bean.setIsStart(info.getIsStart());
		bean.setTimeUniversal(info.getTimeUniversal());
		bean.setMaxTime(info.getMaxTime());
		bean.setSurplusTos(info.getSurplusTos());
		bean.setIsPackageSale(info.getIsPackageSale());
	}

	@Override
	public void onError(Action method, Object statusCode) {
		ToastUtils.showShort(mContext, "网络异常,请检查网络");
		closeDialog(mDialog);
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		getScroll(view, firstVisibleItem);
		int offset = 0;
		if (firstVisibleItem == 0) {// 当前显示的第一个条目的index
			View firstVisibleItemView = view.getChildAt(0);// 当前显示的第一个条目
			if (firstVisibleItemView != null) {
				offset = 0 - firstVisibleItemView.getTop();// 当前条目已经滚动出去的距离
			}
		} else {
			if (distance == 0) {// banner消失的时候distance是0
				offset = DISTANCE;// 禁止alpha值始终为1
			} else {
				offset = distance;
			}
		}
		float alpha = offset * 1.0f / (distance == 0 ? DISTANCE : distance * 1.0f);// 当前条目已经滚动出去的距离 /
																					// 最大可滚动的距离
		if (alpha >= 0 && alpha <= 1) {
			relative_layout_title.setAlpha(alpha);
		}
	}

	/**
	 * Estimates the scroll as the first visible row's hidden part plus the rows above it, assuming
	 * every row has that height. For example, a top of -40, index 3 and a height of 100 give 340.
	 */
	public int getScroll(AbsListView absListView, int firstVisibleItem) {
		int scrollY = 0;
		View c = absListView.getChildAt(0); // this is the first visible row
		if (c != null) {
			scrollY = -c.getTop() + firstVisibleItem * c.getHeight();
		}
		return scrollY;
	}

	/**
	 * 这个方法是确认使用编辑框里面的数据数据(已经选中) 更改购物车返回给详情界面的实体类。 保证是可以直接使用的数据
	 * 
	 * @param mDatas
	 *            购物车
	 * @return 购物车实体类
	 */
	public ArrayList<ProductAreaListBean> getProductAreaList(List<ProductAreaListBean> mDatas) {
		return getProductAreaList(mDatas, false);
	}

	/**
	 * 这个方法是确认使用编辑框里面的数据数据(已经选中) 更改购物车返回给详情界面的实体类。 保证是可以直接使用的数据
	 * 
	 * @param mDatas
	 *            购物车
	 * @return 购物车实体类
	 */
	public ArrayList<ProductAreaListBean> getProductAreaList(List<ProductAreaListBean> mDatas, boolean isPackageSale) {
		// 注意重要的深克隆
		ArrayList<ProductAreaListBean> list = (ArrayList<ProductAreaListBean>) DeepCopyListUtil.DeepCopyList(mDatas);
		if (list != null && list.size() > 0) {
			Iterator<ProductAreaListBean> it = list.iterator();
			// 遍历钢厂的区域
			while (it.hasNext()) {
				ProductAreaListBean bean = it.next();
				List<JiCaiDetailListBean> jc_list = bean.getJiCaiDetailList();
				if (bean.getJiCaiDetailList() != null && bean.getJiCaiDetailList().size() > 0) {
					// 遍历具体的产品
					Iterator<JiCaiDetailListBean> it_pro = jc_list.iterator();
					while (it_pro.hasNext()) {
						JiCaiDetailListBean jc_bean = it_pro.next();
						if (isPackageSale) {
							Log.d("isPackageSale", isPackageSale + "");
							jc_bean.setChecked(true);
							jc_bean.setSellTonEdit(jc_bean.getSurplusTos() + "");
						} else {
							if (!jc_bean.isChecked()) {
								it_pro.remove();
							}
						}
					}
				}
				if (bean.getJiCaiDetailList().size() == 0) {
					it.remove();
				}
			}
		}
		return list;
	}

	@Override
	public void onSelected(String price, String weight, int count, SparseArray<JiCaiDetailListBean> mChecks, ArrayList<ProductAreaListBean> mDatas) {
		totalPrice = price;
		this.weight = weight;
		totallist = mDatas;
		this.count = mChecks.size();
		list_select = getProductAreaList(totallist);
		if (isFromShopCart) {
			handleAllCost();
		} else {
			resetBottomView();
		}
	}

	@Override
	protected void onDestroy() {
		// Stopping the banner and cancelling the timer stops their callbacks from reaching views
		// after the activity is gone. Glide's memory cache is then cleared.
		mConvenientBanner.stopTurning();

		if (mTimer != null) {
			mTimer.cancel();
		}
		mDialogManager.closeDialog(mDialog);
		Glide.get(this).clearMemory();
		super.onDestroy();
	}

	public void showDialog(Dialog dialog) {
		// Showing a dialog only when it is hidden, and dismissing it only when it is showing, lets
		// callers call these helpers repeatedly.
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public void closeDialog(Dialog dialog) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
