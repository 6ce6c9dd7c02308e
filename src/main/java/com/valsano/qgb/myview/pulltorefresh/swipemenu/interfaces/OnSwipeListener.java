/*
 * Callback notified with the position when swiping starts and ends.
 */
package com.valsano.qgb.myview.pulltorefresh.swipemenu.interfaces;

public interface OnSwipeListener {

	void onSwipeStart(int position);

	void onSwipeEnd(int position);

}
