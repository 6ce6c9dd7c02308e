/*
 * Hook that fills in a SwipeMenu; create receives the menu to populate.
 */
package com.valsano.qgb.myview.pulltorefresh.swipemenu.interfaces;

import com.valsano.qgb.myview.pulltorefresh.swipemenu.bean.SwipeMenu;

public interface SwipeMenuCreator {

        /**
         * add menu
         */
        void create(SwipeMenu menu);
}
