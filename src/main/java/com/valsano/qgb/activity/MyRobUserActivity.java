/*
 * Switches between two tabs of MyOfferFragment, chosen by radio buttons under the title "报价记录".
 * Each switch runs one fragment transaction: it hides every fragment created so far, then shows
 * the chosen one, creating it on first use. When the activity is recreated, the fragments are
 * found again by their tags, so none is added twice. The selected button gets an underline
 * drawable and the other button loses it.
 */
package com.valsano.qgb.activity;

import android.app.FragmentTransaction;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.valsano.qgb.R;
import com.valsano.qgb.fragment.MyOfferFragment;

public class MyRobUserActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private FragmentTransaction transaction;
    /**
     * Tag prefix: the fragments are tagged TAG+"0" and TAG+"1" and found again by those tags after
     * recreation.
     */
    private final String TAG = "MyRobSteelActivity";
    private RadioGroup mOrderRG; //标签
    private ImageButton mBackBtn;
    private TextView mTitleDesc;
    private TextView mRightBtn;
    /**
     * Index 0 belongs to the order_all tab and index 1 to order_effective. A slot stays null until
     * its tab is first shown.
     */
    private MyOfferFragment[] fragmentArr = new MyOfferFragment[2]; //用于存放2个fragment
    private RadioButton order_all;
    private RadioButton order_effective;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saler_order1);
        findViewById();
        // After recreation the system restores the fragments itself. Putting them back in the
        // array stops showFragment from adding duplicates, and a tag that is not found leaves its
        // slot null.
        if (savedInstanceState != null) {
            for (int i = 0; i < fragmentArr.length; i++) {
                fragmentArr[i] = (MyOfferFragment) getFragmentManager().findFragmentByTag(TAG + i);
            }
        }
        initView();
    }
    /**
     * 改变选中的fragment
     */
    private void setSelect(int i) {
        // hideFragment and showFragment both use this shared transaction, so they must run only
        // between beginTransaction and the commit below.
        transaction = getFragmentManager().beginTransaction();
        hideFragment();
        showFragment(i);
        Drawable drawable = getResources().getDrawable(R.drawable.btn_bottom_steel_order);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so its minimum size
        // is used.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        if (i == 0) {
            order_all.setCompoundDrawables(null, null, null, drawable);
            order_effective.setCompoundDrawables(null, null, null, null);
        } else {
            order_effective.setCompoundDrawables(null, null, null, drawable);
            order_all.setCompoundDrawables(null, null, null, null);
        }
        transaction.commit();
    }

    /**
     * 显示选中的fragment
     */
    private void showFragment(int i) {
        if (fragmentArr[i] == null) {
            // The argument is one more than the index: tab 0 gets 1 and tab 1 gets 2.
            fragmentArr[i] = MyOfferFragment.newInstance(i + 1);
            // Added with its tag so that onCreate can find it after recreation.
            transaction.add(R.id.order_content, fragmentArr[i], TAG + i);
        } else {
            transaction.show(fragmentArr[i]);
        }

    }

    /**
     * 隐藏所有已创建的fragment
     */
    private void hideFragment() {
        for (MyOfferFragment e : fragmentArr) {
            if (e != null) {
                transaction.hide(e);
            }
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
        mTitleDesc.setText("报价记录");
        // Opens on the first tab. It does not check a radio button, so it relies on the layout's
        // own checked state.
        setSelect(0);
    }

    @Override
    protected void findViewById() {
        super.findViewById();
        order_all = (RadioButton) findViewById(R.id.order_all);
        order_effective = (RadioButton) findViewById(R.id.order_effective);
        mBackBtn = (ImageButton) findViewById(R.id.go_back);
        mTitleDesc = (TextView) findViewById(R.id.desc_text);
        mOrderRG = (RadioGroup) findViewById(R.id.steel_order_radio);
        mRightBtn = (TextView) findViewById(R.id.right_btn);
        // Hidden, although its listener is still set. onClick only handles go_back.
        mRightBtn.setVisibility(View.GONE);
        mRightBtn.setOnClickListener(this);
        mOrderRG.setOnCheckedChangeListener(this);
        mBackBtn.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each radio button id to a tab index; any other id is ignored.
        switch (checkedId) {
            case R.id.order_all:
                setSelect(0);
                break;
            case R.id.order_effective:
                setSelect(1);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                exitActivity();
                break;
        }
    }
}
