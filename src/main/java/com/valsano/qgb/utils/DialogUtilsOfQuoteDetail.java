/*
 * Builds a two-button AlertDialog on the first show() and reuses it after that, passing the chosen
 * button to the OnClick registered through setOnClick.
 */
package com.valsano.qgb.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 报价详情页点"成交"时的确认框：确定回调 onClick(TYPE_OK)，取消回调 onClick(TYPE_CANCEL)
 */
public class DialogUtilsOfQuoteDetail {

    public static final int TYPE_CANCEL = 0;
    public static final int TYPE_OK = 1;

    public interface OnClick {
        void onClick(int type);
    }

    private final Context mContext;
    /**
     * Read when a button is pressed, not when the dialog is built, so a listener set after show()
     * still gets the choice; while it is null, either button only dismisses.
     */
    private OnClick mOnClick;
    /**
     * Null until the first show(), which creates it from mContext; later calls skip the builder.
     */
    private AlertDialog mDialog;

    public DialogUtilsOfQuoteDetail(Context context) {
        mContext = context;
    }

    public void setOnClick(OnClick onClick) {
        mOnClick = onClick;
    }

    public void show() {
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(mContext)
                    .setTitle("确认成交")
                    .setMessage("确定按当前报价与对方成交吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (mOnClick != null) {
                                mOnClick.onClick(TYPE_OK);
                            }
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (mOnClick != null) {
                                mOnClick.onClick(TYPE_CANCEL);
                            }
                        }
                    })
                    .create();
        }
        // A repeated show() reopens this same dialog instance rather than building a new one.
        mDialog.show();
    }
}
