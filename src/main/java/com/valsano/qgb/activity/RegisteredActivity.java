/*
 * Drives phone-number sign-up in two steps. Asking for a code first has the server check the
 * number; only if that check succeeds does the button countdown start and the code request go out.
 * Submitting validates the form locally, then posts the registration with an MD5 digest of the
 * password. Every request goes through the RequestData singleton and reports back to this
 * activity's onSuccess and onError, which switch on the request action. A successful registration
 * stores the returned profile in shared preferences, saves the large avatar to external storage in
 * the background and moves on to the password login screen. PhoneNum is shared state: onClick
 * refreshes it and every request method reads it.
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
import android.text.method.PasswordTransformationMethod;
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

public class RegisteredActivity extends BaseActivity implements View.OnClickListener, RequestListener {

    private ImageButton mBackBtn;
    private EditText mPhoneNumber;
    private EditText mVerificationCode;
    private EditText uesr_password;
    private EditText querenmima;
    private TextView xieyi;
    private EditText regi_name, regi_adress;
    private Button mLogin;
    private TextView mTitleDesc,Passwordlogin;
    private TimeCountUtil timerCode;
    /**
     * Sent as the type argument of each code request made by getVerification.
     */
    public static final String PHONE_TYPE = "1";
    private final String TAG = RegisteredActivity.class.getSimpleName();
    private Intent mIntent;
    /**
     * Holds the trimmed phone text from the most recent click; null until the first click.
     */
    String PhoneNum = null;
    private Dialog loginDialog;


    /**
     * Created in initView and stopped in onDestroy, while the requests themselves are sent through
     * RequestData.
     */
    RequestQueue mQueue = null;

    /**
     * IN_RUNNING carries the countdown text in obj and greys out mGetCode.
     * END_RUNNING re-enables the button and clears its text so a new code can be requested.
     */
    @SuppressLint("HandlerLeak") Handler mCodeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == RegisterCodeTimer.IN_RUNNING) {

                mGetCode.setBackgroundResource(R.drawable.ignore);
                mGetCode.setText(msg.obj.toString());
            } else if (msg.what == RegisterCodeTimer.END_RUNNING) {
                mGetCode.setEnabled(true);
                mGetCode.setBackgroundResource(R.drawable.yanzh);
                mGetCode.setText("");
                mGetCode.setTextSize(14f);
            }
        }
    };

    private Button mGetCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered);
        findViewById();
        initView();
    }

    /**
     * Must run after findViewById, because the timer is bound to mGetCode and the transformation
     * methods are set on the password fields; both would still be null before it.
     */
    private void initView() {
        mQueue = Volley.newRequestQueue(this);
        mTitleDesc.setText("注册");
        // Built once and reused; it is shown only when a registration request is sent, and
        // onSuccess or onError dismisses it.
        loginDialog = createLoadingDialog(RegisteredActivity.this, "正在注册中...");
        // The countdown is bound to mGetCode but not started here; it starts only when the server
        // accepts the phone number in the CHECKMOBILE response.
        timerCode = new TimeCountUtil(this, 60000, 1000, mGetCode);
        // Masks both password fields in code, whatever input type the layout gives them.
        uesr_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        querenmima.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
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
        xieyi = (TextView) findViewById(R.id.xieyi);
        Passwordlogin = (TextView) findViewById(R.id.Passwordlogin);
        uesr_password = (EditText) findViewById(R.id.uesr_password);
        querenmima = (EditText) findViewById(R.id.querenmima);
        regi_name = (EditText) findViewById(R.id.regi_name);
        regi_adress = (EditText) findViewById(R.id.regi_adress);


        xieyi.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        mGetCode.setOnClickListener(this);
        Passwordlogin.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        mDialogManager.closeDialog(loginDialog);
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
        timerCode.cancel();
    }

    @Override
    public void onClick(View v) {
        // Re-read on every click, including back and agreement clicks. check(), getVerification()
        // and register all use the value from the latest click.
        PhoneNum = mPhoneNumber.getText().toString().trim();
        switch (v.getId()) {
            case R.id.get_verification_code:
                // The network check comes first, then the number format; only when both pass is
                // the number sent to the server for checking, and the code itself is requested
                // later from the CHECKMOBILE response.
                if (NetTool.checkNet(this)) {

                    if (RegulexUtil.isMobileNO(PhoneNum)) {
                        check();
                    } else {
                        ToastUtils.showShort(this, "请输入正确的手机号");
                    }
                } else {
                    Toast.makeText(this, "请检查网络！", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.go_back:
                exitActivity();
                break;
            case R.id.login_user:
                // The code is not trimmed, unlike the phone number, so a code made only of spaces
                // counts as non-empty.
                String verificationCode = mVerificationCode.getText().toString();
                // Checks run in a fixed order and stop at the first failure with one toast: code
                // present, password present, password accepted by isPasword, password not flagged
                // by isNumeric, confirmation present, confirmation equal. For example, a password
                // that isPasword accepts but isNumeric flags is still rejected with the same tip
                // text.
                if (RegulexUtil.isMobileNO(PhoneNum)) {
                   if (TextUtils.isEmpty(verificationCode)) {
                       ToastUtils.showShort(this, "请输入验证码");
                   }else if (TextUtils.isEmpty(uesr_password.getText().toString())){
                       ToastUtils.showShort(this, "密码不能为空");
                   }else  if (!RegulexUtil.isPasword(uesr_password.getText().toString())){
                       ToastUtils.showShort(this,"密码" +  getString(R.string.password_tip));
                   }else  if (RegulexUtil.isNumeric(uesr_password.getText().toString())){
                       ToastUtils.showShort(this,"密码" +  getString(R.string.password_tip));
                   }else  if (TextUtils.isEmpty(querenmima.getText().toString())){
                       ToastUtils.showShort(this,"请确认密码");
                   }else  if (!querenmima.getText().toString().equals(uesr_password.getText().toString())){
                       ToastUtils.showShort(this,"密码不一致");
                   }else  {
                       // Shown before the request so that the REGISTER response or onError can
                       // dismiss it.
                       loginDialog.show();
                       // Only the MD5 digest of the password is sent; the plain text stays in the
                       // field.
                       String pswmd5 = MD5.getMD5(uesr_password.getText().toString());
                       register(verificationCode,pswmd5);
                   }

                }else{
                    ToastUtils.showShort(this, "请输入正确的手机号");
                }

                break;
            case R.id.xieyi:
                mIntent = new Intent();
                mIntent.setClass(this, AgreementActivity.class);
                startActivity(mIntent);
                break;
            case R.id.Passwordlogin:
                mIntent = new Intent();
                mIntent.setClass(this, PasswordLoginActivity.class);
                startActivity(mIntent);
                break;
        }
    }



    /**
     * Posts the phone number from the latest click together with the code and the digest. The
     * parameter named uesr_password shadows the EditText field of the same name and holds the
     * digest here; the literal arguments are passed through unchanged.
     */
    private void register(String verificationCode,String uesr_password) {
        RequestData.getInstance().PostRegistered(this,PhoneNum,verificationCode,"1",uesr_password,"经理",this);
    }

    /**
     * Writes the profile to shared preferences, starts an asynchronous avatar download, then
     * dismisses the dialog and opens the login screen without waiting for the download. Values
     * built as "" + x become the text "null" when x is null, so a missing site is stored as
     * "null", whereas a missing Favicon_Big is stored as an empty string.
     */
    private void saveUserInfo(final UserBean response) {

        SPUtils.put(RegisteredActivity.this, "UserName", "" + response.getName());

        SPUtils.put(RegisteredActivity.this, "MemberId", response.getMemberId());
        SPUtils.put(RegisteredActivity.this, "IsMain", response.isMain());
        SPUtils.put(RegisteredActivity.this, "PhoneNo", "" + response.getPhoneNo());
        SPUtils.put(RegisteredActivity.this, "Sex", "" + response.getSex());
        SPUtils.put(RegisteredActivity.this, "Name", "" + response.getName());
        SPUtils.put(RegisteredActivity.this, "Site", "" + response.getSite());

        SPUtils.put(RegisteredActivity.this,"Favicon_Big",response.getFavicon_Big() == null ? "" : response.getFavicon_Big());

        // The path is the external storage root plus the phone number, so a number 12345 gives
        // <root>/12345.jpg; saveBitmap replaces any file already there.
        String imagepath = Environment.getExternalStorageDirectory() + "/" + response.getPhoneNo() + ".jpg";
        if (response.getFavicon_Big() != null) {
            // The listener runs when loading finishes, which can be after the login screen has
            // opened; saveBitmap is static and uses only the path and the bitmap.
            ImageLoader.getInstance().loadImage(response.getFavicon_Big(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    saveBitmap(imagepath, loadedImage);
                }
            });
        }

        // Favicon_Small is written only when present, so a value from an earlier session is kept
        // when the response has none.
        if (response.getFavicon_Small()!=null){
            SPUtils.put(RegisteredActivity.this,"Favicon_Small",response.getFavicon_Small());
        }

        loginDialog.dismiss();
        Intent intent9 = new Intent(RegisteredActivity.this,PasswordLoginActivity.class);
        enterActivity(intent9);
    }


    private void check() {
        RequestData.getInstance().CheckMobile(this,PhoneNum,this);
    }

    public void getVerification() {
        RequestData.getInstance().PostCode(this,PhoneNum,PHONE_TYPE,this);
    }




    /**
     * Replaces any file at path with the bitmap encoded as JPEG at quality 70. A null bitmap is
     * only logged; open or write failures are logged and swallowed, so callers get no signal of
     * failure.
     */
    public static void saveBitmap(String path, Bitmap bm) {
        Log.d("TaAG", "here is the saveBitmap===>");
        if (bm == null) {
            Log.d("TaAG", "the ____ bm is null____----- ");
        } else {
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
                Log.d("TaAG", "FileNotFoundException here is the save bitmap error===>" + e);
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("TaAG", "IOException here is the save bitmap error===>" + e);
            }
        }

    }

    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        switch (method) {
            case REGISTER:
                if (obj != null) {
                    UserBean userBean = (UserBean) obj;
                    // The status decides between finishing sign-up and showing the server's
                    // message; both branches show the server's text.
                    if (userBean.isMessageStatus()) {
                        ToastUtils.showShort(RegisteredActivity.this, "" + userBean.getMessageInfo());
                        Log.i(TAG, "" + userBean.getMessageInfo());
                        saveUserInfo(userBean);
                    } else {
                        loginDialog.dismiss();
                        ToastUtils.showShort(RegisteredActivity.this, userBean.getMessageInfo());
                    }
                }
                break;

            // Both outcomes show the server's message, so the status changes nothing the user sees
            // here.
            case ADDID:
                loginDialog.dismiss();
                if (obj != null){
                    ReturnMsg msg = (ReturnMsg) obj;
                    if (msg.getMessageStatus()) {
                        ToastUtils.showShort(RegisteredActivity.this, "" + msg.MessageInfo);

                    } else {
                        ToastUtils.showShort(RegisteredActivity.this, msg.MessageInfo);
                    }
                }
                break;

            case POSTCODE:
                loginDialog.dismiss();
                if (obj != null){
                    ReturnMsg msg = (ReturnMsg) obj;
                    if (msg.getMessageStatus()) {
                        ToastUtils.showShort(RegisteredActivity.this, "" + msg.getMessageInfo());

                    }else {
                        // A failed code request shows a fixed message instead of the server's
                        // text, unlike the other failure branches.
                        ToastUtils.showShort(RegisteredActivity.this, "获取验证码失败");
                    }
                }
                break;

            case CHECKMOBILE:
                loginDialog.dismiss();
                if (obj != null ){
                    ReturnMsg msg = (ReturnMsg) obj;
                    if (msg.getMessageStatus()) {
                        // The countdown starts before the code request is sent, so the button is
                        // busy while the request is in flight; a later POSTCODE failure does not
                        // stop it.
                        timerCode.start();
                        getVerification();

                    } else {
                        ToastUtils.showShort(RegisteredActivity.this, "" + msg.getMessageInfo());
                    }
                }
                break;
        }
    }

    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        Log.i("111",""+statusCode);
        loginDialog.dismiss();
        ToastUtils.showShort(this,"网络异常，请检查网络");
    }
}
