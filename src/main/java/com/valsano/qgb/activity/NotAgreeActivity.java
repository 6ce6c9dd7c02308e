/*
 * Collects a free-text reason for disagreeing with an order and posts it as status "22". The
 * "SteelOrderItem" extra is turned into a PushOrderBean carrying just the order id and member id,
 * which is all UpdateOrder reads. The text box is prefilled from "content_a" and limited to num
 * characters by a TextWatcher. The title bar and button colours follow the "isBuyer" flag in
 * SharedPreferences. On submit the text is read and posted, and onSuccess closes the screen when
 * the server reports success.
 */
package com.valsano.qgb.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.valsano.qgb.R;
import com.valsano.qgb.bean.PushOrderBean;
import com.valsano.qgb.bean.ReturnMsg;
import com.valsano.qgb.bean.myOrderList;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

/**
 * 不同意原因界面
 */

public class NotAgreeActivity extends BaseActivity  implements RequestListener {

	private EditText etContent;//输入内容
	private LinearLayout mTitleBar;
	private ImageButton mBackBtn;	
	private TextView mTitleDesc;
	private Button submit;
	/**
	 * content holds the text captured at submit; content_a is the prefill taken from the intent.
	 */
	private String content,content_a;
	private boolean isBuyer;

	private TextView textNum;// 显示字数：可以输入的字数
	
	/**
	 * The limit is enforced in afterTextChanged.
	 */
	private int num = 500;//限制最大输入：500字
	
	final int RESULT_CODE = 101; // 标识码
	
	
	PushOrderBean mUserOrderItem;
	RequestQueue mQueue = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_not_agree);
		mQueue = Volley.newRequestQueue(NotAgreeActivity.this);
		// "SteelOrderItem" is a PushOrderBean (BuyerSendOrderActivity4) or a myOrderList.MsgListEntity
		// (SalerSendOrderActivity1, BuyerSendOrderActivity1): only its order id and member are read.
		Object item = getIntent().getSerializableExtra("SteelOrderItem");
		// Copying the two fields lets the rest of the class handle a single type; a missing extra
		// falls to the cast branch and leaves the field null.
		if (item instanceof myOrderList.MsgListEntity) {
			mUserOrderItem = new PushOrderBean();
			mUserOrderItem.setOrderId(((myOrderList.MsgListEntity) item).getOrderId());
			mUserOrderItem.setMemberId(((myOrderList.MsgListEntity) item).getMemberId());
		} else {
			mUserOrderItem = (PushOrderBean) item;
		}
		// initViews must run first because it binds the fields and reads content_a. The prefill is
		// set before setListener adds the watcher, so the starting text is not checked against the
		// limit.
		initViews();
		initContent();
		setListener();
	}
	protected void initViews() {
		etContent = (EditText) findViewById(R.id.message);
		mTitleDesc = (TextView) findViewById(R.id.desc_text);
		mTitleBar = (LinearLayout)findViewById(R.id.title_bar_normal);
		submit = (Button)findViewById(R.id.submit);
		mBackBtn = (ImageButton)findViewById(R.id.go_back);	
		content_a = getIntent().getStringExtra("content_a");
	}
	
	protected void initContent() {
		// A missing flag counts as false, which selects the blue and red styling.
		isBuyer = (Boolean) SPUtils.get(this, "isBuyer", false);
		if(isBuyer){
			mTitleBar.setBackgroundResource(R.color.orange);
			mBackBtn.setBackgroundResource(R.drawable.btn_back_selector);
			submit.setBackgroundResource(R.drawable.btn_public_orange_selector);
		}else{
			mTitleBar.setBackgroundResource(R.color.bule);
			mBackBtn.setBackgroundResource(R.drawable.btn_back_selector);
			submit.setBackgroundResource(R.drawable.btn_public_red_selector);
		}
		mTitleDesc.setText("输入不同意原因");
		etContent.setText(content_a);
	}
	
	protected void setListener() {
		etContent.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;// 变化后的文本
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// temp keeps the full text after each change so afterTextChanged can measure it.
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
					// The toast fires only when the length is exactly 50.
					if(etContent.getText().length()==50)
					{
						ToastUtils.showShort(NotAgreeActivity.this, "输入字数已达到50字");
					}
					selectionStart = etContent.getSelectionStart();
					selectionEnd = etContent.getSelectionEnd();
					// Over the limit, the character just before the cursor is removed, through the
					// selection end. Example: typing a 501st character at the end puts the cursor
					// at 501, and delete(500, 501) brings the text back to 500. The setText that
					// follows fires the watcher again, but by then the length is within the limit.
					if (temp.length() > num) {
						s.delete(selectionStart - 1, selectionEnd);
						int tempSelection = selectionEnd;
						etContent.setText(s);
						etContent.setSelection(tempSelection);
					}
			}
		});
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The text is captured when submit is pressed and sent even if it is empty.
				content = etContent.getText().toString();
				UpdateOrder();
				
			}
		});

	}

	public void UpdateOrder(){
		String Status = "22";
		RequestData requestData = RequestData.getInstance();
		// The member id comes from the order item, not from SharedPreferences as on the
		// close-order screens.
		requestData.PostUpdateOrderStatus(this, mUserOrderItem.getOrderId(), mUserOrderItem.getMemberId(), Status, content, this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (mQueue != null) {
			mQueue.stop();
		}
		super.onDestroy();
	}




	@Override
	public void onSuccess(RequestData.Action method, Object obj) {
			// A null reply is ignored; on a failed reply the screen stays open with the server's
			// message shown.
			if (obj != null) {
				ReturnMsg msg = (ReturnMsg) obj;
				if (msg.getMessageStatus()) {
					ToastUtils.showShort(this, "提交" + msg.MessageInfo);
					finish();
				} else {
					ToastUtils.showShort(this, "提交" + msg.MessageInfo);
				}
			}
	}

	@Override
	public void onError(RequestData.Action method, Object statusCode) {
		ToastUtils.showShort(this, "请检查网络是否连接.");
	}


}
