/*
 * Binds quote-detail items to rows that show product, quantity, unit, origin, price and a
 * compare-price action. Rows are inflated once and reused through a ViewHolder held in the tag.
 * Whether the quote fields show depends on each item's quote count, while the quantity label and
 * the origin field depend on cgType, which the caller sets with setCgType before rows are drawn.
 * Tapping compare shows a loading dialog and requests comparison data using the stored member id
 * and cgType. When the response arrives, a ListViewDialog opens with the results. The row
 * container forwards its clicks to the first listener, with the position as its tag.
 */
package com.valsano.qgb.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.bean.ComparePriceBean;
import com.valsano.qgb.bean.MyFindDetailBean;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.myview.ListViewDialog;
import com.valsano.qgb.utils.AppUtils;
import com.valsano.qgb.utils.ButtonUtil;
import com.valsano.qgb.utils.DialogManager;
import com.valsano.qgb.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class MyOfferListDetailAdapter extends BaseAdapter {
    public List<MyFindDetailBean.msgListItem> mSteelOrderList;
    private MyClickListener2 mListener2;
    private MyClickListener1 mListener;
    /**
     * Starts at 0. getView reads it for labels, and showCompareDialog passes it to the request and
     * to the result dialog. Changing it after rows are drawn needs notifyDataSetChanged before the
     * labels update.
     */
    private int cgType = 0;
    private Context mCtx;
    /**
     * Holds the loading dialog made by the most recent showCompareDialog call. The request
     * callbacks close whatever this field refers to at the moment they run.
     */
    private Dialog mDialog;


    public MyOfferListDetailAdapter(Context ctx, List<MyFindDetailBean.msgListItem> MsgList, MyClickListener1 listener, MyClickListener2 listener2) {
        this.mCtx = ctx;
        this.mSteelOrderList = MsgList;
        this.mListener = listener;
        this.mListener2 = listener2;
    }



    public int getCount() {
        return mSteelOrderList.size();
    }

    public Object getItem(int arg0) {
        return mSteelOrderList.get(arg0);
    }

    public long getItemId(int arg0) {
        return arg0;
    }

    /**
     * A reused row keeps the visibility and text of its previous item, so each visibility below is
     * set in both branches rather than only when it changes.
     */
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mCtx, R.layout.activity_baojiamydetial_item, null);
            holder = new ViewHolder();
            holder.relative_layout = (RelativeLayout) convertView.findViewById(R.id.relative_layout);
            holder.Province = (TextView) convertView.findViewById(R.id.Province);
            holder.check = (ImageView) convertView.findViewById(R.id.check);
            holder.huiying = (TextView) convertView.findViewById(R.id.huiying);
            holder.caigouliang = (TextView) convertView.findViewById(R.id.caigouliang);
            holder.unit = (TextView) convertView.findViewById(R.id.unit);
            holder.fanying = (TextView) convertView.findViewById(R.id.fanying);
            holder.my_baojia = (TextView) convertView.findViewById(R.id.my_baojia);
            holder.my_gangchang = (TextView) convertView.findViewById(R.id.my_gangchang);
            holder.my_unit = (TextView) convertView.findViewById(R.id.my_unit);
            holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            holder.my_baojiacont = (LinearLayout) convertView.findViewById(R.id.my_baojiacont);
            holder.tv_compare_price = (TextView) convertView.findViewById(R.id.tv_compare_price);
            holder.line = (ImageView) convertView.findViewById(R.id.line);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        // Joins three item fields with hyphens. For example, "A", "B" and "C" give "A-B-C". A null
        // field prints as "null" through string concatenation.
        holder.Province.setText(mSteelOrderList.get(position).getPm() + "-" + mSteelOrderList.get(position).getCz() + "-" + mSteelOrderList.get(position).getGg());
        int che = mSteelOrderList.get(position).getBaojiaCount();
        // Zero quotes shows the error icon and the "未报价" text, and hides the quote block, the
        // divider and the compare action. Any other count reverses all five of these.
        if (0 == che) {
            holder.check.setVisibility(View.VISIBLE);
            holder.check.setImageResource(R.drawable.error);
            holder.huiying.setVisibility(View.VISIBLE);
            holder.huiying.setText("未报价");
            holder.my_baojiacont.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);
            holder.tv_compare_price.setVisibility(View.GONE);
        } else {
            holder.check.setVisibility(View.GONE);
            holder.huiying.setVisibility(View.GONE);
            holder.tv_compare_price.setVisibility(View.VISIBLE);
            holder.my_baojiacont.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);
        }
        // A new listener is attached on each bind so the captured position matches the item now
        // shown in this recycled row. The fast-double-click check stops one tap pair from starting
        // two requests.
        holder.tv_compare_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ButtonUtil.isFastDoubleClick()) {
                    showCompareDialog(mSteelOrderList.get(position).getCaigouDetailId());
                }
            }
        });

        // Concatenating with an empty string turns the numeric tonnage into text.
        holder.caigouliang.setText(mSteelOrderList.get(position).getTon() + "");
        String unitStr = mSteelOrderList.get(position).getUnit();
        // A null or empty unit falls back to "吨". The same string is used for the quantity unit
        // and the price unit, so unit "件" gives "元/件".
        if (TextUtils.isEmpty(unitStr)) {
            unitStr = "吨";
        }
        holder.unit.setText(unitStr);
        holder.fanying.setText(mSteelOrderList.get(position).getProductArea());
        holder.my_baojia.setText(mSteelOrderList.get(position).getPrice());
        holder.my_unit.setText("元/" + unitStr);
        int gangchangVisibility;
        // When cg is 5, the label reads "库存量:" and the origin field is hidden. Any other value,
        // including the default 0, gives "采购量:" and shows the field.
        int cg = getCgType();
        holder.tv_number.setText(cg == 5 ? "库存量:" : "采购量:");
        gangchangVisibility = cg == 5 ? View.GONE : View.VISIBLE;
        holder.my_gangchang.setVisibility(gangchangVisibility);
        holder.my_gangchang.setText(mSteelOrderList.get(position).getBJProductArea());

        // The position tag is rewritten on every bind so MyClickListener1 reports the row
        // currently shown rather than the one first bound to this view.
        holder.relative_layout.setOnClickListener(mListener);
        holder.relative_layout.setTag(position);
        return convertView;
    }

    /**
     * Runs asynchronously. The loading dialog is shown first and closed in both the success and
     * the error callback, so no path leaves it on screen.
     */
    private void showCompareDialog(int caigouDetailId) {
        DialogManager mDialogManager = new DialogManager(mCtx);
        mDialog = mDialogManager.createLoadingDialog(mCtx, "加载中");
        mDialogManager.showDialog(mDialog);
        // Reads the saved member id, passing 0 as the default.
        int memberId = (int) SPUtils.get(mCtx, "MemberId", 0);
        RequestData.getInstance().getComparePrice(mCtx, getCgType(), caigouDetailId, memberId, new RequestListener() {
            @Override
            public void onSuccess(RequestData.Action method, Object obj) {
                // A null response opens no result dialog, but the loading dialog is still closed
                // below.
                if (obj != null) {
                    ComparePriceBean msg = (ComparePriceBean) obj;
                    List<ComparePriceBean.MsgListBean> msgList = msg.getMsgList();
                    // When listNotEmpty reports false, an empty list takes its place, so the
                    // result dialog always receives a non-null list.
                    if (!AppUtils.listNotEmpty(msgList)) {
                        msgList = new ArrayList<>();
                    }

                    ListViewDialog dialog = new ListViewDialog(mCtx, msgList, getCgType());
                    dialog.show();
                }
                mDialogManager.closeDialog(mDialog);
            }

            @Override
            public void onError(RequestData.Action method, Object obj) {
                // An error only dismisses the loading dialog. Nothing is shown to the user.
                mDialogManager.closeDialog(mDialog);
            }
        });
    }

    /**
     * Converts a click into myOnClick(position, view) using the Integer tag set in getView. A view
     * without such a tag fails the cast or the unboxing.
     */
    public abstract static class MyClickListener1 implements android.view.View.OnClickListener {
        public abstract void myOnClick(int position, View v);

        public void onClick(View v) {
            myOnClick((Integer) v.getTag(), v);
        }
    }

    public abstract static class MyClickListener2 implements android.view.View.OnClickListener {
        public abstract void myOnClick(int position, View v);

        public void onClick(View v) {
            myOnClick((Integer) v.getTag(), v);
        }
    }

    /**
     * Caches the views of one inflated row.
     */
    public class ViewHolder {
        private ImageView error;
        private RelativeLayout relative_layout;
        private TextView Province;
        private ImageView check;
        private TextView caigouliang;
        private TextView huiying;
        private TextView unit;
        private TextView fanying;
        private TextView my_baojia;
        private TextView my_gangchang;

        private TextView my_unit;
        public TextView tv_number;
        private LinearLayout my_baojiacont;
        private ImageView line;
        public TextView tv_compare_price;
    }

    /**
     * The caller sets this with setCgType, and it stays the same for all rows.
     */
    public int getCgType() {
        return cgType;
    }

    public void setCgType(int cgType) {
        this.cgType = cgType;
    }

}
