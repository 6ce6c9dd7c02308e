/*
 * Shows the signed-in member's own purchase entries in a pull-to-refresh, load-more list, and
 * opens bottom popups with voice, image or detail content for an entry. initData and onResume call
 * getSteelOrder, which reads MemberId from SPUtils and asks RequestData for the page at pageIndex.
 * The reply arrives in onSuccess: it either shows the empty layout or passes the bean to
 * parseData, which replaces or extends SteelOrderList and updates the adapter. onRefresh resets
 * pageIndex to 1 and onLoadMore advances it, both reusing getSteelOrder. Each popup dims the
 * window through backgroundAlpha(0.7f), and poponDismissListener restores it on close; delete and
 * revoke replies trigger onRefresh.
 */
package com.valsano.qgb.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valsano.qgb.R;
import com.valsano.qgb.activity.ImageDetails;
import com.valsano.qgb.adapter.MyOrderListAdapter1;
import com.valsano.qgb.bean.QuotedPriceBean;
import com.valsano.qgb.bean.QuotedPriceBean.msgListItem;
import com.valsano.qgb.bean.ReturnMsg1;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData.Action;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.myview.DragListView;
import com.valsano.qgb.utils.MediaManager;
import com.valsano.qgb.utils.NetTool;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the DragListView refresh/load-more listener and the RequestListener, so every
 * network reply for list, delete and revoke comes back through onSuccess or onError here.
 */
public class MySendListFragment extends BaseFragment implements
		DragListView.OnRefreshLoadingMoreListener, RequestListener {

	private PopupWindow popupwindow;

	private DragListView mListView;
	/**
	 * Null until the first non-empty list reply, and passed to the adapter by reference, so
	 * appends in parseData are seen by the adapter without copying.
	 */
	private List<QuotedPriceBean.msgListItem> SteelOrderList;
	private LinearLayout mFragmentNull;
	private TextView kuaiben;
	private PopupWindow item_popupwindow;

	private TextView mSteelName;
	private TextView mSteelTon;
	private TextView mBuyName;
	private TextView mBuyer_stock;
	private ImageView imageView1;
	private ImageView imageView2;
	private ImageView imageView3;
	private TextView mSteelAdress;
	private TextView unit;

	private Dialog dialog;
	private Handler mHandler;

	private FrameLayout mFragList;

	/**
	 * One-based page number. parseData treats pageIndex == 1 as "replace the list" and any other
	 * value as "append", so every reset to 1 discards pages loaded earlier.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;

	RequestQueue mQueue = null;

	private ReturnMsg1 msg1;

	private QuotedPriceBean msg;
	private int memberId;
	private QuotedPriceBean.msgListItem steelItem;
	private MyOrderListAdapter1 myOrderListAdapter;

	private PopupWindow xiangxipopupwindow;

	private PopupWindow tupianpopupwindow;

	private PopupWindow yuyinpopupwindow;
	private String CgAttachPath;

	private ArrayList<String> arrayList = new ArrayList();
	private ArrayList<String> list_bigpic;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * Dispatches on the tapped entry's getAddType: 12 opens the voice popup, 13 the image popup
	 * and 14 the detail popup; 11 and every other value show the same toast. Each builder must run
	 * before showAtLocation, because it assigns the popup field that the next line shows.
	 */
	private MyOrderListAdapter1.MyClickListener1 mListener = new MyOrderListAdapter1.MyClickListener1() {

		@Override
		public void myOnClick(int position, View v) {
			if (11 == SteelOrderList.get(position).getAddType()) {
				Toast.makeText(getActivity(), "来自一键找货", Toast.LENGTH_SHORT)
						.show();
			} else if (12 == SteelOrderList.get(position).getAddType()) {
				YuYinItemPopupWindowView(SteelOrderList.get(position));
				yuyinpopupwindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			} else if (13 == SteelOrderList.get(position).getAddType()) {
				TuPianItemPopupWindowView(SteelOrderList.get(position));
				tupianpopupwindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			} else if (14 == SteelOrderList.get(position).getAddType()) {
				XiangXiItemPopupWindowView(SteelOrderList.get(position));
				xiangxipopupwindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			} else {
				Toast.makeText(getActivity(), "来自一键找货", Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	private View viewanim;

	/**
	 * Creates the loading dialog that initData shows, so this must run before initData.
	 */
	@Override
	public View initView() {
		View view = View.inflate(getActivity(), R.layout.fragment_steel_wsh,
				null);

		mFragmentNull = (LinearLayout) view
				.findViewById(R.id.fragment_null_order);
		mListView = (DragListView) view.findViewById(R.id.listView);
		mFragList = (FrameLayout) view.findViewById(R.id.list_layout);

		dialog = createLoadingDialog(getActivity(), "加载中...");
		mHandler = new Handler();
		return view;
	}

	/**
	 * Reloads page one each time the fragment resumes, so pages added by load-more are dropped
	 * after returning from another screen.
	 */
	@Override
	public void onResume() {
		super.onResume();
		pageIndex = 1;
		getSteelOrder();
		mListView.setOnRefreshListener(this);
	}

	/**
	 * Sends a delete for the entry at position with empty date, cause and remark strings; the
	 * reply is handled in the DELETEDATA branch of onSuccess.
	 */
	private void deleteData(final int position) {
		// Falls back to 0 when no MemberId has been stored.
		int memberId = (int) SPUtils.get(getActivity(), "MemberId", 0);
		int cgId = SteelOrderList.get(position).getCaigouId();
		int cgDetailId = SteelOrderList.get(position).getCaigouDetailId();
		Log.e("qqq", "cgid" + cgId + "==cgDetailId" + cgDetailId + "===");
		int DeleteMemId = memberId;
		String DeleteDate = "";
		String DeleteCause = "";
		String DeleteRemark = "";
		RequestData.getInstance().DeleteData(getActivity(), cgId, cgDetailId,
				DeleteMemId, DeleteDate, DeleteCause, DeleteRemark, this);
	}

	@Override
	public void initData() {
		dialog.show();
		getSteelOrder();
		mListView.setOnRefreshListener(this);
	}

	/**
	 * Only sends a request when a non-zero member id is stored; with id 0 nothing is sent and
	 * neither onSuccess nor onError runs.
	 */
	private void getSteelOrder() {
		memberId = (int) SPUtils.get(getActivity(), "MemberId", 0);
		if (memberId != 0) {

			int CgType = 0;
			int caiGouId = 0;// 采购ID 传0
			String zLName = "";
			int createMemberId = memberId; // 我的创建人ID
			int offererMemId = 0; // 议价人ID(传0)
			String pMName = "";// 品名
			String cZName = "";// 材质名
			int status = 0;// 状态
			// This string is only written to the log; the request itself is built by RequestData
			// from the same values passed below.
			String url = "http://api.example/ProductSource/GetCaigouListWithMe?CgType="
					+ CgType
					+ "&ZLName="
					+ zLName
					+ "&PMName="
					+ pMName
					+ "&CZName="
					+ cZName
					+ "&CreateMemId="
					+ createMemberId
					+ "&OffererMemId="
					+ offererMemId
					+ "&PageIndex="
					+ pageIndex
					+ "&PageSize="
					+ pageSize
					+ "&CaigouId="
					+ caiGouId + "&Status=" + status;
			Log.e("fu", url);
			RequestData
					.getInstance()
					.GetCaigouListWithMe(getActivity(), CgType, zLName, pMName,
							cZName, createMemberId, offererMemId, pageIndex,
							pageSize, caiGouId, status, 0, this);
		}
	}

	/**
	 * Page 1 replaces SteelOrderList with the reply's list, later pages append to it. Example with
	 * TotalCount 23 and pageSize 10: after pages 1 and 2 the size is 20, so
	 * onLoadMoreComplete(false) keeps load-more active; page 3 adds 3 items, the size equals 23
	 * and onLoadMoreComplete(true) is called.
	 */
	private void parseData(QuotedPriceBean response) {
		List<msgListItem> mSteelOrderList = response.getMsgList();

		mListView.onRefreshComplete();
		if (pageIndex == 1) {
			SteelOrderList = mSteelOrderList;
		} else {
			SteelOrderList.addAll(mSteelOrderList);
		}

		// Exact equality, so load-more stays enabled whenever the accumulated count differs from
		// TotalCount.
		if (SteelOrderList.size() == response.getTotalCount()) {
			mListView.onLoadMoreComplete(true);
		} else {
			mListView.onLoadMoreComplete(false);
		}

		// The adapter is created once; later its mSteelOrderList field is reassigned because a
		// page-1 reply replaces the list object rather than refilling it.
		if (myOrderListAdapter == null) {
			myOrderListAdapter = new MyOrderListAdapter1(getActivity(),
					SteelOrderList, mListener);
			mListView.setAdapter(myOrderListAdapter);
		} else {
			myOrderListAdapter.mSteelOrderList = SteelOrderList;
			myOrderListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds, but does not show, a popup holding the entry's remark; the caller must call
	 * showAtLocation on item_popupwindow.
	 */
	public void initmItemPopupWindowView(msgListItem OrderItem) {
		View customView = getActivity().getLayoutInflater().inflate(
				R.layout.popwindow_kuaijiewenben, null, false);
		// 创建PopupWindow实例
		item_popupwindow = new PopupWindow(customView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		// Dims the window as soon as the popup is built; poponDismissListener restores full
		// opacity when it closes.
		backgroundAlpha(0.7f);
		ImageView cancel = (ImageView) customView.findViewById(R.id.btncancel);
		kuaiben = (TextView) customView.findViewById(R.id.kuaiben);
		kuaiben.setText(OrderItem.getRemark());
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				item_popupwindow.dismiss();
			}
		});
		// popupWindow出现动画效果
		item_popupwindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		item_popupwindow.setBackgroundDrawable(new BitmapDrawable());
		item_popupwindow.setOnDismissListener(new poponDismissListener());
	}

	/**
	 * Fills the detail popup from the entry: name and material joined by "-", GGId and Ton
	 * separated by two spaces, then unit, delivery area and product area.
	 */
	public void XiangXiItemPopupWindowView(msgListItem OrderItem) {
		View customView = getActivity().getLayoutInflater().inflate(
				R.layout.popwindow_xiangxi, null, false);
		// 创建PopupWindow实例
		xiangxipopupwindow = new PopupWindow(customView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		backgroundAlpha(0.7f);
		ImageView cancel = (ImageView) customView.findViewById(R.id.btncancel);
		mSteelName = (TextView) customView.findViewById(R.id.buyer_order_name);
		mSteelTon = (TextView) customView.findViewById(R.id.buyer_xuqiu);
		mBuyer_stock = (TextView) customView.findViewById(R.id.buyer_stock);
		mSteelAdress = (TextView) customView.findViewById(R.id.steel_product);
		unit = (TextView) customView.findViewById(R.id.unit);

		mSteelName.setText(OrderItem.getPMName() + "-"
				+ OrderItem.getCZName());
		mSteelTon.setText(OrderItem.getGGId() + "  " + OrderItem.getTon());
		unit.setText(OrderItem.getUnit());
		mBuyer_stock.setText(OrderItem.getDeliveryArea());
		mSteelAdress.setText(OrderItem.getProductArea());

		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				xiangxipopupwindow.dismiss();
			}
		});
		// popupWindow出现动画效果
		xiangxipopupwindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		xiangxipopupwindow.setBackgroundDrawable(new BitmapDrawable());
		xiangxipopupwindow.setOnDismissListener(new poponDismissListener());
	}

	/**
	 * Splits the entry's CgAttachPath on commas and shows up to three images. list_bigpic holds
	 * the same paths in order, and tapping an image opens ImageDetails with that list under
	 * "bigpic" and the tapped index as "position". Example: "a,b" puts a in imageView1 and b in
	 * imageView2, and tapping the second image sends position 1.
	 */
	public void TuPianItemPopupWindowView(msgListItem OrderItem) {
		View customView = getActivity().getLayoutInflater().inflate(
				R.layout.popwindow_tupian, null, false);
		// 创建PopupWindow实例
		tupianpopupwindow = new PopupWindow(customView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		backgroundAlpha(0.7f);
		ImageView cancel = (ImageView) customView.findViewById(R.id.btncancel);
		imageView1 = (ImageView) customView.findViewById(R.id.tupian1);
		imageView2 = (ImageView) customView.findViewById(R.id.tupian2);
		imageView3 = (ImageView) customView.findViewById(R.id.tupian3);
		// CgAttachPath is a field shared with the voice popup, so each popup overwrites the value
		// the other one set.
		CgAttachPath = OrderItem.getCgAttachPath();
		String sp[] = CgAttachPath.split(",");
		if (sp.length == 1) {
			imageLoader.getInstance().displayImage(sp[0], imageView1);
			// list_bigpic is rebuilt on every call, so the click listeners always read the paths
			// of the entry shown last.
			list_bigpic = new ArrayList<String>();
			list_bigpic.add(sp[0]);
			imageView1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							ImageDetails.class);
					intent.putExtra("position", 0);
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("bigpic", list_bigpic);
					intent.putExtras(bundle);
					getActivity().startActivity(intent);

				}
			});

		} else if (sp.length == 2) {
			imageLoader.getInstance().displayImage(sp[0], imageView1);
			imageLoader.getInstance().displayImage(sp[1], imageView2);
			list_bigpic = new ArrayList<String>();
			list_bigpic.add(sp[0]);
			list_bigpic.add(sp[1]);
			imageView1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							ImageDetails.class);
					intent.putExtra("position", 0);
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("bigpic", list_bigpic);
					intent.putExtras(bundle);
					getActivity().startActivity(intent);
				}
			});
			imageView2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							ImageDetails.class);
					intent.putExtra("position", 1);
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("bigpic", list_bigpic);
					intent.putExtras(bundle);
					getActivity().startActivity(intent);
				}
			});
		} else if (sp.length == 3) {
			list_bigpic = new ArrayList<String>();
			list_bigpic.add(sp[0]);
			list_bigpic.add(sp[1]);
			list_bigpic.add(sp[2]);
			imageLoader.getInstance().displayImage(sp[0], imageView1);
			imageLoader.getInstance().displayImage(sp[1], imageView2);
			imageLoader.getInstance().displayImage(sp[2], imageView3);
			imageView1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							ImageDetails.class);
					intent.putExtra("position", 0);
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("bigpic", list_bigpic);
					intent.putExtras(bundle);
					getActivity().startActivity(intent);
				}
			});
			imageView2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							ImageDetails.class);
					intent.putExtra("position", 1);
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("bigpic", list_bigpic);
					intent.putExtras(bundle);
					getActivity().startActivity(intent);
				}
			});
			imageView3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							ImageDetails.class);
					intent.putExtra("position", 2);
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("bigpic", list_bigpic);
					intent.putExtras(bundle);
					getActivity().startActivity(intent);
				}
			});
		} else {
			list_bigpic = new ArrayList<String>();
			list_bigpic.add(sp[0]);
			list_bigpic.add(sp[1]);
			list_bigpic.add(sp[2]);
			imageLoader.getInstance().displayImage(sp[0], imageView1);
			imageLoader.getInstance().displayImage(sp[1], imageView2);
			imageLoader.getInstance().displayImage(sp[2], imageView3);
			imageView1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							ImageDetails.class);
					intent.putExtra("position", 0);
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("bigpic", list_bigpic);
					intent.putExtras(bundle);
					getActivity().startActivity(intent);
				}
			});
			imageView2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							ImageDetails.class);
					intent.putExtra("position", 1);
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("bigpic", list_bigpic);
					intent.putExtras(bundle);
					getActivity().startActivity(intent);
				}
			});
			imageView3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							ImageDetails.class);
					intent.putExtra("position", 2);
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("bigpic", list_bigpic);
					intent.putExtras(bundle);
					getActivity().startActivity(intent);
				}
			});
		}

		// The cancel button only dismisses; the dismiss listener set below undoes the dimming.
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tupianpopupwindow.dismiss();
			}
		});
		// popupWindow出现动画效果
		tupianpopupwindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		tupianpopupwindow.setBackgroundDrawable(new BitmapDrawable());
		tupianpopupwindow.setOnDismissListener(new poponDismissListener());
	}

	/**
	 * Builds the voice popup. Tapping the speaker plays CgAttachPath through MediaManager, but
	 * only when NetTool reports a network; otherwise a toast is shown instead.
	 */
	public void YuYinItemPopupWindowView(msgListItem OrderItem) {
		View customView = getActivity().getLayoutInflater().inflate(
				R.layout.popwindow_yuyin_user, null, false);
		// 创建PopupWindow实例
		yuyinpopupwindow = new PopupWindow(customView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		backgroundAlpha(0.7f);
		ImageView cancel = (ImageView) customView.findViewById(R.id.btncancel);
		final ImageView yuyin = (ImageView) customView.findViewById(R.id.yuyin);
		viewanim = customView.findViewById(R.id.id_recorder_anim);
		CgAttachPath = OrderItem.getCgAttachPath();
		yuyin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetTool.checkNet(getActivity())) {
					// The cast on the next line requires R.drawable.play to be an animation
					// drawable, since getBackground returns whatever resource was set here.
					viewanim.setBackgroundResource(R.drawable.play);
					AnimationDrawable drawable = (AnimationDrawable) viewanim
							.getBackground();
					drawable.start();
					yuyin.setBackgroundResource(R.drawable.sound_down);
					// The completion callback swaps both views back to their idle drawables, so
					// the playing state lasts exactly as long as the sound.
					MediaManager.playSound(CgAttachPath,
							new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mp) {
									viewanim.setBackgroundResource(R.drawable.adj);
									yuyin.setBackgroundResource(R.drawable.sound_l);
								}
							});
				} else {
					Toast.makeText(getActivity(), "请检查网络！", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				yuyinpopupwindow.dismiss();
			}
		});
		// popupWindow出现动画效果
		yuyinpopupwindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		yuyinpopupwindow.setBackgroundDrawable(new BitmapDrawable());
		yuyinpopupwindow.setOnDismissListener(new poponDismissListener());
	}

	/**
	 * Resets to page one and shows the refreshing header before reloading; the
	 * notifyDataSetChanged here redraws the current list until the reply arrives and parseData
	 * replaces it.
	 */
	@Override
	public void onRefresh() {
		pageIndex = 1;
		mListView.onRefreshing();
		getSteelOrder();
		if (myOrderListAdapter != null) {
			myOrderListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Advances the page only when items are already loaded; with a null or empty list it requests
	 * page 1 again, so parseData replaces instead of appending.
	 */
	@Override
	public void onLoadMore() {
		if (SteelOrderList != null && SteelOrderList.size() > 0) {
			pageIndex++;
		} else {
			pageIndex = 1;
		}
		getSteelOrder();
	}

	/**
	 * Sets the activity window's alpha; 0.7 dims the screen behind a popup and 1 restores it.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		getActivity().getWindow().setAttributes(lp);
	}

	/**
	 * Builds a full-screen confirmation popup and keeps the entry in steelItem so the confirm
	 * button revokes that entry. No dismiss listener is attached, so the cancel button and
	 * onSuccess restore the alpha themselves.
	 */
	public void initmImagesPopupWindowView(msgListItem steelItemp) {
		this.steelItem = steelItemp;
		View customView = getActivity().getLayoutInflater().inflate(
				R.layout.popwindow_cancel_buyer, null, false);
		// 创建PopupWindow实例
		popupwindow = new PopupWindow(customView, LayoutParams.MATCH_PARENT,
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
				popupwindow.dismiss();
				backgroundAlpha(1);
			}
		});
		// 设置PopupWindow外部区域是否可触摸
		popupwindow.setOutsideTouchable(true);
		popupwindow.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * Uses the memberId field written by the last getSteelOrder call; the reply is handled in the
	 * REVOCATION branch of onSuccess.
	 */
	private void revocationDate(msgListItem steelItem) {
		int cgId = steelItem.getCaigouId();
		int cgDetailId = steelItem.getCaigouDetailId();
		int cheXiaoMemId = memberId;
		String cheXiaoDate = "";
		String cheXiaoCause = "";
		String cheXiaoRemark = "";
		RequestData.getInstance().RevocationData(getActivity(), cgId,
				cgDetailId, cheXiaoMemId, cheXiaoDate, cheXiaoCause,
				cheXiaoRemark, this);
	}

	/**
	 * Branches on which request finished; each branch casts obj to the bean type its request
	 * returns.
	 */
	@Override
	public void onSuccess(Action method, Object obj) {
		switch (method) {
		case LISTWITHME:

			Log.d("111", "" + obj);
			if (obj != null) {

				msg = (QuotedPriceBean) obj;

				// With a TotalCount of zero or less, the empty layout is shown and parseData is
				// skipped, so SteelOrderList keeps whatever it held before.
				if (msg.getTotalCount() <= 0) {
					mFragList.setVisibility(View.GONE);
					mFragmentNull.setVisibility(View.VISIBLE);
				} else {
					mFragList.setVisibility(View.VISIBLE);
					mFragmentNull.setVisibility(View.GONE);
					parseData(msg);
				}
				// The loading dialog is dismissed only when the reply object is non-null.
				dialog.dismiss();
			}
			break;
		case DELETEDATA:
			if (obj != null) {
				this.msg1 = (ReturnMsg1) obj;
				if (msg1.getMsg()) {
					ToastUtils.showShort(getActivity(), "删除成功");
					// Reloading page one is what removes the deleted entry from the list.
					onRefresh();
				} else {
					ToastUtils.showShort(getActivity(), "删除失败");

				}
			}
			break;
		case REVOCATION:
			if (obj != null) {
				this.msg1 = (ReturnMsg1) obj;
				if (msg1.getMsg()) {
					ToastUtils.showShort(getActivity(), "撤销成功");
					onRefresh();
				} else {
					ToastUtils.showShort(getActivity(), "撤销失败");
				}
			}
			// Closes the confirmation popup whether or not the revoke succeeded or returned a
			// value; this requires initmImagesPopupWindowView to have run first.
			popupwindow.dismiss();
			backgroundAlpha(1);
			break;
		}
	}

	/**
	 * Runs for a failure of any request, including delete and revoke, and in every case hides the
	 * list and shows the empty layout.
	 */
	@Override
	public void onError(Action method, Object statusCode) {
		dialog.dismiss();
		ToastUtils.showShort(getActivity(), "网络异常，请检查网络");
		mListView.onRefreshComplete();
		mFragList.setVisibility(View.GONE);
		mFragmentNull.setVisibility(View.VISIBLE);
	}

	/**
	 * Starts the system uninstall screen for the given package; any exception from startActivity
	 * is swallowed.
	 */
	private void delete(ApplicationInfo item) {
		try {
			Intent intent = new Intent(Intent.ACTION_DELETE);
			intent.setData(Uri.fromParts("package", item.packageName, null));
			startActivity(intent);
		} catch (Exception e) {

		}
	}

	private void open(ApplicationInfo item) {
		Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
		resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		resolveIntent.setPackage(item.packageName);
	}

	/**
	 * Restores full window opacity whenever a popup that registers it closes, whether by its
	 * cancel button, a back press or an outside touch.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1);
		}
	}

	/**
	 * Converts density-independent pixels to pixels with the current display metrics, truncating
	 * toward zero; on a display with density 2.0, dp2px(10) returns 20.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

}
