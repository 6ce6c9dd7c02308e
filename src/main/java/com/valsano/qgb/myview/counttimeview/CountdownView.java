/*
 * A plain TextView subclass with the three standard constructors and no added behaviour, so it can
 * be inflated from XML and set like any other TextView.
 */
package com.valsano.qgb.myview.counttimeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 集采列表每行的倒计时显示控件。剩余时间文字由列表适配器按秒刷新
 * （见 PurchaseInfolistAdapter.setTimeHint），本控件只负责显示。
 */
public class CountdownView extends TextView {

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
