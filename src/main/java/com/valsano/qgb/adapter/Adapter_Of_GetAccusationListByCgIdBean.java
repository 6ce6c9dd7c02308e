/*
 * List adapter over the report entries of a GetAccusationListByCgIdBean. It inflates
 * adapter_accusation rows and caches their three TextViews in a ViewHolder stored as the row's
 * tag. setGetAccusationListByCgIdBean swaps the bean and refreshes the list, and getView fills
 * each row, turning the raw date string into display text through getDate.
 */
package com.valsano.qgb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.bean.GetAccusationListByCgIdBean;
import com.valsano.qgb.utils.AppUtils;

/**
 * 一条采购信息收到的举报列表：举报公司（匿名举报显示"匿名"）、举报时间和举报内容。
 */
public class Adapter_Of_GetAccusationListByCgIdBean extends BaseAdapter {
    private Context context;
    private GetAccusationListByCgIdBean getAccusationListByCgIdBean;

    public Adapter_Of_GetAccusationListByCgIdBean(Context context, GetAccusationListByCgIdBean getAccusationListByCgIdBean) {
        this.context = context;
        this.getAccusationListByCgIdBean = getAccusationListByCgIdBean;
    }

    public void setGetAccusationListByCgIdBean(GetAccusationListByCgIdBean getAccusationListByCgIdBean) {
        this.getAccusationListByCgIdBean = getAccusationListByCgIdBean;
        // Tells the list to ask again for the count and rows of the new bean.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null bean or a null list gives an empty list instead of an error.
        if (getAccusationListByCgIdBean == null || getAccusationListByCgIdBean.getMsgList() == null) {
            return 0;
        }
        return getAccusationListByCgIdBean.getMsgList().size();
    }

    @Override
    public Object getItem(int position) {
        return getAccusationListByCgIdBean.getMsgList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position also serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates only for a new row; recycled rows already hold their ViewHolder in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_accusation, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_company = (TextView) convertView.findViewById(R.id.tv_accusation_company);
            viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_accusation_date);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_accusation_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GetAccusationListByCgIdBean.MsgListBean msgListBean = getAccusationListByCgIdBean.getMsgList().get(position);
        // Anonymous为1表示匿名举报，不显示举报公司
        viewHolder.tv_company.setText(msgListBean.getAnonymous() == 1 ? "匿名" : msgListBean.getFromCompName());
        viewHolder.tv_content.setText(msgListBean.getContent());
        viewHolder.tv_date.setText(getDate(msgListBean.getAddDate()));
        return convertView;
    }

    /**
     * 取出日期串（如"/Date(1500000000000)/"）中的数字作为时间戳；没有数字时原样显示
     */
    private String getDate(String dateAndTime) {
        if (dateAndTime == null) {
            return "";
        }
        StringBuilder digits = new StringBuilder();
        // Keeps every digit in order and drops all other characters; for "/Date(123)/" only 123 is
        // kept and parsed as a long timestamp.
        for (char c : dateAndTime.toCharArray()) {
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        // Text with no digits at all is shown as it was received.
        if (digits.length() == 0) {
            return dateAndTime;
        }
        return AppUtils.getCurrentTimeStr(Long.parseLong(digits.toString()));
    }

    class ViewHolder {
        TextView tv_company;
        TextView tv_date;
        TextView tv_content;
    }
}
