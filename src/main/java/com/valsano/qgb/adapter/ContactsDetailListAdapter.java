/*
 * The constructor splits a ';'-separated phone string once into a trimmed list, and the adapter
 * shows one row per number. Each row's call icon hands that row's own number to the dialer. Rows
 * are recycled through a ViewHolder kept in the view tag.
 */
package com.valsano.qgb.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsano.qgb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人详情里的电话列表：phones是用";"分隔的号码串（如"139...;138..."），
 * 每个号码一行，点击电话图标打开拨号界面并填好该号码。
 */
public class ContactsDetailListAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> phoneList = new ArrayList<String>();

    public ContactsDetailListAdapter(String phones, Context context) {
        this.mContext = context;
        // Empty pieces are dropped, so "139; ;138;" yields two rows, and a null or empty string
        // yields none.
        if (!TextUtils.isEmpty(phones)) {
            for (String phone : phones.split(";")) {
                if (!TextUtils.isEmpty(phone.trim())) {
                    phoneList.add(phone.trim());
                }
            }
        }
    }

    @Override
    public int getCount() {
        return phoneList.size();
    }

    @Override
    public Object getItem(int position) {
        return phoneList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_contacts_detail_phone, parent, false);
            holder = new ViewHolder();
            holder.tvPhone = (TextView) convertView.findViewById(R.id.tv_contacts_detail_phone);
            holder.ivCall = (ImageView) convertView.findViewById(R.id.iv_contacts_detail_call);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final String phone = phoneList.get(position);
        holder.tvPhone.setText(phone);
        // The listener is replaced on every bind because a recycled row may have shown another
        // number. The final phone captured here is the number that gets dialed.
        holder.ivCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL只打开拨号界面并填好号码，由用户自己拨出
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity,
                // for example the application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds the row's two child views, so a recycled row skips findViewById.
     */
    static class ViewHolder {
        TextView tvPhone;
        ImageView ivCall;
    }
}
