/*
 * Hosts three order list fragments, for all, effective and failed orders, in one container and
 * switches between them with a radio group. A fragment is created and added under a fixed tag the
 * first time its tab is chosen, and after that it is only shown, while every fragment that exists
 * is hidden in the same transaction. After recreation, onCreate finds the fragments by tag before
 * initView runs, so setSelect reuses them instead of adding second copies. The back button leaves
 * through exitActivity.
 */
package com.valsano.qgb.activity;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.fragment.AllOrderFragment;
import com.valsano.qgb.fragment.OrderEffectiveFragment;
import com.valsano.qgb.fragment.OrderFailedFragment;

/**
 * 我抢到的钢材：订单列表界面
 */
public class MyOrderSteelActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private ImageButton mBackBtn;
    private RadioGroup mOrderRG;
    private TextView mTitleDesc;
    /**
     * Holds the latest transaction; each setSelect call begins and commits a new one.
     */
    private FragmentTransaction transaction;

    private AllOrderFragment mAllOrderFragment;//全部订单
    private OrderEffectiveFragment mOrderEffectiveFragment;
    private OrderFailedFragment mOrderFailedFragment;

    private final String TAG = "MyOrderSteelActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_steel_order);
        if (savedInstanceState != null)
        {
            // Must come before initView, whose setSelect(0) would otherwise add a new all-orders
            // fragment beside the restored one.
            mAllOrderFragment = (AllOrderFragment) getFragmentManager().findFragmentByTag("order_all");
            mOrderEffectiveFragment = (OrderEffectiveFragment) getFragmentManager().findFragmentByTag("order_effective");
            mOrderFailedFragment = (OrderFailedFragment) getFragmentManager().findFragmentByTag("order_failed");
        }
        // Calls the no-argument lookup override below, which also attaches the click and tab
        // listeners.
        findViewById();
        initView();
    }

    private void initView()
    {
        mTitleDesc.setText("我抢到的钢材");
        // Starts on the all-orders tab; the radio group's checked state is not changed here.
        setSelect(0);//全部订单
    }

    @Override
    protected void findViewById()
    {
        super.findViewById();
        mBackBtn = (ImageButton) findViewById(R.id.go_back);
        mTitleDesc = (TextView) findViewById(R.id.desc_text);
        mOrderRG = (RadioGroup) findViewById(R.id.steel_order_radio);

        mOrderRG.setOnCheckedChangeListener(this);
        mBackBtn.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // Ids outside the three cases leave the visible fragment as it is.
        switch (checkedId)
        {
            case R.id.order_all:
                setSelect(0);
                break;
            case R.id.order_effective:
                setSelect(1);
                break;
            case R.id.order_failed:
                setSelect(2);
                break;
        }
    }

    private void setSelect(int i)
    {

        transaction = getFragmentManager().beginTransaction();
        // Hides every fragment that exists first, so only the one chosen below is visible after
        // commit.
        hideFragment(transaction);
        switch (i)
        {
            case 0:
                // First use: the fragment is added under "order_all", the same tag onCreate looks
                // up after recreation.
                if (mAllOrderFragment == null)
                {

                    mAllOrderFragment = new AllOrderFragment();
                    transaction.add(R.id.order_content, mAllOrderFragment, "order_all");
                }
                else
                {

                    // Already added, either restored or chosen before, so it is only shown and
                    // keeps its state.
                    transaction.show(mAllOrderFragment);
                }
                break;
            case 1:
                Log.v(TAG,"setupWidgets():order_effective clicked");
                if (mOrderEffectiveFragment == null)
                {

                    mOrderEffectiveFragment = new OrderEffectiveFragment();
                    transaction.add(R.id.order_content, mOrderEffectiveFragment, "order_effective");
                }
                else
                {

                    transaction.show(mOrderEffectiveFragment);
                }
                break;
            case 2:
                if (mOrderFailedFragment == null)
                {

                    mOrderFailedFragment = new OrderFailedFragment();
                    transaction.add(R.id.order_content, mOrderFailedFragment, "order_failed");
                }
                else
                {

                    transaction.show(mOrderFailedFragment);
                }
                break;
        }

        // commit schedules the add, hide and show steps together rather than running them at once.
        transaction.commit();
    }

    private void hideFragment(FragmentTransaction transaction)
    {
        // The null checks skip tabs that have not been opened yet.
        if (mAllOrderFragment != null)
        {
            transaction.hide(mAllOrderFragment);
        }
        if (mOrderEffectiveFragment != null)
        {
            transaction.hide(mOrderEffectiveFragment);
        }
        if (mOrderFailedFragment != null)
        {
            transaction.hide(mOrderFailedFragment);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Only the back button is handled; other clicks are ignored.
        switch (v.getId())
        {
            case R.id.go_back:
                exitActivity();
                break;
        }
    }
}
