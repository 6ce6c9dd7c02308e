/*
 * Shows a full-width dialog pinned to the bottom of the screen with three LoopView wheels for
 * province, city and area, each backed by a list of PurchaseCityBean. Selecting a province fetches
 * that entry's children through RequestData.getCities. On success it resets the city wheel and
 * then fetches the first city's children for the area wheel. Selecting a city fetches its area
 * children directly. The three list fields are shared between onCreate and these request
 * callbacks, which replace them wholesale. Tapping tx_finish or tx_title dismisses the dialog and
 * then reports either the selected values or a cancel.
 */
package com.valsano.qgb.myview.picker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.valsano.qgb.R;
import com.valsano.qgb.bean.PurchaseCityBean;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.myview.ScreenUtil;
import com.valsano.qgb.utils.AppUtils;

import java.util.ArrayList;

public class RegionPickerDialog extends Dialog implements View.OnClickListener {

    private final int screenWith, screenHeight;
    private LoopView loop_province;
    private LoopView loopCity;
    private LoopView loopArea;
    /**
     * Backing lists for the wheels: the constructor supplies them, and request callbacks reassign
     * them, so a wheel index always refers into whichever list was assigned last.
     */
    private ArrayList<PurchaseCityBean> provinceList;
    private ArrayList<PurchaseCityBean> cityList;
    private ArrayList<PurchaseCityBean> areaList;
    private final Context mContext;

    /**
     * onRegionSelected gets a three-element array in province, city, area order; cancel is sent
     * when tx_title is tapped.
     */
    public interface OnRegionSelectedListener {
        void onRegionSelected(PurchaseCityBean[] values);

        void cancel();
    }

    /**
     * Uses the Dialog_Fullscreen_noTransparent style as the theme.
     */
    public RegionPickerDialog(Context context, ArrayList<PurchaseCityBean> provinceList, ArrayList<PurchaseCityBean> cityList, ArrayList<PurchaseCityBean> areaList) {
        this(context, R.style.Dialog_Fullscreen_noTransparent, provinceList, cityList, areaList);
    }

    public RegionPickerDialog(Context context, int themeResId, ArrayList<PurchaseCityBean> provinceList, ArrayList<PurchaseCityBean> cityList, ArrayList<PurchaseCityBean> areaList) {
        super(context, themeResId);
        this.mContext = context;
        screenWith = ScreenUtil.getScreenWidthPix(context);
        screenHeight = ScreenUtil.getScreenHeightPix(context);
        this.provinceList = provinceList;
        this.cityList = cityList;
        this.areaList = areaList;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_picker_region);
        /**
         * 设置宽度为屏宽，高度自适应
         */
        final Window win = getWindow();
        // Zeroing the decor padding lets the MATCH_PARENT width below reach the screen edges
        // instead of being inset by theme padding.
        win.getDecorView().setPadding(0, 0, 0, 0);
        final WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        // 设置对话框位于屏幕底部
        win.setGravity(Gravity.BOTTOM);
        // 设置弹出动画
        win.setWindowAnimations(R.style.Animation_Bottom_Rising);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        loop_province = (LoopView) findViewById(R.id.loop_province);
        loopCity = (LoopView) findViewById(R.id.loop_city);
        loopArea = (LoopView) findViewById(R.id.loop_area);
        // Each wheel starts from the list passed to the constructor and is positioned at index 0.
        loop_province.setArrayList(provinceList);
        loopCity.setArrayList(cityList);
        loopArea.setArrayList(areaList);
        loop_province.setNotLoop();
        loopCity.setNotLoop();
        loopArea.setNotLoop();
        loop_province.setCurrentItem(0);
        loopCity.setCurrentItem(0);
        loopArea.setCurrentItem(0);
        // Dismisses first and then reports the current wheel values; with no callback set, the tap
        // only closes the dialog.
        findViewById(R.id.tx_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
                if (callback != null) {
                    callback.onRegionSelected(getCurrRegionValue());
                }
            }
        });
        findViewById(R.id.tx_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.cancel();
                }
            }
        });

        // The item indexes into provinceList; its ID requests that province's cities. The loop
        // listener is called right after getCity is called, not when its result arrives.
        loop_province.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                Log.d("getProvince", item + "   " + loop_province.getCurrentItem());
                if (AppUtils.listNotEmpty(provinceList)) {
                    getCity(mContext, provinceList.get(item).getID());
                }
                if (listener != null) {
                    listener.onProvinceLoop(loop_province, item);
                }
            }
        });
        // Same pattern one level down: the selected city's ID requests its areas.
        loopCity.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                Log.d("GET_CITY", item + "   " + loopCity.getCurrentItem());
                if (AppUtils.listNotEmpty(cityList)) {
                    getArea(mContext, cityList.get(item).getID());
                }
                if (listener != null) {
                    listener.onCityLoop(loopCity, item);
                }
            }
        });
        loopArea.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                if (listener != null) {
                    listener.onAreaLoop(loopArea, item);
                }
            }
        });
    }

    /**
     * Fixed order is province, city, area. The cast assumes each wheel holds PurchaseCityBean
     * values, which holds for lists set by this class.
     */
    private final PurchaseCityBean[] getCurrRegionValue() {
        final PurchaseCityBean[] values = new PurchaseCityBean[3];
        values[0] = (PurchaseCityBean) loop_province.getCurrentItemValueNotString();
        values[1] = (PurchaseCityBean) loopCity.getCurrentItemValueNotString();
        values[2] = (PurchaseCityBean) loopArea.getCurrentItemValueNotString();
        return values;
    }


    @Override
    public void onClick(View v) {


    }

    /**
     * 获取省份
     */
    private void getProvince(Context context) {
        // Passes 0 where getCity and getArea pass the ID of a selected entry.
        RequestData.getInstance().getCities(context, 0, new RequestListener() {
            @Override
            public void onSuccess(RequestData.Action action, Object obj) {
                // If onCreate has not run yet, loop_province is null and only the field is
                // replaced; onCreate then loads this list into the wheel.
                provinceList = (ArrayList<PurchaseCityBean>) obj;
                if (loop_province != null) {
                    loop_province.setArrayList(provinceList);
                    loop_province.setNotLoop();
                    if (provinceList.size() > 0) {
                        loop_province.setCurrentItem(0);
                    }
                }


            }

            @Override
            public void onError(RequestData.Action action, Object arg) {

            }
        });

    }

    /**
     * 获取城市
     */
    private void getCity(Context context, int id) {
        RequestData.getInstance().getCities(context, id, new RequestListener() {

            @Override
            public void onSuccess(RequestData.Action action, Object obj) {
                // cityList is replaced even when the result is empty, but the wheel is updated
                // only for a non-empty result. Later city selections then skip getArea because
                // listNotEmpty(cityList) fails.
                cityList = (ArrayList<PurchaseCityBean>) obj;
                if (AppUtils.listNotEmpty(cityList)) {
                    loopCity.setArrayList(cityList);
                    loopCity.setNotLoop();
                    if (cityList.size() > 0) {
                        loopCity.setCurrentItem(0);
                        // Chains the area fetch so the area wheel follows a province change
                        // without touching the city wheel. Example: province index 2 triggers
                        // getCity(provinceList.get(2).getID()), and on success
                        // getArea(cityList.get(0).getID()).
                        getArea(mContext, cityList.get(0).getID());
                    }
                    Log.d("GET_CITY", "   " + loopCity.getCurrentItem());
                }
            }

            @Override
            public void onError(RequestData.Action action, Object arg) {

            }
        });

    }

    /**
     * 获取地区
     */
    private void getArea(Context context, int id) {
        RequestData.getInstance().getCities(context, id, new RequestListener() {

            @Override
            public void onSuccess(RequestData.Action action, Object obj) {
                // The area wheel is refreshed only after onCreate has created it; otherwise
                // onCreate loads the new list into it.
                areaList = (ArrayList<PurchaseCityBean>) obj;
                if (loopArea != null) {
                    if (areaList.size() > 0) loopArea.setCurrentItem(0);
                    loopArea.setArrayList(areaList);
                    loopArea.setNotLoop();
                }
            }

            @Override
            public void onError(RequestData.Action action, Object arg) {

            }
        });

    }

    /**
     * Stays null until set; both tap handlers check for null before calling it.
     */
    OnRegionSelectedListener callback;

    public void setOnRegionSelectedListener(OnRegionSelectedListener onRegionSelectedListener) {
        this.callback = onRegionSelectedListener;
    }


    public interface OnRegionLoopListener {
        void onProvinceLoop(LoopView v, int pos);

        void onCityLoop(LoopView v, int pos);

        void onAreaLoop(LoopView v, int pos);
    }

    /**
     * Notified on every wheel selection with the wheel and the selected index; optional and
     * null-checked.
     */
    OnRegionLoopListener listener;

    public void setListener(OnRegionLoopListener listener) {
        this.listener = listener;
    }
}
