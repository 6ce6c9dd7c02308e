/*
 * Shows and edits a company profile. On start it fetches the enterprise record for the member id
 * kept in SPUtils, fills the form and resolves the saved region ids into names through chained
 * region requests. The server's review state sets the status label, the button text, the lock on
 * the name field and the againRenZheng flag sent on submit. The address opens a region picker, the
 * certificate area opens CompanyCertificateActivity whose result replaces url_arr, and submit
 * validates the fields before sending one edit request answered in onSuccess.
 */
package com.valsano.qgb.module.purchase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valsano.qgb.R;
import com.valsano.qgb.activity.BaseActivity;
import com.valsano.qgb.bean.CompanyInfoBean;
import com.valsano.qgb.bean.PurchaseCityBean;
import com.valsano.qgb.bean.ReturnMsg;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.myview.NotifitonDialog;
import com.valsano.qgb.myview.picker.CityPickerDialog;
import com.valsano.qgb.utils.AppUtils;
import com.valsano.qgb.utils.ButtonUtil;
import com.valsano.qgb.utils.GlideUtils;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 公司信息界面
 */

public class CompanyInfoActivity extends BaseActivity implements RequestListener, View.OnClickListener {

    /**
     * Request code for CompanyCertificateActivity, used both by the certificate area click and by
     * the missing-certificate dialog; onActivityResult accepts a result only when it carries this
     * code together with IMAGE_RESULT.
     */
    private static final int IMAGE_REQUEST = 4;
    /**
     * Result code the certificate screen must return for its image array and isOld flag to be
     * applied.
     */
    public static final int IMAGE_RESULT = 5;
    private ImageView iv_back;
    private TextView tv_pruchase_desc_text;
    private TextView tv_company_renzheng;
    private ImageView iv_question;
    private EditText et_company_name;
    private EditText et_company_address;
    private EditText et_company_address_detail;
    private EditText et_company_phone_area;
    private EditText et_company__phone;
    private EditText et_company_fax;
    private EditText et_company_fax_number;
    private EditText et_company_task_menber;
    private EditText et_company_task_phone;
    private EditText et_company_task_qq;
    private EditText et_company_remark;
    private TextView tv_text_number;
    private LinearLayout ll_company_info;
    private ImageView iv_campany1;
    private ImageView iv_campany2;
    private ImageView iv_campany3;
    private Button bt_submit;
    private ArrayList<ImageView> iv_list;
    /**
     * Four certificate URLs: slots 0–2 hold the separate business, tax and organization thumbnails
     * and slot 3 the merged one. It starts as four empty strings, so the all-empty check in
     * submitMessage works before any data arrives.
     */
    private String[] url_arr;
    private int memberId;
    /**
     * Review state from the server, 0 to 4; it directly indexes both arrays in setStatus, so any
     * other value throws ArrayIndexOutOfBoundsException.
     */
    private int renzhengStatus;
    /**
     * True when the state is 1 or 2; it locks the company name field and is passed to the
     * certificate screen.
     */
    private boolean NotEditAble;
    /**
     * Count returned with the enterprise info; it feeds the againRenZheng formula and is sent back
     * unchanged on submit.
     */
    private int nullcount;
    /**
     * True when the merged certificate URL is empty, which selects the three-thumbnail layout in
     * setImageView.
     */
    private boolean isOld;
    private LinearLayout ll_campany_address;
    /**
     * Flag of 1 or 0 sent with the edit request; when it is 1, a reply with a non-zero result
     * switches the screen to state 1.
     */
    private int againRenZheng;
    /**
     * Holds the id read from getCityId; it is sent as the second region id and matched against
     * areaList to find the city name.
     */
    private int areaId;
    /**
     * Holds the id read from getProvinceId; it is sent as the first region id and matched against
     * cityList to find the province name.
     */
    private int cityId;
    /**
     * Top-level region list loaded with parent id 0, while areaList holds the children of one
     * entry; both the picker flow and the initial name lookup overwrite them.
     */
    private ArrayList<PurchaseCityBean> cityList;
    private ArrayList<PurchaseCityBean> areaList;
    private String cityAddress;
    private String provinceAddress;
    /**
     * Set after getCityById has stored the top-level list; showRegionPickerDialog then starts from
     * the first entry's id instead of parent 0.
     */
    private boolean isCityListNotEmpty;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_info_new);
        // init must run before initView, because it creates iv_list, which initView fills. It also
        // starts the info request whose reply writes into the views bound there.
        init();
        initView();
    }

    private void setupView(CompanyInfoBean companyInfo) {
        renzhengStatus = companyInfo.getInfo().getReZhengState();
        //解决显示公司信息后，假如修改，已经审核不通过等，判断属于第几次认证
        nullcount = companyInfo.getNullCount();
        setStatus(renzhengStatus);
        // The flag is 0 only when nullcount is 0 and the state is locked. For example, nullcount 0
        // with state 2 gives 0, nullcount 0 with state 3 gives 1, and any non-zero nullcount gives
        // 1. setStatus must run first, because it sets NotEditAble.
        againRenZheng = nullcount == 0 ? NotEditAble ? 0 : 1 : 1;
        //获取到返回的省，市，区信息
        areaId = companyInfo.getInfo().getCityId();
        // The province id goes into cityId and the city id into areaId. getCityById loads the
        // top-level list, then that province's children if the id is non-zero, and finally writes
        // both names into the address field.
        cityId = companyInfo.getInfo().getProvinceId();
        getCityById(mContext, 0, cityId);

        et_company_name.setText(companyInfo.getInfo().getEnterPriseName());
        et_company_address_detail.setText(companyInfo.getInfo().getEnterPriseAddress());
        // A null or empty telephone becomes "" and nothing is written. A value such as
        // "0755-1234567" splits into area "0755" and number "1234567", and a value with no dash
        // goes whole into the number field. Only the first two pieces of the split are used.
        String telStr = TextUtils.isEmpty(companyInfo.getInfo().getEnterPriseTel()) ?
                "" : companyInfo.getInfo().getEnterPriseTel();
        if (!TextUtils.isEmpty(telStr)) {
            if (telStr.contains("-")) {
                String[] tel = telStr.split("-", -1);
                et_company_phone_area.setText(tel[0]);
                et_company__phone.setText(tel[1]);
            } else {
                et_company__phone.setText(telStr);
            }
        }
        // The fax is split the same way as the telephone into its area and number fields.
        String faxStr = TextUtils.isEmpty(companyInfo.getInfo().getEnterPriseFax()) ?
                "" : companyInfo.getInfo().getEnterPriseFax();
        if (!TextUtils.isEmpty(faxStr)) {
            if (faxStr.contains("-")) {
                String[] fax = faxStr.split("-", -1);
                et_company_fax.setText(fax[0]);
                et_company_fax_number.setText(fax[1]);
            } else {
                et_company_fax_number.setText(faxStr);
            }
        }
        et_company_task_phone.setText(companyInfo.getInfo().getEnterPriseMobile());

        et_company_task_menber.setText(companyInfo.getInfo().getEnterPriseLinker());
        et_company_task_qq.setText(companyInfo.getInfo().getQQ());
        et_company_remark.setText(companyInfo.getInfo().getEnterPriseIntroduction());
        // Gives each image view a 16:10 box based on its current width before the images load;
        // iv_campany1 appears twice in the list, so it is resized twice.
        for (int i = 0; i < iv_list.size(); i++) {
            setImageViewHeight(iv_list.get(i));
        }
        // The slot order 0–3 matches the order EditEnterpriseInfo receives the URLs and the slots
        // setImageView reads.
        url_arr[0] = companyInfo.getInfo().getSmallBusinessLicense();
        url_arr[1] = companyInfo.getInfo().getSmallTaxLicense();
        url_arr[2] = companyInfo.getInfo().getSmallOrganizationLicense();
        url_arr[3] = companyInfo.getInfo().getSmallThreeLicensesMergedOne();
        String newThreeLicenses = companyInfo.getInfo().getThreeLicensesMergedOne();
        //true 显示的是老版本图片，反之显示的是新版本的合并图片
        isOld = TextUtils.isEmpty(newThreeLicenses);

        setImageView(url_arr, isOld);

    }

    /**
     * 设置不同的状态不同的提示
     */
    private void setStatus(int renzhengStatus) {
        //审核中或认证通过时不可修改
        NotEditAble = renzhengStatus == 1 || renzhengStatus == 2;
        // Both arrays are indexed by the state 0–4. Index 0 has an empty label, which hides the
        // status text. States 1 and 2 put 修改信息 on the button, and the others put 提交审核.
        String[] renzhengStateArr = {"", "[审核中]", "[认证通过]", "[认证不通过]", "[已注销]"};
        //确定提交和修改信息的文字状态
        String[] submitText = {"提交审核", "修改信息", "修改信息", "提交审核", "提交审核"};
        bt_submit.setText(submitText[renzhengStatus]);
        //认证状态
        if (TextUtils.isEmpty(renzhengStateArr[renzhengStatus])) {
            tv_company_renzheng.setVisibility(View.GONE);
        } else {
            tv_company_renzheng.setText(renzhengStateArr[renzhengStatus]);
            tv_company_renzheng.setVisibility(View.VISIBLE);
        }
        // Only the company name is locked; the other fields stay editable in every state.
        if (NotEditAble) {
            setEditTextNotEdit(et_company_name);
        }

    }

    /**
     * The height is 0.625 of the width the view reports at call time; for example, a width of 320
     * px gives a height of 200.
     */
    private void setImageViewHeight(ImageView iv) {
        ViewGroup.LayoutParams lp = iv.getLayoutParams();
        lp.width = iv.getWidth();
        lp.height = (int) (iv.getWidth() * 0.625);
        iv.setLayoutParams(lp);
    }

    /**
     * Reads the member id saved under "MemberId" (0 if absent), shows the loading dialog and
     * requests the enterprise info. The dialog is closed in onSuccess for ENTERPRISE_INFO or in
     * onError.
     */
    private void init() {
        iv_list = new ArrayList<>();
        url_arr = new String[]{"", "", "", ""};
        memberId = (int) SPUtils.get(mContext, "MemberId", 0);
        mDialog = mDialogManager.createLoadingDialog(mContext, "加载中...");
        mDialogManager.showDialog(mDialog);
        RequestData.getInstance().get_enterprise_info(mContext, memberId, this);
    }

    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        // Handles both requests that use this activity as listener: the initial info load and the
        // edit submission. A null info bean leaves the form empty after the dialog closes.
        switch (method) {
            case ENTERPRISE_INFO:
                mDialogManager.closeDialog(mDialog);
                CompanyInfoBean companyInfo = (CompanyInfoBean) obj;
                if (companyInfo != null) {
                    setupView(companyInfo);
                }
                break;
            case EDIT_ENTER_PRISE_INFO:
                ReturnMsg returnMsg = (ReturnMsg) obj;
                // A result of 0 only shows the server message. Any other result shows it and, if
                // this submission was flagged as re-certification, moves the screen to state 1, so
                // the button reads 修改信息 and the name locks.
                if (returnMsg != null && returnMsg.getResult() == 0) {
                    ToastUtils.showShort(mContext, returnMsg.getMsg());
                } else {
                    ToastUtils.showShort(mContext, returnMsg.getMsg());
                    if (againRenZheng == 1) {
                        //重新认证时，界面切换为审核中状态
                        renzhengStatus = 1;
                        setStatus(renzhengStatus);
                    }
                }
                break;
        }
    }


    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        // Shared failure path for both requests; it always closes the loading dialog created in
        // init.
        ToastUtils.showShort(mContext, "网络异常,请检查网络!");
        mDialogManager.closeDialog(mDialog);
    }

    /**
     * 初始化view
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_pruchase_desc_text = (TextView) findViewById(R.id.tv_pruchase_desc_text);
        tv_company_renzheng = (TextView) findViewById(R.id.tv_company_renzheng);
        iv_question = (ImageView) findViewById(R.id.iv_question);
        et_company_name = (EditText) findViewById(R.id.et_company_name);
        et_company_address = (EditText) findViewById(R.id.et_company_address);
        ll_campany_address = (LinearLayout) findViewById(R.id.ll_campany_address);
        et_company_address_detail = (EditText) findViewById(R.id.et_company_address_detail);
        et_company_phone_area = (EditText) findViewById(R.id.et_company_phone_area);
        et_company__phone = (EditText) findViewById(R.id.et_company__phone);
        et_company_fax = (EditText) findViewById(R.id.et_company_fax);
        et_company_fax_number = (EditText) findViewById(R.id.et_company_fax_number);
        et_company_task_menber = (EditText) findViewById(R.id.et_company_task_menber);
        et_company_task_phone = (EditText) findViewById(R.id.et_company_task_phone);
        et_company_task_qq = (EditText) findViewById(R.id.et_company_task_qq);
        et_company_remark = (EditText) findViewById(R.id.et_company_remark);
        tv_text_number = (TextView) findViewById(R.id.tv_text_number);
        ll_company_info = (LinearLayout) findViewById(R.id.ll_company_info);
        iv_campany1 = (ImageView) findViewById(R.id.iv_campany1);
        iv_campany2 = (ImageView) findViewById(R.id.iv_campany2);
        iv_campany3 = (ImageView) findViewById(R.id.iv_campany3);
        bt_submit = (Button) findViewById(R.id.bt_submit);


        // The list holds four entries, one per url_arr slot. When isOld is true, setImageView shows
        // url_arr[i] in iv_list.get(i) for the first three slots only.
        iv_list.add(iv_campany1);
        iv_list.add(iv_campany2);
        iv_list.add(iv_campany3);
        iv_list.add(iv_campany1);
        iv_back.setOnClickListener(this);
        iv_question.setOnClickListener(this);
        ll_campany_address.setOnClickListener(this);
        et_company_address.setOnClickListener(this);
        ll_company_info.setOnClickListener(this);
        iv_campany1.setOnClickListener(this);
        iv_campany2.setOnClickListener(this);
        iv_campany3.setOnClickListener(this);
        bt_submit.setOnClickListener(this);

        tv_pruchase_desc_text.setText("公司信息");
        // Caps the introduction at 1800 characters and shows the count as n/1800. onTextChanged
        // stores the current text. When that text exceeds the limit, afterTextChanged deletes from
        // one before the selection start to the selection end, then sets the text back and places
        // the cursor at the saved selection end. For example, typing the 1801st character at the
        // end removes that character.
        et_company_remark.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;
            private int maxLen = 1800;

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                temp = s;
            }

            public void afterTextChanged(Editable s) {
                int number = s.length();
                tv_text_number.setText(String.valueOf(number) + "/" + maxLen);
                // This toast fires only when the length equals exactly 1800.
                if (et_company_remark.getText().length() == maxLen) {
                    ToastUtils.showShort(mContext, "输入字数已达到+" + maxLen + "字");
                }
                selectionStart = et_company_remark
                        .getSelectionStart();
                selectionEnd = et_company_remark.getSelectionEnd();
                if (temp.length() > maxLen) {
                    //删除多余输入的字（不会显示出来）
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    et_company_remark.setText(s);
                    et_company_remark.setSelection(tempSelection);//恢复光标位置
                }
            }
        });


    }

    /**
     * Keeps the field enabled and clickable but not focusable, so it shows its text but cannot
     * take focus for typing.
     */
    private void setEditTextNotEdit(EditText et) {
        et.setEnabled(true);
        et.setClickable(true);
        et.setFocusable(false);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                exitActivity();
                break;
            // The address row and the address field open the same picker behind a double-click
            // guard; submit uses the guard keyed by its own id.
            case R.id.ll_campany_address:
                if (!ButtonUtil.isFastDoubleClick()) {
                    showRegionPickerDialog();
                }
                break;
            case R.id.et_company_address:
                if (!ButtonUtil.isFastDoubleClick()) {
                    showRegionPickerDialog();
                }
                break;
            case R.id.ll_company_info:
                // Opens the certificate screen with the current URLs and lock flag; its answer
                // comes back to onActivityResult under IMAGE_REQUEST.
                Intent intent = new Intent(mContext, CompanyCertificateActivity.class);
                intent.putExtra("NotEditAble", NotEditAble);
                intent.putExtra("url_arr", url_arr);
                intent.putExtra("url_arr1", 1);
                startActivityForResult(intent, IMAGE_REQUEST);
                break;
            case R.id.bt_submit:
                if (!ButtonUtil.isFastDoubleClick(R.id.bt_submit)) {
                    showSubmitHintDialog();
                }
                break;

        }
    }

    /**
     * 提交信息弹窗
     */
    private void showSubmitHintDialog() {
        final NotifitonDialog confirmDialog = new NotifitonDialog(mContext);
        // The prompt is 确定 followed by the current button text. Only the confirm button calls
        // submitMessage, and both buttons dismiss the dialog.
        confirmDialog.setTexthitString(String.format(Locale.CHINA, "确定%s", bt_submit.getText().toString()));
        confirmDialog.setListener(new NotifitonDialog.OnClickButtonListener() {
            @Override
            public void submit() {
                submitMessage();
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 关键，true 显示的是老图片，反之显示的是新图片
        super.onActivityResult(requestCode, resultCode, data);
        // A result is applied only when both codes match. url_arr is replaced by the returned
        // array, and isOld defaults to true when its extra is missing.
        if (requestCode == IMAGE_REQUEST && resultCode == IMAGE_RESULT) {
            url_arr = data.getStringArrayExtra("image");
            isOld = data.getBooleanExtra("isOld", true);
            setImageView(url_arr, isOld);
        }
    }


    /**
     * Old mode makes the first three views visible and loads slots 0–2 into them. New mode hides
     * the first and third views and loads slot 3 into the second. The certificate icon serves as
     * placeholder in both modes.
     */
    private void setImageView(String[] url_arr, boolean isOld) {
        if (isOld) {
            for (int i = 0; i < 3; i++) {
                iv_list.get(i).setVisibility(View.VISIBLE);
                GlideUtils.displayImage(mContext, iv_list.get(i), url_arr[i], R.drawable.zhengshu_icon);
            }
        } else {
            iv_list.get(0).setVisibility(View.INVISIBLE);
            iv_list.get(2).setVisibility(View.INVISIBLE);
            GlideUtils.displayImage(mContext, iv_list.get(1), url_arr[3], R.drawable.zhengshu_icon);
        }
    }

    /**
     * 全国省市区 选择器
     */
    private void showRegionPickerDialog() {
        // Until the initial lookup has stored the top-level list, the picker starts from parent 0.
        // After that it requests the children of the first top-level entry, whatever province is
        // saved.
        if (isCityListNotEmpty) {
            getCity(mContext, cityList.get(0).getID());
        } else {
            getCity(mContext, 0);
        }
    }

    /**
     * With pid 0 it stores the top-level list and calls itself with the first entry's id. With any
     * other pid it stores the children and opens the picker, so one opening takes one or two
     * requests.
     */
    private void getCity(final Context context, final int pid) {
        RequestData.getInstance().getCities(context, pid, new RequestListener() {
            @Override
            public void onSuccess(RequestData.Action method, Object obj) {
                if (pid == 0) {
                    cityList = (ArrayList<PurchaseCityBean>) obj;
                    getCity(context, cityList.get(0).getID());
                } else {
                    areaList = (ArrayList<PurchaseCityBean>) obj;
                    showDialog();
                }

            }

            @Override
            public void onError(RequestData.Action method, Object statusCode) {
                ToastUtils.showShort(mContext, "网络异常,请检查网络!");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears image memory through GlideUtils when the screen is destroyed.
        GlideUtils.clearMemory(mContext);
    }

    /**
     * The first call (pid 0) stores the top-level list, marks it loaded and, if areapid is
     * non-zero, calls itself with areapid as the parent. The second call stores the children,
     * looks up the names whose ids equal cityId and areaId, and writes them to the address field
     * joined by a space.
     */
    private void getCityById(final Context context, final int pid, final int areapid) {
        RequestData.getInstance().getCities(context, pid, new RequestListener() {
            @Override
            public void onSuccess(RequestData.Action method, Object obj) {
                if (pid == 0) {
                    cityList = (ArrayList<PurchaseCityBean>) obj;
                    if (areapid != 0) {
                        getCityById(context, areapid, 0);
                    }
                    isCityListNotEmpty = true;
                } else {
                    areaList = (ArrayList<PurchaseCityBean>) obj;
                    // Linear scans: if several entries share an id, the last match wins, and with
                    // no match the earlier name stays.
                    for (int i = 0; i < cityList.size(); i++) {
                        if (cityId == cityList.get(i).getID()) {
                            provinceAddress = cityList.get(i).getName();
                        }
                    }
                    for (int i = 0; i < areaList.size(); i++) {
                        if (areaId == areaList.get(i).getID()) {
                            cityAddress = areaList.get(i).getName();
                        }
                    }
                    resetAddress(provinceAddress, cityAddress);

                }

            }

            @Override
            public void onError(RequestData.Action method, Object statusCode) {
                ToastUtils.showShort(mContext, "网络异常,请检查网络!");
            }
        });
    }

    private void resetAddress(String provinceAddress, String cityAddress) {
        et_company_address.setText(provinceAddress + " " + cityAddress);
    }

    private void showDialog() {
        // The picker gets the top-level list and the children of one entry. A selection writes
        // both names and updates both ids, so the next submit sends the chosen region.
        CityPickerDialog cDialog = new CityPickerDialog(mContext, cityList, areaList);
        cDialog.setOnRegionSelectedListener(new CityPickerDialog.OnRegionSelectedListener() {
            @Override
            public void onRegionSelected(PurchaseCityBean[] cityAndArea) {
                et_company_address.setText(cityAndArea[0].getName() + " " + cityAndArea[1].getName());
                areaId = cityAndArea[1].getID();
                cityId = cityAndArea[0].getID();
            }

            @Override
            public void cancel() {

            }
        });
        cDialog.show();
    }

    /**
     * 提交信息
     */
    private void submitMessage() {
        // Checks run in screen order and stop at the first failure with a toast. Only the
        // telephone, fax and QQ may be left empty.
        String enterPriseName = et_company_name.getText().toString().trim();
        //公司名称为空
        if (TextUtils.isEmpty(enterPriseName)) {
            Toast.makeText(CompanyInfoActivity.this, "公司名称为空", Toast.LENGTH_SHORT).show();
            return;
        }
        //地址为空
        String address = et_company_address.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            Toast.makeText(CompanyInfoActivity.this, "请输入省/市/区", Toast.LENGTH_SHORT).show();
            return;
        }
        String enterPriseAddress = et_company_address_detail.getText().toString().trim();
        if (TextUtils.isEmpty(enterPriseAddress)) {
            Toast.makeText(CompanyInfoActivity.this, "详细地址为空", Toast.LENGTH_SHORT).show();
            return;
        }
        //电话
        String enterPriseArea = et_company_phone_area.getText().toString().trim();
        String enterPriseTelNum = et_company__phone.getText().toString().trim();
        String enterPriseTel = enterPriseArea + "-" + enterPriseTelNum;
        // The format check runs only when both parts are filled; for example, area "010" with
        // number "12345678" is checked as "010-12345678". A single filled part passes unchecked,
        // and the parts are sent separately, not joined.
        if (!TextUtils.isEmpty(enterPriseArea) && !TextUtils.isEmpty(enterPriseTelNum) && !AppUtils.isFaxNumber(enterPriseTel)) {
            Toast.makeText(CompanyInfoActivity.this, "电话号码格式有误", Toast.LENGTH_SHORT).show();
            return;
        }
        //传真
        String enterPriseaFaxArea = et_company_fax.getText().toString().trim();
        String enterPriseFaxNum = et_company_fax_number.getText().toString().trim();
        String enterPriseFax = enterPriseaFaxArea + "-" + enterPriseFaxNum;
        if (!TextUtils.isEmpty(enterPriseaFaxArea) && !TextUtils.isEmpty(enterPriseFaxNum) && !AppUtils.isFaxNumber(enterPriseFax)) {
            Toast.makeText(CompanyInfoActivity.this, "传真号码格式有误", Toast.LENGTH_SHORT).show();
            return;
        }
        String enterPriseLinker = et_company_task_menber.getText().toString().trim();
        if (TextUtils.isEmpty(enterPriseLinker)) {
            Toast.makeText(CompanyInfoActivity.this, "业务联系人为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String enterPriseMobile = et_company_task_phone.getText().toString().trim();
        if (TextUtils.isEmpty(enterPriseMobile)) {
            Toast.makeText(CompanyInfoActivity.this, "业务联系手机为空", Toast.LENGTH_SHORT).show();
            return;
        } else if (!AppUtils.isMobile(enterPriseMobile)) {
            Toast.makeText(CompanyInfoActivity.this, "业务联系手机格式有误", Toast.LENGTH_SHORT).show();
            return;
        }
        String qq = et_company_task_qq.getText().toString().trim();
        String enterPriseIntroduction = et_company_remark.getText().toString().trim();
        if (TextUtils.isEmpty(enterPriseIntroduction)) {
            Toast.makeText(CompanyInfoActivity.this, "请补充完整公司简介", Toast.LENGTH_SHORT).show();
            return;
        }
        // The request is sent only if at least one certificate slot is non-empty; otherwise the
        // user is offered the certificate screen.
        if (TextUtils.isEmpty(url_arr[0]) && TextUtils.isEmpty(url_arr[1])
                && TextUtils.isEmpty(url_arr[2]) && TextUtils.isEmpty(url_arr[3])) {
            showThreeCertificate();
            return;
        }
        // Sends the trimmed values with both region ids, the telephone and fax parts, QQ, the
        // re-certification flag and nullcount; the reply reaches onSuccess as
        // EDIT_ENTER_PRISE_INFO.
        RequestData.getInstance().EditEnterpriseInfo(mContext, memberId, enterPriseName, url_arr[0],
                url_arr[1],
                url_arr[2],
                url_arr[3],
                enterPriseIntroduction,
                cityId,
                areaId,
                enterPriseLinker,
                enterPriseMobile,
                enterPriseAddress,
                enterPriseArea,
                enterPriseTelNum,
                enterPriseaFaxArea,
                enterPriseFaxNum,
                qq,
                againRenZheng,
                nullcount,
                this);
    }


    /**
     * 去完善三证信息
     */
    private void showThreeCertificate() {
        final NotifitonDialog confirmDialog = new NotifitonDialog(mContext);
        confirmDialog.setTexthitString("您还未完善三证信息!");
        confirmDialog.setTexttitleString("是否前往完善?");
        confirmDialog.setListener(new NotifitonDialog.OnClickButtonListener() {
            @Override
            public void submit() {
                // Confirming opens the certificate screen without the current URLs or lock flag;
                // its result is still handled by onActivityResult.
                Intent intent = new Intent(mContext, CompanyCertificateActivity.class);
                startActivityForResult(intent, IMAGE_REQUEST);
                confirmDialog.dismiss();
            }

            @Override
            public void cancel() {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }
}
