/*
 * Backs a plain text list. Each row inflates adapter_detail_find once and keeps its TextView in
 * the row's tag. getItem returns the raw string, so a click handler can use the chosen text
 * directly. A colour set through setTextColor applies to every row drawn afterwards.
 */
package com.valsano.qgb.module.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsano.qgb.R;

/**
 * 弹出列表（ListPopupWindow、气泡弹窗、合同银行选择）的文字列表：每行显示一个字符串，
 * getItem返回该字符串。
 */
public class DetailFindAdapter extends BaseAdapter {
    private String[] data;
    private Context mContext;
    /**
     * 文字颜色的资源id，0表示使用布局里的默认颜色
     */
    private int textColorRes;

    public DetailFindAdapter(String[] data, Context mContext) {
        // A null array becomes an empty one, so getCount returns 0 instead of failing.
        this.data = data == null ? new String[0] : data;
        this.mContext = mContext;
    }

    /**
     * 设置文字颜色
     *
     * @param colorRes 颜色资源id，如R.color.white
     */
    public void setTextColor(int colorRes) {
        this.textColorRes = colorRes;
        // Redraws the visible rows so the new colour shows at once, not only after scrolling.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.length;
    }

    @Override
    public String getItem(int position) {
        return data[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_detail_find, parent, false);
            text = (TextView) convertView.findViewById(R.id.tv_detail_find_item);
            convertView.setTag(text);
        } else {
            text = (TextView) convertView.getTag();
        }
        text.setText(data[position]);
        // With 0 the colour is left untouched and rows keep the layout's colour. Once a colour is
        // set, it is applied on every bind.
        if (textColorRes != 0) {
            text.setTextColor(mContext.getResources().getColor(textColorRes));
        }
        return convertView;
    }
}
