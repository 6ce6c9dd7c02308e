/*
 * Builds and submits one purchase order: a list of item rows loaded from the server, plus three
 * choice rows for purchase kind, validity time and phone visibility. Each choice is stored as an
 * index (cg_pos, time_pos, visible_pos) into the arrays built in init, and setSelectData shows the
 * chosen text. getCgDetail reads the order id saved under "EditCgId" and sends a request, and the
 * answer comes back to onSuccess or onError keyed by RequestData.Action. setData switches the
 * hint, the animated placeholder and the submit button by item count. A successful submit clears
 * the cached ids and opens a dialog that leads to NoticeContactsActivity.
 */
package com.valsano.qgb.module.noused;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.valsano.qgb.R;
import com.valsano.qgb.activity.NoticeContactsActivity;
import com.valsano.qgb.bean.GetXiangXiBean;
import com.valsano.qgb.bean.ReturnMsg3;
import com.valsano.qgb.fragment.BaseFragment;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.module.find.DetailFindPopupWindow;
import com.valsano.qgb.module.find.FindPageActivity;
import com.valsano.qgb.module.find.ListPopupWindow;
import com.valsano.qgb.module.find.adapter.DetailFindAdapter;
import com.valsano.qgb.module.find.adapter.DetailFindListAdapter;
import com.valsano.qgb.myview.DragListView;
import com.valsano.qgb.myview.NotifitonDialog;
import com.valsano.qgb.myview.gifloader.core.GifDecoder;
import com.valsano.qgb.utils.ButtonUtil;
import com.valsano.qgb.utils.DialogManager;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布详细页面
 *
 */
public class DetailFindFragment extends BaseFragment implements View.OnClickListener, RequestListener, AbsListView.OnScrollListener {

	private final String TAG = DetailFindFragment.class.getSimpleName();

	/**
	 * Holds the page from the latest GETXIANGXI answer and is replaced on each answer; onLoadMore
	 * reads its size to choose the next page index.
	 */
	private List<GetXiangXiBean.msgListItem> mSteelOrderList;
	//页面的根布局。
	private ViewGroup view;
	/**
	 * Starts at 0, and onRefresh reuses whatever value load-more left here.
	 */
	private int pageIndex = 0;
	/**
	 * The largest int as page size, so one request asks for every item in a single page.
	 */
	private int pageSize = Integer.MAX_VALUE;
	/**
	 * Passed unchanged to GetXiangXiWithStatus on every load.
	 */
	private int status = -1;

	private RelativeLayout rl_empty_view;
	private DragListView lv_detail_find;
	private DetailFindListAdapter adapter;

	/**
	 * Reloaded from SPUtils "EditCgId" (default 0) on each getCgDetail and sent with the submit
	 * request.
	 */
	private int CgId;//采购单号
	private PopupWindow qqpopupwindow;
	private RadioButton radioGroup11, radioGroup12, radioGroup13;
	private RadioGroup radioGroup1;
	/**
	 * Set to 1, 2 or 3 by the radio group in qqPopupWindowView; 3 is the default when the popup
	 * opens.
	 */
	private int channelTypeId;//联系方式的类型
	private SparseArray<String> list;
	private Context mContext;
	private Button bt_submit;

	private EditText et_show_address;
	private EditText et_show_time;
	private LinearLayout ll_show_cg_type;

	private LinearLayout ll_validity, ll_validity_edit;
	private LinearLayout ll_phone_visiable;

	private Spinner spinner_cg_type;
	private Spinner spinner_phone_visiable;
	private Spinner spinner_show_time;

	private String[] purchaseList;
	/**
	 * First index is cg_pos and second is time_pos; it has two rows against three purchase kinds,
	 * so cg_pos 2 has no row of times.
	 */
	private String[][] timeList;
	private String[] visiableList;

	/**
	 * All start at 0, so the first entry of each list is selected until the user picks another.
	 */
	private int time_pos, visible_pos, cg_pos;

	private TextView tv_show_cg_type;
	private TextView tv_show_phone_visibable;
	private TextView tv_show_time;

	private ListPopupWindow pop_detail_find_small;
	private View view_base_line_for_pop;
	private TextView tv_empty_view;
	private TextView tv_add_more;
	private LinearLayout ll_add_more;
	private DetailFindPopupWindow pop_detail_find;
	/**
	 * Not assigned anywhere in this class, so it keeps the default 0 when initView compares it.
	 */
	private int count;
	private TextView tv_hint;
	/**
	 * The count most recently passed to setData.
	 */
	private int item_count;
	private Dialog dialog;
	private DialogManager dialogManager;
	/**
	 * An empty item handed to the edit popup when the add-more row is tapped.
	 */
	private GetXiangXiBean.msgListItem msgListItem;
	private ImageView iv_gif;
	private ImageView iv_add_more;

	@Override
	public View initView() {
		// Must run first: the loading dialog and the choice arrays it builds are read by
		// setSelectData at the end of this method and by later responses.
		init();
		msgListItem = new GetXiangXiBean.msgListItem();
		mContext = getActivity();
		view = (ViewGroup) View.inflate(getActivity(), R.layout.fragment_detail_find_good, null);


		view_base_line_for_pop = view.findViewById(R.id.view_base_line_for_pop);

		lv_detail_find = (DragListView) view.findViewById(R.id.lv_detail_find);
		rl_empty_view = (RelativeLayout) view.findViewById(R.id.rl_empty_view);
		//采购内容
		tv_show_cg_type = (TextView) view.findViewById(R.id.tv_show_cg_type);
		//有效时间
		tv_show_time = (TextView) view.findViewById(R.id.tv_show_time);
		tv_empty_view = (TextView) view.findViewById(R.id.tv_empty_view);
		//电话可见
		tv_show_phone_visibable = (TextView) view.findViewById(R.id.tv_show_number_visibable);
		ll_validity = (LinearLayout) view.findViewById(R.id.ll_validity);
		ll_phone_visiable = (LinearLayout) view.findViewById(R.id.ll_phone_visiable);
		ll_show_cg_type = (LinearLayout) view.findViewById(R.id.ll_show_cg_type);
		ll_validity_edit = (LinearLayout) view.findViewById(R.id.ll_validity_edit);
		ll_add_more = (LinearLayout) view.findViewById(R.id.ll_add_more);
		et_show_address = (EditText) view.findViewById(R.id.et_show_address);
		et_show_time = (EditText) view.findViewById(R.id.et_show_time);
		lv_detail_find = (DragListView) view.findViewById(R.id.lv_detail_find);
		iv_gif = (ImageView) view.findViewById(R.id.iv_gif);
		iv_add_more = (ImageView) view.findViewById(R.id.iv_add_more);

		// Registered with the host activity, so this fragment must sit inside FindPageActivity or
		// the cast below throws ClassCastException. On each ACTION_DOWN it hides the keyboard when
		// isHideInput says the touch fell outside the focused EditText.
		FindPageActivity.MyTouchListener myTouchListener = new FindPageActivity.MyTouchListener() {
			@Override
			public void onTouchEvent(MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				View v = view.findFocus();

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (isHideInput(v, event))
						imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}

		};

		((FindPageActivity) getActivity()).registerMyTouchListener(myTouchListener);
		/**无数据时显示空布局 */
		lv_detail_find.setEmptyView(rl_empty_view);

		tv_hint = (TextView) view.findViewById(R.id.tv_hint);

		bt_submit = (Button) view.findViewById(R.id.bt_submit);

		ll_add_more.setOnClickListener(this);
		ll_phone_visiable.setOnClickListener(this);

		bt_submit.setOnClickListener(this);
		ll_validity.setOnClickListener(this);
		ll_show_cg_type.setOnClickListener(this);

		//第一次的适配器是空的。
		adapter = new DetailFindListAdapter(mContext, new ArrayList<GetXiangXiBean.msgListItem>());
		//设置适配器
		lv_detail_find.setAdapter(adapter);

		// The adapter reports the remaining row count after a delete, and setData redraws the hint
		// and button from it; a change opens the edit popup for that row.
		adapter.setOnItemDeleteAndChangeListener(new DetailFindListAdapter.OnItemDeleteAndChangeListener() {
			@Override
			public void onDelete(int position, View convertView, ViewGroup viewGroup, int count) {
				setData(count);
			}

			@Override
			public void onChange(int position, List<GetXiangXiBean.msgListItem> list, GetXiangXiBean.msgListItem data) {
				 showPop(view_base_line_for_pop,data);
			}
		});

		lv_detail_find.setOnScrollListener(this);
		//下拉刷新的监听。
		lv_detail_find.setOnRefreshListener(new DragListView.OnRefreshLoadingMoreListener() {
			@Override
			public void onRefresh() {
				// Reloads with the current pageIndex; it does not reset it to 0.
				getCgDetail();
			}

			@Override
			public void onLoadMore() {
				// Moves to the next page only if the previous answer had rows, otherwise goes to
				// page 1. Example: pageIndex 0 with 5 rows last time gives 1; a null list also
				// gives 1.
				int lastCount = 0;
				if (mSteelOrderList == null) {
					lastCount = 0;
				} else {
					lastCount = mSteelOrderList.size();
				}
				if (lastCount > 0) {
					pageIndex = pageIndex + 1;
				} else {
					pageIndex = 1;
				}
				getCgDetail();
			}
		});

		// The adapter was just created empty and count is 0, so on first build this takes the true
		// branch and marks loading as finished.
		if (adapter.getList().size() == count) {//判断是不是加载完毕了。
			lv_detail_find.onLoadMoreComplete(true);//传入true表示加载完毕了。
		} else {
			lv_detail_find.onLoadMoreComplete(false);//传入false表示没有加载完毕。
		}
		// Ordered so the choice rows show their defaults, the empty state (item_count is still 0)
		// is drawn, and only then is the first load started.
		setSelectData();
		setData(item_count);
		getCgDetail();
		return view;
	}

	/**
	 * With zero items it disables and greys the submit button and plays the raw GIF in place of
	 * the add icon. Otherwise it enables the button and puts the count, as text, into the
	 * deatil_find_hint format string, which is rendered as HTML.
	 */
	private void setData(int count) {
		item_count = count;
		if (item_count == 0) {
			tv_hint.setVisibility(View.GONE);
			bt_submit.setEnabled(false);
			bt_submit.setBackgroundColor(getResources().getColor(R.color.text_gray));
			iv_gif.setVisibility(View.VISIBLE);
			iv_add_more.setVisibility(View.GONE);
			// The stream goes to GifDecoder and is not closed in this method.
			InputStream is = mContext.getResources().openRawResource(R.raw.gif_animation);
			GifDecoder.with(mContext)
					.load(is)
					.into(iv_gif);
		} else {
			iv_add_more.setVisibility(View.VISIBLE);
			iv_gif.setVisibility(View.GONE);
			iv_add_more.setImageResource(R.mipmap.add_more_detail);
			tv_hint.setVisibility(View.VISIBLE);
			bt_submit.setEnabled(true);
			bt_submit.setBackgroundColor(getResources().getColor(R.color.detail_find_submit_enable));
			String hint = String.format(getString(R.string.deatil_find_hint), item_count + "");

			tv_hint.setText(Html.fromHtml(hint));
		}
	}

	private DetailFindAdapter createAdapter(String[] arr) {
		DetailFindAdapter adapter = new DetailFindAdapter(arr, mContext);
		return adapter;
	}

	/**
	 * 初始化加载框、弹框管理以及各个选择列表的数据
	 */
	private void init() {
		// Shown just before a submit request and dismissed in onSuccess or onError.
		dialog = createLoadingDialog(getActivity(), "加载中...");
		dialogManager = new DialogManager(getActivity());
		purchaseList = new String[]{"常规采购", "紧急采购", "大额招标"};
		timeList = new String[][]{{"1天（24小时）", "2天（48小时）", "3天（72小时）"},
				{"1小时", "2小时", "3小时"}};
		visiableList = new String[]{"报价后显示", "始终不显示", "始终显示"};
	}

	/**
	 * 根据选择的位置刷新显示的文字
	 */
	private void setSelectData() {
		// Reads the three indexes, so cg_pos and visible_pos must stay below 3 and time_pos below
		// 3 for the arrays to be indexed safely.
		Log.d("-----", cg_pos + ",," + time_pos + ",," + visible_pos);
		tv_show_cg_type.setText(purchaseList[cg_pos]);
		//有对应的有效时间列表时显示选择框，否则显示输入框
		if (cg_pos < timeList.length) {
			ll_validity.setVisibility(View.VISIBLE);
			ll_validity_edit.setVisibility(View.GONE);
			tv_show_time.setText(timeList[cg_pos][time_pos]);
		} else {
			ll_validity.setVisibility(View.GONE);
			ll_validity_edit.setVisibility(View.VISIBLE);
		}
		tv_show_phone_visibable.setText(visiableList[visible_pos]);
	}

	/**
	 * A new popup is built on every call; its close callback reloads the list with getCgDetail so
	 * edits appear in the rows.
	 */
	private void showPop(View view_base_line_for_pop, GetXiangXiBean.msgListItem data) {
		pop_detail_find = new DetailFindPopupWindow(mContext, data);
		pop_detail_find.show(view_base_line_for_pop);
		pop_detail_find.setOnPopCloseListener(new DetailFindPopupWindow.OnPopCloseListener() {
			@Override
			public void onClose(int cgid) {
				getCgDetail();
			}
		});
	}


	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View view) {
		// The three choice rows open the same list popup with different data, and showPopup uses
		// the anchor's id to decide which index to update.
		switch (view.getId()) {
			case R.id.ll_phone_visiable:
				showPopup(ll_phone_visiable, visiableList);
				break;
			case R.id.ll_add_more:
				if (!ButtonUtil.isFastDoubleClick(R.id.ll_add_more)) {
					showPop(view_base_line_for_pop,msgListItem);
				}
				break;
			case R.id.ll_show_cg_type:
				showPopup(ll_show_cg_type, purchaseList);
				break;
			case R.id.ll_validity:
				// ll_validity is visible only while cg_pos indexes a row of timeList, so this
				// lookup stays in range when the row can be tapped.
				showPopup(ll_validity, timeList[cg_pos]);
				break;
			case R.id.bt_submit:

				// Starts the "detail_find" timing event, which onSuccess ends for the SaveCgMain
				// answer.
				MobclickAgent.onEvent(getActivity(), "detail_find");
				MobclickAgent.onEventBegin(getActivity(), "detail_find");

				int cgType, cgTypeDetail, isVisisableTel = 0;
				String ReceiptAddress = "";//收货地址
				String validTime = "";//有效期
				String startDates = "", endDates = "";
				//发布采购单时的备注。
				String wishDescription = "";
				// A remark is required only for the third purchase kind, and only while the remark
				// box is on screen.
				if (cg_pos == 2) {
					if (et_show_time.getVisibility() == View.VISIBLE) {
						wishDescription = et_show_time.getText().toString();
						if (TextUtils.isEmpty(wishDescription)) {
							ToastUtils.showShort(mContext, "备注不能为空!,请填写");
							return;
						}
					}
				}

				//下面是采购的对应的 类型。
				cgType = getChoosePosByCg_pos();

				cgTypeDetail = getcgTypeDetail();

				isVisisableTel = getIsVisisable();
				ReceiptAddress = et_show_address.getText().toString().trim();

				// Both ids fall back to 0 when nothing is stored under their keys.
				int MemberId = (int) SPUtils.get(getActivity(), "MemberId", 0);
				//员工id
				int EpId = (int) SPUtils.get(getActivity(), "EpId", 0);

				// Checked after the remark, and both checks return before the loading dialog is
				// shown.
				if (TextUtils.isEmpty(ReceiptAddress)) {
					ToastUtils.showShort(mContext, "收货地不能为空,请填写");
					return;
				}
				dialog.show();
				// validTime, startDates and endDates are still the empty strings set above; the
				// answer arrives in onSuccess as SaveCgMain.
				RequestData.getInstance().PostSaveCgMain(getActivity(), MemberId, EpId, CgId, cgType,
						cgTypeDetail, isVisisableTel, validTime, ReceiptAddress, wishDescription, startDates, endDates, this);

				break;
		}

	}


	/***
	 * 根据选择的位置获得真实要传的值。
	 * @return
	 */
	private int getChoosePosByCg_pos() {
		// Any cg_pos outside 0 to 2 keeps the initial 1.
		int result = 1;
		switch (cg_pos) {

			case 0:
				result = 1;
				break;
			case 1:
				result = 4;
				break;
			case 2:
				result = 3;
				break;
			default:
				break;
		}
		return result;
	}

	/***
	 *
	 * 根据选择的值 返回真实要传的值
	 * @return
	 */
	private int getcgTypeDetail() {
		int result = 1;
		// Turns the 0-based position into a 1-based value, so position 2 is sent as 3.
		result = time_pos + 1;
		return result;
	}

	private int getIsVisisable() {
		int result = 1;
		// Same 1-based shift as getcgTypeDetail: position 0 is sent as 1.
		result = visible_pos + 1;
		return result;
	}

	/***
	 * 展示的各种popupwindow
	 * @param view
	 * @param data
	 */
	private void showPopup(final View view, String[] data) {
		//显示 出来普通的pop_detail_find
		pop_detail_find_small = new ListPopupWindow(mContext, data);
		pop_detail_find_small.show(view);
		pop_detail_find_small.setOnPopClickListener(new ListPopupWindow.OnPopClickListener() {
			@Override
			public void onClick(AdapterView<?> parent, View v, int pos, String item, long id) {

				//采购类型 选择的位置，
				switch (view.getId()) {
					case R.id.ll_show_cg_type:
						cg_pos = pos;
						// Changing the purchase kind copies cg_pos into every loaded row through
						// setEmergency and hands the list back to the adapter; time_pos is kept,
						// and every row of timeList has three entries, so it stays in range.
						List<GetXiangXiBean.msgListItem> list = adapter.getList();
						if (list != null) {
							for (int i = 0; i < list.size(); i++) {
								list.get(i).setEmergency(cg_pos);
							}
							adapter.setList(list);
						}
						break;
					//有效时间 选择的位置。
					case R.id.ll_validity:
						time_pos = pos;
						break;
					case R.id.ll_phone_visiable://电话可见
						visible_pos = pos;
						break;
					default:

						break;

				}
				// The popup is dismissed before setSelectData refreshes the labels and swaps the
				// time picker for the remark box when needed.
				pop_detail_find_small.dismiss();
				setSelectData();
			}
		});

	}

	@Override
	public void initData() {
	}
	private void getCgDetail() {

		// Read again on every call, so an order id saved elsewhere under "EditCgId" is used by the
		// next load or refresh.
		CgId = (int) SPUtils.get(getActivity(), "EditCgId", 0);
		Log.d("---   detailFragment", "CgId " + CgId);
		RequestData.getInstance().GetXiangXiWithStatus(getActivity(), CgId, pageIndex, pageSize, status, this);
	}
	@Override
	public void onSuccess(RequestData.Action method, Object obj) {
		switch (method) {
			case GETXIANGXI:
				if (obj != null) {
					// The refresh indicator is stopped only when the answer is non-null.
					lv_detail_find.onRefreshComplete();

					GetXiangXiBean msg = (GetXiangXiBean) obj;
					Log.d("----", "" + count);
					// Called first with the server's total and then again with the size of the
					// returned list, so the list size is what stays on screen. Example: a total of
					// 10 with 3 rows returned ends showing 3.
					setData(msg.getTotalCount());
					mSteelOrderList = msg.getMsgList();
					if (mSteelOrderList != null) {
						// addData adds the new rows to what the adapter already holds.
						adapter.addData(msg.getMsgList());
						item_count = mSteelOrderList.size();
						setData(mSteelOrderList.size());
					} else {

						item_count = 0;
						setData(item_count);
					}
					// The loading dialog is dismissed here only when obj is non-null.
					dialog.dismiss();
				}
				break;
			case SaveCgMain:
				if (obj != null) {
					ReturnMsg3 msg = (ReturnMsg3) obj;
					if (msg.isResult()) {
						MobclickAgent.onEventEnd(getActivity(), "detail_find");

						//对缓存的id 重新赋值，
						SPUtils.put(getActivity(), "EditCgId", 0);
						SPUtils.put(getActivity(), "EditcgDetailId", 0);
						SPUtils.put(getActivity(), "CgType", 0);
						SPUtils.put(getActivity(), "CgTypeDetail", 0);
						SPUtils.put(getActivity(), "StartDate", "");
						SPUtils.put(getActivity(), "EndDate", "");
						adapter.clear();

						setData(0);

						show(CgId,msg.getChannelId());

					} else {
						MobclickAgent.onEventEnd(getActivity(), "detail_find");
						ToastUtils.showShort(getActivity(), msg.getMsg());
					}
					dialog.dismiss();
				}
				break;
			case SaveCgChannelTypeInfo:
				// On success the rows are cleared and CgId goes back to 0; either way the
				// "quick_find" timing event is ended.
				ReturnMsg3 msgs = (ReturnMsg3) obj;
				if (msgs.isResult()) {
					MobclickAgent.onEventEnd(getActivity(), "quick_find");
					adapter.clear();
					CgId = 0;
					setData(0);
				} else {
					MobclickAgent.onEventEnd(getActivity(), "quick_find");
					ToastUtils.showShort(getActivity(), "" + msgs.getMsg());
				}



				break;

		}
	}

	@Override
	public void onError(RequestData.Action method, Object statusCode) {
		// Runs for every failed action; only a failed list load also stops the refresh and
		// load-more indicators, passing false so more loading stays possible.
		dialog.dismiss();
		if (method == RequestData.Action.GETXIANGXI) {
			lv_detail_find.onRefreshComplete();
			lv_detail_find.onLoadMoreComplete(false);
		}
		ToastUtils.showShort(mContext, "网络异常,请检查网络");
	}

	/**
	 * Confirming opens NoticeContactsActivity with channel type 1, the order id and the channel id
	 * from the save answer. Cancelling logs the "quick_find" events, ends "Android_http_visit" and
	 * calls dialogManager.voiceSub before closing.
	 */
	private void show(final int cgId,final int channelId) {
	//展示的操作dialog

		final NotifitonDialog noNetDialog = new NotifitonDialog(mContext);
		noNetDialog.setTexthitString(mContext.getResources().getString(R.string.submit_sucess_hint));
		noNetDialog.setTexttitleString(mContext.getResources().getString(R.string.make_sure_submit_to_who_alert));
		noNetDialog.setListener(new NotifitonDialog.OnClickButtonListener() {
			@Override
			public void submit() {
				Intent intent = new Intent(getActivity(), NoticeContactsActivity.class);
				intent.putExtra("ChannelTypeId", 1);
				intent.putExtra("cgId", cgId);
				intent.putExtra("channelId", channelId);
				getActivity().startActivity(intent);
				noNetDialog.dismiss();
			}

			@Override
			public void cancel() {

				MobclickAgent.onEvent(getActivity(), "quick_find");
				MobclickAgent.onEventBegin(getActivity(), "quick_find");
				MobclickAgent.onEventEnd(getActivity(), "quick_find");
				MobclickAgent.onEventEnd(getActivity(), "Android_http_visit");
				dialogManager.voiceSub();
				noNetDialog.dismiss();
			}
		});
		noNetDialog.show();

	}


	/**
	 * Sets the alpha of the whole activity window: 0.7 dims it behind a popup and 1 restores it.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		getActivity().getWindow().setAttributes(lp);
	}



	/**
	 * 选择方式弹框视图
	 */
	public void qqPopupWindowView(final int cgId) {
		// A full-screen, focusable popup that dims the window to 0.7 and preselects option 13,
		// matching channelTypeId 3. OK with type 1 or 2 closes it and opens NoticeContactsActivity
		// with that type and cgId; with type 3 it only logs analytics and stays open.
		View qqpopupwindowView = getActivity().getLayoutInflater().inflate(R.layout.popwindow_zhaohuotype, null, false);
		qqpopupwindow = new PopupWindow(qqpopupwindowView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		backgroundAlpha(0.7f);
		radioGroup13 = (RadioButton) qqpopupwindowView.findViewById(R.id.radioGroup13);
		radioGroup12 = (RadioButton) qqpopupwindowView.findViewById(R.id.radioGroup12);
		radioGroup11 = (RadioButton) qqpopupwindowView.findViewById(R.id.radioGroup11);
		radioGroup1 = (RadioGroup) qqpopupwindowView.findViewById(R.id.radioGroup1);
		Button mCancel = (Button) qqpopupwindowView.findViewById(R.id.btncancel);
		Button mYes = (Button) qqpopupwindowView.findViewById(R.id.btnok);
		radioGroup13.setChecked(true);
		channelTypeId = 3;
		radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				if (checkedId == radioGroup11.getId()) {
					channelTypeId = 1;
				} else if (checkedId == radioGroup12.getId()) {
					channelTypeId = 2;
				} else {
					channelTypeId = 3;
				}
			}
		});
		mYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (channelTypeId == 1) {
					qqpopupwindow.dismiss();
					backgroundAlpha(1f);
					Intent intent = new Intent(getActivity(), NoticeContactsActivity.class);
					intent.putExtra("ChannelTypeId", 1);
					intent.putExtra("cgId", cgId);
					getActivity().startActivity(intent);
				} else if (channelTypeId == 2) {
					qqpopupwindow.dismiss();
					backgroundAlpha(1f);
					Intent intent = new Intent(getActivity(), NoticeContactsActivity.class);
					intent.putExtra("ChannelTypeId", 2);
					intent.putExtra("cgId", cgId);
					getActivity().startActivity(intent);
				} else {
					MobclickAgent.onEvent(getActivity(), "quick_find");
					MobclickAgent.onEventBegin(getActivity(), "quick_find");
				}
			}
		});
		mCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				qqpopupwindow.dismiss();
				backgroundAlpha(1f);
			}
		});

		qqpopupwindow.setOutsideTouchable(true);

		qqpopupwindow.setBackgroundDrawable(new BitmapDrawable());// 响应返回键必须的语句。
		// Restores full window alpha on any way the popup is dismissed, not only through the two
		// buttons.
		qqpopupwindow.setOnDismissListener(new poponDismissListener());
		// popupWindow消失屏幕变为不透明
		qqpopupwindowView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the popup's root view closes it; returning false leaves the event
				// unconsumed.
				closeqqPopupWindow();
				return false;
			}
		});
		qqpopupwindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}


	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);

		}
	}

	/** 关闭PopupWindow */
	private void closeqqPopupWindow() {
		// The guard makes repeated calls do nothing once the popup is gone, and the field is
		// cleared so the next open builds a fresh popup.
		if (qqpopupwindow != null && qqpopupwindow.isShowing()) {
			qqpopupwindow.dismiss();
			qqpopupwindow = null;
			WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
			params.alpha = 1f;
			getActivity().getWindow().setAttributes(params);
		}
	}

	/**
	 * True while the list is moving; each scroll-state change picks the animation from it.
	 */
	boolean scrollFlag = true;

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {

		// 0, 1 and 2 are AbsListView's idle, touch-scroll and fling states: while moving, the
		// add-more button slides toward the right edge, and at rest it slides back.
		switch (scrollState) {
			case 0:
				scrollFlag = false;
				break;
			case 1:
				scrollFlag = true;

				break;
			case 2:
				scrollFlag = true;

				break;
		}

		if(scrollFlag){
			startAnimal(ll_add_more);
		}else {
			closeAnimal(ll_add_more);
		}

	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	private void startAnimal(View view) {

		// Moves the view by transX to the right; fill-after keeps it there when the 300 ms end.
		int transX = getTransX(view);
		TranslateAnimation transAnim = new TranslateAnimation(0, transX, 0, 0);
		transAnim.setDuration(300);
		transAnim.setFillAfter(true);
		view.setAnimation(transAnim);
		transAnim.start();
	}

	private void closeAnimal(View view) {

		int transX = getTransX(view);
		// The reverse of startAnimal, from transX back to the view's own position.
		TranslateAnimation transAnim = new TranslateAnimation(transX, 0, 0, 0);
		transAnim.setDuration(300);
		transAnim.setFillAfter(true);
		view.setAnimation(transAnim);
		transAnim.start();

	}

	private int getTransX(View view) {
		int w = view.getWidth();
		int screenW = getScreenWidthPix(mContext);
		int[] loaction = new int[2];
		view.getLocationOnScreen(loaction);
		int wirdth = loaction[0];
		// The offset that puts the view's left edge half its width from the screen's right edge.
		// Example: screen 1080, width 200, left at 880 gives 1080 - 100 - 880 = 100, so the view
		// moves 100 px right and half of it stays on screen.
		return screenW - w / 2 - wirdth;
	}

	/**
	 * 获取屏幕宽度像素
	 */
	public static int getScreenWidthPix(Context Acontext) {
		// Reads widthPixels from the default display through the window service of the given
		// context.
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) Acontext
				.getSystemService(Context.WINDOW_SERVICE);
		//窗口的管理
		windowManager.getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		return screenWidth;
	}

	public void hideSoftKeyboard(Activity activity) {
		InputMethodManager manager = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// Hides the keyboard for whatever view currently holds focus in the given activity.
		manager.hideSoftInputFromWindow(activity.getCurrentFocus()
				.getWindowToken(), 0);
	}

	/**
	 * 隐藏键盘
	 * @param v
	 * @param ev
	 * @return
	 */
	boolean isHideInput(View v, MotionEvent ev) {
		// Returns true only when the focused view is an EditText and the touch lies outside its
		// window bounds; the edges count as outside. Example: an EditText at left 100, top 300,
		// 200 by 50, touched at (150, 320) gives false, and at (50, 320) gives true.
		if (v != null && (v instanceof EditText)) {
			int[] l = {0, 0};
			v.getLocationInWindow(l);
			int left = l[0],
					top = l[1],
					bottom = top + v.getHeight(),
					right = left + v.getWidth();
			if (ev.getX() > left && ev.getX() < right
					&& ev.getY() > top && ev.getY() < bottom) {
				// 点击EditText的事件，忽略它。
				return false;
			} else {
				// 使EditText触发一次失去焦点事件
				return true;
			}
		}

		// A null focus or a focused view that is not an EditText never hides the keyboard.
		return false;
	}
}
