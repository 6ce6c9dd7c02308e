/*
 * Lets a logged-in user write a text entry of up to 500 characters and save it to the server.
 * onCreate binds the views, prefills the box from the "flag" extra, asks the server for the
 * member's enterprise id and installs the listeners. That id, the member id and any saved entry id
 * live in SPUtils preferences, which submitNet reads when Submit is pressed. The activity is the
 * RequestListener for both requests and branches on the action in onSuccess; a save reply carrying
 * a new entry id is stored so the next save sends it back.
 */
package com.valsano.qgb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.valsano.qgb.R;
import com.valsano.qgb.bean.ReturnEnterPrise;
import com.valsano.qgb.bean.ReturnMsgEdit;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

public class TextFindActivity extends BaseActivity implements RequestListener {
    private EditText etContent;
    private Button submit;
    private LinearLayout denglu;
    private TextView mTitleDesc, textNum;
    private LinearLayout mTitleBar;
    /**
     * Hard cap on the text length, enforced in afterTextChanged.
     */
    private int num = 500;
    private String content, flag;
    private ImageButton mBackBtn;
    private boolean isBuyer;
    private int CgId;

    RequestQueue mQueue = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_textfind);
        // Read before initViews, which copies it into the text box.
        flag = getIntent().getStringExtra("flag");
        initViews();
        // The reply arrives later in onSuccess, and only then is EpId stored, so a quick submit
        // may still send the previous value or 0.
        initEpid();
        initContent();
        setListener();

    }

    private void initEpid() {
        int MemberId = (int) SPUtils.get(this, "MemberId", 0);
        RequestData.getInstance().GetEnterpriseInfoByMemberId(this, MemberId, this);
    }

    protected void initViews() {
        etContent = (EditText) findViewById(R.id.message);
        textNum = (TextView) findViewById(R.id.message_num);
        mTitleDesc = (TextView) findViewById(R.id.desc_text);
        mTitleBar = (LinearLayout) findViewById(R.id.title_bar_normal);
        denglu = (LinearLayout) findViewById(R.id.denglu);
        submit = (Button) findViewById(R.id.submit);
        mBackBtn = (ImageButton) findViewById(R.id.go_back);
        isBuyer = getIntent().getBooleanExtra("isBuyer", false);

        // Volley queue owned by this activity and stopped in onDestroy.
        mQueue = Volley.newRequestQueue(this);

        if (!TextUtils.isEmpty(flag))
            etContent.setText(flag + "");

    }

    protected void initContent() {
        mTitleDesc.setText("添加文本");
        //将光标移至尾部
        Editable etext = etContent.getText();
        // Puts the cursor after any prefilled text so typing appends to it.
        Selection.setSelection(etext, etext.length());

    }

    protected void setListener() {
        etContent.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;
            private CharSequence temp;//此处定义一个临时中间变量

            //    　　* This method is called to notify you that, within <code>s</code>,
//    　　     * the <code>count</code> characters beginning at <code>start</code>
//    　　     * have just replaced old text that had length <code>before</code>.
                @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the latest text so afterTextChanged can compare its length with num.
                temp = s;
            }
            //    　　* This method is called to notify you that, within <code>s</code>,
            //    　　     * the <code>count</code> characters beginning at <code>start</code>
            //    　　     * are about to be replaced by new text with length <code>after</code>.
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {

                //TextView显示已输入字数
                int number = s.length();
                // The counter and the toast use 150 and do not limit input; only the num check
                // below removes text.
                textNum.setText(String.valueOf(number) + "/150");
                if ((etContent.getText().length()) == 150) {
                    ToastUtils.showShort(TextFindActivity.this, "输入字数已达到150字");
                }

                selectionStart = etContent.getSelectionStart();
                selectionEnd = etContent.getSelectionEnd();

                // Trimming starts only when the length exceeds num (500). It removes the excess
                // characters before the selection start, up to the selection end, in one pass.
                if (temp.length() > num) {
                    // Example: 503 characters with the cursor at the end (start = end = 503) gives
                    // deleteStart = 503 - 3 = 500, so delete(500, 503) leaves 500 and the cursor
                    // returns to 500. Math.max keeps deleteStart at 0 when the excess is larger
                    // than the cursor position.
                    int deleteStart = Math.max(0, selectionStart - (temp.length() - num));
                    // Once cut, the text is num long, so if this delete or the setText below
                    // re-enters the watcher, the branch is skipped.
                    s.delete(deleteStart, selectionEnd);
                    int tempSelection = Math.min(deleteStart, s.length());
                    etContent.setText(s);
                    etContent.setSelection(tempSelection);//恢复光标位置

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
            // Read when the listener is created and again on every click, so a later login is seen.
            boolean isLogin = (boolean) SPUtils.get(TextFindActivity.this, "isLogin", false);

            @Override
            public void onClick(View v) {
                isLogin = (boolean) SPUtils.get(TextFindActivity.this, "isLogin", false);
                // Without a login nothing is sent; the login screen opens and the user must press
                // Submit again afterwards.
                if (isLogin) {
                    // Trimmed before sending, so leading and trailing spaces and blank lines are
                    // dropped.
                    content = etContent.getText().toString().trim();
                    submitNet();
                } else {
                    startActivity(new Intent(TextFindActivity.this, LoginActivity.class));

                }
            }
        });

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

    @Override
    public void onDestroy() {
        // Stops the queue created in initViews before the base class tears the activity down.
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
    }

    private void submitNet() {
        int MemberId = (int) SPUtils.get(this, "MemberId", 0);
        int EpId = (int) SPUtils.get(this, "EpId", 0);
        int editCgId = (int) SPUtils.get(this, "EditCgId", 0);
        // Both branches leave CgId equal to the stored EditCgId; 0 is the read default when no
        // entry id has been saved.
        if (editCgId == 0)
            CgId = 0;
        else
            CgId = editCgId;

        int VersionCode = 418;
        int isSuspendCg = 1;

        Log.e("CgId", "EditCgId" + CgId);
        // The reply comes back to this activity through onSuccess or onError.
        RequestData.PostCaiGouEdit(this, MemberId, EpId, CgId, content, VersionCode, isSuspendCg, this);


    }


    @Override
    public void onSuccess(RequestData.Action method, Object obj) {

        switch (method) {
            case GetEnterpriseInfoByMemberId:
                if (obj != null) {
                    ReturnEnterPrise msgs = (ReturnEnterPrise) obj;
                    // A false status stores 0, replacing any EpId left from an earlier lookup.
                    if (msgs.getMessageStatus()) {
                        int epid = msgs.getEpId();
                        SPUtils.put(this, "EpId", epid);
                        Log.e("******", epid + "");

                    } else {
                        SPUtils.put(this, "EpId", 0);

                    }
                }
                break;
            case EditorCgText:
                if (obj != null) {
                    ReturnMsgEdit push = (ReturnMsgEdit) obj;
                    // 0 shows a failure and keeps the screen open, and 1 shows success and closes.
                    // Any other value also shows success and is stored as EditCgId; for example 37
                    // makes the next submitNet send CgId 37.
                    if (push.getMsg() == 0) {
                        ToastUtils.showShort(this, "保存失败");
                    } else {
                        if (push.getMsg() == 1) {

                            ToastUtils.showShort(this, "保存成功");
                            finish();
                        } else {

                            ToastUtils.showShort(this, "保存成功");
                            SPUtils.put(this, "EditCgId", push.getMsg());
                            finish();
                        }
                    }


                }

                break;
        }
    }

    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        // One message serves every action, so a failed enterprise lookup also reports a network
        // error and leaves the stored EpId unchanged.
        ToastUtils.showShort(this, "网络异常，请检查网络");
    }
}
