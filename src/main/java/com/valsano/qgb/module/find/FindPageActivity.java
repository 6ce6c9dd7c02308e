/*
 * Activity that switches between a quick and a detailed search fragment through a radio group; the
 * detailed one opens only when the "isLogin" preference is true, and otherwise LoginActivity
 * starts. Each fragment is added once under the tag "short" or "detail" and is then hidden or
 * shown. onCreate looks both up by tag so that instances restored by the fragment manager are
 * reused. The activity also requires two back presses to exit, forwards a captured photo to the
 * quick fragment, and passes every touch event to registered listeners before normal dispatch.
 */
package com.valsano.qgb.module.find;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.umeng.analytics.MobclickAgent;
import com.valsano.qgb.R;
import com.valsano.qgb.activity.BaseActivity;
import com.valsano.qgb.activity.LoginActivity;
import com.valsano.qgb.activity.UserInfoActivity;
import com.valsano.qgb.module.find.fragment.DetailFindFragment;
import com.valsano.qgb.module.find.fragment.QuickFindFragment;
import com.valsano.qgb.utils.CompressBitmap;
import com.valsano.qgb.utils.SPUtils;

import java.io.File;
import java.util.ArrayList;

public class FindPageActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Static, so its value is shared by every instance. The first back press sets it, and mHandler
     * clears it 2000 ms later.
     */
    private static boolean isExit = false;
    /**
     * Request code whose RESULT_OK makes onActivityResult read temp.jpg from external storage.
     */
    private static final int RESULT_CAPTURE_IMAGE = 1;
    private final String TAG = "FindPageActivity";
    /**
     * 快捷找货和详细找货
     */
    private QuickFindFragment mShortPrice;
    private DetailFindFragment detailFindFragment;

    public ResultListener rListener;
    RequestQueue mQueue = null;

    private RadioGroup mOrderRG;
    private RadioButton shortcut_price_bt, detail_price_bt;//快捷报价按钮 和 详细报价按钮
    private RadioButton[] radioButtons;
    private TextView mUserChange, mDescText;// 钢银订单标题， 钢银订单切换
    public View view_base_line_for_pop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pager);
        // Finding restored fragments by tag keeps setSelect from adding a second copy on top of
        // one the manager already recreated.
        mShortPrice = (QuickFindFragment) getFragmentManager().findFragmentByTag("short");
        detailFindFragment = (DetailFindFragment) getFragmentManager().findFragmentByTag("detail");
        // Must run before initView, because setSelect uses radioButtons, which this call fills.
        findViewById();
        initView();
    }


    @Override
    protected void findViewById() {
        super.findViewById();
        mUserChange = (TextView) findViewById(R.id.user_change);
        mDescText = (TextView) findViewById(R.id.desc_text);
        ImageButton centerButton = (ImageButton) findViewById(R.id.user_center);
        centerButton.setVisibility(View.GONE);
        mOrderRG = (RadioGroup) findViewById(R.id.steel_order_radio);
        shortcut_price_bt = (RadioButton) findViewById(R.id.shortcut_price);
        detail_price_bt = (RadioButton) findViewById(R.id.detail_price);
        view_base_line_for_pop = findViewById(R.id.view_base_line_for_pop);
        // The array order matches the indexes of setSelect: 0 for quick, 1 for detailed.
        radioButtons = new RadioButton[]{shortcut_price_bt, detail_price_bt};
        mOrderRG.setOnCheckedChangeListener(this);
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
        mDescText.setText("找货");
        mUserChange.setVisibility(View.INVISIBLE);
        setSelect(0);
    }


    /**
     * Hides every existing fragment, then adds the chosen one or shows it again. Any index other
     * than 0 or 1 commits with both fragments hidden.
     */
    public void setSelect(int i) {
        FragmentTransaction fTransaction = getFragmentManager().beginTransaction();
        hideFragment(fTransaction);
        switch (i) {
            case 0://快捷找货
                if (mShortPrice == null) {
                    mShortPrice = new QuickFindFragment();
                    fTransaction.add(R.id.order_content, mShortPrice, "short");
                } else {
                    fTransaction.show(mShortPrice);
                }
                break;

            case 1://详细找货
                if (detailFindFragment == null) {
                    detailFindFragment = new DetailFindFragment();
                    fTransaction.add(R.id.order_content, detailFindFragment, "detail");
                } else {
                    fTransaction.show(detailFindFragment);
                }
                break;
        }
        setSelectRadio(i);
        fTransaction.commit();
    }

    private void setSelectRadio(int i) {
        // setCompoundDrawables uses the drawable's existing bounds, so they are set to its minimum
        // size first. Only the selected button shows the drawable below its text.
        Drawable draw = getResources().getDrawable(R.drawable.btn_bottom_steel_order);
        draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
        for (int j = 0; j < radioButtons.length; j++) {
            if (i == j) {
                radioButtons[j].setCompoundDrawables(null, null, null, draw);
            } else {
                radioButtons[j].setCompoundDrawables(null, null, null, null);
            }
        }
    }


    public void hideFragment(FragmentTransaction fTransaction) {
        if (mShortPrice != null) {
            fTransaction.hide(mShortPrice);
        }
        if (detailFindFragment != null) {
            fTransaction.hide(detailFindFragment);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.detail_price:
                //判断是否已经登录了
                boolean isLogin = (boolean) SPUtils.get(this, "isLogin", false);
                if (isLogin) {
                    setSelect(1);
                    shortcut_price_bt.setChecked(false);
                    detail_price_bt.setChecked(true);
                } else {
                    //点击详细报价的时候，如果没有登录则跳转至登录界面
                    Intent intent_detail = new Intent(this, LoginActivity.class);
                    startActivity(intent_detail);
                    // Checking the quick button makes the radio group report shortcut_price, which
                    // runs setSelect(0).
                    shortcut_price_bt.setChecked(true);
                }

                break;
            case R.id.shortcut_price:
                setSelect(0);
                shortcut_price_bt.setChecked(true);
                detail_price_bt.setChecked(false);
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is never passed to super, so exit alone decides whether the activity finishes;
        // every other key goes to super.
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Its only job is to clear isExit when the delayed message from exit arrives.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    /**
     * A back press at 0 s shows the toast, and a second one at 1.5 s finishes the activity. If the
     * second press comes at 2.5 s, the toast shows again instead.
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT)
                    .show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_CAPTURE_IMAGE:
                switch (resultCode) {
                    case Activity.RESULT_OK: {
                        // The captured photo is compressed and saved as temptemp.jpg, and that
                        // path is handed to the quick fragment.
                        File file = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
                        Bitmap bitmap = CompressBitmap.compressImageFromFile(file + "");
                        String sdcarddir = Environment.getExternalStorageDirectory() + "/temptemp.jpg";
                        UserInfoActivity.saveBitmap(sdcarddir, bitmap);
                        // The lookup relies on the "short" fragment having been added, which
                        // setSelect(0) in initView does at start.
                        QuickFindFragment mFragment = (QuickFindFragment) getFragmentManager().findFragmentByTag("short");
                        Log.e("1111", mFragment + "++");
                        mFragment.uploadRes(sdcarddir, "图片", 13);
                        break;
                    }

                    case Activity.RESULT_CANCELED:
                    default:
                        break;
                }
        }
    }

    public void setRecordingListener(ResultListener listener) {
        rListener = listener;
    }

    public interface ResultListener {
        public void onActivityResult();
    }

    public interface MyTouchListener {
        public void onTouchEvent(MotionEvent event);
    }

    /**
     * An ArrayList, so the same listener can be registered twice, and remove drops only the first
     * match.
     */
    private ArrayList<MyTouchListener> myTouchListeners = new ArrayList<MyTouchListener>();

    public void registerMyTouchListener(MyTouchListener listener) {
        myTouchListeners.add(listener);
    }

    public void unRegisterMyTouchListener(MyTouchListener listener) {
        myTouchListeners.remove(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A listener must not register or unregister from inside onTouchEvent, because the
        // for-each loop would then throw ConcurrentModificationException. The return value is
        // whatever normal dispatch returns.
        for (MyTouchListener listener : myTouchListeners) {
            listener.onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }
}
