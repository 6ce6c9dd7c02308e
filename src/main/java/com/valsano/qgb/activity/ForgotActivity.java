/*
 * Lets a user reset a password with a phone number and an SMS code. A tap on the code button
 * checks the network and the number, starts a 60-second countdown on that button and posts a code
 * request. A tap on the submit button checks the code and password rules, shows a progress dialog,
 * hashes the password with MD5 and posts the reset. RequestData reports back through onSuccess and
 * onError, keyed by Action. A successful FORGOT result stores the returned profile in SPUtils
 * preferences, saves the large avatar to external storage in the background and opens the password
 * login screen.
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
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.valsano.qgb.R;
import com.valsano.qgb.bean.ReturnMsg;
import com.valsano.qgb.bean.UserBean;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.utils.MD5;
import com.valsano.qgb.utils.NetTool;
import com.valsano.qgb.utils.RegisterCodeTimer;
import com.valsano.qgb.utils.RegulexUtil;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.TimeCountUtil;
import com.valsano.qgb.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ForgotActivity extends BaseActivity implements
		View.OnClickListener,RequestListener {
	private final String TAG = "ForgotActivity";
	/**
	 * Passed as the type argument of every verification-code request.
	 */
	public static  final String PHONE_TYPE="1";
	private Intent mIntent;
	/**
	 * Shown only before a reset request. It is dismissed in onError, in the ADDID and POSTCODE
	 * branches, on either FORGOT outcome with a non-null result, and closed in onDestroy.
	 */
	private Dialog loginDialog;
	// UI references.
	private EditText mPhoneNumber;
	private Button mGetCode;
	private EditText mVerificationCode,uesr_password;
	private Button mLogin;
	private ImageButton mBackBtn;
	private TextView mTitleDesc,Passwordlogin;
	/**
	 * Null until the first click; the two request methods send whatever value the latest click
	 * stored here.
	 */
	String PhoneNum = null;
	private TextView xieyi;

	private TimeCountUtil timerCode;
	RequestQueue mQueue=null;


	/**
	 * Drives the code button's look. For IN_RUNNING, msg.obj is shown as the countdown text, so it
	 * must be non-null. END_RUNNING restores the enabled, blank button.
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
				mGetCode.setText("");
				mGetCode.setTextSize(14);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot);
		findViewById();
		initView();
	}

	private void initView() {
		// Owned by this screen and stopped in onDestroy.
		mQueue  =  Volley.newRequestQueue(this);
		mTitleDesc.setText("重置密码");
		// Built once, so that onClick and the result callbacks show and dismiss the same instance.
		loginDialog = createLoadingDialog(this, "正在修改密码...");
		// Counts down 60000 ms in 1000 ms ticks, which is 60 one-second steps, bound to the code
		// button.
		timerCode = new TimeCountUtil(this,60000, 1000,mGetCode);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with MobclickAgent.onPause for Umeng session tracking.
		MobclickAgent.onResume(this);
	}
	@Override public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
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
		// Closing the dialog before super.onDestroy stops it from outliving the window if a reset
		// is still pending.
		mDialogManager.closeDialog(loginDialog);
		if (mQueue != null) {
			mQueue.stop();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Read on every click. resetPassword and getVerification send this field rather than
		// reading the input again.
		PhoneNum = mPhoneNumber.getText().toString().trim();
		switch (v.getId()) {
			case R.id.Passwordlogin:
				Intent intent0 = new Intent();
				intent0.setClass(this, PasswordLoginActivity.class);
				startActivity(intent0);
				break;
			case R.id.get_verification_code://获取验证码
				if (NetTool.checkNet(this)){
					if (RegulexUtil.isMobileNO(PhoneNum)) {
						// The countdown starts before the request is sent, and nothing in onError
						// cancels it, so a failed send still locks the button for the full minute.
						timerCode.start();
						getVerification();
					} else {
						ToastUtils.showShort(this, "请输入正确的手机号");
					}
				}else {
					Toast.makeText(this, "请检查网络！", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.go_back://返回
				exitActivity();
				break;
			case R.id.login_user://点击登录
				String verificationCode = mVerificationCode.getText().toString();
				// The checks run in this order: phone format, non-empty code, non-empty password,
				// password pattern, then rejection of an all-digit password, which shows the same
				// tip as the pattern check. Only when every check passes is the dialog shown and
				// the reset sent.
				if (RegulexUtil.isMobileNO(PhoneNum)) {
					if (TextUtils.isEmpty(verificationCode)) {
						ToastUtils.showShort(this, "请输入验证码");
					}else if (TextUtils.isEmpty(uesr_password.getText().toString())){
						ToastUtils.showShort(this, "密码不能为空");
					}else if (!RegulexUtil.isPasword(uesr_password.getText().toString())) {
						ToastUtils.showShort(this, "密码" + getString(R.string.password_tip));
					}else if (RegulexUtil.isNumeric(uesr_password.getText().toString())) {
						ToastUtils.showShort(this, "密码" + getString(R.string.password_tip));
					}else {
						loginDialog.show();
						// Only the MD5 digest of the password leaves the device, never the typed
						// text.
						String pswmd5 = MD5.getMD5(uesr_password.getText().toString());
						resetPassword(verificationCode,pswmd5);
					}
				} else {
					ToastUtils.showShort(this, "请输入正确的手机号");
				}
				break;
			case R.id.xieyi://协议
				Intent intent=new Intent();
				intent.setClass(ForgotActivity.this,AgreementActivity.class);
				startActivity(intent);
				break;
		}
	}
	/**
	 * Sends the phone number captured at the latest click, the raw code and the hashed password.
	 * The reply arrives in onSuccess as Action.FORGOT.
	 */
	private  void resetPassword(String verificationCode,String user_password){
		RequestData.getInstance().FogetPassword(this, PhoneNum,verificationCode
				,user_password,this);
	}

	/**
	 * Each "" + value turns a null field into the text "null" rather than failing. Favicon_Big is
	 * stored as an empty string when absent, while Favicon_Small is written only when present.
	 */
	private void  saveUserInfo(final UserBean response){
		SPUtils.put(this,"UserName",""+response.getName());
		SPUtils.put(this,"MemberId",response.getMemberId());
		SPUtils.put(this,"IsMain",response.isMain());
		SPUtils.put(this,"PhoneNo",""+response.getPhoneNo());
		SPUtils.put(this,"Sex",""+response.getSex());
		SPUtils.put(this,"Site",""+response.getSite());
		SPUtils.put(this,"Favicon_Big",response.getFavicon_Big() == null ? "" : response.getFavicon_Big());
		// The file is named after the phone number in the external storage root, so phone number
		// 123 gives <external>/123.jpg.
		final String imagepath=Environment.getExternalStorageDirectory()+"/"+response.getPhoneNo()+".jpg";
		if (response.getFavicon_Big()!=null){
			// The download is asynchronous and the file is written in the callback, so it may land
			// after this screen has already moved on.
			ImageLoader.getInstance().loadImage(response.getFavicon_Big(),new SimpleImageLoadingListener(){
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					saveBitmap(imagepath,loadedImage);
				}
			});
		}
		if (response.getFavicon_Small()!=null){
			SPUtils.put(this,"Favicon_Small",response.getFavicon_Small());
		}
		loginDialog.dismiss();
		Intent intent=new Intent(this,PasswordLoginActivity.class);
		enterActivity(intent);
	}
	/**
	 * The reply arrives in onSuccess as Action.POSTCODE.
	 */
	public void getVerification(){
		RequestData.getInstance().PostCode(this,PhoneNum,PHONE_TYPE,this);
	}



	/**
	 * Replaces any existing file at path with a JPEG at quality 70; a null bitmap is only logged.
	 * Open and write failures are logged and swallowed, so the caller cannot tell whether the file
	 * was written.
	 */
	public static void saveBitmap(String path, Bitmap bm) {
		if(bm==null){
			Log.d("TaAG","the ____ bm is null____-----"+" ");
		}else {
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
				Log.d("TaAG","FileNotFoundException here is the save bitmap error===>"+e);
			} catch (IOException e) {
				e.printStackTrace();
				Log.d("TaAG","IOException here is the save bitmap error===>"+e);
			}
		}
	}

	@Override
	public void onSuccess(RequestData.Action method,  Object obj) {
		switch (method){
			case FORGOT:
				if (obj!=null){
					UserBean userBean=(UserBean)obj;
					// A true status saves the profile and navigates away; a false status dismisses
					// the dialog and shows the server's message.
					if (userBean.isMessageStatus()){
						ToastUtils.showShort(this,""+userBean.getMessageInfo());
						Log.i(TAG,""+userBean.getMessageInfo());
						saveUserInfo(userBean);
					}else {
						loginDialog.dismiss();
						ToastUtils.showShort(this,userBean.getMessageInfo());
					}
				}
				break;
			case ADDID:
				loginDialog.dismiss();
				if (obj!=null){
					ReturnMsg msg= (ReturnMsg) obj;
					if (msg.getMessageStatus()){
						ToastUtils.showShort(this,""+msg.MessageInfo);
					}else {
						ToastUtils.showShort(this,msg.MessageInfo);
					}
				}
				break;
			case POSTCODE:
				loginDialog.dismiss();
				if (obj!=null){
					ReturnMsg msg= (ReturnMsg) obj;
				if (msg.getMessageStatus()){
					ToastUtils.showShort(this,""+msg.getMessageInfo());
				}else {
					// On failure a fixed text replaces the server's message.
					ToastUtils.showShort(this,"获取验证码失败");
				}
				}
				break;
		}
	}

	@Override
	public void onError(RequestData.Action method,  Object statusCode) {
		// Handled the same way for every action; the status code is not examined.
		loginDialog.dismiss();
		ToastUtils.showShort(this,"网络异常，请检查网络");
	}

}
