/*
 * Draws one option group of the steel picker as grid cells. Each cell is a TextView from
 * adapter_steel_kind_grid, titled with the SteelBean's title and styled as checked or normal from
 * its flag. The adapter keeps no selection of its own: callers rebuild the bean list with new
 * flags, pass it to setData, and then notify.
 */
package com.valsano.qgb.module.find.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.module.find.SteelKind;

import java.util.ArrayList;

/**
 * 详细找货弹窗里一组（种类、品名、材质或钢厂）的选项网格：每格显示一个选项，选中的高亮。
 */
public class SteelKindGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<SteelKind.SteelBean> list;

    /**
     * @param groupPosition 所属组的下标（0种类 1品名 2材质 3钢厂），各组的格子样式相同
     */
    public SteelKindGridViewAdapter(Context context, int groupPosition, ArrayList<SteelKind.SteelBean> list) {
        this.mContext = context;
        // A null list becomes an empty one, so an empty group shows no cells.
        this.list = list == null ? new ArrayList<SteelKind.SteelBean>() : list;
    }

    /**
     * 换成重新生成的选项列表（带新的选中状态），由调用方notifyDataSetChanged
     */
    public void setData(ArrayList<SteelKind.SteelBean> list) {
        // This does not call notifyDataSetChanged, so the grid keeps showing the old cells until
        // the caller does.
        this.list = list == null ? new ArrayList<SteelKind.SteelBean>() : list;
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
        TextView text;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_steel_kind_grid, parent, false);
            text = (TextView) convertView.findViewById(R.id.tv_steel_kind_title);
            convertView.setTag(text);
        } else {
            text = (TextView) convertView.getTag();
        }
        SteelKind.SteelBean bean = list.get(position);
        text.setText(bean.getTitle());
        // Both branches set the background and the text colour, so a recycled cell that was
        // highlighted is reset when it shows an unchecked option.
        if (bean.isChecked()) {
            text.setBackgroundResource(R.drawable.adapter_pop_filter_checked);
            text.setTextColor(Color.parseColor("#EC5F2A"));
        } else {
            text.setBackgroundResource(R.drawable.adapter_pop_filter_normal);
            text.setTextColor(Color.parseColor("#636363"));
        }
        return convertView;
    }
}
