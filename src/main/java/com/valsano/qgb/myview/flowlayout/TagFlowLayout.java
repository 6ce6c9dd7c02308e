/*
 * A FlowLayout whose children come from a TagAdapter and toggle their selected state on click.
 * setAdapter rebuilds all tag views, marks preselected positions and records them in an ordered
 * set; each click goes through doSelect, which flips the view and the set before any listener is
 * told.
 */
package com.valsano.qgb.myview.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 可多选的标签流式布局：点一个标签切换它的选中状态（View.setSelected），
 * 先回调 {@link OnSelectListener}（当前所有选中位置），再回调 {@link OnTagClickListener}。
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter mTagAdapter;
    /**
     * Insertion-ordered, so listeners see positions in the order they were selected; e.g. tapping
     * 2 then 0 gives {2, 0}.
     */
    private final Set<Integer> mSelectedPositions = new LinkedHashSet<>();
    private OnSelectListener mOnSelectListener;
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        // Previous tags and selection are discarded; the adapter must not be null.
        removeAllViews();
        mSelectedPositions.clear();
        Set<Integer> preChecked = adapter.getPreCheckedList();
        for (int i = 0; i < adapter.getCount(); i++) {
            final View tagView = adapter.getView(this, i, adapter.getItem(i));
            final int position = i;
            // Preselected positions outside the adapter's range are never matched and are dropped.
            if (preChecked.contains(i)) {
                tagView.setSelected(true);
                mSelectedPositions.add(i);
            }
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSelect(tagView, position);
                    if (mOnTagClickListener != null) {
                        // The return value is not used; the selection has already been toggled by
                        // then.
                        mOnTagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tagView);
        }
    }

    private void doSelect(View child, int position) {
        if (child.isSelected()) {
            child.setSelected(false);
            mSelectedPositions.remove(position);
        } else {
            child.setSelected(true);
            mSelectedPositions.add(position);
        }
        if (mOnSelectListener != null) {
            // A copy is passed, so changes made by the listener do not alter this layout's state.
            mOnSelectListener.onSelected(new LinkedHashSet<>(mSelectedPositions));
        }
    }
}
