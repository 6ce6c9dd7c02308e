/*
 * Hosts three order-list fragments (all, effective, failed) in the order_content container and
 * switches between them from a radio group in the title bar. setSelect builds one
 * FragmentTransaction that hides every fragment already created, then adds the chosen one on first
 * use or shows it on later uses, so each list is created once and then kept. After the activity is
 * recreated, the fragments are found again by tag, so setSelect does not add second copies.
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

public class MyUserListActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener
{
	private final String TAG = "MyUserListActivity";
	private ImageButton mBackBtn;
	private TextView mTitleDesc;
	private RadioGroup mOrderRG;					//Title: 3个列表页切换
	private AllOrderFragment mAllOrderFragment;					
	private OrderEffectiveFragment mOrderEffectiveFragment;
	private OrderFailedFragment mOrderFailedFragment;

	private FragmentTransaction transaction;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_steel_order);
		findViewById();
		// The FragmentManager restores the fragments by itself after a recreation; finding them by
		// tag reconnects the fields, otherwise setSelect would see null and add a duplicate over
		// the restored one.
		if (savedInstanceState != null)
		{
			mAllOrderFragment = (AllOrderFragment) getFragmentManager().findFragmentByTag("order_all");
			mOrderEffectiveFragment = (OrderEffectiveFragment) getFragmentManager().findFragmentByTag("order_effective");
			mOrderFailedFragment = (OrderFailedFragment) getFragmentManager().findFragmentByTag("order_failed");
		}
		initView();
	}

	private void initView()
	{
		mTitleDesc.setText("我抢到的客户");
		// Starts on the "all" list.
		setSelect(0);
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
		switch (checkedId)
		{
		case R.id.order_all:
			setSelect(0);							//跳转到 "全部订单"列表Fragment
			break;
		case R.id.order_effective:
			setSelect(1);						//跳转到 "有效订单"列表Fragment
			break;
		case R.id.order_failed:
			setSelect(2);						//跳转到 "失败订单"列表Fragment
			break;
		default:
			break;
		}
	}

	/**
	 * 0 selects all orders, 1 effective and 2 failed; any other value only hides the existing
	 * fragments and commits.
	 */
	private void setSelect(int i)
	{
		transaction = getFragmentManager().beginTransaction();
		// Hiding first leaves just the chosen fragment visible for indexes 0 to 2.
		hideFragment(transaction);										//隐藏所有Fragment
		switch (i)
		{
		case 0:
			if (mAllOrderFragment == null)
			{
				mAllOrderFragment = new AllOrderFragment();
				// The tag has to match the one looked up in onCreate for restoration to find this
				// fragment.
				transaction.add(R.id.order_content, mAllOrderFragment, "order_all");
			} else
			{
				transaction.show(mAllOrderFragment);
			}
			break;

		case 1:
			Log.v(TAG, "setupWidgets():order_effective clicked");
			if (mOrderEffectiveFragment == null)
			{
				mOrderEffectiveFragment = new OrderEffectiveFragment();
				transaction.add(R.id.order_content, mOrderEffectiveFragment, "order_effective");
			} else
			{
				transaction.show(mOrderEffectiveFragment);
			}
			break;

		case 2:
			if (mOrderFailedFragment == null)
			{
				mOrderFailedFragment = new OrderFailedFragment();
				transaction.add(R.id.order_content, mOrderFailedFragment, "order_failed");
			} else
			{
				transaction.show(mOrderFailedFragment);
			}
			break;
		}
		// The transaction is committed once, after all hide, add and show steps are queued on it.
		transaction.commit();
	}

	private void hideFragment(FragmentTransaction transaction)
	{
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
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.go_back:
			// exitActivity is inherited from BaseActivity.
			exitActivity();
			break;
		default:
			break;
		}
	}
}
