/*
 * Formats phone, bank-card or ID-card input with spaces as the user types. The content type comes
 * from the input_type attribute or from setContentType. initType uses it to set the maximum
 * length, the allowed characters and the keyboard, and the isSpace methods use it to decide where
 * spaces go. The watcher stores each change's start, before and count in fields during
 * onTextChanged; afterTextChanged then uses them to rebuild the spaced text and place the cursor.
 * getTextWithoutSpace and checkTextRight read the text back without spaces and apply
 * minimum-length checks.
 */
package com.valsano.qgb.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;

import com.valsano.qgb.R;
import com.valsano.qgb.utils.ToastUtils;

/**
 * 用来输入手机号、银行卡号、身份证号等的EditText子类
 */

public class ContentWithSpaceEditText extends EditText {

    // 手机号
    public static final int TYPE_PHONE = 0;
    // 银行卡号
    public static final int TYPE_CARD = 1;
    // 身份证号
    public static final int TYPE_IDCARD = 2;

    // 输入类型，可选手机号、银行卡号、身份证号
    private int contentType;
    // 限定的输入字符，为空时不限定
    private String digits;
    // 限定的输入最大位数
    private int maxLength = 100;

    public ContentWithSpaceEditText(Context context) {
        this(context, null);
    }

    public ContentWithSpaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributeSet(context, attrs);
    }

    public ContentWithSpaceEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttributeSet(context, attrs);
    }

    // 获取属性集
    private void parseAttributeSet(Context context, AttributeSet attributeSet) {
        // 获取属性集
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ContentWithSpaceEditText, 0, 0);
        // 输入类型默认是手机号
        contentType = typedArray.getInt(R.styleable.ContentWithSpaceEditText_input_type, TYPE_PHONE);
        typedArray.recycle();
        // 初始化类型
        initType();
        // 设置为单行
        setSingleLine();
        // 给输入框添加监听器
        addTextChangedListener(watcher);
    }

    // 初始化类型
    private void initType() {
        // 根据输入类型，设置EditText的最大输入长度、输入类型
        if (contentType == TYPE_PHONE) {
            // 手机号最大输入位数为13位（包括11位数字和两个空格）
            maxLength = 13;
            // digits is set before setInputType because the overridden setInputType reads it to
            // install a DigitsKeyListener.
            digits = "0123456789 ";
            setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (contentType == TYPE_CARD) {
            // 银行卡号最大输入位数为31位（包括数字和空格）
            maxLength = 31;
            digits = "0123456789 ";
            setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (contentType == TYPE_IDCARD) {
            // 身份证号最大输入位数为21位（包括18位字符、三个空格）
            maxLength = 21;
            digits = null;
            setInputType(InputType.TYPE_CLASS_TEXT);
        }
        // 设置最大输入长度
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    @Override
    public void setInputType(int type) {
        // For the three known types the argument is ignored and the keyboard class follows
        // contentType, so a caller cannot switch a phone field to a text keyboard.
        int fix_type = type;
        // 修正输入类型
        if (contentType == TYPE_PHONE || contentType == TYPE_CARD) {
            // 提供手机号和银行卡号输入的数字键盘
            fix_type = InputType.TYPE_CLASS_NUMBER;
        } else if (contentType == TYPE_IDCARD) {
            // 身份证号输入一般使用普通键盘
            fix_type = InputType.TYPE_CLASS_TEXT;
        }
        super.setInputType(fix_type);
        // The digit restriction comes after super.setInputType because that call installs its own
        // key listener, which would otherwise replace this one.
        if (!TextUtils.isEmpty(digits)) {
            // 限定的输入字符
            setKeyListener(DigitsKeyListener.getInstance(digits));
        }
    }

    /**
     * 设置EditText的内容类型
     */
    public void setContentType(int type) {
        // 根据输入类型，设置EditText的最大输入长度、输入类型
        contentType = type;
        // Text already entered is not regrouped here; the watcher regroups it only on the next
        // edit.
        initType();
    }

    /**
     * 获取不带空格的内容
     *
     * @return 去掉了空格的内容
     */
    public String getTextWithoutSpace() {
        return super.getText().toString().replace(" ", "");
    }

    // 检测内容的合法性
    public boolean checkTextRight() {
        // Todo 检测有待完善
        String s = getTextWithoutSpace();
        // Only emptiness and minimum lengths (11, 14, 18 characters without spaces) are checked;
        // each failure shows a toast first, and an unknown type returns false with no toast.
        if (contentType == TYPE_PHONE) {
            if (TextUtils.isEmpty(s)) {
                ToastUtils.showShort(getContext(), "手机号不能为空，请输入正确的手机号");
                return false;
            } else if (s.length() < 11) {
                ToastUtils.showShort(getContext(), "手机号不足11位，请输入正确的手机号");
                return false;
            }
            return true;
        } else if (contentType == TYPE_CARD) {
            if (TextUtils.isEmpty(s)) {
                ToastUtils.showShort(getContext(), "银行卡号不能为空，请输入正确的银行卡号");
                return false;
            } else if (s.length() < 14) {
                ToastUtils.showShort(getContext(), "银行卡号位数不正确，请输入正确的银行卡号");
                return false;
            }
            return true;
        } else if (contentType == TYPE_IDCARD) {
            if (TextUtils.isEmpty(s)) {
                ToastUtils.showShort(getContext(), "身份证号不能为空，请输入正确的身份证号");
                return false;
            } else if (s.length() < 18) {
                ToastUtils.showShort(getContext(), "身份证号不正确，请输入正确的身份证号");
                return false;
            }
            return true;
        }
        return false;
    }

    // 手机号在长度为 4,9,14，银行卡在 5,10,15,...，身份证号在 7,12,17 时添加空格
    private boolean isSpace(int length) {
        // In rebuilt text a space sits at index k exactly when isSpace(k + 1) holds: phone spaces
        // at 3 and 8 (3-4-4), card at 4, 9, 14 (groups of four), ID at 6, 11, 16 (6-4-4-4).
        return contentType == TYPE_PHONE ? isSpacePhone(length) : contentType == TYPE_CARD ? isSpaceCard(length) : contentType == TYPE_IDCARD ? isSpaceIDCard(length) : false;
    }

    // 手机号在长度 4,9,14 时添加空格
    private boolean isSpacePhone(int length) {
        return length >= 4 && (length == 4 || (length + 1) % 5 == 0);
    }

    // 银行卡在长度 5,10,15,... 时添加空格
    private boolean isSpaceCard(int length) {
        return length % 5 == 0;
    }

    // 身份证在长度 7,12,17,... 时添加空格
    private boolean isSpaceIDCard(int length) {
        return length > 6 && (length == 7 || (length - 2) % 5 == 0);
    }

    // 使用成员变量记录变化信息
    private int start;
    private int before;
    private int count;
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            ContentWithSpaceEditText.this.start = start;
            ContentWithSpaceEditText.this.before = before;
            ContentWithSpaceEditText.this.count = count;
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s == null) {
                return;
            }
            // 光标是否在中间
            boolean middle = (start + count < s.length());
            // 是否刚好该加空格了
            boolean space = !middle && isSpace(s.length());
            // 光标如果在当前看到的变化的字符的中间或者刚好该加空格了或快速输入一次输入多位数，则要进行内容的重新拼装
            if (middle || space || count > 1) {
                String str = s.toString().replace(" ", "");
                StringBuilder stringBuilder = new StringBuilder();
                int j = 0;
                for (int i = 0; i < str.length(); i++) {
                    // 保留每一个非空格字符
                    stringBuilder.append(str.substring(i, i + 1));
                    // 在该添加空格的地方添加空格
                    if (isSpace(i + 2 + j)) {
                        stringBuilder.append(" ");
                        j++;
                    }
                }
                // 这里移除自己，防止多次触发
                ContentWithSpaceEditText.this.removeTextChangedListener(watcher);
                // 重新将拼装后的文本设置进去
                s.replace(0, s.length(), stringBuilder);
                if (!middle || count > 1) {
                    // 如果光标在后面、刚好该加空格了或快速输入一次输入多位数，则的光标设置到最后
                    ContentWithSpaceEditText.this.setSelection(s.length() <= maxLength ? s.length() : maxLength);
                } else if (middle) {
                    // 如果光标在中间，则区分是增加还是删除
                    if (count == 0) {
                        // 如果删除后的位置是空格位置，光标设置到删除位置；否则光标后移一位
                        ContentWithSpaceEditText.this.setSelection(isSpace(start - before + 1) ? (start - before > 0 ? start - before : 0) : (start - before + 1 <= s.length() ? start - before + 1 : s.length()));
                    } else {
                        // 如果插入后的位置是空格位置，光标跳过该空格；否则光标设置到插入内容之后
                        ContentWithSpaceEditText.this.setSelection(isSpace(start - before + count) ? (start + count - before + 1 < s.length() ? start + count - before + 1 : s.length()) : start + count - before);
                    }
                }
                // 添加新的改变监听
                addTextChangedListener(watcher);
            }
        }
    };
}
