/*
 * Shows a dialog with a title, one text field, and cancel and submit buttons, and hands the typed
 * text to an OnClickButtonListener. Content given through setContent or the setters is held in
 * fields and copied into the views in onCreate. Once the dialog exists, setContent writes to the
 * views directly. The listener's submit gets the current text from three paths: the submit button,
 * any editor action on the field, and the soft keyboard closing.
 */
package com.valsano.qgb.myview.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.myview.ScreenUtil;
import com.valsano.qgb.utils.SoftKeyboardStateHelper;
import com.valsano.qgb.utils.ToastUtils;

public class MyOrderListDialog extends Dialog implements View.OnClickListener {
    private TextView cancel, submit, tv_title;
    private OnClickButtonListener listener;
    private EditText et_input;
    private String input, inputHint, title;
    private Context mContext;
    private InputMethodManager imm;
    /**
     * Set in onCreate. It tells setContent whether the views exist yet.
     */
    private boolean dialogIsCreate;

    private int screenWith, screenHeight;

    public MyOrderListDialog(Context context) {
        this(context, R.style.Dialog_Fullscreen_noTransparent);
    }

    public MyOrderListDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        screenWith = ScreenUtil.getScreenWidthPix(context);
        screenHeight = ScreenUtil.getScreenHeightPix(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit);
        Window window = this.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Sized from the screen measured in the constructor: on a 1080 by 1920 pixel screen the
        // window is 810 by 480.
        window.setLayout(screenWith * 3 / 4, screenHeight / 4);
        setCanceledOnTouchOutside(true);
        cancel = (TextView) findViewById(R.id.cancel);
        submit = (TextView) findViewById(R.id.submit);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_input = (EditText) findViewById(R.id.et_input);
        tv_title.setText(title);
        et_input.setHint(inputHint);
        // input must be non-null before the dialog is first shown, since its length is used to put
        // the cursor at the end of the text.
        et_input.setText(input);
        et_input.setSelection(input.length());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        cancel.setOnClickListener(this);
        submit.setOnClickListener(this);
        dialogIsCreate = true;
        et_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (listener != null) {
                    // Returns false, so the editor action still gets its default handling after
                    // submit.
                    listener.submit(et_input.getText().toString());
                }
                return false;
            }
        });
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(findViewById(R.id.ll_dialog_edit));
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
            }

            @Override
            public void onSoftKeyboardClosed() {
                // Closing the keyboard shows a toast and submits, so one edit can reach submit
                // again after the button was pressed.
                ToastUtils.showShort(mContext, "SoftKeyboardClosed");
                if (listener != null) {
                    listener.submit(et_input.getText().toString());
                }
            }
        });

    }

    @Override
    public void show() {
        super.show();
    }

    private void showKeyboard() {
        et_input.setFocusable(true);
        et_input.requestFocus();
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et_input, 0);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        et_input.clearFocus();
    }

    @Override
    public void onClick(View v) {
        // Clicks only call the listener. Neither button dismisses the dialog here, so the listener
        // decides when to close it.
        switch (v.getId()) {
            case R.id.cancel:
                if (listener != null) {
                    listener.cancel();
                }
                break;
            case R.id.submit:
                if (listener != null) {
                    listener.submit(et_input.getText().toString());
                }
                break;
        }
    }

    public void setListener(OnClickButtonListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setInputHint(String inputHint) {
        this.inputHint = inputHint;
    }

    /**
     * Returns the value last set, not what the user has typed. The typed text reaches only the
     * listener's submit.
     */
    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public void setContent(String input, String inputHint, String title) {
        this.input = input;
        this.inputHint = inputHint;
        this.title = title;
        // Before onCreate the views are null, so the values are only stored here and onCreate
        // applies them.
        if (dialogIsCreate) {
            tv_title.setText(title);
            et_input.setHint(inputHint);
            et_input.setText(input);
            et_input.setSelection(input.length());
        }
    }

    /************************************* 按钮的监听方法 ****************************************/
    public interface OnClickButtonListener {
        void cancel();

        void submit(String input);
    }
}
