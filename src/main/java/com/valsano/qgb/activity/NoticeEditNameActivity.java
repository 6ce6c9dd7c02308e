/*
 * Collects a contact nickname and submits it together with the channel data passed in by the
 * intent. On start, initEpid looks up the enterprise for the stored MemberId and caches its EpId
 * in SPUtils. When login_user is tapped, saveChannelContacts sends MemberId, EpId, cgId,
 * channelId, ChannelTypeId, ContactInfo and the name. On a successful reply, ChannelTypeId selects
 * which DialogManager confirmation is shown.
 */
package com.valsano.qgb.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.valsano.qgb.R;
import com.valsano.qgb.bean.ReturnEnterPrise;
import com.valsano.qgb.bean.ReturnMsg3;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.utils.DialogManager;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

public class NoticeEditNameActivity extends BaseActivity implements View.OnClickListener, RequestListener
{

	private ImageButton mBackBtn;
	private LinearLayout mTitleBar;
	private EditText mUserName;
	private Button mSaveName,login_user;
	private Dialog mSaveDialog,loginDialog;
	/**
	 * Result code set, with the name under the "second" extra, by the save branch of onClick.
	 */
	final int RESULT_CODE=101;
	Intent intent ;
	private String ContactInfo;
	private DialogManager dialogManager;
	private int ChannelTypeId;
	private boolean isBuyer;
	private int channelId;
	private int cgId;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_edit_name);
		findViewById();
		// A missing extra gives 3, which onSuccess treats like every other value besides 1 and 2,
		// showing voiceSub.
		ChannelTypeId = getIntent().getIntExtra("ChannelTypeId", 3);
		ContactInfo = getIntent().getStringExtra("ContactInfo");
		channelId = getIntent().getIntExtra("channelId", 0);
		cgId = getIntent().getIntExtra("cgId", 0);
		initView();
		// Started at launch so that EpId is usually in preferences before submission. A submit
		// sent before this reply arrives uses whatever EpId is already stored.
		initEpid();
	}
	private void initEpid() {
		int MemberId = (int) SPUtils.get(NoticeEditNameActivity.this, "MemberId",0);
		RequestData.getInstance().GetEnterpriseInfoByMemberId(this,MemberId,this);
	}
	private void initView() {
		mSaveDialog = createLoadingDialog(NoticeEditNameActivity.this, "保存中...");
		loginDialog = createLoadingDialog(NoticeEditNameActivity.this, "正在提交...");
		dialogManager = new DialogManager(NoticeEditNameActivity.this);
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
		super.findViewById();
		mTitleBar = (LinearLayout) findViewById(R.id.ll_name);
		mBackBtn = (ImageButton) findViewById(R.id.go_back);
		mSaveName = (Button) findViewById(R.id.save);
		mUserName = (EditText) findViewById(R.id.user_name);
		login_user = (Button) findViewById(R.id.login_user);

		mBackBtn.setOnClickListener(this);
		login_user.setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		// The name is trimmed once here, and both submit paths reject it when it is empty.
		String name = mUserName.getText().toString().trim();
		switch (v.getId()){
			case R.id.go_back:
				finish();
				break;
			case R.id.login_user:
				MobclickAgent.onEvent(NoticeEditNameActivity.this, "inform_contact");
				// Starts the timed "inform_contact" event; onSuccess ends it on both the success
				// and the failure branch of the save reply.
				MobclickAgent.onEventBegin(NoticeEditNameActivity.this, "inform_contact");
				if (!TextUtils.isEmpty(name)) {
					saveChannelContacts();
				}else {
					ToastUtils.showShort(NoticeEditNameActivity.this, "昵称不能为空");
				}
				break;
			case R.id.save:
				if (!TextUtils.isEmpty(name)) {
					mSaveDialog.show();
					Intent intent = new Intent();
					intent.putExtra("second",name);
					setResult(RESULT_CODE,intent);
					mSaveDialog.dismiss();
					finish();
				}else {
					ToastUtils.showShort(NoticeEditNameActivity.this, "昵称不能为空");
				}
				break;
		}
	}

	/**
	 * Reads the name again rather than taking a parameter. EpId comes from preferences, filled by
	 * the enterprise lookup, and is 0 when none is stored.
	 */
	public void saveChannelContacts(){
		int MemberId = (int) SPUtils.get(NoticeEditNameActivity.this, "MemberId",0);
		int EpId = (int) SPUtils.get(NoticeEditNameActivity.this, "EpId",0);
		String name = mUserName.getText().toString().trim();
		RequestData.getInstance().SaveCgChannelTypeInfo(this, MemberId, EpId, cgId, channelId, ChannelTypeId, ContactInfo, name, this);
	}
	@Override
	public void onSuccess(RequestData.Action method, Object obj) {
		ReturnMsg3 msg;
		switch (method) {
			case SaveCgChannelTypeInfo:
				loginDialog.dismiss();
					msg = (ReturnMsg3) obj;
					if (msg.isResult()){
						MobclickAgent.onEventEnd(NoticeEditNameActivity.this, "inform_contact");
						// ChannelTypeId 1 shows QuickSub, 2 shows QuickSub_new, and any other
						// value shows voiceSub.
						if (1 == ChannelTypeId) {
							dialogManager.QuickSub();
						} else if (2 == ChannelTypeId) {
							dialogManager.QuickSub_new();
						} else {
							dialogManager.voiceSub();
						}
					}else {
						MobclickAgent.onEventEnd(NoticeEditNameActivity.this, "inform_contact");
						// Concatenating with "" turns a null server message into the text "null"
						// rather than throwing.
						ToastUtils.showShort(NoticeEditNameActivity.this, "" + msg.getMsg());
					}
					break;
			case GetEnterpriseInfoByMemberId:
				if (obj != null) {
					ReturnEnterPrise msgs= (ReturnEnterPrise) obj;
					if (msgs.getMessageStatus()) {
						int epid = msgs.getEpId();
						SPUtils.put(NoticeEditNameActivity.this, "EpId", epid);
						Log.e("******", "" + epid);
					} else {
						// A failed lookup stores 0 so saveChannelContacts does not send an EpId
						// left from an earlier session.
						SPUtils.put(NoticeEditNameActivity.this, "EpId", 0);
					}
				}
				break;
		}
	}
	@Override
	public void onError(RequestData.Action method, Object statusCode) {
		loginDialog.dismiss();
		ToastUtils.showShort(NoticeEditNameActivity.this, "网络异常，请检查网络");
	}
}
