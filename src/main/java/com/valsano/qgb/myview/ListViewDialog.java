/*
 * Lists ComparePriceBean.MsgListBean entries in a dialog, one row per entry through a
 * CommonAdapter, under a price-comparison header whose order label depends on type. The adapter is
 * given whatever list data holds when onCreate runs. Each row masks prices that are not marked
 * clear. A row is coloured differently when the entry's user id equals the stored MemberId. The
 * cancel text dismisses the dialog directly.
 */
package com.valsano.qgb.myview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.adapter.CommonAdapter;
import com.valsano.qgb.bean.ComparePriceBean;
import com.valsano.qgb.image.ViewHolder;
import com.valsano.qgb.utils.AppUtils;
import com.valsano.qgb.utils.MathExtend;
import com.valsano.qgb.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class ListViewDialog extends Dialog implements View.OnClickListener
{
    private TextView cancel, texthit;
    private TextView submit;
    private ListView search_result;
    private List<ComparePriceBean.MsgListBean> data;
    private CommonAdapter<ComparePriceBean.MsgListBean> adapter;
    private Context mContext;
    private int screenWith;
    private int screenHeight;
    /**
     * Selects the header text: 5 gives the high-to-low label, and any other value gives the
     * low-to-high one.
     */
    private int type;
    private String texthitString;
    private TextView text_title;

    public ListViewDialog(Context context,
                          List<ComparePriceBean.MsgListBean> data, int type)
    {
        this(context, R.style.Dialog_Fullscreen_noTransparent, data, type);
    }

    public void setData(List<ComparePriceBean.MsgListBean> data)
    {
        this.data = data;
    }

    public ListViewDialog(Context context, int theme,
                          List<ComparePriceBean.MsgListBean> data, int type)
    {
        super(context, theme);
        this.type = type;
        mContext = context;
        // Lists that AppUtils.listNotEmpty rejects are swapped for a new empty ArrayList, so the
        // dialog then shows no rows instead of using that list.
        this.data = AppUtils.listNotEmpty(data) ? data : new ArrayList<ComparePriceBean.MsgListBean>();
        screenWith = ScreenUtil.getScreenWidthPix(context);
        screenHeight = ScreenUtil.getScreenHeightPix(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_listview);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // On a 1080x1920 screen this gives 945 by 768 pixels.
        window.setLayout(screenWith * 7 / 8, screenHeight * 2 / 5);
        setCanceledOnTouchOutside(true);
        cancel = (TextView) findViewById(R.id.cancel);
        texthit = (TextView) findViewById(R.id.text_hit);
        adapter = new CommonAdapter<ComparePriceBean.MsgListBean>(
                mContext, data, R.layout.item_compare_price_lv)
        {
            @Override
            public void convert(ViewHolder helper, ComparePriceBean.MsgListBean item)
            {
                String companyName = item.getCompanyName();
                // Empty or null names fall back to placeholder text: the company to a note that
                // the user has not completed company info, the person to "个人".
                if (TextUtils.isEmpty(companyName))
                    companyName = "该用户尚未完善公司信息(请谨慎交易)";
                String name = item.getName();
                if (TextUtils.isEmpty(name))
                    name = "个人";
                // Numbering is 1-based: position 0 shows "1.", because the int addition happens
                // before the string is appended.
                helper.setText(R.id.tv_index, helper.getPosition() + 1 + ".");
                helper.setText(R.id.tv_company, companyName);
                helper.setText(R.id.tv_name, name);
                helper.setText(R.id.tv_phone, item.getMobile());
                // The price is formatted only when isItClear is 1 and masked as "****" when it is
                // 0; other values leave tv_price unchanged.
                if (item.getIsItClear() == 1)
                    helper.setText(R.id.tv_price, MathExtend.getCurrencyInstance("" + item.getPrice()));
                else if (item.getIsItClear() == 0)
                    helper.setText(R.id.tv_price, "****");
                // SPUtils.get yields the stored MemberId, or 0 if none, cast to int; it is read
                // again for each row that is bound.
                int memberId = (int) SPUtils.get(mContext, "MemberId", 0);
                TextView[] views = new TextView[]{(TextView) helper.getView(R.id.tv_index),
                        (TextView) helper.getView(R.id.tv_company),
                        (TextView) helper.getView(R.id.tv_name),
                        (TextView) helper.getView(R.id.tv_phone),
                        (TextView) helper.getView(R.id.tv_price)};
                // Rows whose userId equals that id use colorPrimary for all five texts, and others
                // use gary_edit. Both branches set a colour, so a row never keeps one from an
                // earlier binding.
                if (item.getUserId() == memberId)
                    setTexTcolor(mContext.getResources().getColor(R.color.colorPrimary), views);
                else
                    setTexTcolor(mContext.getResources().getColor(R.color.gary_edit), views);
            }

        };
        search_result = (ListView) findViewById(R.id.search_result);
        search_result.setAdapter(adapter);
        // Html.fromHtml builds the header as white text, with the order note in smaller type.
        if (type == 5)
            this.texthit.setText(Html.fromHtml("<font color= '#FFFFFF'>" + "价格对比" + "<small>(由高到低)</small></font> "));
        else
            this.texthit.setText(Html.fromHtml("<font color= '#FFFFFF'>" + "价格对比" + "<small>(由低到高)</small></font> "));
        cancel.setOnClickListener(this);
    }

    /**
     * Sets the selected state on each given view and skips null entries; with no views it does
     * nothing.
     */
    public void setTextSelect(boolean b, TextView... tvs)
    {
        for (TextView t : tvs)
        {
            if (t != null)
                t.setSelected(b);
        }
    }

    /**
     * Uses the same null-skipping loop as setTextSelect to apply one text colour to every given
     * view.
     */
    public void setTexTcolor(int color, TextView... tvs)
    {
        for (TextView t : tvs)
        {
            if (t != null)
                t.setTextColor(color);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Cancel closes the dialog here directly; no listener is involved.
            case R.id.cancel:
                this.dismiss();
                break;
        }
    }


    public void setTexthitString(String texthitString)
    {
        this.texthitString = texthitString;
    }

    class ViewHolder1
    {
        TextView tv_index, tv_company, tv_name, tv_phone;
    }
}
