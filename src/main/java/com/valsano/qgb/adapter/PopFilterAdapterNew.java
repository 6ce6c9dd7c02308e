/*
 * Shows filter options as text chips and highlights the checked ones. The adapter owns its list,
 * which is filled only through notifyDataSetChanged(boolean, List), and it reuses
 * PopFilterAdapter's nested MyView type as its row holder.
 */
package com.valsano.qgb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.bean.PopFilterBean;

import java.util.ArrayList;
import java.util.List;

public class PopFilterAdapterNew extends BaseAdapter {

    private Context context;
    /**
     * Created with the adapter and only cleared or refilled, never replaced, so it is never null
     * here.
     */
    private List<PopFilterBean> data = new ArrayList<>();

    public PopFilterAdapterNew(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // The holder type is PopFilterAdapter.MyView, not the MyView class declared at the end of
        // this file.
        PopFilterAdapter.MyView myView;
        if (v == null) {
            myView = new PopFilterAdapter.MyView();
            v = View.inflate(context, R.layout.item_pop_filter, null);
            myView.attr = (TextView) v.findViewById(R.id.attr_name);
            v.setTag(myView);
        } else {
            myView = (PopFilterAdapter.MyView) v.getTag();
        }
        myView.attr.setText(data.get(position).getValue());
        // A checked option gets the selected shape and an opaque ARGB text color. An unchecked one
        // gets the default selector and gray #636363. Both branches set both values, so recycled
        // rows lose their old highlight.
        if (data.get(position).isChecked()) {
            myView.attr.setBackgroundResource(R.drawable.goods_attr_selected_shape_new);
            myView.attr.setTextColor(0xfffa8c16);
        } else {
            myView.attr.setBackgroundResource(R.drawable.pop_filter_selector_new);
            myView.attr.setTextColor(Color.parseColor("#636363"));
        }
        return v;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Null or empty input returns early and leaves the current options unchanged. Otherwise the
     * list is refilled from tempData when isUnfold is true and left empty when it is false. For
     * example, isUnfold false with three items ends with zero rows.
     */
    public void notifyDataSetChanged(boolean isUnfold, List<PopFilterBean> tempData) {
        if (tempData == null || tempData.size() == 0) {
            return;
        }
        data.clear();
        if (isUnfold) {
            data.addAll(tempData);
        } else {
            data.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Declared here, although getView uses PopFilterAdapter's class of the same name.
     */
    static class MyView {
        public TextView attr;
    }
}
