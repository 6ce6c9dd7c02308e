/*
 * Full-screen popup for editing one detailed purchase item. It puts four of the item's values into
 * an expandable list and the spec, quantity, minimum price and unit into footer fields, then
 * checks the input and sends an edit request. Construction reads MemberId and EpId from SPUtils,
 * starts a background IP lookup, and asks for enterprise info when no EpId is stored; that answer
 * and the edit answer both arrive through onSuccess. A successful edit stores the returned ids,
 * reports the new CgId to the OnPopCloseListener and dismisses. The context must be a BaseActivity
 * because init casts it to build the loading dialog.
 */
package com.valsano.qgb.module.find;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valsano.qgb.R;
import com.valsano.qgb.activity.BaseActivity;
import com.valsano.qgb.bean.GetXiangXiBean;
import com.valsano.qgb.bean.ReturnEnterPrise;
import com.valsano.qgb.bean.ReturnMsgXiangxi;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.module.find.adapter.ExpandListViewAdapter;
import com.valsano.qgb.utils.GetIpUtils;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtil;
import com.valsano.qgb.utils.ToastUtils;

/**
 * 详细报价 => 编辑子条目
 */
public class DetailFindPopupWindow extends PopupWindow implements View.OnClickListener, RequestListener {
    /**
     * Keys 0 to 3 hold the values shown in the expandable list; onClick adds the footer texts
     * under keys 4 to 6.
     */
    private SparseArray<String> list;
    private Context mContext;
    private ExpandableListView expand_lv_type_detail;
    private ExpandListViewAdapter adapter;
    /**
     * Starts as "吨" and is set to "件" while the toggle is checked; sent as the unit of the edit
     * request.
     */
    private String unit = "吨";
    private EditText et_show, et_show_count, et_show_price;
    private Dialog dialog;
    /**
     * MemberId and EpId come from SPUtils in init, CgId is read again at each submit, and
     * cgDetailId is taken from the item.
     */
    private int MemberId, EpId, CgId, cgDetailId;
    /**
     * Written by the background thread in init, so it can still be null at submit time; submit
     * then falls back to the stored "Ip" preference.
     */
    private String Ip;
    private GetXiangXiBean.msgListItem msgListItem;
    /**
     * Must be set through setOnPopCloseListener before an edit succeeds, because onSuccess calls
     * onClose without checking it.
     */
    private OnPopCloseListener listener;

    public interface OnPopCloseListener {
        void onClose(int cgId);
    }

    /**
     * initView calls init first, so the ids and the loading dialog exist before any view is built;
     * popupConfig needs the inflated view, so it comes last.
     */
    public DetailFindPopupWindow(Context context, GetXiangXiBean.msgListItem msgListItem) {
        super(context);
        this.mContext = context;
        this.msgListItem = msgListItem;
        initData();
        final View contentView = initView();
        popupConfig(contentView);
    }

    private void initData() {


    }

    @NonNull
    private View initView() {
        init();

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.popup_detail_find, null);
        View footerView = inflater.inflate(R.layout.pop_expandlv_detail_find_footer, null);
        LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.ll_container);

        expand_lv_type_detail = (ExpandableListView) contentView.findViewById(R.id.expand_lv_type_detail);
        // The footer is added before setAdapter further down, which older ListView versions
        // require.
        expand_lv_type_detail.addFooterView(footerView);
        View popup_goods_noview = contentView.findViewById(R.id.popup_goods_noview);
        TextView tv_reset = (TextView) contentView.findViewById(R.id.tv_reset);
        TextView tv_submit = (TextView) contentView.findViewById(R.id.tv_submit);
        et_show = (EditText) footerView.findViewById(R.id.et_show);
        et_show_count = (EditText) footerView.findViewById(R.id.et_show_count);
        et_show_price = (EditText) footerView.findViewById(R.id.et_show_price);
        LinearLayout ll_price = (LinearLayout) footerView.findViewById(R.id.ll_price);
        ToggleButton toggleBt_unit = (ToggleButton) footerView.findViewById(R.id.toggleBt_unit);
        //是否紧急
        int visiable = (msgListItem.getEmergency() == 4) ? View.VISIBLE : View.GONE;
        ll_price.setVisibility(visiable);


        popup_goods_noview.setOnClickListener(this);
        tv_reset.setOnClickListener(this);
        tv_submit.setOnClickListener(this);

        // Needs expand_lv_type_detail to be assigned already, so it must follow findViewById
        // above.
        setTouchEvent();

        toggleBt_unit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                unit = (isChecked) ? "件" : "吨";
            }
        });

        /**
         * 初始化内容
         */
        list = new SparseArray();
        // The insertion order matches the first four messages of the hint array in onClick, which
        // checkNull looks up by the same index.
        list.put(0, msgListItem.getZl());
        list.put(1, msgListItem.getPm());
        list.put(2, msgListItem.getCz());
        list.put(3, msgListItem.getProductArea());

        // Zero ton or zero price shows an empty field, which checkNull then treats as missing. The
        // price drops ".0" only when whole: 3500.0 shows "3500", 3500.75 shows "3500.75".
        String gg = (TextUtils.isEmpty(msgListItem.getGg())) ? "" : msgListItem.getGg();
        String ton = (msgListItem.getTon() == 0) ? "" : msgListItem.getTon() + "";
        String minPriceText = (msgListItem.getMinPrice() == 0.0) ? "" : (msgListItem.getMinPrice() % 1 == 0) ? (int) msgListItem.getMinPrice() + "" : msgListItem.getMinPrice() + "";
        et_show.setText(gg);
        et_show_count.setText(ton);
        et_show_price.setText(minPriceText);
        // Concatenating with "" turns a null unit into "null", which leaves the toggle unchecked.
        // The change listener is already attached, so checking the toggle here also sets unit to
        // "件".
        boolean bUnit = (msgListItem.getUnit() + "").equals("件");
        toggleBt_unit.setChecked(bUnit);

        cgDetailId = msgListItem.getCaigouDetailId();//获取详细采购id
        // The adapter displays the same four entries that onClick later reads back through
        // getmList.
        adapter = new ExpandListViewAdapter(mContext, list);
        expand_lv_type_detail.setAdapter(adapter);
        expand_lv_type_detail.setVerticalScrollBarEnabled(true);//滚动条
        expand_lv_type_detail.setFastScrollEnabled(false);//快速滚动
        return contentView;
    }

    /**
     * 触摸事件
     */
    private void setTouchEvent() {

        // On ACTION_DOWN, the keyboard is hidden when the touch lands outside the focused
        // EditText.
        expand_lv_type_detail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                // This is null when nothing has focus; isHideInput then returns false, so
                // getWindowToken is never called on null.
                View v = view.findFocus();
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (isHideInput(v, motionEvent)) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                // Returning false leaves the touch to the list, so scrolling and group expansion
                // still work.
                return false;
            }
        });

    }

    /**
     * 点击EditText外区域,隐藏键盘
     *
     * @param v
     * @param ev
     * @return
     */
    private boolean isHideInput(View v, MotionEvent ev) {
        // Returns true only when the focused view is an EditText and the touch lies outside its
        // rectangle. For an EditText at (40,300) sized 200x50, a touch at (100,320) is inside and
        // returns false. The comparisons are strict, so a touch exactly on an edge such as x=40
        // counts as outside.
        boolean flag = false;
        if (v != null && (v instanceof EditText)) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (!(ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom)) {
                flag = true;
            }
        }
        return flag;
    }

    private void init() {
        // The IP lookup runs off the main thread, and nothing here waits for it to finish.
        new Thread() {
            @Override
            public void run() {

                Ip = GetIpUtils.GetNetIp();
            }
        }.start();
        MemberId = (int) SPUtils.get(mContext, "MemberId", 0);
        EpId = (int) SPUtils.get(mContext, "EpId", 0);
        // The enterprise lookup runs only when no EpId has been stored; onSuccess writes the
        // result to both the field and the preference.
        if (EpId == 0) {
            RequestData.getInstance().GetEnterpriseInfoByMemberId(mContext, MemberId, this);
        }
        dialog = ((BaseActivity) mContext).createLoadingDialog(mContext, "加载中...");
    }

    private void popupConfig(View contentView) {
        this.setContentView(contentView);
        // 窗口完全显示
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置背景为透明
        this.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击可以获取焦点
        this.setFocusable(true);
        // 设置点击PopupWindow外面可以取消PopupWindow
        this.setOutsideTouchable(true);
        // 防止输入法遮住输入框
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        this.update();
    }

    /**
     * Acts as a toggle: calling it while the popup is open dismisses it. The y offset is the
     * status bar height from getStatusBarHeight.
     */
    public void show(View parent) {
        if (!isShowing()) {
            showAtLocation(parent, Gravity.CENTER, 0, getStatusBarHeight());
        } else {
            dismiss();
        }
    }

    public void setOnPopCloseListener(OnPopCloseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_reset:
                dismiss();
                break;
            case R.id.tv_submit:

                // The footer texts go in after the list's keys 0 to 3, so the array holds the
                // seven consecutive keys that checkNull walks through.
                SparseArray<String> input = adapter.getmList();
                input.put(4, et_show.getText().toString());
                input.put(5, et_show_count.getText().toString());
                input.put(6, et_show_price.getText().toString());
                String[] hint = new String[]{
                        "种类不能为空", "品名不能为空", "材质不能为空", "钢厂不能为空",//第一行,钢厂可选
                        "规格不能为空", "数不能为空", "起拍价不能为空"};//第二行

                // checkNull returns true when a required entry is empty, so the request is sent
                // only when it returns false.
                boolean b = checkNull(input, hint);//非空验证
                if (!b) {
                    // A blank optional price is sent as "0". For example, a non-emergency item
                    // whose price field is empty submits "0" under key 6.
                    String price = et_show_price.getText().toString();
                    if (TextUtils.isEmpty(price)) {
                        price = "0";
                    }
                    input.put(6, price);
                    submit(input);//点击提交
                    // The popup closes right after the request is queued. The loading dialog shown
                    // in submit stays open until a response or an error arrives.
                    dismiss();
                }
                break;
        }
    }

    /**
     * 非空验证
     *
     * @param input
     * @param hint
     */
    private boolean checkNull(SparseArray<String> input, String[] hint) {//非空验证

        // Uses position i as the key, which works because keys 0 to 6 are consecutive. With
        // emergency level 2 and a blank price, key 6 is skipped and the result is false. With
        // level 4 the same input shows the price hint and returns true. Only the first missing
        // entry is reported.
        boolean b = false;
        for (int i = 0; i < input.size(); i++) {
            /**
             * 0~2,4,5必填
             * 3，非必填
             * 6 紧急 4 时起拍价必填 ,其他选填
             */
            if (i == 3) {
                continue;
            } else if (i == 6) {
                // For level 4 this falls through to the emptiness check below; any other level
                // skips key 6.
                if (msgListItem.getEmergency() == 4) {

                } else {
                    continue;
                }
            }

            if (TextUtils.isEmpty(input.get(i))) {
                ToastUtil.show(mContext, hint[i]);
                b = true;
                break;
            }
        }

        return b;
    }


    /**
     * @param input
     */
    private void submit(SparseArray<String> input) {
        Ip = TextUtils.isEmpty(Ip) ? (String) SPUtils.get(mContext, "Ip", "") : Ip;

        // Defaults to 0 when no edit has stored "EditCgId" yet; a successful edit response updates
        // it.
        CgId = (int) SPUtils.get(mContext, "EditCgId", 0);

        RequestData.getInstance().EditorCgDetailItem(mContext, MemberId, EpId, CgId, cgDetailId,
                input.get(0), input.get(1), input.get(2), input.get(3), input.get(4), input.get(5),
                input.get(6), unit, Ip, 418, 1, this);
        // Closed again by the EditorCgDetailItem branch of onSuccess or by onError.
        dialog.show();
    }

    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        switch (method) {
            case GetEnterpriseInfoByMemberId:
                if (obj != null) {
                    ReturnEnterPrise msgs = (ReturnEnterPrise) obj;
                    // On a failed lookup only the preference is reset to 0, so the next popup for
                    // this context asks again.
                    if (msgs.getMessageStatus() == true) {
                        int epid = msgs.getEpId();
                        EpId = epid;
                        SPUtils.put(mContext, "EpId", epid);
                    } else {
                        SPUtils.put(mContext, "EpId", 0);
                    }
                }
                break;
            case EditorCgDetailItem:
                if (obj != null) {
                    ReturnMsgXiangxi msg1 = (ReturnMsgXiangxi) obj;
                    // When the result is false the loading dialog still closes. A null obj leaves
                    // the dialog showing.
                    if (msg1.getResult()) {
                        SPUtils.put(mContext, "EditCgId", msg1.getCgId());
                        SPUtils.put(mContext, "EditcgDetailId", msg1.getCgDetailId());
                        listener.onClose(msg1.getCgId());
                        dismiss();
                    }
                    dialog.dismiss();
                }
                break;

        }
    }

    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        // Runs for either action, including the enterprise lookup whose loading dialog was never
        // shown.
        dialog.dismiss();
        ToastUtils.showShort(mContext, "网络异常，请检查网络");
    }

    /**
     * Looks up the platform's status_bar_height dimen and converts it to pixels; returns 0 when
     * the resource is not found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = mContext.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * This is not an override, so the host must forward key events to it. It replaces mContext and
     * returns true for every event it receives.
     */
    public boolean onKeyDown(Context activity, int keyCode, KeyEvent event) {
        this.mContext = activity;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {//按下
            if (keyCode == KeyEvent.KEYCODE_BACK) {//返回
                dismiss();
            }
        }
        return true;
    }
}
