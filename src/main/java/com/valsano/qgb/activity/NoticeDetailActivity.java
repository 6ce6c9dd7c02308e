/*
 * Shows one purchase notice, identified by the "cgid" intent extra. onCreate reads the extras,
 * binds the views, then calls initData, which shows the loading dialog and requests the notice
 * details. RequestData reports back through onSuccess or onError. A GETXIANGXI result fills the
 * contact phone, the item list and the remark block. The right-hand buttons, chosen by the "flag"
 * extra, either open NoticeAddContactsActivity for this notice or dial the shown phone, with a
 * runtime permission check on Android 6.0 and later. A paged quote-list path (parseData) appends
 * pages into SteelOrderList.
 */
package com.valsano.qgb.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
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

import com.umeng.analytics.MobclickAgent;
import com.valsano.qgb.R;
import com.valsano.qgb.adapter.DailQuoteAdapter3;
import com.valsano.qgb.adapter.MyFindListDetailAdapter4;
import com.valsano.qgb.bean.GetBaojiaListByCaigouDetailIdBean;
import com.valsano.qgb.bean.GetXiangXiBean;
import com.valsano.qgb.bean.MyFindDetailBean;
import com.valsano.qgb.bean.QuotedPriceBean;
import com.valsano.qgb.bean.ReturnMsg1;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.myview.DragListView;
import com.valsano.qgb.utils.Contant;
import com.valsano.qgb.utils.ToastUtils;

import java.util.List;

public class NoticeDetailActivity extends BaseActivity implements View.OnClickListener, DragListView.OnRefreshLoadingMoreListener, RequestListener, RadioGroup.OnCheckedChangeListener
{
	int OrderId;
	private int cgid;
	private int CaigouDetailId;
	private int memberId;
	private ImageButton mBackBtn;
	private ImageView cexiao;
	private TextView right_image,phone,right_phone,my_caigou;
	private TextView mTitleDesc;
	/**
	 * 1-based page number sent with every request. onRefresh resets it to 1, and onLoadMore moves
	 * it forward only when some rows are already held.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;

	private int OrderByDistance = 0;
	private int OrderByPrice = 0;
	/**
	 * Quote rows gathered across pages by parseData; the dial listener below indexes into it by
	 * adapter position.
	 */
	public List<GetBaojiaListByCaigouDetailIdBean.msgListItem> SteelOrderList;
	private DailQuoteAdapter3 myOrderListAdapter;
	private DragListView mListView;
	private GetBaojiaListByCaigouDetailIdBean msg;
	private ReturnMsg1 msg1;
	private QuotedPriceBean.msgListItem steelItem;
	private MyFindDetailBean.msgListItem mUserOrderItem;
	private RadioButton priceBtn;
	private RelativeLayout wenbenzhaohuo;
	private TextView wenben_z,caigouliang,unit,Province;
	private LinearLayout call_phone,mFragmentNull;
	private FrameLayout mFragList;
	private RadioGroup mScreenRadioGroup;
	private int ChannelTypeId;
	private Dialog dialog;
	private String flag;
	private ListView ZlListView;
	private TextView xianshi_tuisong;

	/**
	 * Passed to DailQuoteAdapter3 so that a tap on a row opens the dialer with that row's mobile
	 * number. ACTION_DIAL only pre-fills the number and does not place the call, so no permission
	 * check is needed here.
	 */
	private DailQuoteAdapter3.MyClickListener mListener = new DailQuoteAdapter3.MyClickListener()
	{
		@Override
		public void myOnClick(int position, View v)
		{
			Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SteelOrderList.get(position).getMobile()));
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(it);
		}
	};

	private GetXiangXiBean msgq;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_detail);
		// Created before initData because initData calls dialog.show() straight away.
		dialog = createLoadingDialog(NoticeDetailActivity.this, "加载中...");
		// The extras are read before findViewById, because findViewById branches on flag and
		// ChannelTypeId. A missing "cgid" gives 0, which is then sent as CgId.
		cgid = getIntent().getIntExtra("cgid", 0);
		flag = getIntent().getStringExtra("flag");
		ChannelTypeId = getIntent().getIntExtra("ChannelTypeId", 0);
		findViewById();
		initView();
		initData(cgid);
	}

	private void initData(int caigouId)
	{
		dialog.show();
		// Logs the same query the request sends; for example, cgid 7 on the first page gives
		// "?CgId=7&PageIndex=1&PageSize=20".
		Log.e("tongzhixiangqing",Contant.GETXIANGXI+ "?CgId=" + caigouId+ "&PageIndex=" + pageIndex + "&PageSize=" + pageSize);
		// This activity is the listener, so the reply arrives in onSuccess with GETXIANGXI, or in
		// onError.
		RequestData.getInstance().GetXiangXi(this, caigouId, pageIndex, pageSize,this);
	}

	private void initView() {
	}

	@Override
	protected void findViewById() {
		wenben_z = (TextView) findViewById(R.id.wenben_z);
		ZlListView = (ListView) findViewById(R.id.listView);
		wenbenzhaohuo = (RelativeLayout) findViewById(R.id.wenbenzhaohuo);
		mBackBtn = (ImageButton) findViewById(R.id.go_back);
		mTitleDesc = (TextView) findViewById(R.id.desc_text);
		phone= (TextView) findViewById(R.id.phone);
		mBackBtn .setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTitleDesc.setText("通知内容");
		right_image = (TextView) findViewById(R.id.right_image);
		right_phone = (TextView) findViewById(R.id.right_phone);
		my_caigou = (TextView) findViewById(R.id.my_caigou);
		xianshi_tuisong= (TextView) findViewById(R.id.xianshi_tuisong);
		// Any flag other than "1", including a missing one, takes the own-purchase branch; calling
		// equals on the literal avoids a null dereference. In the own-purchase branch,
		// ChannelTypeId 1 picks a different notice text from every other value.
		if ("1".equals(flag)){
			my_caigou.setText("好友的采购");
			right_image.setVisibility(View.GONE);
			right_phone.setVisibility(View.VISIBLE);
			xianshi_tuisong.setVisibility(View.VISIBLE);
			xianshi_tuisong.setText("您的好友使用“详细找货”通知您，快回电话联系吧");
		}else {
			my_caigou.setText("我的采购");
			right_image.setVisibility(View.VISIBLE);
			right_phone.setVisibility(View.GONE);
			if (ChannelTypeId==1){
				xianshi_tuisong.setVisibility(View.VISIBLE);
				xianshi_tuisong.setText("已使用“详细找货”通知好友，并发布到抢钢宝，请去“我的找货单”中查看收到报价");
			}else {
				xianshi_tuisong.setVisibility(View.VISIBLE);
				xianshi_tuisong.setText("我有采购需求，已使用“详细找货”通知好友~");
			}
		}
		// Both buttons get this listener, but only the visible one can be tapped, since a GONE
		// view receives no clicks.
		right_image.setOnClickListener(NoticeDetailActivity.this);
		right_phone.setOnClickListener(NoticeDetailActivity.this);
	}
	/**
	 * Dials whatever text phone shows. parseDataX sets that text from the response contact.
	 */
	public void doCall() {
		Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.getText().toString()));
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(it);
	}

	/**
	 * Before requesting, the toast is shown in both cases. Request code 2 marks that the system
	 * says a rationale should be shown, and code 1 marks the other case.
	 * onRequestPermissionsResult uses the code only to pick the denial message.
	 */
	public void checkCallPermission() {
		//检查是否有打电话的权限
		if (ContextCompat.checkSelfPermission(NoticeDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
			Toast.makeText(NoticeDetailActivity.this, "您没有打电话的权限，您可以去设置，应用里面打开权限", Toast.LENGTH_SHORT).show();

			//判断用户是否之前拒绝过打电话权限提示
			boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(NoticeDetailActivity.this, Manifest.permission.CALL_PHONE);
			//请求电话权限
			if (shouldShowRequestPermissionRationale) {
				ActivityCompat.requestPermissions(NoticeDetailActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 2);
			} else {
				ActivityCompat.requestPermissions(NoticeDetailActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
			}
		} else {
			doCall();
		}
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
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Both codes call doCall when the permission is granted; code 2 adds the hint about
		// enabling the permission in settings when it is denied.
		switch (requestCode) {
			case 1: {
				// grantResults can be empty if the request was interrupted, so the length is
				// checked before index 0 is read.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					doCall();
				} else {
					Toast.makeText(NoticeDetailActivity.this, "您拒绝了打电话的权限", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case 2: {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					doCall();
				} else {
					Toast.makeText(NoticeDetailActivity.this, "您拒绝了打电话的权限，您可以去设置，应用里面打开权限", Toast.LENGTH_SHORT).show();
				}
				break;
			}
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
				Intent intent = new Intent(NoticeDetailActivity.this, NoticeAddContactsActivity.class);
				intent.putExtra("CgId",cgid);
				startActivity(intent);
				break;
			case R.id.right_phone://直接打电话
				// Trimming makes a phone text of only spaces count as empty, so no dial intent is
				// built with a blank number.
				if ("".equals(phone.getText().toString().trim())){
					Toast.makeText(this,"手机号为空", Toast.LENGTH_SHORT).show();
				}else {
					//版本适配
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						checkCallPermission();
					} else {
						doCall();
					}
				}

				break;

		}
	}

	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		getWindow().setAttributes(lp);
	}

	@Override
	public void onRefresh() {
		// Resets to the first page before requesting again.
		pageIndex = 1;
		mListView.onRefreshing(); //显示刷新图标
		initData(cgid);
		myOrderListAdapter.notifyDataSetChanged();
	}
	@Override
	public void onLoadMore() {
		// Example: with 20 rows held, pageIndex goes from 1 to 2. With none held, it stays at 1,
		// so a first page that failed to load is not skipped.
		if (SteelOrderList != null && SteelOrderList.size() > 0) {
			pageIndex += 1;
		} else {
			pageIndex = 1;
		}
		initData(cgid);
	}


	/**
	 * Page 1 replaces the held list and later pages are appended. Load-more is marked finished
	 * once the held count equals totalCount. Example with totalCount 45 and pageSize 20: after two
	 * pages 40 rows are held, so more can load; the third page brings the count to 45 and ends it.
	 * The adapter is built once and after that only gets the new list reference.
	 */
	private void parseData(GetBaojiaListByCaigouDetailIdBean response) {

		List<GetBaojiaListByCaigouDetailIdBean.msgListItem> mSteelOrderList = response.getMsgList();
		mListView.onRefreshComplete();
		if (pageIndex == 1) {
			SteelOrderList = mSteelOrderList;
		} else {
			// Appending relies on SteelOrderList having been set by an earlier page-1 response.
			SteelOrderList.addAll(mSteelOrderList);
		}
		if (SteelOrderList.size() == response.getTotalCount()) {
			// 数据全部加载完毕
			mListView.onLoadMoreComplete(true);
		} else {
			// 还有数据
			mListView.onLoadMoreComplete(false);
		}
		if (myOrderListAdapter == null) {
			myOrderListAdapter = new DailQuoteAdapter3(NoticeDetailActivity.this, SteelOrderList, mListener);
			mListView.setAdapter(myOrderListAdapter);
		} else {
			myOrderListAdapter.mSteelOrderItem = SteelOrderList;
			myOrderListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The contact goes into phone, which right_phone later dials. A new adapter is built on every
	 * call, and the remark block is hidden when the remark is empty.
	 */
	private void parseDataX(GetXiangXiBean response) {
		phone.setText(response.getContact());
		List<GetXiangXiBean.msgListItem> mSteelOrderList = response.getMsgList();
		ZlListView.setAdapter(new MyFindListDetailAdapter4(NoticeDetailActivity.this,mSteelOrderList));
		if (TextUtils.isEmpty(response.getRemark())) {
			wenbenzhaohuo.setVisibility(View.GONE);
		} else {
			wenbenzhaohuo.setVisibility(View.VISIBLE);
			wenben_z.setText(response.getRemark());
		}
	}

	@Override
	public void onSuccess(RequestData.Action method, Object obj) {
		switch (method) {
			case GETBAOJIALISTBYBAOJIA:
				if (obj != null) {
					mListView.onRefreshComplete();
					msg = (GetBaojiaListByCaigouDetailIdBean) obj;
					// A total count of zero or less shows the empty view in place of the list.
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
			case GETXIANGXI:
				if (obj != null) {
					msgq = (GetXiangXiBean) obj;
					// With no items, only the remark block is updated; phone keeps its current
					// text, so the dial button may report an empty number.
					if (msgq.getTotalCount() <= 0) {
						if (TextUtils.isEmpty(msgq.getRemark())) {
							wenbenzhaohuo.setVisibility(View.GONE);
						} else {
							wenbenzhaohuo.setVisibility(View.VISIBLE);
							wenben_z.setText(msgq.getRemark());
						}
					} else {
						parseDataX(msgq);
					}
					dialog.dismiss();
				}
				break;
		}

	}
	@Override
	public void onError(RequestData.Action method, Object statusCode) {
		ToastUtils.showShort(NoticeDetailActivity.this, "联网失败,请检查网络");
		dialog.dismiss();
		if (mFragList != null && mFragmentNull != null) {
			mFragList.setVisibility(View.GONE);
			mFragmentNull.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}

	@Override
	protected void onDestroy() {
		// The loading dialog is handed to mDialogManager before super.onDestroy().
		mDialogManager.closeDialog(dialog);
		super.onDestroy();
	}
}
