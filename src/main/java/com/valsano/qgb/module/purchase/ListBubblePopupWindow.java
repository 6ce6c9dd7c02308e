/*
 * Popup that shows a list of strings inside a bubble-shaped background whose pointer leg faces an
 * anchor view. The constructor inflates the list, sets the width to 45% of the screen and makes
 * the window focusable and dismissable from outside. The show methods then set the leg side and
 * offset on the bubble and place the window on the requested side of the anchor. Calling show
 * while the window is open closes it instead. Item clicks go to an optional OnPopClickListener
 * together with the clicked string.
 */
package com.valsano.qgb.module.purchase;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.valsano.qgb.R;
import com.valsano.qgb.module.find.adapter.DetailFindAdapter;
import com.valsano.qgb.myview.BubbleRelativeLayout;
import com.valsano.qgb.myview.ScreenUtil;

/**
 * 自定义listview的气泡背景pop.
 */

public class ListBubblePopupWindow extends PopupWindow implements View.OnClickListener {

      private Context mContext;
      private String[] data;
      private ListView lv_pop;
      private BubbleRelativeLayout bubbleView;

      /**
     * 
     * @param context       activity
     * @param data          列表数据
     */
    public ListBubblePopupWindow(Context context, String[] data) {
        super(context);
        mContext = context;
        this.data = data;
        View rootView = initView();
        popupConfig(rootView);
    }

    @NonNull
    private View initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.pop_list_bubble, null);
        lv_pop = (ListView) rootView.findViewById(R.id.lv_pop);
        bubbleView = (BubbleRelativeLayout)rootView.findViewById(R.id.brlBackground);
        // The adapter receives the same array that was passed to the constructor.
        DetailFindAdapter adapter = new DetailFindAdapter(data, mContext);

        adapter.setTextColor(R.color.white);
        lv_pop.setAdapter(adapter);

        lv_pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The adapter item is cast to String before it is passed on; with no listener
                    // set, a click does nothing.
                    listener.onClick(parent,view,position, (String) parent.getItemAtPosition(position) ,id);
                }
            }
        });
        return rootView;
    }

    private void popupConfig(View rootView) {

        setContentView(rootView);
        // 设置宽高
        setWidth((int) (ScreenUtil.getScreenWidthPix(mContext) * 0.45));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //测量后PopSpn可调用getMeasuredHeight()和getMeasuredWidth()方法来获取PopupWin的尺寸。
        getContentView().measure(0, 0);

        // 设置背景透明，不设置背景时，点击屏幕边缘或者返回键不会使窗口消失。
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 设置popwin的可点击，消失
        setFocusable(true);
        setOutsideTouchable(true);
        // 设置出现消失的动画
        setAnimationStyle(android.R.style.Animation_Dialog);

    }

    /**
     * 从上往下，中部显示
     */
    public void show(View anchor) {
        // Places the popup above the anchor with the leg at half the popup width.
        show(anchor, Gravity.TOP, getMeasuredWidth()/2);
    }

    /** 展示
     * @param gravity Gravity.top
     */
    public void show(View anchor, int gravity){
        show(anchor, gravity , getMeasuredWidth()/2);
    }

    /**
     * Sets the leg offset as a percentage of the side the leg sits on, using integer math. TOP and
     * BOTTOM use the width and LEFT and RIGHT use the measured height. For example, width 486 and
     * percent 30 give 486*30/100 = 145. Other gravities keep half the width.
     */
    public void showByPercent(View anchor, int gravity, int percent) {
        float offset = getMeasuredWidth()/2;
        switch (gravity){
            case Gravity.TOP: // 上下，算的是宽
            case Gravity.BOTTOM:
                offset = getMeasuredWidth()*percent/100;
                break;
            case Gravity.LEFT: // 左右，算的是高
            case Gravity.RIGHT:
                offset = getMeasureHeight()*percent/100;
                break;
        }

        show(anchor, gravity,offset);
    }


        /**
     * @param bubbleOffset 小尖头的偏移量
     * @param gravity Gravity.top
     */
    public void show(View anchor, int gravity, float bubbleOffset) {

        // LEFT is only the starting value; each handled gravity replaces it.
        BubbleRelativeLayout.BubbleLegOrientation where=BubbleRelativeLayout.BubbleLegOrientation.LEFT;
        // Acts as a toggle: a popup that is already showing is dismissed and not repositioned.
        if (!isShowing()) {
            // The leg goes on the side opposite the gravity, so a popup above the anchor points
            // down at it.
            switch (gravity){
                case Gravity.TOP:
                    where = BubbleRelativeLayout.BubbleLegOrientation.BOTTOM;
                    break;
                case Gravity.BOTTOM:
                    where = BubbleRelativeLayout.BubbleLegOrientation.TOP;
                    break;
                case Gravity.LEFT:
                    where = BubbleRelativeLayout.BubbleLegOrientation.RIGHT;
                    break;
                case Gravity.RIGHT:
                    where = BubbleRelativeLayout.BubbleLegOrientation.LEFT;
                    break;
            }
            bubbleView.setBubbleParams(where,bubbleOffset);

            int[] location = new int[2];
            anchor.getLocationOnScreen(location);

            switch (gravity){
                case Gravity.TOP:
                    // TOP puts the window's top-left corner at the anchor's left x and at the
                    // anchor's top y minus the popup's measured height. An anchor at (100, 800)
                    // with a 300 px popup gives (100, 500).
                    showAtLocation(anchor,Gravity.NO_GRAVITY,location[0],
                            location[1]-getMeasureHeight());
                    break;
                case Gravity.BOTTOM:
                    // BOTTOM uses the standard drop-down placement below the anchor's bottom-left
                    // corner.
                    showAsDropDown(anchor);
                    break;
                case Gravity.LEFT:
                    // LEFT and RIGHT put the window wholly left of the anchor or right of its
                    // right edge, with its top raised by half the anchor height.
                    showAtLocation(anchor,Gravity.NO_GRAVITY,
                            location[0]- getMeasuredWidth(),location[1]-anchor.getHeight()/2);
                    break;
                case Gravity.RIGHT:
                    showAtLocation(anchor,Gravity.NO_GRAVITY,
                            location[0]+ anchor.getWidth(),location[1]-anchor.getHeight()/2);
                    break;
            }
        } else {
            this.dismiss();
        }
    }



    @Override
    public void onClick(View v) {

    }

    /** 按下返回键时消失，总是返回true
     * @param context
     * @param keyCode
     * @param pRemoteKey
     * @return
     */
    public boolean onKeyDown(Context context, int keyCode, KeyEvent pRemoteKey) {
        // PopupWindow has no onKeyDown of its own, so this runs only when a caller forwards key
        // events to it. It also replaces mContext with the given context. Back dismisses the popup
        // on key-down only.
        mContext=context;
        if (pRemoteKey.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK: {
                    //按下手机返回键
                    dismiss();
                    break;
                }
            }
        }
        return true; //comsume it,else it will invoke normal handle procedure
    }

    public int getMeasureHeight() {
        // Measures again on each call, so the height follows the current list content.
        getContentView().measure(0, 0);
        return getContentView().getMeasuredHeight();
    }

    public int getMeasuredWidth() {
        // Returns the width set in popupConfig, not a measured value.
        return getWidth();
    }

    /*
           监听事件
           这里是一个接口回调模式
        */
   private OnPopClickListener listener;

   	/**
   	 * Replaces any earlier listener; passing null turns item callbacks off.
   	 */
   	public void setOnPopClickListener(OnPopClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the clicked row's position, its string and row id, along with the list and row
     * views.
     */
    public interface OnPopClickListener {
        void onClick(AdapterView<?> parent, View view, int position, String item, long id);

    }
}
