/*
 * Shows the user's grabbed steel as two tabbed list fragments in one container and offers a
 * title-bar button that opens SteelOrderActivity. A fragment is added under "rob_0" or "rob_1" the
 * first time its tab is chosen, and after that it is only shown, while the other fragment is
 * hidden in the same transaction. onCreate restores both fragments by tag on recreation before
 * initView selects tab 0, so restored instances are reused rather than duplicated.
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
import com.valsano.qgb.fragment.MyOrderListFragment;
import com.valsano.qgb.fragment.MyOrderListFragment1;

/**
 * 我抢到的钢材界面
 */
public class MyRobSteelActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private ImageButton mBackBtn;
    private RadioGroup mOrderRG;
    private TextView mTitleDesc;
    private FragmentTransaction transaction;

    private MyOrderListFragment myOrderListFragment;//全部订单
    private MyOrderListFragment1 myOrderListFragment1;

    /**
     * Right-hand title-bar button; findViewById makes it visible and sends its clicks to onClick.
     */
    private TextView mRightBtn;
    private final String TAG="MyRobSteelActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_steel_order3);
        if (savedInstanceState != null)
        {
            // Lookup must come before initView; otherwise setSelect(0) would add a second "rob_0"
            // fragment beside the restored one.
            myOrderListFragment = (MyOrderListFragment) getFragmentManager().findFragmentByTag("rob_0");
            myOrderListFragment1 = (MyOrderListFragment1) getFragmentManager().findFragmentByTag("rob_1");
        }
        findViewById();
        initView();
    }

    private void setSelect(int i)
    {

        transaction = getFragmentManager().beginTransaction();
        // Hides both fragments first so only the chosen one stays visible after commit.
        hideFragment(transaction);
        switch (i)
        {
            case 0:
                // A null field means this tab has not been added in this instance; the tag matches
                // the restore lookup in onCreate.
                if (myOrderListFragment == null)
                {

                    myOrderListFragment = new MyOrderListFragment();

                    transaction.add(R.id.order_content, myOrderListFragment, "rob_0");
                }
                else
                {

                    // Reuses the existing instance together with its loaded state.
                    transaction.show(myOrderListFragment);
                }
                break;
            case 1:
                Log.v(TAG, "setupWidgets():order_effective clicked");
                if (myOrderListFragment1 == null)
                {

                    myOrderListFragment1 = new MyOrderListFragment1();
                    transaction.add(R.id.order_content, myOrderListFragment1, "rob_1");
                }
                else
                {

                    transaction.show(myOrderListFragment1);
                }
                break;

        }

        transaction.commit();
    }

    private void hideFragment(FragmentTransaction transaction)
    {
        if (myOrderListFragment != null)
        {
            transaction.hide(myOrderListFragment);
        }
        if (myOrderListFragment1 != null)
        {
            transaction.hide(myOrderListFragment1);
        }
    }

    private void initView()
    {
        mTitleDesc.setText("我抢到的钢材");
        // Labels the right button whose click opens SteelOrderActivity.
        mRightBtn.setText("去抢单");
        setSelect(0);//全部订单
    }

    @Override
    protected void findViewById()
    {
        super.findViewById();
        mBackBtn = (ImageButton) findViewById(R.id.go_back);
        mTitleDesc = (TextView) findViewById(R.id.desc_text);
        mOrderRG = (RadioGroup) findViewById(R.id.steel_order_radio);
        mRightBtn=(TextView)findViewById(R.id.right_btn);
        // Made visible during lookup, before initView sets its text.
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setOnClickListener(this);
        mOrderRG.setOnCheckedChangeListener(this);
        mBackBtn.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // Only order_all and order_effective map to tabs 0 and 1; other ids change nothing.
        switch (checkedId)
        {
            case R.id.order_all:
                setSelect(0);
                break;
            case R.id.order_effective:
                setSelect(1);
                break;

        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.go_back:
                exitActivity();
                break;
            case R.id.right_btn:
                // Opened through the inherited enterActivity rather than through startActivity
                // directly.
                Intent intent=new Intent(this, SteelOrderActivity.class);
                enterActivity(intent);
                break;
        }

    }
}
