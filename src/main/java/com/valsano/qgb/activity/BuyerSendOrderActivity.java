/*
 * Detail screen for one of the buyer's open orders, built from a serialized order entry passed in
 * the "SteelOrderItem" intent extra. initView copies the entry's fields into the labels and
 * records OrderId; initData then asks the server for the order's notice count, and the reply fills
 * mCountCustomer. The cancel button opens a full-screen confirmation popup. Confirming posts a
 * status update for the order, and a successful reply closes the popup, restores the window alpha
 * and finishes the screen. Both requests report back through the RequestListener callbacks, which
 * branch on the request's Action.
 */
package com.valsano.qgb.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.valsano.qgb.R;
import com.valsano.qgb.bean.ReturnMsg;
import com.valsano.qgb.bean.myOrderList;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.utils.DateUtil;
import com.valsano.qgb.utils.ToastUtils;

public class BuyerSendOrderActivity extends BaseActivity implements View.OnClickListener, RequestListener {
    private ImageButton mBackBtn;
    private TextView mSendTime, mCountCustomer, mSteelPm, mSteelCz, mSteelGg, mSteelTon, mSteelAdress, mOrderMsg,
            mTitleDesc, order_name, order_time;
    private Button mQuXiao;
    /**
     * Null when the extra is missing; in that case initView and updateOrderStatus do nothing and
     * OrderId stays 0.
     */
    myOrderList.MsgListEntity mUserOrderItem;
    private final String TAG = "BuyerSendOrderActivity";
    RequestQueue mQueue = null;
    /**
     * Set only in initView, so initData must run after it or "0" would be sent.
     */
    int OrderId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_sended_user_info);
        findViewById();
        mTitleDesc.setText("抢单中详情");
        mQueue = Volley.newRequestQueue(BuyerSendOrderActivity.this);
        // Must be read before initView, which takes every displayed value from it.
        mUserOrderItem = (myOrderList.MsgListEntity) getIntent().getSerializableExtra("SteelOrderItem");
        mBackBtn.setOnClickListener(BuyerSendOrderActivity.this);
        mQuXiao.setOnClickListener(BuyerSendOrderActivity.this);
        initView();
        // Order matters here: initView sets OrderId, which initData then sends as a string.
        initData();
    }

    private void initData() {
      //获取匹配卖家人数
        RequestData.getInstance().GetNoticeCount(BuyerSendOrderActivity.this, "" + OrderId, BuyerSendOrderActivity.this);
    }

    private void initView() {
        if (mUserOrderItem != null) {
            OrderId = mUserOrderItem.getOrderId();
            mSendTime.setText(mUserOrderItem.getCreateDate());
            mSteelPm.setText(mUserOrderItem.getPMName());
            mSteelCz.setText(mUserOrderItem.getCZName());
            mSteelGg.setText(mUserOrderItem.getGGId());
            // Tons are turned into a string by concatenation, because setText given an int would
            // treat it as a resource id.
            mSteelTon.setText(mUserOrderItem.getTon() + "");
            mSteelAdress.setText(mUserOrderItem.getStock());
            mOrderMsg.setText(mUserOrderItem.getLeaveMsg());
            order_name.setText(mUserOrderItem.getZLName());
            // The stored delivery time is converted by DateUtil.String2date before display, unlike
            // the creation date, which is shown as stored.
            order_time.setText(DateUtil.String2date(mUserOrderItem.getDeliveryTime()));
        }
    }

    @Override
    protected void onDestroy() {
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void findViewById() {
        mBackBtn = (ImageButton) findViewById(R.id.go_back);
        mTitleDesc = (TextView) findViewById(R.id.desc_text);
        mSendTime = (TextView) findViewById(R.id.send_time);

        mCountCustomer = (TextView) findViewById(R.id.count_customer);
        mSteelPm = (TextView) findViewById(R.id.order_pm);
        mSteelCz = (TextView) findViewById(R.id.order_cz);
        mSteelGg = (TextView) findViewById(R.id.order_gg);
        mSteelTon = (TextView) findViewById(R.id.order_ton);
        mSteelAdress = (TextView) findViewById(R.id.order_stock);
        mOrderMsg = (TextView) findViewById(R.id.order_msg);
        mQuXiao = (Button) findViewById(R.id.quxiao);
        order_name = (TextView) findViewById(R.id.order_name);
        order_time = (TextView) findViewById(R.id.order_time);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.go_back:
            finish();
            break;
        case R.id.quxiao:// 取消
            initmImagesPopupWindowView();
            // The popup is rebuilt on every tap, so popupwindow always points to the newest one;
            // it is centered over the whole window.
            popupwindow.showAtLocation(v, Gravity.CENTER, 0, 0);
            break;
        default:
            break;
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Values below 1 dim the whole activity window, and 1f restores it.
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Null until the cancel button is first tapped. onSuccess dismisses it after a status update,
     * and in this class that update is sent only from the popup's confirm button.
     */
    private PopupWindow popupwindow;

    /**
     * 弹窗
     */

    public void initmImagesPopupWindowView() {

        // 获取自定义布局文件的视图
        View customView = getLayoutInflater().inflate(R.layout.popwindow_user1, null, false);
        // 创建PopupWindow实例
        popupwindow = new PopupWindow(customView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        // The window stays dimmed while the popup is visible; each way of closing the popup sets
        // alpha back to 1f.
        backgroundAlpha(.7f);
        ImageButton mCancel = (ImageButton) customView.findViewById(R.id.btn_X);
        Button mYes = (Button) customView.findViewById(R.id.btn_yes);
        mYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                updateOrderStatus();
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupwindow.dismiss();
                backgroundAlpha(1f);
            }
        });

        // Restores alpha for closes that bypass the X button, such as outside touches or the back
        // key.
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        popupwindow.setOutsideTouchable(true);
        // A background drawable is set so that outside touches and the back key can dismiss the
        // popup, which PopupWindow needs for that on older platform versions.
        popupwindow.setBackgroundDrawable(new BitmapDrawable());
    }

    public void updateOrderStatus() {
        if (mUserOrderItem == null) {
            return;
        }
        // Sends the order id, the entry's member id and status "5", with an empty string as the
        // fourth argument.
        String status = "5";
        RequestData.getInstance().PostUpdateOrderStatus(BuyerSendOrderActivity.this, mUserOrderItem.getOrderId(), mUserOrderItem.getMemberId(), status, "", BuyerSendOrderActivity.this);
    }

    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        switch (method) {
        case GETNOTICECOUNT:
            if (obj != null) {
                ReturnMsg msg = (ReturnMsg) obj;
                if (msg.getMessageStatus()) {
                    // Shows the count as text. A rejected reply shows a toast and leaves the field
                    // as laid out, and a null reply is ignored.
                    mCountCustomer.setText("" + msg.getNoticeCount());
                } else {
                    ToastUtils.showShort(BuyerSendOrderActivity.this, "联网失败");
                }
            }
            break;
        case UPDATEORDERSTATUS:
            if (obj != null) {
                ReturnMsg msg = (ReturnMsg) obj;
                // Only an accepted cancellation closes the popup and the screen; a rejection keeps
                // the popup open and shows the server's message.
                if (msg.getMessageStatus()) {
                    ToastUtils.showShort(BuyerSendOrderActivity.this, "取消" + msg.MessageInfo);
                    popupwindow.dismiss();
                    backgroundAlpha(1f);
                    finish();
                } else {
                    ToastUtils.showShort(BuyerSendOrderActivity.this, "取消" + msg.MessageInfo);
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        // Both requests share this toast and no state changes, so after a failed cancel the popup
        // stays open for another attempt.
        ToastUtils.showShort(BuyerSendOrderActivity.this, "联网失败,请检查网络");
    }
}
