/*
 * Lets the user change their nickname. The field is prefilled from the stored "UserName". A save
 * with non-empty trimmed text hands the name back to the caller and closes the screen. Nothing is
 * stored or sent here; the caller receives result code 101 with the name under the extra "second".
 */
package com.valsano.qgb.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.umeng.analytics.MobclickAgent;
import com.valsano.qgb.R;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

/**
 * 编辑昵称
 */
public class EditNameActivity extends BaseActivity implements OnClickListener {
	private ImageButton mBackBtn;
	private Button mSaveName;
	private EditText mUserName;
	final int RESULT_CODE = 101;
	private Dialog mSaveDialog;
	Intent intent;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_name);
		// Views must be bound before initView, which writes into mUserName.
		findViewById();
		initView();
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initView() {
		String mName = (String) SPUtils.get(EditNameActivity.this, "UserName",
				"");
		mUserName.setText(mName);
		mSaveDialog = createLoadingDialog(EditNameActivity.this, "保存中...");
	}

	protected void findViewById() {
		super.findViewById();
		mBackBtn = (ImageButton) findViewById(R.id.go_back);
		mSaveName = (Button) findViewById(R.id.save);
		mUserName = (EditText) findViewById(R.id.user_name);
		mBackBtn.setOnClickListener(this);
		mSaveName.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back:
			finish();
			break;
		case R.id.save:
			String name = mUserName.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				ToastUtils
						.showShort(EditNameActivity.this, "昵称不能为空");
			} else {
				mSaveDialog.show();
				// The dialog is shown and dismissed within this same click, around setting the
				// result.
				Intent intent = new Intent();
				intent.putExtra("second", name);
				setResult(RESULT_CODE, intent);
				mSaveDialog.dismiss();
				finish();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Closes the save dialog through the inherited dialog manager before the base teardown.
		mDialogManager.closeDialog(mSaveDialog);
		super.onDestroy();
	}
}
