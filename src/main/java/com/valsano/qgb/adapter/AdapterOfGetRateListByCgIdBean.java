/*
 * Shows a list of ratings, one row per entry, each with a star count, the rating company's name,
 * the comment and a formatted time. setGetRateListByCgIdBean replaces the whole data object and
 * clear empties its list in place, and each of them refreshes the list afterwards. getView reuses
 * row views through a holder and builds the time by pulling the digits out of each entry's date
 * string.
 */
package com.valsano.qgb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.bean.GetRateListByCgIdBean;
import com.valsano.qgb.myview.RatingBar;
import com.valsano.qgb.utils.AppUtils;

public class AdapterOfGetRateListByCgIdBean extends BaseAdapter {
    private Context context;
    private GetRateListByCgIdBean getRateListByCgIdBean;

    public void setGetRateListByCgIdBean(GetRateListByCgIdBean getRateListByCgIdBean) {
        this.getRateListByCgIdBean = getRateListByCgIdBean;
        this.notifyDataSetChanged();
    }

    public AdapterOfGetRateListByCgIdBean(Context context, GetRateListByCgIdBean getRateListByCgIdBean) {
        this.context = context;
        this.getRateListByCgIdBean = getRateListByCgIdBean;
    }

    /**
     * The list is emptied in place, so any other holder of the same list also sees it empty.
     */
    public void clear() {
        getRateListByCgIdBean.getMsgList().clear();
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return getRateListByCgIdBean.getMsgList().size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.itemofgetratebycgid, null);
            viewHolder = new ViewHolder();
            viewHolder.ratingBar = convertView.findViewById(R.id.ratingbar);
            viewHolder.tv_name_commany = convertView.findViewById(R.id.tv_name_commany);
            viewHolder.tv_date_time = convertView.findViewById(R.id.tv_date_time);
            viewHolder.tv_content = convertView.findViewById(R.id.tv_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        GetRateListByCgIdBean.MsgListBean msgListBean = getRateListByCgIdBean.getMsgList().get(position);
        // The stored star value is halved before it is passed to setStar.
        viewHolder.ratingBar.setStar(msgListBean.getStar() / 2);
        viewHolder.tv_name_commany.setText(msgListBean.getFromCompName());
        viewHolder.tv_content.setText(msgListBean.getDesc());

        //取出日期串中的数字作为时间戳
        String dateAndTime = msgListBean.getAddDate();
        StringBuffer stringBuffer = new StringBuffer();
        char[] ch = dateAndTime.toCharArray();
        // Keeps each character whose numeric value is 0 to 9. For example, "ab12-3" becomes "123".
        // Letters are skipped because their numeric value is 10 or more.
        for (char c : ch) {
            int digit = Character.getNumericValue(c);
            if (digit <= 9 && digit >= 0) {
                stringBuffer.append("" + digit);
            }
        }
        // A date string with no digits leaves the buffer empty, and parseLong("") throws
        // NumberFormatException. A string with more digits than a long can hold also throws.
        long time = Long.parseLong(stringBuffer.toString());
        String date = AppUtils.getCurrentTimeStr(time);
        viewHolder.tv_date_time.setText(date);
        return convertView;
    }

    class ViewHolder {
        RatingBar ratingBar;
        TextView tv_name_commany;
        TextView tv_date_time;
        TextView tv_content;
    }
}
