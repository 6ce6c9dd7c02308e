/*
 * Collects delivery details for redeeming a points gift and submits them.
 * go2ExchangeInformationActivity passes the gift name, id, cost and remaining points as extras,
 * and onCreate reads them before building the list. The list has a header showing those figures,
 * four ItemBean rows (receiver, region, detailed address, mobile) edited through per-row
 * TextWatchers, and a footer with the submit button. Tapping the region row chains three getCities
 * requests (provinces, then cities, then areas) and opens a RegionPickerDialog, whose choice fills
 * the row and sets areaId. submit validates every row, then sends the exchange; on success it
 * opens ExchangeRecordActivity and finishes.
 */
package com.valsano.qgb.module.profile.integral;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ta.utdid2.android.utils.StringUtils;
import com.valsano.qgb.R;
import com.valsano.qgb.activity.BaseActivity;
import com.valsano.qgb.adapter.CommonAdapter;
import com.valsano.qgb.bean.ItemBean;
import com.valsano.qgb.bean.PurchaseCityBean;
import com.valsano.qgb.bean.ReturnMsg3;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.image.ViewHolder;
import com.valsano.qgb.myview.picker.RegionPickerDialog;
import com.valsano.qgb.utils.AppUtils;
import com.valsano.qgb.utils.ButtonUtil;
import com.valsano.qgb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 积分兑换,配送信息编辑
 */
public class ExchangeInformationActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private LayoutInflater inflater;
    private TextView tv_pruchase_desc_text;
    private TextView tv_name;
    private TextView tv_score;
    private TextView tv_residual;
    private Button bt_exchange_submit;
    private TextView tv_remark;
    private CommonAdapter<ItemBean> mAdapter;
    private Drawable mArrowDrawable;
    /**
     * Filled by getCity and getArea and handed to RegionPickerDialog; cityList holds only the
     * first province's cities, and areaList only the first city's areas.
     */
    private ArrayList<PurchaseCityBean> provinceList;
    private ArrayList<PurchaseCityBean> cityList;
    private ArrayList<PurchaseCityBean> areaList;
    private ImageView iv_question;
    /**
     * One bean per form row, shared by the adapter and submit; submit reads values by index 0, 2
     * and 3, so the order must match nameArr.
     */
    List<ItemBean> list = new ArrayList<>();
    private int score;
    private int residual;
    private String giftName;
    private int giftId;
    private ListView lv_score;
    /**
     * Set only by the region picker, at the same moment the region row gets its text, so the
     * mandatory check on that row keeps an unset value from being submitted.
     */
    private int areaId;


    /**
     * 跳转方法
     *
     * @param activity 发起跳转的页面
     * @param giftName 兑换礼品名称
     * @param giftId   兑换礼品id
     * @param score    扣除积分数
     * @param residual 剩余积分数
     */

    public static void go2ExchangeInformationActivity(BaseActivity activity, String giftName, int giftId, int score, int residual) {
        // These keys must match the ones read back in initData.
        Intent intent = new Intent(activity, ExchangeInformationActivity.class);
        intent.putExtra("giftName", giftName);
        intent.putExtra("giftId", giftId);
        intent.putExtra("score", score);
        intent.putExtra("residual", residual);
        activity.enterActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_zone);
        // initData must run before initView, because setupInformation inside initView shows
        // giftName, score and residual.
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        // Missing extras fall back to 0, or to null for giftName.
        score = intent.getIntExtra("score", 0);
        giftId = intent.getIntExtra("giftId", 0);
        residual = intent.getIntExtra("residual", 0);
        giftName = intent.getStringExtra("giftName");
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_pruchase_desc_text = (TextView) findViewById(R.id.tv_pruchase_desc_text);
        lv_score = (ListView) findViewById(R.id.lv_score);
        iv_back.setOnClickListener(this);
        // The inflater must exist before initHeaderView and initFooterView use it.
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // initHeaderView assigns tv_name, tv_score and tv_residual, which setupInformation needs
        // next, so this call must come first.
        lv_score.addHeaderView(initHeaderView());
        lv_score.addFooterView(initFooterView());
        setupInformation();
        setupAapter();
        lv_score.setAdapter(mAdapter);
    }


    private void setupAapter() {
        String[] nameArr = {"收货人：", "所在区域：", "详细地址：", "手机："};
        boolean[] mustArr = {true, true, true, true, false};

        // The loop runs over nameArr, so exactly the four labelled rows are created, in order.
        for (int i = 0; i < nameArr.length; i++) {
            ItemBean bean = new ItemBean();
            bean.setMust(mustArr[i]);
            bean.setName(nameArr[i]);
            list.add(bean);
        }

        mAdapter = new CommonAdapter<ItemBean>(mContext, list, R.layout.item_lv_score_exchange_information_header) {

            @Override
            public void convert(final ViewHolder helper, final ItemBean item) {
                final EditText et_show_address = helper.getView(R.id.et_show_address);
                TextView tv_hint = helper.getView(R.id.tv_hint);

                // The star is the first character, so span 0 to 1 colours only it; for example,
                // "*手机：" shows a red star and a normal label.
                if (item.isMust()) {
                    //必填项前的星号标红
                    Spannable WordtoSpan = new SpannableString("*" + item.getName());
                    WordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_hint.setText(WordtoSpan);
                }

                // The region row is found by its label; it gets an arrow icon, cannot be typed
                // into, and starts the region fetch when tapped.
                if (item.getName().equals(nameArr[1])) {
                    mArrowDrawable = getResources().getDrawable(R.drawable.arrow_contract_bank);
                    mArrowDrawable.setBounds(0, 0, mArrowDrawable.getIntrinsicWidth(), mArrowDrawable.getIntrinsicHeight());
                    et_show_address.setCompoundDrawables(null, null, mArrowDrawable, null);
                    // Passing false keeps the field enabled and clickable but not focusable, so a
                    // tap reaches the click listener instead of opening the keyboard.
                    setEditTextNotEdit(et_show_address, false);
                    et_show_address.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Rapid repeated taps are ignored, so a second fetch chain is not
                            // started.
                            if (ButtonUtil.isFastDoubleClick()) {
                                return;
                            }
                            // A pid of 0 asks for the top level, which getCity treats as the
                            // province list.
                            getCity(item, et_show_address, mContext, 0);
                        }
                    });
                } else {
                    // A recycled view that last showed the region row loses its arrow and becomes
                    // typable again.
                    et_show_address.setCompoundDrawables(null, null, null, null);
                    setEditTextNotEdit(et_show_address, true);
                }


                // The current watcher is stored in the view's tag, keyed by the view id. Removing
                // it first stops a recycled EditText from writing into the bean of the row it
                // showed before, which would otherwise happen when setText runs below.
                Object oldWatcher = et_show_address.getTag(R.id.et_show_address);
                if (oldWatcher instanceof TextWatcher) {
                    et_show_address.removeTextChangedListener((TextWatcher) oldWatcher);
                }
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The bean keeps the trimmed text, which is what submit validates and
                        // sends.
                        item.setValue(s.toString().trim());
                    }
                };
                et_show_address.addTextChangedListener(watcher);
                et_show_address.setTag(R.id.et_show_address, watcher);

                // setText fires the new watcher, which stores the same value back into the bean,
                // trimmed.
                et_show_address.setText(item.getValue());
            }
        };

    }

    /**
     * Whatever the flag, the field stays enabled and clickable; the flag only controls focus and
     * the cursor, so true means typable.
     */
    private void setEditTextNotEdit(EditText et, boolean editAble) {
        et.setEnabled(true);
        et.setClickable(true);
        et.setFocusable(editAble);
        et.setFocusableInTouchMode(editAble);
        et.setCursorVisible(editAble);
    }

    private View initHeaderView() {
        View headerView = inflater.inflate(R.layout.view_lv_score_exchange_information_header, null);
        tv_name = (TextView) headerView.findViewById(R.id.tv_name);
        tv_score = (TextView) headerView.findViewById(R.id.tv_score);
        tv_residual = (TextView) headerView.findViewById(R.id.tv_residual);
        return headerView;
    }


    private View initFooterView() {
        View footerView = inflater.inflate(R.layout.view_lv_score_exchange_information_footer, null);
        bt_exchange_submit = (Button) footerView.findViewById(R.id.bt_exchange_submit);
        tv_remark = (TextView) footerView.findViewById(R.id.tv_remark);
        bt_exchange_submit.setOnClickListener(this);

        // The number is put into the string resource, and the result is rendered as HTML.
        tv_remark.setText(Html.fromHtml(String.format(Locale.CHINA, getString(R.string.text_mine_intergral_remark), "400-000-0000")));
        return footerView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_exchange_submit:
                // Fast double taps are dropped, so the exchange is not sent twice.
                if (ButtonUtil.isFastDoubleClick()) {
                    return;
                }
                submit();
                break;
            case R.id.iv_back:
                exitActivity();
                break;

        }
    }

    /**
     * 校验必填项及手机号后提交
     */
    private void submit() {
        // Rows are checked in order, and the first failure shows a toast and stops. Within a row,
        // the empty check comes before the mobile format check, so an empty mobile reports "不能为空".
        for (int i = 0; i < list.size(); i++) {
            ItemBean bean = list.get(i);
            if (bean.isMust() && TextUtils.isEmpty(bean.getValue())) {
                ToastUtils.showShort(mContext, bean.getName() + "不能为空");
                return;
            }
            if (bean.getName().equals("手机：") && !AppUtils.isMobile(bean.getValue())) {
                ToastUtils.showShort(mContext, "手机号码格式不正确");
                return;
            }
        }
        // Indexes 0, 2 and 3 are the receiver, address and mobile; the region is sent as areaId,
        // not as the text of row 1.
        submitExchange(mContext, list.get(0).getValue(), areaId + "", list.get(2).getValue(), list.get(3).getValue(), giftId);
    }

    /**
     * 提交请求
     *
     * @param context 上下文
     * @param linker  收货人
     * @param cityId  区域id
     * @param address 地址
     * @param mobile  手机号
     * @param giftId  礼品id
     */

    private void submitExchange(Context context, String linker, String cityId, String address, String mobile, int giftId) {
        // The progress dialog opens before the request and is closed in both callbacks.
        mDialogManager.showDialog(mDialog);
        RequestData.getInstance().sendExchangeInfo(context, linker, mobile, cityId, address, giftId, new RequestListener() {
            @Override
            public void onSuccess(RequestData.Action method, Object obj) {
                // A null response shows no toast; it only closes the dialog.
                if(obj!=null){
                    ReturnMsg3 bean = (ReturnMsg3) obj;
                    if(bean.isResult()){

                    // The server message is shown when it is present; otherwise the default
                    // success text is used.
                    ToastUtils.showShort(mContext,StringUtils.isEmpty(bean.getMsg())?"兑换成功":bean.getMsg());
                    // The record screen opens and this form finishes, so going back does not
                    // return to the filled form.
                    ExchangeRecordActivity.go2ExchangeRecordActivity((BaseActivity) mContext);
                    finish();
                    }else{
                        ToastUtils.showShort(mContext,StringUtils.isEmpty(bean.getMsg())?"兑换失败":bean.getMsg());
                    }
                }
                mDialogManager.closeDialog(mDialog);
            }

            @Override
            public void onError(RequestData.Action method, Object statusCode) {

                mDialogManager.closeDialog(mDialog);
                ToastUtils.showShort(mContext, "网络异常，请检查网络");
            }
        });
    }


    private void setupInformation() {
        tv_pruchase_desc_text.setText("礼品兑换配送信息");
        // The number is formatted with Locale.CHINA and wrapped in a font tag. For example, a
        // score of 200 renders as "本次兑换: 200分" with 200 in colour.
        String scoreStr = "本次兑换: <font color='#fe5d26'>%d</font>分";
        String residualStr = "剩余积分: <font color='#fe5d26'>%d</font>分";
        tv_name.setText(giftName);
        tv_score.setText(Html.fromHtml(String.format(Locale.CHINA, scoreStr, score)));
        tv_residual.setText(Html.fromHtml(String.format(Locale.CHINA, residualStr, residual)));
    }


    /**
     * 获取城市列表
     *
     * @param item            所在区域条目
     * @param et_show_address 所在区域输入框
     * @param context         上下文
     * @param pid             父级id
     */

    private void getCity(final ItemBean item, final EditText et_show_address, final Context context, final int pid) {

        // The same endpoint serves all three levels; pid selects the parent.
        RequestData.getInstance().getCities(context, pid, new RequestListener() {
            @Override
            public void onSuccess(RequestData.Action method, Object obj) {

                // When pid is 0 the response is provinces, and the method calls itself with the
                // first province's id. Otherwise the response is cities, and it fetches the areas
                // of the first city. So one tap runs getCity(0), then getCity(firstProvince), then
                // getArea(firstCity), then showDialog.
                if (pid == 0) {
                    provinceList = (ArrayList<PurchaseCityBean>) obj;
                    getCity(item, et_show_address, context, provinceList.get(0).getID());

                } else {
                    cityList = (ArrayList<PurchaseCityBean>) obj;
                    getArea(item, et_show_address, context, cityList.get(0).getID());
                }

            }

            @Override
            public void onError(RequestData.Action method, Object statusCode) {
                // Errors only show a toast; no progress dialog was opened for this chain.
                ToastUtils.showShort(mContext, "网络异常,请检查网络!");
            }
        });


    }


    private void getArea(final ItemBean item, final EditText et_show_address, final Context context, final int pid) {

        RequestData.getInstance().getCities(context, pid, new RequestListener() {
            @Override
            public void onSuccess(RequestData.Action method, Object obj) {
                // When this response arrives, all three lists are set, and the picker is opened.
                areaList = (ArrayList<PurchaseCityBean>) obj;
                showDialog(item, et_show_address);
            }

            @Override
            public void onError(RequestData.Action method, Object statusCode) {
                ToastUtils.showShort(mContext, "网络异常,请检查网络!");
            }
        });
    }

    private void showDialog(final ItemBean item, final EditText et_show_address) {
        RegionPickerDialog cDialog = new RegionPickerDialog(mContext, provinceList, cityList, areaList);
        cDialog.setOnRegionSelectedListener(new RegionPickerDialog.OnRegionSelectedListener() {
            @Override
            public void onRegionSelected(PurchaseCityBean[] cityAndArea) {
                // The province, city and area names are joined with no separator, and the joined
                // text becomes both the bean value and the shown text.
                String address = cityAndArea[0].getName() + cityAndArea[1].getName() + cityAndArea[2].getName();
                item.setValue(address);
                et_show_address.setText(address);
                // The id of the area (the last level) is what submit sends as the region.
                areaId = cityAndArea[2].getID();
            }

            @Override
            public void cancel() {

            }
        });
        cDialog.show();
    }
}
