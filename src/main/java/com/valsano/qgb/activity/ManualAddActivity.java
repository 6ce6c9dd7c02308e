/*
 * Shows a screen offering two ways to add a contact, each icon opening another activity. The
 * contact list it receives under the "allLists" extra is kept in preAllLists and handed on when
 * the phone icon is tapped. The server fetch path replaces that list: getNetData asks for
 * contacts, onSuccess passes them to initData, and filledData turns each entry into a
 * SortContactBean with a sort letter. A separate path dials a fixed number once the CALL_PHONE
 * permission is granted, and onResume/onPause report the screen to the analytics agent.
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
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.valsano.qgb.R;
import com.valsano.qgb.bean.ContactListBean;
import com.valsano.qgb.bean.SortContactBean;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.utils.Contant;
import com.valsano.qgb.utils.ConvertStringArray;
import com.valsano.qgb.utils.PinYinUtils;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ManualAddActivity extends BaseActivity implements View.OnClickListener, RequestListener {
    Intent intent;

    private LinearLayout mTitleBar;
    private ImageButton mBackBtn;
    private TextView mTitleDesc;
    private ImageView qq, phone;
    final int RESULT_CODE = 101;

    private Dialog mDialog, mSaveDialog;

    /**
     * preAllLists is the list forwarded to AddContactsActivity; SourceDateList holds the converted
     * server contacts that initData copies into it.
     */
    private ArrayList<SortContactBean> allContactList;
    private ArrayList<SortContactBean> preAllLists;
    private List<SortContactBean> SourceDateList;
    private Button mSaveName;
    private boolean isBuyer;
    /**
     * The number doCall puts into the dial intent.
     */
    private String callphone = "4001234567";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manualadd);
        findViewById();
        // Shown by getNetData and dismissed in onSuccess once the contact request returns.
        mDialog = createLoadingDialog(this, "加载中...");
        Intent intent = getIntent();
        // getExtras() must be non-null, so starting this activity with no extras throws a
        // NullPointerException; a missing "allLists" key leaves preAllLists null, and null is then
        // forwarded on a phone tap.
        preAllLists = (ArrayList<SortContactBean>) intent.getExtras().getSerializable("allLists");
        initView();
    }

    private void initView() {
        mSaveDialog = createLoadingDialog(this, "保存中...");
    }


    @Override
    protected void findViewById() {
        super.findViewById();
        mBackBtn = (ImageButton) findViewById(R.id.go_back);
        mTitleDesc = (TextView) findViewById(R.id.desc_text);
        // The back button only finishes this activity; no result is set.
        mBackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleDesc.setText("添加联系人");
        qq = (ImageView) findViewById(R.id.qq);
        phone = (ImageView) findViewById(R.id.phone);
        qq.setOnClickListener(this);
        phone.setOnClickListener(this);
    }

    public void doCall() {
        // Builds a "tel:" URI from callphone, e.g. "tel:" + "4001234567", and opens it with
        // ACTION_DIAL.
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + callphone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause so the analytics session covers only the
        // time this screen is in front.
        MobclickAgent.onResume(this);
    }

    /**
     * 网络请求数据
     */
    private void getNetData() {
        mDialog.show();
        // Reads the stored member id, falling back to 0 when none has been saved.
        int MemberId = (int) SPUtils.get(this, "MemberId", 0);
        int PageIndex = 0;
        // One request for page 0 with at most 300 entries; any contacts beyond the first 300 are
        // not fetched.
        int PageSize = 300;
        // This URL is only logged; RequestData.GetContactsList builds the real request from the
        // same three values.
        String url = Contant.GetContactsList + "?MemberId=" + MemberId + "&PageIndex=" + PageIndex + "&PageSize="
                + PageSize;
        Log.i("联系人Url：", "" + url);
        RequestData.getInstance();
        // The response comes back through onSuccess or onError because this activity is passed as
        // the listener.
        RequestData.GetContactsList(this, MemberId, PageIndex, PageSize, this);
    }

    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        switch (method) {
            // A null response skips initData, so preAllLists keeps its previous contents, but the
            // loading dialog is still dismissed.
            case GetContactsList:
                // 联系人
                if (obj != null) {
                    ContactListBean msg = (ContactListBean) obj;
                    initData(msg);
                }
                mDialog.dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        // Only a toast is shown here; preAllLists is left unchanged.
        ToastUtils.showShort(this, "网络异常，请检查网络");
    }

    private void initData(ContactListBean listBean) {
        // A fresh list is created first, so a null bean leaves preAllLists empty rather than
        // keeping the list received in onCreate.
        preAllLists = new ArrayList<>();
        if (listBean != null) {
            SourceDateList = filledData(listBean);
            preAllLists.clear();
            fillContactList();
        }
    }

    private void fillContactList() {
        preAllLists.addAll(SourceDateList);
    }

    /**
     * 将联系人数据转换为带首字母的列表
     *
     * @param listBean 联系人列表
     * @return 带首字母的联系人列表
     */
    private List<SortContactBean> filledData(ContactListBean listBean) {
        // getMsgList() must return a non-null list; each item becomes one SortContactBean in the
        // same order.
        List<ContactListBean.msgListItem> msgList = listBean.getMsgList();
        List<SortContactBean> mSortList = new ArrayList<SortContactBean>();

        for (int i = 0; i < msgList.size(); i++) {
            SortContactBean sortModel = new SortContactBean();
            sortModel.setName(msgList.get(i).getContactName());
            sortModel.setID(msgList.get(i).getID());
            sortModel.setMobileNum(msgList.get(i).getMobileNum());
            sortModel.setAddress(msgList.get(i).getAddress());
            sortModel.setCompanyName(msgList.get(i).getCompanyName());

            String pinyin;
            // PinYinUtils is applied when ConvertStringArray.isNumeric is false; an all-digit name
            // is itself the sort source.
            if (!ConvertStringArray.isNumeric(msgList.get(i).getContactName())) {
                pinyin = PinYinUtils.getPinYin(msgList.get(i).getContactName());
            } else {
                pinyin = msgList.get(i).getContactName();
            }
            // Takes the first character in upper case, e.g. pinyin "zhang" gives "Z" and the
            // all-digit name "1380" gives "1"; an empty name makes substring throw.
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // Only a single letter A to Z is kept; digits and other symbols, as in the "1"
            // example, are grouped under "#".
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 用来检查打电话权限是否被授权
     */
    public void checkCallPermission() {
        // With the permission already granted the call goes straight to doCall; otherwise a toast
        // is shown and the permission is requested.
        if (ContextCompat.checkSelfPermission(ManualAddActivity.this,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // 权限还没有授予，需要在这里写申请权限的代码
            Toast.makeText(ManualAddActivity.this, "您没有打电话的权限，您可以去设置，应用里面打开权限", Toast.LENGTH_SHORT).show();
            boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(ManualAddActivity.this,
                    Manifest.permission.CALL_PHONE);
            // Request code 2 is used when the system says a rationale should be shown, 1
            // otherwise; onRequestPermissionsResult handles both codes the same way except for the
            // toast text.
            if (shouldShowRationale) {
                ActivityCompat.requestPermissions(ManualAddActivity.this, new String[]{Manifest.permission.CALL_PHONE},
                        2);// 自定义常量,任意整型
            } else {

                ActivityCompat.requestPermissions(ManualAddActivity.this, new String[]{Manifest.permission.CALL_PHONE},
                        1);// 自定义常量,任意整型
            }
        } else {
            // 已经拥有权限，则执行相应代码
            doCall();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // An empty grantResults array, as when the request is cancelled, is treated as a
                // denial.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(ManualAddActivity.this, "您拒绝了打电话的权限", Toast.LENGTH_SHORT).show();
                } else {
                    // 说明已经获取到权限，接下来就执行相应的操作
                    doCall();
                }
                ;
                break;
            case 2:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(ManualAddActivity.this, "您拒绝了打电话的权限，您可以去设置，应用里面打开权限", Toast.LENGTH_SHORT).show();
                } else {
                    // 说明已经获取到权限，接下来就执行相应的操作
                    doCall();
                }
                ;
                break;
            default:
                break;
        }
    }

    /**
     * 判断qq是否可用
     *
     * @param context
     * @return
     */
    public static boolean isQQClientAvailable(Context context) {
        // Walks every installed package and returns true on an exact match with the fixed package
        // name; it returns false when the list is null or has no match.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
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

    @Override
    public void onClick(View v) {
        // The two icons are told apart by view id; any other view is ignored.
        switch (v.getId()) {
            case R.id.qq:
                Intent intent = new Intent(ManualAddActivity.this, EditContactsActivity.class);
                startActivity(intent);
                break;
            case R.id.phone:
                Intent intent1 = new Intent(ManualAddActivity.this, AddContactsActivity.class);
                Bundle bundle = new Bundle();
                // Uses the same "allLists" key that onCreate reads, so AddContactsActivity gets
                // whatever preAllLists holds at tap time: the received list, or the server list
                // after initData.
                bundle.putSerializable("allLists", preAllLists);
                intent1.putExtras(bundle);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

}
