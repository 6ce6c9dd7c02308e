/*
 * Lets the user pick subscription types from a grid and submit the chosen ids. getData fetches the
 * types, stores them in list and fills the adapter, so grid positions index into list. Tapping a
 * cell copies the grid's checked state at that position into the bean's isSelect flag, and convert
 * pushes that flag back to the grid whenever a cell is bound. submitSubscribe joins the ids of the
 * selected beans and posts them, with a loading dialog shown until the reply arrives.
 */
package com.valsano.qgb.module.profile;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.activity.BaseActivity;
import com.valsano.qgb.adapter.CommonAdapter;
import com.valsano.qgb.bean.ReturnMsg1;
import com.valsano.qgb.bean.SubscribeBean;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.image.ViewHolder;
import com.valsano.qgb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订阅界面
 */
public class SubscribeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView iv_back;
    private TextView tv_pruchase_desc_text, tv_hint_subscribe;
    private View relative_layout_title;
    private GridView gv_subscribe_type;
    private Button bt_submit_subscribe;
    /**
     * Holds the same beans the adapter shows, in the same order; onItemClick and submitSubscribe
     * depend on that matching order.
     */
    private List<SubscribeBean.ListBean> list = new ArrayList<>();
    private CommonAdapter<SubscribeBean.ListBean> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe);
        initView();
        // The title is set after initView, which assigns tv_pruchase_desc_text.
        tv_pruchase_desc_text.setText("我的订阅");
        getData();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_pruchase_desc_text = (TextView) findViewById(R.id.tv_pruchase_desc_text);
        relative_layout_title = findViewById(R.id.relative_layout_title);
        gv_subscribe_type = (GridView) findViewById(R.id.gv_subscribe_type);
        bt_submit_subscribe = (Button) findViewById(R.id.bt_submit_subscribe);
        tv_hint_subscribe = (TextView) findViewById(R.id.tv_hint_subscribe);

        iv_back.setOnClickListener(this);
        bt_submit_subscribe.setOnClickListener(this);
        setupAapter();
        gv_subscribe_type.setAdapter(mAdapter);
        gv_subscribe_type.setOnItemClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_submit_subscribe:
                submitSubscribe();
                break;
            case R.id.iv_back:
                exitActivity();
                break;
        }
    }

    private void submitSubscribe() {
        // Each selected id is prefixed with a comma, so ids 3 and 7 build ",3,7". An empty builder
        // means nothing was selected.
        StringBuilder sb = new StringBuilder();
        for (SubscribeBean.ListBean bean : list) {
            if (bean.isIsSelect()) {
                sb.append(",");
                sb.append(bean.getId());
            }
        }
        if (TextUtils.isEmpty(sb)) {
            ToastUtils.showShort(mContext, "至少选择一项才能确认");
        } else {
            // Drops the leading comma, so ",3,7" becomes "3,7" before it is sent.
            sb.replace(0, 1, "");
            final Dialog dialog_submit = mDialogManager.createLoadingDialog(mContext, "提交中");
            mDialogManager.showDialog(dialog_submit);
            RequestData.getInstance().postSubscribeType(mContext, sb.toString(), new RequestListener() {
                @Override
                public void onSuccess(RequestData.Action method, Object obj) {
                    ReturnMsg1 returnMsg = (ReturnMsg1) obj;
                    // A result of "0" counts as failure and any other value as success; the dialog
                    // closes on both paths.
                    if (returnMsg.getResult().equals("0")) {
                        ToastUtils.showShort(mContext, "订阅失败");
                    } else {
                        ToastUtils.showShort(mContext, "您已订阅成功");
                    }
                    mDialogManager.closeDialog(dialog_submit);
                }

                @Override
                public void onError(RequestData.Action method, Object statusCode) {
                    ToastUtils.showShort(mContext, "网络异常,请检查网络!");
                    mDialogManager.closeDialog(dialog_submit);
                }
            });
        }
    }

    private void setupAapter() {
        mAdapter = new CommonAdapter<SubscribeBean.ListBean>(mContext, new ArrayList<SubscribeBean.ListBean>(), R.layout.item_mine_gv_subscribe_new) {
            @Override
            public void convert(ViewHolder helper, SubscribeBean.ListBean item) {
                final CheckBox ctv_type = (CheckBox) helper.getView(R.id.ctv_type);
                // Sets the grid's checked state from the bean each time a cell is bound, keeping
                // the grid in step with the stored selection.
                gv_subscribe_type.setItemChecked(helper.getPosition(), item.isIsSelect());
                ctv_type.setText(item.getTypeName());
            }
        };
    }


    private void getData() {
        mDialogManager.showDialog(mDialog);
        RequestData.getInstance().getSubscribeType(this, new RequestListener() {
            @Override
            public void onSuccess(RequestData.Action method, Object obj) {
                SubscribeBean msg = (SubscribeBean) obj;
                // The field is replaced by the server list before that list goes into the adapter,
                // so later lookups by position read these beans.
                list = msg.getList();
                mAdapter.addAll(list);
                mDialogManager.closeDialog(mDialog);
            }

            @Override
            public void onError(RequestData.Action method, Object statusCode) {
                ToastUtils.showShort(mContext, "网络异常,请检查网络!");
                mDialogManager.closeDialog(mDialog);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // By the time this runs, the grid has already updated its checked state for the tapped
        // position, so that state is the new selection to store in the bean.
        SparseBooleanArray checkedItems = gv_subscribe_type.getCheckedItemPositions();
        boolean checked = checkedItems.get(position);
        list.get(position).setIsSelect(checked);
    }
}
