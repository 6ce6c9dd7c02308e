/*
 * Shows the name of each PublicResultBean.Item in a list, inflating the row layout chosen by the
 * constructor and reusing rows. A subclass picks another row layout through the protected
 * constructor.
 */
package com.valsano.qgb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.bean.PublicResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 填表弹窗（种类、品名、材质、地区）的列表adapter：每行显示一项的名称。
 * 列表按引用保存，点击位置与调用方的列表下标一一对应。
 */
public class FormPublicAdapter extends BaseAdapter {
    private Context mContext;
    private List<PublicResultBean.Item> list;
    private final int layoutId;

    public FormPublicAdapter(Context context, List<PublicResultBean.Item> list) {
        this(context, list, R.layout.adapter_form_public);
    }

    /** 行布局 layoutId 须含 tv_form_public_name。 */
    protected FormPublicAdapter(Context context, List<PublicResultBean.Item> list, int layoutId) {
        this.mContext = context;
        // A null list becomes an empty one, so getCount is 0. Otherwise the caller's list is
        // shared, and changes to it appear after notifyDataSetChanged.
        this.list = list == null ? new ArrayList<PublicResultBean.Item>() : list;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView name;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
            name = (TextView) convertView.findViewById(R.id.tv_form_public_name);
            // The tag holds only the name TextView, since it is the one view bound, so a recycled
            // row skips findViewById.
            convertView.setTag(name);
        } else {
            name = (TextView) convertView.getTag();
        }
        name.setText(list.get(position).getName());
        return convertView;
    }
}
