/*
 * Shows the detail of a purchase notice sent by voice search. onCreate reads cgid, flag and
 * ChannelTypeId from the launching intent, sets the header texts and buttons from flag and
 * ChannelTypeId, and then asks RequestData for the detail with this activity as listener. Replies
 * come back to onSuccess. GETXIANGXI results go to parseDataX, which fills the contact phone and
 * binds the voice button. GETBAOJIALISTBYBAOJIA results go to parseData, which builds the paged
 * quote list. One loading dialog is shared: initData shows it, and the reply callbacks or
 * onDestroy close it.
 */
package com.valsano.qgb.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.valsano.qgb.R;
import com.valsano.qgb.adapter.DailQuoteAdapter3;
import com.valsano.qgb.bean.GetBaojiaListByCaigouDetailIdBean;
import com.valsano.qgb.bean.GetXiangXiBean;
import com.valsano.qgb.bean.MyFindDetailBean;
import com.valsano.qgb.bean.QuotedPriceBean;
import com.valsano.qgb.bean.ReturnMsg1;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.myview.DragListView;
import com.valsano.qgb.utils.MediaManager;
import com.valsano.qgb.utils.NetTool;
import com.valsano.qgb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener: it is registered on the two header buttons and passed to RequestData,
 * whose replies arrive through onSuccess and onError.
 */
public class NoticeVoiceDetailActivity extends BaseActivity implements OnClickListener, DragListView.OnRefreshLoadingMoreListener, RequestListener, RadioGroup.OnCheckedChangeListener {
    private DragListView mListView;
    private ListView ZlListView;
    private DailQuoteAdapter3 myOrderListAdapter;
    private ImageButton mBackBtn;
    private TextView mTitleDesc, caigouliang, Province, fanying, wenben_z, unit, my_caigou, xianshi_tuisong, phone;
    private RadioGroup mScreenRadioGroup;
    /**
     * Holds the accumulated quote rows. parseData replaces it on page 1 and appends to it on later
     * pages, and mListener reads it to find the mobile number of a tapped row.
     */
    public List<GetBaojiaListByCaigouDetailIdBean.msgListItem> SteelOrderList;

    private RadioButton priceBtn;
    private ArrayList<String> list_bigpic;
    private ImageView imageView1, imageView2, imageView3, yuyin, cexiao;
    private TextView right_image, right_phone;
    int OrderId;
    /**
     * cgid defaults to 0 when the intent has no "cgid" extra. It is used for every detail request
     * and is forwarded as "CgId" to NoticeAddContactsActivity.
     */
    private int cgid, CaigouDetailId, ChannelTypeId;
    /**
     * A value of "1" selects the friend's-purchase layout. Any other value, including null when
     * the extra is absent, selects the own-purchase layout, because the check is written as
     * "1".equals(flag).
     */
    private String flag;
    private QuotedPriceBean.msgListItem steelItem;
    private MyFindDetailBean.msgListItem mUserOrderItem;
    private FrameLayout mFragList;
    private LinearLayout mFragmentNull;
    private Dialog dialog;
    /**
     * The page number starts at 1. onRefresh resets it to 1 and onLoadMore advances it; parseData
     * replaces the list on page 1 and appends on any other page.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private int OrderByDistance = 0;
    private int OrderByPrice = 0;
    private ReturnMsg1 msg1;
    private LinearLayout call_phone;
    private GetBaojiaListByCaigouDetailIdBean msg;
    private GetXiangXiBean msgq;
    private RelativeLayout wenbenzhaohuo;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private int memberId;
    /**
     * Kept in a field so the voice button listener plays the path from the most recent detail
     * reply.
     */
    private String CgAttachPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_voicedetail);
        // Created before initData runs, because initData shows it straight away.
        dialog = createLoadingDialog(this, "加载中...");
        cgid = getIntent().getIntExtra("cgid", 0);
        flag = getIntent().getStringExtra("flag");
        ChannelTypeId = getIntent().getIntExtra("ChannelTypeId", 0);
        // flag and ChannelTypeId must already be read at this point, because findViewById branches
        // on them to pick the texts and visible buttons.
        findViewById();
        initView();
        initData(cgid);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause, so analytics sessions track when the
        // screen is in the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initData(int cgidq) {
        // The dialog is dismissed in onSuccess when a non-null result arrives, or in onError.
        dialog.show();
        // Sends the current pageIndex and pageSize along with the id. The reply reaches onSuccess
        // as GETXIANGXI, or onError on failure.
        RequestData.getInstance().GetXiangXi(NoticeVoiceDetailActivity.this, cgidq, pageIndex, pageSize, this);

    }

    private void initView() {

    }

    @Override
    protected void findViewById() {
        mBackBtn = (ImageButton) findViewById(R.id.go_back);
        mTitleDesc = (TextView) findViewById(R.id.desc_text);
        imageView1 = (ImageView) findViewById(R.id.tupian1);
        imageView2 = (ImageView) findViewById(R.id.tupian2);
        imageView3 = (ImageView) findViewById(R.id.tupian3);
        yuyin = (ImageView) findViewById(R.id.yuyin);
        phone = (TextView) findViewById(R.id.phone);
        right_image = (TextView) findViewById(R.id.right_image);
        right_phone = (TextView) findViewById(R.id.right_phone);
        my_caigou = (TextView) findViewById(R.id.my_caigou);
        mBackBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NoticeVoiceDetailActivity.this.finish();

            }
        });
        mTitleDesc.setText("通知内容");
        right_image.setOnClickListener(this);
        right_phone.setOnClickListener(this);
        my_caigou = (TextView) findViewById(R.id.my_caigou);
        xianshi_tuisong = (TextView) findViewById(R.id.xianshi_tuisong);
        // A friend's notice shows the call button (right_phone) and hides the add-contacts button
        // (right_image). An own notice does the reverse.
        if ("1".equals(flag)) {
            my_caigou.setText("好友的采购");
            xianshi_tuisong.setVisibility(View.VISIBLE);
            right_image.setVisibility(View.GONE);
            right_phone.setVisibility(View.VISIBLE);
            xianshi_tuisong.setText("您的好友使用“语音找货”通知您，快回电话联系吧");
        } else {
            my_caigou.setText("我的采购");
            right_image.setVisibility(View.VISIBLE);
            right_phone.setVisibility(View.GONE);
            // ChannelTypeId 1 gets a message saying the request was also published and quotes can
            // be viewed. Any other value only says friends were notified.
            if (ChannelTypeId == 1) {
                xianshi_tuisong.setVisibility(View.VISIBLE);
                xianshi_tuisong.setText("已使用“语音找货”通知好友，并发布到抢钢宝，请去“我的找货单”中查看收到报价");
            } else {
                xianshi_tuisong.setVisibility(View.VISIBLE);
                xianshi_tuisong.setText("我有采购需求，已使用“语音找货”通知好友~");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                this.finish();
                break;
            case R.id.right_image:
                Intent intent = new Intent(NoticeVoiceDetailActivity.this, NoticeAddContactsActivity.class);
                intent.putExtra("CgId", cgid);
                startActivity(intent);
                break;
            case R.id.right_phone:
                // Trimming makes a whitespace-only number count as empty, so "  " shows the
                // empty-number toast instead of dialing.
                if ("".equals(phone.getText().toString().trim())) {
                    Toast.makeText(NoticeVoiceDetailActivity.this, "手机号为空", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // Runtime permissions start at API 23 (M). On older versions the permission is
                    // granted at install, so the call goes straight to doCall.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        checkCallPermission();   //检测是否有打电话的权限
                    } else {
                        doCall();
                    }
                }
                break;
        }
    }

    //真正执行打电话操作
    public void doCall() {
        // ACTION_DIAL opens the dialer with the number filled in, and the user still presses call.
        // The text is used untrimmed here.
        Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.getText().toString()));
        // Starts the dialer in its own task, not on top of this activity's task.
        intentPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intentPhone);
    }

    /**
     * 检测是否有打电话权限，如果没有则提示并申请权限
     */
    public void checkCallPermission() {
        // When CALL_PHONE is not granted, the code shows a toast and then requests it. Otherwise
        // it dials at once.
        if (ContextCompat.checkSelfPermission(NoticeVoiceDetailActivity.this,
                Manifest.permission.CALL_PHONE) !=
                PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "您没有打电话的权限，您可以去设置，应用里面打开权限", Toast.LENGTH_SHORT).show();
            // The rationale flag only picks the request code: 2 when a rationale should be shown,
            // 1 otherwise. onRequestPermissionsResult uses the code to choose the denial message.
            boolean shouldProvideRationale =
                    ActivityCompat.shouldShowRequestPermissionRationale
                            (NoticeVoiceDetailActivity.this, Manifest.permission.CALL_PHONE);
            if (shouldProvideRationale) {
                ActivityCompat.requestPermissions(NoticeVoiceDetailActivity.this,
                        new String[]{Manifest.permission.CALL_PHONE},
                        2);
            } else {
                ActivityCompat.requestPermissions(NoticeVoiceDetailActivity.this,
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
        switch (requestCode) {
            case 1: {
                // grantResults can be empty if the request was interrupted, so the length is
                // checked before reading index 0.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    doCall();
                } else {
                    Toast.makeText(this, "您拒绝了打电话的权限", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // Same grant handling as code 1. The only difference is that the denial toast also
            // points the user to the app settings.
            case 2: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    doCall();
                } else {
                    Toast.makeText(this, "您拒绝了打电话的权限，您可以去设置，应用里面打开权限", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    /**
     * Sets the whole window's opacity. For example, 0.5f dims it to half and 1.0f restores it.
     */
    public void backgroundAlpha(float bgAlpha) { //控制窗口透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes parseData replace the list instead of appending to it.
        pageIndex = 1;
        mListView.onRefreshing();
        initData(cgid);
        myOrderListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore() {
        // Advances the page only when rows are already loaded. With a null or empty list it
        // restarts at page 1; after two pages, for example, pageIndex goes from 2 to 3.
        if (SteelOrderList != null && SteelOrderList.size() > 0) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }
        initData(cgid);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    /**
     * 解析 数据
     */
    private void parseData(GetBaojiaListByCaigouDetailIdBean response) {
        // Example with totalCount 25 and pageSize 10: page 1 gives 10 rows and page 2 gives 20, so
        // both report more to load. Page 3 reaches 25, which equals the total, so
        // onLoadMoreComplete(true) is called.
        List<GetBaojiaListByCaigouDetailIdBean.msgListItem> mSteelOrderList = response.getMsgList();
        mListView.onRefreshComplete();

        if (pageIndex == 1) {
            // On page 1 the response's own list object is kept, so later addAll calls extend that
            // same object.
            SteelOrderList = mSteelOrderList;
        } else {
            SteelOrderList.addAll(mSteelOrderList);
        }

        if (SteelOrderList.size() == response.getTotalCount()) {
            mListView.onLoadMoreComplete(true);
        } else {
            mListView.onLoadMoreComplete(false);
        }
        // The adapter is built once with the list and mListener. After that only its list field is
        // re-pointed, because page 1 swaps the list reference.
        if (myOrderListAdapter == null) {
            myOrderListAdapter = new DailQuoteAdapter3(NoticeVoiceDetailActivity.this, SteelOrderList, mListener);
            mListView.setAdapter(myOrderListAdapter);
        } else {
            myOrderListAdapter.mSteelOrderItem = SteelOrderList;
            myOrderListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 解析数据
     */
    private void parseDataX(GetXiangXiBean response) {
        CgAttachPath = response.getAttachPath();
        // The phone text set here is what the call button checks and what doCall dials.
        phone.setText(response.getContact());
        // Re-bound on each detail reply, so the newest listener replaces any earlier one.
        yuyin.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Playback needs the network. The icon shows sound_down while playing and goes
                // back to sound_l in the completion callback.
                if (NetTool.checkNet(NoticeVoiceDetailActivity.this)) {
                    yuyin.setBackgroundResource(R.drawable.sound_down);
                    MediaManager.playSound(mContext, CgAttachPath, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            yuyin.setBackgroundResource(R.drawable.sound_l);
                        }
                    });
                } else {
                    Toast.makeText(NoticeVoiceDetailActivity.this, "请检查网络！", Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    /**
     * 接口回调 返回数据
     */
    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        switch (method) {
            case GETBAOJIALISTBYBAOJIA:
                if (obj != null) {
                    mListView.onRefreshComplete();
                    msg = (GetBaojiaListByCaigouDetailIdBean) obj;
                    // A total of zero or less shows the empty container and skips parsing. The
                    // dialog is dismissed in both cases.
                    if (msg.getTotalCount() <= 0) {
                        mFragList.setVisibility(View.GONE);
                        mFragmentNull.setVisibility(View.VISIBLE);
                    } else {
                        mFragList.setVisibility(View.VISIBLE);
                        mFragmentNull.setVisibility(View.GONE);
                        parseData(msg);
                    }
                    dialog.dismiss();
                }
                break;
            case GETXIANGXI:

                if (obj != null) {
                    // Cast to the detail bean and parsed before the dialog is dismissed.
                    msgq = (GetXiangXiBean) obj;
                    parseDataX(msgq);
                    dialog.dismiss();
                }
                break;
        }
    }

    /**
     * The adapter reports the tapped row's position, which indexes SteelOrderList, so this dials
     * that row's mobile number.
     */
    private DailQuoteAdapter3.MyClickListener mListener = new DailQuoteAdapter3.MyClickListener() {
        @Override
        public void myOnClick(int position, View v) {
            Intent intent = new Intent(
                    Intent.ACTION_DIAL,
                    Uri.parse("tel:" + SteelOrderList.get(position).getMobile()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        }
    };

    /**
     * 接口回调，请求失败
     */
    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        // Every action is handled the same way on failure: a network toast and the dialog closed.
        ToastUtils.showShort(this, "联网失败,请检查网络");
        dialog.dismiss();
        // the list containers are not bound in this screen's layout
        if (mFragList != null && mFragmentNull != null) {
            mFragList.setVisibility(View.GONE);
            mFragmentNull.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is handed to mDialogManager to close before the activity itself is
        // destroyed.
        mDialogManager.closeDialog(dialog);
        super.onDestroy();
    }
}
