/*
 * Lets the user set a login password: the typed value passes three checks, is hashed with MD5, and
 * is sent with the member id and phone number kept in SPUtils through RequestData. The reply
 * returns through the RequestListener callbacks. Both callbacks close the progress dialog; the
 * activity finishes only when the server reports success.
 */
package com.valsano.qgb.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.valsano.qgb.R;
import com.valsano.qgb.bean.ReturnMsgPhone;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.utils.MD5;
import com.valsano.qgb.utils.RegulexUtil;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

public class SetLoginPassWordActivity extends BaseActivity implements View.OnClickListener ,
		RequestListener {
	Intent intent;
	private EditText  uesr_password;


	private ImageButton mBackBtn;
	private boolean isBuyer;


	final int RESULT_CODE = 101;

	private LinearLayout mTitleBar;
	private EditText mUserName;
	private Button mSaveName;
	
	private Button login_user;
	private Dialog mSaveDialog;
	private Dialog loginDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setloginpassword);
		findViewById();
		// initView creates the loading dialogs that onClick and the callbacks use, so it has to
		// run during onCreate, before any click can arrive.
		initView();
	}

	private void initView() {
		mSaveDialog = createLoadingDialog(this, "保存中...");
		loginDialog = createLoadingDialog(this, "正在设置密码...");

	}

	@Override
	protected void findViewById() {
		super.findViewById();
		uesr_password = (EditText) findViewById(R.id.uesr_password);
		mBackBtn = (ImageButton) findViewById(R.id.go_back);
		mBackBtn.setOnClickListener(this);
		login_user = (Button) findViewById(R.id.login_user);
		login_user.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back:
			finish();
			break;
		case R.id.login_user: 
				// The checks run in order and each one returns early, so only one toast appears:
				// an empty value first, then a value that fails RegulexUtil.isPasword, then a
				// value for which RegulexUtil.isNumeric is true, which gets the same tip as a
				// pattern failure.
				if (TextUtils.isEmpty(uesr_password.getText().toString())) {
					ToastUtils.showShort(SetLoginPassWordActivity.this,"密码不能为空");
					return;
				}
				if (!RegulexUtil.isPasword(uesr_password.getText().toString())) {
					ToastUtils.showShort(SetLoginPassWordActivity.this,
							"密码" + getString(R.string.password_tip));
					return;
				}
				if (RegulexUtil.isNumeric(uesr_password.getText().toString())) {
					ToastUtils.showShort(SetLoginPassWordActivity.this,
							"密码" + getString(R.string.password_tip));
					return;
				}
				// The dialog is shown before the request starts and stays up until onSuccess or
				// onError dismisses it.
				loginDialog.show();
				// Only the MD5 digest is passed to setLoginPassword; the plain text from the field
				// does not go any further.
				String pswmd5 = MD5.getMD5(uesr_password.getText().toString());
				setLoginPassword(pswmd5);
			
			break;
		default:
			break;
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

	private void setLoginPassword(String uesr_password){
		// If nothing is stored, the request is still sent, with member id 0 and an empty phone
		// number.
		int MemberId = (Integer) SPUtils.get(SetLoginPassWordActivity.this,"MemberId", 0);
		String PhoneNo=(String) SPUtils.get(SetLoginPassWordActivity.this, "PhoneNo", "");
		RequestData.getInstance();
		// The reply comes back to this activity's onSuccess with the SetLoginPassword action, or
		// to onError.
		RequestData.SetLoginPassword(SetLoginPassWordActivity.this,
				MemberId, PhoneNo, uesr_password, this);
	}
	
	@Override
	public void onSuccess(RequestData.Action method, Object obj) {
		switch (method) {
		case SetLoginPassword:
			ReturnMsgPhone msg = null;
			// The dialog is dismissed before the null check. Any reply closes it, and a null reply
			// leaves the screen open with no message.
			loginDialog.dismiss();
			if (obj != null) {
				msg = (ReturnMsgPhone) obj;
				// When the status is true, the server message is shown and the screen closes.
				// Otherwise the message is shown and the user stays on the screen to try again.
				if (msg.getMessageStatus()) {
					Toast.makeText(SetLoginPassWordActivity.this,
							msg.getMessageInfo(), Toast.LENGTH_SHORT).show();
					finish();
				} else {
					loginDialog.dismiss();
					Toast.makeText(SetLoginPassWordActivity.this,
							msg.getMessageInfo(), Toast.LENGTH_SHORT).show();
				}
			}
			break;
 

		default:
			break;
		}
	}

	@Override
	public void onError(RequestData.Action method, Object statusCode) {
		// This runs for every failed action. It closes the dialog and shows a generic network
		// message, whatever the status code.
		loginDialog.dismiss();
		ToastUtils.showShort(SetLoginPassWordActivity.this,"网络异常，请检查网络");

	}

	@Override
	protected void onDestroy() {
		// Closing loginDialog before super.onDestroy means no progress dialog is left showing once
		// the activity is torn down.
		mDialogManager.closeDialog(loginDialog);
		super.onDestroy();
	}
}
