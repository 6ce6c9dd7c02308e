/*
 * Collects a bank card's holder, number, card type, province, city and branch bank, and submits
 * them to add a new card or update an existing one. The bean from the "bean" extra carries current
 * values, and an Id of 0 selects add mode. The four picked fields open BankCardInfoActivity;
 * results come back through onActivityResult, which writes them into the bean, clears choices that
 * depend on a changed parent, and redraws fields 2 to 5. Submitting checks every field and the
 * card number format, then calls RequestData.addBankCard, and on success hands the bean back to
 * the caller with its new id.
 */
package com.valsano.qgb.module.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.activity.BaseActivity;
import com.valsano.qgb.bean.BeanInfoList;
import com.valsano.qgb.bean.ReturnMsg;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.myview.ContentWithSpaceEditText;
import com.valsano.qgb.myview.NotifitonDialog;
import com.valsano.qgb.utils.RegulexUtil;
import com.valsano.qgb.utils.ToastUtils;

import java.util.ArrayList;

public class AddBankCardActivity extends BaseActivity implements View.OnClickListener, RequestListener {
    /**
     * One request code serves all four picks; onActivityResult tells them apart by the returned
     * "type" extra.
     */
    private static final int REQUEST_CODE = 11;
    /**
     * Index order is fixed as holder, card number, card type, province, city, branch bank;
     * setupView, setedit2_5 and the messages in submit all depend on it.
     */
    private ArrayList<EditText> editList = new ArrayList<>();
    /**
     * Working copy of the card: filled from the intent or newly created, updated by picks and
     * submit, and returned to the caller on success.
     */
    private BeanInfoList.BankCardInfoListBean bean;
    /**
     * Verb used in the button label and in the result toasts; initView sets it from Id.
     */
    private String              hint     = "添加";
    /**
     * 0 means a new card, anything else the card being edited; sent unchanged to addBankCard.
     */
    private int Id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card_new);
        // init must run first because initView reads Id, and setupView needs the editList that
        // initView fills.
        init();
        initView();
        setupView();
    }

    private void init() {
        bean = (BeanInfoList.BankCardInfoListBean) getIntent().getSerializableExtra("bean");
        // A missing extra yields a fresh bean, so the getters below always have an object to read.
        bean = bean == null ? new BeanInfoList.BankCardInfoListBean() : bean;
        Id = bean.getId();
    }


    private void initView() {

        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        TextView tv_pruchase_desc_text = (TextView) findViewById(R.id.tv_pruchase_desc_text);
        Button bt_submit_contract_make = (Button) findViewById(R.id.bt_submit_contract_make);
        EditText et_bank_card_holer = (EditText) findViewById(R.id.et_bank_card_holer);
        ContentWithSpaceEditText et_bank_card_no = (ContentWithSpaceEditText) findViewById(R.id.et_bank_card_no);
        EditText et_bank_card_type = (EditText) findViewById(R.id.et_bank_card_type);
        EditText et_bank_card_province = (EditText) findViewById(R.id.et_bank_card_province);
        EditText et_bank_card_city = (EditText) findViewById(R.id.et_bank_card_city);
        EditText et_bank_card_bank_name = (EditText) findViewById(R.id.et_bank_card_bank_name);

        // Added in the index order described at editList.
        editList.add(et_bank_card_holer);
        editList.add(et_bank_card_no);
        editList.add(et_bank_card_type);
        editList.add(et_bank_card_province);
        editList.add(et_bank_card_city);
        editList.add(et_bank_card_bank_name);

        // The four picked fields get this listener so a tap opens the picker instead of typing.
        setOnClickListeners(this, iv_back, bt_submit_contract_make, et_bank_card_type, et_bank_card_province, et_bank_card_city, et_bank_card_bank_name);
        // These fields can only change through the picker and onActivityResult.
        setEditTextsNotEdit(et_bank_card_type, et_bank_card_province, et_bank_card_city, et_bank_card_bank_name);
        String[] titleArr = new String[]{"添加银行卡", "修改银行卡信息"};
        // For example, Id 0 gives title index 0 and hint "添加", so the button reads "确认添加".
        int titleIndex = Id == 0 ? 0 : 1;
        hint = Id == 0 ? "添加" : "修改";
        tv_pruchase_desc_text.setText(titleArr[titleIndex]);
        bt_submit_contract_make.setText(String.format("确认%s", hint));
    }


    private void setupView() {
        // Fields 0 and 1 are typed by the user; the rest come from picks.
        editList.get(0).setText(bean.getAccountName());
        editList.get(1).setText(bean.getBankAccount());
        setedit2_5();
    }

    /**
     * Called again after every pick, so dependent fields cleared in the bean show up empty.
     */
    private void setedit2_5() {
        editList.get(2).setText(bean.getName());
        editList.get(3).setText(bean.getProvinceName());
        editList.get(4).setText(bean.getCityName());
        editList.get(5).setText(bean.getBankName());
    }

    private void submit() {
        bean.setAccountName(editList.get(0).getText().toString().trim());
        // Only spaces are removed, so "6222 0000 1111" is stored as "622200001111" before the
        // format check.
        bean.setBankAccount(editList.get(1).getText().toString().trim().replaceAll(" ", ""));

        // Messages line up with editList indexes; the first empty field stops submission with its
        // own message.
        String[] hintArr = new String[]{"持卡人不能为空", "银行卡号不能为空", "卡类型不能为空", "所在省不能为空", "所在市不能为空", "开户行不能为空"};
        int len = editList.size();
        for (int i = 0; i < len; i++) {
            String fieldText = editList.get(i).getText().toString().trim();
            if (TextUtils.isEmpty(fieldText)) {
                ToastUtils.showShort(mContext, hintArr[i]);
                return;
            }
        }
        // The format check runs on the space-stripped number saved just above.
        if (!RegulexUtil.checkBankCard(bean.getBankAccount())) {
            ToastUtils.showShort(mContext, "银行卡号格式不正确");
        } else {
            submitCard();
        }
    }

    private void submitCard() {
        // Closed again in onSuccess or onError.
        mDialogManager.showDialog(mDialog);
        RequestData.getInstance();
        // Only Id, the chosen branch's banksId, holder and number are sent; the province, city and
        // bank ids serve the pick chain.
        RequestData.addBankCard(mContext, Id, bean.getBanksId(), bean.getAccountName(), bean.getBankAccount(), this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                showExitDialog();
                break;
            case R.id.bt_submit_contract_make:
                submit();
                break;
            case R.id.et_bank_card_type:
                // Arguments are list type, parent code and city code; type 1 lists banks and needs
                // no filter.
                gotoBankInfoForResult(1, 0, 0);
                break;
            case R.id.et_bank_card_province:
                gotoBankInfoForResult(2, 0, 0);
                break;
            case R.id.et_bank_card_city:
                // Without a province the city tap opens the province list instead.
                if (bean.getProvinceId() == 0) {
                    gotoBankInfoForResult(2, 0, 0);
                } else {
                    gotoBankInfoForResult(3, bean.getProvinceId(), 0);
                }
                break;
            case R.id.et_bank_card_bank_name:
                // The branch list needs both a bank and a city; the bank is checked first.
                if (bean.getBankId() == 0) {
                    ToastUtils.showShort(mContext, "请先选择银行");
                    return;
                }
                if (bean.getCityId() == 0) {
                    ToastUtils.showShort(mContext, "请先选择省市");
                    return;
                }
                // For example bankId 5 and cityId 12 open type 4 with fid_bank_code 5 and cityCode
                // 12.
                gotoBankInfoForResult(4, bean.getBankId(), bean.getCityId());
                break;
        }
    }

    /**
     * Extra keys match those read in BankCardInfoActivity.init.
     */
    private void gotoBankInfoForResult(int type, int fid_bank_code, int cityCode) {
        Intent intent = new Intent(mContext, BankCardInfoActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("fid_bank_code", fid_bank_code);
        intent.putExtra("cityCode", cityCode);

        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks leave the bean unchanged.
        if (REQUEST_CODE == requestCode && resultCode == RESULT_OK) {
            int id = data.getIntExtra("id", 0);
            String name = data.getStringExtra("name");
            String codeId = data.getStringExtra("codeId");
            // The picker echoes back the type it was opened with, which selects the field to
            // update.
            int type = data.getIntExtra("type", 0);
            switch (type) {
                case 1://银行
                    // Compared by name: picking the same bank keeps the branch, a different one
                    // clears it.
                    if (!name.equals(bean.getName())) {
                        bean.setBankName("");
                        bean.setBanksId(0);
                        bean.setCodeID("0");
                    }
                    bean.setBankId(id);
                    bean.setName(name);
                    break;
                case 2://省
                    // A new province clears the city and the branch, since both depend on it.
                    if (!name.equals(bean.getProvinceName())) {
                        bean.setCityId(0);
                        bean.setCityName("");
                        bean.setBankName("");
                        bean.setBanksId(0);
                        bean.setCodeID("0");
                    }
                    bean.setProvinceId(id);
                    bean.setProvinceName(name);
                    break;
                case 3://市
                    if (!name.equals(bean.getCityName())) {
                        bean.setBankName("");
                        bean.setBanksId(0);
                        bean.setCodeID("0");
                    }
                    bean.setCityId(id);
                    bean.setCityName(name);
                    break;
                // The only case that stores codeId.
                case 4://开户行名称
                    bean.setBanksId(id);
                    bean.setBankName(name);
                    bean.setCodeID(codeId);
                    break;
            }
            setedit2_5();
        }
    }

    /**
     * Null views are skipped.
     */
    public static void setOnClickListeners(View.OnClickListener l, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(l);
            }
        }
    }

    public static void setEditTextsNotEdit(EditText... views) {
        for (EditText view : views) {
            if (view != null) {
                setEditTextNotEdit(view);
            }
        }
    }

    /**
     * Left enabled and clickable but without focus, cursor or key listener, so taps reach the
     * click listener and no text can be typed.
     */
    public static void setEditTextNotEdit(EditText et) {
        et.setEnabled(true);
        et.setClickable(true);
        et.setFocusable(false);
        et.setFocusableInTouchMode(false);
        et.setCursorVisible(false);
        et.setKeyListener(null);
    }

    /**
     * Kept so onBackPressed can tell whether the exit prompt is already showing.
     */
    NotifitonDialog confirmDialog;

    @Override
    public void onBackPressed() {
        // With the prompt showing, back falls through to the default handling; otherwise it opens
        // the prompt.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            super.onBackPressed();
        } else {
            showExitDialog();
        }
    }


    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        mDialogManager.closeDialog(mDialog);
        if (obj != null) {
            ReturnMsg msg = (ReturnMsg) obj;
            // A positive result counts as success and becomes the card's id.
            if (msg.getResult() > 0) {
                ToastUtils.showShort(mContext, String.format("%s成功!", hint));
                Intent intent = new Intent();
                // New cards are returned with pos -1.
                if (Id == 0) {
                    bean.setPos(-1);
                }
                bean.setId(msg.getResult());
                intent.putExtra("bean", bean);
                setResult(RESULT_OK, intent);
                exitActivity();
            } else {
                // Zero or negative keeps the activity open; a null obj only closes the loading
                // dialog.
                ToastUtils.showShort(mContext, String.format("%s失败,请稍后重试!", hint));
            }
        }
    }

    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        mDialogManager.closeDialog(mDialog);
        ToastUtils.showShort(mContext, "网络异常,请检查网络!");
    }


    private void showExitDialog() {
        // Each call builds a new dialog and replaces the stored reference.
        confirmDialog = new NotifitonDialog(mContext);
        confirmDialog.setTexthitString("是否放弃当前操作!");
        confirmDialog.setListener(new NotifitonDialog.OnClickButtonListener() {

            @Override
            public void submit() {
                // Confirm leaves the screen; cancel only closes the prompt.
                exitActivity();
                confirmDialog.dismiss();
            }

            @Override
            public void cancel() {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }


}
