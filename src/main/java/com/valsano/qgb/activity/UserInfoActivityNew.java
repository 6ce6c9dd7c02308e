/*
 * Lets the user edit their profile: nickname, sex, area and avatar. It also opens the password and
 * phone-binding screens. initView fills the fields from values cached in SPUtils, and changes
 * arrive through popups, sub-activities and onActivityResult. Saving validates the typed password
 * and sends its MD5 with the profile through RequestData; replies return to onSuccess or onError,
 * chosen by RequestData.Action. An avatar goes from camera or gallery to the system crop screen,
 * then to a temp JPEG, then to a multipart upload on a worker thread, whose result is reported
 * through the Handler. After a successful save the values are written back to SPUtils, and one
 * second later the chat client logs in, MainNewActivity starts and all activities are finished.
 */
package com.valsano.qgb.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.umeng.analytics.MobclickAgent;
import com.valsano.qgb.MainNewActivity;
import com.valsano.qgb.R;
import com.valsano.qgb.adapter.FormPublicAdapter;
import com.valsano.qgb.application.MyApplication;
import com.valsano.qgb.bean.PublicResultBean;
import com.valsano.qgb.bean.ReturnMsg;
import com.valsano.qgb.bean.ReturnMsgPhone;
import com.valsano.qgb.db.DemoDBManager;
import com.valsano.qgb.db.EaseUser;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.myview.CircleImageView;
import com.valsano.qgb.utils.AppManager;
import com.valsano.qgb.utils.CToast;
import com.valsano.qgb.utils.Contant;
import com.valsano.qgb.utils.DensityUtils;
import com.valsano.qgb.utils.MD5;
import com.valsano.qgb.utils.NetTool;
import com.valsano.qgb.utils.RegulexUtil;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.apache.james.mime4j.util.CharsetUtil;

/**
 * Handles its own clicks, and passes itself as the RequestListener to every RequestData call, so
 * all server replies come back through onSuccess and onError on this instance.
 */
public class UserInfoActivityNew extends BaseActivity implements View.OnClickListener,RequestListener {
    private TextView dialog_title;
    private ListView cityListView;
    private PopupWindow popupwindow;
    private PopupWindow qqpopupwindow;
    public TextView mTitleDesc;
    public TextView mTitleRight;
    private RelativeLayout mBtnName;
    private RelativeLayout mBtnSex;
    private RelativeLayout mBtnArea;
    private RelativeLayout mBtnIcon;
    private CircleImageView mUserIcon;
    private ImageView icon_jiantou3;
    private TextView mUserName;
    private TextView mUserSex;
    private TextView mUserAddress;
    private TextView phone_number;
    private Button mSaveInfo;
    private RelativeLayout bangding;
    private RadioGroup mRadioGroup;
    private String sex;
    private RadioButton weixuan_nv;
    private RadioButton weixuan_nan;
    public ImageButton mBackBtn;
    /**
     * EditNameActivity must return exactly this result code for its name to be applied.
     * REQUEST_CODE 4 is kept apart from the picture codes 1 to 3, so onActivityResult can tell the
     * flows apart by request code alone.
     */
    private static final int RESULT_CODE = 101;
    private static final int REQUEST_CODE = 4;
    private static final int PHOTO_REQUEST = 1;// 相册
    private static final int CAMERA_REQUEST = 2;// 相机
    private static final int PHOTO_CLIP = 3;//剪切
    private String site;
    private LinearLayout mTitleBar;
    private final String TAG = "UserInfoActivity";
    /**
     * imagepath is the lasting avatar file and imagepath1 is the temporary cropped one. Both are
     * built in initData from the cached phone number.
     */
    String imagepath;
    String imagepath1;
    String phone;
    private Dialog dialog;
    private Dialog dialog1;
    private LinearLayout l_setting, l_xg;
    private TextView password_setting, password_xg;
    /**
     * Set when a cropped avatar has been written to imagepath1. saveInf uploads the image only
     * while this is true, then clears it, so a later save does not send the same image again.
     */
    boolean isChangeFlag = false;
    private EditText querenmima;
    RequestQueue mQueue = null;
    private String pswmd5;
    /**
     * Written only by checkPhone; saveInf reads the member id from SPUtils into its own local
     * variable instead.
     */
    private int memberId;
    /**
     * Read to pick the colour of the area popup title and passed on to EditNameActivity; it is
     * false unless assigned.
     */
    private boolean isBuyer;
    private CToast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_new);
        // Must run before initView and initData, because both write into the views looked up here.
        findViewById();
        // Two loading dialogs: dialog covers the city list request and dialog1 covers the profile
        // save. onError dismisses both, whichever one is showing.
        dialog = createLoadingDialog(UserInfoActivityNew.this, "加载中...");
        dialog1 = createLoadingDialog(UserInfoActivityNew.this, "保存中...");
        // initView has to come first: it reads phone from SPUtils, and initData builds the avatar
        // file paths from that value.
        initView();
        initData();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking needs onResume and onPause called in pairs; onPause below closes
        // the session opened here.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Asks the server whether this member already has a login password. The reply arrives in
     * onSuccess as CheckUserIsHaveSetPassword, which shows either the "set password" row or the
     * "change password" row.
     */
    private void checkPhone() {
        memberId = (Integer) SPUtils.get(this, "MemberId", 0);
        RequestData.getInstance().CheckUserIsHaveSetPassword(UserInfoActivityNew.this, memberId, this);
    }

    // 初始化界面
    private void initView() {
        mTitleDesc.setText("修改资料");
        mTitleRight.setVisibility(View.VISIBLE);
        mTitleRight.setText("保存");
        // Each value falls back to "" when nothing is cached. onSuccess writes UserName, Sex and
        // Site back after a successful save, so this screen shows the last saved values.
        String Sex = (String) SPUtils.get(this, "Sex", "");
        String UserName = (String) SPUtils.get(this, "UserName", "");
        String Site = (String) SPUtils.get(this, "Site", "");
        String password = (String) SPUtils.get(this, "PassWord", "");
        phone = (String) SPUtils.get(this, "PhoneNo", "");
        Log.i("Sex", Sex);
        // Any cached value other than "女", including an empty one, checks the weixuan_nan button,
        // so male is the default choice.
        if (!"女".equals(Sex)) {
            weixuan_nan.setChecked(true);
        } else {
            weixuan_nv.setChecked(true);
        }
        // An empty cached sex is shown as "男", which matches the radio button checked just above.
        if (TextUtils.isEmpty(Sex)) {
            mUserSex.setText("男");
        } else {
            mUserSex.setText(Sex);
        }
        mUserName.setText(UserName);
        mUserAddress.setText(Site);
        // An empty number is shown as is. Otherwise the first three characters are kept, four
        // stars are inserted, and the rest from index 7 on is kept. For example, 13812345678
        // becomes 138****5678.
        if (TextUtils.isEmpty(phone)) {
            phone_number.setText(phone);
        } else {
            String maskNumber="";
            if (!phone.isEmpty())
                maskNumber = phone.substring(0, 3)
                        + "****"
                        + phone.substring(7, phone.length());
            phone_number.setText(maskNumber);
        }
    }

    private void initData() {
        // Both files sit at the root of external storage and are named after the phone. For
        // 13812345678 the paths end in /13812345678.jpg and /13812345678temp.jpg.
        imagepath = Environment.getExternalStorageDirectory() + "/" + phone + ".jpg";
        imagepath1 = Environment.getExternalStorageDirectory() + "/" + phone
                + "temp.jpg";
        // decodeFile returns null when the file is missing or cannot be decoded; the icon then
        // keeps the image from the layout.
        Bitmap bmp = BitmapFactory.decodeFile(imagepath);
        Log.i("file", imagepath);
        Log.i("bmp", "" + bmp);
        if (bmp != null) {
            mUserIcon.setImageBitmap(bmp);
        }
    }

    /**
     * 找出界面组件
     */
    @Override
    protected void findViewById() {
        // Lets the base activity look up its own views first. Every tappable row found below is
        // routed to onClick in this class.
        super.findViewById();
        mTitleBar = (LinearLayout) findViewById(R.id.title_bar_normal);// 头部
        mBackBtn = (ImageButton) findViewById(R.id.go_back);
        mTitleDesc = (TextView) findViewById(R.id.desc_text);
        mTitleRight = (TextView) findViewById(R.id.right_btn);
        mBtnIcon = (RelativeLayout) findViewById(R.id.btn_icon_user);// 图像
        mBtnName = (RelativeLayout) findViewById(R.id.edit_name);// 昵称
        mBtnSex = (RelativeLayout) findViewById(R.id.select_sex);// 性别
        mBtnArea = (RelativeLayout) findViewById(R.id.select_area);// 所在地
        mUserIcon = (CircleImageView) findViewById(R.id.icon_user);// 图像
        mUserName = (TextView) findViewById(R.id.user_name);
        mUserSex = (TextView) findViewById(R.id.sex_value);// 性别
        weixuan_nv = (RadioButton) findViewById(R.id.weixuan_nv);
        weixuan_nan = (RadioButton) findViewById(R.id.weixuan_nan);
        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        mUserAddress = (TextView) findViewById(R.id.user_address);// 所在地
        bangding = (RelativeLayout) findViewById(R.id.bangding);
        phone_number = (TextView) findViewById(R.id.phone_number);
        mSaveInfo = (Button) findViewById(R.id.btn_save_info);// 保存
        querenmima = (EditText) findViewById(R.id.querenmima); // 验证密码

        l_setting = (LinearLayout) findViewById(R.id.l_setting);
        l_xg = (LinearLayout) findViewById(R.id.l_xg);

        password_setting = (TextView) findViewById(R.id.password_setting);

        password_xg = (TextView) findViewById(R.id.password_xg);
        icon_jiantou3 = (ImageView) findViewById(R.id.icon_jiantou3);

        l_setting.setOnClickListener(this);
        l_xg.setOnClickListener(this);

        // The title back button is hidden, yet it still gets the listener; the hardware back key
        // goes through onKeyDown instead.
        mBackBtn.setVisibility(View.INVISIBLE);
        mBackBtn.setOnClickListener(this);
        mBtnIcon.setOnClickListener(this);
        mBtnName.setOnClickListener(this);
        mBtnSex.setOnClickListener(this);
        mSaveInfo.setOnClickListener(this);
        bangding.setOnClickListener(this);
        mBtnArea.setOnClickListener(this);
        mTitleRight.setOnClickListener(this);
        icon_jiantou3.setOnClickListener(this);
        // Keeps the sex label in step with the radio buttons. saveInf reads sex from this label's
        // text, not from the radio group.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == weixuan_nv.getId()) {
                    mUserSex.setText("女");
                } else {
                    mUserSex.setText("男");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The title's right button and btn_save_info both lead to saveInf, so either one saves.
        switch (v.getId()) {

            case R.id.right_btn:
                saveInf();
                break;
            case R.id.go_back:
                exitActivity();
                break;
            case R.id.l_setting:
                Intent intent1 = new Intent(this, SetLoginPassWordActivity.class);
                startActivity(intent1);
                break;
            case R.id.l_xg:
                // The change-password chooser is shown only when NetTool reports a network
                // connection; otherwise the user gets a toast.
                if (NetTool.checkNet(this)) {
                    qqPopupWindowView();
                    qqpopupwindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                } else {
                    Toast.makeText(this, "请检查网络！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_icon_user:// 设置头像
                // Builds a new avatar popup on every tap and stores it in popupwindow. The
                // PHOTO_CLIP branch of onActivityResult dismisses it through that field.
                initmImagesPopupWindowView();
                popupwindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.select_area:// 选择所在地
                // Shows the area popup right away; its list is filled later, when the USERCITY
                // reply reaches onSuccess.
                AdressPopupWindowView();
                popupwindowAdress.showAtLocation(v, Gravity.CENTER, 0, 0);
                break;
            case R.id.edit_name:// 修改昵称
                intent = new Intent(this, EditNameActivity.class);
                intent.putExtra("isBuyer", isBuyer);
                // The name editor returns through onActivityResult under REQUEST_CODE, with the
                // new name in the "second" extra.
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.btn_save_info:// 保存信息
                saveInf();
                break;
            case R.id.bangding:// 绑定手机号
                intent = new Intent(this, BindingPhoneNumberActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    /**
     * Builds a full-screen, focusable chooser between two ways of changing the password, and dims
     * the window to 0.7. Each choice dismisses the popup, restores alpha 1 and starts its own
     * activity.
     */
    public void qqPopupWindowView() {
        View customView = getLayoutInflater().inflate(
                R.layout.popwindow_xgpassword, null, false);
        qqpopupwindow = new PopupWindow(customView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        // 设置整个程序的背景为半透明
        backgroundAlpha(0.7f);
        LinearLayout old_password = (LinearLayout) customView
                .findViewById(R.id.old_password);
        LinearLayout pnone_password = (LinearLayout) customView
                .findViewById(R.id.pnone_password);
        ImageView quxiao = (ImageView) customView.findViewById(R.id.quxiao);
        old_password.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                qqpopupwindow.dismiss();
                backgroundAlpha(1f);
                Intent intent = new Intent(UserInfoActivityNew.this, SetOldPassWordActivity.class);
                startActivity(intent);
            }
        });
        pnone_password.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                qqpopupwindow.dismiss();
                backgroundAlpha(1f);
                Intent intent = new Intent(UserInfoActivityNew.this, VerificationChangePasswordActivity.class);
                startActivity(intent);
            }
        });
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qqpopupwindow.dismiss();
                backgroundAlpha(1f);
            }
        });
        // 设置监听popwindow消失的监听器，当popwindow消失的时候设置整个程序背景为不透明。
        // 设置点击屏幕其他地方使popwindow消失
        qqpopupwindow.setOutsideTouchable(true);
        // PopupWindow only dismisses on an outside touch when it has a background drawable; an
        // empty BitmapDrawable meets that need without drawing anything.
        qqpopupwindow.setBackgroundDrawable(new BitmapDrawable());
        qqpopupwindow.setOnDismissListener(new poponDismissListener());
        // 触摸弹窗布局时关闭popupwindow
        customView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeqqPopupWindow();
                return false;
            }
        });
    }

    /**
     * 关闭popwindow
     */
    private void closeqqPopupWindow() {
        // Nulls the field after dismissing, so a second call does nothing. Alpha is restored here
        // as well as by the dismiss listener.
        if (qqpopupwindow != null && qqpopupwindow.isShowing()) {
            qqpopupwindow.dismiss();
            qqpopupwindow = null;

            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1f;
            getWindow().setAttributes(params);
        }
    }

    // 保存信息
    private void saveInf() {
        // Checks run in order and the first failure shows a toast and stops: nickname, sex, empty
        // password, then RegulexUtil.isPasword. Last, a password that isNumeric accepts is
        // rejected with the same tip.
        if (TextUtils.isEmpty(mUserName.getText().toString())) {
            ToastUtils.showShort(this, "昵称不能为空");
        } else if (TextUtils.isEmpty(mUserSex.getText().toString())) {
            ToastUtils.showShort(this, "性别不能为空");
        } else if (TextUtils.isEmpty(querenmima.getText().toString())) {
            ToastUtils.showShort(this, "密码不能为空");
        } else if (!RegulexUtil.isPasword(querenmima.getText().toString())) {
            ToastUtils.showShort(this, "密码" + getString(R.string.password_tip));
        } else if (RegulexUtil.isNumeric(querenmima.getText().toString())) {
            ToastUtils.showShort(this, "密码" + getString(R.string.password_tip));
        } else {
            // dialog1 stays up until onSuccess or onError handles the UPDATEUSERINFO reply.
            dialog1.show();
            String querenmimas = querenmima.getText().toString();
            pswmd5 = "";
            // Only the MD5 of the typed password is sent, never the plain text.
            pswmd5 = MD5.getMD5(querenmimas);
            String userName = mUserName.getText().toString();
            sex = mUserSex.getText().toString();
            int MemberId = (Integer) SPUtils.get(this, "MemberId", 0);
            site = mUserAddress.getText().toString();
            String PhoneNo = (String) SPUtils.get(this, "PhoneNo", "");
            // The avatar upload runs on its own thread and does not wait for, or affect, the
            // profile update sent below. The flag is cleared at once, so only a new crop triggers
            // another upload.
            if (isChangeFlag) {
                uploadImg(MemberId);
                isChangeFlag = false;
            }
            Log.i("MemberId", "" + MemberId);
            Log.i("Name", "" + userName);
            Log.i("Sex", "" + sex);
            Log.i("Site", "" + site);
            Log.i("Mobile", "" + PhoneNo);
            // MemberId falls back to 0 when SPUtils has no cached id. The reply comes back to
            // onSuccess as UPDATEUSERINFO.
            RequestData.getInstance().PostUpdataUserInfo(UserInfoActivityNew.this, MemberId, userName, sex, site, pswmd5, PhoneNo, this);
        }
    }


    /**
     * Builds a multipart POST to Contant.UPDATE_ICON, with MemberId as a UTF-8 text part and the
     * cropped file imagepath1 as a file part, then sends it on a new thread. The outcome goes to
     * handler as a code: 0 for an empty body or unparsable JSON, 1 for an IO error or a false
     * status, 2 for success.
     */
    private void uploadImg(int MemberId) {//用于上传图片的方法
        // A one-element array lets the anonymous thread store the body, because captured locals
        // cannot be reassigned.
        final String[] responseBody = new String[1];
        HttpClient httpClient = new DefaultHttpClient();
        httpClient.getParams().setParameter(
                "http.protocol.content-charset",
                "UTF-8");
        HttpPost httpPost = new HttpPost(Contant.UPDATE_ICON);
        FileBody fileBody = new FileBody(new File(imagepath1));
        MultipartEntity mulentity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);//相当于一个表单
        try {
            mulentity.addPart("MemberId", new StringBody("" + MemberId, CharsetUtil.UTF_8));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        mulentity.addPart("", fileBody);
        httpPost.setEntity(mulentity);
        new Thread() {//发送请求数据要在子线程中操作
            @Override
            public void run() {
                HttpResponse response;
                try {
                    response = httpClient.execute(httpPost);
                    // Reads the whole response body as UTF-8 text before checking whether it is
                    // empty or parsing it as JSON.
                    responseBody[0] = EntityUtils.toString(response.getEntity(), "utf-8");
                    Log.d("response", responseBody[0]);
                    if (TextUtils.isEmpty(responseBody[0])) {
                        Message handlerMsg = Message.obtain();
                        handlerMsg.what = 0;
                        handler.sendMessage(handlerMsg);
                    } else {
                        Gson gson = new Gson();
                        ReturnMsg msg = gson.fromJson(responseBody[0], ReturnMsg.class);
                        // The ReturnMsg status alone decides between code 2 (success) and code 1
                        // (failure).
                        if (msg.getMessageStatus()) {
                            Message handlerMsg = Message.obtain();
                            handlerMsg.what = 2;
                            handler.sendMessage(handlerMsg);
                        } else {
                            Message handlerMsg = Message.obtain();
                            handlerMsg.what = 1;
                            handler.sendMessage(handlerMsg);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Message handlerMsg = Message.obtain();
                    handlerMsg.what = 1;
                    handler.sendMessage(handlerMsg);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    Message handlerMsg = Message.obtain();
                    handlerMsg.what = 0;
                    handler.sendMessage(handlerMsg);
                } finally {
                    // Runs on every path, so the client's connections are released after each
                    // upload whether it succeeded or failed.
                    httpClient.getConnectionManager().shutdown();
                }

            }

        }.start();
    }


    /**
     * Created when the activity is constructed on the main thread, so handleMessage runs there and
     * can show toasts for results sent from the upload thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ToastUtils.showShort(UserInfoActivityNew.this, "上传失败");
                    break;
                case 2:
                    ToastUtils.showShort(UserInfoActivityNew.this, "上传成功");
                    // After a successful upload the temp image is re-encoded into imagepath, so
                    // initData shows the new avatar the next time this screen opens.
                    Bitmap bmp = BitmapFactory.decodeFile(imagepath1);
                    Log.i("file", imagepath1);
                    Log.i("bmp", "" + bmp);
                    saveBitmap(imagepath, bmp);
                    break;
                case 1:
                    ToastUtils.showShort(UserInfoActivityNew.this, "上传失败,网络失败");
                    break;

                default:
                    break;
            }
        }
    };

    /*****************************
     * 选择性别
     *****************************/
    @SuppressLint("InflateParams")
    private void initmSexPopupWindowView() {
        // 获取自定义布局文件的视图
        View customView = getLayoutInflater().inflate(R.layout.popview_item_sex,
                null, false);
        // Builds a full-screen sex picker that sets the sex label and dismisses itself. It dims
        // the window to 0.6, and the dismiss listener restores it.
        popupwindow = new PopupWindow(customView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        // 设置整个程序的背景为半透明
        backgroundAlpha(0.6f);
        LinearLayout mBtnMan = (LinearLayout) customView
                .findViewById(R.id.btn_sex_man);
        LinearLayout mBtnWoman = (LinearLayout) customView
                .findViewById(R.id.btn_sex_woman);
        mBtnMan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mUserSex.setText("男");
                popupwindow.dismiss();
            }
        });
        mBtnWoman.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mUserSex.setText("女");
                popupwindow.dismiss();
            }
        });
        // 设置监听popwindow消失的监听器，当popwindow消失的时候设置整个程序背景为不透明。
        popupwindow.setOutsideTouchable(true);
        popupwindow.setBackgroundDrawable(new BitmapDrawable());
        popupwindow.setOnDismissListener(new poponDismissListener());
    }

    /*********************************************************
     * popupwindow消失的监听器类，用于设置popupwindow消失的时候设置背景的透明度为不透明。
     *********************************************************/
    class poponDismissListener implements android.widget.PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // Every popup in this class registers this listener, so alpha returns to 1 however the
            // popup closes, including by an outside touch.
            backgroundAlpha(1f);
        }
    }


    /***************************************************
     * 设置整个程序的背景为半透明
     ***************************************************/
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window: 0.6 or 0.7 dims it behind a popup, and 1
        // makes it opaque again.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /********************
     * 设置头像
     ********************/
    @SuppressLint("InflateParams")
    public void initmImagesPopupWindowView() {
        // 获取自定义布局文件的视图
        View customView = getLayoutInflater().inflate(R.layout.popview_item,
                null, false);
        // The camera and gallery buttons only start their intents and leave the popup open. It
        // closes when a crop result arrives in onActivityResult, or when cancel is tapped.
        popupwindow = new PopupWindow(customView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        // 设置整个程序的背景为半透明
        backgroundAlpha(0.7f);
        LinearLayout mBtnCamera = (LinearLayout) customView
                .findViewById(R.id.btn_camera);
        LinearLayout mBtnPhoto = (LinearLayout) customView
                .findViewById(R.id.btn_photo);
        LinearLayout cancel = (LinearLayout) customView
                .findViewById(R.id.cancel);
        mBtnCamera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getPicFromCamera();
            }
        });
        // The gallery button is wired only when the layout actually contains btn_photo.
        if (mBtnPhoto != null) {
            mBtnPhoto.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getPicFromPhoto();
                }
            });
        }
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupwindow.dismiss();
            }
        });
        // 设置popwindow的显示和消失动画
        popupwindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // 设置监听popwindow消失的监听器，当popwindow消失的时候设置整个程序背景为不透明。
        popupwindow.setOutsideTouchable(true);
        popupwindow.setBackgroundDrawable(new BitmapDrawable());
        popupwindow.setOnDismissListener(new poponDismissListener());
    }

    private void getPicFromPhoto() {
        // Opens an image picker over the external media store. The chosen URI comes back under
        // PHOTO_REQUEST and goes straight to photoClip.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(intent, PHOTO_REQUEST);

    }

    /**
     * 从相机获取图片
     */
    private void getPicFromCamera() {
        // The camera writes the full photo to <phone>camera.jpg on external storage.
        // onActivityResult reads that file rather than the returned intent.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
                .getExternalStorageDirectory(), phone + "camera.jpg")));
        startActivityForResult(intent, CAMERA_REQUEST);
    }


    @SuppressWarnings("static-access")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on request code. The gallery branch does not check resultCode; it relies on
        // data being null when the user cancels.
        Log.e("1111", "2++" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            // 如果是直接从相册获取
            case PHOTO_REQUEST:
                if (data != null) {
                    photoClip(data.getData());
                }
                break;
            // 如果是调用相机拍照时
            case CAMERA_REQUEST:

                switch (resultCode) {
                    case RESULT_OK:
                        // Cropping goes ahead only when the camera actually wrote the file, so a
                        // cancelled capture leaves nothing to crop.
                        File file = new File(Environment.getExternalStorageDirectory()
                                + "/" + phone + "camera.jpg");
                        if (file.exists()) {
                            photoClip(Uri.fromFile(file));
                        }
                        break;
                    default:
                        break;
                }
                break;
            // 取得裁剪后的图片
            case PHOTO_CLIP:
                // The camera file is deleted on every crop result, even a cancelled one, because
                // the cropped bitmap comes back inside the intent.
                new File(Environment.getExternalStorageDirectory(), phone + "camera.jpg").delete();
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Log.w("test", "data");
                        // Because return-data is true, the 150x150 crop arrives in the "data"
                        // extra. It is saved as JPEG to imagepath1, the flag is set so the next
                        // save uploads it, and the avatar popup is closed.
                        Bitmap photo = extras.getParcelable("data");
                        saveBitmap(imagepath1, photo);
                        isChangeFlag = true;
                        mUserIcon.setImageBitmap(photo);
                        popupwindow.dismiss();
                    }
                }

                break;
            case REQUEST_CODE:
                // Only EditNameActivity's RESULT_CODE applies the name in the "second" extra; any
                // other result leaves the current name as it is.
                if (resultCode == RESULT_CODE) {
                    String result = data.getStringExtra("second");
                    mUserName.setText(result);
                }

                break;
            default:
                break;
        }
    }

    /*****************
     * 调起系统照片裁剪
     ****************/
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @SuppressLint("SdCardPath")
    private void photoClip(Uri uri) {//用于对图片的剪裁
        // 调用系统中自带的图片剪裁
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Asks the system crop screen for a 1:1 square scaled to 150x150. The small bitmap is
        // returned directly in the result intent, so no output file is needed.
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_CLIP);
    }

    /*****************************************
     * Bitmap转化为文件(且在本地以图片形式保存)
     ***************************************/
    public static void saveBitmap(String path, Bitmap bm)// path保存路径地址，bm图片本身
    {
        // Does nothing but log when the bitmap is null. Otherwise it deletes any file already at
        // path and writes the bitmap as JPEG at quality 70. Errors are only logged, so the caller
        // never learns whether the write succeeded.
        Log.d("TaAG", "here is the saveBitmap===>");
        if (bm == null) {
            Log.d("TaAG", "the ____ bm is null____----- ");
        } else {
            File f = new File(path);// 建立一个空的文件
            if (f.exists()) {// 如果文件存在就删除
                f.delete();
            }
            try {
                FileOutputStream out = new FileOutputStream(f);// 获得文件输出流
                bm.compress(Bitmap.CompressFormat.JPEG, 70, out);// 压缩
                out.flush();
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Log.d("TaAG", "FileNotFoundException here is the save bitmap error===>"
                        + e);
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("TaAG", "IOException here is the save bitmap error===>" + e);
            }
        }
    }

    /********************
     * 选择所在地
     ********************/
    @SuppressLint("InflateParams")
    private void AdressPopupWindowView() {
        // 获取自定义布局文件的视图
        View customView = getLayoutInflater().inflate(R.layout.popview_item_order,
                null, false);
        // Builds a full-screen area chooser dimmed to 0.6 and colours its title by isBuyer. It
        // then shows the loading dialog and requests the city list. The list view found here is
        // filled by parseResponse when the USERCITY reply arrives.
        popupwindowAdress = new PopupWindow(customView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        // 设置整个程序的背景为半透明
        backgroundAlpha(0.6f);
        // 设置监听popwindow消失的监听器，当popwindow消失的时候设置整个程序背景为不透明。
        popupwindowAdress.setOnDismissListener(new poponDismissListener());
        // 设置popwindow可点击，不设置的话点击没反应
        popupwindowAdress.setOutsideTouchable(true);
        popupwindowAdress.setBackgroundDrawable(new BitmapDrawable());
        cityListView = (ListView) customView.findViewById(R.id.listView);
        dialog_title = (TextView) customView.findViewById(R.id.dialog_title);
        if (isBuyer) {
            dialog_title.setBackgroundResource(R.color.orange);

        } else {
            dialog_title.setBackgroundResource(R.color.bule);
        }
        dialog.show();
        RequestData.getInstance().GetUserCity(UserInfoActivityNew.this, this);

    }

    /**
     * Replaced by parseResponse on each city reply; the item click listener reads the picked entry
     * from it by position.
     */
    ArrayList<PublicResultBean.Item> address = new ArrayList<PublicResultBean.Item>();

    private PopupWindow popupwindowAdress;

    /**
     * Casts the result to an ArrayList for the adapter. A tapped city only changes the area label
     * and closes the popup; it reaches the server with the next save.
     */
    private void parseResponse(PublicResultBean response) {
        address = (ArrayList<PublicResultBean.Item>) response.getResult();
        cityListView.setAdapter(new FormPublicAdapter(UserInfoActivityNew.this, address));
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mUserAddress.setText(address.get(position).name);
                popupwindowAdress.dismiss();
            }
        });

    }

    /**
     * Closes the local database, then logs into the chat server, using the cached member id as the
     * user name. On success it loads groups and conversations and then the contact list; an error
     * is only logged.
     */
    private void messageLogin() {
        // 关闭本地数据库
        DemoDBManager.getInstance().closeDB();
        int MemberId = (Integer) SPUtils.get(this, "MemberId", 0);
        String member = "" + MemberId;
        String pswmd5s = MD5.getMD5("CHAT_PASSWORD_PLACEHOLDER");
        MyApplication.getInstance().setCurrentUserName(member);
        Log.d(TAG, "EMClient.getInstance().login" + member);
        EMClient.getInstance().login(member, pswmd5s, new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                Log.d(TAG, "login: onSuccess");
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
                Log.d(TAG, "login: onError: " + code);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
    }

    private void getFriends() {
        //获取好友列表
        try {
            // Builds a map from each contact name the server returns to a new EaseUser and stores
            // it in MyApplication. When HyphenateException is thrown, the stored contact list is
            // left unchanged.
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

    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        switch (method) {
            case UPDATEUSERINFO:
                if (obj != null) {
                    ReturnMsg msg1 = (ReturnMsg) obj;
                    if (msg1.getMessageStatus()) {
                        // The name is read from the label when the reply arrives, while sex and
                        // site are the values saveInf captured when the request was sent.
                        String name = mUserName.getText().toString();
                        SPUtils.put(UserInfoActivityNew.this, "UserName", name);
                        SPUtils.put(UserInfoActivityNew.this, "Sex", sex);
                        SPUtils.put(UserInfoActivityNew.this, "Site", site);
                        dialog1.dismiss();
                        showToast(1000);

                        // The one-second delay matches the 1000 ms custom toast. After it, the
                        // chat login starts, MainNewActivity opens and AppManager finishes every
                        // activity, this one included.
                        new Handler().postDelayed(new Runnable() {//登录聊天服务器
                            @Override
                            public void run() {
                                messageLogin();
                                startActivity(new Intent(UserInfoActivityNew.this, MainNewActivity.class));
                                AppManager.getAppManager().finishAllActivity();
                            }
                        }, 1000);

                    } else {
                        dialog1.dismiss();
                        ToastUtils.showShort(this, "保存信息失败");
                    }
                }
                break;
            case CheckUserIsHaveSetPassword:
                if (obj != null) {
                    ReturnMsgPhone msg = (ReturnMsgPhone) obj;
                    // A true status means a password already exists, so only the change row l_xg
                    // is shown; otherwise only the set row l_setting is shown.
                    if (msg.getMessageStatus()) {
                        l_setting.setVisibility(View.GONE);
                        l_xg.setVisibility(View.VISIBLE);
                    } else {
                        l_setting.setVisibility(View.VISIBLE);
                        l_xg.setVisibility(View.GONE);
                    }
                }
                break;
            case USERCITY:
                if (obj != null) {
                    PublicResultBean response = (PublicResultBean) obj;
                    parseResponse(response);
                    dialog.dismiss();
                }
                break;
        }
    }

    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        // Handles a failure of any action the same way: both loading dialogs close and a generic
        // network toast appears.
        dialog.dismiss();
        dialog1.dismiss();
        ToastUtils.showShort(this, "网络异常，请检查网络");
    }

    @SuppressLint("InflateParams")
    public void showToast(int time) {
        // Shows the custom modify layout in a CToast for the given number of milliseconds, centred
        // vertically and 50 dp (converted to pixels) below centre.
        View layout = getLayoutInflater().inflate(R.layout.toast_modiy_layout, null);
        toast = new CToast(this);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, DensityUtils.dp2px(this, 50));
        toast.setDuration(time);
        toast.setView(layout);
        toast.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press, with repeat count 0, leaves through exitActivity and finish;
        // repeats from a held key go to the default handling.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            exitActivity();
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes both loading dialogs before the window is destroyed, so no dialog is left
        // attached to a finished activity.
        mDialogManager.closeDialog(dialog);
        mDialogManager.closeDialog(dialog1);
        super.onDestroy();
    }
}
