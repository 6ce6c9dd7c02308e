/*
 * Draws filter values in a grid, highlighting each PopFilterBean whose isChecked is true with the
 * checked background and text color. The adapter owns its list. The two-argument
 * notifyDataSetChanged is the only way to fill it, and it also lets the caller fold the grid away.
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

/**
 * 筛选弹窗（FilterPopupWindow）里各个网格的adapter：每格显示一个筛选值，选中的格子高亮。
 * 自己持有列表，只通过notifyDataSetChanged(boolean, List)把元素复制进来。
 */
public class PopFilterAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty, so the grid shows nothing until notifyDataSetChanged(boolean, List) is called
     * with a non-empty list.
     */
    private List<PopFilterBean> data = new ArrayList<>();

    public PopFilterAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        MyView myView;
        if (v == null) {
            myView = new MyView();
            v = View.inflate(context, R.layout.item_pop_filter, null);
            myView.attr = (TextView) v.findViewById(R.id.attr_name);
            v.setTag(myView);
        } else {
            myView = (MyView) v.getTag();
        }
        PopFilterBean bean = data.get(position);
        myView.attr.setText(bean.getValue());
        // Background and text color are both set on every bind, so a recycled cell never keeps the
        // look of the value it showed before.
        if (bean.isChecked()) {
            myView.attr.setBackgroundResource(R.drawable.adapter_pop_filter_checked);
            myView.attr.setTextColor(Color.parseColor("#EC5F2A"));
        } else {
            myView.attr.setBackgroundResource(R.drawable.adapter_pop_filter_normal);
            myView.attr.setTextColor(Color.parseColor("#636363"));
        }
        return v;
    }

    /**
     * isUnfold为true时显示tempData的全部元素，为false时收起（不显示任何格子）。
     * tempData为空时保持当前内容不变。
     */
    public void notifyDataSetChanged(boolean isUnfold, List<PopFilterBean> tempData) {
        if (tempData == null || tempData.isEmpty()) {
            return;
        }
        data.clear();
        if (isUnfold) {
            // Only references are copied. Adding to or removing from tempData later does not
            // change the grid, but toggling a bean's checked state shows once the grid redraws.
            data.addAll(tempData);
        }
        notifyDataSetChanged();
    }

    static class MyView {
        public TextView attr;
    }
}
