/*
 * Runs the "notify nearby buyers" screen for the order in the "OrderId" extra. onCreate binds the
 * views, shows a loading dialog and sends a GetNoticeCount request, answered in onSuccess or
 * onError. Unlike the seller screen, the radar animations and counter thread start only from
 * onSuccess with a true status, so count is already set when counting begins. The thread posts to
 * handler, which updates the two counters and stops the animations at the end. The back key and
 * the user-centre button both lead to the user-centre screen.
 */
package com.valsano.qgb.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.valsano.qgb.R;
import com.valsano.qgb.bean.ReturnMsg;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.utils.CToast;
import com.valsano.qgb.utils.DensityUtils;
import com.valsano.qgb.utils.ToastUtils;

public class InformSuccessSalerActivity extends BaseActivity implements View.OnClickListener, RequestListener {

    protected static final String tag = "InformSuccessActivity";
    private LinearLayout mTitleBar;
    private ImageButton mUserCenter;
    private TextView mUserChange;
    private TextView mTitleDesc;
    private ImageView im_scan;
    private ImageView im_dian;
    private TextView mTotal;
    private LinearLayout mRadarLayout;
    private Button mCheckOrder;
    private TextView mMiao;
    private Dialog dialog;
    private PopupWindow popupwindow;
    private CToast toast;

    /**
     * Message codes for handler: 1 updates the counters and 2 stops both animations.
     */
    protected static final int SCAN_LODING = 1;
    protected static final int FINSH_SCAN = 2;
    RequestQueue mQueue = null;
    String OrderId;
    /**
     * Notified-buyer count from the reply. It is set before the counter thread starts and caps the
     * number in mTotal.
     */
    private int count;
    int total;
    /**
     * Created in fillData. It stays null if no successful reply arrived, which is why onDestroy
     * checks it.
     */
    private Thread counterThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_buyer);
        OrderId = getIntent().getStringExtra("OrderId");

            mQueue = Volley.newRequestQueue(this);

        findViewById();
        initView();
        initData();
    }

    private void initData() {
        // dialog is created in initView, which onCreate calls first.
        dialog.show();
        RequestData.getInstance();
        RequestData.GetNoticeCount(this, OrderId, this);
    }

    private void initView() {
        mTitleBar.setBackgroundResource(R.color.bule);
        mTitleDesc.setText("通知附近买家");
        dialog = createLoadingDialog(this, "正在通知买家...");
        // The switch-user link is hidden on this screen.
        mUserChange.setVisibility(View.INVISIBLE);
        mUserCenter.setOnClickListener(this);
        // Shows the custom toast 1 s after the screen opens, with 5000 as its duration.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                showToast(5000);
            }
        }, 1000);

    }

    @Override
    protected void findViewById() {
        mTitleBar = (LinearLayout) findViewById(R.id.title_bar);
        mUserCenter = (ImageButton) findViewById(R.id.user_center);
        mUserChange = (TextView) findViewById(R.id.user_change);
        mTitleDesc = (TextView) findViewById(R.id.desc_text);
        im_scan = (ImageView) findViewById(R.id.im_scan);
        im_dian = (ImageView) findViewById(R.id.im_dian);
        mTotal = (TextView) findViewById(R.id.send_total_count);
        mRadarLayout = (LinearLayout) findViewById(R.id.radar_bg);
        mCheckOrder = (Button) findViewById(R.id.btn_submit);
        mMiao = (TextView) findViewById(R.id.miao);
        mCheckOrder.setOnClickListener(this);

    }

    /**
     * Called from onSuccess once count is known. It starts the counter thread, then a 5 s full
     * turn of the scan image about its centre and a 5 s fade-in of the dot image, both repeating
     * until message 2 clears them.
     */
    public void setRadarAnimation() {
        fillData();
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(5000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        im_scan.startAnimation(rotateAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(5000);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        im_dian.startAnimation(alphaAnimation);
    }

    /**
     * 1000 passes with a 100 ms sleep take about 100 s, and total = i / 10 grows by one each
     * second to 100. Each pass posts min(total, count): with count 12, mTotal shows 0 to 12 and
     * then stays at 12 while mMiao keeps counting to 100. Message 2 is posted only when the loop
     * runs out.
     */
    private void fillData() {

        counterThread = new Thread(){
            public void run(){
                for(int i=1;i<=1000;i++){
                    Message msg=Message.obtain();
                    total=i/10;
                    msg.what=SCAN_LODING;
                    if(total<=count){
                        msg.obj=total;
                    }else{
                        msg.obj=count;
                    }
                    handler.sendMessage(msg);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                Message msg=Message.obtain();
                msg.what=FINSH_SCAN;
                handler.sendMessage(msg);

            };
        };
        counterThread.start();

    }
    /**
     * Runs on the main thread. mMiao reads the shared total field instead of the message.
     */
    private Handler handler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case SCAN_LODING:
                mTotal.setText(""+msg.obj.toString());
                mMiao.setText(""+total);

                break;
            case FINSH_SCAN:
                im_scan.clearAnimation();
                im_dian.clearAnimation();
                break;
            }
        }




};

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_submit:
                // Opens the user list and closes this screen.
                intent = new Intent(this, UserListActivity.class);
                enterActivity(intent);
                finish();
                break;

            case R.id.user_center:
                Intent userCenterIntent = new Intent();
                userCenterIntent.setClass(this, UserCenterActivity.class);
                // If a user-centre activity is already in the task, CLEAR_TOP removes the
                // activities above it so that one comes forward.
                userCenterIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                enterActivity(userCenterIntent);
                finish();
                break;

        }

    }

    // 拦截键盘事件,进行返回事件拦截
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event counts, not the repeats from holding the key. Back leaves for
        // the user-centre screen like the title button, and returns false without calling super so
        // the default back handling does not also run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // 确认退出的事件
            Intent userCenterIntent = new Intent();
            userCenterIntent.setClass(this, UserCenterActivity.class);
            userCenterIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            enterActivity(userCenterIntent);
            finish();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void showToast(int time) {
        // Inflates toast_layout into a CToast placed 50 dp below the top edge, with the given
        // duration.
        toast = new CToast(this);
        View layout = getLayoutInflater().inflate(R.layout.toast_layout, null); // 调用页面的toast_layout.xml文件
        toast.setGravity(Gravity.TOP, 0, DensityUtils.dp2px(this, 50));// 设置toast的显示位置
        toast.setDuration(time);
        toast.setView(layout);
        toast.show();
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog, interrupts the counter so it returns, drops queued handler messages,
        // then stops the network queue.
        mDialogManager.closeDialog(dialog);
        if (counterThread != null) {
            counterThread.interrupt();
        }
        handler.removeCallbacksAndMessages(null);
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * A null reply or a false status leaves the radar idle; only a true status stores count and
     * starts the animations and counting.
     */
    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        dialog.dismiss();
        if(obj!=null){
            ReturnMsg msg=(ReturnMsg)obj;
            if (msg.getMessageStatus()) {
                count=msg.getNoticeCount();
                setRadarAnimation();

            } else {
                ToastUtils.showShort(this, "通知失败");

            }

        }
    }

    /**
     * A failed request leaves the radar idle and shows a network failure toast.
     */
    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        dialog.dismiss();
        ToastUtils.showShort(this, "通知失败,请检查网络");

    }
}
