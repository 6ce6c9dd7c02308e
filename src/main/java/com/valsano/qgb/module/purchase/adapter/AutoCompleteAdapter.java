/*
 * Lists suggestion strings from one list that it shares with its caller. A footer appears on the
 * last row only, showing the count of all rows and a clear button whose clicks go to an optional
 * listener. addAllWithClear replaces the list contents in place and refreshes, and getAllItems
 * returns that same list. The filter from getFilter returns null from performFiltering and
 * publishes nothing, so the rows always come straight from the list.
 */
package com.valsano.qgb.module.purchase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsano.qgb.R;

import java.util.ArrayList;

/**
 * 自动完成提示适配器
 */
public class AutoCompleteAdapter extends BaseAdapter implements Filterable {
    private int maxMatch = 10;// 最多显示多少个提示项

    private Context context;
    /**
     * The constructor keeps the caller's list by reference, so changes made by the caller or
     * through this adapter show up on both sides.
     */
    private ArrayList<String> mOriginalValues;// 所有的提示

    public AutoCompleteAdapter(Context context, ArrayList<String> arr) {
        this.context = context;
        this.mOriginalValues = arr;
    }

    @Override
    public int getCount() {
        return mOriginalValues.size();
    }

    @Override
    public Object getItem(int position) {
        return mOriginalValues.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 清除旧的item 来完成刷新后的显示
     *
     * @param arr
     */
    public void addAllWithClear(ArrayList<String> arr) {
        // Clearing and then adding reuses the same list object, so a reference taken earlier from
        // getAllItems sees the new contents; if arr is that same list, clear empties it first and
        // nothing is added back.
        if (mOriginalValues != null) {
            mOriginalValues.clear();
        }

        mOriginalValues.addAll(arr);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.auto_compelete_item, null);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_hint = (TextView) convertView.findViewById(R.id.tv_hint);
            holder.tv_clear_history = (TextView) convertView.findViewById(R.id.tv_clear_history);

            holder.ll_bottom = (LinearLayout) convertView.findViewById(R.id.ll_bottom);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getItem returns Object, so the cast to String is needed before setText.
        holder.tv_content.setText((String) getItem(position));


        // 只有最后一项显示底部
        int bottomVisibility = position == getCount() - 1 ? View.VISIBLE : View.GONE;
        holder.ll_bottom.setVisibility(bottomVisibility);
        // The count is the full row count, not the row's index: with three items the footer on row
        // 2 reads 3.
        holder.tv_hint.setText(String.format("最近的%d条记录", getCount()));
        // A new click listener is attached on every bind and replaces the previous one; it reads
        // the listener field at click time, so a listener set after the rows were drawn still
        // receives the click.
        holder.tv_clear_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });

        return convertView;
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                return null;
            }

            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
            }

        };
        return filter;
    }

    public ArrayList<String> getAllItems() {
        return mOriginalValues;
    }

    class ViewHolder {
        TextView tv_content, tv_hint, tv_clear_history;
        LinearLayout ll_bottom;
    }

    private OnClickClearListener listener;

    public void setOnClickClearListener(OnClickClearListener listener) {
        this.listener = listener;
    }

    public interface OnClickClearListener {
        void onClick(View view);
    }
}
