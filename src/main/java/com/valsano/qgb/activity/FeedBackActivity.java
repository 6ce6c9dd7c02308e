/*
 * Collects feedback text and posts it with the stored MemberId, closing the screen when the server
 * reports success. Login is checked in two places. A banner linking to LoginActivity is shown or
 * hidden once, at creation. Each submit tap reads the stored flag again, so a user who logs in
 * elsewhere can submit without the banner changing. The watcher limits the message length, and a
 * phone number shown on screen opens the dialer when tapped.
 */
package com.valsano.qgb.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.valsano.qgb.R;
import com.valsano.qgb.bean.FeedBackMsg;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData.Action;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

/**
 * 意见与反馈
 */
public class FeedBackActivity extends BaseActivity implements RequestListener {
	private ImageButton mBackBtn;
	private EditText etContent;
	private TextView textNum;
	private TextView mTitleDesc, tv_phone;
	private Button submit;
	private int num = 500;
	private String content;
	private LinearLayout denglu;
	RequestQueue mQueue = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggest_new);
		initViews();
		initContent();
		setListener();

	}

	protected void initViews() {
		etContent = (EditText) findViewById(R.id.message);
		textNum = (TextView) findViewById(R.id.message_num);
		mTitleDesc = (TextView) findViewById(R.id.desc_text);
		denglu = (LinearLayout) findViewById(R.id.denglu);
		submit = (Button) findViewById(R.id.submit);
		mBackBtn = (ImageButton) findViewById(R.id.go_back);
		mQueue = Volley.newRequestQueue(this);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_phone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 用intent启动拨打电话
				Intent intent = new Intent(Intent.ACTION_DIAL);
				// Hyphens are removed, so a displayed "1-2-3" becomes "tel:123". ACTION_DIAL only
				// opens the dialer with that number; no call is placed.
				Uri data = Uri.parse("tel:"
						+ tv_phone.getText().toString().replaceAll("-", ""));
				intent.setData(data);
				startActivity(intent);

			}
		});
	}

	protected void initContent() {
		// Read only here, so the banner's visibility is not updated if the login state changes
		// while this screen is open.
		boolean isLogin = (boolean) SPUtils.get(this, "isLogin", false);
		if (isLogin) {
			denglu.setVisibility(View.GONE);
		} else {
			denglu.setVisibility(View.VISIBLE);
			denglu.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(FeedBackActivity.this,
							LoginActivity.class));
				}
			});
		}
		mTitleDesc.setText("建议反馈");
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
				int number = s.length();
				// The counter shows length out of 200 and toasts at exactly 200 characters; the
				// deletion below is driven by num (500) instead.
				textNum.setText(String.valueOf(number) + "/200");
				if (etContent.getText().length() == 200) {
					ToastUtils.showShort(FeedBackActivity.this, "输入字数已达到200字");
				}
				selectionStart = etContent.getSelectionStart();
				selectionEnd = etContent.getSelectionEnd();
				// temp is the current text. Past num characters, the one before the cursor is
				// deleted and the text is set again, which re-enters this watcher.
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
				FeedBackActivity.this.finish();
			}
		});

		submit.setOnClickListener(new OnClickListener() {
			// Read again on each tap, so a later login is seen without recreating the screen.
			boolean isLogin = (boolean) SPUtils.get(FeedBackActivity.this,
					"isLogin", false);

			@Override
			public void onClick(View v) {
				isLogin = (boolean) SPUtils.get(FeedBackActivity.this,
						"isLogin", false);
				if (isLogin) {
					content = etContent.getText().toString().trim();
					// A message that is empty after trimming gets a long toast. A user who is not
					// logged in is sent to LoginActivity instead of posting.
					if (!content.isEmpty()) {
						submitNet();
					} else {
						Toast.makeText(FeedBackActivity.this, "意见不能为空", Toast.LENGTH_LONG)
								.show();
					}
				} else {
					startActivity(new Intent(FeedBackActivity.this,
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
		// Stops the queue from initViews after the base teardown has run.
		super.onDestroy();
		if (mQueue != null) {
			mQueue.stop();
		}
	}

	/**
	 * Uses content as trimmed by the submit listener; MemberId falls back to 0 when none is
	 * stored. No loading dialog is shown while the request runs.
	 */
	private void submitNet() {
		int MemberId = (int) SPUtils.get(FeedBackActivity.this, "MemberId", 0);
		RequestData.PostFeedBack(FeedBackActivity.this, MemberId, content,
				FeedBackActivity.this);
	}

	@Override
	public void onSuccess(Action method, Object obj) {
		// Only PostFeedBack reports here, so the Action is not checked. A null reply is ignored
		// with no message.
		if (null == obj) {
			return;
		}
		FeedBackMsg push = (FeedBackMsg) obj;
		// Success closes the screen; failure keeps the text so the user can retry.
		if (push.isMessageStatus()) {
			ToastUtils.showShort(FeedBackActivity.this, "提交成功");
			finish();
		} else {
			ToastUtils.showShort(FeedBackActivity.this, "提交失败");
		}
	}

	@Override
	public void onError(Action method, Object statusCode) {
		// Only shows a toast; the form stays as typed.
		ToastUtils.showShort(FeedBackActivity.this, "网络异常，请检查网络");
	}

}
