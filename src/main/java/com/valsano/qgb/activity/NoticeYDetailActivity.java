/*
 * Shows the detail of one purchase notice, identified by the "cgid" extra, and lets the user call
 * the contact or play a voice attachment. onCreate reads the extras, binds the views and sets the
 * header text from "flag" and "ChannelTypeId", then initData shows the loading dialog and asks
 * RequestData for the detail. Replies come back through onSuccess or onError, keyed by
 * RequestData.Action. A GETXIANGXI reply fills the contact phone and wires the voice button; a
 * GETBAOJIALISTBYBAOJIA reply is paged into SteelOrderList. pageIndex and pageSize are shared
 * between the refresh and load-more callbacks and initData.
 */
package com.valsano.qgb.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.valsano.qgb.R;
import com.valsano.qgb.adapter.DailQuoteAdapter3;
import com.valsano.qgb.bean.GetBaojiaListByCaigouDetailIdBean;
import com.valsano.qgb.bean.GetXiangXiBean;
import com.valsano.qgb.bean.MyFindDetailBean;
import com.valsano.qgb.bean.QuotedPriceBean;
import com.valsano.qgb.bean.ReturnMsg1;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.myview.DragListView;
import com.valsano.qgb.utils.Contant;
import com.valsano.qgb.utils.MediaManager;
import com.valsano.qgb.utils.NetTool;
import com.valsano.qgb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class NoticeYDetailActivity extends BaseActivity implements
		View.OnClickListener, DragListView.OnRefreshLoadingMoreListener, RequestListener,
		RadioGroup.OnCheckedChangeListener {

	private ImageButton mBackBtn;
	private TextView mTitleDesc;
	private DragListView mListView;
	private RadioButton priceBtn;
	private RadioGroup mScreenRadioGroup;
	private ImageView cexiao;
	/**
	 * Accumulated quote rows: page 1 replaces the list and later pages append to it. mListener
	 * also reads this list by row position to get the number to dial.
	 */
	public List<GetBaojiaListByCaigouDetailIdBean.msgListItem> SteelOrderList;
	private DailQuoteAdapter3 myOrderListAdapter;
	private DisplayImageOptions options;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	private Dialog dialog;
	private int memberId;
	private TextView Province, caigouliang;
	private TextView phone;
	private int cgid;
	private MyFindDetailBean.msgListItem mUserOrderItem;
	private QuotedPriceBean.msgListItem steelItem;
	private GetBaojiaListByCaigouDetailIdBean msg;
	private GetXiangXiBean msgq;
	private LinearLayout mFragmentNull;
	private FrameLayout mFragList;
	private TextView fanying;
	private TextView unit;
	private TextView right_image;
	private TextView right_phone;
	private TextView my_caigou;
	/**
	 * When this is "1", the friend's-purchase layout is used, with the phone button visible and
	 * the add-contacts button hidden; any other value, including a missing extra, gives the
	 * own-purchase layout.
	 */
	private String flag;
	private TextView xianshi_tuisong;
	private RelativeLayout wenbenzhaohuo;
	private TextView wenben_z;
	private ImageView yuyin;
	private ImageView imageView1, imageView2, imageView3;
	private ArrayList<String> list_bigpic;
	/**
	 * Attachment path from the detail reply; the voice button streams it through MediaManager.
	 */
	private String CgAttachPath;
	private LinearLayout call_phone;
	private ListView ZlListView;
	int  OrderId;
	private ReturnMsg1 msg1;
	private int CaigouDetailId;
	/**
	 * Read only when flag is not "1": a value of 1 picks the message that mentions publishing, and
	 * anything else, including the default 0, picks the plain message.
	 */
	private int ChannelTypeId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_ydetail);
		// Created before initData runs, because initData shows it at once.
		dialog = createLoadingDialog(this, "加载中...");
		// Defaults to 0 when the extra is absent.
		cgid = getIntent().getIntExtra("cgid", 0);
		flag = getIntent().getStringExtra("flag");
		ChannelTypeId = getIntent().getIntExtra("ChannelTypeId", 0);
		// Views must be bound before the request starts, because replies write into phone and
		// yuyin.
		findViewById();
		initView();
		initData(cgid);
	}

	/**
	 * One-based page number: onRefresh resets it to 1 and onLoadMore advances it.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	private int OrderByDistance = 0;
	private int OrderByPrice = 0;

	// 加载数据
	private void initData(int cgidq) {
		dialog.show();
		// Logs the equivalent request URL; for cgid 5 on the first page it ends in
		// "?CgId=5&PageIndex=1&PageSize=20".
		Log.e("tongzhixiangqing",
				Contant.GETXIANGXI + "?CgId=" + cgidq + "&PageIndex="
						+ pageIndex + "&PageSize=" + pageSize);
		RequestData.getInstance().GetXiangXi(this, cgidq, pageIndex, pageSize,
				this);
	}

	private void initView() {
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void findViewById() {
		mBackBtn = (ImageButton) findViewById(R.id.go_back);
		mTitleDesc = (TextView) findViewById(R.id.desc_text);
		imageView1 = (ImageView) findViewById(R.id.tupian1);
		imageView2 = (ImageView) findViewById(R.id.tupian2);
		imageView3 = (ImageView) findViewById(R.id.tupian3);
		yuyin = (ImageView) findViewById(R.id.yuyin);

		phone = (TextView) findViewById(R.id.phone);

		right_image = (TextView) findViewById(R.id.right_image);
		right_phone = (TextView) findViewById(R.id.right_phone);
		my_caigou = (TextView) findViewById(R.id.my_caigou);
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NoticeYDetailActivity.this.finish();
			}
		});
		mTitleDesc.setText("通知内容");
		right_image.setOnClickListener(this);
		right_phone.setOnClickListener(this);
		my_caigou = (TextView) findViewById(R.id.my_caigou);
		xianshi_tuisong = (TextView) findViewById(R.id.xianshi_tuisong);
		// The constant sits on the left so a null flag does not throw and falls to the else
		// branch.
		if ("1".equals(flag)) {
			my_caigou.setText("好友的采购");
			right_image.setVisibility(View.GONE);
			right_phone.setVisibility(View.VISIBLE);
			xianshi_tuisong.setVisibility(View.VISIBLE);
			xianshi_tuisong.setText("您的好友使用“一键找货”通知您，快回电话联系吧");
		} else {
			my_caigou.setText("我的采购");
			right_image.setVisibility(View.VISIBLE);
			right_phone.setVisibility(View.GONE);
			if (ChannelTypeId==1) {
				xianshi_tuisong.setVisibility(View.VISIBLE);
				xianshi_tuisong.setText("已使用“一键找货”通知好友，并发布到抢钢宝，请去“我的找货单”中查看收到报价");
			}else {
				xianshi_tuisong.setVisibility(View.VISIBLE);
				xianshi_tuisong.setText("我有采购需求，已使用“一键找货”通知好友~");
			}

		}

	}

	public void doCall(){
		// Builds a tel: URI from the phone text, which parseDataX fills from the detail reply.
		Intent intent = new Intent("android.intent.action.DIAL",Uri.parse("tel:"+phone.getText().toString()));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	/**
	 * When the permission is already granted, this dials at once. Otherwise it shows a toast and
	 * requests CALL_PHONE: code 2 when a rationale should be shown, code 1 otherwise, so the
	 * result handler can choose the denial message.
	 */
	public void checkCallPermission(){
		if (ContextCompat.checkSelfPermission(NoticeYDetailActivity.this, Manifest.permission.CALL_PHONE)
				!= PackageManager.PERMISSION_GRANTED){
			Toast.makeText(NoticeYDetailActivity.this,"您没有打电话的权限，您可以去设置，应用里面打开权限",Toast.LENGTH_SHORT).show();

			boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(NoticeYDetailActivity.this,Manifest.permission.CALL_PHONE);
			if (shouldShowRationale){
				ActivityCompat.requestPermissions(this,new String[]{
						Manifest.permission.CALL_PHONE},2);
				return;
			}else {
				ActivityCompat.requestPermissions(this,new String[]{
						Manifest.permission.CALL_PHONE},1);
			}
		}else {
			doCall();
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Both request codes dial when the permission is granted; they differ only in the denial
		// toast, and code 2 adds the hint to enable the permission in settings.
		switch (requestCode){
			case  1:
				// An empty grantResults, as when the request is interrupted, is treated as a
				// denial.
				if (grantResults.length>0 && grantResults[0]
						==PackageManager.PERMISSION_GRANTED){
					doCall();
				}else {
					Toast.makeText(NoticeYDetailActivity.this,"您拒绝了打电话的权限",Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				if (grantResults.length>0 && grantResults[0]
						==PackageManager.PERMISSION_GRANTED){
					doCall();
				}else {

					Toast.makeText(NoticeYDetailActivity.this,"您拒绝了打电话的权限，您可以去设置，应用里面打开权限",Toast.LENGTH_SHORT).show();
				}
				break;
			default:

				break;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back:
			finish();
			break;
		case R.id.right_image:
			Intent intent = new Intent(NoticeYDetailActivity.this,
					NoticeAddContactsActivity.class);
			intent.putExtra("CgId", cgid);
			startActivity(intent);
			break;

		case R.id.right_phone:
			// The text is trimmed first, so a phone made only of spaces counts as empty and
			// nothing is dialed.
			if ("".equals(phone.getText().toString().trim())) {
				Toast.makeText(NoticeYDetailActivity.this, "手机号为空",
						Toast.LENGTH_SHORT).show();
			} else {
				// Runtime permissions exist only from Android M (API 23) on; older versions grant
				// CALL_PHONE at install time, so they dial directly.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					checkCallPermission();
				}else {
					doCall();
				}
			}
		default:
			break;
		}
	}

	/**
	 * 设置背景透明度
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	@Override
	public void onRefresh() {
		// Restarts from the first page so that parseData replaces the list instead of appending to
		// it.
		pageIndex = 1;
		mListView.onRefreshing();
		initData(cgid);
		myOrderListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onLoadMore() {
		// Advances the page only when rows are already loaded; with no rows it starts again at
		// page 1.
		if (SteelOrderList != null && SteelOrderList.size() > 0)
			pageIndex++;
		else
			pageIndex = 1;
		initData(cgid);
	}

	/**
	 * Merges one page of quotes into SteelOrderList and tells the list view whether more pages
	 * remain.
	 */
	private void parseData(GetBaojiaListByCaigouDetailIdBean response) {
		List<GetBaojiaListByCaigouDetailIdBean.msgListItem> mSteelOrderList = response
				.getMsgList();
		mListView.onRefreshComplete();
		if (pageIndex == 1)
			SteelOrderList = mSteelOrderList;
		else
			SteelOrderList.addAll(mSteelOrderList);
		// The end is reached when the local count equals the server total. For a total of 45 with
		// pageSize 20, pages 1 and 2 give 20 and 40, which report more; page 3 gives 45, which
		// reports complete.
		if (SteelOrderList.size() == response.getTotalCount())
			mListView.onLoadMoreComplete(true);
		else
			mListView.onLoadMoreComplete(false);
		// The adapter is built once. Later pages swap its list field and notify, so row positions
		// stay in step with SteelOrderList.
		if (myOrderListAdapter == null) {
			myOrderListAdapter = new DailQuoteAdapter3(this, SteelOrderList,
					mListener);
			mListView.setAdapter(myOrderListAdapter);
		} else {
			myOrderListAdapter.mSteelOrderItem = SteelOrderList;
			myOrderListAdapter.notifyDataSetChanged();
		}

	}
	private void parseDataX(GetXiangXiBean response) {

		// Stores the attachment path for the voice button and shows the contact number used by
		// doCall.
		CgAttachPath = response.getAttachPath();
		phone.setText(response.getContact());
		yuyin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The network is checked before streaming. The icon switches to sound_down while
				// playing and returns to sound_l when playback completes.
				if (NetTool.checkNet(NoticeYDetailActivity.this)) {
					yuyin.setBackgroundResource(R.drawable.sound_down);
					MediaManager.playSound(mContext, CgAttachPath,
							new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mp) {
									yuyin.setBackgroundResource(R.drawable.sound_l);
								}
							});
				} else {
					Toast.makeText(NoticeYDetailActivity.this, "请检查网络！",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
	}
	// 点击联系供方
	private DailQuoteAdapter3.MyClickListener mListener = new DailQuoteAdapter3.MyClickListener() {

		@Override
		public void myOnClick(int position, View v) {
			// Dials the supplier's mobile for the tapped row; the position indexes SteelOrderList
			// directly.
			Intent intent = new Intent("android.intent.action.DIAL",
					Uri.parse("tel:"
							+ SteelOrderList.get(position).getMobile()));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	};

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	}

	@Override
	public void onSuccess(RequestData.Action method, Object obj) {
		switch (method) {
		case GETBAOJIALISTBYBAOJIA:
			if (obj != null) {
				mListView.onRefreshComplete();
				msg = (GetBaojiaListByCaigouDetailIdBean) obj;
				// A total of zero or less shows the empty layout and skips parseData, so the
				// existing rows are left as they were.
				if (msg.getTotalCount() <= 0) {
					mFragList.setVisibility(View.GONE);
					mFragmentNull.setVisibility(View.VISIBLE);
				} else {
					mFragList.setVisibility(View.VISIBLE);
					mFragmentNull.setVisibility(View.GONE);
					parseData(msg);
				}
				dialog.dismiss();
			}
			break;
		// Only the detail reply is handled here; the dialog is dismissed after its fields are
		// applied.
		case GETXIANGXI:
			if (obj != null) {
				msgq = (GetXiangXiBean) obj;
				parseDataX(msgq);
				dialog.dismiss();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(RequestData.Action method, Object statusCode) {
		ToastUtils.showShort(this, "联网失败,请检查网络");
		dialog.dismiss();
		// Both containers are checked for null before the empty layout is shown in their place.
		if (mFragList != null && mFragmentNull != null) {
			mFragList.setVisibility(View.GONE);
			mFragmentNull.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		// The loading dialog is closed through mDialogManager before the activity is torn down.
		mDialogManager.closeDialog(dialog);
		super.onDestroy();
	}
}
