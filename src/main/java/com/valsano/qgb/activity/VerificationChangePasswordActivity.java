/*
 * Lets a signed-in user set a new password by verification code, using the phone number stored in
 * shared preferences rather than one typed on screen. Tapping the code button starts
 * RegisterCodeTimerService, whose messages reach mCodeHandler to show a countdown and a masked
 * number, and also posts a code request. Submitting checks the stored number, the code and the
 * password, then sends the MD5 digest of the password. Every network reply comes back through
 * onSuccess or onError, keyed by RequestData.Action. A successful change chains into a push
 * client-id request, and that reply clears the stored preferences and avatar files and returns to
 * MainNewActivity.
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
import android.widget.LinearLayout;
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

/*
 * 修改密码
 */
public class VerificationChangePasswordActivity extends BaseActivity implements View.OnClickListener, RequestListener {
    /**
     * Passed to PostCode as the type value, together with the stored phone number, when a code is
     * requested.
     */
    public static final String PHONE_TYPE = "1";// 手机号类型
    private final String TAG = "ForgotActivity";
    /**
     * Refreshed from preferences on every click, so the submit check always uses the currently
     * stored number.
     */
    String PhoneNum = null;
    /**
     * Created in initView and stopped in onDestroy; onDestroy checks for null because it stays
     * null until initView runs.
     */
    RequestQueue mQueue = null;
    private Button mLogin;
    private Button mGetCode;
    private ImageButton mBackBtn;
    private EditText mPhoneNumber,mVerificationCode,uesr_password;
    private TextView mTitleDesc,xieyi,Passwordlogin,phone_number;
    /**
     * Loading dialog shown only when a submit passes validation; the reply handlers, saveUserInfo
     * and onError dismiss it.
     */
    private Dialog loginDialog;
    private LinearLayout phone;
    /**
     * Points at RegisterCodeTimerService; the same intent starts the countdown in onClick and
     * stops it in onDestroy.
     */
    private Intent mIntent;


    /**
     * Created as a field on the main thread, so it handles messages on that thread's looper and
     * may update views; the timer service gets it through setHandler in initView.
     */
    @SuppressLint("HandlerLeak")
    Handler mCodeHandler = new Handler() {
        public void handleMessage(Message msg) {
            // 当发送数据更新到界面上
            if (msg.what == RegisterCodeTimer.IN_RUNNING) {
                mGetCode.setBackgroundResource(R.drawable.ignore);
                // While the timer runs, msg.obj carries the text to show on the button.
                mGetCode.setText(msg.obj.toString());
                phone.setVisibility(View.VISIBLE);
                //加*
                String mobile = (String) SPUtils.get(VerificationChangePasswordActivity.this,"PhoneNo","");
                String maskNumber="";
                if(!mobile.isEmpty()) {
                    // Keeps the first three characters and everything from index 7 on, so
                    // 12345678901 becomes 123****8901; it needs a stored number at least 7
                    // characters long.
                    maskNumber = mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length());
                }
                phone_number.setText(maskNumber);
            } else if (msg.what == RegisterCodeTimer.END_RUNNING) {

                // 倒计时结束后，即可点击
                mGetCode.setEnabled(true);

                // Restore the look that onClick swapped out and hide the masked-number row that
                // was shown during the countdown.
                mGetCode.setBackgroundResource(R.drawable.yanzh);
                mGetCode.setText("获取验证码");
                mGetCode.setTextSize(14);
                phone.setVisibility(View.INVISIBLE);
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verificationchange_new);
        findViewById();
        // Views must be bound first, because initView sets the title text on one of them.
        initView();
    }

    private void initView() {
        mQueue = Volley.newRequestQueue(VerificationChangePasswordActivity.this);
        mTitleDesc.setText("修改密码");
        // Built once here and reused for every submit.
        loginDialog = createLoadingDialog(this, "正在修改密码...");
        // 倒计时服务通过该 Handler 更新验证码按钮
        RegisterCodeTimerService.setHandler(mCodeHandler);

        // Built only after the handler is registered, so the service has it before any start.
        mIntent = new Intent(VerificationChangePasswordActivity.this, RegisterCodeTimerService.class);
    }

    protected void findViewById() {
        super.findViewById();
        mGetCode = (Button) findViewById(R.id.get_verification_code);
        mVerificationCode = (EditText) findViewById(R.id.verification_code);
        mLogin = (Button) findViewById(R.id.login_user);
        phone_number=(TextView)findViewById(R.id.phone_number);
        phone=(LinearLayout) findViewById(R.id.phone);
        mBackBtn = (ImageButton) findViewById(R.id.go_back);
        mTitleDesc = (TextView) findViewById(R.id.desc_text);
        xieyi =(TextView)findViewById(R.id.xieyi);
        Passwordlogin=(TextView)findViewById(R.id.Passwordlogin);
        uesr_password=(EditText)findViewById(R.id.uesr_password);




        xieyi.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        mGetCode.setOnClickListener(this);
        Passwordlogin.setOnClickListener(this);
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
    protected void onDestroy() {
        // Close the dialog before the window goes away, then stop queued Volley requests so no
        // reply reaches this finished activity.
        mDialogManager.closeDialog(loginDialog);
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
        // Stopping the service ends the countdown along with this screen.
        stopService(mIntent);
    }

    @Override
    public void onClick(View v) {
        // Read before the switch, so every case that needs the number sees the latest stored
        // value.
        PhoneNum=(String) SPUtils.get(this,"PhoneNo","");
        switch (v.getId()) {
            case R.id.Passwordlogin:
                Intent intent0 = new Intent();
                intent0.setClass(this, PasswordLoginActivity.class);
                startActivity(intent0);
                break;
            case R.id.get_verification_code:
                if(NetTool.checkNet(this)) {
                    // Disabled until the END_RUNNING message re-enables it, so no second code can
                    // be requested during the countdown.
                    mGetCode .setEnabled(false);
                    mGetCode.setBackgroundResource(R.drawable.bg_duck_back);
                    // The timer service drives the countdown on its own; the code request sent
                    // next only produces a toast when it returns.
                    startService(mIntent);
                    getVerification();
                }else{
                    Toast.makeText(this,"请检查网络！",Toast.LENGTH_SHORT).show();
                }
                break;

            // 点击返回键回到上一个界面
            case R.id.go_back:
                exitActivity();
                break;
            case R.id.login_user:
                String verificationCode =  mVerificationCode.getText().toString();
                // Checks run in order: stored phone number, code present, password present,
                // password pattern, then no all-digit password. The first failure shows a toast
                // and nothing is sent.
                if (RegulexUtil.isMobileNO(PhoneNum)) {
                if (TextUtils.isEmpty(verificationCode)) {
                    ToastUtils.showShort(this, "请输入验证码");
                } else if(TextUtils.isEmpty(uesr_password.getText().toString())){
                    ToastUtils.showShort(this, "密码不能为空");
                }else if (!RegulexUtil.isPasword(uesr_password.getText().toString())) {

                    ToastUtils.showShort(this, "密码" + getString(R.string.password_tip));
                }else if(RegulexUtil.isNumeric(uesr_password.getText().toString())) {
                    ToastUtils.showShort(this, "密码" + getString(R.string.password_tip));
                }else {
                    loginDialog.show();
                    // Only the MD5 digest of the password goes to the server.
                    String user_password = MD5.getMD5(uesr_password.getText().toString());
                    changePasswordByCode(verificationCode,user_password);
                }
                } else {
                ToastUtils.showShort(this, "请输入正确的手机号");
            }
            break;
            case R.id.xieyi:
                // 免责声明界面
                Intent intent = new Intent();
                intent.setClass(this, AgreementActivity.class);
                startActivity(intent);
                break;
        }

    }

    private void changePasswordByCode( final String verificationCode,final String user_password) {
        // The member id falls back to 0 when none is stored; the phone number read here uses the
        // same key that onClick validated.
        int memberId=(int)SPUtils.get(this,"MemberId",0);
        String PhoneNo=(String)SPUtils.get(this,"PhoneNo","");
        RequestData.getInstance().ChangePasswordByVerificationCode(this,memberId,PhoneNo,
                verificationCode,user_password,this);
    };

    /**
     * Used by the FORGOT reply. It copies the returned user fields into preferences, starts an
     * avatar download and moves to the password login screen without waiting for that download.
     * Appending "" stores a null field as the text null; Favicon_Big falls back to an empty string
     * instead.
     */
    private void saveUserInfo( UserBean response){
        // 使用SP保存用户信息
        SPUtils.put(this, "UserName", response.getName() + "");
        SPUtils.put(this, "MemberId", response.getMemberId());
        SPUtils.put(this, "PhoneNo", response.getPhoneNo() + "");
        SPUtils.put(this, "Sex", response.getSex() + "");
        SPUtils.put(this, "Site", response.getSite() + "");
        SPUtils.put(this, "Favicon_Big", response.getFavicon_Big() == null ? "" : response.getFavicon_Big());

        // The avatar file is named after the phone number in the external storage root; the
        // DISPOSE branch deletes the file at this same path.
        final  String imagepath = Environment.getExternalStorageDirectory() + "/"+ response.getPhoneNo() + ".jpg";

        if (response.getFavicon_Big() != null) {
            ImageLoader.getInstance().loadImage(response.getFavicon_Big(),
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri,
                                                      View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view,
                                    loadedImage);
                            // Runs when the image loader finishes, which can be after this screen
                            // has moved on; saveBitmap replaces any older file.
                            saveBitmap(imagepath, loadedImage);
                        }
                    });
        }

        // Written only when present, so an earlier stored value is kept otherwise.
        if (response.getFavicon_Small() != null) {
            SPUtils.put(this, "Favicon_Small", response.getFavicon_Small());
        }
        loginDialog.dismiss();
        Intent intent = new Intent(VerificationChangePasswordActivity.this,PasswordLoginActivity.class);
        enterActivity(intent);
    };

    /**
     * Requests a code for the stored number; the reply arrives in onSuccess as POSTCODE.
     */
    public void getVerification() {
        String PhoneNo=(String)SPUtils.get(this,"PhoneNo","");
        RequestData.getInstance().PostCode(this, PhoneNo, PHONE_TYPE, this);
    }

    /**
     * Writes the bitmap as JPEG at quality 70, deleting any existing file first. A null bitmap is
     * only logged, and write errors are logged rather than thrown.
     */
    public static void saveBitmap(String path, Bitmap bm) {
        Log.d("TaAG", "here is the saveBitmap===>");
        if (bm == null)
            Log.d("TaAG", "the ____ bm is null____----- ");
        else {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            try {
                FileOutputStream out = new FileOutputStream(file);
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


    /**
     * Sends this device's push client id with the member id; the reply arrives as DISPOSE, which
     * signs the user out locally.
     */
    public void disposePushClientId() {
        String cid = PushManager.getInstance().getClientid(this);

        int memberId=(int)SPUtils.get(this,"MemberId",0);
        Log.e("111",cid+"cid"+"memberId"+memberId);
        // The member id is sent as a string, so a missing id goes as "0".
        RequestData.getInstance().DisposeId(this, memberId+"", cid, this);
    }

    /**
     * Routes each reply by the Action its request was sent with; when obj is null, the branch does
     * nothing.
     */
    public void onSuccess(RequestData.Action method, Object obj) {
        switch (method) {
            // On success this saves the returned user and opens password login; on failure it only
            // shows the server message.
            case FORGOT:
                if (obj != null) {
                    UserBean userBean = (UserBean) obj;
                    if (userBean.isMessageStatus()) {
                        ToastUtils.showShort(this, userBean.getMessageInfo() + "");
                        Log.i(TAG, userBean.getMessageInfo() + "");
                        // 保存该用户信息后跳转到密码登录界面
                        saveUserInfo(userBean);
                    } else {
                        loginDialog.dismiss();
                        ToastUtils.showShort(this, userBean.getMessageInfo());
                    }
                }
                break;
            case ADDID:
                loginDialog.dismiss();
                if (obj != null) {
                    ReturnMsg msg = (ReturnMsg) obj;
                    if (msg.getMessageStatus()) {
                        ToastUtils.showShort(this, msg.MessageInfo + "");
                    } else {
                        ToastUtils.showShort(this, msg.MessageInfo);
                    }
                }
                break;
            case POSTCODE:
                loginDialog.dismiss();
                if (obj != null) {
                    ReturnMsg msg = (ReturnMsg) obj;
                    if (msg.getMessageStatus()) {

                        ToastUtils.showShort(this, msg.getMessageInfo() + "");

                    } else {

                        ToastUtils.showShort(this, "获取验证码失败");
                    }
                }
                break;
            // A successful change does not finish here: it calls disposePushClientId, and the
            // DISPOSE reply ends the session.
            case ChangePasswordByVerificationCode:
                if (obj != null) {
                    ReturnMsgPhone msg = (ReturnMsgPhone) obj;
                    if (msg.getMessageStatus()) {
                        Toast.makeText(this,msg.getMessageInfo(),Toast.LENGTH_SHORT).show();
                        disposePushClientId();
                    } else {
                        Toast.makeText(this,msg.getMessageInfo(),Toast.LENGTH_SHORT).show();
                    }
                    loginDialog.dismiss();
                }
                break;
            // Local sign-out: clear preferences, delete the avatar and its temp copy, clear the
            // image disk cache, then return to MainNewActivity.
            case DISPOSE:
                if (obj != null) {
                    ReturnMsg msg = (ReturnMsg) obj;
                    if (msg.getMessageStatus()) {
                        // Read before clear, because clear also removes PhoneNo, which names the
                        // files to delete.
                        String phone=(String)SPUtils.get(this,"PhoneNo","");
                        SPUtils.clear(this);
                        final  String imagepath = Environment.getExternalStorageDirectory() + "/"+ phone + ".jpg";
                        final  String imagepathtemp = Environment.getExternalStorageDirectory() + "/"+ phone+"temp" + ".jpg";
                        File imageFile = new File(imagepath);
                        File tempImage = new File(imagepathtemp);
                        imageFile.delete();
                        tempImage.delete();
                        ImageLoader.getInstance().clearDiscCache();
                        Intent intent = new Intent();
                        intent.setClass(this, MainNewActivity.class);
                        // CLEAR_TOP removes the activities above an existing MainNewActivity in
                        // the task, and finish closes this one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        // Same cleanup as the success branch, so the local sign-out happens
                        // whatever the server answers.
                        String phone=(String)SPUtils.get(this,"PhoneNo","");
                        SPUtils.clear(this);
                        final  String imagepath = Environment.getExternalStorageDirectory() + "/"+ phone + ".jpg";
                        final  String imagepathtemp = Environment.getExternalStorageDirectory() + "/"+ phone+"temp" + ".jpg";
                        File imageFile = new File(imagepath);
                        File tempImage = new File(imagepathtemp);
                        imageFile.delete();
                        tempImage.delete();
                        ImageLoader.getInstance().clearDiscCache();
                        Intent intent = new Intent();
                        intent.setClass(this, MainNewActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }

                }
                break;
        }
    }

    /**
     * Every failed request ends up here with the same toast, including the code request and the
     * push-id request; a countdown that is already running keeps going.
     */
    public void onError(RequestData.Action method, Object statusCode) {
        loginDialog.dismiss();
        ToastUtils.showShort(this, "网络异常，请检查网络");
    }
}
