package com.valsano.qgb.myview.pulltorefresh.swipemenu.bean;

import android.content.Context;

/**
 * 列表一行的侧滑菜单；由 SwipeMenuCreator 往里添加菜单项的标题。
 */
public class SwipeMenu {

    private final Context mContext;
    private final java.util.List<String> mItems = new java.util.ArrayList<>();

    public SwipeMenu(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void addMenuItem(String title) {
        mItems.add(title);
    }

    public java.util.List<String> getMenuItems() {
        return mItems;
    }
}
