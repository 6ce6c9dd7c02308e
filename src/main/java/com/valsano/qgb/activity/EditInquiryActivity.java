/*
 * Inquiry screen that switches one container between a quick-price fragment and a detailed-price
 * fragment from a radio group. Each fragment is added once, tagged "short" or "detail", and
 * afterwards only hidden or shown, so it keeps its state. After the activity is recreated, the
 * fragments are found again by tag so they are not added twice. It also receives camera results on
 * behalf of the quick-price fragment and hands it the compressed photo path.
 */
package com.valsano.qgb.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.valsano.qgb.R;
import com.valsano.qgb.fragment.DetailPriceFragment;
import com.valsano.qgb.fragment.ShortCutPriceFragment;
import com.valsano.qgb.utils.CompressBitmap;

import java.io.File;

public class EditInquiryActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private final String TAG = "EditInquiryActivity";

    private LinearLayout mTitleBar;
    private ImageButton mBackBtn;
    private TextView mDescText;
    private RadioGroup mOrderRG;
    private RadioButton  shortcut_price_bt, detail_price_bt;
    RequestQueue mQueue = null;

    private ShortCutPriceFragment mShortPrice;
    private DetailPriceFragment mDetailPrice;

    //是否是买家进来
    boolean isBuyer= false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editinquiry);
        // On recreation the fragment manager has already restored the fragments, so they are
        // looked up by tag; without this, setSelect would add a second copy.
        if (savedInstanceState != null) {
            mShortPrice = (ShortCutPriceFragment) getFragmentManager().findFragmentByTag("short");
            mDetailPrice = (DetailPriceFragment) getFragmentManager().findFragmentByTag("detail");
        }
        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {
        // Calls the base class's version before binding this screen's own views and listeners.
        super.findViewById();
        mTitleBar = (LinearLayout) findViewById(R.id.title_bar);
        mBackBtn = (ImageButton) findViewById(R.id.go_back);
        mDescText = (TextView) findViewById(R.id.desc_text);
        mOrderRG = (RadioGroup) findViewById(R.id.steel_order_radio);
        shortcut_price_bt = (RadioButton) findViewById(R.id.shortcut_price);
        detail_price_bt = (RadioButton) findViewById(R.id.detail_price);

        mBackBtn.setOnClickListener(this);
        mOrderRG.setOnCheckedChangeListener(this);
    }

    private void initView() {
        mDescText.setText("找货");
        // Opens on the quick-price fragment.
        setSelect(0);
    }


    /**
     * i is 0 for quick price and 1 for detailed price. Any other value just hides both. The
     * fragment is created and added on first use; later calls only show it.
     */
    public void setSelect(int i) {
        // 开启一个Fragment事务
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // 先将所有的Fragment隐藏，防止有多个Fragment显示在界面上的情况
        hideFragment(transaction);
        switch (i) {
            case 0:
                if (mShortPrice == null) {
                    mShortPrice = new ShortCutPriceFragment();
                    // 把fragment添加到Activity的布局中
                    transaction.add(R.id.order_content, mShortPrice, "short");
                } else {
                    transaction.show(mShortPrice);
                }
                break;
            case 1:
                if (mDetailPrice== null) {
                    mDetailPrice= new DetailPriceFragment();
                    // 把fragment添加到Activity的布局中
                    transaction.add(R.id.order_content, mDetailPrice, "detail");
                } else {
                    transaction.show(mDetailPrice);
                }
                break;
        }
        // 提交事务
        transaction.commit();
    }

    /**
     * Hides whichever fragments exist, so exactly one is visible after setSelect.
     */
    public void hideFragment(FragmentTransaction transaction) {
        if (mShortPrice!= null) {
            transaction.hide(mShortPrice);
        }
        if (mDetailPrice!= null) {
            transaction.hide(mDetailPrice);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.shortcut_price:
                setSelect(0);
                // Both buttons are set explicitly so that the radio state matches the fragment
                // shown.
                shortcut_price_bt.setChecked(true);
                detail_price_bt.setChecked(false);
                break;
            case R.id.detail_price:
                setSelect(1);
                shortcut_price_bt.setChecked(false);
                detail_price_bt.setChecked(true);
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

    /**
     * ShortCutPriceFragment starts the camera through this activity with request code 1, so the
     * photo comes back here and is handed on to it, as FindPageActivity does.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The photo taken to temp.jpg is compressed and saved as temptemp.jpg, and that path
            // is what gets uploaded.
            File file = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
            UserInfoActivity.saveBitmap(Environment.getExternalStorageDirectory() + "/" + "temptemp.jpg",
                    CompressBitmap.compressImageFromFile(file + ""));
            // The fragment is looked up by its "short" tag rather than through mShortPrice.
            ShortCutPriceFragment short1 = (ShortCutPriceFragment) getFragmentManager().findFragmentByTag("short");
            short1.uploadRes(Environment.getExternalStorageDirectory() + "/" + "temptemp.jpg", "图片", 13);
        }
    }

    /**
     * Checks the quick-price button and clears the detailed-price one.
     */
    public void changButton() {
        shortcut_price_bt.setChecked(true);
        detail_price_bt.setChecked(false);
    }


}
