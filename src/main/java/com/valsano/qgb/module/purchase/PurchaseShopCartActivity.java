/*
 * Shows the restock cart as an expandable list of area groups with product children. It keeps
 * group and select-all boxes in step with the children and recomputes total tons, price and
 * checked-item count after every change. init reads the cart list, the full product list and the
 * beans from intent extras, and initView must run after it because the adapter uses that list.
 * Check events go from the adapter through selectGroup or selectChild to checkAllCheck,
 * handleAllCost and resetBottomView. Going back writes items into the full list by keyPos; going
 * forward passes a pruned deep copy.
 */
package com.valsano.qgb.module.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.activity.BaseActivity;
import com.valsano.qgb.bean.PurcahseDeatilBean;
import com.valsano.qgb.bean.PurcahseDeatilBean.ProductAreaListBean;
import com.valsano.qgb.bean.PurcahseDeatilBean.ProductAreaListBean.JiCaiDetailListBean;
import com.valsano.qgb.bean.PurchaseListBean.JiCaiInfolistBean;
import com.valsano.qgb.module.purchase.adapter.PurchaseShopCartExpanLvAdapter;
import com.valsano.qgb.myview.NotifitonDialog;
import com.valsano.qgb.utils.DeepCopyListUtil;
import com.valsano.qgb.utils.MathExtend;
import com.valsano.qgb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Receives group, child and ton-edit callbacks from the adapter and clicks from the select-all
 * box, back arrow and next-step button; all of them end in handleAllCost so the bottom totals
 * match the list.
 */
public class PurchaseShopCartActivity extends BaseActivity implements PurchaseShopCartExpanLvAdapter.OnItemCheckChangeListener, View.OnClickListener {


    //	補貨購物車
    private ExpandableListView expand_lv_purchase_shop_cart;

    /**
     * Filled by resetBottomView with the formatted sum of ton times price over checked children.
     */
    private TextView tv_purchase_order_total_price;
    /**
     * Shows count and weight together through a format string resource.
     */
    private TextView tv_purchase_order_total_weight_number;
    /**
     * Its selected state gates ordering: resetBottomView sets it, and onClick only proceeds when
     * it is selected.
     */
    private TextView tv_purchase_next_step;

    /**
     * Kept equal to isAllCheck by checkAllCheck; clicking it pushes its new state down to every
     * group and child.
     */
    private CheckBox cb_check_selectAll;

    private PurchaseShopCartExpanLvAdapter expAdapter;


    private ImageView iv_back;
    private TextView tv_pruchase_desc_text;
    private ImageView iv_question;
    /**
     * Decimal text from handleAllCost, kept as a string so it can go straight into the MathExtend
     * helpers and the currency formatter.
     */
    private String totalPrice = "0";
    /**
     * Decimal text of the checked tonnage; resetBottomView parses it to compare with minSellTon.
     */
    private String weight = "0";

    private boolean isAllCheck = true;

    /**
     * The cart groups shown by the adapter; every check and ton edit changes these beans directly.
     */
    private ArrayList<ProductAreaListBean> list;

    /**
     * The full product list from the detail page, which receives the cart's items back by keyPos
     * before leaving.
     */
    private ArrayList<ProductAreaListBean> total_list;
    /**
     * Number of checked child items, not groups.
     */
    private int count;
    /**
     * Minimum tonnage for the activity; 0 disables the check in resetBottomView.
     */
    private double minSellTon;
    private PurcahseDeatilBean purcahseDeatilbean;
    private JiCaiInfolistBean bean;
    /**
     * Divisor that splits a keyPos into group and child indices, so child indices must stay below
     * it.
     */
    private int maxNumber = 100000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_shop_cart);

        init();
        initView();

    }

    /**
     * Needs the "bean" extra to be present, since minSellTon is read from it right away.
     */
    private void init() {
        //  获取上个页面传过来的数据
        Intent intent = getIntent();
        //  购物车中的商品集合
        list = (ArrayList<ProductAreaListBean>) intent.getSerializableExtra("purchase_detail_shopcart");

        purcahseDeatilbean = (PurcahseDeatilBean) intent.getSerializableExtra("msg");

        //		所有商品的集合,之前页面过来的数据   重点：大集合
        total_list = (ArrayList<ProductAreaListBean>) intent.getSerializableExtra("purchase_detail_2_shopcart_total");

        bean = (JiCaiInfolistBean) intent.getSerializableExtra("bean");


        //  设置最小起批量
        minSellTon = bean.getMinSellTon();

        Log.d("shopcart", list.size() + "");
    }

    private void initView() {

        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_pruchase_desc_text = (TextView) findViewById(R.id.tv_pruchase_desc_text);
        iv_question = (ImageView) findViewById(R.id.iv_question);

        expand_lv_purchase_shop_cart = (ExpandableListView) findViewById(R.id.expand_lv_purchase_shop_cart);
        tv_purchase_order_total_price = (TextView) findViewById(R.id.tv_purchase_order_total_price);
        tv_purchase_order_total_weight_number = (TextView) findViewById(R.id.tv_purchase_order_total_weight_number);

        tv_purchase_next_step = (TextView) findViewById(R.id.tv_purchase_next_step);

        cb_check_selectAll = (CheckBox) findViewById(R.id.cb_check_selectAll);


        cb_check_selectAll.setOnClickListener(this);

        iv_back.setOnClickListener(this);
        iv_question.setOnClickListener(this);
        tv_purchase_next_step.setOnClickListener(this);

        tv_pruchase_desc_text.setText("购物车");

        // The adapter holds the same list object, so changes made by the selection methods show
        // after notifyDataSetChanged.
        expAdapter = new PurchaseShopCartExpanLvAdapter(mContext, list);
        expAdapter.setOnItemCheckChangeListener(this);
        expand_lv_purchase_shop_cart.setAdapter(expAdapter);
        // 全部展开
        for (int i = 0; i < expAdapter.getGroupCount(); i++) {
            expand_lv_purchase_shop_cart.expandGroup(i);
        }
        // The cart opens with every group and child checked, which also fills empty ton fields
        // with their minimum.
        selectAllGroup(true);
        handleAllCost();
        expAdapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_check_selectAll:
                // Reads the box after the click has toggled it, so the new state is applied to all
                // groups.
                isAllCheck = cb_check_selectAll.isChecked();
                selectAllGroup(isAllCheck);
                expAdapter.notifyDataSetChanged();
                break;
            case R.id.iv_back:
                // 返回上一个页面
                backToPurchaseDetail();

                break;

            case R.id.tv_purchase_next_step:
                // 进入订单填写页面
                if (tv_purchase_next_step.isSelected()) {

                    // Selected only means the tonnage rule passed; verifyCart still rejects a cart
                    // with nothing checked, such as when minSellTon is 0.
                    if (verifyCart()) {
                        Intent intent = new Intent(mContext, PurchaseOrderActivity.class);

                        // The detail bean carries the full list to the order page, while the extra
                        // below carries only checked items.
                        purcahseDeatilbean.setProductAreaList(total_list);

                        intent.putExtra("msg", purcahseDeatilbean);

                        Log.d("json_order", (purcahseDeatilbean == null) + "    " + (purcahseDeatilbean.getApplyStyleList() == null));

                        // getProductAreaList prunes a deep copy, so this cart's own list keeps its
                        // unchecked items.
                        intent.putExtra("purchase_detail_shopcart", getProductAreaList(list));

                        enterActivity(intent);
                    } else {
                        ToastUtils.showShort(mContext, "您还未选择商品!");
                    }

                } else {

                    // Reached when checked tonnage is below minSellTon; the dialog only shows that
                    // minimum and closes on either button.
                    final NotifitonDialog confirmDialog = new NotifitonDialog(mContext);
                    confirmDialog.setTexthitString(String.format("本次活动最低销售量%s吨!", minSellTon));
                    confirmDialog.setTexttitleString("请您再添加一些吧!");
                    confirmDialog.setListener(new NotifitonDialog.OnClickButtonListener() {

                        @Override
                        public void submit() {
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

    }

    //  全选或者全不选   一级分组
    private void selectAllGroup(boolean ischecked) {
        // Each selectGroup call already recomputes totals through checkAllCheck; the final
        // handleAllCost repeats it once more.
        if (list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                selectGroup(i, ischecked);
            }
            handleAllCost();
        }
    }

    //	第一级分组 groupChecked判断 该组中所有子节点是否处于被选中状态
    //	分组子项的处理
    private void selectGroup(int groupPosition, boolean isChecked) {
        // Sets the group flag directly rather than deriving it, since all its children are about
        // to get the same value.
        list.get(groupPosition).setChecked(isChecked);
        for (int i = 0; i < list.get(groupPosition).getJiCaiDetailList().size(); i++) {
            setChildChange(groupPosition, i, isChecked);
        }

        Log.d("selectGroup",
                list.get(groupPosition).getJiCaiDetailList().get(0).isChecked() + "");

        checkAllCheck();
    }

    private void selectChild(int groupPosition, int childPosition, boolean ischecked) {
        setChildChange(groupPosition, childPosition, ischecked);
        checkChildSelect(groupPosition);
        checkAllCheck();
    }

    //	childChecked判断 下级 该条目中是否被选中
    private void setChildChange(int groupPosition, int childPosition, boolean ischecked) {
        // When checking an item with an empty ton field, it is set to that item's minimum so the
        // cost sum has a number to add; unchecking leaves the typed value in place.
        JiCaiDetailListBean item = list.get(groupPosition).getJiCaiDetailList().get(childPosition);
        item.setChecked(ischecked);
        if (ischecked == true) {
            if (item.getSellTonEdit().equals("")) {
                item.setSellTonEdit(item.getMinSellTon() + "");
            }
        }
    }

    //	check_子选项
    private void checkChildSelect(int groupPosition) {
        // The group counts as checked only when every child is; a group with no children ends up
        // checked.
        int childCount = list.get(groupPosition).getJiCaiDetailList().size();
        boolean checked = true;
        for (int i = 0; i < childCount; i++) {
            if (!list.get(groupPosition).getJiCaiDetailList().get(i).isChecked()) {
                checked = false;
            }
        }
        list.get(groupPosition).setChecked(checked);
    }

    // check_全部选项
    private void checkAllCheck() {
        // Same rule one level up: one unchecked group clears the select-all box. It then refreshes
        // the totals, so any change through here updates the bottom bar.
        isAllCheck = true;
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).isChecked()) {
                isAllCheck = false;
            }
        }
        cb_check_selectAll.setChecked(isAllCheck);
        handleAllCost();
    }

    //	总价和件数
    //	计算所有选中商品的总价格和总重量以及总共的ID个数
    private void handleAllCost() {
        // Walks every child and, for checked ones, strips the adapter's unit text from the ton
        // field, then adds tons to weight_temp and tons times price to price_temp through
        // MathExtend's string helpers. The results replace weight, totalPrice and count, then the
        // bottom bar is redrawn.
        String ton;
        String price;
        String weight_temp = "0";
        String price_temp = "0";
        int checkedCount = 0;
        int cartSize = list.size();
        for (int i = 0; i < cartSize; i++) {
            int jicaiListSize = list.get(i).getJiCaiDetailList().size();
            for (int j = 0; j < jicaiListSize; j++) {
                if (list.get(i).getJiCaiDetailList().get(j).isChecked()) {
                    checkedCount++;
                    ton = list.get(i).getJiCaiDetailList().get(j).getSellTonEdit().replaceAll(expAdapter.getUnit(), "");
                    price = list.get(i).getJiCaiDetailList().get(j).getPrice() + "";
                    weight_temp = MathExtend.add(ton, weight_temp);

                    price_temp = MathExtend.add(MathExtend.multiply(ton, price), price_temp);

                }
            }
        }

        this.weight = weight_temp;
        this.totalPrice = price_temp;
        this.count = checkedCount;
        //  底部一些view的重置
        resetBottomView();
    }

    //  检测购物车中是否有选中的商品   没有选中商品的情况下不允许跳转 提示用户添加商品
    private boolean verifyCart() {

        // True as soon as any child in any group is checked; an empty cart returns false.
        boolean flag = false;

        int cartSize = list.size();
        for (int i = 0; i < cartSize; i++) {
            int jicaiListSize = list.get(i).getJiCaiDetailList().size();
            for (int j = 0; j < jicaiListSize; j++) {
                if (list.get(i).getJiCaiDetailList().get(j).isChecked()) {
                    flag = true;
                }
            }
        }

        return flag;
    }

    //  返回上个页面
    private void backToPurchaseDetail() {
        // Also runs for the system back key through onBackPressed, so both ways return data the
        // same way.
        Log.d("backToPurchaseDetail", "backToPurchaseDetail");
        Intent intent_back = new Intent(mContext, PurchaseDetailActivity.class);
        /*
        * 需要的内容有:
		*   选中的商品的集合去替换总集合中的对应对象
        *    , 带过去的过滤后的集合
        *
		* **/
        intent_back.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Must run before the next extra: getShopCartData removes unchecked items from list
        // itself, so this call needs to see all edited items first.
        intent_back.putExtra("purchase_detail_shopcart", getTotalListAfterChanger(total_list, list));
        intent_back.putExtra("purchase_detail_2_shopcart_list", getShopCartData(list));
        // Tells the detail page the data comes from the cart.
        intent_back.putExtra("from", 2);

        intent_back.putExtra("msg", purcahseDeatilbean);
        intent_back.putExtra("bean", bean);

        exitActivity(intent_back);
    }

    @Override
    public void onBackPressed() {
        Log.d("onBackPressed", "onBackPressed");

        backToPurchaseDetail();
    }

    @Override
    public void groupCheckClick(int groupPosition, boolean isChecked) {
        selectGroup(groupPosition, isChecked);
        expAdapter.notifyDataSetChanged();
    }

    @Override
    public void childCheckClick(int groupPosition, int childPosition, boolean isChecked) {
        selectChild(groupPosition, childPosition, isChecked);
        expAdapter.notifyDataSetChanged();
    }

    //  数据修改回调
    @Override
    public void dataChange(int groupPosition, int childPosition, String sellTonEdit) {
        list.get(groupPosition).getJiCaiDetailList().get(childPosition).setSellTonEdit(sellTonEdit);
        handleAllCost();
    }

    //  底部一些重置
    private void resetBottomView() {
        String total_price = String.format(getStr(R.string.purchase_order_detail_total_money), MathExtend.getCurrencyInstance(totalPrice));
        tv_purchase_order_total_price.setText(total_price);
        tv_purchase_order_total_weight_number.setText(String.format(getStr(R.string.purchase_order_detail_total_number_weight), count, weight));


        //  选中商品数量没有达到起批量的时候 按钮不可用 不能跳转到填写页面
        if (!(Double.parseDouble(weight) < minSellTon) || minSellTon == 0) {
            tv_purchase_next_step.setSelected(true);
        } else {
            tv_purchase_next_step.setSelected(false);
        }

    }

    @NonNull
    private String getStr(int resId) {
        return getResources().getString(resId);
    }


    // 用购物车中的商品替换总集合中对应位置的数据
    public ArrayList<ProductAreaListBean> getTotalListAfterChanger(ArrayList<ProductAreaListBean> total_list,
                                                                   List<ProductAreaListBean> mDatas) {

        // Edits total_list in place and returns the same object; every cart item is stored into
        // the slot its keyPos decodes to.
        ProductAreaListBean bean;
        JiCaiDetailListBean item;

        for (int i = 0, len_1 = mDatas.size(); i < len_1; i++) {

            bean = mDatas.get(i);

            for (int j = 0, len_2 = bean.getJiCaiDetailList().size(); j < len_2; j++) {

                item = bean.getJiCaiDetailList().get(j);

                int keypos = item.getKeyPos();
                int[] tuple = getPos(keypos);
                // Replaces the old bean with the cart's bean, so ton edits and check states from
                // the cart carry over.
                total_list.get(tuple[0]).getJiCaiDetailList().set(tuple[1], item);
            }
        }

        return total_list;
    }

    /**
     * Removes unchecked children in place but keeps groups even when they become empty, unlike
     * getShopCartData.
     */
    public ArrayList<ProductAreaListBean> getShopCart(ArrayList<ProductAreaListBean> mDatas) {


        if (mDatas != null) {
            if (mDatas.size() > 0) {

                for (Iterator<ProductAreaListBean> it = mDatas.iterator(); it.hasNext(); ) {

                    ProductAreaListBean bean = it.next();
                    List<JiCaiDetailListBean> jc_list = bean.getJiCaiDetailList();

                    if (bean.getJiCaiDetailList() != null) {
                        if (bean.getJiCaiDetailList().size() > 0) {
                            for (Iterator<JiCaiDetailListBean> it_pro = jc_list.iterator(); it_pro.hasNext(); ) {

                                JiCaiDetailListBean jc_bean = it_pro.next();
                                if (jc_bean.isChecked() == false) {
                                    it_pro.remove();
                                }

                            }
                        }
                    }
                }

            }
        }


        return mDatas;
    }

    // keyPos 编码了总集合中的分组位置和子项位置
    private int[] getPos(int keyPos) {
        // For example, keyPos 200003 gives group 2 and child 3 with maxNumber 100000.
        int x = keyPos / maxNumber;
        int y = keyPos % maxNumber;
        return new int[]{x, y};
    }


    public ArrayList<ProductAreaListBean> getProductAreaList(List<ProductAreaListBean> mDatas) {

        // Deep copy first so the pruning below does not touch the list the cart keeps showing.
        ArrayList<ProductAreaListBean> list = (ArrayList<ProductAreaListBean>) DeepCopyListUtil.DeepCopyList(mDatas);

        return getShopCartData(list);

    }

    /**
     * Prunes the given list in place: unchecked children go first, then any group left with no
     * children.
     */
    private ArrayList<ProductAreaListBean> getShopCartData(ArrayList<ProductAreaListBean> list) {

        if (list != null) {
            if (list.size() > 0) {

                for (Iterator<ProductAreaListBean> it = list.iterator(); it.hasNext(); ) {

                    ProductAreaListBean bean = it.next();
                    List<JiCaiDetailListBean> jc_list = bean.getJiCaiDetailList();

                    if (bean.getJiCaiDetailList() != null) {
                        if (bean.getJiCaiDetailList().size() > 0) {
                            for (Iterator<JiCaiDetailListBean> it_pro = jc_list.iterator(); it_pro.hasNext(); ) {

                                JiCaiDetailListBean jc_bean = it_pro.next();
                                if (jc_bean.isChecked() == false) {
                                    it_pro.remove();
                                }

                            }
                        }
                    }

                    // 移除没有选中商品的分组
                    if (bean.getJiCaiDetailList().size() == 0) {
                        it.remove();
                    }

                }
            }
        }


        return list;
    }

}
