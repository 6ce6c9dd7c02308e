/*
 * Runs the screen where a signed-in member moves their account to a new phone number. "Get code"
 * first checks the password and the phone number on the device, then asks the server whether the
 * new number can be bound. Only if the server agrees does it start the countdown service and
 * request an SMS code. "Bind" sends the code, the hashed password, the stored old number and the
 * new number. A success then reports the push client id to the server, and that reply wipes local
 * session data and returns to the main screen. The countdown service reports back through
 * mCodeHandler, and the field PhoneNum is shared between clicks and requests.
 */
package com.valsano.qgb.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.valsano.qgb.MainNewActivity;
import com.valsano.qgb.R;
import com.valsano.qgb.bean.ReturnMsg;
import com.valsano.qgb.bean.ReturnMsgPhone;
import com.valsano.qgb.bean.UserBean;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.service.RegisterCodeTimerService;
import com.valsano.qgb.utils.MD5;
import com.valsano.qgb.utils.NetTool;
import com.valsano.qgb.utils.RegisterCodeTimer;
import com.valsano.qgb.utils.RegulexUtil;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BindingPhoneNumberActivity extends BaseActivity implements View.OnClickListener, RequestListener {
	private final String TAG = "BindingPhoneNumberActivity";
	/**
	 * Sent as the type argument of the verification-code request in getVerification.
	 */
	public static final String PHONE_TYPE = "1";
	private Button mLogin, mGetCode;
	private EditText mPhoneNumber, mVerificationCode,uesr_password;
	private ImageButton mBackBtn;
	private TextView mTitleDesc;
	private TextView xieyi;
	private Dialog loginDialog;
	private Intent mIntent;
	private TextView Passwordlogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binding);
		findViewById();
		initView();
	}

	private void initView() {
		// The queue is only stopped in onDestroy. The requests here go through RequestData.
		mQueue = Volley.newRequestQueue(this);
		mTitleDesc.setText("绑定新手机号");
		loginDialog = createLoadingDialog(this, "正在绑定...");
		// The handler is handed to the service before any startService call, so the first
		// countdown tick can already reach this screen's button.
		RegisterCodeTimerService.setHandler(mCodeHandler);
		mIntent = new Intent(this, RegisterCodeTimerService.class);
	}

	@Override
	protected void findViewById() {
		super.findViewById();
		mPhoneNumber = (EditText) findViewById(R.id.phone_number);
		mGetCode = (Button) findViewById(R.id.get_verification_code);
		mVerificationCode = (EditText) findViewById(R.id.verification_code);
		mLogin = (Button) findViewById(R.id.login_user);
		mBackBtn = (ImageButton) findViewById(R.id.go_back);
		mTitleDesc = (TextView) findViewById(R.id.desc_text);
		xieyi= (TextView) findViewById(R.id.xieyi);
		Passwordlogin= (TextView) findViewById(R.id.Passwordlogin);
		uesr_password= (EditText) findViewById(R.id.uesr_password);
		xieyi.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
		mLogin.setOnClickListener(this);
		mGetCode.setOnClickListener(this);
		Passwordlogin.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// The timer service is stopped here too, so a countdown still running when the screen
		// closes does not outlive it.
		mDialogManager.closeDialog(loginDialog);
		if (mQueue != null) {
			mQueue.stop();
		}
		super.onDestroy();
		stopService(mIntent);
	}

	@Override
	public void onClick(View v) {
		// PhoneNum is re-read on every click. The bind request therefore sends whatever the field
		// holds when "Bind" is pressed, not necessarily the number that passed the server check.
		PhoneNum = mPhoneNumber.getText().toString().trim();
		switch (v.getId()) {
		case R.id.Passwordlogin:
			Intent intent4 = new Intent();
			intent4.setClass(this, PasswordLoginActivity.class);
			startActivity(intent4);
			break;
		case R.id.get_verification_code:
			// The checks run in this order: not empty, matches the isPasword pattern, not purely
			// numeric. A password that passes the pattern but is all digits is still rejected by
			// the third check. The network and phone-format checks only run after all three pass.
			if(TextUtils.isEmpty(uesr_password.getText().toString())){
				ToastUtils.showShort(this, "密码不能为空");
			}else if(!RegulexUtil.isPasword(uesr_password.getText().toString())){
				ToastUtils.showShort(this, "密码"+getString(R.string.password_tip));
			}else if(RegulexUtil.isNumeric(uesr_password.getText().toString())){
				ToastUtils.showShort(this, "密码"+getString(R.string.password_tip));
			}else{
				if (NetTool.checkNet(this)) {
					if (RegulexUtil.isMobileNO(PhoneNum)) {
						checkPhone(PhoneNum);
					} else {
						ToastUtils.showShort(this, "请输入正确的手机号");
					}
				} else {
					Toast.makeText(this, "请检查网络！", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.go_back:
			exitActivity();
			break;
		case R.id.login_user:
			String verificationCode = mVerificationCode.getText().toString();
			if (TextUtils.isEmpty(verificationCode)) {
				ToastUtils.showShort(this, "请输入验证码");
			}else {
				// The dialog is shown before the request. It is dismissed by the failure branch,
				// by onError, or, on success, only when the later DISPOSE reply arrives.
				loginDialog.show();
				// The server receives the MD5 hash of the password, never the plain text.
				String pswmd5=MD5.getMD5(uesr_password.getText().toString());
				changeBindingMobile(verificationCode,pswmd5,PhoneNum);
			}
			break;
		case R.id.xieyi:
				Intent intent1 = new Intent();
				intent1.setClass(this, AgreementActivity.class);
				startActivity(intent1);
		break;
			default:
			break;
		}
	}

	private void checkPhone(String NewMobile) {
		// MemberId falls back to 0 when it was never stored.
		int memberId = (Integer) SPUtils.get(this, "MemberId", 0);
		RequestData.getInstance().CheckCurMobileNumBindingStatus(this, memberId, NewMobile, this);
	}
	private void changeBindingMobile(String verificationCode,String user_password,String PhoneNum) {
		// The old number comes from preferences and defaults to "" if absent. The new number is
		// the one passed in.
		String phone = (String) SPUtils.get(this, "PhoneNo", "");
		int memberId = (Integer) SPUtils.get(this, "MemberId", 0);
		RequestData.getInstance().ChangeBindingMobileNum(this, memberId, user_password, phone, PhoneNum, verificationCode, this);
	}

	/**
	 * Concatenating with "" turns a null name or phone into the text "null" rather than null. The
	 * large avatar is the exception: it is stored as "" when null.
	 */
	private void saveUserInfo(UserBean response) {
		SPUtils.put(this, "UserName", "" + response.getName());
		SPUtils.put(this, "MemberId", response.getMemberId());
		SPUtils.put(this, "PhoneNo", "" + response.getPhoneNo());
		SPUtils.put(this, "Sex", response.getSex() + "");
		SPUtils.put(this, "Site", response.getSite() + "");
		SPUtils.put(this, "Favicon_Big", response.getFavicon_Big() == null ? "" : response.getFavicon_Big());
		// The path is fixed before the asynchronous load starts. The callback writes the
		// downloaded bitmap to it, possibly after this screen has been left.
		String imagepath = Environment.getExternalStorageDirectory() + "/" + response.getPhoneNo() + ".jpg";

		if (response.getFavicon_Big() != null) {
			ImageLoader.getInstance().loadImage(response.getFavicon_Big(), new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					saveBitmap(imagepath, loadedImage);
				}
			});

		}
		if (response.getFavicon_Small() != null) {
			SPUtils.put(this, "Favicon_Small", response.getFavicon_Small());
		}
		// The dialog is dismissed and navigation happens immediately, without waiting for the
		// avatar download.
		loginDialog.dismiss();
		Intent intent = new Intent(this, PasswordLoginActivity.class);
		enterActivity(intent);
	}

	public void getVerification() {
		RequestData.getInstance().PostCode(this, PhoneNum, PHONE_TYPE, this);
	}

	/**
	 * A null bitmap is ignored. Any existing file is deleted and replaced with a JPEG at quality
	 * 70. I/O failures are only printed, so a failed save leaves no file.
	 */
	public static void saveBitmap(String path, Bitmap bm) {
		if (bm != null) {
			File f = new File(path);
			if (f.exists()) {
				f.delete();
			}
			try {
				FileOutputStream out = new FileOutputStream(f);
				bm.compress(Bitmap.CompressFormat.JPEG, 70, out);
				out.flush();
				out.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The member id is sent as a string together with the push client id. The reply arrives in
	 * onSuccess as DISPOSE.
	 */
	public void disposePushClientId() {
		String cid=PushManager.getInstance().getClientid(this);
		int  memberId = (Integer) SPUtils.get(this, "MemberId", 0);
		RequestData.getInstance().DisposeId(this,memberId+"",cid,this);
	}

	String PhoneNum=null;

	/**
	 * Replies are dispatched by action. A null obj is ignored in every case, and in those cases
	 * the dialog stays as it was unless the branch dismisses it first.
	 */
	@Override
	public void onSuccess(RequestData.Action method, Object obj) {
		switch (method) {
			case FORGOT:
				if (null != obj) {
					UserBean response = (UserBean) obj;
					if (response.isMessageStatus()) {
						ToastUtils.showShort(this, response.getMessageInfo() + "");
						saveUserInfo(response);
					} else {
						loginDialog.dismiss();
						ToastUtils.showShort(this, response.getMessageInfo());
					}
				}
				break;
			// On a positive answer the button is disabled and the countdown service started before
			// the code request. This keeps a second tap from sending another request while the
			// first is in flight.
			case CheckCurMobileNumBindingStatus:
				if (obj!=null){
					ReturnMsgPhone returnMsg = (ReturnMsgPhone) obj;
					if (returnMsg.getMessageStatus()) {
						mGetCode.setEnabled(false);
						mGetCode.setBackgroundResource(R.drawable.bg_duck_back);
						startService(mIntent);
						getVerification();
						Toast.makeText(this, returnMsg.getMessageInfo(), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(this, returnMsg.getMessageInfo(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			// A successful bind keeps the dialog open and chains into disposePushClientId. Only a
			// refusal dismisses it here.
			case ChangeBindingMobileNum:
				if (obj!=null){
					ReturnMsgPhone returnMsg = (ReturnMsgPhone) obj;
					if (returnMsg.getMessageStatus()) {
						Toast.makeText(this, returnMsg.getMessageInfo(), Toast.LENGTH_SHORT).show();
						disposePushClientId();
					} else {
						loginDialog.dismiss();
						Toast.makeText(this, returnMsg.getMessageInfo(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			// Both status branches do the same thing. The old phone is read before SPUtils.clear,
			// because after clearing the lookup would return "" and the avatar paths would point
			// at "/.jpg" and "/temp.jpg". Both files are deleted, the image disk cache is emptied,
			// and FLAG_ACTIVITY_CLEAR_TOP brings the main screen back above the cleared stack.
			case DISPOSE:
				loginDialog.dismiss();
				if (obj!=null) {
					ReturnMsg returnMsg = (ReturnMsg) obj;
					if (returnMsg.getMessageStatus()) {
						String phone = (String) SPUtils.get(this, "PhoneNo", "");
						SPUtils.clear(this);
						String imagepath = Environment.getExternalStorageDirectory() + "/" + phone + ".jpg";
						String imagepath1 = Environment.getExternalStorageDirectory() + "/" + phone + "temp.jpg";
						File imageTemp = new File(imagepath);
						File imageTemp1 = new File(imagepath1);
						imageTemp.delete();
						imageTemp1.delete();
						ImageLoader.getInstance().clearDiscCache();
						Intent intent = new Intent();
						intent.setClass(this, MainNewActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					} else {
						String phone = (String) SPUtils.get(this, "PhoneNo", "");
						SPUtils.clear(this);
						String imagepath = Environment.getExternalStorageDirectory() + "/" + phone + ".jpg";
						String imagepath1 = Environment.getExternalStorageDirectory() + "/" + phone + "temp.jpg";
						File imageTemp = new File(imagepath);
						File imageTemp1 = new File(imagepath1);
						imageTemp.delete();
						imageTemp1.delete();
						ImageLoader.getInstance().clearDiscCache();
						Intent intent = new Intent();
						intent.setClass(this, MainNewActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}
				}
				break;
			case ADDID:
				loginDialog.dismiss();
				if (obj!=null){
					ReturnMsg response=(ReturnMsg) obj;
					if(response.getMessageStatus()) {
						ToastUtils.showShort(this, response.MessageInfo + "");
					} else {
						ToastUtils.showShort(this, response.MessageInfo);
					}
				}
				break;
			// A refusal shows a fixed message rather than the server's text.
			case POSTCODE:
				loginDialog.dismiss();
				if (obj!=null){
					ReturnMsg returnMsg = (ReturnMsg) obj;
					if (returnMsg.getMessageStatus()){
						ToastUtils.showShort(this,returnMsg.getMessageInfo()+"");
					}else {
						ToastUtils.showShort(this,"获取验证码失败");
					}
				}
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

	@Override
	public void onError(RequestData.Action method, Object statusCode) {
		loginDialog.dismiss();
		ToastUtils.showShort(this,"网络异常，请检查网络");

	}

	/**
	 * IN_RUNNING messages carry the countdown text in msg.obj. END_RUNNING re-enables the button
	 * and restores its label, background and 14sp size so the user can request a new code.
	 */
	@SuppressLint("HandlerLeak")
	Handler mCodeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == RegisterCodeTimer.IN_RUNNING) {
				mGetCode.setBackgroundResource(R.drawable.ignore);
				mGetCode.setText(msg.obj.toString());
			} else if (msg.what == RegisterCodeTimer.END_RUNNING) {
				mGetCode.setEnabled(true);
				mGetCode.setBackgroundResource(R.drawable.yanzh);
				mGetCode.setText("获取验证码");
				mGetCode.setTextSize(14);
			}
		}
	};
	RequestQueue mQueue=null;


}
