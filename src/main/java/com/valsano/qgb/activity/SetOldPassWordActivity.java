/*
 * Changes the password from the old one. The old and new values pass the same three checks, both
 * are MD5-hashed, and they are sent as ChangePasswordByOldPassword. If that succeeds, a second
 * request (DisposeId) sends the push client id and member id. Its reply, whatever its status,
 * clears the stored preferences, deletes two .jpg files named after the stored phone number,
 * clears the image loader's disk cache and reopens MainNewActivity. The progress dialog shown on
 * click stays up across both requests. It is dismissed by a failed change, by a non-null DISPOSE
 * reply, or by onError.
 */
package com.valsano.qgb.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.valsano.qgb.MainNewActivity;
import com.valsano.qgb.R;
import com.valsano.qgb.bean.ReturnMsg;
import com.valsano.qgb.bean.ReturnMsgPhone;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.utils.MD5;
import com.valsano.qgb.utils.RegulexUtil;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.io.File;

public class SetOldPassWordActivity extends BaseActivity implements View.OnClickListener ,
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
	public TextView mTitleDesc;
	private EditText new_password;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setoldpassword);
		findViewById();
		// initView writes to mTitleDesc, so it must come after findViewById has assigned that
		// field; in the reverse order the setText call would meet a null reference.
		initView();
	}

	private void initView() {
		mSaveDialog = createLoadingDialog(this, "保存中...");
		loginDialog = createLoadingDialog(this, "正在设置密码...");
		mTitleDesc.setText("修改密码");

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
		// In this screen uesr_password is bound to the old-password field.
		uesr_password = (EditText) findViewById(R.id.old_password);
		mBackBtn = (ImageButton) findViewById(R.id.go_back);
		mTitleDesc = (TextView) findViewById(R.id.desc_text);
		mBackBtn.setOnClickListener(this);
		login_user = (Button) findViewById(R.id.login_user);
		new_password = (EditText) findViewById(R.id.new_password);
		login_user.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back:
			finish();
			break;
		case R.id.login_user:

			// The old password is checked first, then the new one, with the same three rules: not
			// empty, passes isPasword, and isNumeric must be false. Each failure returns early,
			// and both pattern failures show the same tip.
			if (TextUtils.isEmpty(uesr_password.getText().toString())) {
				ToastUtils.showShort(SetOldPassWordActivity.this,"密码不能为空");
				return;
			}
			if (!RegulexUtil.isPasword(uesr_password.getText().toString())) {
				ToastUtils.showShort(SetOldPassWordActivity.this,
						"密码" + getString(R.string.password_tip));
				return;
			}
			if (RegulexUtil.isNumeric(uesr_password.getText().toString())) {
				ToastUtils.showShort(SetOldPassWordActivity.this,
						"密码" + getString(R.string.password_tip));
				return;
			}
			if (TextUtils.isEmpty(new_password.getText().toString())) {
				ToastUtils.showShort(SetOldPassWordActivity.this, "新密码不能为空");
				return;
			}
			if (!RegulexUtil.isPasword(new_password.getText().toString())) {
				ToastUtils.showShort(SetOldPassWordActivity.this,
						"密码" + getString(R.string.password_tip));
				return;
			}
			if (RegulexUtil.isNumeric(new_password.getText().toString())) {
				ToastUtils.showShort(SetOldPassWordActivity.this,
						"密码" + getString(R.string.password_tip));
				return;
			}
			// The dialog is not dismissed here or after a successful change; it stays up until the
			// DISPOSE reply or onError.
			loginDialog.show();
			String pswmd5 = MD5.getMD5(uesr_password.getText().toString());
			String pswmd5n = MD5.getMD5(new_password.getText().toString());
			changePasswordByOldPassword(pswmd5, pswmd5n);

			break;
		default:
			break;
		}
	}

	private void changePasswordByOldPassword(String uesr_password, String new_password) {
		// Missing values default to member id 0 and an empty phone number, and the request still
		// goes out.
		int MemberId = (Integer) SPUtils.get(SetOldPassWordActivity.this, "MemberId", 0);
		String PhoneNo = (String) SPUtils.get(SetOldPassWordActivity.this, "PhoneNo", "");
		RequestData.getInstance();
		RequestData.ChangePasswordByOldPassword(
				SetOldPassWordActivity.this, MemberId, PhoneNo, uesr_password,
				new_password, this);
	}

	/**
	 * Reads the push client id from PushManager and the stored member id, then sends them as
	 * DisposeId; the reply arrives in onSuccess as DISPOSE. The member id is turned into a string
	 * by concatenation, so 42 becomes "42".
	 */
	public void disposePushClientId() {
		String cid = PushManager.getInstance().getClientid(SetOldPassWordActivity.this);
		int memberId = (Integer) SPUtils.get(SetOldPassWordActivity.this, "MemberId", 0);
		Log.e("111", cid + "cid" + "memberId" + memberId);
		RequestData.getInstance();
		RequestData.DisposeId(SetOldPassWordActivity.this, memberId + "", cid, this);
	}
	@Override
	public void onSuccess(RequestData.Action method, Object obj) {
		switch (method) {
			case ChangePasswordByOldPassword:
				ReturnMsgPhone msg = null;
				// A null reply to the change request dismisses nothing and shows nothing, so the
				// dialog stays open.
				if (obj != null) {
					msg = (ReturnMsgPhone) obj;
					if (msg.getMessageStatus()) {
						Toast.makeText(SetOldPassWordActivity.this,
								msg.getMessageInfo(), Toast.LENGTH_SHORT).show();
						// A successful change is followed by the DisposeId request, so the local
						// cleanup waits until that second reply arrives.
						disposePushClientId();

					} else {
						loginDialog.dismiss();
						Toast.makeText(SetOldPassWordActivity.this,
								msg.getMessageInfo(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case DISPOSE:
				ReturnMsg msg1 = null;
				if (obj != null) {
					msg1 = (ReturnMsg) obj;
					// The dialog closes only when the DISPOSE reply is non-null.
					loginDialog.dismiss();
					// Both branches do the same steps, so preferences, files and cache are cleared
					// whether or not the server accepted the dispose request.
					if (msg1.getMessageStatus()) {
						// read the phone number before the stored preferences are cleared
						String phone = (String) SPUtils.get(SetOldPassWordActivity.this,"PhoneNo","");
						SPUtils.clear(SetOldPassWordActivity.this);
						// For a stored phone "123", the files are "<external storage>/123.jpg" and
						// "<external storage>/123temp.jpg". With an empty phone they become
						// "/.jpg" and "/temp.jpg".
						String imagepath = Environment.getExternalStorageDirectory() + "/"+phone+".jpg";
						String imagepath1 = Environment.getExternalStorageDirectory() + "/"+phone+"temp.jpg";
						File imageTemp = new File(imagepath);
						File imageTemp1 = new File(imagepath1);
						// File.delete returns false when a file is absent; the result is ignored,
						// so missing files do not stop the flow.
						imageTemp.delete();
						imageTemp1.delete();
						ImageLoader.getInstance().clearDiscCache();
						Intent intent = new Intent();
						intent.setClass(SetOldPassWordActivity.this,
								MainNewActivity.class);
						// With FLAG_ACTIVITY_CLEAR_TOP, if MainNewActivity is already in the task,
						// the activities above it are removed; finish then closes this screen too.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					} else {
						String phone = (String) SPUtils.get(SetOldPassWordActivity.this,"PhoneNo","");
						SPUtils.clear(SetOldPassWordActivity.this);
						String imagepath = Environment.getExternalStorageDirectory() + "/"+phone+".jpg";
						String imagepath1 = Environment.getExternalStorageDirectory() + "/"+phone+"temp.jpg";
						File imageTemp = new File(imagepath);
						File imageTemp1 = new File(imagepath1);
						imageTemp.delete();
						imageTemp1.delete();
						ImageLoader.getInstance().clearDiscCache();
						Intent intent = new Intent();
						intent.setClass(SetOldPassWordActivity.this,
								MainNewActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}
				}
				break;

			default:
				break;
		}
	}

	@Override
	public void onError(RequestData.Action method, Object statusCode) {
		// Failures of both actions end here. The dialog is closed and a generic network message is
		// shown, whichever request failed.
		loginDialog.dismiss();
		ToastUtils.showShort(SetOldPassWordActivity.this,"网络异常，请检查网络");

	}

	@Override
	protected void onDestroy() {
		// Closing loginDialog before super.onDestroy means no progress dialog is left showing once
		// this screen is torn down.
		mDialogManager.closeDialog(loginDialog);
		super.onDestroy();
	}
}
