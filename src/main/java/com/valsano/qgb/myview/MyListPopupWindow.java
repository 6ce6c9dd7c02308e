/*
 * Shows a full-width, white single-choice list below an anchor view, one row per
 * TypeResultBean.Item name. The constructor wires a ListView to the inner adapter, which reads the
 * shared item list and renders each item's checked flag as a check mark plus orange or grey text.
 * A row tap first rewrites the checked flag of every item so only the tapped one is true, then
 * forwards the tap to the optional listener. The constructor keeps the caller's list itself, so
 * those flag changes are visible to the caller after the popup closes.
 */
package com.valsano.qgb.myview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.valsano.qgb.bean.TypeResultBean;

import java.util.List;

/**
 * 下拉单选列表弹窗：在锚点下方列出各项名称，已选项高亮；点一项回调 {@link OnPopClickListener}。
 */
public class MyListPopupWindow extends PopupWindow {

    public interface OnPopClickListener {
        void onClick(AdapterView<?> parent, View view, int position, long id);
    }

    private final List<TypeResultBean.Item> list;
    /**
     * Optional and read at tap time, so calling setOnPopClickListener after construction takes
     * effect for the next tap.
     */
    private OnPopClickListener listener;

    public MyListPopupWindow(final Context context, List<TypeResultBean.Item> list) {
        super(context);
        this.list = list;
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ItemAdapter(context));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Runs before the callback so the listener sees the updated flags; e.g. tapping
                // position 2 of 4 items leaves the flags false, false, true, false.
                for (int i = 0; i < MyListPopupWindow.this.list.size(); i++) {
                    MyListPopupWindow.this.list.get(i).setChecked(i == position);
                }
                if (listener != null) {
                    listener.onClick(parent, view, position, id);
                }
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable with outside touch enabled lets a tap outside or the back key close the popup;
        // the transparent background leaves only the white list visible.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnPopClickListener(OnPopClickListener listener) {
        this.listener = listener;
    }

    /** 显示在 anchor 正下方 */
    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    private class ItemAdapter extends BaseAdapter {
        private final Context context;

        ItemAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list yields an empty popup, so getItem and getView are never reached.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so the id passed to the listener equals the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are always CheckedTextViews because this adapter creates no other row
            // type; padding and text size are set only when a row is first created.
            CheckedTextView tv = (CheckedTextView) convertView;
            if (tv == null) {
                tv = new CheckedTextView(context);
                int pad = ScreenUtil.dp2px(context, 12);
                tv.setPadding(pad * 2, pad, pad, pad);
                tv.setTextSize(14);
            }
            TypeResultBean.Item item = list.get(position);
            tv.setText(item.getName());
            tv.setChecked(item.isChecked());
            // Colour is set on every bind because a recycled row still carries the previous item's
            // colour.
            tv.setTextColor(item.isChecked() ? 0xffff6600 : 0xff333333);
            return tv;
        }
    }
}
