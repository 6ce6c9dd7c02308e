/*
 * Hosts the goods-finding screen, where a radio group switches one container between a short-cut
 * price fragment and a detail price fragment. onCreate binds the views, recovers any fragments
 * already attached under the tags "short" and "detail", then shows the short-cut one. Every later
 * switch runs through setSelect, which hides both fragments and then adds or shows the chosen one
 * in a single transaction. The detail view is gated by the stored login flag. The activity also
 * takes a camera result and passes the compressed photo to the short-cut fragment, and it asks for
 * a second back press before closing.
 */
package com.valsano.qgb.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.valsano.qgb.R;
import com.valsano.qgb.fragment.DetailPriceFragment;
import com.valsano.qgb.fragment.ShortCutPriceFragment;
import com.valsano.qgb.utils.CompressBitmap;
import com.valsano.qgb.utils.SPUtils;

import java.io.File;

public class FindPageActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private final String TAG = FindPageActivity.class.getSimpleName();
    private ImageButton mUserCenter;
    private LinearLayout mTitleBar;
    private TextView mUserChange;
    private TextView mDescText;
    boolean isBuyer;
    private DetailPriceFragment mDetailPrice;
    private ShortCutPriceFragment mShortPrice;
    /**
     * Request code matched in onActivityResult; a result with any other request code is ignored.
     */
    private static final int RESULT_CAPTURE_IMAGE = 1;
    private RadioGroup mOrderRG;
    private RadioButton shortcut_price_bt;
    private RadioButton detail_price_bt;
    RequestQueue mQueue = null;

    /**
     * Set through setRecordingListener.
     */
    public ResultListener rListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpage);
        findViewById();
        // Looking the fragments up by tag first means that when the activity is recreated with its
        // fragments restored, setSelect shows those instances instead of adding duplicates to the
        // container.
        mShortPrice = (ShortCutPriceFragment) getFragmentManager().findFragmentByTag("short");
        mDetailPrice = (DetailPriceFragment) getFragmentManager().findFragmentByTag("detail");
        initView();
    }

    @Override
    protected void findViewById() {
        super.findViewById();
        mTitleBar = (LinearLayout) findViewById(R.id.title_bar);
        mUserCenter = (ImageButton) findViewById(R.id.user_center);
        mUserChange = (TextView) findViewById(R.id.user_change);
        mDescText = (TextView) findViewById(R.id.desc_text);
        mOrderRG = (RadioGroup) findViewById(R.id.steel_order_radio);
        shortcut_price_bt = (RadioButton) findViewById(R.id.shortcut_price);
        detail_price_bt = (RadioButton) findViewById(R.id.detail_price);
        mUserCenter.setBackgroundResource(R.drawable.btn_tuxiang_selector_a);
        // 用户中心
        mUserCenter.setOnClickListener(this);
        // The user-centre button is wired to onClick but set to GONE, so it takes no taps on this
        // screen.
        mUserCenter.setVisibility(View.GONE);
        mOrderRG.setOnCheckedChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void initView() {
        mDescText.setText("找货");
        mUserChange.setVisibility(View.INVISIBLE);
        // Index 0 makes the short-cut price fragment the starting view.
        setSelect(0);
    }

    /**
     * Shows fragment 0 (short-cut) or 1 (detail). Both are hidden first; then the chosen one is
     * created and added under its tag on first use, or just shown if it already exists. At most
     * one is visible and each is created once. Any other index commits a transaction that only
     * hides both.
     */
    public void setSelect(int i) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // 把所有Fragment隐藏起来
        hideFragment(transaction);
        switch (i) {
            case 0:
                if (mShortPrice == null) {
                    mShortPrice = new ShortCutPriceFragment();
                    transaction.add(R.id.order_content, mShortPrice, "short");
                } else {
                    transaction.show(mShortPrice);
                }
                break;
            case 1:
                if (mDetailPrice == null) {
                    mDetailPrice = new DetailPriceFragment();
                    transaction.add(R.id.order_content, mDetailPrice, "detail");
                } else {
                    transaction.show(mDetailPrice);

                }
                break;
        }
        transaction.commit();

    }

    // 多Fragment隐藏
    public void hideFragment(FragmentTransaction transaction) {
        // The null checks skip fragments not yet created, so only existing ones are hidden.
        if (mShortPrice != null) {
            transaction.hide(mShortPrice);
        }
        if (mDetailPrice != null) {
            transaction.hide(mDetailPrice);
        }
    }

    /**
     * Radio changes drive setSelect. Choosing detail without the stored "isLogin" flag opens
     * LoginActivity and checks the short-cut button again. That check change is reported back here
     * with the short-cut id, so the short-cut fragment stays shown.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.shortcut_price:
                setSelect(0);
                shortcut_price_bt.setChecked(true);
                detail_price_bt.setChecked(false);

                break;

            case R.id.detail_price:

                // 判断是否需要登录
                boolean isLogin = (Boolean) SPUtils.get(this, "isLogin", false);
                // false is passed as the default, so an unset flag counts as logged out.
                if (isLogin) {
                    setSelect(1);
                    shortcut_price_bt.setChecked(false);
                    detail_price_bt.setChecked(true);
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                    shortcut_price_bt.setChecked(true);
                }
                break;
        }
    }

    /**
     * Static, so the pending-exit state is shared by every instance of this activity. It is true
     * only during the two-second window after a first back press.
     */
    private static boolean isExit = false;

    /**
     * Any message clears the exit window; exit posts one 2000 ms after the first press.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses go to exit and super is not called, so the default back handling does not
        // close the screen on its own.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The first press sets isExit, shows the hint toast and schedules the reset. A second press
     * before the reset message arrives finishes the activity. For example, presses at 0 s and 1.5
     * s close it, while presses at 0 s and 2.5 s just show the toast again.
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            // 利用handler延迟发送更改状态信息
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
        }
    }

    /**
     * For a successful result with request code 1, reads temp.jpg from the external storage root
     * and compresses it with CompressBitmap. It saves the result as temptemp.jpg through
     * UserInfoActivity.saveBitmap, then finds the short-cut fragment by its "short" tag and hands
     * it that path with the label "图片" and the value 13.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_CAPTURE_IMAGE:// 当选择拍照时调用
                switch (resultCode) {
                    // A cancelled capture does nothing.
                    case RESULT_OK:
                        // 照片的原始资源地址
                        File file = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
                        UserInfoActivity.saveBitmap(Environment.getExternalStorageDirectory() + "/" + "temptemp.jpg",
                                CompressBitmap.compressImageFromFile(file + ""));
                        ShortCutPriceFragment short1 = (ShortCutPriceFragment) getFragmentManager().findFragmentByTag(
                                "short");
                        Log.e("1111", short1 + "++");
                        short1.uploadRes(Environment.getExternalStorageDirectory() + "/" + "temptemp.jpg", "图片", 13);
                        break;

                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Both branches finish this screen before starting the next one, so going back from the
        // next screen does not return here.
        switch (v.getId()) {
            case R.id.user_center:

                /** 判断是否需要登录 */
                boolean isLogin = (Boolean) SPUtils.get(this, "isLogin", false);
                if (isLogin) {
                    finish();
                    startActivity(new Intent(this, UserCenterActivity.class));
                } else {
                    finish();
                    startActivity(new Intent(this, LoginActivity.class));
                }

                break;
        }
    }

    /**
     * Puts the radio group back on the short-cut button. If the detail button was checked, the
     * change is reported through onCheckedChanged, which shows the short-cut fragment.
     */
    public void changButton() {
        shortcut_price_bt.setChecked(true);
        detail_price_bt.setChecked(false);
    }

    /**
     * Only stores the listener in rListener.
     */
    public void setRecordingListener(ResultListener listener) {

        this.rListener = listener;

    }

    /**
     * 自定义一个回调接口来实现Fragment和Activity之间的通讯
     */

    public interface ResultListener {

        /**
         * Callback with no arguments, for a fragment to implement.
         */
        public void onActivityResult();

    }

}
