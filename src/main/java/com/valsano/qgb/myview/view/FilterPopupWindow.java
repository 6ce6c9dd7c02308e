/*
 * Shows a filter panel that fills its parent, with four single-choice grids, and turns each change
 * into broadcasts with the action "popchange". The purchase-type grid is filled locally from
 * serviceStr. The zl, pm and cz grids are filled only when paraZl, paraPm and paraCz are handed a
 * PublicResultBean. Selections cascade: picking a zl item sends event 1 and unlocks the pm header,
 * picking a pm item sends event 2 and unlocks the cz header, and clearing a level clears the
 * levels under it. After every grid tap and every reset, CgType and the three current names go out
 * together as event 3.
 */
package com.valsano.qgb.myview.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valsano.qgb.R;
import com.valsano.qgb.adapter.PopFilterAdapter;
import com.valsano.qgb.bean.PopFilterBean;
import com.valsano.qgb.bean.PublicResultBean;
import com.valsano.qgb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class FilterPopupWindow extends PopupWindow {
    private static final int NUM1 = 1;
    private static final int NUM2 = 2;
    private static final int NUM3 = 3;
    private static final int NUM4 = 4;

    private final GridView list_grid_tp, list_grid_zl, list_grid_pm, list_grid_cz;
    private final ImageView list_grid_pm_img, list_grid_cz_img;
    /**
     * Lists backing the four grids. zlList, pmList and czList stay null until their para method
     * runs, which is why the other code tests them for null before looping.
     */
    private List<PopFilterBean> tpList, zlList, pmList, czList;
    /**
     * The pm and cz adapters double as readiness flags: the header listeners refuse to expand
     * while they are null, and Rest sets both back to null.
     */
    private PopFilterAdapter tp_adapter, zl_adapter, pm_adapter, cz_adapter;
    private Context context;
    private TextView filterReset, filterSure;
    private View contentView;
    private View goodsNoView;
    /**
     * Purchase-type labels. Each item's id is its index as a string, so the third label gets id
     * "2", which becomes CgType when it is picked.
     */
    private String[] serviceStr = {"全部", "常规采购", "紧急采购", "大额招标", "宏远推荐", "竞拍"};
    /**
     * Current filter values read by submit and Rest. An empty string means no filter at that
     * level. zlName, pmName and czName hold display names, not ids.
     */
    private String CgType = "", zlName = "", pmName = "", czName = "";
    /**
     * Expand flags for the pm and cz grids. Each header click flips one, swaps its arrow icon
     * between sxdown and sxup, and passes the flag to that grid's adapter.
     */
    private boolean isPmChecked = false, isCzChecked = false;
    /**
     * Check is true while a zl item is selected and Check1 while a pm item is selected. They gate
     * the pm and cz headers.
     */
    private boolean Check = false, Check1 = false;

    public FilterPopupWindow(Activity context) {
        this.tpList = null;
        this.zlList = null;
        this.pmList = null;
        this.czList = null;
        this.context = context;

        // PopupWindow中View布局
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.pop_filter, null);

        // 设置没有显示内容部分的PopupWindow消失
        goodsNoView = contentView.findViewById(R.id.popup_goods_noview);

        // 采购类型
        list_grid_tp = (GridView) contentView.findViewById(R.id.list_grid_tp);
        // 种类
        list_grid_zl = (GridView) contentView.findViewById(R.id.list_grid_zl);
        // 品名
        list_grid_pm = (GridView) contentView.findViewById(R.id.list_grid_pm);
        // 材质
        list_grid_cz = (GridView) contentView.findViewById(R.id.list_grid_cz);

        RelativeLayout rl_pm = (RelativeLayout) contentView.findViewById(R.id.rl_pm);
        RelativeLayout rl_cz = (RelativeLayout) contentView.findViewById(R.id.rl_cz);

        list_grid_pm_img = (ImageView) contentView.findViewById(R.id.list_grid_pm_img);
        list_grid_cz_img = (ImageView) contentView.findViewById(R.id.list_grid_cz_img);

        filterReset = (TextView) contentView.findViewById(R.id.filter_reset);
        filterSure = (TextView) contentView.findViewById(R.id.filter_sure);


        //采购类型
        TpPara();

        //种类
        initZL();

        // The headers, not the grids, take these clicks. A tap expands or collapses a grid only
        // when the level above has a selection and that grid's data has arrived.
        rl_pm.setOnClickListener(new paraPmOnClickListener());
        rl_cz.setOnClickListener(new paraCzOnClickListener());
        goodsNoView.setOnClickListener(new CancelOnClickListener());
        // Returns true for every key, so all key events reaching the content view are consumed.
        // Only a back press going down dismisses the window.
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                }
                return true;
            }
        });

        filterReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every level and broadcasts event 3 with empty values. The window stays
                // open.
                Rest();
            }
        });
        filterSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm only closes the window, because submit has already broadcast the filter
                // on each selection.
                dismiss();
            }
        });

        // 设置PopupWindow的View
        this.setContentView(contentView);
        // 设置PopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow弹出窗体可点击
        this.setBackgroundDrawable(new BitmapDrawable());
        // Focusable, so the content view's key listener can receive the back key. goodsNoView's
        // click listener handles closing from the empty area.
        this.setFocusable(true);
        this.setOutsideTouchable(false);
        // 刷新状态
        this.update();
    }

    /**
     * 初始化种类的数据
     */
    public void initZL() {
        // No data is passed; event 4 only asks for the zl list. The zl grid stays empty until
        // paraZl runs, since that is the only place its adapter is set.
        Bundle bundle = new Bundle();
        sendBroadCast(NUM4, bundle);
    }

    /**
     * 采购类型
     */
    private void TpPara() {
        tpList = new ArrayList<PopFilterBean>();
        for (int i = 0; i < serviceStr.length; i++) {
            PopFilterBean vo = new PopFilterBean();
            vo.setValue(serviceStr[i]);
            vo.setGoodsAndValId(i + "");
            tpList.add(vo);
        }
        tp_adapter = new PopFilterAdapter(context);
        list_grid_tp.setSelector(new ColorDrawable(Color.TRANSPARENT));
        list_grid_tp.setAdapter(tp_adapter);
        // The tp and zl adapters always get true as the first argument, unlike pm and cz, which
        // get their expand flags.
        tp_adapter.notifyDataSetChanged(true, tpList);


        list_grid_tp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single-choice toggle: flip the tapped item, then uncheck all the others. Tapping
                // the selected item again leaves nothing checked, which sets CgType back to "".
                tpList.get(position).setChecked(!tpList.get(position).isChecked());
                for (int i = 0; i < tpList.size(); i++) {
                    if (i != position) {
                        tpList.get(i).setChecked(false);
                    }
                }
                tp_adapter.notifyDataSetChanged(true, tpList);
                if (tpList.get(position).isChecked()) {
                    //采购类型
                    CgType = tpList.get(position).getGoodsAndValId();
                } else {
                    //不要了
                    CgType = "";
                }
                // Every tap, whether it selects or clears, rebroadcasts the full filter as event
                // 3.
                submit();
            }
        });
    }

    /**
     * 种类
     */
    public void paraZl(PublicResultBean response) {
        // Each call replaces zlList and creates a fresh adapter. Ids are the items' ids turned
        // into strings.
        List<PublicResultBean.Item> items = response.getResult();
        zlList = new ArrayList<PopFilterBean>();
        for (int i = 0; i < items.size(); i++) {
            PopFilterBean vo = new PopFilterBean();
            vo.setValue(items.get(i).getName());
            vo.setGoodsAndValId(items.get(i).getId() + "");
            zlList.add(vo);
        }
        zl_adapter = new PopFilterAdapter(context);
        list_grid_zl.setSelector(new ColorDrawable(Color.TRANSPARENT));
        list_grid_zl.setAdapter(zl_adapter);
        Log.i("paraZl", "paraZl");

        zl_adapter.notifyDataSetChanged(true, zlList);
        list_grid_zl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                zlList.get(position).setChecked(!zlList.get(position).isChecked());
                for (int i = 0; i < zlList.size(); i++) {
                    if (i != position) {
                        zlList.get(i).setChecked(false);
                    }
                }
                zl_adapter.notifyDataSetChanged(true, zlList);
                if (zlList.get(position).isChecked()) {
                    // Selecting a zl item sends event 1 with "ZLId". It also collapses cz, blocks
                    // cz until a pm item is picked, and clears pmName and czName.
                    Check = true;
                    //种类
                    Bundle bundle = new Bundle();
                    bundle.putString("ZLId", zlList.get(position).getGoodsAndValId());
                    sendBroadCast(NUM1, bundle);

                    zlName = zlList.get(position).getValue();

                    //重新初始化材质
                    Check1 = false;
                    // Only the cz level is collapsed here. The pm grid keeps its expand flag and
                    // its checks until paraPm replaces pmList.
                    isCzChecked = false;
                    list_grid_cz_img.setImageResource(R.mipmap.sxdown);
                    if (cz_adapter != null) {
                        cz_adapter.notifyDataSetChanged(isCzChecked, czList);
                    }


                    //重置品名的筛选条件
                    pmName = "";
                    czName = "";


                } else {
                    // Clearing zl clears everything below it: pm and cz checks, both expand flags
                    // and arrows, and all names. Check and Check1 go false, so both headers are
                    // locked again.
                    Check = false;
                    //不要了。。
                    isPmChecked = false;
                    isCzChecked = false;
                    Check1 = false;
                    // The null test sits in the loop condition, so a list that has not loaded yet
                    // just skips the loop.
                    for (int i = 0; pmList != null && i < pmList.size(); i++) {
                        pmList.get(i).setChecked(false);
                    }
                    for (int i = 0; czList != null && i < czList.size(); i++) {
                        czList.get(i).setChecked(false);
                    }
                    czName = "";
                    list_grid_pm_img.setImageResource(R.mipmap.sxdown);
                    if (pm_adapter != null) {
                        pm_adapter.notifyDataSetChanged(isPmChecked, pmList);
                    }

                    list_grid_cz_img.setImageResource(R.mipmap.sxdown);
                    if (cz_adapter != null) {
                        cz_adapter.notifyDataSetChanged(isCzChecked, czList);
                    }

                    //重置种类和品名的筛选条件
                    zlName = "";
                    pmName = "";

                }
                submit();
            }
        });
    }

    /**
     * 品名
     */
    public void paraPm(PublicResultBean response) {
        // Builds the pm list the same way paraZl does, but draws it with the current isPmChecked.
        // An already expanded pm grid therefore stays expanded with the new items.
        Log.i("paraPm", "paraPm");
        List<PublicResultBean.Item> items = response.getResult();
        pmList = new ArrayList<PopFilterBean>();
        for (int i = 0; i < items.size(); i++) {
            PopFilterBean vo = new PopFilterBean();
            vo.setValue(items.get(i).getName());
            vo.setGoodsAndValId(items.get(i).getId() + "");
            pmList.add(vo);
        }
        pm_adapter = new PopFilterAdapter(context);
        list_grid_pm.setSelector(new ColorDrawable(Color.TRANSPARENT));
        list_grid_pm.setAdapter(pm_adapter);
        Log.i("paraPm", "isPmChecked" + isPmChecked);

        pm_adapter.notifyDataSetChanged(isPmChecked, pmList);

        list_grid_pm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pmList.get(position).setChecked(!pmList.get(position).isChecked());
                for (int i = 0; i < pmList.size(); i++) {
                    if (i != position) {
                        pmList.get(i).setChecked(false);
                    }
                }
                // Redraws with the current expand flag, so picking an item does not change whether
                // the grid is expanded.
                pm_adapter.notifyDataSetChanged(isPmChecked, pmList);
                if (pmList.get(position).isChecked()) {
                    // Check1 unlocks the cz header, but the cz grid still needs paraCz before it
                    // has content.
                    Check1 = true;
                    //品名
                    Bundle bundle = new Bundle();
                    bundle.putString("PMId", pmList.get(position).getGoodsAndValId());

                    // Event 2 with "PMId". pmName is set only after the broadcast is sent; the
                    // material picked under the previous name no longer applies.
                    sendBroadCast(NUM2, bundle);
                    pmName = pmList.get(position).getValue();
                    czName = "";
                } else {
                    // Clearing pm resets only the cz level below it and pmName. The zl selection
                    // stays as it is.
                    Check1 = false;
                    //重新初始化材质
                    isCzChecked = false;
                    for (int i = 0; czList != null && i < czList.size(); i++) {
                        czList.get(i).setChecked(false);
                    }
                    czName = "";
                    list_grid_cz_img.setImageResource(R.mipmap.sxdown);
                    if (cz_adapter != null) {
                        cz_adapter.notifyDataSetChanged(isCzChecked, czList);
                    }
                    pmName = "";
                }
                submit();
            }
        });

    }

    /**
     * 材质
     */
    public void paraCz(PublicResultBean response) {
        Log.i("paraCz", "paraCz");
        // Only the name is copied into each cz item. The cz level reaches listeners through czName
        // in event 3 alone.
        List<PublicResultBean.Item> items = response.getResult();
        czList = new ArrayList<PopFilterBean>();
        for (int i = 0; i < items.size(); i++) {
            PopFilterBean vo = new PopFilterBean();
            vo.setValue(items.get(i).getName());
            czList.add(vo);
        }

        cz_adapter = new PopFilterAdapter(context);
        list_grid_cz.setSelector(new ColorDrawable(Color.TRANSPARENT));
        list_grid_cz.setAdapter(cz_adapter);

        cz_adapter.notifyDataSetChanged(isCzChecked, czList);

        list_grid_cz.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                czList.get(position).setChecked(!czList.get(position).isChecked());
                for (int i = 0; i < czList.size(); i++) {
                    if (i != position) {
                        czList.get(i).setChecked(false);
                    }
                }
                cz_adapter.notifyDataSetChanged(isCzChecked, czList);
                // cz is the last level, so picking or clearing an item only changes czName before
                // submit.
                if (czList.get(position).isChecked()) {
                    //材质
                    czName = czList.get(position).getValue();
                } else {
                    //不要了
                    czName = "";
                }
                submit();
            }
        });

    }

    /**
     * 重置
     */
    public void Rest() {
        // Unchecks every loaded item in all four lists. Lists that are still null are skipped by
        // the loop condition.
        for (int i = 0; tpList != null && i < tpList.size(); i++) {
            if (tpList.get(i).isChecked()) {
                tpList.get(i).setChecked(false);
            }
        }
        for (int i = 0; zlList != null && i < zlList.size(); i++) {
            if (zlList.get(i).isChecked()) {
                zlList.get(i).setChecked(false);
            }
        }
        for (int i = 0; pmList != null && i < pmList.size(); i++) {
            if (pmList.get(i).isChecked()) {
                pmList.get(i).setChecked(false);
            }
        }
        for (int i = 0; czList != null && i < czList.size(); i++) {
            if (czList.get(i).isChecked()) {
                czList.get(i).setChecked(false);
            }
        }

        isPmChecked = false;
        isCzChecked = false;
        list_grid_pm_img.setImageResource(R.mipmap.sxdown);
        list_grid_cz_img.setImageResource(R.mipmap.sxdown);
        // tp_adapter needs no null test, because TpPara sets it in the constructor.
        tp_adapter.notifyDataSetChanged(true, tpList);
        if (zl_adapter != null) {
            zl_adapter.notifyDataSetChanged(true, zlList);
        }

        if (pm_adapter != null) {
            pm_adapter.notifyDataSetChanged(isPmChecked, pmList);
        }
        if (cz_adapter != null) {
            cz_adapter.notifyDataSetChanged(isCzChecked, czList);
        }

        // Nulling these after the redraw makes the pm and cz headers show the prompt toast until
        // paraPm or paraCz supply new adapters. Check and Check1 are left as they were.
        pm_adapter = null;
        cz_adapter = null;
        CgType = "";
        zlName = "";
        pmName = "";
        czName = "";
        // Sends the same four empty values that submit would send, as event 3.
        Bundle bundle = new Bundle();
        bundle.putString("CgType", CgType);
        bundle.putString("zlName", zlName);
        bundle.putString("pmName", pmName);
        bundle.putString("czName", czName);

        sendBroadCast(NUM3, bundle);
    }

    /**
     * 提交
     */
    public void submit() {
        // Builds the bundle from the four shared strings as they are at call time, so callers must
        // update those strings first, as each grid listener does.
        Bundle bundle = new Bundle();
        bundle.putString("CgType", CgType);
        bundle.putString("zlName", zlName);
        bundle.putString("pmName", pmName);
        bundle.putString("czName", czName);
        Log.i("CgType", "CgType" + CgType);
        Log.i("zlName", "zlName" + zlName);
        Log.i("pmName", "pmName" + pmName);
        Log.i("czName", "czName" + czName);
        sendBroadCast(NUM3, bundle);

    }

    /**
     * 发送广播
     *
     * @param eventId 1-种类，2-品名，3-筛选，4-初始化种类
     */
    public void sendBroadCast(int eventId, Bundle bundle) {
        // Broadcast by action "popchange". eventId is an int extra, and the bundle keys (ZLId,
        // PMId, CgType, zlName, pmName, czName) are merged in as top-level extras. A null bundle
        // sends eventId alone.
        Intent intent = new Intent("popchange");
        intent.putExtra("eventId", eventId);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.sendBroadcast(intent);
    }


    /**
     * Refuses to act until a zl item is selected and pm data has arrived. Otherwise it flips
     * isPmChecked and the arrow icon, then redraws the pm grid.
     */
    class paraPmOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (Check == false || pm_adapter == null) {
                ToastUtils.show(context, "请先选择种类", Toast.LENGTH_SHORT);
                return;
            }
            if (isPmChecked) {
                isPmChecked = false;
                list_grid_pm_img.setImageResource(R.mipmap.sxdown);
            } else {
                isPmChecked = true;
                list_grid_pm_img.setImageResource(R.mipmap.sxup);
            }
            Log.i("paraPmOnClickListener", "isPmChecked" + isPmChecked);

            pm_adapter.notifyDataSetChanged(isPmChecked, pmList);
        }
    }

    class paraCzOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Both tests are needed: Check1 is set by a pm pick, but cz_adapter is set only by
            // paraCz.
            if (Check1 == false || cz_adapter == null) {
                ToastUtils.show(context, "请先选择品名", Toast.LENGTH_SHORT);
                return;
            }
            if (isCzChecked) {
                isCzChecked = false;
                list_grid_cz_img.setImageResource(R.mipmap.sxdown);
            } else {
                isCzChecked = true;
                list_grid_cz_img.setImageResource(R.mipmap.sxup);
            }
            cz_adapter.notifyDataSetChanged(isCzChecked, czList);
        }
    }

    /**
     * 为弹出窗口实现监听类
     */
    public class CancelOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Attached to goodsNoView in the constructor, so tapping that view closes the window.
            dismiss();
        }

    }


    /**
     * Not an override and not called in this class. The caller's context replaces the one used
     * later for broadcasts and toasts. Returns true for any key.
     */
    public boolean onKeyDown(Context context, int keyCode, KeyEvent event) {
        this.context = context;
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return true;
    }

    /**
     * 显示筛选器
     */
    public void showFilterPopup(final View parent) {

        // Acts as a toggle: a call while the window is showing closes it instead of showing it
        // again.
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent);
        } else {
            this.dismiss();
        }
    }

}
