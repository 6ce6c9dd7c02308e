/*
 * Shows one purchase request, identified by the "CgId" extra, with its header fields and a paged
 * list of replies, and lets the user delete it, revoke it or turn adopted replies into an order.
 * Every network call goes through RequestData with this activity as listener, and results come
 * back to onSuccess or onError, keyed by RequestData.Action. The detail request is driven by
 * pageIndex: onRefresh and onResume reset it to 1, onLoadMore advances it, and onError rolls it
 * back. parseData merges each page into SteelOrderList, which the list adapter shares. The "flag"
 * extra ("1" or otherwise) picks between the open and closed layouts.
 */
package com.valsano.qgb.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ta.utdid2.android.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;
import com.valsano.qgb.R;
import com.valsano.qgb.adapter.MyFindListDetailAdapter;
import com.valsano.qgb.bean.MyFindDetailBean;
import com.valsano.qgb.bean.ReturnMsg1;
import com.valsano.qgb.bean.ReturnMsg3;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.myview.DragListView;
import com.valsano.qgb.myview.NotifitonDialog;
import com.valsano.qgb.utils.ButtonUtil;
import com.valsano.qgb.utils.NetTool;
import com.valsano.qgb.utils.ToastUtils;

import java.io.Serializable;
import java.util.List;

public class MyFindDetailActivity extends BaseActivity implements View.OnClickListener, DragListView.OnRefreshLoadingMoreListener, RequestListener,
        RadioGroup.OnCheckedChangeListener {
    private final String TAG = "BuyerSendOrderActivity";
    int Sort = 1;
    private ImageButton mBackBtn;
    private DragListView mListView;
    /**
     * One-based page number sent with the detail request; parseData treats page 1 as a replacement
     * and any later page as an append.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Latest detail response, null until the first successful load; the submit button checks its
     * item list.
     */
    private MyFindDetailBean msg;
    private MyFindListDetailAdapter myOrderListAdapter;
    private TextView mTitleDesc;
    private TextView right_btn;
    /**
     * Items accumulated across pages and handed to the adapter by reference; on page 1 this is the
     * response's own list object, so appends from later pages mutate it.
     */
    private List<MyFindDetailBean.msgListItem> SteelOrderList;
    private int cgid;
    private Dialog dialog;
    private ReturnMsg1 msg1;
    private TextView tv_pingjia;
    private ImageView cgcype;
    private TextView biaoti;
    private TextView tv_address;
    private TextView id_detail;
    private TextView Province;
    private TextView fapiao;
    private TextView jiaoyi;
    private TextView baojia;
    private Button shanchu;
    private List<String> list;
    private Button chexiao;
    private LinearLayout ycx;
    private ImageView right;
    /**
     * Request type taken from the last parsed response and sent when creating an order; it stays 0
     * until parseData runs.
     */
    private int cgType;
    /**
     * Read from the extras; "1" selects the open-state views in onCreate and parseData, and the
     * value is echoed in the delete broadcast.
     */
    private String flag;
    private String cgDeId;
    /**
     * Position of this entry in the calling screen, or -1 when the extra is absent; sendBroadCast
     * only fires for values of 0 or more.
     */
    private int pos = -1;
    private Button submit;
    private TextView tv_jubao;
    private LinearLayout ll_chexiao;
    private MyFindListDetailAdapter.MyClickListener2 mListener2 = new MyFindListDetailAdapter.MyClickListener2() {

        @Override
        public void myOnClick(int position, View v) {

        }
    };
    /**
     * Row click handler passed to the adapter; position indexes SteelOrderList, so it must match
     * the adapter's current list.
     */
    private MyFindListDetailAdapter.MyClickListener1 mListener = new MyFindListDetailAdapter.MyClickListener1() {

        @Override
        public void myOnClick(int position, View v) {
            Intent mIntent = new Intent(MyFindDetailActivity.this, ResponseDetailActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("SteelOrderItem", (Serializable) SteelOrderList.get(position));
            // The reply count is passed as a string under "flag", e.g. 3 becomes "3".
            mBundle.putString("flag",
                    SteelOrderList.get(position).getBaojiaCount()+"");
            mIntent.putExtras(mBundle);
            MyFindDetailActivity.this.startActivity(mIntent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhaohuo_detail);
        // Loading dialog shared by every request; each onSuccess branch and onError close it.
        dialog = createLoadingDialog(this, "加载中...");
        // Views must be bound before the flag check below, which touches right_btn and mTitleDesc.
        findViewById();
        Bundle bundle = getIntent().getExtras();
        flag = bundle.getString("flag");
        cgid = bundle.getInt("CgId");
        pos = getIntent().getIntExtra("pos", -1);
        // The extras bundle and the "flag" string are required here, since both are dereferenced
        // directly.
        if (flag.equals("1")) {
            right_btn.setVisibility(View.VISIBLE);
            mTitleDesc.setText("找货中");
        } else {
            mTitleDesc.setText("找货截止");
            right_btn.setVisibility(View.GONE);
        }
        initData();
    }

    /**
     * Umeng session tracking, paired with MobclickAgent.onResume in onResume.
     */
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Requests page pageIndex of pageSize items for cgid; the result arrives in onSuccess as
     * GetCaigouDetail or in onError. The refresh listener is set again on every call.
     */
    private void initData() {
        mDialogManager.showDialog(dialog);
        RequestData.getInstance();
        RequestData.GetCaigouDetailWithMe(this, cgid, pageIndex, pageSize, this);
        mListView.setOnRefreshListener(this);
    }

    /**
     * Binds the header and list views and routes all clickable ones to onClick.
     */
    protected void findViewById() {
        tv_pingjia = (TextView) this.findViewById(R.id.tv_pingjia);
        tv_jubao = (TextView) this.findViewById(R.id.tv_jubao);
        right = (ImageView) this.findViewById(R.id.right);
        right_btn = (TextView) this.findViewById(R.id.right_btn);
        mBackBtn = (ImageButton) this.findViewById(R.id.go_back);
        mTitleDesc = (TextView) this.findViewById(R.id.desc_text);
        mListView = (DragListView) findViewById(R.id.listView);
        cgcype = (ImageView) this.findViewById(R.id.cgcype);
        biaoti = (TextView) this.findViewById(R.id.biaoti);
        tv_address = (TextView) this.findViewById(R.id.tv_address);
        id_detail = (TextView) this.findViewById(R.id.id_detail);
        Province = (TextView) this.findViewById(R.id.Province);
        fapiao = (TextView) this.findViewById(R.id.fapiao);
        jiaoyi = (TextView) this.findViewById(R.id.jiaoyi);
        baojia = (TextView) this.findViewById(R.id.baojia);
        shanchu = (Button) this.findViewById(R.id.shanchu);
        chexiao = (Button) this.findViewById(R.id.chexiao);
        submit = (Button) this.findViewById(R.id.submit);
        ll_chexiao = (LinearLayout) this.findViewById(R.id.ll_chexiao);
        ycx = (LinearLayout) this.findViewById(R.id.ycx);
        tv_pingjia.setOnClickListener(this);
        tv_jubao.setOnClickListener(this);
        shanchu.setOnClickListener(this);
        submit.setOnClickListener(this);
        chexiao.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        right.setOnClickListener(this);
        right_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.shanchu://删除
                // Delete and revoke share one confirmation dialog: type 0 means delete and type 1
                // means revoke. The network is checked before the dialog opens.
                if (NetTool.checkNet(this)) {
                    showDeleteSalerDialog(0, cgid);
                } else {
                    Toast.makeText(MyFindDetailActivity.this, "请检查网络！",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.chexiao:
                if (NetTool.checkNet(this)) {
                    showDeleteSalerDialog(1, cgid);
                } else {
                    Toast.makeText(MyFindDetailActivity.this, "请检查网络！",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.submit:
                // Submit is ignored on rapid repeat taps and relies on msg already holding a
                // loaded detail; it sends cgid with the cgType from the last parse.
                if (!ButtonUtil.isFastDoubleClick()) {
                    if (NetTool.checkNet(this)) {
                        if (isHaveAdopt(msg)) {
                            createCaiGouOrder(cgid, cgType);
                        } else {
                            ToastUtils.showShort(mContext, "暂无可提交的订单,请采纳报价后再次提交");
                        }
                    } else {
                        Toast.makeText(MyFindDetailActivity.this, "请检查网络！",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.tv_pingjia: {
                Intent intentToPingjia = new Intent(MyFindDetailActivity.this, JudgeActivity.class);
                intentToPingjia.putExtra("type", 0);
                intentToPingjia.putExtra("CgId", cgid);
                startActivity(intentToPingjia);
                break;
            }
            case R.id.tv_jubao: {
                Intent intentToJubao = new Intent(MyFindDetailActivity.this, JudgeActivity.class);
                intentToJubao.putExtra("type", 1);
                intentToJubao.putExtra("CgId", cgid);
                startActivity(intentToJubao);
                break;
            }
            // Opens the contacts screen for this request; the button is visible only when flag is
            // "1".
            case R.id.right_btn: {
                Intent intent = new Intent(this, NoticeAddContactsActivity.class);
                intent.putExtra("CgId", cgid);
                startActivity(intent);
            }
            break;
            default:

                break;
        }
    }

    /**
     * Returns true at the first item whose getDealBjId is positive, meaning a reply was adopted;
     * an empty list gives false. Only msg, the most recent page response, is scanned, not the
     * whole accumulated list.
     */
    private boolean isHaveAdopt(MyFindDetailBean msg) {
        for (MyFindDetailBean.msgListItem item : msg.getMsg().getMsgList()) {
            if (item.getDealBjId() > 0) {
                return true;
            }
        }
        return false;
    }


    /**
     * type indexes hintArr directly, so only 0 (delete) and 1 (revoke) are valid. Revoke also sets
     * a title explaining that existing replies are kept.
     */
    void showDeleteSalerDialog(final int type, final int CgId) {
        final NotifitonDialog confirmDialog = new NotifitonDialog(mContext);
        String[] hintArr = {"是否确认删除？", "是否要撤销报价？"};
        String hint = hintArr[type];
        if (type == 1) {
            confirmDialog.setTexttitleString("撤销找货后，本条找货单将不接受新的报价，此前已收到的报价不受影响");
        }
        confirmDialog.setTexthitString(hint);
        confirmDialog.setListener(new NotifitonDialog.OnClickButtonListener() {

            @Override
            public void submit() {
                // Starts the matching request first, then dismisses; the loading dialog shown by
                // that request replaces this one on screen.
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
        // Guard against showing the same dialog twice.
        if (!confirmDialog.isShowing()) {

            confirmDialog.show();

        }


    }

    /**
     * Writes bgAlpha, expected between 0 and 1, into the window attributes; the change applies
     * only once setAttributes hands them back.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;

        getWindow().setAttributes(lp);
    }

    /**
     * Revokes the request; the result comes back as REVOCATIONCAIGOU.
     */
    private void revocationDate(int cgId) {
        mDialogManager.showDialog(dialog);
        RequestData.getInstance();
        RequestData.RevocationCaiGou(this, cgId, this);
    }

    /**
     * Deletes the request; the result comes back as DELETECAIGOU.
     */
    private void deleteData(int cgId) {
        mDialogManager.showDialog(dialog);
        RequestData.getInstance();
        RequestData.DeleteDataCaiGou(this, cgId, this);
    }

    /**
     * Creates an order from the adopted replies; the result comes back as CREATE_CAI_GOU_ORDER.
     */
    private void createCaiGouOrder(int cgId, int cgType) {
        mDialogManager.showDialog(dialog);
        RequestData.getInstance().createCaiGouOrder(this, cgId, cgType, this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }

    /**
     * Pull-to-refresh restarts at page 1 and re-requests. The adapter is notified now, with its
     * old data; new rows arrive later through parseData.
     */
    @Override
    public void onRefresh() {
        this.pageIndex = 1;
        mListView.onRefreshing();
        initData();
        if (myOrderListAdapter != null) {
            myOrderListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore() {
        // Advances only if rows are already loaded, otherwise starts again at page 1. For example,
        // after a full first page of 10 rows, pageIndex becomes 2.
        if (null != this.SteelOrderList && 0 < this.SteelOrderList.size()) {
            this.pageIndex++;
        } else {
            this.pageIndex = 1;
        }
        initData();
    }

    /**
     * Fills the header from the response and merges its page of rows into SteelOrderList. Runs
     * only when totalCount is above 0.
     */
    private void parseData(MyFindDetailBean response) {
        id_detail.setText(response.getMsg().getCgNo());
        cgType = response.getMsg().getCgType();
        // Type 5 labels the place as the source of goods; every other type labels it as the
        // delivery place.
        tv_address.setText(cgType == 5 ? "货源地:" : "收货地:");
        int cancel = response.getMsg().getIsCheXiao();
        // A nonzero revoke flag shows the revoked marker and the delete button whatever flag is.
        // Otherwise flag "1" shows the revoke area and hides delete, and any other value does the
        // reverse.
        ycx.setVisibility(cancel == 0 ? View.GONE : View.VISIBLE);

        if (cancel == 0) {
            if (flag.equals("1")) {
                ll_chexiao.setVisibility(View.VISIBLE);
                shanchu.setVisibility(View.GONE);
                mTitleDesc.setText("找货中");
                right.setVisibility(View.VISIBLE);

            } else {
                right.setVisibility(View.GONE);
                mTitleDesc.setText("找货截止");
                ll_chexiao.setVisibility(View.GONE);
                shanchu.setVisibility(View.VISIBLE);
            }
        } else {
            ll_chexiao.setVisibility(View.GONE);
            shanchu.setVisibility(View.VISIBLE);
        }
        // Type codes 1 to 5 pick the badge icon; 1 and any unknown code hide it.
        if (1 == cgType) { //普通找货,隐藏cgcype
            cgcype.setVisibility(View.GONE);
        } else if (2 == cgType) { //紧急找货
            cgcype.setVisibility(View.VISIBLE);
            cgcype.setImageResource(R.drawable.jinji);
        } else if (3 == cgType) { //招标找货
            cgcype.setVisibility(View.VISIBLE);
            cgcype.setImageResource(R.drawable.zhaobiao);
        } else if (5 == cgType) {         //竞拍找货
            cgcype.setVisibility(View.VISIBLE);
            cgcype.setImageResource(R.drawable.jingpai);
        } else if (4 == cgType) {         //itp找货
            cgcype.setVisibility(View.VISIBLE);
            cgcype.setImageResource(R.drawable.itp1);
        } else {
            cgcype.setVisibility(View.GONE);
        }
        biaoti.setText(response.getMsg().getDescription());
        Province.setText(response.getMsg().getProvince() + "-" + response.getMsg().getCity());
        // These server codes index the label arrays directly: receipt type must be 0 to 2, deal
        // type and tax flag 0 or 1; anything else throws ArrayIndexOutOfBoundsException.
        int fp = response.getMsg().getReceiptType();
        int jy = response.getMsg().getDealType();
        int bj = response.getMsg().getIsTax();

        String[] receiptTypeArr = new String[]{"增值税发票", "普通发票", "无需发票"};
        fapiao.setText(receiptTypeArr[fp]);

        String[] dealTypeArr = new String[]{"其他方式交易", "中钢宝担保交易"};
        jiaoyi.setText(dealTypeArr[jy]);

        String[] isTaxArr = new String[]{"不需含税报价", "需含税报价"};
        baojia.setText(isTaxArr[bj]);
        boolean allDataComed;
        List<MyFindDetailBean.msgListItem> mSteelOrderList = response.getMsg().getMsgList();
        mListView.onRefreshComplete();
        if (pageIndex == 1)
            SteelOrderList = mSteelOrderList;
        else
            this.SteelOrderList.addAll(mSteelOrderList);
        // Loading is complete once the accumulated count equals totalCount. With 23 in total and
        // pages of 10, page 3 brings the size to 23, so load-more is switched off.
        allDataComed = (this.SteelOrderList.size() == response.getMsg().getTotalCount());
        mListView.onLoadMoreComplete(allDataComed);
        // The adapter is created once, and setCgType is called only here; later loads swap in the
        // list and notify without updating the adapter's type.
        if (myOrderListAdapter == null) {
            myOrderListAdapter = new MyFindListDetailAdapter(this, SteelOrderList, mListener, mListener2);
            mListView.setAdapter(myOrderListAdapter);
            myOrderListAdapter.setCgType(cgType);
        } else {
            myOrderListAdapter.mSteelOrderList = this.SteelOrderList;
            myOrderListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reloads page 1 every time the screen comes back, so changes made in screens started from
     * here show up. On first launch this adds a second request after the one from onCreate.
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        this.pageIndex = 1;
        initData();
    }

    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        switch (method) {
            case GetCaigouDetail:
                if (null != obj) {
                    mListView.onRefreshComplete();
                    msg = (MyFindDetailBean) obj;
                    // With a total of 0 the list is hidden and parseData is skipped, so the header
                    // fields keep their previous contents.
                    if (msg.getMsg().getTotalCount() > 0) {
                        mListView.setVisibility(View.VISIBLE);
                        parseData(msg);
                    } else {
                        mListView.setVisibility(View.GONE);
                    }
                }
                // Closed even when obj is null, so the spinner never stays up after a response.
                mDialogManager.closeDialog(dialog);
                break;

            case DELETECAIGOU:
                if (null != obj) {
                    msg1 = (ReturnMsg1) obj;
                    // On success the caller is notified through the broadcast before this screen
                    // closes.
                    if (msg1.getMsg()) {
                        ToastUtils.showShort(this, "删除成功");
                        sendBroadCast();
                        finish();
                    } else {
                        ToastUtils.showShort(this, "删除失败");
                    }
                }
                mDialogManager.closeDialog(dialog);
                break;
            case REVOCATIONCAIGOU:
                if (obj != null) {
                    msg1 = (ReturnMsg1) obj;
                    if (msg1.getMsg()) {
                        ToastUtils.showShort(this, "撤销成功");
                        // onRefresh sends a new detail request just before finish(), so its
                        // response may arrive after the screen has closed.
                        onRefresh();
                        finish();
                    } else {
                        ToastUtils.showShort(this, "撤销失败");
                    }

                }
                mDialogManager.closeDialog(dialog);
                break;
            case CREATE_CAI_GOU_ORDER:
                if (obj != null) {
                    // This local msg hides the msg field inside this case; the server's text is
                    // preferred over the default message when it is not empty.
                    ReturnMsg3 msg = (ReturnMsg3) obj;
                    if (msg.isResult()) {
                        ToastUtils.showShort(this, StringUtils.isEmpty(msg.getMsg()) ? "生成订单成功!" : msg.getMsg());
                    } else {
                        ToastUtils.showShort(this, StringUtils.isEmpty(msg.getMsg()) ? "生成订单失败!" : msg.getMsg());
                    }
                }
                mDialogManager.closeDialog(dialog);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the "MyFindFragment" action with pos and flag so the caller can update its row;
     * nothing is sent without a valid pos.
     */
    private void sendBroadCast() {
        if (pos >= 0) {
            Intent intent = new Intent();
            intent.setAction("MyFindFragment");
            intent.putExtra("pos", pos);
            intent.putExtra("flag", flag);
            sendBroadcast(intent);
        }
    }

    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        mDialogManager.closeDialog(dialog);
        // A failed detail page rolls pageIndex back so the next load-more asks for the same page
        // again; for example, a failure on page 3 resets it to 2 and onLoadMore moves it back to
        // 3. The network-error toast appears for every action.
        if (method == RequestData.Action.GetCaigouDetail) {
            if (pageIndex > 1) {
                pageIndex = pageIndex - 1;
                mListView.onLoadMoreComplete(false);
            }
            mListView.onRefreshComplete();
        }
        ToastUtils.showShort(this, "联网失败,请检查网络");
    }

    @Override
    protected void onDestroy() {
        // Closes the shared loading dialog so it is not left attached to the destroyed window.
        mDialogManager.closeDialog(dialog);
        super.onDestroy();
    }
}
