/*
 * Drives a full-screen drop-down filter panel with four single-choice grids: purchase type, kind,
 * product name and material. The type grid is built locally from a fixed array, and the other
 * three are rebuilt whenever paraZl, paraPm or paraCz receives a PublicResultBean. Each selection
 * change is reported through a broadcast intent with action popchange, and its eventId says what
 * happened: 1 carries the chosen kind id, 2 the chosen name id, 3 the current four filter values,
 * and 4 is sent from the constructor. The grids form a cascade: Check turns true only after a kind
 * is picked and Check1 only after a name is picked, and these flags gate the name and material
 * header clicks. Deselecting a level clears the selected names at and below it, and Rest clears
 * everything and reports empty values.
 */
package com.valsano.qgb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valsano.qgb.adapter.PopFilterAdapterNew;
import com.valsano.qgb.bean.PopFilterBean;
import com.valsano.qgb.bean.PublicResultBean;
import com.valsano.qgb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The popup owns all filter state itself; outside code only sees it through the popchange
 * broadcasts and feeds data back through the para methods.
 */
public class QuoteFilterPopupWindow extends PopupWindow {

    private View goodsNoView;
    private Context context;

    private final GridView list_grid_tp;
    private final GridView list_grid_zl;
    private final GridView list_grid_pm;
    private final GridView list_grid_cz;
    /**
     * These arrows switch between sxdown and sxup in step with isPmChecked and isCzChecked, so
     * they must be reset wherever those flags are.
     */
    private final ImageView list_grid_pm_img;
    private final ImageView list_grid_cz_img;
    private TextView filterReset;
    private TextView filterSure;
    private View contentView;

    private List<PopFilterBean> tpList = null;//条件列表
    private List<PopFilterBean> zlList = null;//种类列表
    private List<PopFilterBean> pmList = null;//品名列表
    private List<PopFilterBean> czList = null;//材质列表

    private PopFilterAdapterNew tp_adapter;//筛选采购类型adapter
    private PopFilterAdapterNew zl_adapter;//筛选种类条件adapter
    private PopFilterAdapterNew pm_adapter;//筛选品名条件adapter
    private PopFilterAdapterNew cz_adapter;//筛选材质adapter

    /**
     * Each entry's position becomes its id, so CgType is the index as a string: tapping the third
     * entry reports "2", and the first entry reports "0".
     */
    private String[] serviceStr = {"全部", "常规采购", "紧急采购", "大额招标", "示例推荐", "竞拍"};
    /**
     * 选中的采购类型
     **/
    private String CgType = "";


    /**
     * 选中的材料种类名称
     **/
    private String zlName = "";

    /**
     * 选中的品名
     **/
    private String pmName = "";

    /**
     * 选中的材质
     **/
    private String czName = "";


    /**
     * 筛选品名条件
     **/
    private boolean isPmChecked = false;
    /**
     * 筛选材质条件
     **/
    private boolean isCzChecked = false;


    /**
     * Only true while a kind is selected; while false, a tap on the name header shows a toast
     * instead of toggling.
     */
    private boolean Check = false;//种类点击事件，品名点击事件相关
    /**
     * Only true while a name is selected; it gates the material header the same way Check gates
     * the name header.
     */
    private boolean Check1 = false;//品名点击事件，材质点击事件相关


    private static final int NUM1 = 1;//种类选中
    private static final int NUM2 = 2;//品名选中
    private static final int NUM3 = 3;//筛选结果处理
    private static final int NUM4 = 4;//种类数据重设


    /**
     * Only an Activity is accepted because showFilterPopup later casts the context back to
     * Activity to reach its window.
     */
    public QuoteFilterPopupWindow(Activity context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.pop_filter_new, null);

        goodsNoView = contentView.findViewById(R.id.popup_goods_noview);
        list_grid_tp = (GridView) contentView.findViewById(R.id.list_grid_tp);
        list_grid_zl = (GridView) contentView.findViewById(R.id.list_grid_zl);
        list_grid_pm = (GridView) contentView.findViewById(R.id.list_grid_pm);
        list_grid_cz = (GridView) contentView.findViewById(R.id.list_grid_cz);

        RelativeLayout rl_pm = (RelativeLayout) contentView.findViewById(R.id.rl_pm);
        RelativeLayout rl_cz = (RelativeLayout) contentView.findViewById(R.id.rl_cz);

        list_grid_pm_img = (ImageView) contentView.findViewById(R.id.list_grid_pm_img);
        list_grid_cz_img = (ImageView) contentView.findViewById(R.id.list_grid_cz_img);

        filterReset = (TextView) contentView.findViewById(R.id.filter_reset);
        filterSure = (TextView) contentView.findViewById(R.id.filter_sure);

        // TpPara must run here because Rest uses tp_adapter with no null check; initZL then sends
        // event 4 while the kind grid is still empty.
        TpPara();
        initZL();


        rl_pm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // pm_adapter is null until paraPm runs and again after Rest, so both conditions
                // are needed before the flag can be flipped.
                if (Check && pm_adapter != null) {
                    if (isPmChecked) {
                        isPmChecked = false;
                        list_grid_pm_img.setImageResource(R.mipmap.sxdown);
                    } else {
                        isPmChecked = true;
                        list_grid_pm_img.setImageResource(R.mipmap.sxup);
                    }
                    Log.i("paraPmOnClickListener", "isPmChecked" + isPmChecked);
                    // Redraws the same pmList with the flipped flag; which item is checked inside
                    // pmList does not change.
                    pm_adapter.notifyDataSetChanged(isPmChecked, pmList);
                } else {
                    // 请先选择种类
                    ToastUtils.show(context, "请先选择种类", Toast.LENGTH_SHORT);
                }

            }
        });

        rl_cz.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same gating as the name header, one level down: it needs a chosen name and a
                // built material adapter.
                if (Check1 && cz_adapter != null) {
                    if (isCzChecked) {
                        isCzChecked = false;
                        list_grid_cz_img.setImageResource(R.mipmap.sxdown);
                    } else {
                        isCzChecked = true;
                        list_grid_cz_img.setImageResource(R.mipmap.sxup);
                    }
                    cz_adapter.notifyDataSetChanged(isCzChecked, czList);
                } else {
                    ToastUtils.show(context, "请先选择品名", Toast.LENGTH_SHORT);
                }

            }
        });

        goodsNoView.setOnClickListener(new CancelOnClickListener());
        // Returning true for every key means all key events reaching the content view are
        // consumed, while only a back key press dismisses the popup.
        contentView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();    //销毁弹出框
                }
                return true;
            }
        });

        filterReset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Rest();
            }
        });

        // Confirm only closes the panel; the values were already broadcast by submit on each grid
        // tap.
        filterSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        // The height starts as full screen; showFilterPopup narrows it to the area below the
        // anchor before each show.
        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setAnimationStyle(R.style.mypopwindow_anim_top_to_down_style);
        this.setFocusable(false);
        this.setOutsideTouchable(false);
        //刷新状态
        this.update();

    }

    /**
     * Sends event 4 with an empty bundle and builds nothing itself; the kind grid is only filled
     * when paraZl is called.
     */
    public void initZL() {
        Bundle bundle = new Bundle();
        sendBroadCast(NUM4, bundle);
    }

    //构建筛选结果的几个需要的参数
    private void TpPara() {
        tpList = new ArrayList<>();
        for (int i = 0; i < serviceStr.length; i++) {
            PopFilterBean vo = new PopFilterBean();
            vo.setValue(serviceStr[i]);
            vo.setGoodsAndValId(i + "");
            tpList.add(vo);
        }

        tp_adapter = new PopFilterAdapterNew(context);
        list_grid_tp.setSelector(new ColorDrawable(Color.TRANSPARENT));
        list_grid_tp.setAdapter(tp_adapter);

        // The type and kind grids are always drawn with true, while the name and material grids
        // pass the flag their header toggles.
        tp_adapter.notifyDataSetChanged(true, tpList);
        list_grid_tp.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //将该项选中改变状态
                tpList.get(position).setChecked(!tpList.get(position).isChecked());

                //将其余的都变成非选中的状态
                for (int i = 0; i < tpList.size(); i++) {
                    if (i != position) {
                        tpList.get(i).setChecked(false);
                    }
                }
                tp_adapter.notifyDataSetChanged(true, tpList);

                //判断是否勾选
                if (tpList.get(position).isChecked()) {
                    // CgType holds the index string set in the loop above, or becomes empty when
                    // the tap unchecked the item.
                    CgType = tpList.get(position).getGoodsAndValId();
                } else {
                    CgType = "";
                }
                // Every tap, whether it checks or unchecks, broadcasts event 3 with all four
                // current values.
                submit();
            }
        });

    }

    /**
     * Replaces zlList and its adapter outright, so any earlier kind selection is lost; each item
     * id is the result item's id turned into a string.
     */
    public void paraZl(PublicResultBean response) {
        List<PublicResultBean.Item> items = response.getResult();
        zlList = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            PopFilterBean vo = new PopFilterBean();
            vo.setValue(items.get(i).getName());
            vo.setGoodsAndValId(items.get(i).getId() + "");
            zlList.add(vo);
        }

        zl_adapter = new PopFilterAdapterNew(context);
        list_grid_zl.setSelector(new ColorDrawable(Color.TRANSPARENT));
        list_grid_zl.setAdapter(zl_adapter);

        Log.i("paraZl", "paraZl");
        zl_adapter.notifyDataSetChanged(true, zlList);
        list_grid_zl.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //将该项选中改变状态
                zlList.get(position).setChecked(!zlList.get(position).isChecked());

                //将其余的都变成非选中的状态
                for (int i = 0; i < zlList.size(); i++) {
                    if (i != position) {
                        zlList.get(i).setChecked(false);
                    }
                }
                zl_adapter.notifyDataSetChanged(true, zlList);

                //判断是否勾选
                if (zlList.get(position).isChecked()) {

                    //种类已经选择
                    Check = true;

                    //发送广播
                    Bundle bundle = new Bundle();
                    bundle.putString("ZLId", zlList.get(position).getGoodsAndValId());
                    sendBroadCast(NUM1, bundle);

                    zlName = zlList.get(position).getValue();

                    // A new kind invalidates the earlier name choice, so the material header is
                    // locked again and the lower names are cleared; isPmChecked is left unchanged
                    // here.
                    Check1 = false;
                    isCzChecked = false;

                    list_grid_cz_img.setImageResource(R.mipmap.sxdown);

                    if (cz_adapter != null) {
                        cz_adapter.notifyDataSetChanged(isCzChecked, czList);
                    }

                    pmName = "";
                    czName = "";

                } else {
                    // Deselecting the kind locks both lower headers, turns both toggle flags off
                    // and redraws the lower grids with them.
                    Check = false;
                    Check1 = false;
                    isPmChecked = false;
                    isCzChecked = false;
                    list_grid_pm_img.setImageResource(R.mipmap.sxdown);
                    if (pm_adapter != null) {
                        pm_adapter.notifyDataSetChanged(isPmChecked, pmList);
                    }

                    list_grid_cz_img.setImageResource(R.mipmap.sxdown);

                    if (cz_adapter != null) {
                        cz_adapter.notifyDataSetChanged(isCzChecked, czList);
                    }

                    zlName = "";
                    pmName = "";
                    czName = "";

                }
                submit();
            }
        });
    }

    /**
     * Rebuilds the name grid with the current isPmChecked, so the header toggle state carries over
     * to the new list.
     */
    public void paraPm(PublicResultBean response) {
        Log.i("paraPm", "paraPm");
        List<PublicResultBean.Item> items = response.getResult();
        pmList = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            PopFilterBean vo = new PopFilterBean();
            vo.setValue(items.get(i).getName());
            vo.setGoodsAndValId(items.get(i).getId() + "");
            pmList.add(vo);
        }
        pm_adapter = new PopFilterAdapterNew(context);
        list_grid_pm.setSelector(new ColorDrawable(Color.TRANSPARENT));
        list_grid_pm.setAdapter(pm_adapter);

        Log.i("paraPm", "isPmChecked" + isPmChecked);
        pm_adapter.notifyDataSetChanged(isPmChecked, pmList);

        list_grid_pm.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //将该项选中改变状态
                pmList.get(position).setChecked(!pmList.get(position).isChecked());

                //将其余的都变成非选中的状态
                for (int i = 0; i < pmList.size(); i++) {
                    if (i != position) {
                        pmList.get(i).setChecked(false);
                    }
                }
                // Uses isPmChecked rather than true, so a tap keeps the grid in whatever state the
                // header toggle set.
                pm_adapter.notifyDataSetChanged(isPmChecked, pmList);

                if (pmList.get(position).isChecked()) {

                    //品名已经选择
                    Check1 = true;

                    Bundle bundle = new Bundle();
                    bundle.putString("PMId", pmList.get(position).getGoodsAndValId());
                    // Event 2 carries the chosen name id under PMId, and submit follows it with
                    // event 3.
                    sendBroadCast(NUM2, bundle);

                    pmName = pmList.get(position).getValue();
                    // Choosing a different name drops the previous material name, since the
                    // material list belongs to the old name.
                    czName = "";

                } else {

                    // Unchecking the name locks the material header and turns its flag off, but
                    // leaves the kind selection as it is.
                    Check1 = false;
                    isCzChecked = false;

                    list_grid_cz_img.setImageResource(R.mipmap.sxdown);

                    if (cz_adapter != null) {
                        cz_adapter.notifyDataSetChanged(isCzChecked, czList);
                    }

                    pmName = "";
                    czName = "";
                }
                submit();
            }
        });
    }

    /**
     * Material items get only a display name and no id, so this level reports czName alone and
     * sends no event of its own besides event 3.
     */
    public void paraCz(PublicResultBean response) {
        Log.i("paraCz", "paraCz");
        List<PublicResultBean.Item> items = response.getResult();
        czList = new ArrayList<PopFilterBean>();
        for (int i = 0; i < items.size(); i++) {
            PopFilterBean vo = new PopFilterBean();
            vo.setValue(items.get(i).getName());
            czList.add(vo);
        }

        cz_adapter = new PopFilterAdapterNew(context);
        list_grid_cz.setSelector(new ColorDrawable(Color.TRANSPARENT));
        list_grid_cz.setAdapter(cz_adapter);

        cz_adapter.notifyDataSetChanged(isCzChecked, czList);
        list_grid_cz.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //将该项选中改变状态
                czList.get(position).setChecked(!czList.get(position).isChecked());

                //将其余的都变成非选中的状态

                for (int i = 0; i < czList.size(); i++) {
                    if (i != position) {
                        czList.get(i).setChecked(false);
                    }
                }

                cz_adapter.notifyDataSetChanged(isCzChecked, czList);

                //判断是否勾选
                if (czList.get(position).isChecked()) {
                    // Stores the material's display name; tapping the checked item again sets it
                    // back to empty.
                    czName = czList.get(position).getValue();
                } else {
                    czName = "";
                }
                submit();
            }
        });
    }

    /**
     * Each loop guards its list against null because the kind, name and material lists exist only
     * after their para method has run.
     */
    public void Rest() {

        //条件列表
        for (int i = 0; tpList != null && i < tpList.size(); i++) {

            if (tpList.get(i).isChecked()) {
                tpList.get(i).setChecked(false);
            }
        }

        //种类列表
        for (int i = 0; zlList != null && i < zlList.size(); i++) {

            if (zlList.get(i).isChecked()) {
                zlList.get(i).setChecked(false);
            }
        }

        //品名列表
        for (int i = 0; pmList != null && i < pmList.size(); i++) {

            if (pmList.get(i).isChecked()) {
                pmList.get(i).setChecked(false);
            }
        }

        //材质列表
        for (int i = 0; czList != null && i < czList.size(); i++) {

            if (czList.get(i).isChecked()) {
                czList.get(i).setChecked(false);
            }
        }


        isPmChecked = false;
        isCzChecked = false;
        list_grid_pm_img.setImageResource(R.mipmap.sxdown);
        list_grid_cz_img.setImageResource(R.mipmap.sxdown);

        // tp_adapter needs no null check because the constructor always builds it through TpPara.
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


        // The adapters are nulled after the redraw, so both header clicks show their toast until
        // paraPm or paraCz builds new ones.
        cz_adapter = null;
        pm_adapter = null;

        CgType = "";
        zlName = "";
        pmName = "";
        czName = "";

        //发送广播
        Bundle bundle = new Bundle();
        bundle.putString("CgType", CgType);
        bundle.putString("zlName", zlName);
        bundle.putString("pmName", pmName);
        bundle.putString("czName", czName);
        // Sends event 3 with the same keys as submit, all holding empty strings, so listeners see
        // the reset as a normal filter result.
        sendBroadCast(NUM3, bundle);
    }


    /**
     * Sends the four values as they stand, each an empty string when its level has nothing
     * selected, under the keys CgType, zlName, pmName and czName.
     */
    public void submit() {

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
     * 发广播
     *
     * @param eventId 事件标识（1：种类选中，2：品名选中，3：筛选结果，4：种类数据重设）
     * @param extra   额外数据（格式bundle）
     */
    public void sendBroadCast(int eventId, Bundle extra) {
        // The event id and the bundle entries end up in one extras map, so keys such as ZLId or
        // CgType sit beside eventId; with a null extra only eventId is sent.
        Intent intent = new Intent("popchange");
        intent.putExtra("eventId", eventId);
        if (extra != null) {
            intent.putExtras(extra);
        }
        // Context.sendBroadcast sends a system-wide broadcast, which any receiver registered for
        // the popchange action can get.
        context.sendBroadcast(intent);
    }

    /**
     * Attached to the area outside the panel, so a tap there closes the popup just as the back key
     * does.
     */
    public class CancelOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    }


    /**
     * 弹出窗口的显示
     *
     * @param parent 弹出窗口显示在其下方的控件
     */
    public void showFilterPopup(View parent) {

        // Setting alpha to 0.5 on the Activity window's attributes dims the screen behind the
        // popup once they are applied below.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 0.5f;

        int[] location = new int[2];
        // 获取控件在屏幕中绝对位置
        parent.getLocationOnScreen(location);
        // 控件底部的Y坐标
        int anchorBottomY = location[1] + parent.getHeight();
        // The height is the screen space below the anchor: with heightPixels 1920, an anchor top
        // of 200 and a height of 100, anchorBottomY is 300 and the popup is 1620 pixels tall.
        setHeight(context.getResources().getDisplayMetrics().heightPixels - anchorBottomY);

        // 改变窗口的背景透明度
        ((Activity) context).getWindow().setAttributes(lp);
        // Works as a toggle: calling it while the popup is showing dismisses it instead of showing
        // it again.
        if (!isShowing()) {
            // 以下拉方式显示popwindow
            setClippingEnabled(false);
            // 显示
            showAtLocation(parent, Gravity.NO_GRAVITY, 0, anchorBottomY);
        } else {
            dismiss();
        }


    }


}
