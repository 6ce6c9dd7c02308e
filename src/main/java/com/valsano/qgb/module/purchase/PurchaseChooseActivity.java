/*
 * Lets the user pick either an address (province, then city) or a category from a server-loaded
 * list, and returns the choice to the caller as a result. The intent extra "type" selects the
 * mode: 1 loads provinces through getCity, and any other value loads categories through getZl.
 * Both modes fill one shared adapter, and row clicks route through chooseAddress or straight to
 * setResultForType. The address mode keeps its level in isCity and keeps the province list so that
 * back can return to it. Submit instead takes free text from the input, splits it into
 * "province-rest" form, and returns it as "str_serach" next to the raw text in "str".
 */
package com.valsano.qgb.module.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.activity.BaseActivity;
import com.valsano.qgb.adapter.CommonAdapter;
import com.valsano.qgb.bean.PurchaseCityBean;
import com.valsano.qgb.bean.ZLBean;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.image.ViewHolder;
import com.valsano.qgb.myview.ClearAutoCompleteTextView;
import com.valsano.qgb.utils.AppUtils;
import com.valsano.qgb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PurchaseChooseActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_pruchase_desc_text;
    private ImageView iv_question;
    private ClearAutoCompleteTextView cactv_input;
    private TextView tv_submit;
    private ListView search_result;
    /**
     * The value is also used as the title index in setView and as the result code in
     * setResultForType.
     */
    private int type; // 1：地址 其他：种类
    private CommonAdapter<ZLBean.ResultBean> adapter;
    /**
     * This holds the last list loaded while isCity was false, including the leading "全部" row;
     * backEvent restores it, and submit matches typed text against it.
     */
    private ArrayList<ZLBean.ResultBean> list_province = new ArrayList<>();
    /**
     * This is true while the city rows of one province are shown. It is set in chooseAddress and
     * cleared in backEvent.
     */
    private boolean isCity = false;
    /**
     * At city level this holds the chosen province name, and a city is appended as
     * "province-city". Submit overwrites it with the typed text.
     */
    private String address = "";
    /**
     * This stays empty unless submit was pressed, so a row choice returns an empty "str_serach".
     */
    private String str_serach = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_choose);
        init();
        initView();
        setView();
    }

    private void init() {
        type = getIntent().getIntExtra("type", 0);
        setupAapter();
        if (type == 1) {
            getCity(0);
        } else {
            getZl();
        }
    }

    private void getZl() {
        RequestData.getInstance().getZl(mContext, new RequestListener() {
            @Override
            public void onSuccess(RequestData.Action method, Object response) {
                List<ZLBean.ResultBean> list = new ArrayList<>();
                if (response != null && AppUtils.listNotEmpty(((ZLBean) response).getResult()))
                    list = ((ZLBean) response).getResult();
                adapter.addAllWithClear(list);
            }

            @Override
            public void onError(RequestData.Action method, Object statusCode) {
                ToastUtils.showShort(mContext, "网络异常,请检查网络!");
            }
        });

    }

    /**
     * A pid of 0 requests the top level (provinces). A province id requests that province's
     * cities.
     */
    private void getCity(int pid) {
        RequestData.getInstance().getCities(mContext, pid, new RequestListener() {
            @Override
            public void onSuccess(RequestData.Action method, Object response) {
                ArrayList<PurchaseCityBean> cityList = (ArrayList<PurchaseCityBean>) response;
                List<ZLBean.ResultBean> list = new ArrayList<>();
                for (PurchaseCityBean item : cityList) {
                    list.add(getResultBean(item.getID(), item.getName()));
                }
                // The synthetic "全部" row at position 0 has id 0; chooseAddress treats position 0
                // as "no further narrowing".
                list.add(0, getResultBean(0, "全部"));
                // only the province level is kept for going back
                list_province = !isCity ? (ArrayList<ZLBean.ResultBean>) list : list_province;
                adapter.addAllWithClear(list);
            }

            @Override
            public void onError(RequestData.Action method, Object statusCode) {
                ToastUtils.showShort(mContext, "网络异常,请检查网络!");
            }
        });
    }

    private ZLBean.ResultBean getResultBean(int id, String name) {
        ZLBean.ResultBean bean = new ZLBean.ResultBean();
        bean.setId(id);
        bean.setName(name);
        return bean;
    }

    private void setView() {
        String[] titleArr = new String[]{"", "选择地址", "选择种类"};
        // With the values shown, type 1 gives "选择地址", type 2 gives "选择种类", and 0 gives an empty
        // title.
        tv_pruchase_desc_text.setText(titleArr[type]);
        search_result.setAdapter(adapter);
        search_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (type == 1) {
                    chooseAddress(adapterView, position);
                } else {
                    address = getItem(adapterView, position).getName();
                    setResultForType();
                }
            }
        });
    }

    /**
     * At province level, row 0 returns an empty address. At city level, row 0 returns only the
     * province name. Any other province row loads that province's cities, and any other city row
     * returns "province-city".
     */
    private void chooseAddress(AdapterView<?> adapterView, int position) {
        if (position == 0) {
            if (!isCity) {
                address = "";
                setResultForType();
            } else {
                setResultForType();
            }
        } else if (!isCity) {
            getCity(getItem(adapterView, position).getId());
            // This flag must be set so that the next click appends a city instead of loading
            // again.
            isCity = true;
            address = getItem(adapterView, position).getName();
            // The chosen province is shown in the input so submit can extend it by hand.
            cactv_input.setText(address);
        } else {
            address = address + "-" + getItem(adapterView, position).getName();
            setResultForType();
        }
    }

    private ZLBean.ResultBean getItem(AdapterView<?> adapterView, int position) {
        return (ZLBean.ResultBean) adapterView.getItemAtPosition(position);
    }

    private void setResultForType() {
        Intent intent = new Intent();
        intent.putExtra("str", address);
        intent.putExtra("str_serach", str_serach);
        // The mode value doubles as the result code, so the caller can tell an address result from
        // a category result.
        setResult(type, intent);
        exitActivity();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_pruchase_desc_text = (TextView) findViewById(R.id.tv_pruchase_desc_text);
        iv_question = (ImageView) findViewById(R.id.iv_question);
        cactv_input = (ClearAutoCompleteTextView) findViewById(R.id.cactv_input);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        search_result = (ListView) findViewById(R.id.search_result);
        iv_back.setOnClickListener(this);
        iv_question.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        cactv_input.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                backEvent();
                break;
            case R.id.tv_submit:
                // Every "省" and "市" character is stripped before matching, so "广东省深圳市" becomes
                // "广东深圳".
                String PROVINCE = "省";//匹配规则
                String CITY = "市";
                String province = "";//匹配的省
                address = cactv_input.getText().toString().trim();
                str_serach = cactv_input.getText().toString().trim();
                str_serach = str_serach.replaceAll(PROVINCE, "");
                str_serach = str_serach.replaceAll(CITY, "");
                // Matching needs the province list and non-blank text; otherwise "str_serach"
                // keeps the stripped text as it is.
                if (AppUtils.listNotEmpty(list_province) && !AppUtils.isSpace(str_serach)) {
                    Log.d("str_serach", "" + str_serach);
                    if (str_serach.length() < 2) {
                        str_serach = address;
                    } else {
                        // The first two characters are the key. The loop keeps the last province
                        // name that contains them, so if several match, the last one in list order
                        // wins.
                        String provinceKey = str_serach.substring(0, 2);
                        for (ZLBean.ResultBean bean : list_province) {
                            if (bean.getName().contains(provinceKey)) {
                                province = bean.getName();
                            }
                        }
                        // This branch covers a province name exactly two characters long. For
                        // example, with a province row "广东", "广东深圳" becomes "广东-深圳".
                        if (province.equals(provinceKey)) {
                            str_serach = province + "-" + str_serach.substring(province.length(), str_serach.length());
                        } else {
                            if (str_serach.length() >= province.length()) {
                                // For example, with "广东省" matched, "广东深圳" has length 4 ≥ 3, and
                                // its first three characters "广东深" differ from "广东省". The else
                                // branch then gives "广东省-深圳". With no match, province stays empty,
                                // this test holds, and the result is the whole text prefixed with
                                // "-".
                                if (province.equals(str_serach.substring(0, province.length()))) {
                                    str_serach = province + "-" + str_serach.substring(province.length(), str_serach.length());
                                } else {
                                    str_serach = province + "-" + str_serach.substring(provinceKey.length(), str_serach.length());
                                }
                            } else {
                                // This is reached when the matched name is longer than the
                                // stripped text, and it falls back to the raw trimmed input.
                                str_serach = address;
                            }

                        }
                    }
                }
                setResultForType();
                break;
        }
    }

    /**
     * At city level, back only returns to the province list, while address keeps the province name
     * until the next choice overwrites it. At province level, back closes the screen.
     */
    private void backEvent() {
        if (isCity) {
            adapter.addAllWithClear(list_province);
            isCity = false;
        } else {
            exitActivity();
        }
    }

    @Override
    public void onBackPressed() {
        backEvent();
    }

    private void setupAapter() {
        // The adapter starts empty; each getZl or getCity response replaces its rows, and each row
        // shows the bean's name in R.id.title.
        adapter = new CommonAdapter<ZLBean.ResultBean>(mContext, new ArrayList(), R.layout.item) {
            @Override
            public void convert(ViewHolder helper, ZLBean.ResultBean item) {
                helper.setText(R.id.title, item.getName());
            }
        };
    }

}
