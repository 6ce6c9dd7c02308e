/*
 * Callback receiving a list position, its SwipeMenu, and the tapped menu-item index.
 */
package com.valsano.qgb.myview.pulltorefresh.swipemenu.interfaces;

import com.valsano.qgb.myview.pulltorefresh.swipemenu.bean.SwipeMenu;

public interface OnMenuItemClickListener {

	void onMenuItemClick(int position, SwipeMenu swipeMenu, int index);

}
