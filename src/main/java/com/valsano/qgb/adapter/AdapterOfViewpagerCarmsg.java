/*
 * Pager adapter over a fixed list of existing Views, one page per view; each view is attached when
 * its page is created and detached when the page is destroyed.
 */
package com.valsano.qgb.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以View列表为页面的ViewPager适配器（日期选择的上月、本月、下月三页）。
 */
public class AdapterOfViewpagerCarmsg extends PagerAdapter {
    private List<View> list;

    public AdapterOfViewpagerCarmsg(List<View> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as no pages.
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = list.get(position);
        // The same View objects are reused every time. A View can have only one parent and adding
        // it elsewhere throws, so it is first removed from any earlier container.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
