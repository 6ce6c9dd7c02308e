/*
 * Shows a paged, pull-to-refresh list of purchase quotations inside QuotePageActivity, with a
 * banner header, a region selector, a date picker and a category filter popup. Each change to the
 * filter state ends in getSteelOrder. Its result comes back through onSuccess and parseData merges
 * it into SteelOrderItem. The same onSuccess also fills the filter popups' category lists and
 * answers the ITP membership check started from a row tap. Filter choices made elsewhere arrive as
 * "popchange" broadcasts, which CommonReceiver turns into field updates and new requests, and
 * every list request reads the shared filter fields and pageIndex.
 */
package com.valsano.qgb.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.valsano.qgb.QuoteFilterPopupWindow;
import com.valsano.qgb.R;
import com.valsano.qgb.activity.BaseActivity;
import com.valsano.qgb.activity.CityActivity;
import com.valsano.qgb.activity.ITPIntroDuceActivity;
import com.valsano.qgb.activity.LoginActivity;
import com.valsano.qgb.activity.MyFindDetailActivity;
import com.valsano.qgb.activity.MyOfferDetailActivity;
import com.valsano.qgb.activity.QuotePageActivity;
import com.valsano.qgb.activity.QuotedDetailViewActivityNew;
import com.valsano.qgb.activity.SunshineActivity;
import com.valsano.qgb.adapter.CommonAdapter;
import com.valsano.qgb.adapter.SteelListAdapter;
import com.valsano.qgb.application.MyApplication;
import com.valsano.qgb.bean.BannerBean;
import com.valsano.qgb.bean.MyFindBean_v4_2;
import com.valsano.qgb.bean.PublicResultBean;
import com.valsano.qgb.bean.ReturnItp;
import com.valsano.qgb.bean.TypeResultBean;
import com.valsano.qgb.dateselect.DateSelectUtils;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.image.ViewHolder;
import com.valsano.qgb.itInterface.FragmentCallBack;
import com.valsano.qgb.module.profile.HelpCenterActivity;
import com.valsano.qgb.myview.DragListView;
import com.valsano.qgb.myview.FloatDragView;
import com.valsano.qgb.myview.NotifitonDialog;
import com.valsano.qgb.myview.ScreenUtil;
import com.valsano.qgb.myview.banner.ConvenientBanner;
import com.valsano.qgb.myview.banner.holder.CBViewHolderCreator;
import com.valsano.qgb.myview.banner.holder.NetworkBannerHolderView;
import com.valsano.qgb.myview.banner.listener.OnItemClickListener;
import com.valsano.qgb.myview.view.FilterPopupWindow;
import com.valsano.qgb.utils.AppUtils;
import com.valsano.qgb.utils.ButtonUtil;
import com.valsano.qgb.utils.NetTool;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as its own click, refresh/load-more, row-click and network listener, so every request
 * started with this as listener reports back into onSuccess or onError, switched on
 * RequestData.Action.
 */
public class SalerQuotedFragment extends BaseFragment implements View.OnClickListener, DragListView.OnRefreshLoadingMoreListener, RequestListener
        , AdapterView.OnItemClickListener {


    private LinearLayout ll_sequence, mFragmentNull, ll_species;
    private CheckedTextView tv_sequence, tv_species, tv_filter;
    private ImageButton ib_reload;

    private DragListView mListView;
    private ListView mTypeListView;
    private SteelListAdapter mSteelOrderAdapter;
    private CommonReceiver mReceiver;
    private PopupWindow mPopupwindowTp;
    private MyFindBean_v4_2 msg;
    private View view;
    /**
     * Rows currently shown. Page 1 replaces the list and later pages append to it, and every row
     * handler indexes it as position - 2.
     */
    private List<MyFindBean_v4_2.msgListItem> SteelOrderItem;
    private final String TAG = "SalerQuotedActivity";
    /**
     * 1-based page requested next. It is reset to 1 when the sort, date or region changes, so the
     * list restarts instead of appending.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private QuotePageActivity quotePageActivity;
    private FragmentCallBack fragmentCallBack;

    private ConvenientBanner mConvenientBanner;
    private PopupWindow qpopupwindow;


    /**
     * Sort order sent with every list request, set from the index of the chosen entry in
     * arr_sequence (0, 1 or 2).
     */
    private int Sort = 0;
    /**
     * Sent as the Con parameter. It is 1 when the date label was checked at the moment the date
     * button was tapped, and it is reset to 0 when a sort entry is chosen.
     */
    private int Con = 0;

    /**
     * Ids used to fetch the next filter level: ZLId selects the PM list and PMId selects the CZ
     * list. Both are parsed from broadcast strings in CommonReceiver.
     */
    private int ZLId = 0;
    private int PMId = 0;
    private int memberId;
    /**
     * Date filter as year-month-day without leading zeros, or empty for no date filter.
     */
    private String date = "";

    /**
     * Filter values from the filter popup. A CgType of "0" and empty names mean no filtering,
     * which is the test used for isAll.
     */
    String CgType = "0";
    String ZLName = "";
    String PMName = "";
    String CZName = "";
    private boolean Check = true;
    private Dialog dialog;
    private TextView tv_empty_view;
    private String Province = "", City = "";
    /**
     * Row position awaiting the ITP check. Its default of 2 is the position of the first data row.
     */
    private int poi = 2;

    /**
     * Minimum gap in milliseconds between two accepted taps on the reload button.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;
    private View view_line;
    private ImageView more_itp;
    private View top;
    private ImageView jiahao;
    private DateSelectUtils dateSelectUtils;

    private Context mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        // Both casts require the host to be a QuotePageActivity; any other host throws
        // ClassCastException here.
        fragmentCallBack = (QuotePageActivity) activity;
        quotePageActivity = (QuotePageActivity) activity;
    }

    @Override
    public View initView() {
        view = View.inflate(getActivity(), R.layout.activity_saler_quoted_new, null);
        mFragmentNull = view.findViewById(R.id.fragment_null_order);
        ib_reload = view.findViewById(R.id.ib_reload);
        tv_empty_view = view.findViewById(R.id.tv_empty_view);
        mListView = view.findViewById(R.id.listView);
        tv_sequence = view.findViewById(R.id.tv_sequence);
        tv_species = view.findViewById(R.id.tv_species);
        tv_filter = view.findViewById(R.id.tv_filter);
        view_line = view.findViewById(R.id.view_line);
        jiahao = view.findViewById(R.id.jiahao);
        ll_sequence = view.findViewById(R.id.ll_sequence);
        ll_species = view.findViewById(R.id.ll_species);
        LinearLayout ll_filter = view.findViewById(R.id.ll_filter);

        top = View.inflate(getActivity(), R.layout.top_itp, null);
        mConvenientBanner = top.findViewById(R.id.convenientBanner);
        more_itp = top.findViewById(R.id.more_itp);
        // The banner layout is added as a list header, so it scrolls with the rows and shifts row
        // positions, which the row handlers offset.
        mListView.addHeaderView(top);

        AppUtils.setOnClickListeners(this, more_itp, jiahao, ll_sequence, ll_species, ll_filter, mFragmentNull);
        mListView.setOnItemClickListener(this);
        dialog = createLoadingDialog(getActivity(), "加载中...");
        mListView.setOnRefreshListener(this);
        mListView.setNeedHideDelay(false);
        // initData shows the dialog and starts the first request at once, so the dialog and
        // listeners must already be set up above.
        initData();
        RelativeLayout list_layout = view.findViewById(R.id.list_layout);
        FloatDragView.addFloatDragView(getActivity(), list_layout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                go2SunsineActivity();
            }
        });
        // Returning false tells the host that the back press was used to close the filter popup;
        // true lets the host handle it normally.
        quotePageActivity.setBackPress(new QuotePageActivity.BackPress() {
            @Override
            public boolean backPress() {
                boolean isClose = true;
                if (quoteFilterPopupWindow != null && quoteFilterPopupWindow.isShowing()) {
                    quoteFilterPopupWindow.dismiss();
                    isClose = false;
                }
                return isClose;
            }
        });
        return view;
    }


    private void setupBanner(BannerBean msg) {
        List<BannerBean.ListBean> list = msg.getList();
        Log.d(TAG, "setupBanner: " + (list == null ? 0 : list.size()) + "//" + msg.toString());
        // A null or empty list becomes an empty list, so the code below never dereferences null.
        if (!AppUtils.listNotEmpty(list)) {
            list = new ArrayList<>();
        }
        // The banner starts static with no dots. Only more than one page turns on looping,
        // auto-turning every 2000 ms and the page indicator.
        mConvenientBanner.setCanLoop(false);
        mConvenientBanner.setPointViewVisible(false);
        if (AppUtils.listIsEmpty(list)) {
            mConvenientBanner.setVisibility(View.GONE);
        } else {
            mConvenientBanner.setVisibility(View.VISIBLE);
            if (list.size() > 1) {
                mConvenientBanner.setCanLoop(true);
                mConvenientBanner.startTurning(2000);
                mConvenientBanner.setPointViewVisible(true);
            }
            Log.d(TAG, "setupBanner: " + list.size());

            // The minimum height is 36% of the screen width, truncated to an int; a
            // 1080-pixel-wide screen gives 388 pixels.
            mConvenientBanner.setMinimumHeight((int) (ScreenUtil.getScreenWidthPix(mContext) * 0.36));
            // The final copy lets the click listener map a page position back to the bean it
            // shows.
            final List<BannerBean.ListBean> finalList = list;
            mConvenientBanner.setPages(new CBViewHolderCreator<NetworkBannerHolderView>() {
                @Override
                public NetworkBannerHolderView createHolder() {
                    return new NetworkBannerHolderView();
                }
            }, list).setPageIndicator(new int[]{R.drawable.dot_purchase_nor, R.drawable.dot_purchase_selected})
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            BannerBean.ListBean bean = finalList.get(position);
                            go2HelperCenter(bean);
                        }
                    });
        }
    }

    private void go2HelperCenter(BannerBean.ListBean bean) {
        // Banner clicks open the help page only for logged-in users; others are sent to
        // LoginActivity.
        boolean isLogin = (boolean) SPUtils.get(getActivity(), "isLogin", false);
        if (isLogin) {
            HelpCenterActivity.go2HelpCenterActivity((BaseActivity) getActivity(), bean.getAdvertUrl(), bean.getAdvertName());
        } else {
            ((BaseActivity) mContext).enterActivity(new Intent(mContext, LoginActivity.class));
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // initReceiver creates and registers the receiver on the first resume only and keeps that
        // instance on later resumes.
        initReceiver();
        tv_sequence.setChecked(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int memberId = (int) SPUtils.get(getActivity(), "MemberId", 0);
        if ((boolean) SPUtils.get(getActivity(), "isLogin", false)) {
            // Positions 0 and 1 are not data rows: position 2 maps to SteelOrderItem index 0,
            // position 3 to index 1, and so on.
            if (1 < position) {
                // Rows posted by the current member, or rows already answered by them (getIsIOffer
                // > 0), open the detail screen directly.
                if (memberId == SteelOrderItem.get(position - 2).getMemberId()) {
                    //采购报价 自己的
                    goToQuoteDetailViewActivity(position);
                } else {
                    if (SteelOrderItem.get(position - 2).getIsIOffer() > 0) {
                        goToQuoteDetailViewActivity(position);
                    } else {
                        // Other members' rows with CgType 4 need an ITP membership check first.
                        // The position is kept in poi because the answer arrives later in
                        // onSuccess under IsITP, and a fast double tap sends no second check.
                        if (4 == SteelOrderItem.get(position - 2).getCgType()) {
                            poi = position;
                            if (!ButtonUtil.isFastDoubleClick()) {
                                Itp();
                            }
                        } else {
                            //采购报价 别人的
                            goToQuoteDetailViewActivity(position);
                        }
                    }
                }
            }
        } else {
            ((BaseActivity) mContext).enterActivity(new Intent(mContext, LoginActivity.class));
        }
    }

    /**
     * Opens the detail screen with the row's purchase id as the int "CgId" and flag "1", using the
     * same position - 2 mapping.
     */
    private void goToMyFindDetailActivity(int position) {
        Intent mIntent = new Intent(mContext, MyFindDetailActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putInt("CgId", SteelOrderItem.get(position - 2).getCaigouId());
        mBundle.putString("flag", "1");
        mIntent.putExtras(mBundle);
        mContext.startActivity(mIntent);
    }

    /**
     * Same extras as goToMyFindDetailActivity, but the target is MyOfferDetailActivity.
     */
    private void goToMyOfferDetailActivity(int position) {
        Intent mIntent = new Intent(mContext, MyOfferDetailActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putInt("CgId", SteelOrderItem.get(position - 2).getCaigouId());
        mBundle.putString("flag", "1");
        mIntent.putExtras(mBundle);
        mContext.startActivity(mIntent);
    }

    /**
     * Passes the row's purchase id as a string under "cgId", plus its description, type, region
     * and time left. The IsITP branch of onSuccess builds the same extras for the row in poi.
     */
    private void goToQuoteDetailViewActivity(int position) {
        Intent intent = new Intent(getActivity(),
                QuotedDetailViewActivityNew.class);
        intent.putExtra("cgId", SteelOrderItem.get(position - 2).getCaigouId() + "");
        Log.d("cgId z", SteelOrderItem.get(position - 2).getCaigouId() + "");
        intent.putExtra("data", 1);
        intent.putExtra("flags", "1");
        intent.putExtra("Description", SteelOrderItem.get(position - 2).getDescription());
        intent.putExtra("CgType", SteelOrderItem.get(position - 2).getCgType());
        intent.putExtra("Province", SteelOrderItem.get(position - 2).getProvince());
        intent.putExtra("City", SteelOrderItem.get(position - 2).getCity());
        intent.putExtra("TimeLeft", SteelOrderItem.get(position - 2).getTimeLeft());
        startActivity(intent);
        MobclickAgent.onEventEnd(getActivity(), "QuotedDetailActivity");
    }

    public void Itp() {
        // EpId comes from shared preferences and falls back to 0. The answer is handled by this
        // fragment's onSuccess under IsITP.
        int EpId = (int) SPUtils.get(getActivity(), "EpId", 0);
        RequestData.getInstance().IsITP(getActivity(), EpId, this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_itp:
                Intent intent1 = new Intent(getActivity(), ITPIntroDuceActivity.class);
                startActivity(intent1);
                break;
            case R.id.ll_sequence:
                // Updates the region label's checked state, then has the host start CityActivity
                // with request code 1, so the result is delivered to the activity, not to this
                // fragment.
                setCheckByChange();
                Intent intent = new Intent(quotePageActivity, CityActivity.class);
                quotePageActivity.startActivityForResult(intent, 1);
                break;
            case R.id.ll_species:
                closeTpPopWindow();
                // Con records the date label's checked state before the picker opens. The page is
                // reset so the reload after a pick starts at page 1.
                Con = tv_species.isChecked() ? 1 : 0;
                pageIndex = 1;
                showDateSelector(ll_species);
                break;
            case R.id.ll_filter:
                closeTpPopWindow();
                // Both popups are created lazily, either here or when category data arrives,
                // whichever comes first; only the quote popup is shown.
                tv_filter.setChecked(!tv_filter.isChecked());
                popupFilter = popupFilter == null ? new FilterPopupWindow(getActivity()) : popupFilter;
                quoteFilterPopupWindow = quoteFilterPopupWindow == null ? new QuoteFilterPopupWindow(getActivity()) : quoteFilterPopupWindow;
                showFilter();
                break;
            case R.id.jiahao:
                go2SunsineActivity();
                break;
        }
    }

    private void showDateSelector(View view) {
        if (null == dateSelectUtils) {
            dateSelectUtils = new DateSelectUtils(getActivity());
        }
        dateSelectUtils.show(view);
        // Each call replaces the picker's listener, so only the latest callback fires.
        dateSelectUtils.setGetDatas(new DateSelectUtils.GetDatas() {
            @Override
            public void getDates(String[] dates) {
                Log.e("=======", "getDates: " + dates[0] + "-" + dates[1] + "-" + dates[2]);
                String mouth = dates[1];
                String day = dates[2];
                // A year of "-1" means the date was cleared: the filter empties and the label
                // returns to its default text and black color.
                if (!dates[0].equals("-1")) {
                    // Leading zeros are dropped only from the request value. Month "05" and day
                    // "09" are sent as 5 and 9, while the label keeps 05 and 09.
                    if (mouth.indexOf("0") == 0) {
                        mouth = mouth.replace("0", "");
                    }
                    if (day.indexOf("0") == 0) {
                        day = day.replace("0", "");
                    }
                    date = dates[0] + "-" + mouth + "-" + day;
                    tv_species.setTextColor(0xffec5f2a);
                    tv_species.setText(dates[0] + "-" + dates[1] + "-" + dates[2]);
                } else {
                    date = "";
                    tv_species.setText("时间");
                    tv_species.setTextColor(Color.BLACK);
                }
                // Both branches reload the list with the new date filter.
                getSteelOrder();
            }
        });
    }

    private void showFilter() {
        quoteFilterPopupWindow.showFilterPopup(view_line);
        // isAll is taken when the popup opens. On dismiss, the filter label is marked selected if
        // any filter was active at that moment.
        final boolean isAll = (TextUtils.isEmpty(CgType) || "0".equals(CgType)) && TextUtils.isEmpty(ZLName) && TextUtils.isEmpty(PMName) && TextUtils.isEmpty(CZName);
        quoteFilterPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_filter.setSelected(!isAll);
            }
        });
    }

    private void go2SunsineActivity() {
        Intent intent = new Intent(getActivity(), SunshineActivity.class);
        startActivity(intent);
    }

    private FilterPopupWindow popupFilter;
    private QuoteFilterPopupWindow quoteFilterPopupWindow;

    /**
     * The category requests report to onSuccess under STEELZL, STEELPM and STEELCZ. The PM and CZ
     * requests use the ids stored from the broadcasts.
     */
    public void initZlData() {
        RequestData.getInstance().GetSteelType(getActivity(), this);
    }

    public void initPmData() {
        RequestData.getInstance().GetSteelPm(getActivity(), ZLId, this);
    }

    public void initCzData() {
        RequestData.getInstance().GetSteelCz(getActivity(), PMId, this);
    }

    @Override
    public void initData() {
        // Starts a fresh load at page 1 together with the banner. The loading dialog is closed in
        // onSuccess or onError of the list request.
        mDialogManager.showDialog(dialog);
        pageIndex = 1;
        getString_utf8(Province);
        getString_utf8(City);
        getSteelOrder();
        getBannerList();  //请求轮播图
    }

    /**
     * 请求轮播图
     */
    private void getBannerList() {
        // The banner category id differs between debug and release builds, as reported by
        // MyApplication.
        int categoryId;
        if (MyApplication.getInstance().isDebug()) { //是否是测试环境
            categoryId = 29;
        } else {
            categoryId = 26;
        }
        RequestData.getInstance().getBannerList(mContext, categoryId, new RequestListener() {
            @Override
            public void onSuccess(RequestData.Action method, Object obj) {
                // A null result leaves the banner as it was, while a network error hides it.
                if (null != obj) {
                    BannerBean msg = (BannerBean) obj;
                    setupBanner(msg);
                }
            }

            @Override
            public void onError(RequestData.Action method, Object statusCode) {
                mConvenientBanner.setVisibility(View.GONE);  //banner置为隐藏
            }
        });
    }


    /**
     * Returns the URL-encoded text, or an empty string for null or empty input. On an encoding
     * error the input is returned unchanged.
     */
    private String getString_utf8(String str) {
        try {
            if (TextUtils.isEmpty(str)) {
                str = "";
            } else {
                str = URLEncoder.encode(str, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Sends the current filter fields and pageIndex on every call, so callers must set pageIndex
     * first. The member id is reread from preferences each time, so a login change takes effect on
     * the next request.
     */
    private void getSteelOrder() {
        memberId = (int) SPUtils.get(getActivity(), "MemberId", 0);
        int OffererMemId = memberId;
        getString_utf8(ZLName);
        getString_utf8(PMName);
        getString_utf8(CZName);
        RequestData.getInstance().GetQuotedPrice_v4_2(getActivity(), CgType, ZLName, PMName, CZName,
                OffererMemId, pageIndex, pageSize, Province, City, Sort, Con, this, date);
    }

    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        // One dispatcher serves all requests started with this as listener; the action tells which
        // request answered.
        switch (method) {
            // Category lists go to both popups, which are created on demand, so the lists are
            // filled even before the user opens the filter.
            case STEELZL: //品种
                if (obj != null) {
                    PublicResultBean msg = (PublicResultBean) obj;
                    popupFilter = popupFilter == null ? new FilterPopupWindow(getActivity()) : popupFilter;
                    quoteFilterPopupWindow = quoteFilterPopupWindow == null ? new QuoteFilterPopupWindow(getActivity()) : quoteFilterPopupWindow;
                    popupFilter.paraZl(msg);
                    quoteFilterPopupWindow.paraZl(msg);
                }
                mDialogManager.closeDialog(dialog);
                break;

            // Second filter level, requested after a ZLId arrives by broadcast; it is handled the
            // same way as the first level.
            case STEELPM:
                if (obj != null) {
                    PublicResultBean msg = (PublicResultBean) obj;
                    popupFilter = popupFilter == null ? new FilterPopupWindow(getActivity()) : popupFilter;
                    quoteFilterPopupWindow = quoteFilterPopupWindow == null ? new QuoteFilterPopupWindow(getActivity()) : quoteFilterPopupWindow;
                    popupFilter.paraPm(msg);
                    quoteFilterPopupWindow.paraPm(msg);
                }
                mDialogManager.closeDialog(dialog);
                break;

            // Third filter level, requested after a PMId arrives by broadcast.
            case STEELCZ: //材质
                if (obj != null) {
                    PublicResultBean msg = (PublicResultBean) obj;
                    popupFilter = popupFilter == null ? new FilterPopupWindow(getActivity()) : popupFilter;
                    popupFilter.paraCz(msg);

                    quoteFilterPopupWindow = quoteFilterPopupWindow == null ? new QuoteFilterPopupWindow(getActivity()) : quoteFilterPopupWindow;
                    quoteFilterPopupWindow.paraCz(msg);
                }
                mDialogManager.closeDialog(dialog);
                break;
            case QUOTEDPRICE_v4_2:
                if (obj != null) {
                    this.msg = (MyFindBean_v4_2) obj;
                    Bundle data = new Bundle();
                    // The host is notified on every successful list load with the list's total
                    // under "TEXT", which it shows as today's inquiry count.
                    data.putString("TEXT", "" + this.msg.getTotalCount());
                    fragmentCallBack.callbackFun1(data);
                    // A total of 0 swaps the list for the empty view. Otherwise the list is shown
                    // again, which undoes the empty state that onError sets.
                    if (this.msg.getTotalCount() == 0) {
                        mListView.setVisibility(View.GONE);
                        mFragmentNull.setVisibility(View.VISIBLE);
                    } else {
                        mListView.setVisibility(View.VISIBLE);
                        mFragmentNull.setVisibility(View.GONE);
                    }
                    parseData(this.msg);
                }
                mDialogManager.closeDialog(dialog);
                break;
            case IsITP:
                // isResult() true means the member may open the CgType 4 row whose position is
                // stored in poi.
                ReturnItp msgs = (ReturnItp) obj;
                if (msgs.isResult()) {
                    Intent intent = new Intent(getActivity(),
                            QuotedDetailViewActivityNew.class);
                    intent.putExtra("cgId", SteelOrderItem.get(poi - 2).getCaigouId() + "");
                    intent.putExtra("data", 1);
                    intent.putExtra("flags", "1");
                    intent.putExtra("Description", SteelOrderItem.get(poi - 2).getDescription());
                    intent.putExtra("CgType", SteelOrderItem.get(poi - 2).getCgType());
                    intent.putExtra("Province", SteelOrderItem.get(poi - 2).getProvince());
                    intent.putExtra("City", SteelOrderItem.get(poi - 2).getCity());
                    intent.putExtra("TimeLeft", SteelOrderItem.get(poi - 2).getTimeLeft());
                    startActivity(intent);

                } else {
                    // A failed check is reported as missing membership only when the network is
                    // up; otherwise a network toast is shown.
                    if (NetTool.checkNet(getActivity())) {
                        showNotItp("您没有开通ITP会员!");
                    } else {
                        Toast.makeText(getActivity(), "请检查网络！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void showNotItp(String title) {
        // The dialog's submit button opens the ITP introduction screen, and both buttons dismiss
        // it.
        final NotifitonDialog confirmDialog = new NotifitonDialog(mContext);
        confirmDialog.setTexthitString(title);
        confirmDialog.setsubmitStr("关于ITP");
        confirmDialog.setListener(new NotifitonDialog.OnClickButtonListener() {

            @Override
            public void submit() {
                Intent intent1 = new Intent(getActivity(), ITPIntroDuceActivity.class);
                startActivity(intent1);
                confirmDialog.dismiss();
            }

            @Override
            public void cancel() {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }


    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        ToastUtils.showShort(mContext, "网络异常，请检查网络");
        mDialogManager.closeDialog(dialog);
        mListView.onRefreshComplete();
        mListView.setVisibility(View.GONE);
        mFragmentNull.setVisibility(View.VISIBLE);
        tv_empty_view.setText("网络连接失败，请重试!");
        ib_reload.setVisibility(View.VISIBLE);
        // The listener is replaced on each error. A tap 400 ms after the last accepted tap is
        // ignored, while one 1200 ms later reloads with the current pageIndex.
        ib_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTime = Calendar.getInstance().getTimeInMillis();
                if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTime;
                    mListView.setVisibility(View.VISIBLE);
                    mFragmentNull.setVisibility(View.GONE);
                    mDialogManager.showDialog(dialog);
                    getSteelOrder();
                }
            }
        });
    }

    private void parseData(MyFindBean_v4_2 response) {
        List<MyFindBean_v4_2.msgListItem> mSteelOrderItem = response.getMsgList();
        mListView.onRefreshComplete();
        // Page 1 replaces the list reference and later pages append to it, so SteelOrderItem must
        // already be set whenever pageIndex is above 1.
        if (pageIndex == 1) {
            SteelOrderItem = mSteelOrderItem;
        } else {
            SteelOrderItem.addAll(mSteelOrderItem);
        }
        // True is passed only once all rows are loaded. With a total of 23 and pageSize 10, the
        // three pages leave 10, 20 and then 23 rows, and only the third call passes true.
        if (SteelOrderItem.size() == response.getTotalCount()) {
            mListView.onLoadMoreComplete(true);
        } else {
            mListView.onLoadMoreComplete(false);
        }

        if (mSteelOrderAdapter == null) {
            mSteelOrderAdapter = new SteelListAdapter(getActivity(), SteelOrderItem);
            mListView.setAdapter(mSteelOrderAdapter);
        } else {
            // The adapter reads its own field, so it must be pointed at the new list whenever page
            // 1 replaced the reference.
            mSteelOrderAdapter.mSteelOrderItem = SteelOrderItem;
            mSteelOrderAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onRefresh() {
        pageIndex = 1;
        mListView.onRefreshing();
        getSteelOrder();
    }

    @Override
    public void onLoadMore() {
        // Advances to the next page only when rows exist; an empty or never-loaded list restarts
        // at page 1.
        if (SteelOrderItem != null && SteelOrderItem.size() > 0) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }
        getSteelOrder();
    }

    private void popupwindowType() {
        View customView = getActivity().getLayoutInflater()
                .inflate(R.layout.dropdownlist_popupwindow, null, false);
        mPopupwindowTp = new PopupWindow(customView,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        int[] location = new int[2];
        ll_sequence.getLocationOnScreen(location);
        // The popup fills the space from the bottom of ll_sequence to the screen bottom. A top at
        // 300 px with a height of 120 px on a 1920 px display gives 1920 - 420 = 1500 px; the * 5
        // / 5 leaves the height unchanged.
        int offSetY = location[1] + ll_sequence.getHeight() * 5 / 5;
        mPopupwindowTp.setHeight(mContext.getResources().getDisplayMetrics().heightPixels - offSetY);
        // Dims the host window to 70% while the popup shows; the dismiss listener restores full
        // opacity.
        backgroundAlpha((float) 0.7);
        mTypeListView = customView.findViewById(R.id.listView);
        TextView mBg_alpha = customView.findViewById(R.id.bg_alpha);
        mPopupwindowTp.setOutsideTouchable(true);
        mPopupwindowTp.setFocusable(true);
        mPopupwindowTp.setBackgroundDrawable(new BitmapDrawable());
        mPopupwindowTp.showAsDropDown(ll_sequence);
        mBg_alpha.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupwindowTp.dismiss();
            }
        });
        mPopupwindowTp.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha((float) 1.0);
                mPopupwindowTp.dismiss();
                setCheckByChange();
            }
        });
    }

    private String[] arr_sequence = {"综合排序", "最新发布", "即将截止"};

    /**
     * Needs mTypeListView, which popupwindowType creates, to exist first. Each entry's value is
     * its index, so the second entry sets Sort to 1.
     */
    public void paraType() {
        final List<TypeResultBean.Item> list = new ArrayList<>();
        for (int i = 0; i < arr_sequence.length; i++) {
            TypeResultBean bean = new TypeResultBean();
            TypeResultBean.Item item = bean.new Item();
            item.setName(arr_sequence[i]);
            item.setValue(i);
            list.add(item);
        }
        mTypeListView.setAdapter(new CommonAdapter<TypeResultBean.Item>(getActivity(), list, R.layout.pop_public_text_item2) {
            @Override
            public void convert(ViewHolder helper, TypeResultBean.Item item) {
                helper.setText(R.id.city_name, item.getName());
            }
        });
        mTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Picking a sort clears the date-based Con, closes the popup and reloads from page
                // 1.
                Con = 0;
                Sort = list.get(position).getValue();
                if (!TextUtils.isEmpty(list.get(position).getName())) {
                    tv_sequence.setText(list.get(position).getName());
                }
                setCheckByChange();
                pageIndex = 1;
                closeTpPopWindow();
                getSteelOrder();
            }
        });
    }

    private void setCheckByChange() {
        // The label is checked whenever it shows anything other than the default sort_filter text,
        // such as a chosen region or sort name.
        tv_sequence.setChecked(!tv_sequence.getText().equals(getString(R.string.sort_filter)));
    }


    /***
     * 关闭排序下拉弹窗
     */
    private void closeTpPopWindow() {

        // The field is nulled after dismiss, so later calls do nothing until a new popup is built.
        if (mPopupwindowTp != null) {
            mPopupwindowTp.dismiss();
            mPopupwindowTp = null;
        }
    }


    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole host activity window, not only this fragment's views.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A loading dialog left open by a pending request is closed when the fragment pauses.
        if (dialog != null) {
            mDialogManager.closeDialog(dialog);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if onResume registered a receiver, so the receiver lives from the first
        // onResume until onDestroy.
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
        }
    }

    private void initReceiver() {
        if (mReceiver == null) {
            mReceiver = new CommonReceiver();
            IntentFilter mFilter = new IntentFilter("popchange");
            getActivity().registerReceiver(mReceiver, mFilter);
        }
    }

    /**
     * Receives "popchange" broadcasts, and eventId selects the action. Any exception, such as a
     * non-numeric id or missing extras, is caught and printed, and the fragment keeps running.
     */
    private class CommonReceiver extends BroadcastReceiver {
        private String s = "";

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                int eventId = intent.getIntExtra("eventId", -1);
                Bundle bundle = intent.getExtras();
                // Region choice: the label shows the city if there is one, else the province, else
                // 全国 unchecked. initData then reloads page 1 and the banner.
                if (eventId == 0) {
                    Province = bundle.getString("province");
                    City = bundle.getString("TEXT");
                    tv_sequence.setText("全国");
                    tv_sequence.setChecked(true);
                    if (TextUtils.isEmpty(City)) {
                        tv_sequence.setText(Province);
                    } else {
                        tv_sequence.setText(City);
                    }
                    if (TextUtils.isEmpty(City) && TextUtils.isEmpty(Province)) {
                        tv_sequence.setText("全国");
                        tv_sequence.setChecked(false);
                    }
                    initData();


                } else if (1 == eventId) {
                    // Event 1 stores the chosen category id and requests its PM list; event 2 does
                    // the same one level down for the CZ list.
                    s = bundle.getString("ZLId");
                    ZLId = Integer.parseInt(s);
                    initPmData();
                } else if (2 == eventId) {
                    s = bundle.getString("PMId");
                    PMId = Integer.parseInt(s);
                    initCzData();
                } else if (3 == eventId) {
                    CgType = bundle.getString("CgType");
                    ZLName = bundle.getString("zlName");
                    PMName = bundle.getString("pmName");
                    CZName = bundle.getString("czName");
                    // The label is checked when any filter is set. An empty CgType is normalised
                    // to "0" before the reload.
                    boolean isAll = (TextUtils.isEmpty(CgType) || "0".equals(CgType)) && TextUtils.isEmpty(ZLName) && TextUtils.isEmpty(PMName) && TextUtils.isEmpty(CZName);
                    tv_filter.setChecked(!isAll);
                    CgType = TextUtils.isEmpty(CgType) ? "0" : CgType;
                    getSteelOrder();
                } else if (4 == eventId) {
                    // Event 4 requests the top-level category list, which arrives in onSuccess
                    // under STEELZL.
                    initZlData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
