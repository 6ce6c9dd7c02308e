/*
 * Reuses all of FormPublicAdapter's binding and recycling and changes only the row layout.
 */
package com.valsano.qgb.adapter;

import android.content.Context;

import com.valsano.qgb.R;
import com.valsano.qgb.bean.PublicResultBean;

import java.util.List;

/**
 * 列表页筛选下拉框（种类、品名、材质）的adapter：每行居中显示一项的名称。
 */
public class FormPublicAdapter1 extends FormPublicAdapter {

    /**
     * A null list is passed through, and the parent turns it into an empty list.
     */
    public FormPublicAdapter1(Context context, List<PublicResultBean.Item> list) {
        super(context, list, R.layout.adapter_form_public1);
    }
}
