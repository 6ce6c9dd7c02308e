/*
 * Shows an introduction page. Two image buttons open a full-screen popup with one of two content
 * panels, and two phone controls open the dialer. On creation the page looks up the member's
 * enterprise using the stored MemberId and stores the returned EpId in preferences, or 0 when the
 * server reports failure. On Android 6.0 and later, phone taps go through a runtime CALL_PHONE
 * check, and onRequestPermissionsResult finishes that flow; older versions dial directly. While a
 * popup is open the window is dimmed to alpha 0.7, and each close path restores alpha 1.
 */
package com.valsano.qgb.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.valsano.qgb.R;
import com.valsano.qgb.bean.ReturnEnterPrise;
import com.valsano.qgb.bean.ReturnMsgEdit;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.utils.NetTool;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

public class ITPIntroDuceActivity extends BaseActivity implements RequestListener, View.OnClickListener {
    private ImageButton mBackBtn;
    private LinearLayout title_bar;
    private Button phone;

    private ImageView ljsq,huiyuan,thbzj;
    private PopupWindow qqpopupwindow;
    RequestQueue mQueue  =null;
    private TextView tell;
    /**
     * Number that doCall puts into the tel: URI.
     */
    private String callphone="4001234567";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.itp_introduce);
        initViews();
        initEpid();
    }
    private void initEpid(){
        // Reads 0 when no member id is stored, and the request is still sent with it. The stored
        // value must be an Integer, or the cast throws.
        int MemberId= (int) SPUtils.get(this,"MemberId",0);
        // The reply arrives in onSuccess as GetEnterpriseInfoByMemberId.
        RequestData.getInstance().GetEnterpriseInfoByMemberId(this,MemberId,this);
    }
    protected void initViews() {
        mBackBtn = (ImageButton) findViewById(R.id.go_back);
        phone = (Button) findViewById(R.id.phone);

        ljsq= (ImageView) findViewById(R.id.ljsq);
        huiyuan= (ImageView) findViewById(R.id.huiyuan);
        thbzj= (ImageView) findViewById(R.id.thbzj);
        title_bar= (LinearLayout) findViewById(R.id.title_bar);
        tell= (TextView) findViewById(R.id.tell);
        tell.setOnClickListener(this);
        phone.setOnClickListener(this);
        ljsq.setOnClickListener(this);
        huiyuan.setOnClickListener(this);
        mQueue  =  Volley.newRequestQueue(this);
        mBackBtn.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            // huiyuan opens panel 2 and ljsq opens panel 1, as chosen in qqPopupWindowView.
            case R.id.huiyuan:
                initContent(2);
                break;
            case R.id.ljsq:
                initContent(1);
                break;
            case R.id.phone:
                // Runtime permission checks exist only from API 23 (M) on; below that the dialer
                // opens at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkCallPermission();
                }else {
                    doCall();
                }
                break;
            case R.id.tell:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkCallPermission();
                }else {
                    doCall();
                }
                break;
        }
    }
    //打电话
    public void doCall(){
        // ACTION_DIAL opens the dialer with the number filled in; the user still has to press
        // call.
        Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+callphone));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }
    //检查权限
    public void checkCallPermission() {
        // 判断是否有该权限，PackageManager.PERMISSION_GRANTED已注册，没有该权限是PackageManager.PERMISSION_DENIED
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // This toast appears whenever the permission is missing, even just before the system
            // prompt.
            Toast.makeText(this, "您没有打电话的权限，您可以去设置，应用里面打开权限", Toast.LENGTH_SHORT).show();
            // Both branches request the permission and differ only in the request code, 2 or 1.
            // That code only chooses which denial message onRequestPermissionsResult shows.
            boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE);
            // shouldShowRequestPermissionRationale返回false即禁止请求判断：已经拒绝且已经设置不再提醒选项（返回true：上次触发拒绝，即需要提醒）
            if (shouldShowRationale) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 2);
            } else {
                // 第一次请求权限，或已拒绝且禁止再次提醒
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                //去申请权限
            }
        } else {
            doCall();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // An empty grantResults array, as when the prompt is interrupted, counts as a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //拨打用户手机上的电话
                    doCall();
                } else {
                    Toast.makeText(this, "您拒绝了打电话的权限", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //拨打用户手机上的电话
                    doCall();
                } else {
                    Toast.makeText(this, "您拒绝了打电话的权限，您可以去设置，应用里面打开权限", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    /**
     * 点击提交按钮响应事件
     */
    protected void initContent(int tag) {

        // The popup opens only when the network check passes.
        if(NetTool.checkNet(this)){
            qqPopupWindowView(tag);
            qqpopupwindow.showAtLocation(title_bar, Gravity.CENTER, 0, 0);
        }else {
            Toast.makeText(this, "请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }

    public void qqPopupWindowView(int tag) {

        // A new popup is inflated on each call and replaces the field. The final true makes it
        // focusable, so it takes key and touch input.
        View customView = getLayoutInflater().inflate(R.layout.popwindow_itp, null, false);
        qqpopupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        backgroundAlpha(0.7f);

        ImageView quxiao = (ImageView) customView.findViewById(R.id.quxiao);
        Button mYes = (Button) customView.findViewById(R.id.btnok);
        Button mYes1 = (Button) customView.findViewById(R.id.btnok1);
        LinearLayout tjShenqingLayout = (LinearLayout) customView.findViewById(R.id.tj_shenqing);
        LinearLayout ysHuiyuanLayout = (LinearLayout) customView.findViewById(R.id.ys_huiyuan);
        // A tag of 1 shows the tj_shenqing panel; any other value shows ys_huiyuan.
        if (1 == tag) {
            tjShenqingLayout.setVisibility(View.VISIBLE);
            ysHuiyuanLayout.setVisibility(View.GONE);
        } else {
            tjShenqingLayout.setVisibility(View.GONE);
            ysHuiyuanLayout.setVisibility(View.VISIBLE);
        }
        quxiao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                qqpopupwindow.dismiss();
                backgroundAlpha(1f);
            }
        });

        mYes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                qqpopupwindow.dismiss();
                backgroundAlpha(1f);

            }
        });

        mYes1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                qqpopupwindow.dismiss();
                backgroundAlpha(1f);

            }
        });

        qqpopupwindow.setOutsideTouchable(true);
        // Together with setOutsideTouchable, a background drawable lets an outside touch or the
        // back key dismiss the popup. The dismiss listener then restores the alpha, since those
        // paths bypass the button handlers.
        qqpopupwindow.setBackgroundDrawable(new BitmapDrawable());
        qqpopupwindow.setOnDismissListener(new poponDismissListener());
        // Touches that no child view consumes reach this listener and close the popup. Returning
        // false leaves the event unconsumed.
        customView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeqqPopupWindow();
                return false;
            }
        });
    }

    // 关闭弹出框
    private void closeqqPopupWindow() {
        // The null check matters because the field is cleared after dismissal, so later touches do
        // nothing. The alpha reset here repeats the one the dismiss listener performs.
        if (qqpopupwindow != null && qqpopupwindow.isShowing()) {
            qqpopupwindow.dismiss();
            qqpopupwindow = null;
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1f;
            getWindow().setAttributes(params);
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Applies to the whole activity window, which is what dims the page under the popup.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Runs on every dismissal, so alpha returns to 1 however the popup was closed.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }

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
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
    }

    private void submitNet() {
        int MemberId = (int) SPUtils.get(this, "MemberId", 0);
        int EpId = (int) SPUtils.get(this, "EpId", 0);
    }


    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        switch (method) {
            //获取用户的企业信息
            case GetEnterpriseInfoByMemberId:
                if (obj != null) {
                    ReturnEnterPrise msgs= (ReturnEnterPrise) obj;
                    // A failed lookup overwrites any earlier stored EpId with 0; a null reply
                    // leaves the stored value unchanged.
                    if (msgs.getMessageStatus()){
                        int epid=msgs.getEpId();
                        SPUtils.put(this,"EpId",epid);
                        Log.e("******",""+epid);
                    }else {
                        SPUtils.put(this,"EpId",0);
                    }
                }
                break;
            case EditorCgText:
                if (obj != null) {
                    ReturnMsgEdit push = (ReturnMsgEdit) obj;
                    // A Msg of 0 means failure and 1 means success. Any other value is also
                    // treated as success and stored as EditCgId; for example, Msg 57 stores
                    // EditCgId 57 and finishes the screen.
                    if (push.getMsg() == 0) {
                        ToastUtils.showShort(this, "保存失败");
                    }else if (push.getMsg()==1){
                        ToastUtils.showShort(this, "保存成功");
                    finish();
                    }else {
                        ToastUtils.showShort(this, "保存成功");
                        SPUtils.put(this, "EditCgId", push.getMsg());
                        finish();
                    }

                }
                break;
        }
    }

    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        // Shows the same toast for every action; on a failed enterprise lookup the stored EpId
        // stays as it was.
        ToastUtils.showShort(this, "网络异常，请检查网络");
    }
}
