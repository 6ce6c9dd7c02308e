package com.valsano.qgb.myview.pulltorefresh.swipemenu.view;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsano.qgb.myview.pulltorefresh.swipemenu.bean.SwipeMenu;
import com.valsano.qgb.myview.pulltorefresh.swipemenu.interfaces.OnSwipeItemClickListener;

/**
 * 把 {@link SwipeMenu} 的各项横向排成按钮；点击某项回调 {@link OnSwipeItemClickListener}。
 */
public class SwipeMenuView extends LinearLayout {

    private final SwipeMenu mMenu;
    private OnSwipeItemClickListener onItemClickListener;

    public SwipeMenuView(SwipeMenu menu) {
        super(menu.getContext());
        mMenu = menu;
        setOrientation(HORIZONTAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            final int index = i;
            TextView item = new TextView(getContext());
            item.setText(menu.getMenuItems().get(i));
            item.setTextColor(Color.WHITE);
            item.setBackgroundColor(0xfff44336);
            item.setGravity(Gravity.CENTER);
            item.setPadding(pad, 0, pad, 0);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(SwipeMenuView.this, mMenu, index);
                    }
                }
            });
            addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setOnSwipeItemClickListener(OnSwipeItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
