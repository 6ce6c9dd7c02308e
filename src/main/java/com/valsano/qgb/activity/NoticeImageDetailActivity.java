/*
 * Shows a purchase notice from an image-based goods search. On creation it reads the purchase id,
 * a flag and a channel type from the launching Intent, binds the header views, picks the header
 * text and which of two right-hand actions to show, then requests the notice details for the
 * current page. The GETXIANGXI callback fills in the contact phone and up to three thumbnails from
 * a comma-separated attachment path, and each thumbnail opens ImageDetails at its own index. A
 * second callback, GETBAOJIALISTBYBAOJIA, merges pages of quote rows into SteelOrderList and feeds
 * DailQuoteAdapter3, whose row click dials that row's mobile number. Dialing the contact phone
 * goes through a runtime CALL_PHONE check on Android 6.0 and later.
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
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.valsano.qgb.httpRequest.volleyRequest.RequestData.Action;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.myview.DragListView;
import com.valsano.qgb.utils.Contant;
import com.valsano.qgb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知详情（图片找货）
 */
public class NoticeImageDetailActivity extends BaseActivity implements OnClickListener, DragListView.OnRefreshLoadingMoreListener ,RequestListener, android.widget.RadioGroup.OnCheckedChangeListener{
	/**
	 * Purchase id from the Intent extra "cgid", which defaults to 0 when absent. It is sent with
	 * every details request and passed to the add-contacts screen as "CgId".
	 */
	private int cgid;
	/**
	 * Loading dialog shown by initData. It is dismissed in onSuccess when the result is non-null
	 * or in onError, and is finally closed through mDialogManager in onDestroy.
	 */
	private Dialog dialog;
	private ImageButton mBackBtn;
	private TextView mTitleDesc;//标题栏
	private FrameLayout mFragList;//报价列表
	private LinearLayout mFragmentNull;
	private DragListView mListView;
	private GetBaojiaListByCaigouDetailIdBean msg;
	private GetXiangXiBean msgq;
	private QuotedPriceBean.msgListItem steelItem;
    private TextView Province;
	/**
	 * Quote rows gathered across pages: parseData replaces the list on page 1 and appends to it on
	 * later pages. mListener indexes it by row position, so it must stay the same list the adapter
	 * shows.
	 */
	public List<GetBaojiaListByCaigouDetailIdBean.msgListItem> SteelOrderList;
	private ListView ZlListView;
	private DailQuoteAdapter3 myOrderListAdapter;
	/**
	 * Set back to 1 by onRefresh. onLoadMore only increments it when rows are already loaded.
	 */
	private int pageIndex = 1;// 分页控件，当前页 ,加载更多时++
	private int pageSize = 10; // 分页控件,每页条数
	private MyFindDetailBean.msgListItem mUserOrderItem;
	private int OrderByDistance = 0;
	private int OrderByPrice = 0;
	int OrderId;
	private RadioGroup mScreenRadioGroup;
	private TextView mRightBtn;
	private RadioButton priceBtn;
	private ImageView imageView1;
	private ImageView imageView2;
	private ImageView imageView3;
	private TextView phone;
	/**
	 * Comma-separated image URLs taken from the details response. parseDataX splits them to fill
	 * the thumbnails.
	 */
	private String CgAttachPath;
	private TextView caigouliang;
	private TextView wenben_z;
	private TextView my_caigou;
	private RelativeLayout wenbenzhaohuo;
	private TextView unit;
	private int CaigouDetailId;
	private LinearLayout call_phone;
	private TextView right_image;
	private TextView right_phone;
	private TextView fanying;
	private TextView xianshi_tuisong;
	/**
	 * A value of "1" means a friend's purchase. Any other value, including a missing extra (null),
	 * means the user's own purchase.
	 */
	private String flag;
	private int memberId;
	private ReturnMsg1 msg1;
	/**
	 * Only read when flag is not "1". A value of 1 selects the message that says the purchase was
	 * also published.
	 */
	private int ChannelTypeId;
	private ImageLoader imageLoader;
	/**
	 * URLs handed to ImageDetails, rebuilt on each parseDataX call. The click listeners read this
	 * field when clicked, so they always send the latest list.
	 */
	private ArrayList<String> list_bigpic;
	private ImageView cexiao;
	private DisplayImageOptions options;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_imagedetail);
		// Created before initData runs, because initData shows it right away.
		dialog = createLoadingDialog(this, "加载中...");
		//获取传入的采购ID
		cgid=this.getIntent().getIntExtra("cgid",0);
		flag=this.getIntent().getStringExtra("flag");
		ChannelTypeId=this.getIntent().getIntExtra("ChannelTypeId",0);
		findViewById();
		initView();
		initData(cgid);	
	}
	
	@Override
	public void onResume() {
		super.onResume();
		//友盟
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		//友盟
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 接口传参
	 */
	private void initData(int cgid) {
		dialog.show();
		// Logs the full query for debugging; the real request is built by RequestData.GetXiangXi.
		Log.e("tongzhitupian", Contant.GETXIANGXI+"?CgId="+cgid+"&PageIndex="+pageIndex+"&PageSize="+pageSize);
	    RequestData.getInstance();
		// This activity is the RequestListener, so the result comes back in onSuccess (GETXIANGXI
		// case) or in onError.
		RequestData.GetXiangXi(this, cgid,pageIndex,pageSize,this);
	}
	
	/**
	 * components init
	 */
	private void initView() {

	}
	/**
	 * components find by id
	 */
	@Override
	protected void findViewById() {
		mBackBtn = (ImageButton)findViewById(R.id.go_back);
		mTitleDesc = (TextView)findViewById(R.id.desc_text);
		imageView1=(ImageView)findViewById(R.id.tupian1);
		imageView2=(ImageView)findViewById(R.id.tupian2);
		imageView3=(ImageView)findViewById(R.id.tupian3);
		phone=(TextView)findViewById(R.id.phone);
		right_image=(TextView)findViewById(R.id.right_image);
		right_phone=(TextView)findViewById(R.id.right_phone);
		// Closes the screen directly through its own listener.
		mBackBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NoticeImageDetailActivity.this.finish();
				}
		});
		
		mTitleDesc.setText("通知内容");
		right_image.setOnClickListener(this);
		right_phone.setOnClickListener(this);
		my_caigou=(TextView)findViewById(R.id.my_caigou);
		xianshi_tuisong=(TextView)findViewById(R.id.xianshi_tuisong);
		
		// Example: flag "1" shows "好友的采购" with a dial button. Otherwise the header reads "我的采购"
		// with an add-contacts button, and ChannelTypeId 1 picks the publish message while any
		// other value picks the plain notice text.
		if ("1".equals(flag)) {
			my_caigou.setText("好友的采购");
			right_image.setVisibility(View.GONE);
			right_phone.setVisibility(View.VISIBLE);
			xianshi_tuisong.setVisibility(View.VISIBLE);
			xianshi_tuisong.setText("您的好友使用“图片找货”通知您，快回电话联系吧");
		}else {
			my_caigou.setText("我的采购");
			right_image.setVisibility(View.VISIBLE);
			right_phone.setVisibility(View.GONE);
			if (ChannelTypeId==1) {
				xianshi_tuisong.setVisibility(View.VISIBLE);
				xianshi_tuisong.setText("已使用“图片找货”通知好友，并发布到抢钢宝，请去“我的找货单”中查看收到报价");
			}else {

				xianshi_tuisong.setVisibility(View.VISIBLE);
				xianshi_tuisong.setText("我有采购需求，已使用“图片找货”通知好友~");
			}
			
		}
	}
	public void doCall() {
		// ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
		// the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.getText().toString()));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
	public void checkCallPermission() {//兼容6.0动态权限
		// If the permission is already granted, it dials at once. Otherwise it shows a toast and
		// asks for the permission, using request code 2 when a rationale should be shown and 1
		// otherwise; the two codes lead to different denial messages.
		if (ContextCompat.checkSelfPermission(NoticeImageDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
			Toast.makeText(this, "您没有打电话的权限，您可以去设置，应用里面打开权限", Toast.LENGTH_SHORT).show();
			boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(NoticeImageDetailActivity.this, Manifest.permission.CALL_PHONE);
			if(shouldShowRationale){
				ActivityCompat.requestPermissions(NoticeImageDetailActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 2);
			}else {
				ActivityCompat.requestPermissions(NoticeImageDetailActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
			}
		}else {
			doCall();
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Both codes dial when the permission is granted. Code 2 adds a hint to enable the
		// permission in settings on denial.
		switch (requestCode){
			case 1:
				// The length check keeps an empty result array, returned when the request is
				// interrupted, from being indexed.
				if (grantResults.length > 0
							&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					//执行具体的业务逻辑
					doCall();
				} else {
					Toast.makeText(this, "您拒绝了打电话的权限", Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				if (grantResults.length > 0
							&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					//执行具体的业务逻辑
					doCall();
				} else {
					Toast.makeText(this, "您拒绝了打电话的权限，您可以去设置，应用里面打开权限", Toast.LENGTH_SHORT).show();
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
			//我的采购/通知内容（我的好友的采购）添加联系人
			case R.id.right_image:
				Intent intent=new Intent(NoticeImageDetailActivity.this,NoticeAddContactsActivity.class);
				intent.putExtra("CgId", cgid);
				startActivity(intent);
				
				break;
			//通知内容（我的好友的采购）,点击电话图标拨打电话
			case R.id.right_phone:
				// A trimmed empty number is refused. Below API 23 the permission is granted at
				// install time, so it dials directly.
				if ("".equals(phone.getText().toString().trim())) {
					Toast.makeText(this, "手机号为空", Toast.LENGTH_SHORT).show();
				}else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						checkCallPermission();
					}else {
						doCall();
					}
				}
				break;
			
			default:
				break;
		}
	}

	/**
	 * Sets the whole window's alpha: for example 0.5f dims it to half and 1f restores it.
	 */
	public void backgroundAlpha(float bgAlpha)
	{
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
	}
	
	@Override
	public void onRefresh() {
		// Going back to page 1 makes parseData replace the list instead of appending to it.
		pageIndex = 1;
		mListView.onRefreshing();
		initData(cgid);
		myOrderListAdapter.notifyDataSetChanged();

	}

	@Override
	public void onLoadMore() {
		// Example: with 10 rows loaded from page 1, pageIndex becomes 2. With no rows yet, it
		// starts again from page 1.
		if (SteelOrderList != null && SteelOrderList.size() > 0) {
			pageIndex++;
		} else {
			pageIndex = 1;
		}
		initData(cgid);
	}

	/**
	 * 将成功数据add进适配器List所需对象中
	 * 
	 * @param response
	 */
	private void parseData(GetBaojiaListByCaigouDetailIdBean response) {
		List<GetBaojiaListByCaigouDetailIdBean.msgListItem> mSteelOrderList = response.getMsgList();
		mListView.onRefreshComplete();
		// Page 1 takes the response list as is; later pages are added to the end of it.
		if (pageIndex == 1) {
			SteelOrderList = mSteelOrderList;
		} else {
			SteelOrderList.addAll(mSteelOrderList);
		}

		// Example: a total of 25 with pages of 10 gives sizes 10, 20 and 25. Only at 25 does it
		// report true, which ends load-more.
		if (SteelOrderList.size() == response.getTotalCount()) {
			mListView.onLoadMoreComplete(true); // 判断是否还有更多数据
		} else {
			mListView.onLoadMoreComplete(false);
		}

		// The adapter is created with the first page. Later calls give it the merged list and
		// refresh it.
		if (myOrderListAdapter == null) {
			myOrderListAdapter = new DailQuoteAdapter3(this, SteelOrderList, mListener);
			mListView.setAdapter(myOrderListAdapter);
		} else {
			myOrderListAdapter.mSteelOrderItem = SteelOrderList;
			myOrderListAdapter.notifyDataSetChanged();
		}

	}
	private void parseDataX(GetXiangXiBean response) {
		phone.setText(response.getContact());
		CgAttachPath = response.getAttachPath();
		// Example: "a,b" splits into two URLs. A path with no commas gives one element.
		String[] sp=CgAttachPath.split(",");
		if (sp.length==1) {
			ImageLoader.getInstance().displayImage(sp[0], imageView1);
			list_bigpic=new ArrayList<String>();
			list_bigpic.add(sp[0]);
			// Each thumbnail opens the viewer at its own index in list_bigpic.
			imageView1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(NoticeImageDetailActivity.this, ImageDetails.class);
					intent.putExtra("position",0);
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("bigpic", list_bigpic);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		}else if (sp.length==2) {
			ImageLoader.getInstance().displayImage(sp[0], imageView1);
			ImageLoader.getInstance().displayImage(sp[1], imageView2);

			list_bigpic=new ArrayList<String>();
			list_bigpic.add(sp[0]);
			list_bigpic.add(sp[1]);

			imageView1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(NoticeImageDetailActivity.this, ImageDetails.class);
					intent.putExtra("position",0);
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("bigpic", list_bigpic);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			imageView2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(NoticeImageDetailActivity.this, ImageDetails.class);
					intent.putExtra("position",1);
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("bigpic", list_bigpic);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		}else if(sp.length==3){
			list_bigpic=new ArrayList<String>();
			list_bigpic.add(sp[0]);
			list_bigpic.add(sp[1]);
			list_bigpic.add(sp[2]);
			ImageLoader.getInstance().displayImage(sp[0], imageView1);
			ImageLoader.getInstance().displayImage(sp[1], imageView2);
			ImageLoader.getInstance().displayImage(sp[2], imageView3);

			imageView1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(NoticeImageDetailActivity.this, ImageDetails.class);
					intent.putExtra("position",0);
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("bigpic", list_bigpic);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			imageView2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(NoticeImageDetailActivity.this, ImageDetails.class);
					intent.putExtra("position",1);
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("bigpic", list_bigpic);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			imageView3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(NoticeImageDetailActivity.this, ImageDetails.class);
					intent.putExtra("position",2);
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("bigpic", list_bigpic);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		}else {
			// More than three URLs: only the first three are shown and passed on, because there
			// are only three thumbnails.
			list_bigpic=new ArrayList<String>();
			list_bigpic.add(sp[0]);
			list_bigpic.add(sp[1]);
			list_bigpic.add(sp[2]);
			ImageLoader.getInstance().displayImage(sp[0], imageView1);
			ImageLoader.getInstance().displayImage(sp[1], imageView2);
			ImageLoader.getInstance().displayImage(sp[2], imageView3);

			imageView1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(NoticeImageDetailActivity.this, ImageDetails.class);
					intent.putExtra("position",0);
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("bigpic", list_bigpic);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			imageView2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(NoticeImageDetailActivity.this, ImageDetails.class);
					intent.putExtra("position",1);
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("bigpic", list_bigpic);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			imageView3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(NoticeImageDetailActivity.this, ImageDetails.class);
					intent.putExtra("position",2);
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("bigpic", list_bigpic);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		}
		
	}


	/**
	 * Row click from DailQuoteAdapter3. The position indexes SteelOrderList and opens the dialer
	 * on that row's mobile number.
	 */
	private DailQuoteAdapter3.MyClickListener mListener = new DailQuoteAdapter3.MyClickListener() {

		@Override

		public void myOnClick(int position, View v) {

            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ SteelOrderList.get(position).getMobile()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

		}
	};
	@Override
	public void onSuccess(Action method, Object obj) {
		switch (method) {
		// Quote list result. A total count of zero or less shows the empty placeholder; otherwise
		// the list is shown and parseData merges the page. The dialog is dismissed only when obj
		// is non-null.
		case GETBAOJIALISTBYBAOJIA:
			if (obj != null) {
			mListView.onRefreshComplete();
			msg = (GetBaojiaListByCaigouDetailIdBean)obj;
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
		// Details result: fills the phone and thumbnails, then dismisses the loading dialog.
		case GETXIANGXI:
			if (obj != null) {
				msgq = (GetXiangXiBean)obj;
				parseDataX(msgq);
				dialog.dismiss();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onError(Action method, Object statusCode) {
		// Any failure shows a network toast, dismisses the dialog and shows the empty placeholder
		// when both containers exist.
		ToastUtils.showShort(this, "联网失败,请检查网络");
		dialog.dismiss();
		if (mFragList != null && mFragmentNull != null) {
			mFragList.setVisibility(View.GONE);
			mFragmentNull.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onDestroy() {
		// Closes the loading dialog before the activity is torn down so it does not outlive its
		// window.
		mDialogManager.closeDialog(dialog);
		super.onDestroy();
	}
}
