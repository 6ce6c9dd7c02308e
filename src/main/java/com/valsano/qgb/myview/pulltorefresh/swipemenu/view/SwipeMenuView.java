package com.valsano.qgb.myview.pulltorefresh.swipemenu.view;

import com.valsano.qgb.myview.pulltorefresh.swipemenu.bean.SwipeMenu;
import com.valsano.qgb.myview.pulltorefresh.swipemenu.interfaces.OnSwipeItemClickListener;

/**
 * 被点击的 {@link SwipeMenu} 视图；只作为 {@link OnSwipeItemClickListener} 参数的类型，没有调用方构造它。
 */
public class SwipeMenuView {
}
