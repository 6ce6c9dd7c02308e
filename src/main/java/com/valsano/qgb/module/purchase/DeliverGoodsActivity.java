/*
 * Shows the four shipping fields of a purchase order (driver name, driver phone, plate number,
 * remarks) as rows of one ListView, either for entry or read-only. The launch intent picks the
 * mode. In editable mode a footer submit button is added, and each row's EditText writes its
 * trimmed text back into the shared ItemBean list. Submit checks the required rows and then posts
 * all four values with the order id. In read-only mode every onStart fetches the stored values,
 * fills the same list by position and hands it back to the adapter, so the row order set in
 * initData is what both paths depend on.
 */
package com.valsano.qgb.module.purchase;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ta.utdid2.android.utils.StringUtils;
import com.valsano.qgb.R;
import com.valsano.qgb.activity.BaseActivity;
import com.valsano.qgb.adapter.QuickAdapter;
import com.valsano.qgb.bean.ItemBean;
import com.valsano.qgb.bean.ReturnMsg3;
import com.valsano.qgb.bean.SendGoodsBean;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.image.ViewHolder;
import com.valsano.qgb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 采购--查看发货信息
 */
public class DeliverGoodsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Mode values carried in the editAble extra and compared with the adapter's isStart argument;
     * any value other than EDITABLE behaves as read-only.
     */
    public static final int EDITABLE = 1;
    public static final int NOT_EDITABLE = 0;
    /**
     * Rows in fixed order, with index 0 for name, 1 for phone, 2 for plate and 3 for remarks; both
     * the submit request and the loaded response map to these indexes.
     */
    List<ItemBean> list = new ArrayList<>();
    final String[] nameArr = new String[]{"司机姓名：", "司机电话：", "车牌号：", "备注："};
    /**
     * EDITABLE 可编辑 状态
     */
    private int editAble;
    /**
     * Sent unchanged as the first argument of getSendGoods; the launcher stores the caller's value
     * with its lowest bit flipped.
     */
    private int type;
    /**
     * Order whose shipping info is loaded or submitted.
     */
    private int orderId;
    private LinearLayout action_null;
    private ImageButton ib_reload;
    private TextView tv_pruchase_desc_text;
    private TextView tv_empty_view;
    private ImageView iv_back;
    private ImageView iv_question;
    private RelativeLayout relative_layout_title;
    private ListView lv_score;
    private QuickAdapter<ItemBean> mAdapter;
    private LayoutInflater inflater;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deliver_goods);
        initData();
        initView();
    }

    /**
     * Starts this screen from another BaseActivity. type2 is stored XOR 1, which flips its lowest
     * bit: 0 becomes 1, 1 becomes 0 and 2 becomes 3.
     */
    public static void go2DeliverGoodsActivity(BaseActivity activity, int editAble, int type2,
                                               int orderId){
        Intent intent = new Intent(activity,DeliverGoodsActivity.class);
        intent.putExtra("editAble", editAble);
        intent.putExtra("type", type2 ^ 1);
        intent.putExtra("orderId", orderId);
        activity.startActivity(intent);
    }

    private void initData() {
        intent = getIntent();
        // A missing extra gives NOT_EDITABLE (read-only mode) and orderId 0.
        editAble = intent.getIntExtra("editAble", NOT_EDITABLE);
        type = intent.getIntExtra("type", 0);
        orderId = intent.getIntExtra("orderId", 0);
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Required flags in the same order as nameArr: the first three rows must be filled before
        // submit, and the remarks row may stay empty.
        boolean[] mustArr = new boolean[]{true, true, true, false};

        ItemBean itemBean = null;
        for (int i = 0; i < nameArr.length; i++) {
            itemBean = new ItemBean();
            itemBean.setMust(mustArr[i]);
            itemBean.setName(nameArr[i]);
            list.add(itemBean);
        }
    }

    private void initView() {

        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_pruchase_desc_text = (TextView) findViewById(R.id.tv_pruchase_desc_text);
        lv_score = (ListView) findViewById(R.id.lv_score);

        // Only editable mode gets the footer, so bt_submit exists and can reach onClick only in
        // that mode.
        if (editAble == EDITABLE) {
            lv_score.addFooterView(initFooterView());
        }
        // Header and footer are attached before setAdapter so the ListView wraps the adapter with
        // them.
        lv_score.addHeaderView(initHeaderView());
        setupAapter();
        // Passes the mode to the adapter, which hands it to convert as isStart.
        mAdapter.setIsStart(editAble);
        lv_score.setAdapter(mAdapter);

        tv_pruchase_desc_text.setText("发货信息");

        iv_back.setOnClickListener(this);
    }

    /**
     * 设置头
     *
     */
    private View initHeaderView() {
        return inflater.inflate(R.layout.view_purchase_develive_goods_header, null);
    }

    /**
     * 设置脚
     *
     */
    private View initFooterView() {
        View footerView = inflater.inflate(R.layout.view_purchase_develive_goods_footer, null);
        Button bt_submit = (Button) footerView.findViewById(R.id.bt_submit);
        bt_submit.setOnClickListener(this);

        return footerView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //提交
            case R.id.bt_submit:
                submit();
                break;
            case R.id.iv_back:
                exitActivity();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        //非编辑状态时请求数据
        if (editAble != EDITABLE) {
            getData();
        }

    }

    private void submit() {
        // Checks rows in list order and stops at the first required row whose value is null or
        // empty, showing that row's label with a cannot-be-empty message. The row watcher trims
        // values, so a row holding only spaces also fails.
        for (int i = 0; i < list.size(); i++) {
            ItemBean bean = list.get(i);
            if (bean.isMust() && TextUtils.isEmpty(bean.getValue())) {
                ToastUtils.showShort(mContext, bean.getName()+ "不能为空");
                return;
            }
        }
        submitNet(list);
    }

    private void submitNet(List<ItemBean> list) {
        mDialogManager.showDialog(mDialog);
        // Values are sent by position: driver name, phone, plate number, remarks, then the order
        // id.
        RequestData.getInstance().addSendGoods(mContext, list.get(0).getValue(),
                list.get(1).getValue(), list.get(2).getValue(), list.get(3).getValue(),
                orderId, new RequestListener() {
                    @Override
                    public void onSuccess(RequestData.Action method, Object obj) {
                        ReturnMsg3 bean = (ReturnMsg3) obj;
                        if(bean != null && bean.isResult()){
                            ToastUtils.showShort(mContext,StringUtils.isEmpty(bean.getMsg()) ? "提交发货信息成功":bean.getMsg());
                        }else {
                            ToastUtils.showShort(mContext,(bean == null || StringUtils.isEmpty(bean.getMsg())) ? "提交发货信息失败":bean.getMsg());
                        }
                        // The screen closes after any successful response, whether the result flag
                        // was true or false; only onError keeps it open with the entered values
                        // for another try.
                        exitActivity();
                        mDialogManager.closeDialog(mDialog);
                    }

                    @Override
                    public void onError(RequestData.Action method, Object statusCode) {
                        ToastUtils.showShort(mContext,"网络连接失败,请检查网络后重试!");
                        mDialogManager.closeDialog(mDialog);
                    }
                });
    }

    private void getData() {
        mDialogManager.showDialog(mDialog);
        // Loads with the flipped type and the order id; the loading dialog is closed in both
        // callbacks.
        RequestData.getInstance().getSendGoods(mContext, type, orderId, new RequestListener() {
            @Override
            public void onSuccess(RequestData.Action method, Object obj) {
                SendGoodsBean bean = (SendGoodsBean) obj;
                setValueAfterNet(bean);
                mDialogManager.closeDialog(mDialog);
            }

            @Override
            public void onError(RequestData.Action method, Object statusCode) {
                ToastUtils.showShort(mContext,"网络连接失败,请检查网络后重试!");
                mDialogManager.closeDialog(mDialog);
            }
        });
    }

    private void setValueAfterNet(SendGoodsBean bean) {
        // A null response fills all four rows with the no-data placeholder instead of leaving them
        // blank.
        if(bean != null){
            list.get(0).setValue(bean.getDriverName());
            list.get(1).setValue(bean.getDriverPhone());
            list.get(2).setValue(bean.getCarNo());
            list.get(3).setValue(bean.getRemark());
        }else {
            list.get(0).setValue("暂无数据");
            list.get(1).setValue("暂无数据");
            list.get(2).setValue("暂无数据");
            list.get(3).setValue("暂无数据");
        }


        // The same list object is handed back so the adapter redraws the rows with the new values.
        mAdapter.setmDatas(list);
    }

    private void setupAapter() {
        mAdapter = new QuickAdapter<ItemBean>(mContext, list, R.layout.item_lv_score_exchange_information_header) {
            @Override
            public void convert(ViewHolder helper, final ItemBean item, int groupPos, int isStart) {

                // Binds one row. Row views can be reused for other items, so all field state is
                // set afresh here.
                final EditText et_show_address = (EditText) helper.getView(R.id.et_show_address);
                TextView tv_hint = (TextView) helper.getView(R.id.tv_hint);
                boolean isEditAble = (isStart == EDITABLE) ? true : false;
                // Only required rows in editable mode get an asterisk before the label; the span
                // colors index 0 to 1, the asterisk alone, red.
                if (isEditAble && item.isMust()) {
                    Spannable WordtoSpan = new SpannableString("*" + item.getName());
                    WordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_hint.setText(WordtoSpan);
                } else {
                    tv_hint.setText(item.getName());
                }

                //设置编辑区状态
                et_show_address.setCompoundDrawables(null, null, null, null);
                setEditTextEditAble(et_show_address, isEditAble);

                // The watcher attached on an earlier bind is kept in the view's tag under this id.
                // Removing it before setText stops the new text from being written into the
                // previous row's item when the view is reused.
                Object oldWatcher = et_show_address.getTag(R.id.et_show_address);
                if (oldWatcher instanceof TextWatcher) {
                    et_show_address.removeTextChangedListener((TextWatcher) oldWatcher);
                }
                et_show_address.setText(item.getValue());
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        item.setValue(editable.toString().trim());
                    }
                };
                // Attached after setText, so filling the field from the item does not echo back
                // into it; later edits store the trimmed text into this row's item.
                et_show_address.addTextChangedListener(watcher);
                et_show_address.setTag(R.id.et_show_address, watcher);

            }
        };
    }

    private void setEditTextEditAble(EditText et, boolean isEditAble) {
        // The field stays enabled in both modes; only focus, touch focus and cursor follow the
        // mode, which keeps read-only rows from taking input.
        et.setEnabled(true);
        et.setClickable(true);
        et.setFocusable(isEditAble);
        et.setFocusableInTouchMode(isEditAble);
        et.setCursorVisible(isEditAble);
        // The edit background appears only in editable mode; read-only rows have none.
        Drawable bg_edittext = getResources().getDrawable(R.drawable.bg_edittext);
        et.setBackgroundDrawable(isEditAble ? bg_edittext : null);
    }
}
