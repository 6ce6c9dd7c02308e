/*
 * Runs the "notify nearby sellers" screen for the order id passed in the "OrderId" extra. onCreate
 * binds the views, shows a loading dialog, starts the radar animations and a background counter
 * thread, and sends a GetNoticeCount request whose replies arrive in this activity's onSuccess and
 * onError. The thread ticks every 100 ms and posts to handler, which shows elapsed seconds and
 * those seconds capped by count. count stays 0 until a successful reply sets it, so the shown
 * total is 0 before then. onDestroy closes the dialog, stops the queue and the counter thread, and
 * drops pending messages.
 */
package com.valsano.qgb.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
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
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.valsano.qgb.R;
import com.valsano.qgb.bean.ReturnMsg;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.utils.CToast;
import com.valsano.qgb.utils.DensityUtils;
import com.valsano.qgb.utils.ToastUtils;

public class InformSuccessActivity extends BaseActivity implements View.OnClickListener, RequestListener {

    protected static final String tag = "InformSuccessActivity";
    private LinearLayout mTitleBar;
    private ImageButton mUserCenter;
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
    /**
     * Checked by the counter loop on each pass. It is volatile so that the false set by onDestroy
     * on the main thread is seen by the counter thread.
     */
    private volatile boolean isRunning = true;
    RequestQueue mQueue = null;
    private Thread clockThread = null;
    String OrderId;
    int total;
    /**
     * Number of notified sellers from the reply; it caps the number shown in mTotal.
     */
    private int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_saler);
        OrderId = getIntent().getStringExtra("OrderId");


            mQueue = Volley.newRequestQueue(this);

        findViewById();
        initView();
        setRadarAnimation();
        initData();
    }

    private void initData() {

        // dialog is built in initView, which onCreate runs before this, so it is set here.
        dialog.show();
        RequestData.getInstance();
        RequestData.GetNoticeCount(this, OrderId, this);
    }

    private void initView() {
        mTitleDesc.setText("通知附近卖家");
        dialog = createLoadingDialog(this, "正在通知卖家");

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
        mTitleDesc = (TextView) findViewById(R.id.desc_text);
        im_scan = (ImageView) findViewById(R.id.im_scan);
        im_dian = (ImageView) findViewById(R.id.im_dian);
        mTotal = (TextView) findViewById(R.id.send_total_count);
        mRadarLayout = (LinearLayout) findViewById(R.id.radar_bg);
        mCheckOrder = (Button) findViewById(R.id.btn_submit);
        mMiao = (TextView) findViewById(R.id.miao);
        mCheckOrder.setOnClickListener(this);

    }

    public void setRadarAnimation() {

        // One turn around the image centre every 5 s. An INFINITE repeat count runs until
        // message 2 clears it.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(5000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        im_scan.startAnimation(rotateAnimation);

        // The dot image fades from transparent to opaque every 3 s and repeats until message 2
        // clears it.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(3000);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        im_dian.startAnimation(alphaAnimation);

        // The counter starts together with the animations, before the notice request has answered.
        fillData();
    }

    /**
     * The loop runs i from 1 to 1000 with a 100 ms sleep, about 100 s in all, and total = i / 10
     * rises by 1 each second up to 100. Each tick posts min(total, count). For example, count 35
     * gives 0, 1, … 35 and then 35 until the end, while mMiao keeps showing total. After the loop,
     * whether it ran out or isRunning went false, message 2 is posted.
     */
    private void fillData() {

        clockThread = new Thread(){
            public void run(){
                for(int i=1;i<=1000 && isRunning;i++){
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
                    }
                }
                Message msg=Message.obtain();
                msg.what=FINSH_SCAN;
                handler.sendMessage(msg);

            };
        };
        clockThread.start();

    }
    /**
     * Runs on the main thread, where the views are updated. mMiao reads the shared total field
     * rather than the message, so it shows the thread's latest value.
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

    private Handler mhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            mTotal.setText("" + msg.obj.toString());
        }

    };

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Opens the order screen and closes this one.
            case R.id.btn_submit:
                intent = new Intent(this, SteelOrderActivity.class);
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

    /**
     * Inflates toast_layout into a CToast placed 50 dp below the top edge. The second setDuration
     * call passes the time argument.
     */
    public void showToast(int time) {
        View layout = getLayoutInflater().inflate(R.layout.toast_layout, null); // 调用页面的toast_layout.xml文件
        toast = new CToast(this);
        toast.setGravity(Gravity.TOP, 0, DensityUtils.dp2px(this, 50));// 设置toast的显示位置
        toast.setDuration(Toast.LENGTH_LONG);// 设置toast的显示时间
        toast.setDuration(time);
        toast.setView(layout);
        toast.show();
    }


    @Override
    protected void onDestroy() {
        // Teardown order: stop the network queue, then clear isRunning before interrupting so the
        // woken thread leaves its loop, then remove queued handler messages.
        mDialogManager.closeDialog(dialog);
        if (mQueue != null) {
            mQueue.stop();
        }
        isRunning = false;
        if (clockThread != null) {
            clockThread.interrupt();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * A non-null reply with a true status sets count, which the running counter uses from its next
     * tick. A false status shows a failure toast, and a null reply only closes the dialog.
     */
    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        dialog.dismiss();
        if(obj!=null){
            ReturnMsg msg=(ReturnMsg)obj;
            if (msg.getMessageStatus()) {
                count=msg.getNoticeCount();

            } else {
                ToastUtils.showShort(this, "通知失败");

            }

        }

    }

    /**
     * A network failure closes the dialog and shows a toast. count stays 0, so the counter keeps
     * showing 0.
     */
    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        dialog.dismiss();
        ToastUtils.showShort(this, "通知失败,请检查网络");

    }
}
