/*
 * Shows one pick list (banks, provinces, cities or branch banks), chosen by the "type" extra, and
 * returns the tapped entry to the caller. onCreate runs in order: init reads the extras and builds
 * the adapter, initView finds the views, setView binds title and adapter, and initData sends the
 * request. onSuccess takes the list matching type and fills the adapter, or closes the screen when
 * there is nothing to show. Tapping a row passes its code, name, codeId and the type back through
 * setResult.
 */
package com.valsano.qgb.module.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.activity.BaseActivity;
import com.valsano.qgb.adapter.CommonAdapter;
import com.valsano.qgb.bean.BankInfosBean;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.image.ViewHolder;
import com.valsano.qgb.utils.AppUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 选择银行卡所属银行、省份、城市或开户行
 */
public class BankCardInfoActivity extends BaseActivity implements View.OnClickListener, RequestListener {

    private ImageView iv_back;
    private TextView  tv_pruchase_desc_text;
    private ListView  search_result;

    /**
     * Indexed by type, so index 0 is a blank title.
     */
    private String[]                                  titleArr;
    private CommonAdapter<BankInfosBean.BankCodeBean> adapter;
    private int                                       type;
    /**
     * Filter codes from the caller; 0 when the list type needs none.
     */
    private int                                       fid_bank_code;
    private int                                       cityCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_crad_info);
        init();
        initView();
        setView();
        initData();
    }

    private void init() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        fid_bank_code = intent.getIntExtra("fid_bank_code", 0);
        cityCode = intent.getIntExtra("cityCode", 0);
        titleArr = new String[]{"", "选择所属银行", "选择所属省份", "选择所在市", "选择开户行名称"};

        // Built here so setView can attach it.
        setupAapter();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_pruchase_desc_text = (TextView) findViewById(R.id.tv_pruchase_desc_text);
        search_result = (ListView) findViewById(R.id.search_result);
    }

    private void setView() {
        iv_back.setOnClickListener(this);
        // type must lie between 0 and 4 to index titleArr.
        tv_pruchase_desc_text.setText(titleArr[type]);
        search_result.setAdapter(adapter);
    }

    private void initData() {
        // Closed again in onSuccess or onError.
        mDialogManager.showDialog(mDialog);
        RequestData.getInstance();
        // Sends the type and both filter codes; the answer arrives in onSuccess or onError.
        RequestData.getBank(mContext, type, fid_bank_code, cityCode, this);
    }

    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        mDialogManager.closeDialog(mDialog);
        if (obj != null) {
            BankInfosBean msg = (BankInfosBean) obj;
            ArrayList<BankInfosBean.BankCodeBean> list = null;
            // Types 2 and 3 both read getProvince; only the request parameters differ between
            // them.
            switch (type) {
                case 1:
                    list = (ArrayList) msg.getBankCode();
                    break;
                case 2:
                case 3:
                    list = (ArrayList) msg.getProvince();
                    break;
                case 4:
                    list = (ArrayList) msg.getBankInfo();
                    break;
            }
            boolean notEmpty = AppUtils.listNotEmpty(list);
            // An empty or missing list closes the screen with no result set, so the caller sees a
            // cancel.
            if (!notEmpty) {
                ToastUtils.showShort(mContext, "暂无相关数据");
                finish();
            } else {
                list = !notEmpty ? new ArrayList<BankInfosBean.BankCodeBean>() : list;
                // Appends to the adapter, which started empty.
                adapter.addAll(list);
            }
        }
    }

    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        mDialogManager.closeDialog(mDialog);
        ToastUtils.showShort(mContext, "网络异常,请检查网络!");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        exitActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                exitActivity();
                break;
        }
    }

    private void setupAapter() {
        // Rows are bound to item.xml; the list starts empty and fills in onSuccess.
        adapter = new CommonAdapter<BankInfosBean.BankCodeBean>(mContext, new ArrayList<BankInfosBean.BankCodeBean>(), R.layout.item) {

            @Override
            public void convert(ViewHolder helper, final BankInfosBean.BankCodeBean item) {
                helper.setText(R.id.title, item.getName());
                // A tap anywhere on the row returns that item.
                helper.setOnClickListener(R.id.ll_rootView, new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        BankCardInfoActivity.this.setResult(item);
                    }
                });
            }
        };
    }

    private void setResult(BankInfosBean.BankCodeBean item) {

        Intent intent = new Intent();
        // The code travels as "id" and type is echoed back so AddBankCardActivity knows which
        // field to update.
        intent.putExtra("id", item.getCode());
        intent.putExtra("name", item.getName());
        intent.putExtra("codeId", item.getCodeId());
        intent.putExtra("type", type);

        setResult(RESULT_OK, intent);
        exitActivity();
    }
}
