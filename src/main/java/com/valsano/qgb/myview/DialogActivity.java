/*
 * Shows a pushed message, taken from the serializable "bean" extra, in a window three quarters of
 * the screen wide and a quarter high, then routes the user when a button is pressed. Cancel goes
 * back to MainNewActivity. Submit opens LoginActivity, except that type 21 with a stored login
 * flag opens PurchaseDetailActivity for the message's aboutId. Type 20 only relabels submit as
 * re-login.
 */
package com.valsano.qgb.myview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valsano.qgb.MainNewActivity;
import com.valsano.qgb.R;
import com.valsano.qgb.activity.BaseActivity;
import com.valsano.qgb.activity.LoginActivity;
import com.valsano.qgb.bean.TuiSong_BaojiaMsg;
import com.valsano.qgb.module.purchase.PurchaseDetailActivity;
import com.valsano.qgb.utils.SPUtils;

public class DialogActivity extends BaseActivity implements View.OnClickListener {

    private TextView cancel,submit,texthit;
    private Context context;
    private int jicaiId;

    private TuiSong_BaojiaMsg bean;
    private TextView text_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.dialog_notifition);
        init();
        initView();

        int screenWith = ScreenUtil.getScreenWidthPix(context);
        int screenHeight = ScreenUtil.getScreenHeightPix(context);
        Window getwindows = getWindow();
        getwindows.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The multiplication comes before the division, so a 1080-pixel width gives 810 instead of
        // losing precision to integer division first.
        getwindows.setLayout(3*screenWith/4, screenHeight/4);

        texthit.setText(bean.getContent());
        if (TextUtils.isEmpty(bean.getDetails())) {
            text_title.setVisibility(View.GONE);
        } else {
            text_title.setVisibility(View.VISIBLE);
            text_title.setText(bean.getDetails());
        }
        // Appending "" turns getType() into text whatever its declared type; a null becomes
        // "null", which matches neither code.
        if ("20".equals(bean.getType()+"")){
            submit.setText("重新登录");
        }

        cancel.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    private void init() {
        // bean is used in onCreate without a null check, so the starting intent must carry this
        // extra.
        bean = (TuiSong_BaojiaMsg) getIntent().getSerializableExtra("bean");
    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        submit = findViewById(R.id.submit);
        texthit = findViewById(R.id.text_hit);
        text_title = findViewById(R.id.text_title);
    }

    @Override
    public void onClick(View view) {
        // The login flag defaults to false when it was never stored.
        Boolean isLogin = (Boolean) SPUtils.get(mContext, "isLogin", false);
        switch (view.getId()) {
            case R.id.cancel:
                Intent intent = new Intent(context,MainNewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.submit:
                Intent intent1 = new Intent(context, LoginActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Type 20, type 21 when not logged in, and any other type all keep the
                // LoginActivity intent built above.
                if ("20".equals(bean.getType()+"")) {
                } else if ("21".equals(bean.getType()+"")) {
                    if (isLogin) {
                        intent1 = new Intent(context, PurchaseDetailActivity.class);
                        // aboutId must be a decimal integer string, or parseInt throws
                        // NumberFormatException.
                        intent1.putExtra("jicaiId", Integer.parseInt(bean.getAboutId()));
                    }
                }
                enterActivity(intent1);
                finish();
                break;
        }
    }
}
