/*
 * Buyer demand form: it fills in from an order passed in the intent as "SteelOrderItem", lets the
 * user pick a category, then a variety, then a material from server lists shown in full-screen
 * popups, and posts the form as a buy order. Each picker tap queues a GET request and builds its
 * popup. The response fills that popup's list, and a row tap writes the name into the form and
 * stores the id in ZLId, PMId or CZId, which submit sends. The message text is edited in
 * LeaveMessageActivity and comes back through onActivityResult. All requests share mQueue, which
 * is created in initView and stopped in onDestroy.
 */
package com.valsano.qgb.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.valsano.qgb.R;
import com.valsano.qgb.adapter.FormPublicAdapter;
import com.valsano.qgb.application.MyApplication;
import com.valsano.qgb.bean.PublicResultBean;
import com.valsano.qgb.bean.ReturnMsg;
import com.valsano.qgb.bean.myOrderList;
import com.valsano.qgb.httpRequest.GetRequest;
import com.valsano.qgb.httpRequest.GsonRequest;
import com.valsano.qgb.utils.Contant;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;
import com.valsano.qgb.utils.isPhoneNumber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EditInformActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = "EditInformActivity";

    private TextView mTitleDesc;
    private ImageButton user_center;
    private TextView user_change;
    private EditText form_time;

    private Button mSubmit;
    private TextView mFormZl;
    private TextView mFormPm;
    private TextView mFormCz;
    private EditText mFormGg;
    private EditText mFormTon;
    private EditText mFormAddress;
    private TextView mFormMessage;

    private LinearLayout ll_tx1;
    private LinearLayout ll_tx2;
    private LinearLayout ll_tx3;
    private LinearLayout ll_tx6;
    private LinearLayout ll_tx8;
    private RelativeLayout rl_tx9;

    private PopupWindow popupwindowPm, popupwindowZl, popupwindowAdress, popupwindowCz;
    private ListView PmListView, ZlListView, cityListView, CzListView;

    RequestQueue mQueue = null;
    /**
     * Rows of the last list loaded into each popup; a row tap indexes into the matching list by
     * position, so each list must stay the one its adapter was built from.
     */
    ArrayList<PublicResultBean.Item> address = new ArrayList<PublicResultBean.Item>();
    ArrayList<PublicResultBean.Item> ZLItem = new ArrayList<PublicResultBean.Item>();
    ArrayList<PublicResultBean.Item> PMItem = new ArrayList<PublicResultBean.Item>();
    ArrayList<PublicResultBean.Item> CZItem = new ArrayList<PublicResultBean.Item>();

    /**
     * Order passed in by the caller; null when the form starts empty, in which case every field
     * and id keeps its default.
     */
    myOrderList.MsgListEntity mUserOrderItem;
    private Dialog loadDialog, dialog;

    /**
     * Ids of the chosen category, variety and material, sent with the order. They stay 0 until set
     * from the passed order or a popup pick, and PMId and CZId go back to 0 when a different
     * category is picked.
     */
    private int ZLId;
    private int PMId;
    private int CZId;

    /**
     * REQUEST_CODE tags the LeaveMessageActivity launch; RESULT_CODE is the result code that
     * activity must return for the message to be taken.
     */
    private static final int REQUEST_CODE = 5;
    private final static int RESULT_CODE = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_form_buyer);
        // Views must be bound before the prefill below, since every field is null until then.
        findViewById();
        //获取传递的数据
        mUserOrderItem = (myOrderList.MsgListEntity) getIntent().getSerializableExtra("SteelOrderItem");
        if (mUserOrderItem != null) {
            mFormZl.setText(mUserOrderItem.getZLName());
            mFormPm.setText(mUserOrderItem.getPMName());
            mFormCz.setText(mUserOrderItem.getCZName());
            mFormGg.setText(mUserOrderItem.getGGId());
            // The tonnage is rounded to a whole number for display, so 12.6 shows as 13 and 12.4
            // as 12.
            mFormTon.setText(Math.round(mUserOrderItem.getTon()) + "");
            mFormMessage.setText(mUserOrderItem.getLeaveMsg());
            mFormAddress.setText(mUserOrderItem.getStock());
            //初级分类的类目的ID
            this.ZLId = mUserOrderItem.getZLId();
            this.PMId = mUserOrderItem.getPMId();
            this.CZId = mUserOrderItem.getCZId();
        }
        // Runs after the prefill; it only wires listeners, dialogs and the queue and does not
        // touch the form fields.
        initView();
    }

    private void initView() {
        // Two separate dialogs: loadDialog covers list fetches and dialog covers the order submit,
        // so each callback dismisses only its own.
        loadDialog = createLoadingDialog(this, "加载中...");
        dialog = createLoadingDialog(this, "通知中...");
        mTitleDesc.setText("填写您的需求单");
        user_change.setVisibility(View.INVISIBLE);
        mQueue = Volley.newRequestQueue(this);
        mSubmit.setOnClickListener(this);
        user_center.setOnClickListener(this);
        ll_tx1.setOnClickListener(this);
        ll_tx2.setOnClickListener(this);
        ll_tx3.setOnClickListener(this);
        ll_tx8.setOnClickListener(this);
        rl_tx9.setOnClickListener(this);
    }

    @Override
    protected void findViewById() {
        mFormZl = (TextView) findViewById(R.id.form_zl);
        mFormPm = (TextView) findViewById(R.id.form_pm);
        mFormCz = (TextView) findViewById(R.id.form_cz);
        mFormGg = (EditText) findViewById(R.id.form_gg);
        mFormTon = (EditText) findViewById(R.id.form_ton);
        mFormAddress = (EditText) findViewById(R.id.form_address);
        mFormMessage = (TextView) findViewById(R.id.liuyan);
        mSubmit = (Button) findViewById(R.id.btn_submit);

        user_center = (ImageButton) findViewById(R.id.user_center);
        mTitleDesc = (TextView) findViewById(R.id.desc_text);
        user_change = (TextView) findViewById(R.id.user_change);

        ll_tx1 = (LinearLayout) findViewById(R.id.ll_tx1);
        ll_tx2 = (LinearLayout) findViewById(R.id.ll_tx2);
        ll_tx3 = (LinearLayout) findViewById(R.id.ll_tx3);
        ll_tx8 = (LinearLayout) findViewById(R.id.ll_tx8);
        rl_tx9 = (RelativeLayout) findViewById(R.id.rl_tx9);
        form_time = (EditText) findViewById(R.id.form_time);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tx1:{//种类的响应事件
                // The category list is fetched with partentId=0 and needs no earlier choice.
                String url = Contant.TYPE_NAME_URL + "?partentId=0";
                loadDialog.show();
                GetRequest getZLData = new GetRequest<PublicResultBean>(url, PublicResultBean.class, new Response.Listener<PublicResultBean>() {
                    @Override
                    public void onResponse(PublicResultBean response) {
                        parseZl(response);
                        loadDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ToastUtils.showShort(EditInformActivity.this, "网络异常，请检查网络");
                        loadDialog.dismiss();
                    }
                });
                // The request is queued before the popup is built, but Volley delivers responses
                // on the main thread after this handler returns, so ZlListView already exists when
                // parseZl runs.
                mQueue.add(getZLData);
                // 显示窗口
                ZlPopupWindowView();
                popupwindowZl.showAtLocation(v, Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置
                break;
            }
            case R.id.ll_tx2:{// 品种的响应事件
                // A variety can only be chosen after a category, because its list is filtered by
                // ZLId.
                if (TextUtils.isEmpty(mFormZl.getText().toString())) {
                    ToastUtils.showShort(this, "请先选择种类");
                    return;
                }
                // With ZLId 5 the query ends in ?ZLId=5; ZLId is the id stored by the last
                // category pick or taken from the passed order.
                String urlPm = Contant.CATEGORY_INFO_URL + "?ZLId=" + this.ZLId;
                loadDialog.show();
                GetRequest getPMData = new GetRequest<PublicResultBean>(urlPm, PublicResultBean.class, new Response.Listener<PublicResultBean>() {
                    @Override
                    public void onResponse(PublicResultBean response) {
                        parsePM(response);
                        loadDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ToastUtils.showShort(EditInformActivity.this, "网络异常，请检查网络");
                        loadDialog.dismiss();
                    }
                });
                mQueue.add(getPMData);
                // 显示窗口
                PmPopupWindowView();
                popupwindowPm.showAtLocation(v, Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置
                break;
            }
            case R.id.ll_tx3:{// 材质的响应事件
                if (TextUtils.isEmpty(mFormZl.getText().toString())) {
                    ToastUtils.showShort(this, "请先选择种类");
                    return;
                }
                // The material list depends on PMId, so both the category and the variety must be
                // filled in first.
                if (TextUtils.isEmpty(mFormPm.getText().toString())) {
                    ToastUtils.showShort(this, "请先选择品种");
                    return;
                }
                String urlCz = Contant.CATEGORY_NAME_URL + "?PMId=" + this.PMId + "";
                loadDialog.show();
                GetRequest getCZData = new GetRequest<PublicResultBean>(urlCz, PublicResultBean.class, new Response.Listener<PublicResultBean>() {
                    @Override
                    public void onResponse(PublicResultBean response) {
                        parseCZ(response);
                        loadDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ToastUtils.showShort(EditInformActivity.this, "网络异常，请检查网络");
                        loadDialog.dismiss();
                    }
                });
                mQueue.add(getCZData);
                // 显示窗口
                CZPopupWindowView();
                popupwindowCz.showAtLocation(v, Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置
                break;
            }
            case R.id.ll_tx8:
            // ll_tx8 passes the current message as "content_a" so the editor opens with it. ll_tx6
            // shares this branch, but initView sets no listener on it.
            case R.id.ll_tx6: {//留言响应事件
                String content_a = mFormMessage.getText().toString();
                Intent intent = new Intent(this, LeaveMessageActivity.class);
                intent.putExtra("content_a", content_a);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            }
            case R.id.rl_tx9: {//点击进行跳转
                // rl_tx9 opens the editor with no existing text; onActivityResult hides it once a
                // message has come back.
                Intent messageIntent = new Intent(this, LeaveMessageActivity.class);
                startActivityForResult(messageIntent, REQUEST_CODE);
                break;
            }
            case R.id.btn_submit:
                //验证时间的格式
                String DeliveryTime = form_time.getText().toString();
                if (!isPhoneNumber.isTimeNO(DeliveryTime)) {
                    ToastUtils.showShort(this, "日期格式不正确");
                    return;
                }
                String formZl = mFormZl.getText().toString();
                String formPm = mFormPm.getText().toString();
                String formCz = mFormCz.getText().toString();
                String formGg = mFormGg.getText().toString();
                String formTon = mFormTon.getText().toString();
                String formMessage = mFormMessage.getText().toString();
                String formAddress = mFormAddress.getText().toString();
                // The message is the only optional field; any other empty field shows the
                // empty-form toast instead of submitting.
                if (!(TextUtils.isEmpty(formZl) || (TextUtils.isEmpty(formPm)) || (TextUtils.isEmpty(formCz)) ||
                        TextUtils.isEmpty(formGg) || (TextUtils.isEmpty(formTon)) || (TextUtils.isEmpty(formAddress)))) {
                    // MemberId defaults to 0 when none is stored; in that case the method returns
                    // without sending anything.
                    int MemberId = (int) SPUtils.get(EditInformActivity.this, "MemberId", 0);
                    if (MemberId == 0) {
                        dialog.dismiss();
                        return;
                    }
                    MyApplication app = (MyApplication) getApplication();
                    // Longitude is sent as YAxis and latitude as XAxis.
                    double YAxis = app.getLongitude();
                    double XAxis = app.getLatitude();

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("MemberId", MemberId + "");
                    Log.i("MemberId+++", MemberId + "");

                    params.put("ZLId", ZLId + "");
                    Log.i("ZLId+++", ZLId + "");

                    params.put("PMId", PMId + "");
                    Log.i("PMId+++", PMId + "");

                    params.put("CZId", CZId + "");
                    Log.i("CZId+++", CZId + "");

                    params.put("GGId", formGg + "");
                    Log.i("GGId+++", formGg + "");

                    params.put("Ton", formTon + "");
                    Log.i("Ton+++", formTon + "");
                    //说明是买方发单,钢厂和价格都不填作为发单的时候
                    params.put("Price", "0");

                    params.put("Stock", formAddress + "");
                    Log.i("Stock+++", formAddress + "");

                    params.put("LeaveMsg", formMessage + "");
                    Log.i("LeaveMsg+++", formMessage + "");

                    params.put("YAxis", YAxis + "");
                    Log.i("YAxis+++", YAxis + "");

                    params.put("XAxis", XAxis + "");
                    Log.i("XAxis+++", XAxis + "");

                    //交货时间
                    params.put("DeliveryTime", DeliveryTime + "");

                    // SteelPlant is sent as an empty string, matching the zero price of a buyer
                    // order.
                    params.put("SteelPlant", "");

                    //表示买方下单
                    params.put("OrderType", "2");

                    // Shown before queuing; both the success and the error callback dismiss it.
                    dialog.show();

                    //post方式提交信息
                    GsonRequest InformRequest = new GsonRequest<ReturnMsg>(Request.Method.POST, Contant.SUBIMTORDER_URL, ReturnMsg.class, params,
                            new Response.Listener<ReturnMsg>() {
                                @Override
                                public void onResponse(ReturnMsg response) {
                                    Log.d(TAG, response.toString());
                                    // On success the new OrderId is passed to
                                    // InformSuccessActivity and this form is finished, so Back
                                    // does not return to it. On failure the form stays open with
                                    // its input intact.
                                    if (response.getMessageStatus()) {
                                        ToastUtils.showShort(EditInformActivity.this, "提交成功");
                                        Intent intent = new Intent(EditInformActivity.this, InformSuccessActivity.class);
                                        intent.putExtra("OrderId", response.OrderId);
                                        enterActivity(intent);
                                        dialog.dismiss();
                                        EditInformActivity.this.finish();
                                    } else {
                                        ToastUtils.showShort(EditInformActivity.this, "提交失败");
                                        dialog.dismiss();
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            ToastUtils.showShort(EditInformActivity.this, "网络异常，请检查网络");
                            dialog.dismiss();
                        }
                    });
                    mQueue.add(InformRequest);
                } else {
                    ToastUtils.showShort(this, "表单不能为空");
                }
                break;
            case R.id.user_center:
                // The login flag defaults to false when it is not stored. Either branch finishes
                // this form before opening the next screen, and the case then falls through to
                // default, which only breaks.
                boolean isLogin = (boolean) SPUtils.get(EditInformActivity.this, "isLogin", false);
                if (isLogin == true) {
                    finish();
                    startActivity(new Intent(this, UserCenterActivity.class));
                } else {
                    finish();
                    startActivity(new Intent(this, LoginActivity.class));
                }
            default:
                break;
        }
    }

    /**
     * Builds a focusable, full-screen popup from the shared list layout. Setting a background
     * drawable with outside-touchable on lets a tap outside close it. The window is dimmed to 0.6
     * here, and the dismiss listener restores it.
     */
    private void ZlPopupWindowView() {
        // 创建一个PopupWindow
        // 参数1:contentView 指定PopupWindow的内容
        // 参数2:width 指定PopupWindow的宽度
        // 参数3:height 指定PopupWindow的高度
        View customView = this.getLayoutInflater().inflate(R.layout.popview_item_order, null, false);

        popupwindowZl = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        backgroundAlpha(0.6f);
        popupwindowZl.setOutsideTouchable(true);
        popupwindowZl.setBackgroundDrawable(new BitmapDrawable());
        ZlListView = (ListView) customView.findViewById(R.id.listView);
        popupwindowZl.setOnDismissListener(new poponDismissListener());
    }

    /**
     * Replaces ZLItem with the server result and rebuilds the adapter from it, so positions in the
     * click handler match the rows shown.
     */
    private void parseZl(PublicResultBean response) {
        ZLItem = (ArrayList<PublicResultBean.Item>) response.getResult();
        ZlListView.setAdapter(new FormPublicAdapter(this, this.ZLItem));
        ZlListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                mFormZl.setText(ZLItem.get(position).name);
                // Picking a different category clears the variety and material, since they belong
                // to the old one. For example, with ZLId 3, picking id 5 clears both and sets
                // their ids to 0, while picking 3 again keeps them.
                if (ZLItem.get(position).id != ZLId) {
                    mFormPm.setText("");
                    PMId = 0;
                    mFormCz.setText("");
                    CZId = 0;
                }
                ZLId = ZLItem.get(position).id;
                popupwindowZl.dismiss();
            }
        });
    }

    /**
     * Same setup as the category popup, but for the variety list in PmListView.
     */
    private void PmPopupWindowView() {
        // 创建一个PopupWindow
        // 参数1:contentView 指定PopupWindow的内容
        // 参数2:width 指定PopupWindow的宽度
        // 参数3:height 指定PopupWindow的高度
        View customView = this.getLayoutInflater().inflate(R.layout.popview_item_order, null, false);

        popupwindowPm = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        backgroundAlpha(0.6f);
        popupwindowPm.setOutsideTouchable(true);
        popupwindowPm.setBackgroundDrawable(new BitmapDrawable());
        PmListView = (ListView) customView.findViewById(R.id.listView);

        popupwindowPm.setOnDismissListener(new poponDismissListener());
    }

    /**
     * Picking a variety sets PMId and closes the popup; the material already chosen is kept.
     */
    private void parsePM(PublicResultBean response) {
        PMItem = (ArrayList<PublicResultBean.Item>) response.getResult();
        PmListView.setAdapter(new FormPublicAdapter(this, PMItem));
        PmListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                mFormPm.setText(PMItem.get(position).name);
                PMId = PMItem.get(position).id;
                popupwindowPm.dismiss();
            }
        });
    }

    /**
     * Same setup as the other pickers, for the material list in CzListView.
     */
    private void CZPopupWindowView() {
        // 创建一个PopupWindow
        // 参数1:contentView 指定PopupWindow的内容
        // 参数2:width 指定PopupWindow的宽度
        // 参数3:height 指定PopupWindow的高度
        View customView = this.getLayoutInflater().inflate(R.layout.popview_item_order, null, false);

        popupwindowCz = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        backgroundAlpha(0.6f);
        popupwindowCz.setOnDismissListener(new poponDismissListener());
        popupwindowCz.setOutsideTouchable(true);
        popupwindowCz.setBackgroundDrawable(new BitmapDrawable());
        CzListView = (ListView) customView.findViewById(R.id.listView);
    }

    /**
     * Picking a material only stores its name and CZId; nothing else is reset.
     */
    private void parseCZ(PublicResultBean response) {
        CZItem = (ArrayList<PublicResultBean.Item>) response.getResult();
        CzListView.setAdapter(new FormPublicAdapter(this, this.CZItem));
        CzListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                mFormCz.setText(CZItem.get(position).name);
                CZId = CZItem.get(position).id;
                popupwindowCz.dismiss();
            }
        });
    }


    /**
     * Builds a popup for the address list with the same settings as the other pickers.
     */
    private void AdressPopupWindowView() {
        View customView = this.getLayoutInflater().inflate(R.layout.popview_item_order, null, false);

        popupwindowAdress = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        backgroundAlpha(0.6f);
        popupwindowAdress.setOnDismissListener(new poponDismissListener());
        popupwindowAdress.setOutsideTouchable(true);
        popupwindowAdress.setBackgroundDrawable(new BitmapDrawable());
        cityListView = (ListView) customView.findViewById(R.id.listView);
    }

    /**
     * Unlike the other pickers, a row tap only writes the name into the address field and keeps no
     * id.
     */
    private void parseResponse(PublicResultBean response) {
        this.address = (ArrayList<PublicResultBean.Item>) response.getResult();
        cityListView.setAdapter(new FormPublicAdapter(this, this.address));
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                mFormAddress.setText(address.get(position).name);
                popupwindowAdress.dismiss();
            }
        });
    }


    /**
     * 设置PopupView
     *
     * @param customView
     * @param popupwindow
     */
    private void setPopWindow(View customView, PopupWindow popupwindow) {
        popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        backgroundAlpha(0.6f);
        popupwindow.setOutsideTouchable(true);
        popupwindow.setBackgroundDrawable(new BitmapDrawable());

    }

    /**
     * Sets the alpha of the whole activity window: 0.6 dims it behind a popup and 1 restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Shared by every popup so that any way of closing one, by a row tap or an outside tap, brings
     * the window back to full opacity.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE:
                // Only a result coded 101 is taken; for any other code, such as a cancel, the
                // message shown stays as it was.
                if (resultCode == RESULT_CODE) {
                    // After a message comes back, ll_tx8 is shown and rl_tx9 hidden, so later taps
                    // reopen the editor with the current text.
                    ll_tx8.setVisibility(View.VISIBLE);
                    rl_tx9.setVisibility(View.GONE);
                    String result = data.getStringExtra("content").trim();// 取出留言信息
                    mFormMessage.setText(result);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the shared queue's dispatchers so that no further queued requests run once the
        // activity is gone.
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
    }
}
