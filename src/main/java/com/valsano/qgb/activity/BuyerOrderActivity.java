/*
 * Shows a titled screen with three tabs in a RadioGroup, each backed by a fragment. Choosing a tab
 * builds one transaction that hides every existing fragment, then adds the chosen one on first use
 * or shows it again later. An underline drawable marks the selected button. Fragments are tagged,
 * so after the activity is recreated the existing instances are looked up and reused rather than
 * added again.
 */
package com.valsano.qgb.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.valsano.qgb.R;
import com.valsano.qgb.fragment.MyFindFragment;
import com.valsano.qgb.fragment.MyFindFragment2;
import com.valsano.qgb.module.find.FindPageActivity;

public class BuyerOrderActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
	private final String TAG = "BuyerOrderActivity";
	private RadioButton order_robbing, order_complete, order_failed1;
	private RadioGroup mOrderRG;
	private FragmentTransaction transaction;
	private MyFindFragment myFindFragment, myFindFragment1;
	private MyFindFragment2 myFindFragment2;
	private ImageButton mBackBtn;
	private TextView mTitleDesc;
	private TextView mRightBtn;
	private RadioButton[] radioButtons;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Looking the fragments up by tag before setSelect(0) runs means restored instances are
		// shown instead of duplicated over the old ones.
		if (savedInstanceState != null) {
			myFindFragment2 = (MyFindFragment2) getFragmentManager().findFragmentByTag("order_tab0");
			myFindFragment = (MyFindFragment) getFragmentManager().findFragmentByTag("order_tab1");
			myFindFragment1 = (MyFindFragment) getFragmentManager().findFragmentByTag("order_tab2");
		}
		setContentView(R.layout.activity_steel_order1);
		findViewById();
		initView();
	}

	/**
	 * Position 0 uses its own fragment type. Positions 1 and 2 share MyFindFragment, created with
	 * the arguments 1 and 5.
	 */
	private void setSelect(int position) {
		transaction = getFragmentManager().beginTransaction();
		hideFragment(transaction);
		switch (position) {
		case 0:
			if (myFindFragment2 == null) {
				myFindFragment2 = new MyFindFragment2();
				transaction.add(R.id.order_content, myFindFragment2, "order_tab0");
			} else {
				transaction.show(myFindFragment2);
			}
			break;
		case 1:
			if (myFindFragment == null) {
				myFindFragment = MyFindFragment.newInstance(1);
				transaction.add(R.id.order_content, myFindFragment, "order_tab1");
			} else {
				transaction.show(myFindFragment);
			}
			break;
		case 2:
			if (myFindFragment1 == null) {
				myFindFragment1 = MyFindFragment.newInstance(5);
				transaction.add(R.id.order_content, myFindFragment1, "order_tab2");
			} else {
				transaction.show(myFindFragment1);
			}
			break;
		}
		setSelectRadio(position);
		transaction.commit();
	}

	private void setSelectRadio(int position) {
		// setCompoundDrawables draws nothing without bounds, so the bounds are set to the
		// drawable's minimum size. The drawable goes under the button whose index equals position
		// and is removed from the rest.
		Drawable drawable = getResources().getDrawable(R.drawable.btn_bottom_steel_order);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		for (int j = 0; j < radioButtons.length; j++) {
			if (position == j) {
				radioButtons[j].setCompoundDrawables(null, null, null, drawable);
			} else {
				radioButtons[j].setCompoundDrawables(null, null, null, null);
			}
		}
	}

	private void hideFragment(FragmentTransaction transaction) {
		if (myFindFragment != null) {
			transaction.hide(myFindFragment);
		}
		if (myFindFragment1 != null) {
			transaction.hide(myFindFragment1);
		}
		if (myFindFragment2 != null) {
			transaction.hide(myFindFragment2);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initView() {
		mTitleDesc.setText("发布记录");
		setSelect(0);
	}

	@Override
	protected void findViewById() {
		super.findViewById();
		mBackBtn = (ImageButton) findViewById(R.id.go_back);
		mTitleDesc = (TextView) findViewById(R.id.desc_text);
		mOrderRG = (RadioGroup) findViewById(R.id.saler_order_radio);
		mRightBtn = (TextView) findViewById(R.id.right_btn);
		order_robbing = (RadioButton) findViewById(R.id.order_robbing);
		order_complete = (RadioButton) findViewById(R.id.order_complete);
		order_failed1 = (RadioButton) findViewById(R.id.order_failed1);
		// The array order fixes the positions 0 to 2 that setSelect and setSelectRadio use. It
		// must match the id-to-position mapping in onCheckedChanged.
		radioButtons = new RadioButton[]{order_robbing, order_complete, order_failed1};
		mRightBtn.setText("找货");
		// The right button is hidden, yet its click is still wired to open FindPageActivity with
		// flag "1".
		mRightBtn.setVisibility(View.GONE);
		mRightBtn.setOnClickListener(this);
		mOrderRG.setOnCheckedChangeListener(this);
		mBackBtn.setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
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
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back:
			exitActivity();
			break;
		case R.id.right_btn:
			Intent intent = new Intent(this,FindPageActivity.class);
			intent.putExtra("flag","1");
			enterActivity(intent);
			break;
		}
	}
}
