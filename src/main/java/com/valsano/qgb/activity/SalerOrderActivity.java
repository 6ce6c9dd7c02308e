/*
 * Switches among three order-list fragments that share one container, selected through a radio
 * group. Each fragment is created and added with a tag the first time its tab is picked. After
 * that it is shown or hidden instead of replaced, so it keeps its state. When the activity is
 * recreated, fragments the FragmentManager restored are found by the same tags, so they are hidden
 * and reused rather than added a second time. The title bar's right button opens
 * SendOrderActivity.
 */
package com.valsano.qgb.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.fragment.CompleteFragment;
import com.valsano.qgb.fragment.InvalidFagment;
import com.valsano.qgb.fragment.RobbingFragemnt;

/**
 * 卖家订单界面
 */
public class SalerOrderActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener ,View.OnClickListener{
    private final String TAG = "SalerOrderActivity";
    private ImageButton mBackBtn;
    private TextView mTitleDesc;
    private TextView mRightBtn;
    private RadioGroup mOrderRG;

    /**
     * These stay null until their tab is first selected or the fragment is restored by tag in
     * onCreate.
     */
    private CompleteFragment mCompleteFragment;
    private RobbingFragemnt mRobbingFragemnt;
    private InvalidFagment mInvalidFagment;
    private FragmentTransaction transaction;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saler_order_my);
        // The tags looked up here must match the ones used in setSelect, or a restored fragment
        // would stay visible under a newly added copy.
        if (savedInstanceState != null) {
            mRobbingFragemnt = (RobbingFragemnt) getFragmentManager().findFragmentByTag("robbing");
            mCompleteFragment = (CompleteFragment) getFragmentManager().findFragmentByTag("complete");
            mInvalidFagment = (InvalidFagment) getFragmentManager().findFragmentByTag("invalid");
        }
        // Views must be bound before initView, which sets the title and selects the first tab.
        findViewById();
        initView();
    }

    /**
     * 设置选中标签的切换页面
     * @param i 按钮的值
     */
    private void setSelect(int i) {
        // 开启一个Fragment事务
        transaction = getFragmentManager().beginTransaction();
        // 隐藏其它Fragment，避免重影
        hideFragment(transaction);
        // Values 0, 1 and 2 map to the robbing, complete and invalid tabs; any other value commits
        // with every fragment hidden.
        switch (i) {
            case 0:
                if (mRobbingFragemnt == null) {
                    // 如果为空，则创建一个并添加到界面上
                    mRobbingFragemnt = new RobbingFragemnt();
                    transaction.add(R.id.order_content, mRobbingFragemnt, "robbing");
                } else {
                    // 如果不为空，则直接将它显示出来
                    transaction.show(mRobbingFragemnt);
                }
                break;
            case 1:
                Log.v(TAG, "setupWidgets():order_effective clicked");
                if (mCompleteFragment == null) {
                    // 如果为空，则创建一个并添加到界面上
                    mCompleteFragment = new CompleteFragment();
                    transaction.add(R.id.order_content, mCompleteFragment, "complete");
                } else {
                    // 如果不为空，则直接将它显示出来
                    transaction.show(mCompleteFragment);
                }
                break;
            case 2:
                if (mInvalidFagment == null) {
                    // 如果为空，则创建一个并添加到界面上
                    mInvalidFagment = new InvalidFagment();
                    transaction.add(R.id.order_content, mInvalidFagment, "invalid");
                } else {
                    // 如果不为空，则直接将它显示出来
                    transaction.show(mInvalidFagment);
                }
                break;

        }
        // The commit is applied asynchronously on the main thread, with one transaction per tab
        // change.
        transaction.commit();
    }
    /**
     * 隐藏Fragment
     */
    private void hideFragment(FragmentTransaction transaction) {
        // Hiding every existing fragment and then showing one in the same transaction leaves
        // exactly one visible.
        if (mRobbingFragemnt != null) {
            transaction.hide(mRobbingFragemnt);
        }
        if (mCompleteFragment != null) {
            transaction.hide(mCompleteFragment);
        }
        if (mInvalidFagment != null) {
            transaction.hide(mInvalidFagment);
        }
    }


    private void initView() {
        mTitleDesc.setText("我发布的货单");
        //默认选中第一个
        setSelect(0);

    }

    @Override
    protected void findViewById() {
        super.findViewById();
        mBackBtn = (ImageButton) findViewById(R.id.go_back);
        mTitleDesc = (TextView) findViewById(R.id.desc_text);
        mOrderRG = (RadioGroup) findViewById(R.id.saler_order_radio);
        mRightBtn = (TextView) findViewById(R.id.right_btn);
        // The right button is hidden by default in the shared title layout, so this screen makes
        // it visible.
        mRightBtn.setVisibility(View.VISIBLE);

        mRightBtn.setOnClickListener(this);
        mOrderRG.setOnCheckedChangeListener(this);
        mBackBtn.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the radio ids to the indexes in setSelect; an unknown id changes nothing.
        switch (checkedId) {
            case R.id.order_robbing:
                setSelect(0);
                break;
            case R.id.order_complete:
                setSelect(1);
                break;
            case R.id.order_failed1:
                setSelect(2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                exitActivity();
                break;
            case R.id.right_btn:
                Intent intent = new Intent(SalerOrderActivity.this, SendOrderActivity.class);
                enterActivity(intent);
                break;
            default:
                break;
        }
    }

}
