/*
 * Shows the detail of one purchase request that the signed-in member has quoted on, and lets the
 * member re-quote, delete, or withdraw that quote, or call or text the buyer. onCreate reads the
 * request id and state flags from the launching intent and builds the header and footer views.
 * initData then asks RequestData for one page of quotes, and RequestData reports back through
 * onSuccess or onError with an Action value that selects the branch. The GetBAOJIADetail result
 * goes through parseData, which sets the title, the action buttons, the contact display and the
 * paged list. The delete and withdraw popups each send their own request, and their results close
 * the popup and usually finish the activity.
 */
package com.valsano.qgb.module.noused;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import com.valsano.qgb.activity.BaseActivity;
import com.valsano.qgb.activity.QuotedDetailViewActivityNew;
import com.valsano.qgb.adapter.MyOfferListDetailAdapter;
import com.valsano.qgb.bean.MyFindDetailBean;
import com.valsano.qgb.bean.QuotedPriceBean;
import com.valsano.qgb.bean.ReturnMsg1;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.myview.DragListView;
import com.valsano.qgb.utils.Contant;
import com.valsano.qgb.utils.NetTool;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.util.List;

/**
 * 类描述：查询的报价详情 .
 */

public class MyOfferDetailActivity extends BaseActivity implements View.OnClickListener,
        DragListView.OnRefreshLoadingMoreListener,
        RequestListener, RadioGroup.OnCheckedChangeListener {


    private TextView mTitleDesc;
    private ImageButton mBackBtn;
    private DragListView mListView;
    private final String TAG = "BuyerSendOrderActivity";
    private MyOfferListDetailAdapter myOrderListAdapter;
    private Button shanchu, sahnchujiezhi, chexiao;
    private ReturnMsg1 msg1;
    private PopupWindow popupwindow;
    private PopupWindow Cxpopupwindow;
    private MyFindDetailBean msg;
    private QuotedPriceBean msgp;
    /**
     * The list state passed in by the caller: "1" means quoting is still open, and any other value
     * means the deadline has passed. It is dereferenced without a null check, so the launching
     * intent must supply it.
     */
    private String flag;
    private View headhuo, top;
    private TextView changdi, remak, line,biaoti,Province,fapiao,jiaoyi,baojia;
    private LinearLayout huo, beizhu,call_phone,ycx,again;
    private ImageView cgcype,cexiao;
    private Dialog dialog;
    private int memberId,CgId;
    private Button cxbj;
    private TextView phone, name_baojia,baojia_phone;
    private ImageButton filter_reset, filter_sure, hui_dianhua, hui_duanxin;
    /**
     * The rows accumulated across pages. Page 1 replaces this list and later pages append to it,
     * and the adapter is pointed at it.
     */
    private List<MyFindDetailBean.msgListItem> SteelOrderList;
    private MyFindDetailBean.msgListItem mUserOrderItem;
    /**
     * The 1-based page requested next. onRefresh resets it, onLoadMore advances it, and onError
     * steps it back after a failed page load.
     */
    private int pageIndex = 1;
    private int pageSize = 10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViewById must run before initView and before the title is set, because both use
        // mListView and mTitleDesc.
        setContentView(R.layout.activity_baojia_detail_new);
        dialog = createLoadingDialog(this, "加载中...");
        findViewById();
        flag = getIntent().getStringExtra("flag");
        // CgId defaults to 0 when absent. The two withdrawn/deleted flags read next are only read
        // here; parseData does not update them.
        CgId = getIntent().getIntExtra("CgId", 0);
        chexiaoq = getIntent().getIntExtra("IsCheXiao", 0);
        shanchuq = getIntent().getIntExtra("IsDelete", 0);
        String desc = "";
        // The title is set here from the intent so it shows before the server answers, and
        // parseData sets it again from the same flag.
        desc = (flag.equals("1")) ? "报价中" : "报价截止";
        mTitleDesc.setText(desc);
        memberId = (int) SPUtils.get(this, "MemberId", 0);
        if (mUserOrderItem == null) {
        }
        initView();
        initData();
    }

    /**
     * 获取采购单信息.
     */
    private void initData() {
        // Re-read on every call so a refresh picks up the current login. A stored id of 0 means no
        // request is sent at all.
        memberId = (int) SPUtils.get(this, "MemberId", 0);
        if (memberId != 0) {
            // This URL is only written to the log. The request itself passes the same id, member,
            // page and size values to RequestData, which calls back into this activity as the
            // RequestListener.
            String url = Contant.GET_BAOJIADETAIL_V4_2 + "?CgId=" + CgId + "&MemberId=" + memberId + "&PageIndex=" + pageIndex + "&PageSize=" + pageSize;
            Log.e("baojia", url);
            RequestData.getInstance().GetBaoJiaDetailWithMe(this, CgId, memberId, pageIndex, pageSize, this);
            mListView.setOnRefreshListener(this);
        }

    }

    private void initView() {

        // The purchase summary is added as the list header, and the delivery area and remark block
        // as the footer. This keeps both inside the scrolling list.
        headhuo = LayoutInflater.from(mContext).inflate(R.layout.activity_baojiahead, null);
        top = LayoutInflater.from(mContext).inflate(R.layout.activity_baojia_top, null);
        changdi = (TextView) headhuo.findViewById(R.id.changdi);
        remak = (TextView) headhuo.findViewById(R.id.remak);
        huo = (LinearLayout) headhuo.findViewById(R.id.huo);
        beizhu = (LinearLayout) headhuo.findViewById(R.id.beizhu);
        line = (TextView) headhuo.findViewById(R.id.line_new);

        cgcype = (ImageView) top.findViewById(R.id.cgcype);
        baojia = (TextView) top.findViewById(R.id.baojia);
        biaoti = (TextView) top.findViewById(R.id.biaoti);
        Province = (TextView) top.findViewById(R.id.Province);
        fapiao = (TextView) top.findViewById(R.id.fapiao);
        jiaoyi = (TextView) top.findViewById(R.id.jiaoyi);
        // mListView must already be bound by findViewById, or these calls would throw.
        mListView.addFooterView(headhuo);
        mListView.addHeaderView(top);
    }


    /**
     * 赋值.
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
        ycx = (LinearLayout) findViewById(R.id.ycx);
        phone = (TextView) findViewById(R.id.phone);
        call_phone = (LinearLayout) findViewById(R.id.call_phone);
        name_baojia = (TextView) findViewById(R.id.name_baojia);
        baojia_phone = (TextView) findViewById(R.id.baojia_phone);

        filter_reset = (ImageButton) findViewById(R.id.filter_reset);
        filter_sure = (ImageButton) findViewById(R.id.filter_sure);
        hui_dianhua = (ImageButton) findViewById(R.id.hui_dianhua);
        hui_duanxin = (ImageButton) findViewById(R.id.hui_duanxin);

        // Every button, plus the call row, is routed to the single onClick switch below.
        shanchu.setOnClickListener(this);
        chexiao.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        sahnchujiezhi.setOnClickListener(this);
        cxbj.setOnClickListener(this);
        call_phone.setOnClickListener(this);
        filter_reset.setOnClickListener(this);
        filter_sure.setOnClickListener(this);
        hui_dianhua.setOnClickListener(this);
        hui_duanxin.setOnClickListener(this);
    }

    // 打电话
    public void doCall() {
        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.getText().toString()));
        // Opens the dialer pre-filled with the shown number; the user still has to press call.
        dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(dialIntent);
    }

    // 检查权限
    public void checkCallPermission() {
        // Runs only on API 23 and later (see onClick). Both request branches first show the same
        // toast. The request code, 1 or 2, later selects the denial message through
        // getPosByRequest.
        if (ContextCompat.checkSelfPermission(MyOfferDetailActivity.this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "您没有打电话的权限，您可以去设置，应用里面打开权限", Toast.LENGTH_SHORT).show();

            boolean a = ActivityCompat.shouldShowRequestPermissionRationale(MyOfferDetailActivity.this, android.Manifest.permission.CALL_PHONE);
            if (a) {
                //上一次被拒绝，需要弹窗
                ActivityCompat.requestPermissions(MyOfferDetailActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 2);
            } else {
                //前两种情况，上一次是允许，或者从未请求  这2种情况都不需要弹窗
                ActivityCompat.requestPermissions(MyOfferDetailActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
            }
        } else {
            doCall();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String[] deniDia = {
                "您拒绝了打电话的权限",
                "您拒绝了打电话的权限，您可以去设置，应用里面打开权限"
        };

        // An empty grantResults array, as when the request is interrupted, is treated as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            doCall();

        } else {
            ToastUtils.showShort(mContext, deniDia[getPosByRequest(requestCode)]);
        }
    }

    /**
     * 将请求code转换成 解释的数组的pos
     *
     * @param requestCode
     * @return
     */
    private int getPosByRequest(int requestCode) {

        // Request code 1 maps to index 0, the short denial text, and 2 maps to index 1, the text
        // that also points to settings. Any other code would fall outside the two-element array.
        return requestCode - 1;
    }

    /**
     * 点击事件.
     *
     * @param v
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.cxbj:
                // 重新报价
                if (1 == chexiaoq || shanchuq == 1) {
                    Toast.makeText(this, "采购单已撤销，不能重新报价", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent1 = new Intent(this, QuotedDetailViewActivityNew.class);
                    intent1.putExtra("cgId", "" + CgId);
                    startActivity(intent1);
                    finish();
                }
                break;
            // The delete button shown while quoting is open and the one shown after the deadline
            // open the same confirmation popup. The popup is rebuilt on every click.
            case R.id.shanchu:
                if (NetTool.checkNet(this)) {
                    initmImagesPopupWindowView(CgId);
                    popupwindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                } else {
                    Toast.makeText(this, "请检查网络！", Toast.LENGTH_SHORT).show();
                }

                break;
            // Withdrawal asks for confirmation in a popup that shows how many withdrawals remain.
            case R.id.chexiao:
                if (NetTool.checkNet(this)) {
                    initmImagesPopupWindowViewC(CgId);
                    Cxpopupwindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                } else {
                    Toast.makeText(this, "请检查网络！", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.sahnchujiezhi:
                if (NetTool.checkNet(this)) {
                    initmImagesPopupWindowView(CgId);
                    popupwindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                } else {
                    Toast.makeText(this, "请检查网络！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.call_phone:
                // Opens the dialer directly, without the permission check that the filter_reset
                // button goes through.
                if (!checkMobile()) {
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.getText().toString()));
                    dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(dialIntent);
                }
                break;
            case R.id.filter_reset:
                //打电话.
                if (!checkMobile()) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        checkCallPermission();
                    } else {
                        doCall();
                    }
                }
                break;
            // The message body is fixed. checkMobile blocks sending when the shown number is
            // blank.
            case R.id.filter_sure:
                String smsBodys = "您好，我对您在抢钢宝发布的“找货”很感兴趣，想和您详细了解一下";
                //发送短信.
                if (!checkMobile()) {
                    sendSmsWithBody(phone.getText().toString().trim(),smsBodys);
                }
                break;
            // These two buttons are visible only in contact display mode 2 (masked number). They
            // show a toast and never place a call or send a message.
            case R.id.hui_dianhua:
                ToastUtils.showShort(mContext, "对方设置为联系方式不可见");

                break;
            case R.id.hui_duanxin:
                ToastUtils.showShort(mContext, "对方设置为联系方式不可见");
                break;
            case R.id.go_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 空数据提示.
     *
     * @return
     */
    private boolean checkMobile() {

        // Returns true, and shows a toast, when the number field is blank. Callers go ahead only
        // on false.
        if (TextUtils.isEmpty(phone.getText().toString().trim())) {
            ToastUtils.showShort(mContext, "手机号为空");
            return true;
        }
        return false;
    }


    private void sendSMS(String webUrl) {
        String smsBody = "您好，我对您在抢钢宝发布的“找货”很感兴趣，想和您详细了解一下" + webUrl ;
        Uri smsToUri = Uri.parse("smsto:");
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
        sendIntent.putExtra("sms_body", smsBody);
        sendIntent.setType("vnd.android-dir/mms-sms");
        startActivityForResult(sendIntent, 1002);
    }

    private void sendSmsWithBody(String number, String body) {
        // ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the number, with
        // sms_body pre-filling the text.
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        sendIntent.setData(Uri.parse("smsto:" + number));//设置要发送的手机号码
        sendIntent.putExtra("sms_body", body); //设置要发送的短信内容
        startActivity(sendIntent);
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 0.7 dims the activity behind an open popup, and 1 restores it. Both popups and their
        // dismiss listeners rely on this pair.
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * 删除弹出窗.
     *
     * @param CgId
     */
    public void initmImagesPopupWindowView(final int CgId) {
        // 获取自定义布局文件的视图
        View customView = getLayoutInflater().inflate(R.layout.popwindow_delete_saler,
                null, false);
        // 创建PopupWindow实例,宽度和高度均为MATCH_PARENT
        popupwindow = new PopupWindow(customView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

        // The window is dimmed as soon as the popup is built, so callers must show it right away.
        // Here, onClick does.
        backgroundAlpha(0.7f); //0.0-1.0
        // 自定义view添加触摸事件
        Button mCancel = (Button) customView.findViewById(R.id.btncancel);
        Button mYes = (Button) customView.findViewById(R.id.btnok);
        mYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup stays open while the request runs. onSuccess or onError dismisses it
                // when RequestData answers.
                deleteData(CgId);
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupwindow.dismiss();
                backgroundAlpha(1f);
            }
        });
        // The transparent background is what lets outside touches and Back dismiss the popup.
        // Every path out then passes through the dismiss listener, which restores full alpha.
        popupwindow.setOutsideTouchable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popupwindow.setBackgroundDrawable(new BitmapDrawable());
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * The number of quote withdrawals already made, copied from CheHuiBjCount in the last
     * parseData. It drives the remaining count in the withdrawal popup.
     */
    private int cx = 0;


    /**
     * 撤销弹出窗.
     *
     * @param CgId
     */
    public void initmImagesPopupWindowViewC(final int CgId) {
        // 获取自定义布局文件的视图
        View customView = getLayoutInflater().inflate(R.layout.popwindow_revocation_4,
                null, false);
        // 创建PopupWindow实例,宽度和高度均为MATCH_PARENT
        Cxpopupwindow = new PopupWindow(customView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

        backgroundAlpha(0.7f); //0.0-1.0
        // 自定义view添加触摸事件
        Button mCancel = (Button) customView.findViewById(R.id.btncancel);
        TextView cishu = (TextView) customView.findViewById(R.id.cishu);
        Button mYes = (Button) customView.findViewById(R.id.btnok);
        // The popup shows the withdrawals left after this one. With cx=0 it shows 2, and with cx=2
        // it shows 0. With cx=3, cxy is 4, so the text keeps its layout default. parseData hides
        // the withdraw button once cx reaches 3.
        int cxy = cx + 1;
        if (cxy >= 0 && cxy <= 3) {
            cishu.setText(3 - cxy + "");
        }
        mYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with delete, the popup stays open until the REVOCATIONBAOJIA4 callback closes
                // it.
                revocationDate(CgId);

            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Cxpopupwindow.dismiss();
                backgroundAlpha(1f);
            }
        });
        Cxpopupwindow.setOutsideTouchable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        Cxpopupwindow.setBackgroundDrawable(new BitmapDrawable());
        Cxpopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    /**
     * 友盟统计.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Forwards the activity lifecycle to the analytics agent, which pairs each onResume with
        // the onPause below.
        MobclickAgent.onResume(this);
    }

    /**
     * 友盟统计.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 撤销.
     *
     * @param CgId
     */
    private void revocationDate(int CgId) {
        // Reads the member id again rather than using the field, so it always sends the currently
        // stored login.
        int memberId = (int) SPUtils.get(this, "MemberId", 0);
        RequestData.getInstance().Revocationbaojia(this, CgId, memberId, this);
    }

    /**
     * 删除.
     *
     * @param CgId
     */
    private void deleteData(int CgId) {
        int memberId = (int) SPUtils.get(this, "MemberId", 0);
        RequestData.getInstance().DeleteDatbaojia(this, CgId, memberId, this);
    }

    /**
     * 下拉刷新.
     */
    @Override
    public void onRefresh() {
        // Starts over from page 1, so parseData replaces the list instead of appending to it.
        pageIndex = 1;
        mListView.onRefreshing();
        initData();
        if (myOrderListAdapter != null) {
            myOrderListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载更多.
     */
    @Override
    public void onLoadMore() {
        // With an empty or absent list, a load-more request becomes a page 1 request, so it
        // replaces rather than appends. Otherwise the next page is asked for: after page 1,
        // pageIndex is 2.
        if (SteelOrderList != null && SteelOrderList.size() > 0) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }
        initData();
    }

    int Sort = 1;
    /**
     * Set once in onCreate from the IsCheXiao and IsDelete extras, and checked by the re-quote
     * button.
     */
    private int chexiaoq = 0, shanchuq = 0;

    /**
     * 根据报价截止显示的布局.
     *
     * @param response
     */
    private void parseData(MyFindDetailBean response) {

        // The "withdrawn" banner is shown if the server marks the request either withdrawn or
        // deleted.
        int ycxq = response.getMsg().getIsCheXiao();
        int shanqqq = response.getMsg().getIsDelete();
        if (1 == ycxq || 1 == shanqqq) {
            ycx.setVisibility(View.VISIBLE);
        } else {
            ycx.setVisibility(View.GONE);
        }
        int chexiaoa = response.getMsg().getCheHuiBjCount();
        cx = chexiaoa;
        boolean ExistsValidBaoJia = response.getMsg().getExistsValidBaoJia();
        // While quoting is open, at most one action set is shown. Under 3 withdrawals with a live
        // quote, only withdraw is shown. Under 3 with no live quote, re-quote and delete are
        // shown. From 3 on, only the deadline delete button is shown. After the deadline, only
        // that last button is shown.
        if (flag.equals("1")) {
            mTitleDesc.setText("报价中");
            if ((chexiaoa < 3) && ExistsValidBaoJia == true) {
                chexiao.setVisibility(View.VISIBLE);
                cxbj.setVisibility(View.GONE);
                shanchu.setVisibility(View.GONE);
                sahnchujiezhi.setVisibility(View.GONE);
            } else if ((chexiaoa < 3) && ExistsValidBaoJia == false) {
                chexiao.setVisibility(View.GONE);
                cxbj.setVisibility(View.VISIBLE);
                shanchu.setVisibility(View.VISIBLE);
                sahnchujiezhi.setVisibility(View.GONE);
            } else {
                chexiao.setVisibility(View.GONE);
                cxbj.setVisibility(View.GONE);
                shanchu.setVisibility(View.GONE);
                sahnchujiezhi.setVisibility(View.VISIBLE);
            }
        } else {
            cxbj.setVisibility(View.GONE);
            mTitleDesc.setText("报价截止");
            chexiao.setVisibility(View.GONE);
            shanchu.setVisibility(View.GONE);
            sahnchujiezhi.setVisibility(View.VISIBLE);
        }
        int cg = response.getMsg().getCgType();
        // Types 2 to 5 each show a badge drawable on the header. Type 1 and any unknown value hide
        // it.
        switch (cg) {
            case 1:
                cgcype.setVisibility(View.GONE);
                break;
            case 2:
                cgcype.setVisibility(View.VISIBLE);
                cgcype.setBackgroundResource(R.drawable.jinji);
                break;
            case 3:
                cgcype.setVisibility(View.VISIBLE);
                cgcype.setBackgroundResource(R.drawable.zhaobiao);
                break;
            case 4:
                cgcype.setVisibility(View.VISIBLE);
                cgcype.setBackgroundResource(R.drawable.itp1);
                break;
            case 5:
                cgcype.setVisibility(View.VISIBLE);
                cgcype.setBackgroundResource(R.drawable.jingpai);
                break;
            default:
                cgcype.setVisibility(View.GONE);
                break;
        }
        biaoti.setText(response.getMsg().getDescription());

        String province = response.getMsg().getProvince();
        String city = response.getMsg().getCity();
        String address = "";
        // Examples: province "A" and city "B" give "A-B"; province "A" alone gives "A"; city "B"
        // alone gives "B"; neither gives the placeholder text.
        if (TextUtils.isEmpty(province)) {
            address = "" + (TextUtils.isEmpty(city) ? "未提供" : city);

        } else {
            address = "" + province + (TextUtils.isEmpty(city) ? "" : ("-" + city));

        }
        Province.setText(address);
        int fp = response.getMsg().getReceiptType();
        int jy = response.getMsg().getDealType();
        int bj = response.getMsg().getIsTax();
        String[] receipt = {"增值税发票", "普通发票", "无需发票"};
        // The server's codes index these arrays directly, so receipt type must be 0 to 2, and deal
        // type and tax flag 0 or 1.
        fapiao.setText(receipt[fp]);
        String[] deal = {"其他方式交易", "中钢宝担保交易"};
        jiaoyi.setText(deal[jy]);
        String[] isBJ = {"不需含税报价", "需含税报价"};
        baojia.setText(isBJ[bj]);

        int MobileNumDisplayMode = response.getMsg().getMobileNumDisplayMode();
        // Mode 1 and any unknown mode show the full contact with the call and SMS buttons. Mode 2
        // shows a masked number and swaps those buttons for ones that only show a toast.
        if (1 == MobileNumDisplayMode) {
            phone.setVisibility(View.VISIBLE);
            call_phone.setVisibility(View.VISIBLE);
            filter_reset.setVisibility(View.VISIBLE);
            filter_sure.setVisibility(View.VISIBLE);

            hui_dianhua.setVisibility(View.GONE);
            hui_duanxin.setVisibility(View.GONE);
            phone.setText(response.getMsg().getContact());
            baojia_phone.setText(response.getMsg().getContact());
        } else if (2 == MobileNumDisplayMode) {
            call_phone.setVisibility(View.GONE);
            phone.setVisibility(View.VISIBLE);
            filter_reset.setVisibility(View.GONE);
            filter_sure.setVisibility(View.GONE);
            hui_dianhua.setVisibility(View.VISIBLE);
            hui_duanxin.setVisibility(View.VISIBLE);
            String mobile = response.getMsg().getContact();
            String mobilePhone = "";
            if (!mobile.isEmpty()) {
                // Masking keeps the first three characters and everything from index 7 on, so
                // "12345678901" shows as "123****8901". A contact shorter than seven characters
                // keeps at most its first three; an empty contact leaves both fields blank.
                mobilePhone = mobile.substring(0, Math.min(3, mobile.length())) + "****" + mobile.substring(Math.min(7, mobile.length()));
            }
            phone.setText(mobilePhone);
            baojia_phone.setText(mobilePhone);
        } else {
            filter_reset.setVisibility(View.VISIBLE);
            filter_sure.setVisibility(View.VISIBLE);
            hui_dianhua.setVisibility(View.GONE);
            hui_duanxin.setVisibility(View.GONE);
            call_phone.setVisibility(View.VISIBLE);
            phone.setVisibility(View.VISIBLE);
            phone.setText(response.getMsg().getContact());
            baojia_phone.setText(response.getMsg().getContact());

        }
        name_baojia.setText(response.getMsg().getName());
        String ss = response.getMsg().getBJDeliveryArea();
        // The delivery area decides the whole footer: when it is empty, the remark row and divider
        // are hidden too, even if a remark exists.
        if (TextUtils.isEmpty(ss)) {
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
        // Example: with TotalCount 23 and pages of 10, pages 1 to 3 give sizes 10, 20 and 23. Only
        // the third page marks load-more as finished. A later page after a page-1 replace would
        // still append to the list the adapter already holds.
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

        // The adapter is created once. Later loads point its list field at the current rows and
        // notify it, so the list keeps its scroll position.
        if (myOrderListAdapter == null) {
            myOrderListAdapter = new MyOfferListDetailAdapter(this, SteelOrderList, mListener, mListener2);
            mListView.setAdapter(myOrderListAdapter);
        } else {
            myOrderListAdapter.mSteelOrderList = SteelOrderList;
            myOrderListAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Both row-click callbacks given to the adapter do nothing, so taps on those row views have no
     * effect here.
     */
    private MyOfferListDetailAdapter.MyClickListener2 mListener2 = new MyOfferListDetailAdapter.MyClickListener2() {
        @Override
        public void myOnClick(int position, View v) {


        }
    };

    private MyOfferListDetailAdapter.MyClickListener1 mListener = new MyOfferListDetailAdapter.MyClickListener1() {
        @Override
        public void myOnClick(int position, View v) {

        }
    };


    @Override
    public void onSuccess(RequestData.Action method, Object obj) {

        switch (method) {
            case GetBAOJIADetail:
                // A null detail result skips parseData and leaves the loading dialog open.
                if (obj != null) {
                    mListView.onRefreshComplete();
                    msg = (MyFindDetailBean) obj;
                    parseData(msg);
                    dialog.dismiss();
                }
                break;
            case DELETEBAOJIA:
                if (obj != null) {
                    msg1 = (ReturnMsg1) obj;
                    // A successful delete closes the screen. In both outcomes the popup is
                    // dismissed below, and dismissing already runs the alpha-restoring listener.
                    if (msg1.getMsg()) {
                        ToastUtils.showShort(this, "删除成功");
                        finish();
                    } else {
                        ToastUtils.showShort(this, "删除失败");
                    }
                }
                popupwindow.dismiss();
                backgroundAlpha(1f);
                break;
            case REVOCATIONBAOJIA4:

                if (obj != null) {
                    msg1 = (ReturnMsg1) obj;
                    if (msg1.getMsg()) {
                        ToastUtils.showShort(this, "撤销成功");
                        // onRefresh sends a new detail request, and finish follows immediately
                        // after it.
                        onRefresh();
                        finish();
                    } else {
                        ToastUtils.showShort(this, "撤销失败");
                    }
                }
                Cxpopupwindow.dismiss();
                backgroundAlpha(1f);
                break;
            default:
                break;
        }
    }


    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        // Every failed request shows the same network toast before its per-action cleanup.
        ToastUtils.showShort(mContext, "联网失败,请检查网络");
        switch (method) {
            case GetBAOJIADetail:
                mListView.onRefreshComplete();
                mListView.onLoadMoreComplete(false);
                if (pageIndex > 1) {
                    // Undoes the onLoadMore increment, so the next load-more asks for the same
                    // page again. Page 1 is never decremented.
                    pageIndex--;
                }
                break;
            case DELETEBAOJIA:
                // Dismissing runs the popup's dismiss listener, which restores the window alpha
                // even though this branch does not call backgroundAlpha itself.
                popupwindow.dismiss();
                break;
            case REVOCATIONBAOJIA4:
                Cxpopupwindow.dismiss();
                break;
            default:
                break;
        }
    }

}
