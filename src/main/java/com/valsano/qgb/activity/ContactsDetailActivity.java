/*
 * Shows the details of one contact whose ID arrives as the "ID" intent extra. onCreate binds views
 * and listeners, creates the loading dialogs, then asks the server for the contact, and onResume
 * asks again each time the screen comes to the front. Answers return through onSuccess, which
 * fills the name, address, company, type and phone list; for a mobile-number check it opens a chat
 * with the matching member, unless that member is the user. A separate path requests the
 * call-phone permission and opens the dialer once it is granted. MemberId is read from preferences
 * on each load and is used both by the request and by the self-chat check.
 */
package com.valsano.qgb.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMMessage;
import com.umeng.analytics.MobclickAgent;
import com.valsano.qgb.R;
import com.valsano.qgb.adapter.ContactsDetailListAdapter;
import com.valsano.qgb.bean.ContactsDetailBean;
import com.valsano.qgb.bean.ReturnMsg;
import com.valsano.qgb.bean.SortContactBean;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：联系人详情
 */
public class ContactsDetailActivity extends BaseActivity implements View.OnClickListener, RequestListener {
    private LinearLayout mTitleBar;// 标题
    private ImageButton mBackBtn;//返回按钮
    private ImageView qq, phone;//qq,电话
    private TextView title, Address, CompanyName, MainType;//title,地址,公司名,类型
    private Dialog mDialog;
    private Dialog mSaveDialog;
    private Button mSaveName;
    private ListView lv_phone_detail;
    private BaseAdapter adapter;
    /**
     * Contact ID from the launching intent, 0 when the extra is absent; it is sent to the server
     * and forwarded unchanged to the edit screen.
     */
    private int ID;
    Intent intent;
    private boolean isBuyer;
    private LinearLayout address_null, message_null;//地址和,敏感信息为null的时候隐藏其父布局
    final int RESULT_CODE = 101;
    /**
     * Number that doCall puts into the dialer.
     */
    private String callphone = "4000000000";
    private String phones = "";
    /**
     * Sent as the "allLists" extra to AddContactsActivity; ArrayList is Serializable, so it can
     * travel in a Bundle.
     */
    private ArrayList<SortContactBean> preAllLists = new ArrayList<SortContactBean>();
    /**
     * Filled only when the phone string has a separator after its first character; see initViews.
     */
    private String[] phoneArray;
    /**
     * Own member number, loaded in getNetData; the CHECKMOBILE branch compares against it, so a
     * load must have run before that answer arrives.
     */
    private int MemberId = 0;
    private LinearLayout edit;//编辑按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_detail);
        // Views are bound first so that initViews can fill them when the response arrives.
        findViewById();
        ID = getIntent().getIntExtra("ID", 0);
        // The dialogs must exist before getNetData, which shows mDialog at once.
        initView();
        getNetData();
    }

    /*获取网络数据*/
    private void getNetData() {
        // Stays visible until onSuccess receives a non-null contact or onError runs.
        mDialog.show();
        // Preferences return Object; the cast unboxes to int, with 0 when no member is stored.
        MemberId = (Integer) SPUtils.get(this, "MemberId", 0);
        // The call returns before the answer, which arrives later in onSuccess under
        // GetContactsById, or in onError.
        RequestData.getInstance().GetContactsById(this, MemberId, ID, this);
    }

    private void initView() {
        mDialog = createLoadingDialog(this, "加载中...");
        mSaveDialog = createLoadingDialog(this, "保存中...");
    }

    /*初始化各个组件*/
    private void initViews(ContactsDetailBean bean) {
        // Every field comes from getMsgList(), which onSuccess has already checked is non-null.
        title.setText(bean.getMsgList().getContactName());
        // An empty or null value hides its TextView instead of showing a blank line; the same rule
        // holds for company and type below.
        if (TextUtils.isEmpty(bean.getMsgList().getAddress())) {
            Address.setVisibility(View.GONE);
        } else {
            Address.setVisibility(View.VISIBLE);
            Address.setText(bean.getMsgList().getAddress());
        }
        if (TextUtils.isEmpty(bean.getMsgList().getCompanyName())) {
            CompanyName.setVisibility(View.GONE);
        } else {
            CompanyName.setVisibility(View.VISIBLE);
            CompanyName.setText(bean.getMsgList().getCompanyName());
        }
        // The type text and its parent row are shown or hidden together.
        if (TextUtils.isEmpty(bean.getMsgList().getMainType())) {
            message_null.setVisibility(View.GONE);
            MainType.setVisibility(View.GONE);
        } else {
            message_null.setVisibility(View.VISIBLE);
            MainType.setVisibility(View.VISIBLE);
            MainType.setText(bean.getMsgList().getMainType());
        }
        // The parent of address and company is hidden only when both are empty; an empty address
        // with a company name keeps it visible and hides only the address text.
        if ((TextUtils.isEmpty(bean.getMsgList().getAddress())) && (TextUtils.isEmpty(bean.getMsgList().getCompanyName()))) {
            address_null.setVisibility(View.GONE);
        } else {
            address_null.setVisibility(View.VISIBLE);
        }
        //得到每个号码的集合
        phones = bean.getMsgList().getMobileNum().toString();
        // indexOf > 0 needs a ';' after the first character: "111;222" splits into two entries,
        // while "111" or ";222" leave phoneArray as it was.
        if (phones.indexOf(";") > 0) {
            phoneArray = phones.split(";");
        }
        // The adapter receives the whole raw string, not phoneArray, and each load replaces the
        // previous adapter.
        lv_phone_detail.setAdapter(new ContactsDetailListAdapter(phones, this));
    }

    @Override
    protected void findViewById() {
        super.findViewById();
        mTitleBar = (LinearLayout) findViewById(R.id.ll_name);
        mBackBtn = (ImageButton) findViewById(R.id.go_back);
        qq = (ImageView) findViewById(R.id.qq);
        phone = (ImageView) findViewById(R.id.phone);
        qq.setOnClickListener(this);
        phone.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        Address = (TextView) findViewById(R.id.Address);
        CompanyName = (TextView) findViewById(R.id.CompanyName);
        MainType = (TextView) findViewById(R.id.MainType);
        edit = (LinearLayout) findViewById(R.id.edit);
        address_null = (LinearLayout) findViewById(R.id.address_null);
        message_null = (LinearLayout) findViewById(R.id.message_null);
        lv_phone_detail = (ListView) findViewById(R.id.lv_phone_detail);
        mBackBtn.setOnClickListener(this);
        edit.setOnClickListener(this);
    }

    /**
     * 打开拨号界面拨打客服电话
     */
    public void doCall() {
        // ACTION_DIAL opens the dialer with the number filled in; the user still confirms the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + callphone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking, paired with the onPause call below.
        MobclickAgent.onResume(this);
        // onResume also runs right after onCreate, so the first launch sends the request twice; a
        // later return, for example from EditContactsActivity, reloads the edited data.
        getNetData();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 检查打电话的权限
     */
    public void checkCallPermission() {
        int checkAnyCallPermissions = ContextCompat.checkSelfPermission(ContactsDetailActivity.this, Manifest.permission.CALL_PHONE);
        // When the permission is missing, a toast shows first and then the system request.
        if (checkAnyCallPermissions != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(ContactsDetailActivity.this, "您没有打电话的权限，您可以去设置，应用里面打开权限", Toast.LENGTH_SHORT).show();
            boolean shouldProvideCallPermissions = ActivityCompat.shouldShowRequestPermissionRationale(ContactsDetailActivity.this,
                    Manifest.permission.CALL_PHONE);

            // Request code 2 is used when Android reports that a rationale should be shown, which
            // happens after an earlier refusal; otherwise code 1. onRequestPermissionsResult uses
            // this code to choose the refusal message.
            if (shouldProvideCallPermissions) {
                ActivityCompat.requestPermissions(ContactsDetailActivity.this,
                        new String[]{Manifest.permission.CALL_PHONE}, 2);
            } else {
                ActivityCompat.requestPermissions(ContactsDetailActivity.this,
                        new String[]{Manifest.permission.CALL_PHONE}, 1);
            }
        } else {
            // Permission already granted: the dialer opens directly.
            doCall();
        }
    }

    /**
     * 权限结果回调
     *
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String[] strings = {"您拒绝了打电话的权限", "您拒绝了打电话的权限，您可以去设置，应用里面打开权限"};
        // Any other request code is ignored.
        switch (requestCode) {
            case 1:
                checkPermissionagin(grantResults, strings[0]);
                break;
            case 2:
                checkPermissionagin(grantResults, strings[1]);
                break;
        }
    }

    /**
     * 判断是否有权限
     */
    private void checkPermissionagin(int[] grantResults, String str) {
        // An empty grantResults, as when the request is interrupted, counts as a refusal and shows
        // the given message.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            doCall();
        } else {
            ToastUtils.showShort(mContext, str);
        }
    }

    public static boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        // Flag 0 asks for no extra package details; the loop compares names exactly and returns at
        // the first match.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        // A null list is treated as not installed.
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 检查是否已经注册，如果已经注册了该手机号就跳转到聊天界面
     * 没注册就不让聊天
     *
     * @param PhoneNum 手机号
     */
    private void check(String PhoneNum) {
        // The answer comes back in onSuccess under CHECKMOBILE.
        RequestData.getInstance().CheckMobile(this, PhoneNum, this);
    }


    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        switch (method) {
            case GetContactsById:
                // The loading dialog is dismissed only when a result object arrives; a bean
                // without msgList leaves the current views as they are.
                if (null != obj) {
                    ContactsDetailBean bean = (ContactsDetailBean) obj;
                    mDialog.dismiss();
                    if (bean.getMsgList() != null) {
                        initViews(bean);
                    }
                }
                break;
            case CHECKMOBILE:
                //检查手机号是否能够用来聊天,包括有没有注册和是否是自己
                if (null != obj) {
                    ReturnMsg returnMsg = (ReturnMsg) obj;
                    //判断是否已经注册
                    if (!returnMsg.getMessageStatus()) {
                        //获取到电话返回的会员号
                        String id = "" + returnMsg.getMemberId();
                        //获取自己的会员号
                        String mem = "" + MemberId;
                        //判断跟自己是否是同一号
                        if (mem.equals(id)) {
                            ToastUtils.showShort(this, "不能与自己聊天");
                        } else {
                            // ECChatActivity reads "userId", and the whole extras bundle also
                            // becomes its chat fragment's arguments.
                            Intent intent = new Intent(this, ECChatActivity.class);
                            intent.putExtra("userId", id);
                            intent.putExtra("chatType", EMMessage.ChatType.Chat);
                            intent.putExtra("flags", "2");
                            startActivity(intent);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        // Runs for any failed action, including the mobile check; dismissing a dialog that is not
        // showing has no visible effect.
        mDialog.dismiss();
        ToastUtils.showShort(this, "网络异常，请检查网络");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone:
                // preAllLists travels as the serializable "allLists" extra.
                Intent intent = new Intent(ContactsDetailActivity.this, AddContactsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("allLists", preAllLists);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.go_back:
                finish();
                break;
            case R.id.edit:
                Intent i = new Intent(this, EditContactsActivity.class);
                // The edit screen gets the same ID; onResume reloads the details on return.
                i.putExtra("ID", ID);
                startActivity(i);
                break;
        }
    }
}
