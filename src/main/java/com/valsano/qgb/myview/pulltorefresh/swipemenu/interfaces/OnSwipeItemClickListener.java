package com.valsano.qgb.myview.pulltorefresh.swipemenu.interfaces;

import com.valsano.qgb.myview.pulltorefresh.swipemenu.bean.SwipeMenu;
import com.valsano.qgb.myview.pulltorefresh.swipemenu.view.SwipeMenuView;

public interface OnSwipeItemClickListener {

  /**
   * Called when a swipe item is clicked.
   * 
   * @param view
   *            the clicked swipe menu view.
   * @param menu
   *            the menu.
   * @param index
   *            the index of the clicked swipe menu view.
   */
  void onItemClick(SwipeMenuView view, SwipeMenu menu, int index);

}
