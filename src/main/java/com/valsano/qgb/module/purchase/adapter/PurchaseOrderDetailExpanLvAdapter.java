/*
 * Shows one purchase order as a three-group expandable list: a header with the seller company
 * name, a header "订单信息" for order info, and a third header with no child rows. The constructor
 * copies values out of the given OrdersBean and calls handleAllCost once, so the footer totals are
 * fixed when the adapter is built. In the first group, each order detail line gets a product row,
 * and a summary footer row is added after the last one. The second group shows key/value rows for
 * order number, order time and remark. getChildType picks the row layout, and getChildView builds
 * or reuses the matching ViewHolder for it.
 */
package com.valsano.qgb.module.purchase.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.bean.PurcahseDeatilBean;
import com.valsano.qgb.bean.PurcahseOrderStatusBean;
import com.valsano.qgb.utils.AppUtils;
import com.valsano.qgb.utils.MathExtend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 订单详情
 */

public class PurchaseOrderDetailExpanLvAdapter extends BaseExpandableListAdapter {
    /**
     * Child row types: TYPE_0 is one product detail line, TYPE_1 is the summary footer of group 0,
     * and TYPE_2 is a key/value row.
     */
    final int TYPE_0 = 0;
    final int TYPE_1 = 1;
    final int TYPE_2 = 2;
    private int GroupSize = 3;
    private PurcahseOrderStatusBean.OrdersBean bean;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Header texts indexed by group position; the constructor fills only indexes 0 and 1, so
     * getGroup(2) returns null.
     */
    String[] titleGroup = new String[3];
    /**
     * Title/value pairs for group 1, built once in the constructor.
     */
    Bean[] titleChildOrderArr = new Bean[3];
    Bean[] titleChildTaxArr = new Bean[7];
    /**
     * Stripped from each buyTons string before it is summed as a number.
     */
    private String unit = "吨";
    /**
     * Prepay day count from the JiCaiApplyPay data; 0 means full payment and also adds no
     * surcharge in handleAllCost.
     */
    private int payDay;
    /**
     * Decimal strings for the MathExtend helpers; they stay "0" until handleAllCost overwrites
     * them.
     */
    private String totaWeight = "0", totalPrice = "0", quickPayMoney = "0";
    /**
     * Number of order detail lines, shown in the footer as the item count.
     */
    private int count;

    public PurchaseOrderDetailExpanLvAdapter(Context context, PurcahseOrderStatusBean.OrdersBean bean) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        this.bean = bean;
        titleGroup[0] = bean.getSellerCompanyName();
        titleGroup[1] = "订单信息";

        titleChildOrderArr[0] = new Bean("交易流水号", bean.getOrderNo());
        titleChildOrderArr[1] = new Bean("下单时间", longToDate(bean.getLongOrderDate()));
        titleChildOrderArr[2] = new Bean("订单备注", bean.getOrderRemark());
        // Must run in the constructor, because the footer row reads count, payDay and the three
        // totals without computing them again.
        handleAllCost(bean);
    }

    /**
     * Formats epoch milliseconds as "yyyy-MM-dd HH:mm:ss" in the device's default time zone; a new
     * formatter is made on each call.
     */
    public String longToDate(long l) {
        Date date = new Date(l);
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return sd.format(date);
    }

    public void setData(ArrayList<PurcahseDeatilBean.ProductAreaListBean> mData) {

    }

    /**
     * 获取组的个数
     *
     * @return 组的个数
     */
    @Override
    public int getGroupCount() {
        return titleGroup.length;
    }

    /**
     * 获取指定组中的子元素个数
     */
    @Override
    public int getChildrenCount(int groupPosition) {

        // Group 0 gets one row per detail line plus one footer row, so 3 lines give 4 rows; an
        // empty or missing list gives 0 rows and no footer.
        int count = 0;
        switch (groupPosition) {
            case 0:
                if (AppUtils.listNotEmpty(bean.getOrderDetail()))
                    count = bean.getOrderDetail().size() + 1;
                break;
            case 1:
                count = titleChildOrderArr.length;
                break;
            case 2:
                count = 0;
                break;
        }
        return count;
    }

    /**
     * 获取指定组中的数据
     */
    @Override
    public String getGroup(int groupPosition) {
        return titleGroup[groupPosition];
    }

    /**
     * 获取指定组中的指定子元素数据
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {

        // For group 0, only product rows call this; the footer row at index size() is drawn from
        // fields and never reaches this lookup.
        Object object = null;
        switch (groupPosition) {
            case 0:
                object = bean.getOrderDetail().get(childPosition);
                break;
            case 1:
                object = titleChildOrderArr[childPosition];
                break;
            case 2:
                object = titleChildTaxArr[childPosition];
                break;
        }
        return object;
    }

    /**
     * 获取Group的ID
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * 获取指定组中的指定子元素ID
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Unique only inside a group; the same child index in different groups gives the same id.
        return childPosition;
    }

    /**
     * 组和子元素是否持有稳定的ID,也就是底层数据的改变会不会影响到它们
     *
     * @return true 组和子元素持有稳定的ID, false　otherwise
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // With 3 detail lines, positions 0–2 map to TYPE_0 and position 3 maps to TYPE_1. The
        // childCount != 0 check keeps position 0 from being taken as a footer when there are no
        // details.
        int type = TYPE_2;
        switch (groupPosition) {
            case 0:
                int childCount =0;
                if (AppUtils.listNotEmpty(bean.getOrderDetail()))
                    childCount = bean.getOrderDetail().size();
                if (childPosition == childCount && childCount != 0) {
                    type = TYPE_1;
                } else {
                    type = TYPE_0;
                }
                break;
            case 1:
                type = TYPE_2;
                break;
            case 2:
                type = TYPE_2;
                break;
        }
        return type;
    }

    @Override
    public int getChildTypeCount() {
        // Must match the three TYPE_ values so the list only hands back a recycled view of the
        // same row type.
        return 3;
    }

    /**
     * 获取显示指定组的视图对象
     *
     * @param groupPosition 组位置
     * @param isExpanded    该组是展开状态还是伸缩状态
     * @param convertView   重用已有的视图对象
     * @param parent        返回的视图对象始终依附于的视图组
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new view is inflated only when none is recycled; a reused view already carries its
        // ViewHolder as its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_purchase_order_ststus_detatus_explv_group, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String item = getGroup(groupPosition);
        //设置数据
        viewHolder.bindData(item, groupPosition);
        return convertView;
    }

    /**
     * 获取一个视图对象，显示排在组里后面的子元素
     *
     * @param groupPosition 组位置
     * @param childPosition 子元素位置
     * @param isLastChild   子元素是否处于组中的最后一个
     * @param convertView   重用已有的视图(View)对象
     * @param parent        返回的视图(View)对象始终依附于的视图组
     */
    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        // The type is computed before inflation because it decides both the layout and which
        // ChildViewHolder fields are set.
        int type = getChildType(groupPosition, childPosition);
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            switch (type) {
                case TYPE_0:
                    // Inflated without a parent, so layout params in the row's root tag are not
                    // applied by the list.
                    convertView = mInflater.inflate(R.layout.item_purchase_order_ststus_detatus_explv_child0, null);
                    childViewHolder.tv_purchase_detail_pop_lv_name = (TextView) convertView.findViewById(R.id.tv_purchase_detail_pop_lv_name);
                    childViewHolder.tv_purchase_detail_pop_lv_price = (TextView) convertView.findViewById(R.id.tv_purchase_detail_pop_lv_price);
                    childViewHolder.ll_name_price = (LinearLayout) convertView.findViewById(R.id.ll_name_price);
                    childViewHolder.tv_purchase_detail_pop_lv_cz = (TextView) convertView.findViewById(R.id.tv_purchase_detail_pop_lv_cz);
                    childViewHolder.tv_purchase_detail_pop_gg = (TextView) convertView.findViewById(R.id.tv_purchase_detail_pop_gg);
                    childViewHolder.tv_purchase_detail_pop_sell = (TextView) convertView.findViewById(R.id.tv_purchase_detail_pop_sell);
                    break;
                case TYPE_1:
                    convertView = mInflater.inflate(R.layout.item_purchase_order_ststus_detatus_explv_child1, null);
                    childViewHolder.tv_purchase_order_total_weight_number_footer = (TextView) convertView.findViewById(R.id.tv_purchase_order_total_weight_number_footer);
                    childViewHolder.tv_purchase_order_total_money = (TextView) convertView.findViewById(R.id.tv_purchase_order_total_money);
                    childViewHolder.tv_purchase_order_server_up = (TextView) convertView.findViewById(R.id.tv_purchase_order_server_up);
                    childViewHolder.ll_purchase_order_installment = (LinearLayout) convertView.findViewById(R.id.ll_purchase_order_installment);
                    childViewHolder.tv_purchase_order_pay_now = (TextView) convertView.findViewById(R.id.tv_purchase_order_pay_now);
                    break;
                case TYPE_2:
                    convertView = mInflater.inflate(R.layout.item_purchase_order_ststus_detatus_explv_child2, null);
                    childViewHolder.tv_purchase_order_detail_key = (TextView) convertView.findViewById(R.id.tv_purchase_order_detail_key);
                    childViewHolder.tv_purchase_order_detail_value = (TextView) convertView.findViewById(R.id.tv_purchase_order_detail_value);
                    break;
            }
            // Each holder has only the fields for its own type set, and a recycled view of that
            // type reuses it.
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        switch (type) {
            case TYPE_0:
                // The price is shown through MathExtend.getCurrencyInstance, and buyTons has "吨"
                // added to it for display.
                PurcahseOrderStatusBean.OrdersBean.OrderDetailBean item = (PurcahseOrderStatusBean.OrdersBean.OrderDetailBean) getChild(groupPosition, childPosition);
                childViewHolder.tv_purchase_detail_pop_lv_name.setText(item.getPm());
                childViewHolder.tv_purchase_detail_pop_lv_price.setText(MathExtend.getCurrencyInstance("" + item.getPrice()));
                childViewHolder.tv_purchase_detail_pop_lv_cz.setText(item.getCz());
                childViewHolder.tv_purchase_detail_pop_gg.setText(item.getGg());
                childViewHolder.tv_purchase_detail_pop_sell.setText(item.getBuyTons() + "吨");
                break;
            case TYPE_1:
                // A payDay of 0 shows full payment; otherwise the day count is put into "%s天支付".
                if (payDay == 0) {
                    childViewHolder.tv_purchase_order_server_up.setText("全额支付");
                } else {
                    childViewHolder.tv_purchase_order_server_up.setText(String.format("%s天支付", payDay));
                }
                // Shows the detail line count and the summed weight from handleAllCost, e.g.
                // "共2件商品 合计15吨".
                childViewHolder.tv_purchase_order_total_weight_number_footer.setText(String.format("共%1$d件商品 合计%2$s吨", count, totaWeight));

                childViewHolder.tv_purchase_order_total_money.setText(MathExtend.getCurrencyInstance(totalPrice));
                childViewHolder.tv_purchase_order_pay_now.setText(MathExtend.getCurrencyInstance(quickPayMoney));
                break;
            case TYPE_2:
                Bean bean = (Bean) getChild(groupPosition, childPosition);
                childViewHolder.tv_purchase_order_detail_key.setText(bean.getTitle());
                // Empty or null values, such as a missing remark, are shown as "---".
                String s = TextUtils.isEmpty(bean.getValue()) ? "---" : bean.getValue();
                childViewHolder.tv_purchase_order_detail_value.setText(s);
                break;
        }
        return convertView;
    }

    /**
     * 是否选中指定位置上的子元素。 true 表示选中, false otherwise
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are display-only.
        return false;
    }

    /**
     * 计算 合计重量、 合计总价、 快速支付价格
     */
    private void handleAllCost(PurcahseOrderStatusBean.OrdersBean item) {

        // Works with decimal strings through MathExtend. getOrderDetail() and getJiCaiApplyPay()
        // are read directly here, without the empty-list check used elsewhere.
        List<PurcahseOrderStatusBean.OrdersBean.OrderDetailBean> list = item.getOrderDetail();
        count = item.getOrderDetail().size();
        String percent = "" + item.getJiCaiApplyPay().getPercentage();
        String dayAddCost = "" + item.getJiCaiApplyPay().getPriceUnit();
        payDay = item.getJiCaiApplyPay().getPrePayDay();
        // Turns the percentage into a ratio, e.g. 20 becomes 0.2.
        String scale = MathExtend.divide(percent, "100");
        String weight = "0", price_total = "0";
        int Len = list.size();
        for (int j = 0; j < Len; j++) {
            // buyTons may carry the "吨" unit suffix; it is removed so the value can be used as a
            // number.
            String ton = ("" + list.get(j).getBuyTons()).replaceAll(unit, "");

            // The unit price is raised by priceUnit per prepay day. With price 3000, priceUnit 2
            // and payDay 30, this gives 3000 + 60 = 3060.
            String price = MathExtend.add("" + list.get(j).getPrice(), MathExtend.multiply(dayAddCost, "" + payDay));

            weight = MathExtend.add(ton, weight);
            price_total = MathExtend.add(MathExtend.multiply(ton, price), price_total);
        }
        totaWeight = weight;
        totalPrice = price_total;
        // Example: lines of 10 t at 3000 and 5 t at 4000, with priceUnit 2 and payDay 30, give a
        // weight of 15 and a total of 10×3060 + 5×4060 = 50900. At 20 percent, the quick payment
        // is 10180.
        quickPayMoney = MathExtend.multiply(totalPrice, scale);
    }

    /**
     * Holds the header label view, found once per inflated group view; bindData sets the group
     * title text.
     */
    public class ViewHolder {
        TextView tv_purchase_order_detail_lv_group_name;
        View view_divider;

        View rootView;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_purchase_order_detail_lv_group_name = (TextView) rootView.findViewById(R.id.tv_purchase_order_detail_lv_group_name);
            this.view_divider = rootView.findViewById(R.id.view_divider);
        }

        void bindData(String item, int groupPosition) {
            tv_purchase_order_detail_lv_group_name.setText(item);
        }
    }

    /**
     * Title/value pair that a TYPE_2 row shows as key and value.
     */
    private class Bean {
        public String title, value;

        Bean(String title, String value) {
            this.title = title;
            this.value = value;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * One holder class for all three child types. Only the views of the type it was built for are
     * set, and the rest stay null.
     */
    private class ChildViewHolder {
        public View convertView;
        public TextView tv_purchase_detail_pop_lv_name, tv_purchase_detail_pop_sell, tv_purchase_detail_pop_lv_cz, tv_purchase_detail_pop_gg;
        public TextView tv_purchase_order_detail_key, tv_purchase_order_detail_value;
        public TextView tv_purchase_order_total_weight_number_footer, tv_purchase_order_total_money, tv_purchase_order_server_up, tv_purchase_order_pay_now;
        public TextView tv_purchase_detail_pop_lv_price;
        public LinearLayout ll_name_price, ll_purchase_order_installment;


    }
}
