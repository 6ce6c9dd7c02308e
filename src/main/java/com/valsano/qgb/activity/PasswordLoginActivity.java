/*
 * Phone-number and password login screen. onClick validates the phone number and password, hashes
 * the password with MD5 and sends it through RequestData, whose replies return through onSuccess
 * and onError keyed by RequestData.Action. A successful PASSWORDLOGIN reply goes to saveUserInfo,
 * which stores the profile with SPUtils, caches the large avatar on external storage, registers
 * the push client id, signs into the Hyphenate chat server, requests enterprise info, opens
 * MainNewActivity and finishes activities through AppManager. The phone number passes between
 * methods in the PhoneNum field, which onClick refreshes on every click.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.valsano.qgb.utils.RegisterCodeTimer;
import com.valsano.qgb.utils.RegulexUtil;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 密码登陆页面
 */
public class PasswordLoginActivity extends BaseActivity implements View.OnClickListener, RequestListener {
    private final String TAG = PasswordLoginActivity.class.getSimpleName();

    private EditText mPhoneNumber;//手机号
    private EditText mVerificationCode;//密码
    private Button mLogin;//登录
    private ImageButton mBackBtn; //返回
    private TextView mTitleDesc; //标题
    private TextView xieyi; //协议
    private Intent mIntent;
    private TextView wangjimima; //忘记密码
    private TextView zhuce; //注册
    private ImageView openeyes, closeeyes; //眼睛
    private ImageView delete;// 删除图片
    private Dialog loginDialog; //      登录进度条
    private String userName;//用户名
    /**
     * Sent as the type argument of PostCode in getVerification.
     */
    public static final String PHONE_TYPE = "1";
    private Button mGetCode;

    /** 网络请求队列 **/
    RequestQueue mQueue = null;
    /**
     * Holds the MD5 hex of the last submitted password; it is reset to empty before each new hash.
     */
    private String pswmd5 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViewById must run before initView and setListener, because both dereference the view
        // fields it assigns.
        setContentView(R.layout.activity_passwordlogin);
        findViewById();
        initView();
        setListener();
    }

    /**
     * Creates loginDialog once, and every login attempt reuses it; the password field starts
     * masked with the closed-eye icon shown, the same state the openeyes branch of onClick
     * restores.
     */
    private void initView() {
        mQueue = Volley.newRequestQueue(this);
        mTitleDesc.setText("会员登录");
        loginDialog = createLoadingDialog(PasswordLoginActivity.this, "正在登陆中...");

        openeyes.setVisibility(View.GONE);
        closeeyes.setVisibility(View.VISIBLE);
        mVerificationCode.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    public void onResume() {
        // Umeng session counting pairs this call with MobclickAgent.onPause below.
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);
    }

    @Override
    protected void findViewById() {
        // Also registers this activity as the click listener of every clickable view, so a single
        // onClick dispatches by view id.
        super.findViewById();
        mPhoneNumber = (EditText) findViewById(R.id.phone_number);
        mGetCode = (Button) findViewById(R.id.get_verification_code);
        mVerificationCode = (EditText) findViewById(R.id.verification_code);
        mLogin = (Button) findViewById(R.id.login_user);
        mBackBtn = (ImageButton) findViewById(R.id.go_back);
        mTitleDesc = (TextView) findViewById(R.id.desc_text);
        xieyi = (TextView) findViewById(R.id.xieyi);
        wangjimima = (TextView) findViewById(R.id.wangjimima);
        zhuce = (TextView) findViewById(R.id.zhuce);
        delete = (ImageView) findViewById(R.id.delete);
        openeyes = (ImageView) findViewById(R.id.openeyes);
        closeeyes = (ImageView) findViewById(R.id.closeeyes);
        delete.setOnClickListener(this);
        openeyes.setOnClickListener(this);
        closeeyes.setOnClickListener(this);
        xieyi.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        mGetCode.setOnClickListener(this);
        wangjimima.setOnClickListener(this);
        zhuce.setOnClickListener(this);
    }

    protected void setListener() {
        // The watcher only ever shows the delete icon when the password text is non-empty; hiding
        // it is left to the delete and eye branches of onClick.
        mVerificationCode.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;//监听前的文本
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
                if (!TextUtils.isEmpty(s)) {

                    delete.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed through the inherited mDialogManager before super.onDestroy, so it
        // is not left showing on a destroyed window.
        mDialogManager.closeDialog(loginDialog);
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Trimmed phone text captured on every click and later read by UserLogin and getVerification;
     * it stays null until the first click.
     */
    String PhoneNum = null;

    @Override
    public void onClick(View v) {
        PhoneNum = mPhoneNumber.getText().toString().trim();
        switch (v.getId()) {
            // These two cases share one body, so the verification-code button runs the same
            // validation and login request as the login button.
            case R.id.get_verification_code://点击获取验证码
            case R.id.login_user://点击登录
                String password = mVerificationCode.getText().toString();
                if (TextUtils.isEmpty(PhoneNum)) {
                    ToastUtils.showShort(this, "手机号不能为空");
                    return;
                }

                // Checks run in order: empty phone, phone format, empty password, then password
                // rule; each failure shows a toast and returns before the dialog appears.
                boolean isMobileNO = RegulexUtil.isMobileNO(PhoneNum);
                if (isMobileNO) {
                    //输入的手机号不为空

                    if (TextUtils.isEmpty(password)) {
                        ToastUtils.showShort(this, "请输入密码");
                        return;
                    }

                    boolean isDigits = RegulexUtil.isNumeric(password);
                    boolean matchesPasswordRule = RegulexUtil.iszimuAndnumAnd(password);
                    // The password passes if either RegulexUtil check returns true; for example,
                    // an all-digit password passes through isNumeric alone, and it is rejected
                    // only when both checks are false.
                    if (!(isDigits | matchesPasswordRule)) {
                        ToastUtils.showShort(this, "密码" + getString(R.string.password_tip));
                    } else {
                        // Shown before the request and dismissed by onSuccess or onError once a
                        // reply arrives.
                        loginDialog.show();
                        pswmd5 = "";
                        // Only the hash is passed on; the raw password is not stored anywhere by
                        // this code.
                        pswmd5 = MD5.getMD5(password);
                        UserLogin(pswmd5);

                    }
                } else {
                    ToastUtils.showShort(this, "请输入正确的手机号");
                }

                break;


            case R.id.go_back://点击返回键
                exitActivity();
                break;

            case R.id.xieyi://点击协议
                Intent intent = new Intent();
                intent.setClass(PasswordLoginActivity.this, AgreementActivity.class);
                startActivity(intent);
                break;

            case R.id.delete://点击清除密码
                // Clearing the text also hides the icon, and the watcher shows it again on the
                // next non-empty input.
                mVerificationCode.setText("");
                delete.setVisibility(View.GONE);
                break;

            case R.id.wangjimima: //点击忘记密码
                Intent intent1 = new Intent();
                intent1.setClass(PasswordLoginActivity.this, ForgotActivity.class);
                startActivity(intent1);
                break;

            case R.id.zhuce://点击注册
                Intent intent2 = new Intent();
                intent2.setClass(PasswordLoginActivity.this, RegisteredActivity.class);
                startActivity(intent2);
                break;
            case R.id.openeyes:
                /**
                 * 省眼睛开着
                 */
                openeyes.setVisibility(View.GONE);
                closeeyes.setVisibility(View.VISIBLE);
                delete.setVisibility(View.GONE);
                mVerificationCode.setTransformationMethod(PasswordTransformationMethod.getInstance());

                break;
            case R.id.closeeyes:
                /**
                 * 睁眼睛关着
                 */
                delete.setVisibility(View.GONE);
                openeyes.setVisibility(View.VISIBLE);
                closeeyes.setVisibility(View.GONE);
                // HideReturnsTransformationMethod displays the password as plain text.
                mVerificationCode.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                break;

            default:
                break;
        }
    }


    /**
     * 会员密码登录
     *
     * @param pswmd5
     */
    private void UserLogin(String pswmd5) {
        // The hash is written under "PassWord" before the server answers, so it is stored even
        // when the login then fails; the reply arrives in onSuccess as PASSWORDLOGIN.
        SPUtils.put(this, "PassWord", "" + pswmd5);
        //统计登录
        MobclickAgent.onProfileSignIn("userID");
        Log.d("11111", "PhoneNum" + PhoneNum);
        RequestData.getInstance().PasswordLogin(PasswordLoginActivity.this, PhoneNum, pswmd5, this);
    }


    /**
     * Called only from onSuccess when the login reply's message status is true; string fields are
     * prefixed with "" so a null value is stored as the text "null".
     */
    private void saveUserInfo(UserBean response) {
        SPUtils.put(this, "UserName", "" + response.getName());
        SPUtils.put(this, "IsMain", response.isMain());
        SPUtils.put(this, "MemberId", response.getMemberId());
        SPUtils.put(this, "PhoneNo", "" + response.getPhoneNo());
        SPUtils.put(this, "Sex", "" + response.getSex());
        SPUtils.put(this, "Site", "" + response.getSite());
        SPUtils.put(this, "Favicon_Big", response.getFavicon_Big() == null ? "" : response.getFavicon_Big());
        Log.e("Favicon_Big", "" + response.getFavicon_Big());
        // The path is the external storage root plus the phone number, e.g. phone 13800000000
        // gives .../13800000000.jpg; the download is asynchronous, so saveBitmap may run after
        // this activity has finished.
        final String imagepath = Environment.getExternalStorageDirectory() + "/" + response.getPhoneNo() + ".jpg";
        if (response.getFavicon_Big() != null) {
            ImageLoader.getInstance().loadImage(response.getFavicon_Big(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    saveBitmap(imagepath, loadedImage);
                }
            });
        }
        // Marks the session as logged in for other screens that read "isLogin".
        SPUtils.put(this, "isLogin", true);
        if (response.getFavicon_Small() != null) {
            SPUtils.put(this, "Favicon_Small", response.getFavicon_Small());
        }

        // The push client id is sent with the member id through PostAddId, whose reply comes back
        // as ADDID.
        String cid = PushManager.getInstance().getClientid(this);
        Log.e("1111111", "qqq" + response.getMemberId());
        Log.e(TAG, response.getMemberId() + "qqqqq");
        RequestData.getInstance().PostAddId(this, response.getMemberId() + "", cid, this);
        // userName must be set before messageLogin, which uses it as the current display name.
        userName = response.getName() + "";
        messageLogin();

        // The enterprise request is sent, then the dialog is dismissed and the main screen opened
        // at once, so the ADDID and GetEnterpriseInfoByMemberId replies can arrive after this
        // activity has been finished.
        RequestData.getInstance().GetEnterpriseInfoByMemberId(this, response.getMemberId(), this);
        loginDialog.dismiss();
        startActivity(new Intent(PasswordLoginActivity.this, MainNewActivity.class));
        AppManager.getAppManager().finishAllActivity();
    }

    /**
     * 用手机号登录环信聊天服务器
     */
    private void messageLogin() {
        //先关闭数据库
        DemoDBManager.getInstance().closeDB();
        // MemberId and PhoneNo are read back from SPUtils, so saveUserInfo must store them first;
        // the defaults are 0 and "".
        int MemberId = (Integer) SPUtils.get(this, "MemberId", 0);
        String PhoneNo = (String) SPUtils.get(this, "PhoneNo", "");
        String member = MemberId + "";
        // The chat password is the upper-cased MD5 of a fixed string, independent of the password
        // the user typed, and the chat account name is the phone number.
        String pswmd5 = MD5.getMD5("CHAT_PASSWORD_PLACEHOLDER").toUpperCase();
        // 调用sdk登陆方法登陆聊天服务器
        MyApplication.getInstance().setCurrentUserName(TextUtils.isEmpty(userName) ? PhoneNo : userName);
        Log.d(TAG, "EMClient.getInstance().login" + member);
        EMClient.getInstance().login(PhoneNo, pswmd5, new EMCallBack() {
            @Override
            public void onSuccess() {
                // After a successful chat login, groups and conversations are loaded before the
                // contact list is fetched.
                Log.d(TAG, "login: onSuccess");
                //获取所有群组
                EMClient.getInstance().groupManager().loadAllGroups();
                //获取所有会话
                EMClient.getInstance().chatManager().loadAllConversations();
                //获取好友列表
                getFriends();

            }

            @Override
            public void onProgress(int progress, String status) {
                Log.d(TAG, "login: onProgress");
            }

            @Override
            public void onError(final int code, final String message) {
                switch (code) {
                    default:
                        break;
                }

            }
        });

    }


    /**
     * createAccount runs on a new thread, and error toasts are posted back with runOnUiThread
     * because toasts need the main thread; error codes other than the three listed are only
     * logged.
     */
    private void registHX(final String account, final String pswd) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    // 调用sdk注册方法
                    EMClient.getInstance().createAccount(account, pswd);
                    runOnUiThread(new Runnable() {
                        public void run() {

                        }
                    });
                } catch (final HyphenateException e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            int errorCode = e.getErrorCode();

                            Log.d(TAG, "login: onError:" + errorCode + "/" + e.getMessage());
                            // 2: 网络错误, 203: 用户已存在, 205: 用户名不合法
                            if (errorCode == 2) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_anomalies), Toast.LENGTH_SHORT).show();
                            } else if (errorCode == 203) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.User_already_exists), Toast.LENGTH_SHORT).show();
                            } else if (errorCode == 205) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.illegal_user_name), Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                }
            }
        }).start();

    }

    /**
     * Builds a map from each contact name on the chat server to a new EaseUser and replaces
     * MyApplication's contact list with it; an empty server list yields an empty map, and a
     * HyphenateException leaves the old list untouched.
     */
    private void getFriends() {

        try {
            //需异步处理
            List<String> usernames = EMClient.getInstance().contactManager().getAllContactsFromServer();
            Map<String, EaseUser> users = new HashMap<String, EaseUser>();
            for (String username : usernames) {
                EaseUser user = new EaseUser(username);
                users.put(username, user);
            }


            MyApplication.getInstance().setContactList(users);
        } catch (HyphenateException e) {
            e.printStackTrace();
        }

    }

    /**
     * Requests a verification code for the last captured PhoneNum, with PHONE_TYPE as the type.
     */
    public void getVerification() {
        RequestData.getInstance().PostCode(PasswordLoginActivity.this, PhoneNum, PHONE_TYPE, this);
    }

    /**
     * A null bitmap is only logged; otherwise any existing file at the path is deleted and
     * rewritten as JPEG at quality 70.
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

    /**
     * Driven by RegisterCodeTimer messages: IN_RUNNING shows the countdown text on a greyed
     * background, and END_RUNNING re-enables the button and restores its look; both branches
     * expect msg.obj to be non-null.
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
                mGetCode.setBackgroundResource(R.drawable.yanzhengbtn);
                mGetCode.setText(msg.obj.toString());
                mGetCode.setTextSize(14);
            }
        }
    };

    /**
     * Single callback for every RequestData request made here, dispatched by the Action the
     * request was sent with.
     */
    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        switch (method) {
            case PASSWORDLOGIN:
                if (null != obj) {
                    UserBean userBean = (UserBean) obj;
                    Log.d("11111", "userBean.isMessageStatus()" + userBean.isMessageStatus());
                    // On success the dialog stays up until saveUserInfo dismisses it; on failure
                    // it is dismissed here, and in both cases the server's message is shown.
                    if (userBean.isMessageStatus()) {
                        ToastUtils.showShort(this, "" + userBean.getMessageInfo());
                        saveUserInfo(userBean);
                    } else {
                        loginDialog.dismiss();
                        ToastUtils.showShort(this, "" + userBean.getMessageInfo());
                    }
                }
                break;
            case ADDID:
                loginDialog.dismiss();
                if (null != obj) {
                    ReturnMsg msg = (ReturnMsg) obj;
                    if (msg.getMessageStatus()) {

                    }
                }

                break;
            // The enterprise id is stored as "EpId", 0 is stored when the status is false, and the
            // stored value is left unchanged when obj is null.
            case GetEnterpriseInfoByMemberId:
                loginDialog.dismiss();
                if (null != obj) {
                    ReturnEnterPrise msg = (ReturnEnterPrise) obj;
                    if (msg.getMessageStatus()) {
                        int epid = msg.getEpId();
                        SPUtils.put(this, "EpId", epid);
                        Log.e("EpId", epid + "*****");
                    } else {
                        SPUtils.put(this, "EpId", 0);
                    }
                }
                break;

            default:
                break;
        }


    }

    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        // Every failed request, whatever its action, dismisses the dialog and shows the same
        // network toast.
        loginDialog.dismiss();
        ToastUtils.showShort(this, "网络异常，请检查网络");
    }
}
