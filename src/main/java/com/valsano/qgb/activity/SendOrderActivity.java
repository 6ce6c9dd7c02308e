/*
 * Builds and submits a seller's order form. Category, variety, material and warehouse are chosen
 * from lists fetched over the network. Each tap shows the loading dialog and calls a RequestData
 * method with this activity as listener, and onSuccess switches on the action to open an
 * ItemPicker for the returned items. The three ids form a chain, so picking a category clears
 * variety and material, and picking a variety clears material. submit checks the fields, the login
 * and the date, then posts the order with the stored member id and the application's coordinates.
 */
package com.valsano.qgb.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.application.MyApplication;
import com.valsano.qgb.bean.PublicResultBean;
import com.valsano.qgb.bean.ReturnMsg;
import com.valsano.qgb.bean.myOrderList;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.utils.DateUtil;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ItemPicker;
import com.valsano.qgb.utils.ToastUtils;
import com.valsano.qgb.utils.isPhoneNumber;

import java.util.List;

/**
 * 卖家发单: the seller fills in a steel sale order (steel plant, category, variety, material,
 * size, tons, price, warehouse, delivery time, spot or futures, message) and posts it with
 * PostSubInformSaler. On success InformSuccessSalerActivity notifies the buyers nearby with the
 * new "OrderId". An optional "SteelOrderItem" extra (myOrderList.MsgListEntity) fills the form
 * from a closed order so it can be sent again.
 */
public class SendOrderActivity extends BaseActivity implements View.OnClickListener, RequestListener {

    private ImageButton mBackBtn;
    private TextView mTitleDesc;
    private EditText mSteelPlant, mFormGg, mFormTon, mFormPrice, mFormStock, mFormTime, mFormMessage;
    private TextView mFormZl, mFormPm, mFormCz, mStockChoose;
    private RadioGroup mOrderType;
    private Button mSubmit;
    /**
     * Loading dialog kept apart from the base class's mDialog; it is shown before each request,
     * dismissed in onSuccess and onError, and closed in onDestroy.
     */
    private Dialog dialog;

    private myOrderList.MsgListEntity mUserOrderItem;
    // 种类、品种、材质的id, 0 表示还未选择
    private int ZLId, PMId, CZId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_order);
        initViews();
        mTitleDesc.setText("发单");
        dialog = createLoadingDialog(this, "加载中...");
        // Optional extra; without it the form starts empty and all three ids stay 0.
        mUserOrderItem = (myOrderList.MsgListEntity) getIntent().getSerializableExtra("SteelOrderItem");
        if (mUserOrderItem != null) {
            fillForm(mUserOrderItem);
        }
    }

    private void initViews() {
        mBackBtn = (ImageButton) findViewById(R.id.go_back);
        mTitleDesc = (TextView) findViewById(R.id.desc_text);
        mSteelPlant = (EditText) findViewById(R.id.send_order_plant);
        mFormZl = (TextView) findViewById(R.id.send_order_zl);
        mFormPm = (TextView) findViewById(R.id.send_order_pm);
        mFormCz = (TextView) findViewById(R.id.send_order_cz);
        mFormGg = (EditText) findViewById(R.id.send_order_gg);
        mFormTon = (EditText) findViewById(R.id.send_order_ton);
        mFormPrice = (EditText) findViewById(R.id.send_order_price);
        mFormStock = (EditText) findViewById(R.id.send_order_stock);
        mStockChoose = (TextView) findViewById(R.id.send_order_stock_choose);
        mFormTime = (EditText) findViewById(R.id.send_order_time);
        mOrderType = (RadioGroup) findViewById(R.id.send_order_type);
        mFormMessage = (EditText) findViewById(R.id.send_order_msg);
        mSubmit = (Button) findViewById(R.id.btn_submit);

        mBackBtn.setOnClickListener(this);
        mFormZl.setOnClickListener(this);
        mFormPm.setOnClickListener(this);
        mFormCz.setOnClickListener(this);
        mStockChoose.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
    }

    /**
     * 再次发单: copies the old order into the form.
     */
    private void fillForm(myOrderList.MsgListEntity item) {
        mSteelPlant.setText(item.getSteelPlant());
        mFormZl.setText(item.getZLName());
        mFormPm.setText(item.getPMName());
        mFormCz.setText(item.getCZName());
        mFormGg.setText(item.getGGId());
        mFormTon.setText(item.getTon() + "");
        mFormPrice.setText(item.getPrice() + "");
        mFormStock.setText(item.getStock());
        // The stored delivery time goes through DateUtil.String2date before it is shown, and
        // submit later checks that text as a date.
        mFormTime.setText(DateUtil.String2date(item.getDeliveryTime()));
        mFormMessage.setText(item.getLeaveMsg());
        // Order type 1 checks the futures button; any other value checks spot.
        mOrderType.check(item.getOrderType() == 1 ? R.id.send_order_type_futures : R.id.send_order_type_spot);
        // The ids are restored along with the names, so a reused order can be submitted without
        // picking again; any id still 0 blocks submit.
        ZLId = item.getZLId();
        PMId = item.getPMId();
        CZId = item.getCZId();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.send_order_zl:
                dialog.show();
                RequestData.GetSteelType(this, this);
                break;
            case R.id.send_order_pm:
                // The variety list depends on the chosen category id, so no request is sent
                // without one; materials likewise need a variety id.
                if (ZLId == 0) {
                    ToastUtils.showShort(this, "请先选择种类");
                    return;
                }
                dialog.show();
                RequestData.GetSteelPm(this, ZLId, this);
                break;
            case R.id.send_order_cz:
                if (PMId == 0) {
                    ToastUtils.showShort(this, "请先选择品种");
                    return;
                }
                dialog.show();
                RequestData.GetSteelCz(this, PMId, this);
                break;
            case R.id.send_order_stock_choose:
                dialog.show();
                // The warehouse pick only fills the mFormStock text; no warehouse id is kept.
                RequestData.GetStockArea(this, this);
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    private void submit() {
        // Every field is trimmed, so input made only of spaces counts as empty.
        String steelPlant = mSteelPlant.getText().toString().trim();
        String gg = mFormGg.getText().toString().trim();
        String ton = mFormTon.getText().toString().trim();
        String price = mFormPrice.getText().toString().trim();
        String stock = mFormStock.getText().toString().trim();
        String deliveryTime = mFormTime.getText().toString().trim();
        String leaveMsg = mFormMessage.getText().toString().trim();
        // 留言可以为空, 其余都必填
        if (TextUtils.isEmpty(steelPlant) || ZLId == 0 || PMId == 0 || CZId == 0 || TextUtils.isEmpty(gg)
                || TextUtils.isEmpty(ton) || TextUtils.isEmpty(price) || TextUtils.isEmpty(stock)
                || TextUtils.isEmpty(deliveryTime)) {
            ToastUtils.showShort(this, "表单不能为空");
            return;
        }
        // The date is checked only after the empty test, so an empty date gets the form message
        // rather than the date message.
        if (!isDate(deliveryTime)) {
            ToastUtils.showShort(this, "日期格式不正确");
            return;
        }
        // The stored member id defaults to 0, which means no logged-in user; the form stays open
        // under the login screen.
        int MemberId = (int) SPUtils.get(this, "MemberId", 0);
        if (MemberId == 0) {
            ToastUtils.showShort(this, "请先登录");
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        MyApplication app = (MyApplication) getApplication();
        // As in EditInformActivity (the same SubimtOrder address): longitude goes as YAxis and
        // latitude as XAxis.
        double YAxis = app.getLongitude();
        double XAxis = app.getLatitude();
        // 0 现货, 1 期货 (2 is the buyer's order, sent by EditInformActivity)
        String orderType = mOrderType.getCheckedRadioButtonId() == R.id.send_order_type_futures ? "1" : "0";
        // The dialog is shown only after every check passes, so a rejected form never shows it.
        dialog.show();
        RequestData.PostSubInformSaler(this, MemberId, steelPlant, ZLId, PMId, CZId, gg, ton, price, stock,
                leaveMsg, YAxis, XAxis, deliveryTime, orderType, this);
    }

    /**
     * yyyy-MM-dd, a real calendar day.
     */
    private boolean isDate(String text) {
        return isPhoneNumber.isTimeNO(text);
    }

    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        // Dismissed first for every action, so even a null response clears the loading state.
        dialog.dismiss();
        // A null response ends here with no picker and no message.
        if (obj == null) {
            return;
        }
        switch (method) {
            case STEELZL:
                ItemPicker.show(this, "选择种类", ((PublicResultBean) obj).getResult(), new ItemPicker.OnPick() {
                    @Override
                    public void onPick(PublicResultBean.Item item) {
                        mFormZl.setText(item.getName());
                        ZLId = item.getId();
                        // 新的种类清空品种和材质
                        PMId = 0;
                        CZId = 0;
                        mFormPm.setText("");
                        mFormCz.setText("");
                    }
                });
                break;
            case STEELPM:
                ItemPicker.show(this, "选择品种", ((PublicResultBean) obj).getResult(), new ItemPicker.OnPick() {
                    @Override
                    public void onPick(PublicResultBean.Item item) {
                        mFormPm.setText(item.getName());
                        PMId = item.getId();
                        // A new variety invalidates the material chosen for the previous one.
                        CZId = 0;
                        mFormCz.setText("");
                    }
                });
                break;
            case STEELCZ:
                ItemPicker.show(this, "选择材质", ((PublicResultBean) obj).getResult(), new ItemPicker.OnPick() {
                    @Override
                    public void onPick(PublicResultBean.Item item) {
                        mFormCz.setText(item.getName());
                        CZId = item.getId();
                    }
                });
                break;
            case STOCKAREA:
                ItemPicker.show(this, "选择仓库", ((PublicResultBean) obj).getResult(), new ItemPicker.OnPick() {
                    @Override
                    public void onPick(PublicResultBean.Item item) {
                        mFormStock.setText(item.getName());
                    }
                });
                break;
            case SUBINFORMSALER:
                ReturnMsg msg = (ReturnMsg) obj;
                if (msg.getMessageStatus()) {
                    ToastUtils.showShort(this, "提交成功");
                    Intent intent = new Intent(this, InformSuccessSalerActivity.class);
                    // The returned order id is passed on as a string.
                    intent.putExtra("OrderId", "" + msg.OrderId);
                    enterActivity(intent);
                    // 已提交的表单不再返回
                    finish();
                } else {
                    // On failure the form keeps its contents so the user can submit again.
                    ToastUtils.showShort(this, "提交失败");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        dialog.dismiss();
        // Every request failure, including a pick-list fetch, shows the same network message, and
        // nothing is retried.
        ToastUtils.showShort(this, "网络异常，请检查网络");
    }

    @Override
    protected void onDestroy() {
        // Closes this activity's own dialog; the base class closes mDialog in its own onDestroy.
        mDialogManager.closeDialog(dialog);
        super.onDestroy();
    }
}
