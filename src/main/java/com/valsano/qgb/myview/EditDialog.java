/*
 * Shows a dialog sized from the screen with a title, an input box and cancel/submit texts, and
 * passes the typed text out through OnClickButtonListener. Title, hint and starting text are
 * stored by the setters and copied into the views in onCreate. Once onCreate has run, only
 * setContent also refreshes the views. Submit fires from the submit text, from any editor action
 * on the input, and when the soft keyboard closes while the dialog is showing. None of these paths
 * dismisses the dialog, so the listener decides when to close it.
 */
package com.valsano.qgb.myview;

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
import com.valsano.qgb.utils.SoftKeyboardStateHelper;
import com.valsano.qgb.utils.ToastUtils;

/**
 * @describe 编辑框 dialog
 */

public class EditDialog extends Dialog implements View.OnClickListener
{
    private TextView cancel;
    private TextView submit;
    private OnClickButtonListener listener;
    private EditText et_input;
    private String inputHint;
    private String title;
    private String input;
    private TextView tv_title;
    private InputMethodManager imm;
    /**
     * Becomes true in onCreate once the views have been found; setContent checks it before
     * touching them.
     */
    private boolean dialogIsCreate;
    private Context mContext;
    /**
     * Both screen sizes are read once in the constructor and used by onCreate to size the window.
     */
    private int screenWith;
    private int screenHeight;

    public EditDialog(Context context)
    {
        this(context, R.style.Dialog_Fullscreen_noTransparent);
    }

    public EditDialog(Context context, int theme)
    {
        super(context, theme);
        mContext = context;
        screenWith = ScreenUtil.getScreenWidthPix(context);
        screenHeight = ScreenUtil.getScreenHeightPix(context);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Integer math: on a 1080x1920 screen the window is 810 wide and 480 high.
        window.setLayout(screenWith * 3 / 4, screenHeight / 4);
        setCanceledOnTouchOutside(true);
        cancel = (TextView) findViewById(R.id.cancel);
        submit = (TextView) findViewById(R.id.submit);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_input = (EditText) findViewById(R.id.et_input);
        tv_title.setText(title);
        et_input.setHint(inputHint);
        et_input.setText(input);
        // Puts the cursor after the existing text, e.g. after the fifth character for "hello"; a
        // null input puts it at 0.
        et_input.setSelection(input == null ? 0 : input.length());
        // Asks the input method to show the keyboard when the window takes focus, so the user can
        // type at once.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        cancel.setOnClickListener(this);
        submit.setOnClickListener(this);
        dialogIsCreate = true;
        et_input.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Every editor action submits the current text; returning false still lets the
                // editor run its default handling for that action.
                if (listener != null)
                    listener.submit(et_input.getText().toString());
                return false;
            }
        });
        // Watches the dialog's root layout so the keyboard closing can be handled below.
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(
                findViewById(R.id.ll_dialog_edit));
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener()
        {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx)
            {
                //软键盘打开
            }

            @Override
            public void onSoftKeyboardClosed()
            {
                // Hiding the keyboard while the dialog shows also submits. A keyboard that closes
                // because a button or the action key has already dismissed the dialog submits
                // nothing more.
                ToastUtils.showShort(mContext, "SoftKeyboardClosed");
                if (listener != null && isShowing())
                    listener.submit(et_input.getText().toString());
            }
        });
    }

    @Override
    public void show()
    {
        super.show();
    }

    private void showKeyboard()
    {
        et_input.setFocusable(true);
        et_input.requestFocus();
        imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et_input, 0);
    }

    @Override
    public void dismiss()
    {
        super.dismiss();
        // et_input exists only once the dialog has been shown.
        if (et_input != null)
            et_input.clearFocus();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.cancel:
                // The buttons only notify the listener and do not close the dialog; without a
                // listener a tap does nothing.
                if (listener != null)
                    listener.cancel();
                break;
            case R.id.submit:
                if (listener != null)
                    listener.submit(et_input.getText().toString());
                break;
        }
    }

    public void setListener(OnClickButtonListener listener)
    {
        this.listener = listener;
    }

    public interface OnClickButtonListener
    {
        //按钮点击事件
        void cancel();

        void submit(String input);
    }

    /**
     * Overloads Dialog.setTitle(CharSequence) for String arguments: it only stores the text for
     * onCreate and changes neither the window title nor an already created view.
     */
    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setInputHint(String inputHint)
    {
        this.inputHint = inputHint;
    }

    /**
     * Returns the stored starting text, not what the user has typed; typed text reaches callers
     * only through submit.
     */
    public String getInput()
    {
        return input;
    }

    public void setInput(String input)
    {
        this.input = input;
    }

    /**
     * Stores all three values and, once onCreate has run, also pushes them into the views; before
     * that, onCreate applies them.
     */
    public void setContent(String input, String inputhint, String title)
    {
        this.input = input;
        this.inputHint = inputhint;
        this.title = title;
        if (dialogIsCreate)
        {
            tv_title.setText(title);
            et_input.setHint(inputHint);
            et_input.setText(input);
            et_input.setSelection(input == null ? 0 : input.length());
        }
    }

}
