/*
 * Builds a detail-purchase screen: a pull-to-refresh list of detail items under a header form
 * where the user picks a purchase type, a validity or quote time window, a bidding gradient, a
 * delivery address and phone visibility, and then submits. initView inflates the views, wires the
 * clicks and list callbacks, and calls getCgDetail, which reads the stored "EditCgId" and requests
 * the items. onSuccess routes each response by action: item lists go to the adapter and the count
 * display through setEmergency and setData, and a saved main record triggers the notify-who
 * dialog. The indexes cg_pos, time_pos and visible_pos are shared state: popups write them,
 * setSelectData redraws the header from them, and submit sends each of them plus one to
 * PostSaveCgMain.
 */
package com.valsano.qgb.module.find.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.valsano.qgb.R;
import com.valsano.qgb.activity.NoticeContactsActivity;
import com.valsano.qgb.bean.GetXiangXiBean;
import com.valsano.qgb.bean.ReturnMsg3;
import com.valsano.qgb.fragment.BaseFragment;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.module.find.DetailFindPopupWindow;
import com.valsano.qgb.module.find.FindPageActivity;
import com.valsano.qgb.module.find.ListPopupWindow;
import com.valsano.qgb.module.find.adapter.DetailFindListAdapter;
import com.valsano.qgb.myview.DragListView;
import com.valsano.qgb.myview.NotifitonDialog;
import com.valsano.qgb.myview.gifloader.core.GifDecoder;
import com.valsano.qgb.myview.picker.CustomDatePicker;
import com.valsano.qgb.utils.AppUtils;
import com.valsano.qgb.utils.ButtonUtil;
import com.valsano.qgb.utils.DialogManager;
import com.valsano.qgb.utils.JSUtil;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.position.OnBaseCallback;
import zhy.com.highlight.shape.CircleLightShape;
import zhy.com.highlight.shape.RectLightShape;
import zhy.com.highlight.view.HightLightView;

/**
 * 详单采购功能
 */
public class DetailFindFragment extends BaseFragment implements View.OnClickListener,RequestListener,AbsListView.OnScrollListener, DetailFindListAdapter.OnItemDeleteAndChangeListener, DragListView.OnRefreshLoadingMoreListener {
    private final String TAG = DetailFindFragment.class.getSimpleName();
    private ViewGroup view;
    private EditText et_show_address;
    private TextView tv_show_time;
    private LinearLayout ll_phone_visiable;
    private LinearLayout ll_add_more;
    private LinearLayout ll_validity;
    private Button bt_submit;
    private RelativeLayout rl_empty_view;
    private TextView tv_empty_view;
    private TextView tv_hint;
    private LinearLayout ll_show_cg_type;
    private LinearLayout ll_time_start;
    private TextView tv_time_start;
    private LinearLayout ll_time_end;
    private TextView tv_time_end;
    private ImageView iv_show_time;
    private ImageView iv_show_cg_type;
    private ImageView iv_gif;
    private ImageView iv_add_more;
    private LinearLayout ll_bidding_gradient;
    private EditText et_bidding_gradient;
    private View view_line_between_time_start_end;
    private View view_line_bidding_gradient;
    private ImageView iv_show_phone_visibable;
    private TextView tv_show_phone_visibable;
    private TextView tv_show_cg_type;


    /**
     * Last list received with GETXIANGXI; after a non-null response it is never null, and
     * onLoadMore reads its size to pick the next page.
     */
    private List<GetXiangXiBean.msgListItem> mSteelOrderList;
    private DetailFindListAdapter adapter;
    private DragListView lv_detail_find;
    private boolean isPopShowing = false;
    private Context mContext;
    private ListPopupWindow pop_detail_find_small;
    private DetailFindPopupWindow pop_detail_find;
    private View headerview;
    /**
     * Index into purchaseList (0 to 4); it decides which header rows are shown, which fields
     * submit requires and which timeList row the validity popup uses.
     */
    private int cg_pos;
    /**
     * Index into timeList[cg_pos]; it is kept when cg_pos changes, which stays in range because
     * both timeList rows hold three entries.
     */
    private int time_pos;
    /**
     * Index into visiableList, sent as visible_pos + 1.
     */
    private int visible_pos;
    private String[] purchaseList;
    private String[] visiableList;
    private String[][] timeList;
    /**
     * pageIndex, pageSize and status are passed unchanged to GetXiangXiWithStatus; with pageSize
     * at Integer.MAX_VALUE a single request asks for every item.
     */
    private int pageIndex = 0;
    private int pageSize = Integer.MAX_VALUE;
    private int status = -1;
    private Dialog dialog;
    /**
     * Re-read from the stored "EditCgId" on each getCgDetail call and sent with submit; it still
     * holds the submitted id when show runs after a save.
     */
    private int CgId;
    private CustomDatePicker customDatePicker;
    /**
     * Last count given to setData; it decides whether submit is enabled and what the hint shows.
     */
    private int item_count;
    private DialogManager dialogManager;
    /**
     * Blank item created in init and handed to the add popup, stamped with the current cg_pos each
     * time.
     */
    private GetXiangXiBean.msgListItem msgListItem;
    private HighLight mHightLight;

    @Override
    public void onClick(View view) {
        // Each header row opens a list popup; only the add-more row is guarded against fast double
        // taps.
        switch (view.getId()) {
            case R.id.ll_add_more:
                if(!ButtonUtil.isFastDoubleClick(R.id.ll_add_more)){
                    // Stamps the current cg_pos on the shared blank item so a newly added item
                    // carries the same emergency value as the items already listed.
                    msgListItem.setEmergency(cg_pos);
                    showPop(ll_add_more, msgListItem);
                }
                break;
            case R.id.ll_phone_visiable:
                showPopup(ll_phone_visiable,iv_show_phone_visibable,visiableList);
                break;
            case R.id.ll_validity:
                // The validity row is only visible for cg_pos 0 and 1, the only rows timeList has,
                // so this index stays in range.
                showPopup(ll_validity,iv_show_time,timeList[cg_pos]);
                break;
            case R.id.ll_show_cg_type:
                showPopup(ll_show_cg_type,iv_show_cg_type,purchaseList);
                break;
            case R.id.bt_submit:
                // onEventBegin starts a timed event that onEventEnd closes when the SaveCgMain
                // response arrives in onSuccess.
                MobclickAgent.onEvent(getActivity(),"detail_find");
                MobclickAgent.onEventBegin(getActivity(),"detail_find");
                submit();
                break;
            case R.id.ll_time_start:
                showTimePicker(tv_time_start);
                break;
            case R.id.ll_time_end:
                showTimePicker(tv_time_end);
                break;
        }
    }

    /**
     * Computes the picker's allowed range and its opening time from the other field, then checks
     * the picked value against that field before writing it.
     */
    private void showTimePicker(final TextView tv_time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = format.format(new Date());
        String endStr;
        String startStr;
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // With current year Y, the start picker runs from January 1 of Y-2 to the chosen end time,
        // or to December 31 of Y+2 when no end is set.
        if(tv_time.getId() == R.id.tv_time_start) {
            String endTimeStr = tv_time_end.getText().toString();
            if (TextUtils.isEmpty(endTimeStr)) {
                endStr = String.format(Locale.CHINA, "%d-12-31 23:59", year + 2);
            } else {
                endStr = endTimeStr;
            }
            startStr = String.format(Locale.CHINA,"%d-01-01 00:00", year - 2);
        }else{
            // The end picker's lower bound and opening time are the start time when one is set,
            // otherwise the current time.
            if (TextUtils.isEmpty(tv_time_start.getText().toString())){
                startStr = now;
            }else{
                startStr = tv_time_start.getText().toString();
                now = startStr;
            }

            endStr = String.format(Locale.CHINA,"%d-12-31 23:59", year + 2);
        }
        customDatePicker = new CustomDatePicker(mContext, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) throws ParseException {
                // Both fields are read again at pick time, so the check uses whatever they hold
                // when the user confirms.
                String startStr = tv_time_start.getText().toString();
                String endStr = tv_time_end.getText().toString();

                //判断开始时间 不能比 结束时间大
                if(tv_time.getId() == R.id.tv_time_end && !TextUtils.isEmpty(startStr)) {
                    // An AppUtils.minuteBetween result of zero or less from start to the picked
                    // time rejects the pick, so an end equal to the start is rejected as well.
                    if (AppUtils.minuteBetween("yyyy-MM-dd HH:mm", startStr,time) <= 0) {
                        time = "";
                    }
                    if (TextUtils.isEmpty(time)) {
                        ToastUtils.showShort(mContext, "截止时间需要晚于开始时间");
                    }
                }else if(tv_time.getId() == R.id.tv_time_start && !TextUtils.isEmpty(endStr)) {
                    if (AppUtils.minuteBetween("yyyy-MM-dd HH:mm", time,endStr) <= 0 ) {
                        time = "";
                    }
                    if (TextUtils.isEmpty(time)) {
                        ToastUtils.showShort(mContext, "开始时间需要早于截止时间");
                    }
                }
                // A rejected pick writes an empty string, which clears any value the field held
                // before.
                tv_time.setText(time );
            }
        }, startStr, endStr);
        customDatePicker.showSpecificTime(true);
        customDatePicker.setTitle(tv_time.getId() == R.id.tv_time_start ? "开始时间" : "截止时间");
        customDatePicker.setIsLoop(false);
        customDatePicker.setRefresh(false);
        // 允许点击屏幕或物理返回键关闭
        customDatePicker.setCancelable(true);
        // Opens at now, which for the end field was replaced by the start time when one exists.
        customDatePicker.show(now);
    }

    /**
     * Linear search that returns true as soon as targetValue is found in arr and false for an
     * empty array; submit uses it to ask whether a field is required for cg_pos.
     */
    public static boolean shouldToast(int[] arr, int targetValue) {
        boolean flag = false;
        for (int i : arr) {
            if (i == targetValue) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    private void submit() {
        String startDates = tv_time_start.getText().toString();
        String endDates =  tv_time_end.getText().toString();
        String priceGradient = et_bidding_gradient.getText().toString();
        // Only the address is trimmed, so an address of spaces counts as empty while the other
        // fields are checked as typed.
        String address = et_show_address.getText().toString().trim();
        // Checks run in order and only the first failure is shown; for example, cg_pos 3 needs an
        // end time and an address, because start is required for {2,4}, end for {2,3,4}, the
        // gradient for {4} and the address for all five types, matching the rows setSelectData
        // shows.
        if(TextUtils.isEmpty(startDates) && shouldToast(new int[]{2,4},cg_pos) ){
            ToastUtils.showShort(mContext,"报价开始时间不能为空!");
        }else if(TextUtils.isEmpty(endDates) && shouldToast(new int[]{2,3,4},cg_pos) ){
            ToastUtils.showShort(mContext,"报价截止时间不能为空!");
        }else if(TextUtils.isEmpty(priceGradient) &&  shouldToast(new int[]{4},cg_pos) ){
            ToastUtils.showShort(mContext,"报价梯度不能为空!");
        }else if(TextUtils.isEmpty(address) &&  shouldToast(new int[]{0,1,2,3,4},cg_pos) ){
            ToastUtils.showShort(mContext,"收货地不能为空!");
        }else {
            // For the auction type (cg_pos 4) an item with no minimum price stops the submit, and
            // checkMinPrice has already opened its dialog.
            if(cg_pos == 4 && adapter != null && checkMinPrice(adapter.getList()) ){
                return ;
            }
            // The server values are the indexes plus one, so cg_pos 4 is sent as 5.
            int cgType = getChoosePosByCg_pos();
            int cgTypeDetail = getcgTypeDetail();
            int isVisisable = getIsVisisable();
            String addrDetail = "";
            // Missing keys read as 0 through the SPUtils default.
            int MemberId = (int) SPUtils.get(getActivity(), "MemberId", 0);
            int EpId = (int) SPUtils.get(getActivity(), "EpId", 0);
            // The loading dialog is dismissed in onSuccess for a non-null SaveCgMain result or in
            // onError.
            dialog.show();
            RequestData.getInstance().PostSaveCgMain(getActivity(),MemberId,EpId,CgId,cgType,cgTypeDetail,isVisisable,priceGradient,address,addrDetail,startDates,endDates,this);
        }
    }
    //如果存在未设置最低价的详单 则需要对当前数据进行处理
    private boolean checkMinPrice(List<GetXiangXiBean.msgListItem> list) {
        // Stops at the first item whose minimum price is exactly 0.0, so at most one dialog opens
        // per submit; an empty list returns false.
        boolean flag = false;
        for (int i = 0; i < list.size(); i++) {
            if(list.get(i).getMinPrice() == 0.0){
                flag = true;
                showPriceNotOkDialog(list,i);
                break;
            }
        }
        return flag;
    }

    /**
     * Offers to edit or delete the item at index i: the edit button opens the item editor and the
     * delete button sends a delete request for that item.
     */
    private void showPriceNotOkDialog(final List<GetXiangXiBean.msgListItem> list, final int i) {
        final NotifitonDialog confirmDialog = new NotifitonDialog(mContext);
        confirmDialog.setTexthitString("您有竞拍单未设置低价");
        confirmDialog.setTexttitleString("是否删除或者前往编辑?");
        confirmDialog.setsubmitStr("编辑");
        confirmDialog.setCancelStr("删除");
        confirmDialog.setListener(new NotifitonDialog.OnClickButtonListener() {
            @Override
            public void submit() {
                // Opens the item editor anchored at the add-more button, the same popup used for
                // adding.
                showPop(ll_add_more,list.get(i));
                confirmDialog.dismiss();
            }

            @Override
            public void cancel() {
                // The item is captured when the dialog opens. On success it is removed from where
                // it stands then, and the count is redrawn from the adapter.
                final GetXiangXiBean.msgListItem item = list.get(i);
                RequestData.getInstance().DeleteXiangXi(mContext, item.getCaigouDetailId(), new RequestListener() {
                    @Override
                    public void onSuccess(RequestData.Action method, Object obj) {
                        // The lookup goes through indexOf; if a refresh has replaced the adapter's
                        // list in the meantime, the item may not be found, and then only the count
                        // is redrawn.
                        int current = adapter.getList().indexOf(item);
                        if (current >= 0) {
                            adapter.removeDta(current);
                        }
                        setData(adapter.getCount());
                    }
                    @Override
                    public void onError(RequestData.Action method, Object statusCode) {
                        ToastUtils.showShort(mContext, "删除失败");
                    }
                });
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }
    //根据cgpos 找最近是第几频道
    private int getChoosePosByCg_pos() {
        return cg_pos + 1;
    }

    private int getcgTypeDetail() {
        return time_pos + 1;
    }

    private int getIsVisisable() {
        return visible_pos + 1;
    }


    /**
     * A new ListPopupWindow is built on each call; the arrow is marked selected while it shows and
     * cleared by the dismiss listener.
     */
    private void showPopup(final View view, final ImageView arrowView, String[] items) {
        pop_detail_find_small = new ListPopupWindow(mContext,items);
        pop_detail_find_small.show(view);
        arrowView.setSelected(pop_detail_find_small.isShowing());
        pop_detail_find_small.setOnPopClickListener(new ListPopupWindow.OnPopClickListener() {
            @Override
            public void onClick(AdapterView<?> adapterView, View itemView, int pos, String item, long id) {
                // The switch uses the row view passed to showPopup, not the tapped list entry, to
                // decide which index to store.
                switch (view.getId()){
                    case R.id.ll_phone_visiable:
                        visible_pos = pos;
                        break;
                    case R.id.ll_validity:
                        time_pos = pos;
                        break;
                    case R.id.ll_show_cg_type:
                        // Changing the type re-stamps every listed item and clears both times,
                        // because each type requires a different set of time fields.
                        cg_pos = pos;
                        // 设置是否紧急标识
                        List<GetXiangXiBean.msgListItem> list = adapter.getList();
                        setEmergency(list);
                        tv_time_start.setText("");
                        tv_time_end.setText("");
                        break;
                }
                pop_detail_find_small.dismiss();
                // Redraws the header from the indexes after every pick, which shows or hides rows
                // for the new type.
                setSelectData();
            }
        });
        pop_detail_find_small.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrowView.setSelected(false);
            }
        });
    }
    //详单设置加急项
    private void setEmergency(List<GetXiangXiBean.msgListItem> list) {
        // Writes cg_pos into every item and hands the list to the adapter; a null list leaves the
        // adapter untouched.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setEmergency(cg_pos);
            }
            // In the GETXIANGXI path this is the only place where fetched items reach the adapter.
            adapter.setList(list);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Opens the item editor; its close callback calls getCgDetail so the list and the count
     * reflect the edit.
     */
    private void showPop(View view, GetXiangXiBean.msgListItem msgListItem) {
        pop_detail_find = new DetailFindPopupWindow(mContext, msgListItem);
        pop_detail_find.show(view);
        pop_detail_find.setOnPopCloseListener(new DetailFindPopupWindow.OnPopCloseListener() {
            @Override
            public void onClose(int cgId) {
                getCgDetail();
            }
        });
    }

    @Override
    public View initView() {

        // Must run first, because it sets mContext, the loading dialog and the option arrays that
        // the code below reads.
        init();
        view = (ViewGroup) View.inflate(getActivity(), R.layout.fragment_detail_find_good_new, null);

        lv_detail_find = (DragListView) view.findViewById(R.id.lv_detail_find);
        rl_empty_view = (RelativeLayout) view.findViewById(R.id.rl_empty_view);
        tv_empty_view = (TextView) view.findViewById(R.id.tv_empty_view);
        iv_gif = (ImageView) view.findViewById(R.id.iv_gif);
        iv_add_more = (ImageView) view.findViewById(R.id.iv_add_more);
        ll_add_more = (LinearLayout) view.findViewById(R.id.ll_add_more);
        // header

        headerview = View.inflate(getActivity(), R.layout.fragment_detail_find_good_new_header_new, null);
        // header 头部
        ll_show_cg_type = (LinearLayout) headerview.findViewById(R.id.ll_show_cg_type);
        tv_show_cg_type = (TextView) headerview.findViewById(R.id.tv_show_cg_type);
        ll_time_start = (LinearLayout) headerview.findViewById(R.id.ll_time_start);
        tv_time_start = (TextView) headerview.findViewById(R.id.tv_time_start);
        view_line_between_time_start_end = headerview.findViewById(R.id.view_line_between_time_start_end);
        ll_time_end = (LinearLayout) headerview.findViewById(R.id.ll_time_end);
        tv_time_end = (TextView) headerview.findViewById(R.id.tv_time_end);
        // 报价梯度
        ll_bidding_gradient = (LinearLayout)headerview.findViewById(R.id.ll_bidding_gradient);
        et_bidding_gradient = (EditText) headerview.findViewById(R.id.et_bidding_gradient);
        view_line_bidding_gradient = headerview.findViewById(R.id.view_line_bidding_gradient);

        ll_validity = (LinearLayout) headerview.findViewById(R.id.ll_validity);
        tv_show_time = (TextView) headerview.findViewById(R.id.tv_show_time);
        iv_show_time = (ImageView)headerview.findViewById(R.id.iv_show_time);
        iv_show_cg_type = (ImageView) headerview.findViewById(R.id.iv_show_cg_type);
        // 收货地址输入
        et_show_address = (EditText) headerview.findViewById(R.id.et_show_address);

        //电话可见
        ll_phone_visiable = (LinearLayout) headerview.findViewById(R.id.ll_phone_visiable);
        tv_show_phone_visibable = (TextView) headerview.findViewById(R.id.tv_show_number_visibable);
        iv_show_phone_visibable = (ImageView) headerview.findViewById(R.id.iv_show_number_visibable);

        // 设置只能输入两位小数
        setOnlyEdit2dot();
        // 点击输入框以外区域时隐藏键盘
        FindPageActivity.MyTouchListener myTouchListener = createMyTouchListener();
        // 传递到Activity中
        ((FindPageActivity) getActivity()).registerMyTouchListener(myTouchListener);
        tv_hint = (TextView) view.findViewById(R.id.tv_hint);
        bt_submit = (Button) view.findViewById(R.id.bt_submit);

        ll_add_more.setOnClickListener(this);
        ll_phone_visiable.setOnClickListener(this);
        ll_time_end.setOnClickListener(this);
        ll_time_start.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
        ll_validity.setOnClickListener(this);
        ll_show_cg_type.setOnClickListener(this);

        // The adapter starts empty; getCgDetail fills it once the response arrives.
        adapter = new DetailFindListAdapter(mContext, new ArrayList<GetXiangXiBean.msgListItem>());
        lv_detail_find.setAdapter(adapter);
        lv_detail_find.addHeaderView(headerview);
        adapter.setOnItemDeleteAndChangeListener(this);
        lv_detail_find.setOnScrollListener(this);
        lv_detail_find.setOnRefreshListener(this);
        // On a first creation the list is empty and item_count is 0, so the list is marked fully
        // loaded.
        boolean isAllLoaded = adapter.getList().size() == item_count;
        lv_detail_find.onLoadMoreComplete(isAllLoaded);
        // Draws the header and the empty state from the default indexes before any data arrives.
        setSelectData();

        setData(item_count);
        getCgDetail();

        return view;
    }
    /**
     * 触摸输入框以外区域时隐藏键盘
     */
    @NonNull
    private FindPageActivity.MyTouchListener createMyTouchListener() {
        // On ACTION_DOWN it hides the keyboard when the focused view is an EditText and the touch
        // lies outside it.
        FindPageActivity.MyTouchListener myTouchListener = new FindPageActivity.MyTouchListener() {

            @Override
            public void onTouchEvent(MotionEvent event) {
                // 处理手势事件
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                // findFocus may return null; isHideInput then returns false, so v is not
                // dereferenced.
                View v = view.findFocus();
                if (event.getAction() == MotionEvent.ACTION_DOWN && isHideInput(v, event)) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        };
        return myTouchListener;
    }

    /**
     * Limits the bidding gradient to two decimals by trimming the text after each change.
     */
    private void setOnlyEdit2dot() {
        et_bidding_gradient.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String temp = editable.toString();

                // 删除“.”后面超过2位后的数据
                int posDot = temp.indexOf(".");
                // A leading dot (position 0) is never trimmed. Each pass removes one character,
                // and the edit triggers afterTextChanged again, so a pasted "1.23456" shrinks pass
                // by pass to "1.23".
                if (posDot > 0) {
                    if (temp.length() - posDot - 1 > 2) {
                        editable.delete(posDot + 3, posDot + 4);
                    }
                }
            }
        });
    }


    /**
     * Stores the count and switches between two states: at zero the submit button is disabled and
     * greyed and the animation plays; otherwise submit is enabled and the hint shows the count.
     */
    private void setData(int size) {
        item_count = size;
        if (item_count == 0) {
            tv_hint.setVisibility(View.GONE);
            bt_submit.setEnabled(false);
            bt_submit.setBackground(getResources().getDrawable(R.drawable.corner_999999_20dp));
            iv_gif.setVisibility(View.VISIBLE);
            iv_add_more.setVisibility(View.GONE);
            InputStream is = mContext.getResources().openRawResource(R.raw.gif_animation);
            GifDecoder.with(mContext).load(is).into(iv_gif);
        } else {
            iv_add_more.setVisibility(View.VISIBLE);
            iv_gif.setVisibility(View.GONE);
            iv_add_more.setImageResource(R.mipmap.add_more_detail);
            tv_hint.setVisibility(View.VISIBLE);
            bt_submit.setEnabled(true);
            bt_submit.setBackground(getResources().getDrawable(R.drawable.btn_radius_ffec683a));
            // The count is inserted as a string into the deatil_find_hint resource and parsed as
            // HTML, so the resource may carry markup.
            String text = String.format(getString(R.string.deatil_find_hint), item_count + "");
            tv_hint.setText(Html.fromHtml(text));
        }
    }


    private void init() {
        msgListItem = new GetXiangXiBean.msgListItem();
        mContext = getActivity();
        dialog = createLoadingDialog(getActivity(), "加载中...");
        dialogManager = new DialogManager(getActivity());
        // The order here is fixed: cg_pos indexes this array, and submit and setSelectData treat
        // positions 0 to 4 by number, with 4 as the auction type.
        purchaseList = new String[]{"常规采购", "紧急采购", "大额招标", "明远推荐", "竞拍"};
        visiableList = new String[]{"报价后显示", "始终不显示", "始终显示"};
        // Only two rows exist, used by cg_pos 0 (day options) and cg_pos 1 (hour options).
        timeList = new String[][]{new String[]{"1天（24小时）", "2天（48小时）", "3天（72小时）"}, new String[]{"1小时", "2小时", "3小时"}};
        boolean isFirst = SPUtils.isFirstUse(mContext);
        // The guide is built only when SPUtils.isFirstUse returns false; its remove callback
        // stores true through saveIsFirstUse.
        if (!isFirst) {
            showNextTipViewOnCreated();
        }
    }

    /**
     * 根据采购类型显示对应的选项
     */
    private void setSelectData() {
        // Visibility by type: 0 and 1 show the validity row, 2 shows start and end, 3 shows only
        // the end, and 4 adds the bidding gradient to start and end.
        tv_show_cg_type.setText(purchaseList[cg_pos]);
        switch (cg_pos) {
            case 0:
            case 1:
                ll_validity.setVisibility(View.VISIBLE);
                tv_show_time.setText(timeList[cg_pos][time_pos]);
                ll_time_start.setVisibility(View.GONE);
                ll_time_end.setVisibility(View.GONE);
                view_line_between_time_start_end.setVisibility(View.GONE);
                // 报价梯度
                ll_bidding_gradient.setVisibility(View.GONE);
                view_line_bidding_gradient.setVisibility(View.GONE);
                break;
            case 2:
                ll_validity.setVisibility(View.GONE);
                ll_time_start.setVisibility(View.VISIBLE);
                ll_time_end.setVisibility(View.VISIBLE);
                view_line_between_time_start_end.setVisibility(View.VISIBLE);
                // 报价梯度
                ll_bidding_gradient.setVisibility(View.GONE);
                view_line_bidding_gradient.setVisibility(View.GONE);
                break;
            case 3:
                ll_validity.setVisibility(View.GONE);
                ll_time_start.setVisibility(View.GONE);
                ll_time_end.setVisibility(View.VISIBLE);
                view_line_between_time_start_end.setVisibility(View.GONE);
                // 报价梯度
                ll_bidding_gradient.setVisibility(View.GONE);
                view_line_bidding_gradient.setVisibility(View.GONE);
                break;
            case 4:
                ll_validity.setVisibility(View.GONE);
                ll_time_start.setVisibility(View.VISIBLE);
                ll_time_end.setVisibility(View.VISIBLE);
                view_line_between_time_start_end.setVisibility(View.VISIBLE);
                // 报价梯度
                ll_bidding_gradient.setVisibility(View.VISIBLE);
                view_line_bidding_gradient.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        tv_show_phone_visibable.setText(visiableList[visible_pos]);
    }

    @Override
    public void initData() {
    }

    private void getCgDetail() {
        // The id is read from storage on every call, so a reset of "EditCgId" after a save takes
        // effect on the next fetch.
        CgId = (int) SPUtils.get(getActivity(), "EditCgId", 0);
        RequestData.getInstance().GetXiangXiWithStatus(getActivity(), CgId, pageIndex, pageSize, status, this);
    }

    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        switch (method) {
            case GETXIANGXI:// 获取详单数据请求成功

                // A null result changes nothing, including the refresh indicator.
                if (obj != null) {
                    lv_detail_find.onRefreshComplete();
                    GetXiangXiBean msg = (GetXiangXiBean) obj;
                    // setData runs twice; the later call with the received list size is what
                    // remains shown.
                    setData(msg.getTotalCount());
                    mSteelOrderList = msg.getMsgList();
                    // A null list becomes an empty one, so the adapter is cleared and the count
                    // drops to zero.
                    mSteelOrderList = mSteelOrderList != null ? mSteelOrderList : new ArrayList<GetXiangXiBean.msgListItem>();
                    setEmergency(mSteelOrderList);
                    setData(mSteelOrderList.size());
                    dialog.dismiss();
                }
                break;
            case SaveCgMain:// 保存CgMain成功（更新操作）
                if (obj != null) {
                    ReturnMsg3 msg = (ReturnMsg3) obj;
                    if (msg.isResult()) {
                        // 友盟 - 详单采购
                        MobclickAgent.onEventEnd(getActivity(), "detail_find");
                        // Resets the stored edit state so the next getCgDetail reads CgId 0.
                        SPUtils.put(getActivity(), "EditCgId", 0);
                        SPUtils.put(getActivity(), "EditcgDetailId", 0);
                        SPUtils.put(getActivity(), "CgType", 0);
                        SPUtils.put(getActivity(), "CgTypeDetail", 0);
                        SPUtils.put(getActivity(), "StartDate","");
                        SPUtils.put(getActivity(), "EndDate","");
                        adapter.clear();
                        setData(0);
                        // 完成后，弹出通知对象选择
                        show(CgId, msg.getChannelId());

                    } else {
                        // 友盟 - 详单采购
                        MobclickAgent.onEventEnd(getActivity(), "detail_find");
                        ToastUtils.showShort(getActivity(), msg.getMsg());
                    }
                    dialog.dismiss();
                }
                break;
            case SaveCgChannelTypeInfo:// 一键发现请求
                // Clears the list and zeroes CgId on success; on failure the server message is
                // shown.
                ReturnMsg3 msgs = (ReturnMsg3) obj;
                if (msgs.isResult()) {
                    // 友盟 - 一键采购
                    MobclickAgent.onEventEnd(getActivity(), "quick_find");
                    adapter.clear();
                    CgId = 0;
                    setData(0);
                } else {
                    // 友盟 - 一键采购
                    MobclickAgent.onEventEnd(getActivity(), "quick_find");
                    ToastUtils.showShort(getActivity(), msgs.getMsg() + "");
                }
                break;
        }
    }

    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        // The loading dialog is dismissed for every action; only a GETXIANGXI failure also stops
        // the refresh indicator.
        dialog.dismiss();
        if (method == RequestData.Action.GETXIANGXI) {
            lv_detail_find.onRefreshComplete();
        }
        ToastUtils.showShort(mContext, "网络异常,请检查网络");
    }


    /**
     * Shown after a successful save; confirming opens NoticeContactsActivity with ChannelTypeId 1,
     * the purchase id and the channel id, while cancelling records analytics events and calls
     * voiceSub.
     */
    private void show(final int cgId, final int channelId) {

        JSUtil.useJavaScriptMethod(mContext);
        final NotifitonDialog confirmDialog = new NotifitonDialog(mContext);
        confirmDialog.setTexthitString(mContext.getResources().getString(R.string.submit_sucess_hint));
        confirmDialog.setTexttitleString(mContext.getResources().getString(R.string.make_sure_submit_to_who_alert));
        confirmDialog.setListener(new NotifitonDialog.OnClickButtonListener() {
            @Override
            public void submit() {
                Intent intent = new Intent(getActivity(), NoticeContactsActivity.class);
                intent.putExtra("ChannelTypeId", 1);
                intent.putExtra("cgId", cgId);
                intent.putExtra("channelId", channelId);
                getActivity().startActivity(intent);
                confirmDialog.dismiss();
            }

            @Override
            public void cancel() {
                // 友盟 - 一键采购
                MobclickAgent.onEvent(getActivity(), "quick_find");
                MobclickAgent.onEventBegin(getActivity(), "quick_find");
                MobclickAgent.onEventEnd(getActivity(), "quick_find");
                MobclickAgent.onEventEnd(getActivity(), "Android_http_visit");
                dialogManager.voiceSub();
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha * 0.0-1.0
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the whole host window's alpha, so every view in the activity fades, not only
        // this fragment.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * True while the list is touch-scrolled or flung; it starts as true.
     */
    boolean scrollFlag = true;

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Every state change runs an animation: idle slides the button back, and the other states
        // slide it out. A switch from touch scroll to fling replays the slide-out from its start
        // position.
        switch (scrollState) {
            // 静止时
            case SCROLL_STATE_IDLE:
                scrollFlag = false;
                break;
            // 滑动时
            case SCROLL_STATE_FLING:
                scrollFlag = true;
                break;
            // 触摸时
            case SCROLL_STATE_TOUCH_SCROLL:
                scrollFlag = true;
                break;
        }
        if (scrollFlag) {
            startAnimal(ll_add_more);
        } else {
            closeAnimal(ll_add_more);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * 将增加按钮移向屏幕右侧
     */
    private void startAnimal(View view) {
        int transX = getTransX(view);
        TranslateAnimation translateAnimation = new TranslateAnimation(0,transX,0,0);
        translateAnimation.setDuration(300);
        // fillAfter keeps the button drawn at the end offset after 300 ms; the animation does not
        // move the view's layout position.
        translateAnimation.setFillAfter(true);
        view.setAnimation(translateAnimation);
        translateAnimation.start();
    }

    /**
     * 将增加按钮移回原位
     */
    private void closeAnimal(View view) {
        int transX =  getTransX(view) ;
        TranslateAnimation translateAnimation = new TranslateAnimation(transX,0,0,0);
        translateAnimation.setDuration(300);
        translateAnimation.setFillAfter(true);
        view.setAnimation(translateAnimation);
        translateAnimation.start();
    }

    //获取滑动距离
    private int getTransX(View view) {
        // With a 1080-pixel screen, a 120-pixel-wide button and a left edge at 900, the shift is
        // 1080 - 60 - 900 = 120, so half of the button ends up past the right edge.
        int width = view.getWidth();
        int w = getScreenWidthPix(mContext);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        //获取left
        int left = location[0];
        int halfWidth = width / 2;
        return w - halfWidth - left;
    }

    /**
     * @param context
     * @return 获取屏幕宽度
     */
    public static int getScreenWidthPix(Context context) {
        // Uses the default display's metrics, so the width is the full display width in pixels,
        // not the fragment's width.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    @Override
    public void onDelete(int position, View convertView, ViewGroup parent, int count) {
        // Takes the count reported by the adapter as the new total for the hint and the submit
        // state.
        setData(count);
    }

    @Override
    public void onChange(int position, List<GetXiangXiBean.msgListItem> list, GetXiangXiBean.msgListItem msgListItem) {
        // Opens the editor for the tapped item; its close callback refetches the list.
        showPop(ll_add_more, msgListItem);
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh refetches with the current pageIndex, pageSize and status.
        getCgDetail();
    }

    @Override
    public void onLoadMore() {
        // With no items yet pageIndex becomes 1; otherwise it grows by one, so with 5 items held
        // and pageIndex 0 the next request asks for page 1, then page 2.
        int pos;
        if (mSteelOrderList == null) {
            pos = 0;
        } else {
            pos = mSteelOrderList.size();
        }
        pageIndex++;
        pageIndex = pos > 0 ? pageIndex : 1;
        getCgDetail();
    }

    /**
     * 强制隐藏系统键盘
     *
     * @param activity
     */
    public void hideSoftKeyboard(Activity activity) {
        // Uses the window token of the activity's current focus and flag 0 to hide the keyboard.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0); //强制隐藏键盘
    }


    /**
     * 判断touch的坐标是否处于EditText的外部
     *
     * @param v
     * @param ev
     * @return
     */
    boolean isHideInput(View v, MotionEvent ev) {
        // Returns true only for an EditText touched outside its window bounds; the comparisons are
        // strict, so a touch exactly on an edge counts as outside.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top
                    && ev.getY() < bottom) {
                // left,top,right,bottom分别为上下左右的位置
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 链式高亮提示
     */
    public void showNextTipViewOnCreated() {
        // Builds a chained guide: once layout is done it adds three highlights, each click moves
        // to the next one, and showing or removing it broadcasts whether it is visible.
        mHightLight = new HighLight(mContext)
                .maskColor(mContext.getResources().getColor(R.color.view_color))
                .autoRemove(false)
                .enableNext()
                .setOnLayoutCallback(new HighLightInterface.OnLayoutCallback() {
                    @Override
                    public void onLayouted() {
                        // The order is the header, then the add-more button, then the submit area,
                        // each with its own tip layout, offset and shape.
                        mHightLight.addHighLight(R.id.ll_head, R.layout.info_up, new OnBottomPosCallback(20.0F), new RectLightShape())
                                .addHighLight(R.id.ll_add_more, R.layout.info_down, new OnLeftPosCallback(10.0F), new CircleLightShape())
                                .addHighLight(R.id.frame_hint_submit, R.layout.info_gravity_left_down, new OnTopPosCallback(30.0F), new RectLightShape());
                        mHightLight.show();
                    }
                })
                .setClickCallback(new HighLightInterface.OnClickCallback() {
                    @Override
                    public void onClick() {
                        mHightLight.next();
                    }
                }).setOnRemoveCallback(new HighLightInterface.OnRemoveCallback() {
                    @Override
                    public void onRemove() {
                        sendVisiableBottomTab(false);
                        SPUtils.saveIsFirstUse(mContext,true);
                    }
                }).setOnShowCallback(new HighLightInterface.OnShowCallback() {
                    @Override
                    public void onShow(HightLightView hightLightView) {
                        sendVisiableBottomTab(true);
                    }
                });
    }

    /**
     * Sends the action "com.qgb.refresh_hx" with the boolean extra "highlight": true while the
     * guide shows and false when it is removed.
     */
    private void sendVisiableBottomTab(boolean visiable) {
        Intent intent = new Intent();
        intent.setAction("com.qgb.refresh_hx");
        intent.putExtra("highlight", visiable);
        mContext.sendBroadcast(intent);
    }

    /**
     * Places a tip below its target: a target with top 100 and height 50 at offset 20 gets a top
     * margin of 170.
     */
    class OnBottomPosCallback extends OnBaseCallback {

        public OnBottomPosCallback(float offset) {
            super(offset);
        }

        @Override
        public void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
            marginInfo.rightMargin = rightMargin;
            marginInfo.topMargin = rectF.top + rectF.height() + offset;
        }
    }

    /**
     * Places a tip to the left of and above its target: a width of 80 is added to the right
     * margin, and a height of 60 with bottom margin 40 and offset 10 gives a bottom margin of 110.
     */
    class OnLeftPosCallback extends OnBaseCallback {

        OnLeftPosCallback(float offset) {
            super(offset);
        }

        @Override
        public void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
            marginInfo.rightMargin = rightMargin + rectF.width();
            marginInfo.bottomMargin = rectF.height() + bottomMargin + offset;
        }
    }

    class OnTopPosCallback extends OnBaseCallback {

        public OnTopPosCallback(float offset) {
            super(offset);
        }

        @Override
        public void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
            // right minus seven eighths of the width equals left plus one eighth, so a target at
            // left 0 and 800 wide gives a left margin of 100.
            marginInfo.leftMargin = rectF.right - rectF.width()/8f*7;
            marginInfo.bottomMargin = rectF.height() + bottomMargin + offset;
        }
    }

}
