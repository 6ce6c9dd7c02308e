package com.valsano.qgb.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.valsano.qgb.R;
import com.valsano.qgb.bean.ReturnMessage;
import com.valsano.qgb.bean.ReturnMsg;
import com.valsano.qgb.bean.UserBean;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.module.profile.NotificationActivity;
import com.valsano.qgb.module.profile.SubscribeActivity;
import com.valsano.qgb.module.profile.integral.IntegralActivity;
import com.valsano.qgb.module.purchase.BankInfoActivity;
import com.valsano.qgb.module.purchase.CompanyInfoActivity;
import com.valsano.qgb.module.purchase.PurchaseOrderStatusActivity;
import com.valsano.qgb.myview.CircleImageView;
import com.valsano.qgb.myview.MoreWindow;
import com.valsano.qgb.utils.Contant;
import com.valsano.qgb.utils.GlideUtils;
import com.valsano.qgb.utils.NetTool;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

/**
 * 个人首页
 */
public class MeActivity extends BaseActivity implements View.OnClickListener, RequestListener {
    private CircleImageView mIconUser;
    private TextView mUserName;
    private TextView mUserPhone;
    private LinearLayout rl_suggest;
    private LinearLayout me_setting, my_tongzhi, my_subscribe;
    private LinearLayout mSteelInfo;//我的钢材
    private LinearLayout me_tuisong;
    private PopupWindow popupwindow;
    private PopupWindow qpopupwindow;
    private PopupWindow popupwindow_jifen;
    private TextView tv_qiandao;
    private TextView shangcheng;
    private LinearLayout mOrderInfo;
    private ImageView hongdian;
    private TextView jifen_num;
    private ImageLoader imageLoader;
    private MoreWindow mMoreWindow;
    private ImageView iv_back, iv_question;
    private DisplayImageOptions options;
    private boolean isGetPermission;
    private LinearLayout ll_my_company;
    private LinearLayout ll_my_purchase_order;
    private LinearLayout my_bank;
    private String mess = "";
    private static boolean isExit = false;
    /**
     * Receives the delayed message from exit() and clears isExit, so the double-press window
     * closes 2000 ms after the first back press.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_new);
        // Must run before initView, which sets listeners on the fields assigned here.
        findViewById();

        initView();//初始化

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("MeActivityonPause", "onPause");
        // Paired with MobclickAgent.onResume in onResume, so analytics sees each visible period.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void findViewById() {
        super.findViewById();
        tv_qiandao = (TextView) findViewById(R.id.tv_qiandao);
        shangcheng = (TextView) findViewById(R.id.shangcheng);
        jifen_num = (TextView) findViewById(R.id.jifen_num);
        mIconUser = (CircleImageView) findViewById(R.id.icon_user);
        mUserName = (TextView) findViewById(R.id.user_name);
        mUserPhone = (TextView) findViewById(R.id.user_phone);
        mSteelInfo = (LinearLayout) findViewById(R.id.my_steel_info);

        me_setting = (LinearLayout) findViewById(R.id.me_setting);
        my_tongzhi = (LinearLayout) findViewById(R.id.my_tongzhi);
        my_subscribe = (LinearLayout) findViewById(R.id.my_subscribe);
        mOrderInfo = (LinearLayout) findViewById(R.id.my_order_info);
        me_tuisong = (LinearLayout) findViewById(R.id.me_tuisong);
        rl_suggest = (LinearLayout) findViewById(R.id.rl_suggest);
        hongdian = (ImageView) findViewById(R.id.hongdian);
        ll_my_company = (LinearLayout) findViewById(R.id.ll_my_company);
        ll_my_purchase_order = (LinearLayout) findViewById(R.id.ll_my_purchase_order);
        my_bank = (LinearLayout) findViewById(R.id.my_bank);
    }

    private void update() {
        // A MemberId of 0 means no member is stored, and no request is sent.
        int member_id = (int) SPUtils.get(this, "MemberId", 0);
        if (member_id == 0) return;

        Log.e("update", Contant.GetPushMsgUnreadNumber + "?MemberId=" + member_id);
        RequestData.getInstance();
        RequestData.GetPushMsgUnreadNumber(this, member_id, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Runs before the login check and depends only on a non-zero MemberId.
        getUserInfo();

        // This runs on every return to the screen, so the header reflects login or profile changes
        // made in other activities.
        boolean isLogin = (boolean) SPUtils.get(this, "isLogin", false);
        if (isLogin) {
            mUserPhone.setVisibility(View.VISIBLE);
            String PhoneNo = (String) SPUtils.get(this, "PhoneNo", "");
            String UserName = (String) SPUtils.get(this, "UserName", "");
            String Favicon_Big = (String) SPUtils.get(this, "Favicon_Big", "");
            Log.d("onResume_", " ---image" + Favicon_Big);
            Log.i("file", Favicon_Big);

            // An empty URL keeps whatever image the view already shows.
            if (!TextUtils.isEmpty(Favicon_Big)) {
                GlideUtils.displayImage(mContext, mIconUser, Favicon_Big, R.drawable.ic_mine_portrait,
                    R.drawable.ic_mine_portrait);
            }
            mUserPhone.setText("" + PhoneNo);
            // An empty stored name falls back to the label "经理".
            if (TextUtils.isEmpty(UserName)) {
                mUserName.setText("经理");
            } else {
                mUserName.setText(UserName);
            }

            update();
            initFen();
        } else {
            mIconUser.setImageResource(R.drawable.ic_mine_portrait);
            mUserName.setText("登录/注册");
            mUserPhone.setVisibility(View.GONE);
        }
    }

    private void getUserInfo() {
        int memberId = (int) SPUtils.get(this, "MemberId", 0);
        if (memberId != 0) {
            RequestData.getInstance();
            RequestData.GetTotalAccusaScore(this, memberId, this);
        }
    }

    private void initFen() {
        int member_id = (int) SPUtils.get(this, "MemberId", 0);
        if (member_id == 0) return;
        RequestData.getInstance();
        RequestData.GetTotalAccusaScore(this, member_id, this);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        boolean isLogin = (boolean) SPUtils.get(this, "isLogin", false);
    }

    private void initView() {
        /**
         * 登陆了才能用
         */

        boolean isLogin = (boolean) SPUtils.get(this, "isLogin", false);
        if (isLogin) {
            mUserPhone.setVisibility(View.VISIBLE);
            String PhoneNo = (String) SPUtils.get(this, "PhoneNo", "");
            String UserName = (String) SPUtils.get(this, "UserName", "");

            // BitmapFactory.decodeFile returns null when the file is missing or unreadable. The
            // layout's default image then stays.
            String imagepath = Environment.getExternalStorageDirectory() + "/" + PhoneNo + ".jpg";
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 2 halves each dimension. For example, a 400x400 file decodes as
            // 200x200, which is a quarter of the pixels.
            options.inSampleSize = 2;
            Bitmap bmp = BitmapFactory.decodeFile(imagepath, options);

            if (bmp != null) {
                mIconUser.setImageBitmap(bmp);
            }
            mUserPhone.setText("" + PhoneNo);
            if (TextUtils.isEmpty(UserName)) {
                mUserName.setText("经理");
            } else {
                mUserName.setText(UserName);
            }
            update();
        } else {
            mIconUser.setImageResource(R.drawable.ic_mine_portrait);
            mUserName.setText("登录/注册");
            mUserPhone.setVisibility(View.GONE);
        }
        //设置监听
        mSteelInfo.setOnClickListener(this);
        mOrderInfo.setOnClickListener(this);
        mUserName.setOnClickListener(this);
        mIconUser.setOnClickListener(this);
        me_setting.setOnClickListener(this);
        mUserPhone.setOnClickListener(this);
        rl_suggest.setOnClickListener(this);
        my_tongzhi.setOnClickListener(this);
        my_subscribe.setOnClickListener(this);
        me_tuisong.setOnClickListener(this);
        my_bank.setOnClickListener(this);
        ll_my_company.setOnClickListener(this);
        ll_my_purchase_order.setOnClickListener(this);
        tv_qiandao.setOnClickListener(this);
        jifen_num.setOnClickListener(this);
        shangcheng.setOnClickListener(this);
        // iv_question is looked up here, not in findViewById. Its icon is replaced with the share
        // icon, and clicking it opens the share window.
        iv_question = (ImageView) findViewById(R.id.iv_question);
        iv_question.setOnClickListener(this);
        iv_question.setVisibility(View.VISIBLE);
        iv_question.setImageResource(R.drawable.ic_mine_share);
    }

    // 签到成功
    public void qinitmImagesPopupWindowView() {
        // 获取自定义布局文件.xml的视图
        View customView = getLayoutInflater().inflate(
                R.layout.popwindow_qiandao, null, false);
        // 创建全屏的PopupWindow实例
        qpopupwindow = new PopupWindow(customView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        // Dims the whole window while the popup is open. Each dismiss button restores the alpha to
        // 1f.
        backgroundAlpha((float) 0.7);


        ImageView mYes = (ImageView) customView.findViewById(R.id.meiri);
        mYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                qpopupwindow.dismiss();
                backgroundAlpha(1f);
            }
        });

        qpopupwindow.setOutsideTouchable(true);
        qpopupwindow.setOnDismissListener(new poponDismissListener());
        // PopupWindow dismisses on outside touches only when it has a background drawable. This
        // applies on older Android versions even with setOutsideTouchable(true).
        qpopupwindow.setBackgroundDrawable(new BitmapDrawable());
    }

    // 已签到
    public void PopupWindowView() {
        // 获取自定义布局文件.xml的视图
        View customView = getLayoutInflater().inflate(
                R.layout.popwindow_qiandao_new, null, false);
        // 创建全屏的PopupWindow实例
        popupwindow = new PopupWindow(customView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        backgroundAlpha((float) 0.7);


        Button mYes = (Button) customView.findViewById(R.id.btnok_new);
        ImageView quxiao = (ImageView) customView.findViewById(R.id.quxiao_new);
        mYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupwindow.dismiss();
                backgroundAlpha(1f);
            }
        });
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupwindow.dismiss();
                backgroundAlpha(1f);
            }
        });

        popupwindow.setOutsideTouchable(true);
        popupwindow.setOnDismissListener(new poponDismissListener());
        popupwindow.setBackgroundDrawable(new BitmapDrawable());
    }

    public void PopupWindowViewjifen() {
        // 获取自定义布局文件.xml的视图
        View customView = getLayoutInflater().inflate(R.layout.popwindow_jifen, null, false);
        // 创建全屏的PopupWindow实例
        popupwindow_jifen = new PopupWindow(customView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        backgroundAlpha((float) 0.7);


        Button mYes = (Button) customView.findViewById(R.id.btnok_jifen);
        ImageView quxiao = (ImageView) customView.findViewById(R.id.quxiao_jifen);
        mYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupwindow_jifen.dismiss();
                backgroundAlpha(1f);
            }
        });
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupwindow_jifen.dismiss();
                backgroundAlpha(1f);
            }
        });
        popupwindow_jifen.setOutsideTouchable(true);
        popupwindow_jifen.setOnDismissListener(new poponDismissListener());
        popupwindow_jifen.setBackgroundDrawable(new BitmapDrawable());
    }

    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Changes the alpha of the entire activity window: 1f is fully opaque and 0.7 dims it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


    @Override
    public void onClick(View v) {

        // Login state is read once per click. The sign-in and points items check it here, while
        // most other items go through gotoActivity.
        boolean isLogin = (boolean) SPUtils.get(this, "isLogin", false);

        switch (v.getId()) {

            case R.id.tv_qiandao:
                if (isLogin) {
                    qiandao();
                } else {
                    enterActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.jifen_num:
                if (isLogin) {
                    // The points popup opens only when the network check passes. Otherwise a toast
                    // asks the user to check the network.
                    if (NetTool.checkNet(this)) {
                        PopupWindowViewjifen();
                        popupwindow_jifen.showAtLocation(v, Gravity.CENTER, 0, 0);
                    } else {
                        ToastUtils.showShort(mContext, "请检查网络！");
                    }
                } else {
                    enterActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.iv_question:
                showMoreWindow(v);

                break;
            // All three header views open the same user info screen.
            case R.id.icon_user://登录
            case R.id.user_name:
            case R.id.user_phone:
                gotoActivity(UserInfoActivity.class);
                break;
            case R.id.rl_user_info://用户信息
                gotoActivity(UserInfoActivity.class);
                break;
            case R.id.me_setting://系统设置
                Intent intent9 = new Intent(this, SettingActivity.class);
                enterActivity(intent9);
                break;


            // This calls startActivity directly, so feedback opens without the login check.
            case R.id.rl_suggest: // 意见反馈
                Intent intent2 = new Intent(this, FeedBackActivity.class);
                startActivity(intent2);

                break;


            case R.id.my_steel_info: // 我的钢材
                gotoActivity(BuyerOrderActivity.class);
                break;
            case R.id.my_order_info: // 智能找车
                gotoActivity(MyRobUserActivity.class);//智能找车
                break;
            case R.id.my_tongzhi: // 系统消息

                gotoActivity(NotificationActivity.class);
                break;
            case R.id.my_subscribe: // 价格订阅
                gotoActivity(SubscribeActivity.class);
                break;
            case R.id.me_tuisong:
                gotoActivity(com.valsano.qgb.activity.MyPushActivity.class);
                break;
            case R.id.my_bank: // 银行账号
                gotoActivity(BankInfoActivity.class);
                break;
            case R.id.ll_my_company: // 我的公司
                gotoActivity(CompanyInfoActivity.class);
                break;
            case R.id.ll_my_purchase_order: // 采购订单
                gotoActivity(PurchaseOrderStatusActivity.class);
                break;

            case R.id.shangcheng:
                gotoActivity(IntegralActivity.class);
                break;
            default:
                break;
        }

    }

    /**
     * Opens the requested screen when logged in. Otherwise it opens LoginActivity instead.
     */
    private void gotoActivity(Class ActivityClass) {
        boolean isLogin = (boolean) SPUtils.get(this, "isLogin", false);
        if (isLogin) {
            enterActivity(new Intent(this, ActivityClass));
        } else {
            enterActivity(new Intent(this, LoginActivity.class));
        }
    }

    private void qiandao() {
        int member_id = (int) SPUtils.get(this, "MemberId", 0);
        if (member_id == 0) return;
        RequestData.getInstance();
        RequestData.QianDao(this, member_id, this);
    }

    /**
     * The window is created once and reused on later clicks, then released in onDestroy.
     */
    private void showMoreWindow(View parent) {
        // The permission request does not block. The window opens immediately, and
        // onRequestPermissionsResult opens it again after a grant.
        getPermission();

        mMoreWindow = mMoreWindow == null ? new MoreWindow(this) : mMoreWindow;
        //设置配置
        mMoreWindow.setShareConfig("抢钢宝", "抢钢宝app全新上线啦，找钢材 更快，更简单！", "http://www.download-page.example/Download/DownloadPage");
        mMoreWindow.showMoreWindow(parent);
    }

    private void getPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            isGetPermission = true;
            // 弹出对话框请求授权
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_CALL_LOG}, 1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning false skips the default back handling, so this activity closes only through
        // finish() in exit().
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * The first back press sets isExit, shows a toast and schedules a reset in 2000 ms. A second
     * press before the reset finishes the activity. Because isExit is static, every instance of
     * this activity shares the flag.
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            // 利用handler延迟发送更改状态信息
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share flows started from MoreWindow come back through this method. UMShareAPI needs the
        // result forwarded to complete them.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        com.umeng.socialize.utils.Log.d("result", "onActivityResult");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 授权后重新打开分享窗口
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // Reopens the share window on iv_question, since the first attempt ran while the
                // permission dialog was showing.
                showMoreWindow(iv_question);


            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        switch (method) {
            case GetPushMsgUnreadNumber:
                // A null reply returns from the whole method, and the current views stay
                // unchanged.
                if (obj == null) return;
                ReturnMessage msg = (ReturnMessage) obj;
                int unreadCount = msg.getUnreadCount();
                // INVISIBLE keeps the red dot's layout space, so the row does not shift when the
                // count changes.
                if (unreadCount == 0) {
                    hongdian.setVisibility(View.INVISIBLE);
                } else {
                    hongdian.setVisibility(View.VISIBLE);
                }

                break;
            case QianDao:
                if (obj == null) return;
                ReturnMsg qianDaoResponse = (ReturnMsg) obj;
                String qmessage = qianDaoResponse.getMsg();
                // Sign-in counts as successful only when the server text contains "成功". Any other
                // text is shown to the user as a toast. After a success, initFen refreshes the
                // points shown.
                if (qmessage.contains("成功")) {// 当有成功字眼的时候说明签到成功
                    chenggong();
                    initFen(); // 查询积分
                } else {
                    ToastUtils.showShort(mContext, qmessage);
                }

                break;

            case GetTotalAccusaScore:
                if (obj == null) return;
                UserBean response = (UserBean) obj;
                int score = response.getScore();

                jifen_num.setText("积分" + score);
                SPUtils.put(this, "Favicon_Big", response.getFavicon_Big() == null ? "" : response.getFavicon_Big());
                Log.e("Favicon_Big", "" + response.getFavicon_Big());
                // The avatar is cached at the external storage root as <PhoneNo>.jpg. initView
                // decodes this same path on the next launch, before any network reply arrives.
                final String imagepath = Environment.getExternalStorageDirectory() + "/"
                        + response.getPhoneNo() + ".jpg";
                if (response.getFavicon_Big() != null) {
                    ImageLoader.getInstance().loadImage(response.getFavicon_Big(), new SimpleImageLoadingListener() {

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);

                            // The file is written only in the completion callback, so a failed
                            // download leaves the previous cached file in place.
                            LoginActivity.saveBitmap(imagepath, loadedImage);


                        }

                    });
                }
                GlideUtils.displayImage(mContext, mIconUser,
                        response.getFavicon_Big(), R.drawable.ic_mine_portrait);
                break;

        }


    }

    @Override
    public void onError(RequestData.Action method, Object statusCode) {

    }

    private void yiqiandao() {
        if (NetTool.checkNet(this)) {
            PopupWindowView();
            // Anchors on the root layout me_new, so the full-screen popup is centred with zero
            // offset.
            popupwindow.showAtLocation((View) findViewById(R.id.me_new), Gravity.CENTER, 0, 0);
        } else {
            ToastUtils.showShort(mContext, "请检查网络！");
        }
    }

    private void chenggong() {
        if (NetTool.checkNet(this)) {
            qinitmImagesPopupWindowView();
            qpopupwindow.showAtLocation((View) findViewById(R.id.me_new), Gravity.CENTER, 0, 0);
        } else {
            ToastUtils.showShort(mContext, "请检查网络！");
        }
    }

    @Override
    protected void onDestroy() {
        // mMoreWindow stays null unless the share window was opened at least once.
        if (mMoreWindow != null) {
            mMoreWindow.destroy();
        }
        super.onDestroy();
    }
}
