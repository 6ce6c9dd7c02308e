/*
 * Shows a message editor that starts with the launching intent's "content_a" extra and hands the
 * typed text back to the caller. onCreate inflates the layout and then runs three steps in order:
 * initViews finds the widgets and reads the extra, initContent colors the title bar and buttons by
 * the stored buyer flag and fills the editor, and setListener wires the editor watcher and both
 * buttons. initContent uses the views and the extra set by initViews, so that order is required.
 * Submit sets result code 101 with the text under "content" and finishes, while back finishes
 * without setting a result.
 */
package com.valsano.qgb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

/**
 * 留言界面
 */
public class LeaveMessageActivity extends BaseActivity {
    private ImageButton mBackBtn;
    private TextView mTitleDesc;
    private Button submit;
    private LinearLayout mTitleBar;
    private TextView textNum;
    private EditText etContent;
    /**
     * Upper bound on characters kept in the editor; the watcher trims input once the text grows
     * past it.
     */
    private int num = 500;
    private boolean isBuyer;
    private String content;
    private String content_a;
    /**
     * Result code the caller receives on submit; the back button never calls setResult, so the
     * caller gets the activity's default result there.
     */
    final int RESULT_CODE = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initViews();
        initContent();
        setListener();
    }

    protected void initViews() {
        etContent = (EditText) findViewById(R.id.message);

        mTitleDesc = (TextView) findViewById(R.id.desc_text);
        mTitleBar = (LinearLayout) findViewById(R.id.title_bar_normal);
        submit = (Button) findViewById(R.id.submit);
        mBackBtn = (ImageButton) findViewById(R.id.go_back);
        // Read here so that initContent can put it into the editor; an absent extra gives null.
        content_a = getIntent().getStringExtra("content_a");

    }

    protected void initContent() {
        // Role flag from stored preferences, false when nothing is stored, so a missing value
        // gives the seller styling.
        isBuyer = (boolean) SPUtils.get(this, "isBuyer", false);

        if (isBuyer) {//买家
            mTitleBar.setBackgroundResource(R.color.orange);
            mBackBtn.setBackgroundResource(R.drawable.btn_back_selector);
            submit.setBackgroundResource(R.drawable.btn_public_orange_selector);
        } else {//卖家
            mTitleBar.setBackgroundResource(R.color.bule);
            mBackBtn.setBackgroundResource(R.drawable.btn_back_selector);
            submit.setBackgroundResource(R.drawable.btn_public_red_selector);
        }
        mTitleDesc.setText("请输入您的留言");
        etContent.setText(content_a);

    }

    protected void setListener() {


        etContent.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Keeps the latest full text so afterTextChanged can test its length.
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The toast fires only when the length is exactly 50, so every edit that lands on
                // 50 shows it again; the trim below uses num instead.
                if (etContent.getText().length() == 50) {
                    ToastUtils.showShort(LeaveMessageActivity.this, "输入字数已达到50字");
                }
                selectionStart = etContent.getSelectionStart();
                selectionEnd = etContent.getSelectionEnd();
                // 超过字数上限时删除刚输入的字符
                if (temp.length() > num) {
                    // Removes the character just before the cursor, e.g. typing a 501st character
                    // at the end gives temp length 501 > 500 and deletes index 500.
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    // setText runs this watcher again, but the text is now within num, so the
                    // nested pass does not trim; the cursor then goes to the end position recorded
                    // before the delete.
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

                // Sent as it is, with no empty or blank check on this screen.
                content = etContent.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("content", content);
                setResult(RESULT_CODE, intent);
                finish();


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

}
