/*
 * Shows a screen titled for a failed order grab, with a back button that just finishes it and a
 * button that returns to UserListActivity.
 */
package com.valsano.qgb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valsano.qgb.R;

public class RobUserFailActivity extends BaseActivity implements View.OnClickListener {

    private Button mLogOut; //退出
    private ImageButton mBackBtn;
    private TextView mTitleDesc;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rob_user_fail);
        mLogOut = (Button)findViewById(R.id.btn_logout);
        mBackBtn =(ImageButton)findViewById(R.id.go_back);
        mTitleDesc=(TextView)findViewById(R.id.desc_text);
        mTitleDesc.setText("抢单失败");
        mBackBtn.setOnClickListener(this);
        mLogOut.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_logout:
                Intent intent = new Intent();
                intent.setClass(this, UserListActivity.class);
                // With CLEAR_TOP, if UserListActivity is already in the task, the activities above
                // it are closed rather than a second copy being stacked on them. finish also
                // removes this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.go_back:
                finish();
                break;
        }
    }
}
