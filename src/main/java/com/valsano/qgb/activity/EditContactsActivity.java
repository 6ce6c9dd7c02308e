/*
 * Edits one contact: when the launching Intent carries a nonzero ID, the contact is fetched with
 * the stored MemberId, and its fields are filled in when the reply arrives. A confirm tap
 * validates the form and sends the edited fields back. Both requests report to onSuccess or
 * onError on this activity, which switch on the Action to tell them apart. One loading dialog
 * serves both requests; it is shown before each is sent and dismissed in the callbacks. The bottom
 * submit button checks login and a non-empty message, then runs the same validation as the title
 * button.
 */
package com.valsano.qgb.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.valsano.qgb.R;
import com.valsano.qgb.bean.ContactsDetailBean;
import com.valsano.qgb.bean.ReturnMsg3;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData.Action;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.utils.RegulexUtil;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

public class EditContactsActivity extends BaseActivity implements
		RequestListener, OnClickListener {
	private ImageButton mBackBtn;
	private EditText etContent;
	private TextView textNum;
	private TextView mTitleDesc;
	private Button submit;
	/**
	 * Cap on the message field's length; the text watcher enforces it by deleting input past it.
	 */
	private int num = 500;
	private String content;
	private EditText uesr_name, mPhoneNumber, address, company, message;
	private Dialog mDialog;
	public TextView mTitleRight;
	RequestQueue mQueue = null;
	private String PhoneNum = "";
	/**
	 * Contact being edited, from the Intent extra "ID". At 0 nothing is fetched, and the same 0 is
	 * sent with the edit.
	 */
	private int ID = 0;
	private boolean isBuyer = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editcontacts);
		// Created before getNetData, which shows it, so it must stay ahead of that call.
		mDialog = createLoadingDialog(this, "加载中...");
		ID = getIntent().getIntExtra("ID", 0);
		if (ID != 0) {
			getNetData(ID);
		}
		initViews();
		initContent();
		setListener();
	}

	/**
	 * Shows the loading dialog and asks for the contact by MemberId (0 when none is stored) and
	 * ID. The reply comes back to onSuccess as GetContactsById, or to onError.
	 */
	private void getNetData(int ID) {
		mDialog.show();
		int MemberId = (int) SPUtils.get(EditContactsActivity.this, "MemberId",
				0);
		RequestData.getInstance();
		RequestData.GetContactsById(EditContactsActivity.this, MemberId, ID,
				this);

	}

	protected void initViews() {
		etContent = (EditText) findViewById(R.id.message);
		textNum = (TextView) findViewById(R.id.message_num);
		mTitleDesc = (TextView) findViewById(R.id.desc_text);
		mTitleRight = (TextView) findViewById(R.id.right_btn);

		submit = (Button) findViewById(R.id.submit);
		mBackBtn = (ImageButton) findViewById(R.id.go_back);
		isBuyer = getIntent().getBooleanExtra("isBuyer", false);
		mQueue = Volley.newRequestQueue(this);
		mPhoneNumber = (EditText) findViewById(R.id.phone_number);
		uesr_name = (EditText) findViewById(R.id.uesr_name);
		company = (EditText) findViewById(R.id.company);
		address = (EditText) findViewById(R.id.address);
		// etContent and message are bound to the same view, so the watcher's limit and the
		// submitted MainType both act on the message field.
		message = (EditText) findViewById(R.id.message);
	}

	/**
	 * 设置控件值
	 */
	private void setinitview(ContactsDetailBean detail) {
		// Every field comes from getMsgList(), which onSuccess checks for null before calling
		// here; only the phone number is trimmed before display.
		uesr_name.setText(detail.getMsgList().getContactName());
		company.setText(detail.getMsgList().getCompanyName());
		mPhoneNumber.setText(detail.getMsgList().getMobileNum().trim());
		address.setText(detail.getMsgList().getAddress());
		message.setText(detail.getMsgList().getMainType());
	}

	protected void initContent() {
		mTitleDesc.setText("编辑联系人");
		mTitleRight.setVisibility(View.VISIBLE);
		mTitleRight.setText("确定");
		// This title button is the one that runs validation in onClick; the bottom submit button
		// reaches it by calling onClick with this view.
		mTitleRight.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Read before the switch so each click uses the current text, trimmed; submitNet reads it
		// again the same way.
		PhoneNum = mPhoneNumber.getText().toString().trim();
		switch (v.getId()) {
		case R.id.right_btn:
			// Checks run in order and stop at the first failure: name empty (not trimmed, so
			// spaces count as a name), then phone empty, then phone not matching
			// RegulexUtil.isMobileNO.
			if (TextUtils.isEmpty(uesr_name.getText().toString())) {
				ToastUtils.showShort(EditContactsActivity.this, "姓名不能为空");
			} else if (TextUtils.isEmpty(PhoneNum)) {
				ToastUtils.showShort(EditContactsActivity.this, "手机号不能为空");
			} else if (!RegulexUtil.isMobileNO(PhoneNum)) {
				ToastUtils.showShort(EditContactsActivity.this, "请输入正确的手机号");
			} else {
				submitNet();
			}
			break;
		default:
			break;
		}

	}

	protected void setListener() {
		etContent.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				// The counter shows length out of 150, so 37 characters gives "37/150", and a
				// toast fires only when the length is exactly 150.
				int number = s.length();
				textNum.setText(String.valueOf(number) + "/150");
				if (etContent.getText().length() == 150) {
					ToastUtils.showShort(EditContactsActivity.this,
							"输入字数已达到150字");
				}
				selectionStart = etContent.getSelectionStart();
				selectionEnd = etContent.getSelectionEnd();
				// temp is the same text as s, so this tests the current length against num (500).
				// Past it, the character just before the cursor is removed and the text is written
				// back, which calls this watcher again.
				if (temp.length() > num) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionEnd;
					etContent.setText(s);
					etContent.setSelection(tempSelection);
				}
			}
		});

		mBackBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EditContactsActivity.this.finish();
			}
		});

		submit.setOnClickListener(new OnClickListener() {
			// Read again at the start of each click, so a login made after the listener is built
			// is seen by this button.
			boolean isLogin = (boolean) SPUtils.get(EditContactsActivity.this,
					"isLogin", false);

			@Override
			public void onClick(View v) {
				isLogin = (boolean) SPUtils.get(EditContactsActivity.this,
						"isLogin", false);
				// When logged in with a non-empty trimmed message, this hands off to the title
				// button's validation. When not logged in, it opens LoginActivity without
				// validating.
				if (isLogin) {
					content = etContent.getText().toString().trim();
					if (!content.isEmpty()) {
						EditContactsActivity.this.onClick(mTitleRight);
					} else {
						Toast.makeText(EditContactsActivity.this, "意见不能为空", Toast.LENGTH_LONG)
								.show();
					}
				} else {
					startActivity(new Intent(EditContactsActivity.this,
							LoginActivity.class));
				}
			}
		});

	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onDestroy() {
		// Stops the queue made in initViews before the base teardown runs.
		if (mQueue != null) {
			mQueue.stop();
		}
		super.onDestroy();
	}

	/**
	 * Sends the form with the stored MemberId and the ID from the Intent. Only the phone is
	 * trimmed; the other fields go as typed.
	 */
	private void submitNet() {
		mDialog.show();
		int MemberId = (int) SPUtils.get(EditContactsActivity.this, "MemberId",
				0);
		String ContactName = uesr_name.getText().toString();
		String MobileNum = mPhoneNumber.getText().toString().trim();
		String CompanyName = company.getText().toString();
		String Address = address.getText().toString();
		String MainType = message.getText().toString();
		RequestData.getInstance();
		RequestData.EditContacts(EditContactsActivity.this, MemberId, ID,
				ContactName, CompanyName, MobileNum, Address, MainType,
				EditContactsActivity.this);
	}

	@Override
	public void onSuccess(Action method, Object obj) {
		switch (method) {
		case GetContactsById:
			// The dialog is dismissed only when a reply object arrives, and fields are filled only
			// if that reply has a msgList.
			if (obj != null) {
				ContactsDetailBean contactsDetail = (ContactsDetailBean) obj;
				mDialog.dismiss();
				if (contactsDetail.getMsgList() != null) {
					setinitview(contactsDetail);
				}
			}
			break;
		case EditContacts:
			if (obj != null) {
				ReturnMsg3 returnMsg = (ReturnMsg3) obj;
				// The server's message is shown either way. Only a true result closes the screen,
				// and the dialog is dismissed in both cases.
				if (returnMsg.isResult()) {
					ToastUtils.showShort(EditContactsActivity.this,
							returnMsg.getMsg());
					finish();
				} else {
					ToastUtils.showShort(EditContactsActivity.this,
							returnMsg.getMsg());
				}
				mDialog.dismiss();
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onError(Action method, Object statusCode) {
		// Any failed request, fetch or edit, ends here with the same network-error toast.
		mDialog.dismiss();
		ToastUtils.showShort(EditContactsActivity.this, "网络异常，请检查网络");
	}

}
