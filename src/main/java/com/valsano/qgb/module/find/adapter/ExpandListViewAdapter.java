/*
 * Drives a four-row expandable form for choosing a steel kind, a product name, a material and up
 * to three steel mills. Each row pairs an editable text field with a grid of options taken from
 * steel_kind.json and gc.json. The constructor parses both files with Gson and marks the entries
 * that match the incoming texts in mList. zl, pm and cz then hold the chosen kind, the chosen name
 * within it and the chosen material within that, so a lower grid is filled only once the level
 * above is set. getChild builds a row's options from this shared state, getChildView shows them in
 * a grid, and a grid tap updates the selection, rewrites mList and rebuilds the grid, while typed
 * text flows back into mList through text watchers.
 */
package com.valsano.qgb.module.find.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valsano.qgb.R;
import com.valsano.qgb.module.find.SteelKind;
import com.valsano.qgb.myview.view.NoScrollGridview;
import com.valsano.qgb.utils.JsonUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.util.ArrayList;

public class ExpandListViewAdapter extends BaseExpandableListAdapter {

    /**
     * Text for each group, keyed 0 to 3 in title order. It is the caller's own map, read back
     * through getmList, and picks and edits overwrite its entries in place.
     */
    private SparseArray<String> mList;
    /**
     * Last SteelBean picked from each group's grid, keyed by group index. It is prefilled with
     * null so every group key exists before any pick.
     */
    private SparseArray<SteelKind.SteelBean> mSteelKindList;
    String[] title = new String[]{"种类", "品名", "材质", "钢厂"};
    boolean[] arrow_upArr = new boolean[]{false, false, false, false};
    private final LayoutInflater mInflater;
    private Context mContext;
    /**
     * Group whose EditText was last touched, or -1 for none; it is used to give focus back to that
     * field when rows are rebuilt.
     */
    private int mTouchItemPosition = -1;
    private SteelKind steelKind;
    /**
     * Selection chain: zl is the chosen kind, pm is a product name from zl's list and cz is a
     * material from pm's list. A null level means nothing is chosen there, which leaves the groups
     * below it empty.
     */
    private SteelKind.ResultBean.PmBean.CzBean cz;
    private SteelKind.ResultBean.PmBean pm;
    private SteelKind.ResultBean zl;
    /**
     * Grid adapter created by the latest getChildView call; the item click handler refreshes it
     * after each pick.
     */
    private SteelKindGridViewAdapter adapter;
    /**
     * Chosen mill indices, stored with key and value both equal to the index. After the
     * constructor it is the same object as the gc checked list, so writes through either reference
     * are seen by getChild.
     */
    private SparseIntArray arr;

    public ExpandListViewAdapter(Context context, SparseArray<String> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // Both asset files are parsed on each construction. The mill list from gc.json is attached
        // to the kind tree, so one SteelKind object carries every option.
        String steelKindStr = JsonUtils.getJson(context, "steel_kind.json");
        steelKind = new Gson().fromJson(steelKindStr, SteelKind.class);
        String gcStr = JsonUtils.getJson(context, "gc.json");
        steelKind.setGc(new Gson().fromJson(gcStr, SteelKind.Gc.class));
        mList = list;
        mSteelKindList = new SparseArray<>();
        for (int i = 0; i < getGroupCount(); i++) {
            mSteelKindList.put(i, null);
        }

        //集合钢厂选中的下标
        steelKind.getGc().setCheckedList(new SparseIntArray());
        arr = steelKind.getGc().getCheckedList();

        //遍历全部种类的集合 获取到选中的种类
        for (int i = 0; i < steelKind.getResult().size(); i++) {
            if (steelKind.getResult().get(i).getTypeName().equals(mList.get(0))) {
                steelKind.getResult().get(i).setChecked(true);
                zl = steelKind.getResult().get(i);
            }
        }

        if (zl != null) {
            //遍历获取到选中种类下的品名
            for (int i = 0; i < zl.getPm().size(); i++) {
                if (zl.getPm().get(i).getTypeName().equals(mList.get(1))) {
                    zl.getPm().get(i).setChecked(true);
                    pm = zl.getPm().get(i);
                }
            }
        }
        if (pm != null) {
            //遍历获取到选中品名下的材质
            for (int i = 0; i < pm.getCz().size(); i++) {
                if (pm.getCz().get(i).getMName().equals(mList.get(2))) {
                    pm.getCz().get(i).setChecked(true);
                    cz = pm.getCz().get(i);
                }
            }
        }

        // Mill texts are joined with '/', as written by the grid click handler. For example, 'A/C'
        // against mills [X, A, B, C] stores indices 1 and 3.
        if (mList.get(3) != null) {
            //遍历钢厂集合，得到选中的下标
            String[] sourceStrArray = mList.get(3).split("/");
            for (int i = 0; i < steelKind.getGc().getResult().size(); i++) {
                for (int j = 0; j < sourceStrArray.length; j++) {
                    if (steelKind.getGc().getResult().get(i).equals(sourceStrArray[j]))
                        arr.put(i, i);
                }

            }
        }

    }

    /**
     * Picks made in the grids, one per group. An entry stays null until that group's grid is
     * tapped, and for mills it holds only the most recent tap.
     */
    public SparseArray<SteelKind.SteelBean> getmSteelKindList() {
        return mSteelKindList;
    }

    /**
     * Live map of the four texts; the adapter keeps writing into it, so callers should read it
     * when they need the current values.
     */
    public SparseArray<String> getmList() {
        return mList;
    }

    @Override
    public int getGroupCount() {
        return title.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Each group has at most one child row, which hosts the whole option grid. The count is 1
        // when the group has any options and 0 otherwise, so the name and material rows have no
        // child until zl or pm is set.
        int count = 0;
        switch (groupPosition) {
            case 0:
                //种类的下级
                count = steelKind.getResult().size();
                break;
            case 1:
                //品名的下级
                if (zl != null) {
                    count = zl.getPm().size();
                }
                break;
            case 2:
                //材质的下级
                if (pm != null) {
                    count = pm.getCz().size();
                }
                break;
            case 3:
                //钢厂的下级
                count = steelKind.getGc().getResult().size();
                break;
        }
        return count != 0 ? 1 : 0;
    }

    /**
     * Counts a group's options by building its full list through getChild. That call also
     * refreshes checked flags and may set zl, pm or cz as a side effect. It returns 0 for names
     * when no kind is chosen and for materials when no name is chosen.
     */
    private int getChildCount(int pos) {
        ArrayList<SteelKind.SteelBean> list = (ArrayList<SteelKind.SteelBean>) getChild(pos, 0);
        return list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return title[groupPosition];
    }

    @Override
    public Object getChild(final int groupPosition, int childPosition) {
        ArrayList<SteelKind.SteelBean> list = new ArrayList<>();
        switch (groupPosition) {
            case 0:
                //布局中种类的集合
                list.clear();
                //遍历种类集合
                for (int i = 0; i < steelKind.getResult().size(); i++) {
                    SteelKind.SteelBean object = new SteelKind.SteelBean();
                    object.setFId(steelKind.getResult().get(i).getFId());
                    object.setId(steelKind.getResult().get(i).getId());
                    object.setTitle(steelKind.getResult().get(i).getTypeName());
                    if (steelKind.getResult().get(i).getTypeName().equals(mList.get(0))) {
                        steelKind.getResult().get(i).setChecked(true);
                        zl = steelKind.getResult().get(i);
                    }
                    object.setChecked(steelKind.getResult().get(i).isChecked());
                    list.add(object);
                }
                break;
            case 1:
                //遍历获取到种类选中下的品名
                list.clear();
                if (zl != null) {

                    //遍历品名集合
                    for (int i = 0; i < zl.getPm().size(); i++) {
                        SteelKind.SteelBean object = new SteelKind.SteelBean();
                        object.setFId(zl.getPm().get(i).getFId());
                        object.setId(zl.getPm().get(i).getId());
                        object.setTitle(zl.getPm().get(i).getTypeName());
                        if (zl.getPm().get(i).getTypeName().equals(mList.get(1))) {
                            zl.getPm().get(i).setChecked(true);
                            pm = zl.getPm().get(i);
                        }
                        object.setChecked(zl.getPm().get(i).isChecked());
                        list.add(object);
                    }
                } else {
                    list = new ArrayList<>();
                }
                break;

            case 2:
                //遍历获取到品名选中下的材质
                list.clear();
                if (pm != null) {
                    //遍历材质集合
                    for (int i = 0; i < pm.getCz().size(); i++) {
                        SteelKind.SteelBean object = new SteelKind.SteelBean();
                        // Material and mill beans get -1 in the id fields that have no source
                        // value in those lists.
                        object.setFId(-1);
                        object.setId(pm.getCz().get(i).getTypeId());
                        object.setTitle(pm.getCz().get(i).getMName());
                        if (pm.getCz().get(i).getMName().equals(mList.get(2))) {
                            pm.getCz().get(i).setChecked(true);
                            cz = pm.getCz().get(i);
                        }
                        object.setChecked(pm.getCz().get(i).isChecked());
                        list.add(object);
                    }
                } else {
                    list = new ArrayList<>();
                }

                break;
            case 3:
                //布局中钢厂的集合
                list.clear();
                //遍历钢厂集合
                for (int i = 0; i < steelKind.getGc().getResult().size(); i++) {
                    SteelKind.SteelBean object = new SteelKind.SteelBean();
                    object.setFId(-1);
                    object.setId(-1);
                    object.setTitle(steelKind.getGc().getResult().get(i));

                    //获取选中的钢厂
                    String[] sourceStrArray = mList.get(3).split("/");
                    SparseIntArray sArr = new SparseIntArray();

                    for (int j = 0; j < sourceStrArray.length; j++) {
                        if (steelKind.getGc().getResult().get(i).equals(sourceStrArray[j])) {
                            arr.put(i, i);
                        }

                    }

                    SparseIntArray sparseIntArray = steelKind.getGc().getCheckedList();
                    object.setChecked(false);
                    int size = sparseIntArray.size();
                    for (int k = 0; k < size; k++) {
                        if (i == sparseIntArray.valueAt(k)) {
                            object.setChecked(true);
                        }
                    }
                    list.add(object);
                }
                break;
        }
        return list;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Child ids repeat across groups and hasStableIds returns false, so the list does not rely on
     * ids to keep rows.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }


    /**
     * Variant of getGroupView that reuses convertView through GroupViewHolder. The holder's
     * MyTextWatcher is pointed at the current group on each bind, so edits land in the right mList
     * slot when a recycled row shows another group. It sets neither the arrow state nor the caret
     * position.
     */
    public View getGroupView1(final int groupPosition, final boolean isExpanded, View convertView, final ViewGroup viewGroup) {
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = mInflater.inflate(R.layout.item_pop_detail_find_group, null);

            holder.tv_group_title = (TextView) convertView.findViewById(R.id.tv_group_title);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_must_hint = (TextView) convertView.findViewById(R.id.tv_must_hint);
            holder.et_show = (EditText) convertView.findViewById(R.id.et_show);
            holder.tv_show = (TextView) convertView.findViewById(R.id.tv_show);
            holder.iv_arroe_down = (ImageView) convertView.findViewById(R.id.iv_arroe_down);

            // While the field's text can scroll, the parent list is told not to intercept the
            // touch, so the drag scrolls the text. On release the group is remembered for
            // refocusing and interception is allowed again. Returning false keeps the EditText's
            // own touch handling.
            holder.et_show.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (v.getId() == R.id.et_show && canVerticalScroll((EditText) v)) {

                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {

                            mTouchItemPosition = groupPosition;
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                    return false;
                }
            });
            holder.mTextWatcher = new MyTextWatcher();
            holder.et_show.addTextChangedListener(holder.mTextWatcher);

            holder.updatePosition(groupPosition);

            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
            holder.updatePosition(groupPosition);
        }

        // A row tap works like an accordion. An open group closes. A closed group opens only if it
        // has options; otherwise a toast names the missing step (first a kind, then a product
        // name) or says there is no data and text can be typed. All other groups are then
        // collapsed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isExpanded) {
                    ((ExpandableListView) viewGroup).collapseGroup(groupPosition);
                } else {
                    //1.判断是否可以打开
                    if (getChildCount(groupPosition) != 0) {
                        ((ExpandableListView) viewGroup).expandGroup(groupPosition);
                    } else {
                        if (zl == null) {
                            ToastUtils.showShort(mContext, "请先选择种类");
                        } else if (pm == null) {
                            ToastUtils.showShort(mContext, "请先选择品名");
                        } else if (cz == null || pm.getCz() == null) {
                            ToastUtils.showShort(mContext, "暂无相关数据,可手动输入");
                        }
                    }

                    //2.关闭别的对应的group
                    for (int i = 0; i < getGroupCount(); i++) {
                        if (groupPosition != i) {
                            ((ExpandableListView) viewGroup).collapseGroup(i);
                        }
                    }
                }
            }
        });
        if (groupPosition == 0) {
            holder.tv_group_title.setVisibility(View.VISIBLE);
        } else {
            holder.tv_group_title.setVisibility(View.GONE);
        }
        // INVISIBLE hides the required marker on the mill row but keeps its space in the layout.
        if (groupPosition == 3) {
            holder.tv_must_hint.setVisibility(View.INVISIBLE);
        } else {
            holder.tv_must_hint.setVisibility(View.VISIBLE);
        }
        holder.tv_group_title.setText("采购产品");
        holder.tv_type.setText(title[groupPosition]);
        setHint(groupPosition, holder);
        // The watcher is already attached, so this setText runs afterTextChanged and writes the
        // same text back to this group's mList slot.
        holder.et_show.setText(mList.get(groupPosition));
        holder.et_show.setTag(groupPosition);
        // Focus is dropped on every bind and given back only to the group last touched, so the
        // field being typed in keeps focus after the list is rebuilt.
        holder.et_show.clearFocus();
        if (mTouchItemPosition != -1) {
            if (mTouchItemPosition == groupPosition) {
                holder.et_show.requestFocus();
            }
        }

        return convertView;
    }


    /**
     * Inflates a new row on every call and ignores convertView. Each bind therefore gets its own
     * listeners, which capture groupPosition directly instead of going through a holder.
     */
    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, final ViewGroup viewGroup) {
        View view = mInflater.inflate(R.layout.item_pop_detail_find_group, null);
        final TextView tv_group_title = (TextView) view.findViewById(R.id.tv_group_title);
        TextView tv_type = (TextView) view.findViewById(R.id.tv_type);
        TextView tv_must_hint = (TextView) view.findViewById(R.id.tv_must_hint);
        final EditText et_show = (EditText) view.findViewById(R.id.et_show);
        TextView tv_show = (TextView) view.findViewById(R.id.tv_show);
        final ImageView iv_arroe_down = (ImageView) view.findViewById(R.id.iv_arroe_down);
        et_show.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch records the group from the tag set to groupPosition during binding;
                // the scroll handling below applies only when the text can scroll.
                mTouchItemPosition = (Integer) v.getTag();

                if (v.getId() == R.id.et_show && canVerticalScroll((EditText) v)) {

                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {

                        mTouchItemPosition = groupPosition;
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });

        et_show.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the trimmed text for this group and, while the field has focus, the caret
                // position for the next rebuild. The setText during binding also passes through
                // here, so a null entry becomes an empty string and stored text is trimmed.
                mList.put(groupPosition, s.toString().trim());
                if (et_show.hasFocus()) {
                    cursorIndex = et_show.getSelectionStart();
                }
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("iv_arroe_down", iv_arroe_down.isSelected() + "");
                // Uses the same expand, toast and collapse rules as the holder-based row.
                if (isExpanded) {
                    ((ExpandableListView) viewGroup).collapseGroup(groupPosition);
                } else {
                    //1.判断是否可以打开
                    if (getChildCount(groupPosition) != 0) {
                        ((ExpandableListView) viewGroup).expandGroup(groupPosition);
                    } else {
                        if (zl == null) {
                            ToastUtils.showShort(mContext, "请先选择种类");
                        } else if (pm == null) {
                            ToastUtils.showShort(mContext, "请先选择品名");
                        } else if (cz == null || pm.getCz() == null) {
                            ToastUtils.showShort(mContext, "暂无相关数据,可手动输入");
                        }
                    }

                    //2.关闭别的对应的group
                    for (int i = 0; i < getGroupCount(); i++) {
                        if (groupPosition != i) {
                            ((ExpandableListView) viewGroup).collapseGroup(i);
                        }
                    }
                }
            }
        });

        // The arrow's selected state mirrors whether this group is expanded.
        iv_arroe_down.setSelected(isExpanded);
        if (groupPosition == 0) {
            tv_group_title.setVisibility(View.VISIBLE);
        } else {
            tv_group_title.setVisibility(View.GONE);
        }
        if (groupPosition == 3) {
            tv_must_hint.setVisibility(View.INVISIBLE);
        } else {
            tv_must_hint.setVisibility(View.VISIBLE);
        }
        tv_group_title.setText("采购产品");
        tv_type.setText(title[groupPosition]);
        // The mill row's hint states the three-mill limit enforced in getChildView; the other rows
        // invite typing the group title.
        if (groupPosition == 3) {
            et_show.setHint("最多只可选择三家钢厂");
        } else
            et_show.setHint("可输入" + title[groupPosition]);
        et_show.setText(mList.get(groupPosition));
        et_show.setTag(groupPosition);
        et_show.clearFocus();
        if (mTouchItemPosition != -1) {
            if (mTouchItemPosition == groupPosition) {
                et_show.requestFocus();
                // The saved caret is clamped to the text length. For example, a saved index of 7
                // with text 'abc' puts the caret at 3. With no saved index the caret goes to the
                // end.
                if (cursorIndex != -1) {
                    et_show.setSelection(Math.min(cursorIndex, et_show.getText().length()));
                } else {
                    et_show.setSelection(et_show.getText().length());
                }
            }
        }

        return view;
    }

    /**
     * Same hint rule as getGroupView, applied to holder-based rows.
     */
    private void setHint(int groupPosition, GroupViewHolder holder) {
        String hint = groupPosition == 3 ? "最多只可选择三家钢厂" : "可输入" + title[groupPosition];
        holder.et_show.setHint(hint);
    }


    /**
     * Compares the laid-out text height with the visible height inside the compound paddings to
     * decide whether the field, rather than the list, should take a vertical drag.
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // When the difference is negative (the text is shorter than the field), both tests below
        // fail at scrollY 0, so the result is also false.
        if (scrollDifference == 0) {
            return false;
        }

        // With taller text this holds across the scrollable range. For example, content 300 and
        // visible 200 give a difference of 100: scrollY 0 passes 0 < 99, and scrollY 99 passes 99
        // > 0.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }


    /**
     * Binds a group's single child row. The grid gets a new adapter over the group's current
     * options on each bind, and its item clicks drive every selection change.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();

            convertView = mInflater.inflate(R.layout.item_pop_detail_find_child, null);
            childViewHolder.gv_steelKind = (NoScrollGridview) convertView.findViewById(R.id.gv_steelKind);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        final ArrayList<SteelKind.SteelBean> options = (ArrayList<SteelKind.SteelBean>) getChild(groupPosition, childPosition);
        childViewHolder.gv_steelKind.setVerticalScrollBarEnabled(false);

        adapter = new SteelKindGridViewAdapter(mContext, groupPosition, options);
        childViewHolder.gv_steelKind.setAdapter(adapter);

        childViewHolder.gv_steelKind.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Remembers the tapped bean for getmSteelKindList before the selection state
                // changes.
                mSteelKindList.put(groupPosition, options.get(position));

                switch (groupPosition) {
                    case 0:  //种类的gridView点击事件

                        // Choosing a different kind drops the name and material picks, which
                        // belong to the old kind. Re-choosing the same kind keeps them, though
                        // their checked flags are reset below.
                        if (zl != steelKind.getResult().get(position)) {
                            pm = null;
                            cz = null;
                        }
                        zl = steelKind.getResult().get(position);
                        zl.setChecked(true);

                        // options matches the result list index for index, so its size bounds the
                        // unchecking loop.
                        for (int i = 0; i < options.size(); i++) {
                            if (i != position) {
                                steelKind.getResult().get(i).setChecked(false);
                            }
                        }
                        //还原品名，材质list的所有是否被选中的中值
                        for (int j = 0; j < zl.getPm().size(); j++) {
                            // Clears the checked flags of every name and material under the new
                            // kind, so old marks do not reappear when those grids are built.
                            zl.getPm().get(j).setChecked(false);

                            for (int k = 0; k < zl.getPm().get(j).getCz().size(); k++) {
                                zl.getPm().get(j).getCz().get(k).setChecked(false);
                            }
                        }
                        break;
                    case 1: //品名的点击事件
                        // Ignored when no kind is chosen. A new name clears the checked flags of
                        // all its materials.
                        if (zl != null) {
                            pm = zl.getPm().get(position);

                            pm.setChecked(true);
                            for (int i = 0; i < options.size(); i++) {
                                if (i != position) {
                                    zl.getPm().get(i).setChecked(false);
                                }
                            }
                            for (int i = 0; i < pm.getCz().size(); i++) {
                                pm.getCz().get(i).setChecked(false);
                            }

                        }

                        break;
                    case 2:   //材质的点击事件

                        // Ignored when no name is chosen; only the tapped material stays checked.
                        if (pm != null) {
                            cz = pm.getCz().get(position);

                            cz.setChecked(true);
                            for (int i = 0; i < options.size(); i++) {
                                if (i != position) {
                                    pm.getCz().get(i).setChecked(false);
                                }
                            }
                        }
                        break;
                    case 3: //钢厂的点击事件
                        arr = steelKind.getGc().getCheckedList();
                        // Toggle with a cap. Tapping a chosen mill removes it. Tapping index 0
                        // replaces every choice with index 0 alone. Any other mill is added, with
                        // index 0 removed, while fewer than three are chosen; otherwise a toast
                        // refuses it. For example, {2,5} plus 7 gives {2,5,7}, a further tap on 9
                        // is refused, then 0 gives {0}, and 4 after that gives {4}.
                        if (arr.get(position, -1) == position) { //将选中的再次点击取消掉
                            arr.delete(position);
                        } else {
                            if (position == 0) {  //当点击不限的时候，清空集合存储在将不限存到集合中
                                arr.clear();
                                arr.put(position, position);
                            } else {
                                if (arr.size() < 3) {  //集合不满三个，就存到集合中
                                    arr.delete(0);
                                    arr.put(position, position);
                                } else {  //集合满3
                                    ToastUtils.showShort(mContext, "最多只能选择三个钢厂!");
                                }
                            }
                        }
                        steelKind.getGc().setCheckedList(arr);
                        break;
                }


                // Every text from the tapped group down to material that differs from the picked
                // title is emptied. A new kind therefore clears the name and material texts, and a
                // new name clears the material text. The loop stops before index 3, so mill taps
                // skip it. When the kind text is cleared, zl is also set to the tapped kind.
                for (int i = groupPosition; i < getGroupCount() - 1; i++) {
                    if (!mList.get(i).equals(options.get(position).getTitle())) {
                        mList.put(i, "");
                        zl = i == 0 ? steelKind.getResult().get(position) : zl;
                    }
                }


                // Single-choice groups store the picked title. The mill group stores the chosen
                // titles joined by '/' in ascending index order: indices 1 and 3 with titles A and
                // C build '/A/C', which is cut to 'A/C', and no choice gives an empty string.
                if (groupPosition < getGroupCount() - 1)
                    mList.put(groupPosition, options.get(position).getTitle());
                else {
                    String s = "";
                    for (int i = 0; i < arr.size(); i++) {
                        s += "/" + options.get(arr.keyAt(i)).getTitle();
                    }
                    if (s.length() == 0) {
                        s = "";
                    } else {
                        s = s.substring(1, s.length());
                    }
                    mList.put(groupPosition, s);
                }

                // Rebuilds the option list so the grid shows the new checked flags.
                adapter.setData((ArrayList<SteelKind.SteelBean>) getChild(groupPosition, 0));
                adapter.notifyDataSetChanged();


                // Single-choice groups close after any pick. The mill group closes once three
                // mills are chosen or when index 0 is tapped, and otherwise stays open for more
                // choices.
                if (groupPosition == getGroupCount() - 1) {
                    if (arr.size() == 3) {
                        ((ExpandableListView) viewGroup).collapseGroup(groupPosition);
                    } else if (arr.get(0) != -1) {
                        if (position == 0) {  //点击不限的时候，关闭展开的组
                            ((ExpandableListView) viewGroup).collapseGroup(groupPosition);
                        }
                    }
                } else {
                    ((ExpandableListView) viewGroup).collapseGroup(groupPosition);
                }
            }
        });

        return convertView;
    }

    /**
     * Children are not selectable as list items; taps are handled by the grid inside the child
     * row.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Caret position to restore when a focused field is rebuilt; -1 means none is saved. Both
     * kinds of text watcher write it.
     */
    private int cursorIndex = -1;

    /**
     * Caches a group row's views and its text watcher, so a recycled row can be rebound without
     * new lookups or listeners.
     */
    class GroupViewHolder {
        TextView tv_group_title;
        TextView tv_type;
        TextView tv_must_hint;
        EditText et_show;
        TextView tv_show;
        ImageView iv_arroe_down;
        MyTextWatcher mTextWatcher;

        public void updatePosition(int position) {
            mTextWatcher.updatePosition(position);
        }

    }

    class ChildViewHolder {
        NoScrollGridview gv_steelKind;
    }

    /**
     * Text watcher for holder rows. It stores the untrimmed text into mList under the group it was
     * last pointed at, and records where each change starts as the caret position to restore.
     */
    class MyTextWatcher implements TextWatcher {
        private int mPosition;

        public void updatePosition(int position) {
            mPosition = position;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            cursorIndex = start;
        }

        @Override
        public void afterTextChanged(Editable s) {
            mList.put(mPosition, s.toString());
        }


    }

}
