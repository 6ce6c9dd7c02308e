/*
 * Shows SortContactBean search results, with a name and mobile number on each row, recycling rows
 * through a ViewHolder in the view tag. Each new result replaces the whole list through
 * updateListView, which then redraws.
 */
package com.valsano.qgb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.bean.SortContactBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人搜索结果的adapter：每行显示联系人姓名和手机号。
 */
public class SortContactAdapter extends BaseAdapter {
    private Context mContext;
    private List<SortContactBean> list;

    public SortContactAdapter(Context mContext, List<SortContactBean> list) {
        this.mContext = mContext;
        // A null list becomes an empty one, so getCount returns 0 and no row is built.
        this.list = list == null ? new ArrayList<SortContactBean>() : list;
    }

    /**
     * 当搜索内容变化时,调用此方法来更新ListView
     */
    public void updateListView(List<SortContactBean> list) {
        // The list is swapped, not copied, so later changes to the passed list show at the next
        // redraw.
        this.list = list == null ? new ArrayList<SortContactBean>() : list;
        notifyDataSetChanged();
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_sort_contact, parent, false);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_sort_contact_name);
            holder.tvMobile = (TextView) convertView.findViewById(R.id.tv_sort_contact_mobile);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both text fields are set on every bind, overwriting whatever the recycled row showed.
        SortContactBean bean = list.get(position);
        holder.tvName.setText(bean.getName());
        String mobile = bean.getMobileNum();
        // A null mobile is shown as an empty string instead of being passed to setText.
        holder.tvMobile.setText(TextUtils.isEmpty(mobile) ? "" : mobile);
        return convertView;
    }

    static class ViewHolder {
        TextView tvName;
        TextView tvMobile;
    }
}
