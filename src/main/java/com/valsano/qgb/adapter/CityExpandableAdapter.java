/*
 * Two-level list adapter for choosing a city. groups and childs are parallel lists: group i's row
 * shows its map's "group" value, and each city row shows its map's "child" value. Row views are
 * inflated only when no recycled view is passed in, and they are rebound to the new position each
 * time.
 */
package com.valsano.qgb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.valsano.qgb.R;

import java.util.List;
import java.util.Map;

/**
 * 省市选择的二级列表：组是省份（map里的"group"），子项是该省的城市（map里的"child"）。
 * childs.get(i)是groups.get(i)这个省的城市列表。
 */
public class CityExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<Map<String, String>> groups;
    private List<List<Map<String, String>>> childs;

    public CityExpandableAdapter(Context context, List<Map<String, String>> groups,
                                 List<List<Map<String, String>>> childs) {
        this.context = context;
        this.groups = groups;
        this.childs = childs;
    }

    @Override
    public int getGroupCount() {
        // A null group list shows nothing.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A missing, short or null child list makes that province report 0 cities rather than
        // fail.
        if (childs == null || groupPosition >= childs.size() || childs.get(groupPosition) == null) {
            return 0;
        }
        return childs.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Unlike the counts, these lookups assume non-null lists with groups and childs aligned by
        // index.
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childs.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in every group, so they are unique only within a group;
        // hasStableIds returning false tells the list not to rely on them across changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_city_group, parent, false);
        }
        // Looked up on every call because no holder is cached; a recycled row gets the text of its
        // new position.
        TextView text = (TextView) convertView.findViewById(R.id.tv_city_group);
        text.setText(groups.get(groupPosition).get("group"));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_city_child, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.tv_city_child);
        text.setText(childs.get(groupPosition).get(childPosition).get("child"));
        return convertView;
    }

    /**
     * 城市可以点击选择
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
