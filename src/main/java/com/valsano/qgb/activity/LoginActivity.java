/*
 * Runs a phone-number-and-SMS-code login screen and carries a successful login through to the chat
 * service and the next screen. Clicks on the code button or the login button check the phone
 * number and send a request through the RequestData singleton. Replies come back through onSuccess
 * and onError, which switch on the RequestData.Action. A successful LOGIN reply goes to
 * saveUserInfo, which stores the profile in SPUtils, saves the avatar to a file, and sends two
 * more requests. It then opens either the profile form or the main screen, in the second case
 * after messageLogin signs in to the chat service and getFriends loads the contact list.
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
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.valsano.qgb.MainNewActivity;
import com.valsano.qgb.R;
import com.valsano.qgb.application.MyApplication;
import com.valsano.qgb.bean.ReturnEnterPrise;
import com.valsano.qgb.bean.ReturnMsg;
import com.valsano.qgb.bean.UserBean;
import com.valsano.qgb.db.DemoDBManager;
import com.valsano.qgb.db.EaseUser;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.utils.AppManager;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener, RequestListener {
    private final String TAG = "LoginActivity";

    private EditText mPhoneNumber;
    private EditText mVerificationCode;
    private ImageButton mBackBtn;
    private TextView mTitleDesc;

    private String PhoneNum = null;
    private Intent mIntent;
    RequestQueue mQueue = null;
    private Button mGetCode;
    /**
     * Sent as the type argument with both the code request and the login request.
     */
    public static final String PHONE_TYPE = "1";
    private Button mLogin;
    private EditText user_name;
    private LinearLayout user_nicheng;

    private Dialog loginDialog;
    /**
     * passwords, account and userName are filled in by saveUserInfo from the login reply, just
     * before messageLogin reads them.
     */
    private String passwords = "";
    private String account = "";
    private String pswmd5 = "";
    private String userName;
    private TextView xieyi;
    private TextView Passwordlogin;

    private TimeCountUtil timerCode;
    boolean First;

    /**
     * IN_RUNNING locks the code button and shows msg.obj as its label. END_RUNNING unlocks it
     * and clears the label. Other codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    Handler mCodeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == RegisterCodeTimer.IN_RUNNING) {
                mGetCode.setEnabled(false);
                mGetCode.setBackgroundResource(R.drawable.ignore);
                mGetCode.setText(msg.obj.toString());
            } else if (msg.what == RegisterCodeTimer.END_RUNNING) {
                mGetCode.setEnabled(true);
                mGetCode.setBackgroundResource(R.drawable.yanzh);
                mGetCode.setText("");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yzmlogin);
        // This must run first, because readPhoneNum and initView both read the views it looks up.
        findViewById();
        readPhoneNum();
        initView();
    }

    /**
     * Caches the phone field at creation; onClick reads the field again on every click, so
     * requests always use what is typed at click time.
     */
    private void readPhoneNum() {
        PhoneNum = mPhoneNumber.getText().toString().trim();
    }

    private void initView() {
        // The queue is stopped in onDestroy; requests made through RequestData get this activity
        // as their listener.
        mQueue = Volley.newRequestQueue(this);
        mTitleDesc.setText("登录");
        // The timer drives the code button's countdown; onClick starts it and onDestroy cancels
        // it.
        timerCode = new TimeCountUtil(this, 60000, 1000, mGetCode);
        // One dialog object is shown on login and dismissed by saveUserInfo and by most reply
        // branches, so repeated logins reuse it.
        loginDialog = createLoadingDialog(LoginActivity.this, "正在登录中...");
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

        mPhoneNumber = (EditText) findViewById(R.id.phone_number);
        mGetCode = (Button) findViewById(R.id.get_verification_code);
        mVerificationCode = (EditText) findViewById(R.id.verification_code);
        user_nicheng = (LinearLayout) findViewById(R.id.user_nicheng);
        user_name = (EditText) findViewById(R.id.user_name);
        mLogin = (Button) findViewById(R.id.login_user);
        mBackBtn = (ImageButton) findViewById(R.id.go_back);
        mTitleDesc = (TextView) findViewById(R.id.desc_text);
        xieyi = (TextView) findViewById(R.id.xieyi);
        Passwordlogin = (TextView) findViewById(R.id.Passwordlogin);

        xieyi.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        mGetCode.setOnClickListener(this);
        Passwordlogin.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before super.onDestroy so it does not outlive the window; the timer
        // is cancelled after it so no tick reaches the destroyed button.
        mDialogManager.closeDialog(loginDialog);
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
        timerCode.cancel();
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        // Every click reads the phone number again, so both the code request and the login request
        // see the current text.
        PhoneNum = mPhoneNumber.getText().toString().trim();

        switch (v.getId()) {
            case R.id.get_verification_code:
                // Network is checked before the number format, so an offline user is told about
                // the network even if the number is also invalid.
                if (NetTool.checkNet(LoginActivity.this)) {
                    if (RegulexUtil.isMobileNO(PhoneNum)) {
                        // The countdown starts before the request is sent, so the button is locked
                        // even if the request later fails.
                        timerCode.start();
                        getVerification();
                    } else {
                        ToastUtils.showShort(this, "请输入正确的手机号");
                    }
                } else {
                    Toast.makeText(LoginActivity.this, "请检查网络！", Toast.LENGTH_SHORT)
                            .show();
                }
                break;

            // 返回
            case R.id.go_back:
                exitActivity();
                break;

            case R.id.login_user:
                String verificationCode = mVerificationCode.getText().toString();
                // The number format is checked before the code is looked at, so a bad number wins
                // over an empty code; the code itself is not trimmed.
                if (RegulexUtil.isMobileNO(PhoneNum)) {
                    if (TextUtils.isEmpty(verificationCode)) {
                        ToastUtils.showShort(this, "请输入验证码");
                    } else {
                        // The dialog stays up until a reply branch or onError dismisses it.
                        loginDialog.show();
                        UserLogin(verificationCode);
                    }
                } else {
                    ToastUtils.showShort(this, "请输入正确的手机号");
                }
                break;
            case R.id.xieyi:
                Intent intent = new Intent();
                intent.setClass(this, AgreementActivity.class);
                startActivity(intent);
                break;
            case R.id.Passwordlogin:
                Intent intent1 = new Intent();
                intent1.setClass(this, PasswordLoginActivity.class);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    private void UserLogin(String verificationCode) {
        MobclickAgent.onProfileSignIn("userID");
        Log.d("---", "PhoneNum=" + PhoneNum + "PHONE_TYPE =" + PHONE_TYPE);
        // The result arrives in onSuccess under Action.LOGIN, or in onError.
        RequestData.getInstance().PostLogin(LoginActivity.this, PhoneNum, verificationCode, PHONE_TYPE, this);
    }

    private void saveUserInfo(UserBean response) {
        // Joining with "" turns a null field into the text "null", so a missing name is stored as
        // "null". Favicon_Big is stored as "" when null, and Favicon_Small is not written at all
        // when null.
        SPUtils.put(LoginActivity.this, "UserName", "" + response.getName());
        SPUtils.put(LoginActivity.this, "MemberId", response.getMemberId());
        SPUtils.put(LoginActivity.this, "IsMain", response.isMain());
        SPUtils.put(LoginActivity.this, "PhoneNo", "" + response.getPhoneNo());
        SPUtils.put(LoginActivity.this, "Sex", "" + response.getSex());
        SPUtils.put(LoginActivity.this, "Site", "" + response.getSite());
        SPUtils.put(LoginActivity.this, "Favicon_Big", response.getFavicon_Big() == null ? "" : response.getFavicon_Big());
        SPUtils.put(LoginActivity.this, "PassWord", "" + response.getPassWord());
        if (response.getFavicon_Small() != null)
            SPUtils.put(LoginActivity.this, "Favicon_Small", response.getFavicon_Small());
        Log.e("Favicon_Big", "" + response.getFavicon_Big());
        // The avatar path is the external storage root plus the phone number, e.g. phone
        // 13800000000 gives <root>/13800000000.jpg.
        final String imagepath = Environment.getExternalStorageDirectory() + "/"
                + response.getPhoneNo() + ".jpg";
        if (response.getFavicon_Big() != null) {
            // The download is asynchronous; the file is written only when loading completes, so
            // the code below runs before the avatar is saved.
            ImageLoader.getInstance().loadImage(response.getFavicon_Big(),
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            saveBitmap(imagepath, loadedImage);
                        }
                    });
        }
        // The login flag is set before the follow-up requests and navigation, so it is stored even
        // if those later fail.
        SPUtils.put(LoginActivity.this, "isLogin", true);
        /**
         * 发送ClientId
         */
        String cid = PushManager.getInstance().getClientid(this);
        // The push client id is sent with the member id; its reply comes back as Action.ADDID.
        RequestData.getInstance().PostAddId(LoginActivity.this, "" + response.getMemberId(), cid, this);
        // The enterprise id is saved when the GetEnterpriseInfoByMemberId reply arrives, after the
        // screen may already have changed.
        RequestData.getInstance().GetEnterpriseInfoByMemberId(LoginActivity.this, response.getMemberId(), this);
        loginDialog.dismiss();
        account = "" + response.getMemberId();
        passwords = response.getPassWord();
        userName = "" + response.getName();
        String img = "" + response.getSex();

        // An empty or null password sends the user to the profile form and keeps this activity.
        // Otherwise the chat login is started, the main screen is opened and all tracked
        // activities are finished.
        if (TextUtils.isEmpty(passwords)) {
            startActivity(new Intent(this, UserInfoActivityNew.class));
        } else {
            messageLogin();
            startActivity(new Intent(this, MainNewActivity.class));
            AppManager.getAppManager().finishAllActivity();
        }
    }

    private void messageLogin() {
        // The local database is closed before signing in to the chat service.
        DemoDBManager.getInstance().closeDB();
        String password = "YOUR_IM_PASSWORD";
        pswmd5 = "";
        pswmd5 = MD5.getMD5(password).toUpperCase();
        // Reads the phone number that saveUserInfo has just stored, so this must run after
        // saveUserInfo.
        String phoneNo = (String) SPUtils.get(LoginActivity.this, "PhoneNo", "");

        Log.d(TAG, "EMClient.getInstance().login  " + account + "phoneNo  " + phoneNo);
        String pswmd5s = MD5.getMD5("YOUR_IM_PASSWORD").toUpperCase();
        // The app's current user name is the account name, or the stored phone number when the
        // name is empty.
        MyApplication.getInstance().setCurrentUserName(TextUtils.isEmpty(userName) ? phoneNo : userName);
        Log.d(TAG, "EMClient.getInstance().login" + phoneNo);
        // Signs in to the chat service with the phone number and the upper-case MD5 of a fixed
        // password. The result comes back through the callback below, after navigation has already
        // happened.
        EMClient.getInstance().login(phoneNo, pswmd5s, new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "login: onSuccess");
                // After sign-in, groups and conversations are loaded and the contact list is
                // fetched from the server.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                getFriends();
            }

            @Override
            public void onProgress(int progress, String status) {
                Log.d(TAG, "login: onProgress");
            }

            @Override
            public void onError(final int code, final String message) {
                Log.d(TAG, "login: onError:" + code + "/" + message);
                // Every error code is logged, and the user is told that chat login failed.
                switch (code) {
                    default:
                        // Posted with runOnUiThread so the toast is shown on the main thread,
                        // whichever thread the SDK calls back on.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(getApplicationContext(), "聊天服务登录失败",
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                        break;
                }
            }
        });
    }

    /**
     * 在聊天服务器上注册，以便能用上环信通信
     */
    private void registHX(final String member, final String pswmd5) {
        // The account is created on a new thread, and any error is reported back on the UI thread.
        // Error codes other than the three listed produce no message.
        new Thread(new Runnable() {
            public void run() {
                try {
                    // 调用sdk注册方法
                    EMClient.getInstance().createAccount(member, pswmd5);
                    runOnUiThread(new Runnable() {
                        public void run() {
                        }
                    });
                } catch (final HyphenateException e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            int errorCode = e.getErrorCode();
                            // 2: 网络异常, 203: 用户已存在, 205: 用户名不合法
                            if (errorCode == 2) {
                                Toast.makeText(
                                        getApplicationContext(),
                                        getResources().getString(
                                                R.string.network_anomalies),
                                        Toast.LENGTH_SHORT).show();
                            } else if (errorCode == 203) {
                                Toast.makeText(
                                        getApplicationContext(),
                                        getResources().getString(
                                                R.string.User_already_exists),
                                        Toast.LENGTH_SHORT).show();
                            } else if (errorCode == 205) {
                                Toast.makeText(
                                        getApplicationContext(),
                                        getResources().getString(
                                                R.string.illegal_user_name),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 获取好友列表数据
     */
    private void getFriends() {
        // Runs inside the chat login success callback. It asks the server for all contact names
        // and replaces the app's contact list with one EaseUser per name.
        try {
            List<String> usernames = EMClient.getInstance().contactManager()
                    .getAllContactsFromServer();

            Map<String, EaseUser> users = new HashMap<String, EaseUser>();
            for (String username : usernames) {
                EaseUser user = new EaseUser(username);
                // Keying by name means a name listed twice ends up as a single entry.
                users.put(username, user);

            }

            MyApplication.getInstance().setContactList(users);

        } catch (HyphenateException e) {
            // On failure the stack trace is printed and the app's contact list is left as it was.
            e.printStackTrace();
        }
    }


    /**
     * 获取验证码
     */
    public void getVerification() {
        // Uses the phone number that onClick has just read; the reply arrives as Action.POSTCODE.
        RequestData.getInstance().PostCode(LoginActivity.this, PhoneNum, PHONE_TYPE, this);
    }


    @SuppressLint("HandlerLeak")
    private Handler mRegistHndler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            // 1 shows a success toast, 2 shows a failure toast, and any other code does nothing.
            if (msg.what == 1) {

                Toast.makeText(getApplicationContext(), "注册成功！",
                        Toast.LENGTH_SHORT).show();
                // 注册成功
            } else if (msg.what == 2) {
                Toast.makeText(getApplicationContext(), "注册失败！",
                        Toast.LENGTH_SHORT).show();
            } else {
            }
        }

        ;

    };


    /**
     * 保存用户头像图片
     */
    public static void saveBitmap(String filename, Bitmap bm) {
        Log.d("TaAG", "here is the saveBitmap===>");
        // A null bitmap is only logged, and no file is touched.
        if (bm == null) {
            Log.d("TaAG", "the ____ bm is null____----- ");
        } else {
            File f = new File(filename);
            // An existing file at the path is deleted first, so the new image replaces it.
            if (f.exists()) {
                f.delete();
            }
            try {
                FileOutputStream out = new FileOutputStream(f);
                // Written as JPEG at quality 70.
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
            case LOGIN:
                if (obj != null) {
                    UserBean userBean = (UserBean) obj;
                    // On success the server message is shown and saveUserInfo, which dismisses the
                    // dialog, takes over. On failure the dialog is dismissed here and the server
                    // message is shown.
                    if (userBean.isMessageStatus()) {
                        ToastUtils.showShort(this, userBean.getMessageInfo() + "");
                        saveUserInfo(userBean);
                    } else {
                        loginDialog.dismiss();
                        ToastUtils.showShort(this, userBean.getMessageInfo());
                    }
                }
                break;
            case POSTCODE:
                // Also dismisses the login dialog, although the code request never shows it;
                // dismissing a dialog that is not showing has no visible effect.
                loginDialog.dismiss();
                if (obj != null) {
                    ReturnMsg msg = (ReturnMsg) obj;
                    if (msg.getMessageStatus()) {
                        ToastUtils.showShort(this, msg.getMessageInfo() + "");
                        Log.e("1111111", msg.getMessageInfo() + ":" + 1);
                    } else {
                        ToastUtils.showShort(this, "获取验证码失败");
                    }
                }
                break;
            case GetEnterpriseInfoByMemberId:
                loginDialog.dismiss();
                if (obj != null) {
                    ReturnEnterPrise msg = (ReturnEnterPrise) obj;
                    if (msg.getMessageStatus()) {
                        // Stores the enterprise id and reads it back as an int for the log. A
                        // failed lookup stores 0, which is also the default when no id was ever
                        // saved.
                        SPUtils.put(LoginActivity.this, "EpId", msg.getEpId());
                        int EpId = (int) SPUtils.get(this, "EpId", 0);
                        Log.d("-----EpId-", "" + EpId);
                    } else {
                        SPUtils.put(LoginActivity.this, "EpId", 0);
                    }
                }
                break;
            case ADDID:
                loginDialog.dismiss();
                if (obj != null) {
                    ReturnMsg msg = (ReturnMsg) obj;
                    if (msg.getMessageStatus()) {
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        // Any failed request, whether the code request, the login or a follow-up request, shows
        // the same network message and dismisses the dialog.
        loginDialog.dismiss();
        ToastUtils.showShort(this, "网络异常，请检查网络");
    }
}
