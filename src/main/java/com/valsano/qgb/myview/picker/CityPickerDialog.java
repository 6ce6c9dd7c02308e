/*
 * Builds a bottom-anchored dialog with two LoopView wheels, city and area, plus Cancel and Finish
 * buttons. Turning the city wheel calls getArea, which requests that city's areas by ID. The
 * result replaces the area wheel only if the city wheel still shows that city when the response
 * arrives. areaCity records which city the area list belongs to. Finish refuses to close while the
 * two disagree, and an empty or failed request rolls the city wheel back to areaCity. Because
 * areaCity starts at 0, the constructor's areaList is treated as city 0's areas.
 */
package com.valsano.qgb.myview.picker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.bean.PurchaseCityBean;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.utils.AppUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 底部弹出的城市、地区两级滚轮选择框（与 {@link RegionPickerDialog} 相同，少了省份一级）。
 * 选中城市后按城市 ID 请求它的地区。
 */
public class CityPickerDialog extends Dialog {

    /**
     * Finish calls onRegionSelected and Cancel calls cancel, each after dismiss(); closing the
     * dialog by touching outside calls neither.
     */
    public interface OnRegionSelectedListener {
        /** values[0] 是城市，values[1] 是地区 */
        void onRegionSelected(PurchaseCityBean[] values);

        void cancel();
    }

    private final Context mContext;
    /**
     * getArea indexes this list by city-wheel position, so wheel positions and list positions must
     * stay in step.
     */
    private ArrayList<PurchaseCityBean> cityList;
    /**
     * Replaced by each non-empty area response; the constructor's list is kept until then.
     */
    private ArrayList<PurchaseCityBean> areaList;
    private LoopView loopCity;
    private LoopView loopArea;
    private OnRegionSelectedListener callback;
    /** 地区滚轮当前所列地区所属的城市在 cityList 里的位置 */
    private int areaCity;

    public CityPickerDialog(Context context, ArrayList<PurchaseCityBean> cityList, ArrayList<PurchaseCityBean> areaList) {
        super(context, R.style.Dialog_Fullscreen_noTransparent);
        this.mContext = context;
        this.cityList = cityList;
        this.areaList = areaList;
    }

    public void setOnRegionSelectedListener(OnRegionSelectedListener listener) {
        this.callback = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(mContext);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        // 12dp converted to pixels; for example, density 3 gives 36px of padding on every side of
        // both buttons.
        int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        TextView tvCancel = new TextView(mContext);
        tvCancel.setText("取消");
        tvCancel.setPadding(pad, pad, pad, pad);
        TextView tvFinish = new TextView(mContext);
        tvFinish.setText("完成");
        tvFinish.setTextColor(0xff1e88e5);
        tvFinish.setGravity(Gravity.END);
        tvFinish.setPadding(pad, pad, pad, pad);
        // Equal weights of 1 with zero width split the bar in half; END gravity pushes "完成" to the
        // right edge of its half.
        bar.addView(tvCancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(tvFinish, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(mContext);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        loopCity = new LoopView(mContext);
        loopArea = new LoopView(mContext);
        wheels.addView(loopCity, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(loopArea, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(wheels);
        setContentView(root);

        Window win = getWindow();
        if (win != null) {
            // Clearing the decor padding and matching the parent's width lets the white sheet span
            // the full screen width at the bottom.
            win.getDecorView().setPadding(0, 0, 0, 0);
            win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            win.setGravity(Gravity.BOTTOM);
            win.setWindowAnimations(R.style.Animation_Bottom_Rising);
        }
        setCanceledOnTouchOutside(true);

        // Data is loaded before the listeners are attached, so these initial setCurrentItem calls
        // run with no listener set (setCurrentItem never calls the listener anyway).
        loopCity.setArrayList(cityList);
        loopArea.setArrayList(areaList);
        // Non-looping wheels stop at the first and last entries instead of wrapping.
        loopCity.setNotLoop();
        loopArea.setNotLoop();
        loopCity.setCurrentItem(0);
        loopArea.setCurrentItem(0);

        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 所选城市的地区还没到时不能完成，否则城市会配上别的城市的地区
                if (loopCity.getCurrentItem() != areaCity) {
                    ToastUtils.showShort(mContext, "地区加载中");
                    return;
                }
                dismiss();
                if (callback != null) {
                    // The pair is always city first, then area; the area entry is null if areaList
                    // is empty, because getCurrentItemValueNotString returns null on an empty
                    // list.
                    callback.onRegionSelected(new PurchaseCityBean[]{
                            (PurchaseCityBean) loopCity.getCurrentItemValueNotString(),
                            (PurchaseCityBean) loopArea.getCurrentItemValueNotString()});
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.cancel();
                }
            }
        });
        // LoopView calls this on every release, even when the same city is released again, so each
        // release sends a new request; the emptiness guard protects the cityList.get inside
        // getArea.
        loopCity.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                if (AppUtils.listNotEmpty(cityList)) {
                    getArea(item);
                }
            }
        });
    }

    /**
     * 按城市 ID 取地区。结果为空或请求失败时地区滚轮保留原内容，城市滚轮退回地区所属的城市；
     * 城市滚轮已转走时结果作废。完成时城市与地区始终对应
     */
    private void getArea(final int city) {
        // The selected index is captured as the final `city` so the callbacks can compare it with
        // the wheel position when the response arrives.
        RequestData.getInstance().getCities(mContext, cityList.get(city).getID(), new RequestListener() {
            @Override
            public void onSuccess(RequestData.Action action, Object obj) {
                // A response for a city the user has already turned away from is dropped; the
                // later release has issued its own request.
                if (city != loopCity.getCurrentItem()) {
                    return;
                }
                // The response object is cast directly to a list of area beans.
                ArrayList<PurchaseCityBean> result = (ArrayList<PurchaseCityBean>) obj;
                if (AppUtils.listNotEmpty(result)) {
                    areaList = result;
                    // areaCity moves together with areaList, which is what lets the Finish check
                    // pass for this city.
                    areaCity = city;
                    loopArea.setArrayList(areaList);
                    loopArea.setCurrentItem(0);
                } else {
                    // For example, if the areas belong to city 2 and city 5 returns no areas, the
                    // city wheel snaps back to 2.
                    loopCity.setCurrentItem(areaCity);
                }
            }

            @Override
            public void onError(RequestData.Action action, Object arg) {
                if (city != loopCity.getCurrentItem()) {
                    return;
                }
                // LoopView.setCurrentItem does not call the listener, so this rollback does not
                // trigger another request.
                loopCity.setCurrentItem(areaCity);
                ToastUtils.showShort(mContext, "联网失败,请检查网络");
            }
        });
    }
}
