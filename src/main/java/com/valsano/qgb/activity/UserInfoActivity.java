/*
 * Lets the signed-in user edit a profile (avatar, name, sex and area) and reach the phone-binding
 * and password screens. Stored values are read from SPUtils into the views. Edits stay in the
 * views until the save button sends name, sex and site through RequestData. Replies to all three
 * RequestData calls come back through onSuccess and onError. A new avatar goes through a
 * permission check, the camera or gallery, the system crop and a temp file. If a crop set
 * isChangeFlag, saveInf uploads the temp file on a worker thread, and the handler reports the
 * result on the main thread. On success the temp image replaces the permanent avatar file.
 */
package com.valsano.qgb.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.umeng.analytics.MobclickAgent;
import com.valsano.qgb.R;
import com.valsano.qgb.adapter.FormPublicAdapter;
import com.valsano.qgb.bean.PublicResultBean;
import com.valsano.qgb.bean.ReturnMsg;
import com.valsano.qgb.bean.ReturnMsgPhone;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.myview.CircleImageView;
import com.valsano.qgb.myview.NotifitonDialog;
import com.valsano.qgb.utils.BitmapUtils;
import com.valsano.qgb.utils.CToast;
import com.valsano.qgb.utils.Contant;
import com.valsano.qgb.utils.DensityUtils;
import com.valsano.qgb.utils.NetTool;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.apache.james.mime4j.util.CharsetUtil;

/**
 * The class is its own RequestListener, so replies to CheckUserIsHaveSetPassword,
 * PostUpdataUserInfoNew and GetUserCity all arrive in onSuccess or onError, which switch on the
 * RequestData.Action.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener, RequestListener {

    private final String TAG ="UserInfoActivity";
    /**
     * dialog covers the city-list load started by AdressPopupWindowView, and dialog1 covers
     * saveInf. onError dismisses both whichever request failed.
     */
    private Dialog dialog;
    private Dialog dialog1;
    private TextView dialog_title;

    private LinearLayout mTitleBar;
    public ImageButton mBackBtn;
    public TextView mTitleDesc;
    public TextView mTitleRight;

    private RelativeLayout mBtnIcon;
    private RelativeLayout mBtnName;
    private RelativeLayout mBtnSex;
    private RelativeLayout mBtnArea;
    private CircleImageView mUserIcon;
    private TextView mUserName;
    private TextView mUserSex;

    private RadioButton weixuan_nv;
    private RadioButton weixuan_nan;
    private RadioGroup mRadioGroup;
    private TextView mUserAddress;
    private TextView phone_number;
    private RelativeLayout bangding;

    private LinearLayout l_setting;
    private LinearLayout l_xg;
    private TextView password_setting;
    private TextView password_xg;
    private ImageView icon_jiantou3;

    private PopupWindow popupwindow;
    private PopupWindow popupwindowAdress;
    private PopupWindow qqpopupwindow;
    /**
     * Reloaded from the "MemberId" preference (default 0) on every checkPhone call, before the
     * password-status request.
     */
    private int memberId;
    private CToast toast;
    private ListView cityListView;

    private static final int PHOTO_REQUEST = 1;// 相册
    private static final int CAMERA_REQUEST = 2;// 拍照
    private static final int PHOTO_CLIP = 3;// 裁剪
    private static final int REQUEST_CODE = 4;// 编辑昵称
    /**
     * EditNameActivity's resultCode is compared against this. It is 101 in decimal, the same as
     * MY_PERMISSION_REQUEST_CODE_TAKE_PHOTO, but that one only reaches onRequestPermissionsResult,
     * so the two never meet in one switch.
     */
    private static final int RESULT_CODE = 0x0065;
    /**
     * The two permission codes are 101 and 10. checkPermission may add 1 to either, so the four
     * values 10, 11, 101 and 102 are all distinct and each switch below can match them.
     */
    private static final int MY_PERMISSION_REQUEST_CODE_TAKE_PHOTO = 0x65;
    private static final int MY_PERMISSION_REQUEST_CODE_CHOOSE_IMAGE = 0x0a;
    /**
     * Set when a cropped avatar is written to imagepath1, and cleared in saveInf as soon as the
     * upload starts. Only a set flag triggers an upload.
     */
    boolean isChangeFlag = false;
    RequestQueue mQueue = null;

    private String site;
    private String sex;
    /**
     * Passed to EditNameActivity and used to pick the address popup's title color.
     */
    private boolean isBuyer;

    /**
     * Replaced by each city-list reply in parseResponse. The item click listener reads this field
     * at click time, so it always indexes the list the adapter shows.
     */
    ArrayList<PublicResultBean.Item> address = new ArrayList<>();
    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there and
     * can safely show toasts for the upload thread. what is 0 for a missing or unparseable reply,
     * 1 for a network error or a false status, and 2 for success.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ToastUtils.showShort(UserInfoActivity.this, "上传失败");
                    break;
                case 1:
                    ToastUtils.showShort(UserInfoActivity.this, "上传失败,网络失败");
                    break;
                case 2:
                    ToastUtils.showShort(UserInfoActivity.this, "上传成功");
                    // Re-encodes the uploaded temp image into the permanent avatar path as JPEG at
                    // quality 70. If imagepath1 cannot be decoded, bmp is null, saveBitmap only
                    // logs and the old avatar file stays, but the temp file is still deleted
                    // below.
                    Bitmap bmp = BitmapFactory.decodeFile(imagepath1);
                    saveBitmap(imagepath, bmp);

                    BitmapUtils.deleteCacheFile(imagepath1);
                    Log.d("onResume_handler", " ---image" + imagepath);
                    // Records the permanent avatar path and the name currently shown. These writes
                    // do not depend on the separate UPDATEUSERINFO reply.
                    SPUtils.put(mContext, "Favicon_Big", imagepath);
                    SPUtils.put(mContext, "UserName", mUserName.getText().toString());

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);

        // Views must be bound before checkPhone's reply toggles l_setting/l_xg and before initView
        // fills them. initView must run before initData, because initData builds the image paths
        // from the phone field that initView sets.
        findViewById();
        checkPhone();

        dialog = createLoadingDialog(this, "加载中...");
        dialog1 = createLoadingDialog(this, "保存中...");
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
        // Asked again on every resume, so the set-password and change-password rows reflect what
        // the password screens did once they return.
        checkPhone();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Sends the password-status query for the stored member id. The CheckUserIsHaveSetPassword
     * reply in onSuccess shows l_xg when the status is true and l_setting otherwise.
     */
    private void checkPhone() {
        memberId = (int) SPUtils.get(this, "MemberId", 0);
        RequestData.getInstance();
        RequestData.CheckUserIsHaveSetPassword(this, memberId, this);
    }

    private void initView() {
        mTitleDesc.setText("修改资料");
        mTitleRight.setVisibility(View.VISIBLE);
        mTitleRight.setText("保存");

        String Sex = (String) SPUtils.get(this, "Sex", "");
        String UserName = (String) SPUtils.get(this, "UserName", "");
        String Site = (String) SPUtils.get(this, "Site", "");
        phone = (String) SPUtils.get(this, "PhoneNo", "");
        // An empty stored sex counts as male, both for the radio button and for the label that
        // saveInf sends.
        if (TextUtils.isEmpty(Sex) || "男".equals(Sex)) {
            weixuan_nan.setChecked(true);
        } else {
            weixuan_nv.setChecked(true);
        }
        if (TextUtils.isEmpty(Sex)) {
            mUserSex.setText("男");
        } else {
            mUserSex.setText(Sex);
        }
        mUserName.setText(UserName);
        mUserAddress.setText(Site);

        // A non-empty number keeps its first three digits and everything from index 7 on. For
        // example, 12345678901 becomes "123" + "****" + "8901" = 123****8901.
        if (TextUtils.isEmpty(phone)) {
            phone_number.setText(phone);
        } else {
            //手机号 隐藏中间四位
            String maskNumber = "";
            if (!phone.isEmpty()) {
                maskNumber = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
            }
            phone_number.setText(maskNumber);
        }
    }

    private void initData() {
        // Both paths sit in the external storage root and are keyed by the phone number: imagepath
        // holds the confirmed avatar and imagepath1 the cropped but not yet uploaded one.
        imagepath = Environment.getExternalStorageDirectory() + "/" + phone + ".jpg";
        imagepath1 = Environment.getExternalStorageDirectory() + "/" + phone + "temp.jpg";

        Bitmap bmp = BitmapFactory.decodeFile(imagepath);

        Log.i("file", imagepath);
        Log.i("bmp", "" + bmp);
        // If the file is missing or cannot be decoded, the icon keeps whatever the layout gives
        // it.
        if (bmp != null) {
            mUserIcon.setImageBitmap(bmp);
        }
    }

    @Override
    protected void findViewById() {
        super.findViewById();
        mTitleBar = (LinearLayout) findViewById(R.id.title_bar_normal);
        mBackBtn = (ImageButton) findViewById(R.id.go_back);
        mTitleDesc = (TextView) findViewById(R.id.desc_text);
        mTitleRight = (TextView) findViewById(R.id.right_btn);

        mBtnIcon = (RelativeLayout) findViewById(R.id.btn_icon_user);
        mBtnName = (RelativeLayout) findViewById(R.id.edit_name);
        mBtnSex = (RelativeLayout) findViewById(R.id.select_sex);
        mBtnArea = (RelativeLayout) findViewById(R.id.select_area);

        mUserIcon = (CircleImageView) findViewById(R.id.icon_user);
        mUserName = (TextView) findViewById(R.id.user_name);
        mUserSex = (TextView) findViewById(R.id.sex_value);

        weixuan_nv = (RadioButton) findViewById(R.id.weixuan_nv);
        weixuan_nan = (RadioButton) findViewById(R.id.weixuan_nan);
        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);

        mUserAddress = (TextView) findViewById(R.id.user_address);

        bangding = (RelativeLayout) findViewById(R.id.bangding);
        phone_number = (TextView) findViewById(R.id.phone_number);

        l_setting = (LinearLayout) findViewById(R.id.l_setting);
        l_xg = (LinearLayout) findViewById(R.id.l_xg);
        password_setting = (TextView) findViewById(R.id.password_setting);
        password_xg = (TextView) findViewById(R.id.password_xg);
        icon_jiantou3=(ImageView) findViewById(R.id.icon_jiantou3);

        l_setting.setOnClickListener(this);
        l_xg.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        mBtnIcon.setOnClickListener(this);
        mBtnName.setOnClickListener(this);
        mBtnSex.setOnClickListener(this);
        bangding.setOnClickListener(this);
        mBtnArea.setOnClickListener(this);
        mTitleRight.setOnClickListener(this);
        icon_jiantou3.setOnClickListener(this);

        // Keeps mUserSex in step with the radio buttons. saveInf sends the label's text, not the
        // radio state.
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
        // One listener serves every clickable row and dispatches on view id.
        switch (v.getId()) {
            case R.id.l_setting:
                intent = new Intent(this, SetLoginPassWordActivity.class);
                startActivity(intent);
                break;

            case R.id.l_xg:
                // Only this entry checks connectivity before opening its popup.
                if (NetTool.checkNet(UserInfoActivity.this)) {
                    qqPopupWindowView();
                    qqpopupwindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                } else {
                    Toast.makeText(UserInfoActivity.this, "请检查网络！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.go_back:
                exitActivity();
                break;
            case R.id.bangding://绑定手机号
                intent = new Intent(this, BindingPhoneNumberActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_icon_user:
                initmImagesPopupWindowView();
                popupwindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.edit_name:
                intent = new Intent(this, EditNameActivity.class);
                intent.putExtra("isBuyer", isBuyer);
                // The new name comes back through onActivityResult under REQUEST_CODE.
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.select_area:
                // The popup is rebuilt on each click, and the city list is fetched again each
                // time.
                AdressPopupWindowView();
                popupwindowAdress.showAtLocation(v, Gravity.CENTER, 0, 0);
                break;
            case R.id.right_btn:
                saveInf();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new full-screen popup on each call and dims the window to 0.7. Each of its two
     * options dismisses it, restores full alpha and opens SetOldPassWordActivity or
     * VerificationChangePasswordActivity. quxiao only dismisses.
     */
    public void qqPopupWindowView() {
        View customView = getLayoutInflater().inflate(R.layout.popwindow_xgpassword,
                null, false);
        // 创建PopupWindow实例
        qqpopupwindow = new PopupWindow(customView, WindowManager.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        backgroundAlpha(0.7f);
        LinearLayout old_password = (LinearLayout) customView.findViewById(R.id.old_password);
        LinearLayout pnone_password = (LinearLayout) customView.findViewById(R.id.pnone_password);
        ImageView quxiao = (ImageView) customView.findViewById(R.id.quxiao);
        old_password.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                qqpopupwindow.dismiss();
                backgroundAlpha(1f);
                Intent intent = new Intent(UserInfoActivity.this, SetOldPassWordActivity.class);
                startActivity(intent);
            }
        });
        pnone_password.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                qqpopupwindow.dismiss();
                backgroundAlpha(1f);
                Intent intent = new Intent(UserInfoActivity.this, VerificationChangePasswordActivity.class);
                startActivity(intent);
            }
        });
        quxiao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                qqpopupwindow.dismiss();
                backgroundAlpha(1f);
            }
        });
        // Together with the background drawable this makes touches outside the popup dismiss it,
        // and poponDismissListener then resets the window alpha to 1.
        qqpopupwindow.setOutsideTouchable(true);
        qqpopupwindow.setBackgroundDrawable(new BitmapDrawable());
        qqpopupwindow.setOnDismissListener(new poponDismissListener());

        // A touch that reaches the content view closes the popup through closeqqPopupWindow.
        // Returning false leaves the event unconsumed.
        customView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeqqPopupWindow();
                return false;
            }
        });
    }

    /**
     * Clears qqpopupwindow after dismissing it. This is harmless, because the next l_xg click
     * builds a new one before showing it. Alpha is reset here directly as well as by the dismiss
     * listener.
     */
    private void closeqqPopupWindow() {
        if (qqpopupwindow != null && qqpopupwindow.isShowing()) {
            qqpopupwindow.dismiss();
            qqpopupwindow = null;
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1.0f;
            getWindow().setAttributes(params);
        }
    }

    /**
     * Captures sex and site into fields, so the UPDATEUSERINFO reply stores exactly the values
     * sent. The name is read again from the view when the reply arrives.
     */
    private void saveInf() {
        dialog1.show();
        String userName = mUserName.getText().toString();
        sex = mUserSex.getText().toString();
        int MemberId = (int) SPUtils.get(this, "MemberId", 0);
        site = mUserAddress.getText().toString();

        //如果改变 更新上传头像至服务器
        if (isChangeFlag) {
            uploadImg(MemberId);
            isChangeFlag = false;
        }
        RequestData.getInstance();
        // Runs alongside any image upload, with no ordering between them. dialog1 closes on this
        // request's reply or on onError, while the upload reports only by toast through the
        // handler.
        RequestData.PostUpdataUserInfoNew(this, MemberId, userName, sex, site, this);
    }

    /**
     * Builds a browser-compatible multipart POST to Contant.UPDATE_ICON carrying the member id as
     * a UTF-8 text part and the temp crop file imagepath1. The request is executed on a new
     * thread, and the outcome goes back through the handler.
     */
    private void uploadImg(int MemberId) {
        // A one-element array so the anonymous thread can assign the reply while the local stays
        // effectively final.
        final String[] responseBody = {null};
        HttpClient httpClient = new DefaultHttpClient();
        // 设置HttpClient的字符编码
        httpClient.getParams().setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, "UTF-8");
        // 创建HttpPost对象
        HttpPost httpPost = new HttpPost(Contant.UPDATE_ICON);
        // 创建待处理的文件
        FileBody fileBody = new FileBody(
                new File(imagepath1));
        // 创建待处理的表单内容
        MultipartEntity mulentity = new MultipartEntity(
                HttpMultipartMode.BROWSER_COMPATIBLE);
        try {
            // 设置表单内容
            mulentity.addPart("MemberId", new StringBody("" + MemberId,
                    CharsetUtil.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        mulentity.addPart("", fileBody);
        httpPost.setEntity(mulentity);

        // 发送请求并处理返回值
        new Thread() {
            @Override
            public void run() {

                try {
                    HttpResponse response = httpClient.execute(httpPost);
                    responseBody[0] = EntityUtils.toString(response.getEntity(), "utf-8");
                    if (responseBody[0] == null) {
                        Message handlerMsg = Message.obtain();
                        handlerMsg.what = 0;
                        handler.sendMessage(handlerMsg);
                    } else {


                        Gson gson = new Gson();
                        ReturnMsg msg = gson.fromJson(responseBody[0], ReturnMsg.class);
                        // Gson gives null instead of throwing when the body holds no JSON value,
                        // so msg is checked before its status is read.
                        if (msg != null && msg.getMessageStatus() == true) {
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
                }
            }
        }.start();
    }

    /**
     * Shares the popupwindow field with the avatar picker. Each button writes the sex label and
     * dismisses, and the dismiss listener restores alpha after the 0.6 dimming set here.
     */
    private void initmSexPopupWindowView() {
        // 获取自定义布局文件的视图
        View customView = getLayoutInflater().inflate(R.layout.popview_item_sex,
                null, false);
        // 创建PopupWindow实例,简单粗暴的填充父窗体
        popupwindow = new PopupWindow(customView,
                WindowManager.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        backgroundAlpha(0.6f);

        LinearLayout mBtnMan = (LinearLayout) customView
                .findViewById(R.id.btn_sex_man);
        LinearLayout mBtnWoman = (LinearLayout) customView
                .findViewById(R.id.btn_sex_woman);
        mBtnMan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mUserSex.setText("男");
                popupwindow.dismiss();
            }
        });
        mBtnWoman.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mUserSex.setText("女");
                popupwindow.dismiss();
            }
        });
        popupwindow.setOutsideTouchable(true);
        popupwindow.setBackgroundDrawable(new BitmapDrawable());
        popupwindow.setOnDismissListener(new poponDismissListener());
    }


    // 设置屏幕透明度0.0-1.0 1为完全不透明
    public void backgroundAlpha(float bgAlpha) {
        // Dims or restores the whole activity window. The popups use 0.6 or 0.7 when shown, and
        // poponDismissListener sets 1 when they close.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);

    }

    // 初始化弹出popwindwos布局
    public void initmImagesPopupWindowView() {
        // 获取自定义布局文件的视图
        View customView = getLayoutInflater().inflate(R.layout.popview_item,
                null, false);
        // 创建PopupWindow实例,简单粗暴的填充父窗体
        popupwindow = new PopupWindow(customView,
                WindowManager.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        backgroundAlpha(0.7f);

        LinearLayout mBtnCamera = (LinearLayout) customView
                .findViewById(R.id.btn_camera);
        LinearLayout mBtnPhoto = (LinearLayout) customView
                .findViewById(R.id.btn_photo);

        LinearLayout cancel = (LinearLayout) customView
                .findViewById(R.id.cancel);
        // On API 23 and later the camera is opened only after checkPermission confirms or requests
        // CAMERA and WRITE_EXTERNAL_STORAGE. Older versions open it directly.
        mBtnCamera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //检测相机权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0才用动态权限
                    checkPermission(takePhoto, MY_PERMISSION_REQUEST_CODE_TAKE_PHOTO);
                } else {
                    getPicFromCamera();

                }
            }
        });
        // The gallery button is wired only if this layout contains it.
        if (mBtnPhoto != null) {
            mBtnPhoto.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //检测读取相册权限
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0才用动态权限
                        checkPermission(chooseImg, MY_PERMISSION_REQUEST_CODE_CHOOSE_IMAGE);
                    } else {
                        getPicFromPhoto();
                    }
                }
            });
        }
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupwindow.dismiss();
            }
        });
        popupwindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupwindow.setOutsideTouchable(true);
        popupwindow.setBackgroundDrawable(new BitmapDrawable());
        popupwindow.setOnDismissListener(new poponDismissListener());
    }


    /**
     * Filled by initData from phone, which initView reads from the "PhoneNo" preference.
     */
    String imagepath;
    String imagepath1;
    String phone;


    /**
     * If every permission is already granted, the matching picker opens at once. Otherwise the
     * system request is sent, and onRequestPermissionsResult continues the flow with the same
     * code.
     */
    private void checkPermission(String[] permissions, int requestCode) {

        //先判断是否已经授权
        boolean isAllGranted = checkPermissionAllGranted(permissions);
        if (isAllGranted) {//已授权
            switch (requestCode) {//已授权时跳转

                case MY_PERMISSION_REQUEST_CODE_CHOOSE_IMAGE:
                case MY_PERMISSION_REQUEST_CODE_CHOOSE_IMAGE + 1:
                    getPicFromPhoto();
                    break;
                case MY_PERMISSION_REQUEST_CODE_TAKE_PHOTO:
                case MY_PERMISSION_REQUEST_CODE_TAKE_PHOTO + 1:

                    getPicFromCamera();
                    break;
                default:
                    break;
            }
        } else {
            // When a rationale should show, the code is raised by one, so a gallery request
            // becomes 11 instead of 10. Every switch treats both variants the same.
            boolean shouldShowRationale = checkPermissionshowAgain(permissions);
            // 如果需要再次提示
            ActivityCompat.requestPermissions((Activity) mContext, permissions, shouldShowRationale ? requestCode + 1 : requestCode);
        }
    }

    /**
     * Returns true as soon as one permission should show a rationale.
     */
    private boolean checkPermissionshowAgain(String[] permissions) {
        // Stays false when no permission needs a rationale, including for an empty array.
        boolean shouldShowRationale = false;
        for (String permission : permissions) {
            //是否有权限申请提示
            if (ActivityCompat.shouldShowRequestPermissionRationale(UserInfoActivity.this, permission)) {
                shouldShowRationale = true;
                break;
            }
        }
        return shouldShowRationale;
    }

    //检查是否拥有指定的所有权限
    private boolean checkPermissionAllGranted(String[] permissions) {
        //只要有一个没有授权，就返回false；
        for (String permission : permissions)
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        // Reached only if no permission failed the check, so an empty array counts as granted.
        return true;
    }

    /**
     * Both sets include WRITE_EXTERNAL_STORAGE, because the crop result and the camera output are
     * written to external storage.
     */
    String[] chooseImg = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    String[] takePhoto = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes other than the four permission codes are ignored here.
        switch (requestCode) {
            case MY_PERMISSION_REQUEST_CODE_CHOOSE_IMAGE:
            case MY_PERMISSION_REQUEST_CODE_CHOOSE_IMAGE + 1:
                String msg = "选择图片需要读写存储权限，请前往设置!";
                makeSureResult(grantResults, requestCode, msg);
                break;
            case MY_PERMISSION_REQUEST_CODE_TAKE_PHOTO:
            case MY_PERMISSION_REQUEST_CODE_TAKE_PHOTO + 1:
                String msg1 = "您拒绝了使用相机与存储的权限,请前往设置!";
                makeSureResult(grantResults, requestCode, msg1);
                break;
        }
    }


    //处理权限的允许拒绝不允许
    private void makeSureResult( @NonNull int[] grantResults, int requestCode, String s) {
        // Any single denied entry stops the picker and shows the settings prompt with the given
        // message instead.
        boolean isAllGranted = true;
        for (int grant : grantResults) {
            if (grant != PackageManager.PERMISSION_GRANTED) {
                isAllGranted = false;
                break;
            }
        }
        if (isAllGranted) {//已授权
            switch (requestCode) {
                case MY_PERMISSION_REQUEST_CODE_CHOOSE_IMAGE:
                case MY_PERMISSION_REQUEST_CODE_CHOOSE_IMAGE + 1:
                    getPicFromPhoto();
                    break;
                case MY_PERMISSION_REQUEST_CODE_TAKE_PHOTO:
                case MY_PERMISSION_REQUEST_CODE_TAKE_PHOTO + 1:

                    getPicFromCamera();
                    break;
                default:
                    break;
            }
        } else {
            openAppDetails(s);//已被禁止了
        }
    }

    //缺少权限时，进入权限配置页面,去授予权限
    private void openAppDetails(String msg) {
        // Shows a confirm dialog. Submitting opens this app's system details page, where
        // permissions can be granted by hand.
        final NotifitonDialog confirmDialog = new NotifitonDialog(mContext);
        confirmDialog.setTexthitString(msg);
        confirmDialog.setListener(new NotifitonDialog.OnClickButtonListener() {
            @Override
            public void submit() {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The package: URI makes the settings screen open this app's page. NEW_TASK,
                // NO_HISTORY and EXCLUDE_FROM_RECENTS keep that screen out of this task and the
                // recents list.
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
                confirmDialog.dismiss();
            }

            @Override
            public void cancel() {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    // 调用系统相册
    private void getPicFromPhoto() {
        // The chosen image's URI comes back in onActivityResult under PHOTO_REQUEST.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PHOTO_REQUEST);

    }

    // 调用系统相机
    private void getPicFromCamera() {
        Intent intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes its full-size picture to <phone>camera.jpg, apart from imagepath. The
        // CAMERA_REQUEST branch below reads it back from there.
        intent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                        phone + "camera.jpg")));
        startActivityForResult(intent, CAMERA_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The avatar pipeline runs PHOTO_REQUEST or CAMERA_REQUEST, then photoClip, then
        // PHOTO_CLIP, where the cropped bitmap is saved and shown. The upload waits for saveInf.
        Log.e("1111", "2++" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PHOTO_REQUEST:  //相册
                // A cancelled pick returns no data, so nothing is cropped. resultCode is not
                // consulted for this case.
                if (data != null) {
                    photoClip(data.getData());
                }
                break;
            case CAMERA_REQUEST://相机
                switch (resultCode) {
                    // Only RESULT_OK is handled, and the crop starts only if the camera actually
                    // wrote the file named in getPicFromCamera.
                    case RESULT_OK:
                        File file = new File(
                                Environment.getExternalStorageDirectory() + "/" + phone + "camera.jpg");
                        if (file.exists()) {
                            photoClip(Uri.fromFile(file));
                        }
                        break;
                }
                break;
            case PHOTO_CLIP: //裁剪
                // The camera file is deleted whenever a crop returns, even a cancelled one. After
                // a gallery pick the file may not exist, and the delete simply does nothing.
                new File(Environment.getExternalStorageDirectory(), phone + "camera.jpg").delete();
                if (data != null) {
                    // 拿到剪切数据
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Log.w("test", "data");
                        // The crop returns its bitmap inline, because photoClip asks for
                        // return-data. It is 150x150 at a 1:1 aspect.
                        Bitmap photo = extras.getParcelable("data");

                        // Kept in the temp path until an upload succeeds. The displayed icon
                        // changes at once, but the stored avatar only changes in the handler's
                        // success case.
                        saveBitmap(imagepath1, photo);
                        isChangeFlag = true;

                        mUserIcon.setImageBitmap(photo);
                        // Closes the picker popup, which was left open while the camera, gallery
                        // and crop screens ran.
                        if (popupwindow != null) {
                            popupwindow.dismiss();
                        }
                    }
                }
                break;
            case REQUEST_CODE:
                // Only EditNameActivity's RESULT_CODE (101) applies a name, taken from the
                // "second" extra.
                if (resultCode == RESULT_CODE) {
                    String result = data.getStringExtra("second");
                    mUserName.setText(result);
                }
                break;
            default:
                break;
        }
    }

    private void photoClip(Uri uri) {
        // 调用系统中自带的剪裁功能
        Intent intent = new Intent("com.android.camera.action.CROP");

        // Asks the system crop activity for a square 150x150 result, returned inline in the result
        // intent's extras.
        intent.setDataAndType(uri, "image/*");
        // 设置数据,图片的数据
        intent.putExtra("crop", "true");
        // 发送裁剪信号
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 宽高比例1:1
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        // 裁剪图片宽高150*150
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_CLIP);
    }

    // 保存裁剪之后的图片到本地
    public static void saveBitmap(String path, Bitmap bm) {
        // Deletes any existing file at path, then writes bm there as JPEG at quality 70. A null
        // bitmap is only logged, and the file at path is left unchanged. Write errors are logged
        // and not rethrown.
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

    private void AdressPopupWindowView() {
        // 获取自定义布局文件的视图
        View customView = getLayoutInflater().inflate(R.layout.popview_item_order,
                null, false);
        // 创建PopupWindow实例,简单粗暴的填充父窗体
        popupwindowAdress = new PopupWindow(customView,
                WindowManager.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Dims the window to 0.6. The popup's own dismiss listener restores it.
        backgroundAlpha(0.6f);
        popupwindowAdress.setOnDismissListener(new poponDismissListener());
        popupwindowAdress.setOutsideTouchable(true);
        popupwindowAdress.setBackgroundDrawable(new BitmapDrawable());
        cityListView = (ListView) customView.findViewById(R.id.listView);
        dialog_title = (TextView) customView.findViewById(R.id.dialog_title);

        if (isBuyer) {
            dialog_title.setBackgroundResource(R.color.orange);
        } else {
            dialog_title.setBackgroundResource(R.color.bule);
        }

        // Stays up until the USERCITY reply fills the list or onError closes it.
        dialog.show();

        RequestData.getInstance();

        RequestData.GetUserCity(this, this);
    }

    private void parseResponse(PublicResultBean response) {
        // Assumes getResult returns an ArrayList of items, as the cast requires.
        address = (ArrayList<PublicResultBean.Item>) response.getResult();
        cityListView.setAdapter(new FormPublicAdapter(this, address));
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Writes only the chosen city name into the address label. saveInf sends it later
                // as site.
                mUserAddress.setText(address.get(position).name);
                popupwindowAdress.dismiss();
            }
        });
    }

    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        // Only the three Action values requested from this screen are handled. A null obj leaves
        // the screen unchanged.
        switch (method) {
            case UPDATEUSERINFO:
                if (null != obj) {
                    ReturnMsg msg = (ReturnMsg) obj;
                    // On success the saved values are stored, dialog1 closes, a custom toast shows
                    // for 1000 ms, and the screen closes after a 1000 ms delay, so the toast can
                    // be seen first.
                    if (msg.getMessageStatus()) {
                        String name = mUserName.getText().toString();
                        SPUtils.put(this, "UserName", name);
                        SPUtils.put(this, "Sex", sex);
                        SPUtils.put(this, "Site", site);
                        dialog1.dismiss();
                        showToast(1000);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                exitActivity();
                            }
                        }, 1000);
                    } else {
                        dialog1.dismiss();
                        ToastUtils.showShort(this, "保存信息失败");
                    }
                }
                break;
            case CheckUserIsHaveSetPassword:
                if (null != obj) {
                    ReturnMsgPhone msg = (ReturnMsgPhone) obj;
                    // A true status shows l_xg, which leads to the two password-change screens,
                    // and hides l_setting, which leads to SetLoginPassWordActivity.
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
                if (null != obj) {
                    // Fills the city list first, then closes the loading dialog.
                    PublicResultBean response = (PublicResultBean) obj;
                    parseResponse(response);
                    dialog.dismiss();
                }
                break;
        }
    }

    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        // Closes both loading dialogs, since this callback does not check which request failed.
        dialog.dismiss();
        dialog1.dismiss();
        ToastUtils.showShort(this, "网络异常，请检查网络");
    }

    public void showToast(int time) {
        // Inflates a custom layout into a CToast placed vertically centered, 50 dp below the
        // center, shown for the given duration.
        View layout = getLayoutInflater().inflate(R.layout.toast_modiy_layout, null);
        toast = new CToast(this);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, DensityUtils.dp2px(this, 50));
        toast.setDuration(time);
        toast.setView(layout);
        toast.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press (repeat count 0) runs exitActivity and finish and consumes nothing
        // further. Auto-repeated presses from a held key go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            exitActivity();
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 弹窗消失时恢复屏幕透明度
    class poponDismissListener implements PopupWindow.OnDismissListener {

        /**
         * Attached to every popup built here, so any way of dismissing one brings the window back
         * to full opacity.
         */
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }

    }

    @Override
    protected void onDestroy() {
        // Closes both loading dialogs through the manager before the activity is torn down.
        mDialogManager.closeDialog(dialog);
        mDialogManager.closeDialog(dialog1);
        super.onDestroy();
    }
}
