/*
 * Collects a failure reason for an order and posts it to the server as an order status update.
 * initViews reads the buyer flag and the order id and creates a Volley queue, initContent styles
 * the screen by role and sets the hint, and setListener attaches the editor watcher and both
 * buttons. Submit refuses empty text; otherwise submitNet sends the order id, the stored member
 * id, status "21" and the text through RequestData, with this activity as the listener. onSuccess
 * closes the screen only when the returned ReturnMsg reports success, and onError keeps it open
 * with a network toast.
 */
package com.valsano.qgb.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.valsano.qgb.R;
import com.valsano.qgb.bean.ReturnMsg;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

/**
 * 失败原因界面
 */
public class LoseReasonActivity extends BaseActivity implements RequestListener
{
    private ImageButton mBackBtn;
    private TextView mTitleDesc;
    private Button submit;
    private LinearLayout mTitleBar;
    private TextView textNum;
    private EditText etContent;
    /**
     * Character cap enforced by the watcher; the 50 in the hint and the toast is a separate
     * number.
     */
    private int num = 500;
    private boolean isBuyer;
    private String content;
    /**
     * Falls back to 0 when the intent has no such extra, and that 0 is then sent as the order id.
     */
    int OrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reason);
        initViews();
        initContent();
        setListener();
    }
    /**
     * Created in initViews and stopped in onDestroy.
     */
    RequestQueue mQueue = null;
    protected void initViews() {
        etContent = (EditText) findViewById(R.id.message);
        mTitleDesc = (TextView) findViewById(R.id.desc_text);
        mTitleBar = (LinearLayout) findViewById(R.id.title_bar_normal);
        submit = (Button) findViewById(R.id.submit);
        mBackBtn = (ImageButton) findViewById(R.id.go_back);
        isBuyer = (boolean) SPUtils.get(this, "isBuyer", false);
        // The only thing submitNet needs of the order is its id: callers put it under "orderId".
        OrderId = getIntent().getIntExtra("orderId", 0);
        mQueue = Volley.newRequestQueue(this);
    }

    protected void initContent() {


        // The buyer branch only colors the title bar, so the back button and submit keep the
        // backgrounds the layout gave them.
        if (isBuyer) {//买家
            mTitleBar.setBackgroundResource(R.color.orange);
        } else {//卖家
            mTitleBar.setBackgroundResource(R.color.bule);
            mBackBtn.setBackgroundResource(R.drawable.btn_back_selector);
            submit.setBackgroundResource(R.color.red);
        }
        mTitleDesc.setText("输入失败原因");
        etContent.setHint("请您控制在50个字以内~");
    }

    protected void setListener() {


        etContent.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                s.length();
                // The toast shows only when the length is exactly 50.
                if (etContent.getText().length() == 50) {
                    ToastUtils.showShort(LoseReasonActivity.this, "输入字数已达到50字");
                }
                selectionStart = etContent.getSelectionStart();
                selectionEnd = etContent.getSelectionEnd();
                // 超过字数上限时删除刚输入的字符
                if (temp.length() > num) {
                    // Deletes the character before the cursor once the text exceeds num, e.g. 501
                    // characters with the cursor at 501 gives delete(500, 501).
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    // setText runs this watcher again with the text now at num, so no second
                    // delete follows; the cursor then goes to the end recorded before the delete.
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
                content = etContent.getText().toString();
                // Empty text stops here with a long toast; submitNet still makes its own empty
                // check.
                if (!content.isEmpty()) {
                    submitNet();
                } else {
                    Toast.makeText(LoseReasonActivity.this, "意见不能为空", Toast.LENGTH_LONG).show();
                }

            }
        });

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
    private void submitNet(){
        // Reads the field filled by the submit click, so this must run after that assignment.
        String message = content;
        if (!TextUtils.isEmpty(message)) {
            // Member id from preferences, 0 if none was stored.
            int MemberId = (int) SPUtils.get(this, "MemberId", 0);
            String  Status = "21";

            // The reply arrives through onSuccess or onError on this activity.
            RequestData.getInstance().PostUpdateOrderStatus(this, OrderId, MemberId, Status, message, this);
        } else {
            ToastUtils.showShort(this, "输入不能为空.");
        }

    }
    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        // A null result does nothing: no toast is shown and the screen stays open.
        if (obj != null)
        {
            ReturnMsg msg=(ReturnMsg)obj;
            // Only a successful status finishes the activity; otherwise the server message is
            // shown with 取消 in front, and the user can edit and submit again.
            if(msg.getMessageStatus()){
                ToastUtils.showShort(this,msg.MessageInfo);
                finish();
            }else{
                ToastUtils.showShort(this,"取消"+msg.MessageInfo);
            }

        }
    }

    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        // Every error, whatever statusCode holds, gives the same network toast and keeps the
        // screen open.
        ToastUtils.showShort(this,"请检查网络是否连接.");
    }
}
