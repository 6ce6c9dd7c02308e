/*
 * Shows one of the user's own orders, which the caller passes as the serializable extra
 * "SteelOrderItem". It loads the notice count for that order and lets the user cancel it through a
 * confirmation popup. onCreate binds the views, then initView fills them and sets OrderId, and
 * only after that does initData ask for the count, because the request is keyed by OrderId. Both
 * responses come back through onSuccess, split by action.
 */
package com.valsano.qgb.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.valsano.qgb.R;
import com.valsano.qgb.bean.ReturnMsg;
import com.valsano.qgb.bean.myOrderList;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.utils.ToastUtils;

public class SalerSendOrderActivity extends BaseActivity implements View.OnClickListener ,RequestListener {
    private final String TAG="SalerSendOrderActivity";
    private ImageButton mBackBtn;
    private PopupWindow popupwindow;
    private Button mQuXiao;
    myOrderList.MsgListEntity mUserOrderItem;
    int OrderId;
    private TextView mSendTime,mTitleDesc,mCountCustomer,mSteelPm,mSteelCz,mSteelGg,mSteelTon,mSteelAdress,mOrderMsg,order_price,order_name,steel_plant;
    /**
     * Created in onCreate and stopped in onDestroy. The requests shown here go through
     * RequestData.
     */
    RequestQueue mQueue = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_send_order_info);
        // The views have to be bound before the title and the listeners below are set on them.
        findViewById();
        mTitleDesc.setText("抢单中详情");
        mQueue= Volley.newRequestQueue(this);
        mUserOrderItem= (myOrderList.MsgListEntity) getIntent().getSerializableExtra("SteelOrderItem");
        mBackBtn.setOnClickListener(this);
        mQuXiao.setOnClickListener(this);
        // initView has to run before initData, because it sets OrderId. Without the extra, OrderId
        // stays 0 and the count request sends "0".
        initView();
        initData();
    }
    private void initData(){
        RequestData.getInstance().GetNoticeCount(this,OrderId+"",this);
    }
    private void initView(){
    // With no order item, the views keep their layout defaults.
    if(mUserOrderItem!=null){
        OrderId=mUserOrderItem.getOrderId();
        mSendTime.setText(mUserOrderItem.getCreateDate());
        mSteelPm.setText(mUserOrderItem.getPMName());
        mSteelCz.setText(mUserOrderItem.getCZName());
        mSteelGg.setText(mUserOrderItem.getGGId());
        // Joining with "" turns the numbers into text, because setText with an int would treat the
        // value as a resource id.
        mSteelTon.setText(mUserOrderItem.getTon()+"");
        mSteelAdress.setText(mUserOrderItem.getStock());
        mOrderMsg.setText(mUserOrderItem.getLeaveMsg());
        order_price.setText(mUserOrderItem.getPrice()+"");
        order_name.setText(mUserOrderItem.getZLName());
        steel_plant.setText(mUserOrderItem.getSteelPlant());
      }
    }
    @Override
    protected void findViewById() {
        mBackBtn=(ImageButton) findViewById(R.id.go_back);
        mTitleDesc=(TextView)findViewById(R.id.desc_text);
        mSendTime=(TextView)findViewById(R.id.send_time);
        mCountCustomer=(TextView)findViewById(R.id.count_customer);
        mSteelPm=(TextView)findViewById(R.id.order_pm);
        mSteelCz=(TextView)findViewById(R.id.order_cz);
        mSteelGg=(TextView)findViewById(R.id.order_gg);
        mSteelTon=(TextView)findViewById(R.id.order_ton);
        mSteelAdress=(TextView)findViewById(R.id.order_stock);
        mOrderMsg=(TextView)findViewById(R.id.order_msg);
        mQuXiao=(Button)findViewById(R.id.quxiao);
        order_price=(TextView)findViewById(R.id.order_price);
        order_name=(TextView)findViewById(R.id.order_name);
        steel_plant=(TextView)findViewById(R.id.steel_plant);
    }

    @Override
    public void onClick(View v) {
        // The cancel button builds a new confirmation popup on every click and centres it on
        // screen.
        switch (v.getId()){
            case R.id.quxiao:
                initmImagesPopupWindowView();
                popupwindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                break;
            case R.id.go_back:
                finish();
                break;

        }
    }
    // 设置手机屏幕亮度暗
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }
    /**
     * The popup fills the screen and dims the activity to 0.7 alpha until it is dismissed.
     */
    public void initmImagesPopupWindowView() {

        View customView = getLayoutInflater().inflate(R.layout.popwindow_user1, null,
                false);
        popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // The dismiss listener restores the window alpha on every close path.
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        backgroundAlpha(0.7f);
        // 自定义view添加触摸事件
        ImageButton mCancel=(ImageButton)customView.findViewById(R.id.btn_X);
        Button mYes=(Button)customView.findViewById(R.id.btn_yes);

        mYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateOrderStatus();
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupwindow.dismiss();
                backgroundAlpha(1f);
            }
        });
        popupwindow.setOutsideTouchable(true);
        popupwindow.setBackgroundDrawable(new BitmapDrawable());

    }
    /**
     * Does nothing when no order was passed in. Otherwise it posts the order's id, its member id,
     * status "5" and an empty string as the fourth value.
     */
    public void updateOrderStatus() {

            if (mUserOrderItem == null) {
                return;
            }
            String status = "5";
            RequestData.getInstance().PostUpdateOrderStatus(this, mUserOrderItem.getOrderId(), mUserOrderItem.getMemberId(), status,"", this);

    }
    /**
     * Shows a toast whose whole view is the toast_layout2 layout, with time passed straight to
     * setDuration.
     */
    public void showToast(int time) {

        View layout = getLayoutInflater().inflate(R.layout.toast_layout2, null);

        Toast toast = new Toast(this);
        toast.setDuration(time);
        toast.setView(layout);
        toast.show();
    }

    @Override
    public void onSuccess(RequestData.Action method,Object obj) {
        switch (method){
            case GETNOTICECOUNT:
                if (obj!=null){
                    ReturnMsg msg = (ReturnMsg) obj;
                    // The count is shown only when the server reports success. Otherwise the field
                    // keeps its layout text.
                    if (msg.getMessageStatus()) {
                        mCountCustomer.setText(""+msg.getNoticeCount());
                    } else {
                        ToastUtils.showShort(this, "联网失败");
                    }
                }
                break;
            case UPDATEORDERSTATUS:
                if (obj!=null){
                    ReturnMsg msg = (ReturnMsg) obj;
                    // On success the popup closes, the alpha is restored and the activity
                    // finishes. On failure the popup stays open and the server's MessageInfo is
                    // shown after 取消.
                    if (msg.getMessageStatus()) {
                        showToast(1000);
                        popupwindow.dismiss();
                        backgroundAlpha(1f);
                        finish();
                    } else {
                        ToastUtils.showShort(this, "取消"+msg.MessageInfo);
                    }
                }
               break;

        }

    }

    @Override
    public void onError(RequestData.Action method,Object statusCode) {
        ToastUtils.showShort(this,"联网失败,请检查网络");
    }

    @Override
    protected void onDestroy() {
        // The queue is stopped before the base class tears the activity down.
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
    }
}
