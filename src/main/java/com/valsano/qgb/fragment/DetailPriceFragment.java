/*
 * Each of the three selector fields runs a request-then-pick round trip: a click calls RequestData
 * with the id chosen one level up, the reply arrives in onSuccess keyed by action, and ItemPicker
 * writes the chosen name into the field and the id into ZLId or PMId. Submitting checks the form,
 * the date format and the stored login, then sends everything with the IP found by a background
 * thread. onSuccess and onError ignore replies once the fragment has no activity.
 */
package com.valsano.qgb.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.activity.EditInquiryActivity;
import com.valsano.qgb.activity.FindPageActivity;
import com.valsano.qgb.activity.LoginActivity;
import com.valsano.qgb.bean.PublicResultBean;
import com.valsano.qgb.bean.ReturnMsg1;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.utils.GetIpUtils;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ItemPicker;
import com.valsano.qgb.utils.ToastUtils;
import com.valsano.qgb.utils.isPhoneNumber;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 详细找货 tab of EditInquiryActivity and activity.FindPageActivity (beside ShortCutPriceFragment):
 * the buyer picks category, variety and material, fills size, quantity and unit, delivery area,
 * producing area and the last valid day, and publishes one purchase item with PostSubInformBuyer
 * (采购类型 1 招货, 细分 1 商品钢材, valid from today). After a successful publish the form is
 * cleared and the host goes back to the shortcut tab.
 */
public class DetailPriceFragment extends Fragment implements View.OnClickListener, RequestListener {

    /**
     * Fixed type codes, sent as PostSubInformBuyer's two type arguments with every publish from
     * this form.
     */
    private static final int CG_TYPE = 1;
    private static final int CG_TYPE_DETAIL = 1;

    /**
     * Set only by the pickers in onSuccess and cleared by clearForm.
     */
    private TextView mFormZl, mFormPm, mFormCz;
    private EditText mFormGg, mFormTon, mDeliveryArea, mProductArea, mEndDate;
    private RadioGroup mUnit;
    private Button mSubmit;

    // 种类、品种的id, 0 表示还未选择; 品种和材质的列表按上一级的id取
    private int ZLId, PMId;
    /**
     * Starts empty, so a publish sent before the background lookup finishes, or after it found
     * nothing, carries an empty IP.
     */
    private String Ip = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_detail_price, container, false);
        mFormZl = (TextView) view.findViewById(R.id.detail_price_zl);
        mFormPm = (TextView) view.findViewById(R.id.detail_price_pm);
        mFormCz = (TextView) view.findViewById(R.id.detail_price_cz);
        mFormGg = (EditText) view.findViewById(R.id.detail_price_gg);
        mFormTon = (EditText) view.findViewById(R.id.detail_price_ton);
        mUnit = (RadioGroup) view.findViewById(R.id.detail_price_unit);
        mDeliveryArea = (EditText) view.findViewById(R.id.detail_price_delivery_area);
        mProductArea = (EditText) view.findViewById(R.id.detail_price_product_area);
        mEndDate = (EditText) view.findViewById(R.id.detail_price_end_date);
        mSubmit = (Button) view.findViewById(R.id.detail_price_submit);

        mFormZl.setOnClickListener(this);
        mFormPm.setOnClickListener(this);
        mFormCz.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        // 与ShortCutPriceFragment一样在后台取本机的网络IP
        new Thread() {
            public void run() {
                // Runs off the main thread because Android does not allow network calls there; a
                // null result leaves Ip unchanged.
                String ip = GetIpUtils.GetNetIp();
                if (ip != null) {
                    Ip = ip;
                }
            }
        }.start();
        return view;
    }

    @Override
    public void onClick(View v) {
        // Each selector click fetches a fresh list; the chosen value arrives later in onSuccess,
        // not here.
        switch (v.getId()) {
            case R.id.detail_price_zl:
                RequestData.GetSteelType(getActivity(), this);
                break;
            case R.id.detail_price_pm:
                if (ZLId == 0) {
                    ToastUtils.showShort(getActivity(), "请先选择种类");
                    return;
                }
                // Varieties are fetched for the chosen category id; materials below use the chosen
                // variety id the same way.
                RequestData.GetSteelPm(getActivity(), ZLId, this);
                break;
            case R.id.detail_price_cz:
                if (PMId == 0) {
                    ToastUtils.showShort(getActivity(), "请先选择品种");
                    return;
                }
                RequestData.GetSteelCz(getActivity(), PMId, this);
                break;
            case R.id.detail_price_submit:
                submit();
                break;
        }
    }

    private void submit() {
        String zl = mFormZl.getText().toString();
        String pm = mFormPm.getText().toString();
        String cz = mFormCz.getText().toString();
        String gg = mFormGg.getText().toString().trim();
        String ton = mFormTon.getText().toString().trim();
        String deliveryArea = mDeliveryArea.getText().toString().trim();
        String productArea = mProductArea.getText().toString().trim();
        String endDate = mEndDate.getText().toString().trim();
        // Producing area is the only text field left out of this check, so it may be sent empty.
        if (TextUtils.isEmpty(zl) || TextUtils.isEmpty(pm) || TextUtils.isEmpty(cz) || TextUtils.isEmpty(gg)
                || TextUtils.isEmpty(ton) || TextUtils.isEmpty(deliveryArea) || TextUtils.isEmpty(endDate)) {
            ToastUtils.showShort(getActivity(), "表单不能为空");
            return;
        }
        // 与EditInformActivity一样用isPhoneNumber.isTimeNO验证日期的格式
        if (!isPhoneNumber.isTimeNO(endDate)) {
            ToastUtils.showShort(getActivity(), "日期格式不正确");
            return;
        }
        // Today's date from the device clock in yyyy-MM-dd, sent as the start of validity.
        String startDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        // 0, the default, means no member is stored, so the login screen opens and the form keeps
        // its contents.
        int MemberId = (int) SPUtils.get(getActivity(), "MemberId", 0);
        if (MemberId == 0) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        // A missing enterprise id is sent as 0; only the member id blocks the publish.
        int EpId = (int) SPUtils.get(getActivity(), "EpId", 0);
        // Only the piece button gives 件; the ton button, or no choice at all, gives 吨.
        String unit = mUnit.getCheckedRadioButtonId() == R.id.detail_price_unit_piece ? "件" : "吨";
        RequestData.PostSubInformBuyer(getActivity(), MemberId, EpId, zl, pm, cz, gg, ton, deliveryArea,
                productArea, Ip, unit, CG_TYPE, CG_TYPE_DETAIL, startDate, endDate, this);
    }

    /**
     * Resets both ids to 0 so the variety and material selectors refuse again until a category is
     * picked, and returns the unit to tons.
     */
    private void clearForm() {
        ZLId = 0;
        PMId = 0;
        mFormZl.setText("");
        mFormPm.setText("");
        mFormCz.setText("");
        mFormGg.setText("");
        mFormTon.setText("");
        mDeliveryArea.setText("");
        mProductArea.setText("");
        mEndDate.setText("");
        mUnit.check(R.id.detail_price_unit_ton);
    }

    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        // A reply can land after the fragment has left its activity; toasts and pickers need that
        // activity, so such replies are dropped.
        if (getActivity() == null) {
            return;
        }
        switch (method) {
            case STEELZL:
                if (obj != null) {
                    // The reply is read as a PublicResultBean whose items carry the id and name; a
                    // null reply shows no picker.
                    ItemPicker.show(getActivity(), "选择种类", ((PublicResultBean) obj).getResult(), new ItemPicker.OnPick() {
                        @Override
                        public void onPick(PublicResultBean.Item item) {
                            mFormZl.setText(item.getName());
                            ZLId = item.getId();
                            // 新的种类清空品种和材质
                            PMId = 0;
                            mFormPm.setText("");
                            mFormCz.setText("");
                        }
                    });
                }
                break;
            case STEELPM:
                if (obj != null) {
                    ItemPicker.show(getActivity(), "选择品种", ((PublicResultBean) obj).getResult(), new ItemPicker.OnPick() {
                        @Override
                        public void onPick(PublicResultBean.Item item) {
                            mFormPm.setText(item.getName());
                            // Picking a variety clears the material text; materials keep no id,
                            // since only their name is sent.
                            PMId = item.getId();
                            mFormCz.setText("");
                        }
                    });
                }
                break;
            case STEELCZ:
                if (obj != null) {
                    ItemPicker.show(getActivity(), "选择材质", ((PublicResultBean) obj).getResult(), new ItemPicker.OnPick() {
                        @Override
                        public void onPick(PublicResultBean.Item item) {
                            mFormCz.setText(item.getName());
                        }
                    });
                }
                break;
            case SUBINFORMBUYER:
                // A null reply and a reply whose msg is false both count as a failure; the form is
                // kept so the user can send it again.
                if (obj != null && ((ReturnMsg1) obj).getMsg()) {
                    ToastUtils.showShort(getActivity(), "发布成功");
                    clearForm();
                    // The form is cleared and the shortcut tab shown only after a confirmed
                    // success.
                    backToShortcut();
                } else {
                    ToastUtils.showShort(getActivity(), "发布失败");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both hosts switch back to the shortcut tab when their shortcut button is checked.
     */
    private void backToShortcut() {
        // Any other host gets no tab switch; the cleared form stays on screen.
        Activity host = getActivity();
        if (host instanceof EditInquiryActivity) {
            ((EditInquiryActivity) host).changButton();
        } else if (host instanceof FindPageActivity) {
            ((FindPageActivity) host).changButton();
        }
    }

    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        if (getActivity() != null) {
            ToastUtils.showShort(getActivity(), "网络异常，请检查网络");
        }
    }
}
