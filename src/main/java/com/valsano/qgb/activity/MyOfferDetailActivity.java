/*
 * Shows one purchase order the signed-in member has quoted on, with order details and a paged list
 * of quote rows in a DragListView. onCreate reads the intent extras and binds views, initView adds
 * the inflated header and footer, and initData sends the detail request. Replies come back through
 * onSuccess and onError: parseData fills the screen and merges pages, while delete and revoke
 * results either close the screen or reload it. pageIndex and SteelOrderList are shared by
 * onRefresh, onLoadMore, parseData and onError. Buttons for revoke, delete, re-quote, call and SMS
 * are shown or hidden according to the last response.
 */
package com.valsano.qgb.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.valsano.qgb.R;
import com.valsano.qgb.adapter.MyOfferListDetailAdapter;
import com.valsano.qgb.bean.MyFindDetailBean;
import com.valsano.qgb.bean.QuotedPriceBean;
import com.valsano.qgb.bean.ReturnMsg1;
import com.valsano.qgb.fragment.MyOfferFragment;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.myview.CommentReportDialog;
import com.valsano.qgb.myview.DragListView;
import com.valsano.qgb.myview.NotifitonDialog;
import com.valsano.qgb.utils.ButtonUtil;
import com.valsano.qgb.utils.Contant;
import com.valsano.qgb.utils.NetTool;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The activity is its own click handler, its own pull-to-refresh and load-more handler for the
 * list, and its own callback for every RequestData call it makes, so each reply reaches onSuccess
 * or onError keyed by RequestData.Action.
 */
public class MyOfferDetailActivity extends BaseActivity implements View.OnClickListener,
        DragListView.OnRefreshLoadingMoreListener, RequestListener,
        RadioGroup.OnCheckedChangeListener {

    private final String TAG = "BuyerSendOrderActivity";
    private MyOfferListDetailAdapter myOrderListAdapter;
    private DragListView mListView;
    private ImageButton mBackBtn;
    private TextView mTitleDesc;
    private Dialog dialog;
    private ImageButton filter_reset;
    private ImageButton filter_sure;
    private View headhuo;
    private View top;
    private TextView biaoti;
    private TextView Province;
    private TextView remak;
    private TextView changdi;
    private TextView line;
    private TextView name_baojia;
    private TextView fapiao;
    private TextView jiaoyi;
    private TextView baojia_phone;
    private TextView baojia;
    private ImageView cgcype;
    private ImageView cexiao;
    private LinearLayout huo;
    private LinearLayout beizhu;
    /**
     * Purchase order id taken from the "CgId" extra, defaulting to 0. It is used by the detail
     * request, delete, revoke, the comment/report dialog and the re-quote intent.
     */
    private int cgid;
    private PopupWindow popupwindow;
    /**
     * One-based page number for the detail request. Refresh resets it to 1, load more increases
     * it, and a failed detail load above page 1 moves it back one.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    int Sort = 1;
    //删除节制按钮
    private Button sahnchujiezhi;
    private Button shanchu;
    private LinearLayout ycx;
    private TextView tv_where_goods;
    private TextView tv_comment;
    private TextView tv_report;
    /**
     * Revoke count from the last response (CheHuiCount). showDeleteSalerDialog uses it to work out
     * how many quote chances remain.
     */
    private int cx = 0;
    private TextView tv_address;
    private PopupWindow Cxpopupwindow;
    private LinearLayout again;
    private Button chexiao;
    /**
     * When this or shanchuq arrives from the intent as 1, the re-quote button only shows a toast.
     */
    private int chexiaoq = 0;
    private int shanchuq = 0;
    private ImageButton hui_dianhua;
    private ImageButton hui_duanxin;
    /**
     * cgType of the last response. The value 5 (auction, per the badge comments) changes the
     * labels and the button rules.
     */
    int cg = 0;
    /**
     * Row position in the calling list, defaulting to -1. sendBroadCast sends nothing while it is
     * negative.
     */
    int pos = -1;
    private Button cxbj;
    /**
     * Passed to the adapter when the adapter is created. Its callback has an empty body here.
     */
    private MyOfferListDetailAdapter.MyClickListener2 mListener2 = new MyOfferListDetailAdapter.MyClickListener2() {
        @Override
        public void myOnClick(int position, View v) {
        }
    };
    private ReturnMsg1 msg1;
    private MyFindDetailBean.msgListItem mUserOrderItem;
    /**
     * Rows collected across pages. Page 1 replaces the list and later pages are appended to it.
     * The adapter is pointed at this same list.
     */
    private List<MyFindDetailBean.msgListItem> SteelOrderList;
    private MyFindDetailBean.msgListItem steelItem;
    private QuotedPriceBean msgp;
    int OrderId;
    /**
     * Last detail response. It stays null until the first successful load; the comment and report
     * clicks check for this before using it.
     */
    private MyFindDetailBean msg;
    private int memberId;
    /**
     * The "flag" extra. "1" means quoting is still open; any other value is handled as closed.
     */
    private String flag;

    private MyOfferListDetailAdapter.MyClickListener1 mListener = new MyOfferListDetailAdapter.MyClickListener1() {
        @Override
        public void myOnClick(int position, View v) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baojia_detail_new);
        // The loading dialog is created once here and reused by every request, then closed in
        // onSuccess, onError and onDestroy.
        dialog = createLoadingDialog(MyOfferDetailActivity.this, "加载中...");
        // The views must be bound before the title is set below, and before initView adds the
        // header and footer to mListView.
        findViewById();

        flag = getIntent().getStringExtra("flag");
        cgid = getIntent().getIntExtra("CgId", 0);
        chexiaoq = getIntent().getIntExtra("IsCheXiao", 0);
        shanchuq = getIntent().getIntExtra("IsDelete", 0);
        pos = getIntent().getIntExtra("pos", -1);
        // The title is set at once from the flag so it shows while loading. setDeleteOrResetbutton
        // sets it again when data arrives.
        mTitleDesc.setText(flag.equals("1") ? "报价中" : "报价截止");

        memberId = (int) SPUtils.get(MyOfferDetailActivity.this, "MemberId", 0);
        if (mUserOrderItem == null) {
        }
        // initView runs before initData, so the header and footer are already in the list before
        // parseData sets the adapter.
        initView();
        initData();
    }

    /**
     * Sends the request only when a member id other than 0 is stored. With no id, nothing loads
     * and no loading dialog appears. The URL string is built only for the log line; the actual
     * call passes the same parameters to RequestData.
     */
    private void initData() {

        memberId = (int) SPUtils.get(MyOfferDetailActivity.this, "MemberId", 0);
        if (memberId != 0) {
            String url = Contant.GET_BAOJIADETAIL_V4_2 + "?CgId=" + cgid + "&MemberId=" + memberId + "&PageIndex=" + pageIndex + "&PageSize=" + pageSize;
            Log.e("baojia", url);
            mDialogManager.showDialog(dialog);
            RequestData.getInstance().GetBaoJiaDetailWithMe(this, cgid, memberId, pageIndex, pageSize, this);
            // The refresh listener is registered on every load, so pull-to-refresh and load-more
            // only start working after the first request.
            mListView.setOnRefreshListener(this);
        }
    }

    /**
     * The "activity_baojia_top" layout becomes the list header and holds the order fields plus the
     * comment and report links. The "activity_baojiahead" layout becomes the list footer and holds
     * the delivery area and remark.
     */
    private void initView() {
        headhuo = LayoutInflater.from(mContext).inflate(R.layout.activity_baojiahead, null);
        top = LayoutInflater.from(mContext).inflate(R.layout.activity_baojia_top, null);


        changdi = (TextView) headhuo.findViewById(R.id.changdi);
        remak = (TextView) headhuo.findViewById(R.id.remak);
        huo = (LinearLayout) headhuo.findViewById(R.id.huo);
        beizhu = (LinearLayout) headhuo.findViewById(R.id.beizhu);
        line = (TextView) headhuo.findViewById(R.id.line_new);
        tv_where_goods = (TextView) headhuo.findViewById(R.id.tv_where_goods);

        tv_comment = (TextView) top.findViewById(R.id.tv_comment);
        tv_report = (TextView) top.findViewById(R.id.tv_report);
        cgcype = (ImageView) top.findViewById(R.id.cgcype);

        baojia = (TextView) top.findViewById(R.id.baojia);
        biaoti = (TextView) top.findViewById(R.id.biaoti);
        Province = (TextView) top.findViewById(R.id.Province);
        tv_address = (TextView) top.findViewById(R.id.tv_address);
        fapiao = (TextView) top.findViewById(R.id.fapiao);
        jiaoyi = (TextView) top.findViewById(R.id.jiaoyi);

        mListView.addFooterView(headhuo);
        mListView.addHeaderView(top);
        tv_comment.setOnClickListener(this);
        tv_report.setOnClickListener(this);


    }

    /**
     * Binds the screen's fixed views and routes their clicks to onClick. Per onClick, filter_reset
     * is the call button and filter_sure is the SMS button.
     */
    @Override
    protected void findViewById() {

        mBackBtn = (ImageButton) findViewById(R.id.go_back);
        mTitleDesc = (TextView) findViewById(R.id.desc_text);
        mListView = (DragListView) findViewById(R.id.listView);
        shanchu = (Button) findViewById(R.id.shanchu);
        sahnchujiezhi = (Button) findViewById(R.id.sahnchujiezhi);
        chexiao = (Button) findViewById(R.id.chexiao);
        again = (LinearLayout) findViewById(R.id.again);
        cxbj = (Button) findViewById(R.id.cxbj);

        name_baojia = (TextView) findViewById(R.id.name_baojia);
        baojia_phone = (TextView) findViewById(R.id.baojia_phone);

        filter_reset = (ImageButton) findViewById(R.id.filter_reset);
        filter_sure = (ImageButton) findViewById(R.id.filter_sure);

        hui_dianhua = (ImageButton) findViewById(R.id.hui_dianhua);
        hui_duanxin = (ImageButton) findViewById(R.id.hui_duanxin);
        shanchu.setOnClickListener(this);
        chexiao.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);

        sahnchujiezhi.setOnClickListener(this);
        cxbj.setOnClickListener(this);
        filter_reset.setOnClickListener(this);
        filter_sure.setOnClickListener(this);

        hui_dianhua.setOnClickListener(this);
        hui_duanxin.setOnClickListener(this);
    }

    /**
     * Opens the dialer with the contact number shown in baojia_phone already filled in.
     */
    public void doCall() {
        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + baojia_phone.getText().toString()));
        dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(dialIntent);
    }

    /**
     * 检查是否有打电话的权限
     */
    public void checkCallPermission() {
        // If the permission is missing, it shows a toast and asks for it with request code 2 when
        // a rationale should be shown, or code 1 otherwise. onRequestPermissionsResult maps the
        // code to a denial message. If the permission is already granted, it dials at once.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {//未开启权限

            Toast.makeText(MyOfferDetailActivity.this, "您没有打电话的权限，您可以去设置，应用里面打开权限", Toast.LENGTH_SHORT).show();

            boolean shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE);
            if (shouldProvideRationale) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CALL_PHONE},
                        2);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CALL_PHONE},
                        1);
            }


        } else {
            doCall();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Indexed through getPosByRequest. Request code 1 gives index 0, the short "you refused"
        // text; code 2 gives index 1, which also points to the app settings.
        String[] hint = {
                "您拒绝了打电话的权限", "您拒绝了打电话的权限，您可以去设置，应用里面打开权限"};
        // An empty grantResults, which happens when the request is interrupted, falls through to
        // the denial toast.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            doCall();
        } else {
            ToastUtils.showShort(mContext, hint[getPosByRequest(requestCode)]);

        }
    }

    /**
     * Turns permission request code 1 or 2 into hint index 0 or 1 by subtracting one.
     */
    private int getPosByRequest(int requestCode) {
        return requestCode - 1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call_phone:
                // checkMobile returns true when the number is empty, so the dialer opens only when
                // a number is present.
                if (!checkMobile()) {
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + baojia_phone.getText().toString()));
                    dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(dialIntent);
                }
                break;
            case R.id.go_back:
                this.finish();
                break;
            // Both delete buttons share one path. Dialog type 0 means delete.
            case R.id.shanchu:
            case R.id.sahnchujiezhi:
                if (NetTool.checkNet(this)) {
                    showDeleteSalerDialog(0, cgid);
                } else {
                    Toast.makeText(this, "请检查网络！", Toast.LENGTH_SHORT).show();
                }

                break;
            // Dialog type 1 means revoke the quote. The dialog also shows how many quote chances
            // remain.
            case R.id.chexiao:
                if (NetTool.checkNet(this)) {
                    showDeleteSalerDialog(1, cgid);
                } else {
                    Toast.makeText(this, "请检查网络！", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.cxbj:
                // The revoked and deleted flags here come from the launching intent, not from the
                // loaded response.
                if (1 == chexiaoq || shanchuq == 1) {
                    Toast.makeText(MyOfferDetailActivity.this, "采购单已撤销，不能重新报价", Toast.LENGTH_SHORT).show();
                } else {
                    // Opens the quote screen for the same order, passing the id as a String under
                    // "cgId", and then finishes this screen.
                    Intent intent = new Intent(this, QuotedDetailViewActivityNew.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("cgId", "" + cgid);
                    enterActivity(intent);
                    finish();
                }

                break;
            case R.id.filter_reset://打电话


                if (!checkMobile()) {
                    // Runtime permissions exist only from Android M onward. Older versions dial
                    // directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        checkCallPermission();
                    } else {
                        doCall();
                    }
                }
                break;
            case R.id.filter_sure:

                //文本内容
                String smsBodys = "您好，我对您在抢钢宝发布的“找货”很感兴趣，想和您详细了解一下";
                // Opens the SMS app addressed to the contact with the fixed enquiry text already
                // filled in.
                if (!checkMobile()) {
                    sendSmsWithBody(baojia_phone.getText().toString().trim(), smsBodys);
                }

                break;
            // These two buttons replace call and SMS when the contact number is masked, so they
            // only explain that it is hidden.
            case R.id.hui_dianhua:
                ToastUtils.showShort(mContext, "对方设置为联系方式不可见");
                break;
            case R.id.hui_duanxin:
                ToastUtils.showShort(mContext, "对方设置为联系方式不可见");
                break;
            case R.id.tv_comment: {
                // A fast double tap is ignored so that two dialogs do not open. Before the first
                // load msg is null, so the tap does nothing.
                if (ButtonUtil.isFastDoubleClick()) {
                    break;
                }
                if (msg != null) {
                    showReportCommentDialog(msg.getMsg().getCompanyName(), msg.getMsg().getEvaluateList(), 0, 2);

                }

                break;
            }
            case R.id.tv_report: {
                if (ButtonUtil.isFastDoubleClick()) {
                    break;
                }
                if (msg != null) {
                    showReportCommentDialog(msg.getMsg().getCompanyName(), msg.getMsg().getReportList(), 1, 2);

                }


                break;
            }
        }
    }

    /**
     * Fills the dialog with the type names from the given list. comment 0 means an evaluation and
     * 1 means a report, and type is passed through unchanged. On success it sets the matching flag
     * on msg and calls setupReportComment again, which disables the link that was used.
     */
    private void showReportCommentDialog(String companyName, List<MyFindDetailBean.EvaluateListBean> report, final int comment, int type) {
        int size = report.size();
        String[] items = new String[size];
        for (int i = 0; i < size; i++) {
            items[i] = report.get(i).getTypeName();
        }
        CommentReportDialog mDialog = new CommentReportDialog(mContext, companyName, items, cgid, comment, type);
        mDialog.setOnSelectListener(new CommentReportDialog.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet, String content, @IntRange(from = 0, to = 5) int star, String companyName) {
                Log.d("======", selectPosSet.toString() + "//" + content + " / " + star + " / " + companyName);


            }

            @Override
            public void onSuccess(boolean msg, String msgMsg, int report, String hint) {
                if (comment == 0) {
                    MyOfferDetailActivity.this.msg.getMsg().setExistEvaluate(msg);
                } else {
                    MyOfferDetailActivity.this.msg.getMsg().setExistReport(msg);
                }
                setupReportComment(MyOfferDetailActivity.this.msg);
                ToastUtils.showShort(mContext, hint);
            }
        });
        mDialog.show();
    }

    /**
     * Returns true after showing a "number is empty" toast when the trimmed contact text is empty.
     * Callers continue only when it returns false.
     */
    private boolean checkMobile() {
        if (TextUtils.isEmpty(baojia_phone.getText().toString().trim())) {
            ToastUtils.showShort(mContext, "手机号为空");
            return true;
        }
        return false;
    }

    /**
     * 调用系统发短信，手机短信界面..
     */
    private void sendSMS(String webUrl) {
        //调用系统短信，手机短信界面
        String smsBody = "您好，我对您在抢钢宝发布的“找货”很感兴趣，想和您详细了解一下" + webUrl;
        Uri smsToUri = Uri.parse("smsto:");
        Intent mIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
        mIntent.putExtra("sms_body", smsBody);
        mIntent.setType("vnd.android-dir/mms-sms");
        startActivityForResult(mIntent, 1002);
    }

    /**
     * 打开系统短信界面，填好号码和短信内容
     *
     *            电话号码
     *            短信内容
     */
    private void sendSmsWithBody(String phoneNumber, String smsBody) {
        // ACTION_SENDTO with an "smsto:" URI opens the messaging app addressed to phoneNumber.
        // "sms_body" fills in the message text.
        Intent mIntent = new Intent(Intent.ACTION_SENDTO);
        mIntent.setData(Uri.parse("smsto:" + phoneNumber));
        mIntent.putExtra("sms_body", smsBody);
        startActivity(mIntent);
    }

    /**
     * 设置背景透明度
     *
     */
    public void backgroundAlpha(float bgAlpha) {
        // Window alpha runs from 0.0 (fully transparent) to 1.0 (opaque).
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * type picks the prompt, 0 for delete and 1 for revoke. For a non-auction revoke it adds a
     * line about quote chances: cxy counts this revoke on top of cx, so the remaining count is 3 -
     * cxy. For example, cx = 1 gives cxy = 2, which shows 3 chances with 1 left. The line appears
     * only while cxy is between 0 and 3.
     */
    void showDeleteSalerDialog(final int type, final int CgId) {
        final NotifitonDialog confirmDialog = new NotifitonDialog(mContext);
        String[] list = {
                "是否确认删除？", "是否要撤销报价？"
        };
        String hint = list[type];
        confirmDialog.setTexthitString(hint);
        if (type == 1) {
            if (msg.getMsg().getCgType() != 5) {
                //有可能超过三次了
                int cxy = cx + 1;
                if (cxy >= 0 && cxy <= 3) {

                    confirmDialog.setTexttitleString(Html.fromHtml(String.format(Locale.CHINA,
                            "您有<font color=#FF2200>%d</font>" + "次报价机会,目前还剩<font color=#FF2200>%d</font>次机会",
                            3, 3 - cxy)));
                }
            }

        }


        confirmDialog.setListener(new NotifitonDialog.OnClickButtonListener() {
            @Override
            public void submit() {
                // Submit starts the matching request, and the result arrives in onSuccess. Both
                // submit and cancel dismiss the dialog only if it is still showing.
                if (type == 0) {
                    deleteData(CgId);

                } else if (type == 1) {

                    revocationDate(CgId);
                }

                if (confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
            }

            @Override
            public void cancel() {
                if (confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
            }
        });
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Tells the analytics agent that the screen started, paired with onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    /**
     * Reads the member id again, shows the loading dialog and sends the revoke. The result comes
     * back as REVOCATIONBAOJIA4.
     */
    private void revocationDate(int cgId) {
        int memberId = (int) SPUtils.get(MyOfferDetailActivity.this, "MemberId", 0);
        mDialogManager.showDialog(dialog);
        RequestData.getInstance().Revocationbaojia(this, cgId, memberId, this);
    }

    /**
     * Sends the delete. The result comes back as DELETEBAOJIA, and on success the screen
     * broadcasts and closes.
     */
    private void deleteData(int cgId) {
        int memberId = (int) SPUtils.get(MyOfferDetailActivity.this, "MemberId", 0);
        mDialogManager.showDialog(dialog);
        RequestData.getInstance().DeleteDatbaojia(this, cgId, memberId, this);
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // Resets to page 1 so that parseData replaces the collected rows instead of appending to
        // them. notifyDataSetChanged below redraws the old rows until the reply arrives.
        pageIndex = 1;
        mListView.onRefreshing();
        initData();
        if (myOrderListAdapter != null) {
            myOrderListAdapter.notifyDataSetChanged();
        }
    }

    //分页
    @Override
    public void onLoadMore() {
        // Moves to the next page only when rows are already loaded. With none loaded it starts
        // again at page 1. For example, after page 1 returns 10 rows, pageIndex becomes 2.
        if (SteelOrderList != null && SteelOrderList.size() > 0) {
            pageIndex = pageIndex + 1;
        } else {
            pageIndex = 1;
        }
        initData();
    }

    private void parseData(MyFindDetailBean response) {


        response.getMsg().getIsCheXiao();
        response.getMsg().getIsDelete();

        // cg must be set before setDeleteOrResetbutton runs, because that method chooses its
        // buttons from cg.
        cg = response.getMsg().getCgType();

        tv_address.setText(cg == 5 ? "货源地:" : "收货地:");
        tv_where_goods.setText(cg == 5 ? "收货地" : "货在哪");
        setupReportComment(response);
        setDeleteOrResetbutton(response);


        // Shows a badge for order types 2 to 5. Type 1 and any unknown type hide it.
        switch (cg) {
            case 1:
                cgcype.setVisibility(View.GONE);
                // 普通
                break;
            case 2:
                cgcype.setVisibility(View.VISIBLE);
                cgcype.setBackgroundResource(R.drawable.jinji);
                // 紧急
                break;
            case 3:
                cgcype.setVisibility(View.VISIBLE);
                cgcype.setBackgroundResource(R.drawable.zhaobiao);
                // 招标
                break;
            case 4:
                cgcype.setVisibility(View.VISIBLE);
                cgcype.setBackgroundResource(R.drawable.itp1);
                // ITP
                break;
            case 5:
                cgcype.setVisibility(View.VISIBLE);
                cgcype.setBackgroundResource(R.drawable.jingpai);
                // 竞拍
                break;
            default:
                cgcype.setVisibility(View.GONE);
                break;
        }
        biaoti.setText(response.getMsg().getDescription());


        String province = response.getMsg().getProvince();
        String city = response.getMsg().getCity();
        // Province P with city C gives "P-C". Province alone gives "P". City alone gives "C". When
        // both are empty, the "not provided" text is shown.
        String address = TextUtils.isEmpty(province) ? "" + (TextUtils.isEmpty(city) ? "未提供" : city) :
                province + (TextUtils.isEmpty(city) ? "" : "-" + city);
        Province.setText(address);


        int fp = response.getMsg().getReceiptType();
        int jy = response.getMsg().getDealType();
        /////  0:不需含税报价; 1:需含税报价
        int bj = response.getMsg().getIsTax();

        String[] receiptTypes = {"增值税发票", "普通发票", "无需发票",};
        // The server values are used directly as array indexes, so receipt type must be 0 to 2,
        // deal type 0 to 1 and tax flag 0 to 1.
        fapiao.setText(receiptTypes[fp]);
        String[] dealTypes = {"其他方式交易", "中钢宝担保交易",};
        jiaoyi.setText(dealTypes[jy]);
        String[] isTax = {"不需含税报价", "需含税报价",};
        baojia.setText(isTax[bj]);

        String phoneStr = response.getMsg().getContact();
        // An empty contact is replaced by a mask. Any contact containing "****" counts as hidden:
        // the call and SMS buttons are hidden and the toast-only buttons are shown in their place.
        if (TextUtils.isEmpty(phoneStr)) {
            phoneStr = "********";
        }
        baojia_phone.setText(phoneStr);
        if (phoneStr.contains("****")) {
            filter_reset.setVisibility(View.GONE);
            filter_sure.setVisibility(View.GONE);
            hui_dianhua.setVisibility(View.VISIBLE);
            hui_duanxin.setVisibility(View.VISIBLE);
        } else {
            filter_reset.setVisibility(View.VISIBLE);
            filter_sure.setVisibility(View.VISIBLE);
            hui_dianhua.setVisibility(View.GONE);
            hui_duanxin.setVisibility(View.GONE);
        }
        name_baojia.setText(response.getMsg().getName());

        String deliveryArea = response.getMsg().getBJDeliveryArea();
        // With no delivery area, the footer's delivery, remark and divider sections are all
        // hidden.
        if (TextUtils.isEmpty(deliveryArea)) {
            huo.setVisibility(View.GONE);
            beizhu.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            huo.setVisibility(View.VISIBLE);
            beizhu.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }

        changdi.setText(response.getMsg().getBJDeliveryArea());
        remak.setText(response.getMsg().getBJRemark());


        List<MyFindDetailBean.msgListItem> mSteelOrderList = response.getMsg().getMsgList();
        mListView.onRefreshComplete();
        // On pages after the first, rows are appended to the list kept from page 1. For example,
        // with a total of 25 and pageSize 10, the sizes go 10, 20, 25, and only the last one
        // reports to the list that no more pages remain.
        if (pageIndex == 1) {
            SteelOrderList = mSteelOrderList;
        } else {
            SteelOrderList.addAll(mSteelOrderList);
        }
        if (SteelOrderList.size() == response.getMsg().getTotalCount()) {
            mListView.onLoadMoreComplete(true);
        } else {
            mListView.onLoadMoreComplete(false);
        }

        // The adapter is created once, and setCgType is applied only at that moment. Later replies
        // swap the adapter's list reference and tell it to redraw.
        if (myOrderListAdapter == null) {
            myOrderListAdapter = new MyOfferListDetailAdapter(MyOfferDetailActivity.this, SteelOrderList, mListener, mListener2);

            mListView.setAdapter(myOrderListAdapter);
            myOrderListAdapter.setCgType(cg);
        } else {
            myOrderListAdapter.mSteelOrderList = SteelOrderList;
            myOrderListAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Disables the comment or report link once the response says one already exists. Nothing here
     * enables them again.
     */
    private void setupReportComment(MyFindDetailBean response) {
        //举报评论
        if (response.getMsg().getExistEvaluate()) {
            tv_comment.setEnabled(false);
            tv_comment.setText("已评价");

        }
        if (response.getMsg().getExistReport()) {
            tv_report.setEnabled(false);
            tv_report.setText("已举报");
        }
    }

    /**
     * Saves the revoke count into cx for the revoke dialog. While quoting is open: an auction
     * shows revoke when a valid quote exists, otherwise re-quote and delete. Other orders with
     * fewer than 3 revokes follow the same rule, and with 3 or more show only sahnchujiezhi. When
     * quoting is closed, only sahnchujiezhi shows.
     */
    private void setDeleteOrResetbutton(MyFindDetailBean response) {
        int chexiaoa = response.getMsg().getCheHuiCount();
        this.cx = chexiaoa;

        boolean ExistsValidBaoJia = response.getMsg().getExistsValidBaoJia();
        if (flag.equals("1")) {// 是报价中
            mTitleDesc.setText("报价中");
            if (cg == 5) {// 竞拍
                if (ExistsValidBaoJia) {
                    chexiao.setVisibility(View.VISIBLE);
                    cxbj.setVisibility(View.GONE);
                    shanchu.setVisibility(View.GONE);
                    sahnchujiezhi.setVisibility(View.GONE);

                } else {
                    chexiao.setVisibility(View.GONE);
                    cxbj.setVisibility(View.VISIBLE);
                    shanchu.setVisibility(View.VISIBLE);
                    sahnchujiezhi.setVisibility(View.GONE);
                }

            } else {
                if ((chexiaoa < 3) && ExistsValidBaoJia) {
                    chexiao.setVisibility(View.VISIBLE);
                    cxbj.setVisibility(View.GONE);
                    shanchu.setVisibility(View.GONE);
                    sahnchujiezhi.setVisibility(View.GONE);
                } else if ((chexiaoa < 3) && !ExistsValidBaoJia) {// 可以重新报价
                    chexiao.setVisibility(View.GONE);
                    cxbj.setVisibility(View.VISIBLE);
                    shanchu.setVisibility(View.VISIBLE);
                    sahnchujiezhi.setVisibility(View.GONE);
                } else {
                    chexiao.setVisibility(View.GONE);
                    cxbj.setVisibility(View.GONE);
                    shanchu.setVisibility(View.GONE);
                    sahnchujiezhi.setVisibility(View.VISIBLE);

                    // 按钮-撤销次数用完
                }
            }

        } else {
            mTitleDesc.setText("报价截止");
            cxbj.setVisibility(View.GONE);
            chexiao.setVisibility(View.GONE);
            shanchu.setVisibility(View.GONE);
            sahnchujiezhi.setVisibility(View.VISIBLE);
            // 按钮-删除和节制
        }
    }

    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        switch (method) {
            case GetBAOJIADetail:

                if (obj != null) {
                    mListView.onRefreshComplete();
                    // Stores the response in msg before parseData, since the comment, report and
                    // revoke dialogs read it later.
                    msg = (MyFindDetailBean) obj;
                    parseData(msg);
                    mDialogManager.closeDialog(dialog);
                }
                break;

            case DELETEBAOJIA:

                if (obj != null) {

                    msg1 = (ReturnMsg1) obj;

                    // On delete success it notifies the calling list and closes. On failure it
                    // only shows the server's message.
                    if (msg1.getMsg()) {
                        ToastUtils.showShort(MyOfferDetailActivity.this, msg1.getContent());
                        sendBroadCast();
                        finish();
                    } else {
                        ToastUtils.showShort(MyOfferDetailActivity.this, msg1.getContent());
                    }
                }

                mDialogManager.closeDialog(dialog);
                break;

            case REVOCATIONBAOJIA4:
                if (obj != null) {
                    msg1 = (ReturnMsg1) obj;
                    if (msg1.getMsg()) {
                        ToastUtils.showShort(MyOfferDetailActivity.this, msg1.getContent());
                        // After a successful revoke, onRefresh reloads page 1 so the buttons
                        // reflect the new state.
                        onRefresh();
                    } else {
                        ToastUtils.showShort(MyOfferDetailActivity.this, msg1.getContent());
                    }
                }

                mDialogManager.closeDialog(dialog);
                break;
        }

    }

    /**
     * Broadcasts on MyOfferFragment.BROADCAST_ACTION with pos and flag, but only when a position
     * was passed in the intent.
     */
    private void sendBroadCast() {
        if (pos >= 0) {
            Intent intent = new Intent();
            intent.setAction(MyOfferFragment.BROADCAST_ACTION);
            intent.putExtra("pos", pos);
            intent.putExtra("flag", flag);
            sendBroadcast(intent);
        }
    }


    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        mDialogManager.closeDialog(dialog);
        if (method == RequestData.Action.GetBAOJIADetail) {
            // A failed page above 1 moves pageIndex back so the next load-more asks for the same
            // page again. For example, a failed page 3 leaves pageIndex at 2.
            if (pageIndex > 1) {
                pageIndex = pageIndex - 1;
                mListView.onLoadMoreComplete(false);
            }
            mListView.onRefreshComplete();
        }
        // The same network-failure toast is shown for every failed action, including delete and
        // revoke.
        ToastUtils.showShort(mContext, "联网失败,请检查网络");

    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is closed before the activity is destroyed so it does not stay
        // attached to a dead window.
        mDialogManager.closeDialog(dialog);
        super.onDestroy();
    }
}
