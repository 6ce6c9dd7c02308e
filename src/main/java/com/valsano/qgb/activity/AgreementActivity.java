package com.valsano.qgb.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valsano.qgb.R;

/**
 * 用户协议(免责声明)页面, opened from the register, login, password and phone-binding screens.
 * Like LawActivity it shows static text, and its back button only finishes the activity.
 */
public class AgreementActivity extends Activity {

    private ImageButton mBackBtn;
    private TextView mTitleDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);

        mBackBtn = (ImageButton) findViewById(R.id.go_back);
        mTitleDesc = (TextView) findViewById(R.id.desc_text);
        mTitleDesc.setText(R.string.agreement_title);

        mBackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
