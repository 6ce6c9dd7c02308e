/*
 * Shows the signed-in member's bank cards in a list and lets the user add, edit or delete them. On
 * creation it binds the views, attaches an initially empty adapter, and requests the card list for
 * the member id read from SPUtils; onSuccess fills the adapter. Editing and adding both go through
 * AddBankCardActivity, whose returned card is appended or replaces a row in onActivityResult.
 * Deleting asks for confirmation, calls the server, and removes the row only when the server
 * reports a positive result.
 */
package com.valsano.qgb.module.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.activity.BaseActivity;
import com.valsano.qgb.adapter.CommonAdapter;
import com.valsano.qgb.bean.BeanInfoList;
import com.valsano.qgb.bean.ReturnMsg;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData.Action;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.image.ViewHolder;
import com.valsano.qgb.myview.NotifitonDialog;
import com.valsano.qgb.myview.SwipeMenuLayout;
import com.valsano.qgb.utils.AppUtils;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.util.ArrayList;

/**
 * @Descri:此Activity是专门用来展示银行卡信息,该Activity支持对内容进行删除与修改
 */
public class BankInfoActivity extends BaseActivity implements View.OnClickListener, RequestListener {

    private ImageView iv_back;
    private TextView tv_pruchase_desc_text;
    private ListView lv_bank_card;
    private Button bt_submit_contract_make;
    private View layout_empty;
    private TextView tv_empty;
    /**
     * Links the startActivityForResult call in goToAddBankCard to the check in onActivityResult,
     * so results from other requests are ignored.
     */
    private static final int REQUEST_CODE = 12;
    /**
     * The single adapter for the list; the load, add, update and delete paths all change the list
     * only through this adapter.
     */
    private CommonAdapter<BeanInfoList.BankCardInfoListBean> bank_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_info);
        // The order matters: setupView uses the views found by initView, and the adapter must
        // exist before initData's callback calls addAll on it.
        initView();
        setupView();
        initData();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_pruchase_desc_text = (TextView) findViewById(R.id.tv_pruchase_desc_text);
        lv_bank_card = (ListView) findViewById(R.id.lv_bank_card);
        bt_submit_contract_make = (Button) findViewById(R.id.bt_submit_contract_make);
        layout_empty = findViewById(R.id.layout_empty);
        tv_empty = (TextView) findViewById(R.id.tv_empty);

        iv_back.setOnClickListener(this);
        bt_submit_contract_make.setOnClickListener(this);
        tv_empty.setOnClickListener(this);
    }

    private void setupView() {
        tv_pruchase_desc_text.setText("我的银行卡");
        createBankAdapter();
        lv_bank_card.setAdapter(bank_adapter);
        // ListView shows layout_empty while the adapter has no rows, so tv_empty is tappable only
        // when there are no cards.
        lv_bank_card.setEmptyView(layout_empty);
    }

    private void initData() {
        // A missing stored id falls back to 0, and the request is still sent with that value.
        int memberId = (int) SPUtils.get(mContext, "MemberId", 0);
        // The loading dialog opened here is closed in both onSuccess and onError, so every
        // response path dismisses it.
        mDialogManager.showDialog(mDialog);
        RequestData.getInstance().getBankCardList(mContext, memberId, this);
    }

    /**
     * The helper is passed along so that, after a successful delete, the swipe menu of the tapped
     * row can be closed.
     */
    private void deleteBnakCard(final BeanInfoList.BankCardInfoListBean item, final ViewHolder helper) {
        RequestData.getInstance().postdeleteBankCard(mContext, item.getId(), new RequestListener() {
            @Override
            public void onSuccess(Action method, Object obj) {
                ReturnMsg returnMsg = (ReturnMsg) obj;
                // A null reply and a result of zero or less are both treated as failure; the row
                // stays and only a toast is shown.
                if (returnMsg == null || returnMsg.getResult() <= 0) {
                    ToastUtils.showShort(mContext, "删除银行卡失败,请重试!");
                } else {
                    bank_adapter.remove(item);
                    // Removing the item from the adapter does not close the open swipe menu, so it
                    // is closed here.
                    SwipeMenuLayout lay = (SwipeMenuLayout) helper.getView(R.id.swipeMenuLayout);
                    lay.quickClose();
                }
            }
            @Override
            public void onError(Action method, Object statusCode) {
                ToastUtils.showShort(mContext, "网络连接失败,请检查网络后重试!");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back:
            exitActivity();
            break;
        // The footer button and the empty-state text both open the editor with no card, which
        // marks the request as an add.
        case R.id.bt_submit_contract_make:
        case R.id.tv_empty:
            goToAddBankCard(null);
            break;
        }
    }

    private void goToAddBankCard(BeanInfoList.BankCardInfoListBean item) {
        Intent intent = new Intent(mContext, AddBankCardActivity.class);
        // A null extra tells AddBankCardActivity that no existing card is being edited.
        intent.putExtra("bean", item);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        exitActivity();
    }


    /**
     * Handles the initial card-list request. A null response adds nothing, but the dialog is still
     * closed.
     */
    @Override
    public void onSuccess(Action method, Object obj) {
        mDialogManager.closeDialog(mDialog);
        if (obj != null) {
            BeanInfoList msg = (BeanInfoList) obj;
            ArrayList<BeanInfoList.BankCardInfoListBean> bankCardInfoList = (ArrayList<BeanInfoList.BankCardInfoListBean>) msg.getBankCardInfoList();
            boolean notEmpty = AppUtils.listNotEmpty(bankCardInfoList);
            // A null or empty list is replaced with an empty one, so addAll always receives a
            // non-null list.
            if (!notEmpty) {
                bankCardInfoList = new ArrayList<>();
            }
            bank_adapter.addAll(bankCardInfoList);
        }
    }

    @Override
    public void onError(Action method, Object statusCode) {
        mDialogManager.closeDialog(mDialog);
        ToastUtils.showShort(mContext, "网络异常,请检查网络!");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from this screen's own request is handled, and it expects the
        // card under the same "bean" key.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            BeanInfoList.BankCardInfoListBean item = (BeanInfoList.BankCardInfoListBean) data.getSerializableExtra("bean");
            // A position of -1 means a new card, which is appended; any other value is the row
            // index stored in the row click handler, and that row is replaced.
            if (item.getPos() == -1) {
                bank_adapter.add(item);
            } else {
                bank_adapter.update(item.getPos(), item);
            }

        }
    }

    private void createBankAdapter() {
        // The adapter starts empty and is filled later by onSuccess, add and update.
        bank_adapter = new CommonAdapter<BeanInfoList.BankCardInfoListBean>(mContext, new ArrayList<BeanInfoList.BankCardInfoListBean>(), R.layout.item_listview_bank_info_new) {
            @Override
            public void convert(final ViewHolder helper, final BeanInfoList.BankCardInfoListBean item) {

                // Spaces are stripped before the last four digits are taken, e.g. "1234 5678"
                // becomes "12345678" and the card shows "**** **** **** 5678". An account shorter
                // than four digits shows "0000" instead.
                String account = item.getBankAccount().replaceAll(" ", "");
                String account_4 = "0000";
                String maskedName = "*";
                int strLen = account.length();
                if (strLen >= 4) {
                    account_4 = account.substring(strLen - 4, strLen);
                }
                // The first character of the name is hidden, e.g. "ABC" becomes "*BC". A null or
                // empty name leaves just "*".
                if (item.getAccountName() != null && item.getAccountName().length() >= 1) {
                    maskedName = item.getAccountName().substring(1, item.getAccountName().length());
                }
                maskedName = "*" + maskedName;

                helper.setText(R.id.tv_bank_number, "**** **** **** " + account_4);
                helper.setText(R.id.tv_bank_name, item.getName());
                helper.setText(R.id.tv_bank_account_name, maskedName);

                setBankBackGround(helper, item);
                setBankLogo(helper, item);

                helper.setOnClickListener(R.id.linerlayout, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The row index is stored on the item before editing so onActivityResult
                        // knows which row to replace.
                        item.setPos(helper.getPosition());
                        goToAddBankCard(item);
                    }
                });

                helper.setOnClickListener(R.id.rl_delete_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new confirm dialog is built on each tap. The delete request is sent
                        // only from submit, and both buttons dismiss the dialog.
                        final NotifitonDialog confirmDialog = new NotifitonDialog(mContext);
                        confirmDialog.setTexthitString("是否删除所选银行卡!");
                        confirmDialog.setListener(new NotifitonDialog.OnClickButtonListener() {

                            @Override
                            public void submit() {
                                deleteBnakCard(item, helper);
                                confirmDialog.dismiss();
                            }

                            @Override
                            public void cancel() {
                                confirmDialog.dismiss();
                            }
                        });
                        confirmDialog.show();
                    }
                });
            }
        };
    }

    /**
     * @Descri 设置银行的图片
     */
    private void setBankLogo(ViewHolder helper, BeanInfoList.BankCardInfoListBean item) {
        // Keywords are checked top to bottom with contains, so the first one found in the bank
        // name picks the logo. A name that matches none of them gets the last drawable.
        if (item.getName().contains("工商")) {
            helper.setImageResource(R.id.iv_union, R.drawable.logo_gongshang);
        } else if (item.getName().contains("建设")) {
            helper.setImageResource(R.id.iv_union, R.drawable.logo_jianshe);
        } else if (item.getName().contains("交通")) {
            helper.setImageResource(R.id.iv_union, R.drawable.logo_jiaotong);
        } else if (item.getName().contains("农")) {
            helper.setImageResource(R.id.iv_union, R.drawable.logo_nonghang);
        } else if (item.getName().contains("平安")) {
            helper.setImageResource(R.id.iv_union, R.drawable.logo_pingan);
        } else if (item.getName().contains("浦发")) {
            helper.setImageResource(R.id.iv_union, R.drawable.logo_pufa);
        } else if (item.getName().contains("邮政")) {
            helper.setImageResource(R.id.iv_union, R.drawable.logo_youzheng);
        } else if (item.getName().contains("招商")) {
            helper.setImageResource(R.id.iv_union, R.drawable.logo_zhaoshang);
        } else if (item.getName().contains("中国银行")) {
            helper.setImageResource(R.id.iv_union, R.drawable.logo_zhongguo);
        } else {
            helper.setImageResource(R.id.iv_union, R.drawable.logo_yinlian);
        }
    }

    /**
     * @Descri 设置银行卡的背景
     */
    private void setBankBackGround(ViewHolder helper, BeanInfoList.BankCardInfoListBean item) {
        // This uses the same keyword order as setBankLogo, so a card's background and logo always
        // come from the same branch. The fallback background covers names that match no keyword.
        if (item.getName().contains("工商")) {
            helper.setBackGroundResource(R.id.linerlayout, R.drawable.bg_gongshang);
        } else if (item.getName().contains("建设")) {
            helper.setBackGroundResource(R.id.linerlayout, R.drawable.bg_jianshe);
        } else if (item.getName().contains("交通")) {
            helper.setBackGroundResource(R.id.linerlayout, R.drawable.bg_jiaotong);
        } else if (item.getName().contains("农")) {
            helper.setBackGroundResource(R.id.linerlayout, R.drawable.bg_nonghang);
        } else if (item.getName().contains("平安")) {
            helper.setBackGroundResource(R.id.linerlayout, R.drawable.bg_pingan);
        } else if (item.getName().contains("浦发")) {
            helper.setBackGroundResource(R.id.linerlayout, R.drawable.bg_pufa);
        } else if (item.getName().contains("邮政")) {
            helper.setBackGroundResource(R.id.linerlayout, R.drawable.bg_youzheng);
        } else if (item.getName().contains("招商")) {
            helper.setBackGroundResource(R.id.linerlayout, R.drawable.bg_zhangshang);
        } else if (item.getName().contains("中国银行")) {
            helper.setBackGroundResource(R.id.linerlayout, R.drawable.bg_zhongguo);
        } else {
            helper.setBackGroundResource(R.id.linerlayout, R.drawable.bg_yinlian);
        }
    }
}
