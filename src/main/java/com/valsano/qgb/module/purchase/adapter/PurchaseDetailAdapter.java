/*
 * Shows purchase items grouped by producing area: each outer list row carries an area name and a
 * non-scrolling grid of that area's items, bound through a QuickAdapter built once per recycled
 * row. Tapping an item opens a shared EditDialog, and the submitted quantity is clamped to the
 * item's minimum and maximum. The item is then stored in or removed from shopCartList under a key
 * built from its group and grid positions. After each cart change, listener() totals weight and
 * price times weight over the cart and reports them through OnSelectedListener. The isStart state
 * chooses whether prices and the input box show and whether the dialog can open.
 */
package com.valsano.qgb.module.purchase.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.adapter.QuickAdapter;
import com.valsano.qgb.bean.PurcahseDeatilBean.ProductAreaListBean;
import com.valsano.qgb.bean.PurchaseListBean;
import com.valsano.qgb.myview.EditDialog;
import com.valsano.qgb.myview.view.NoScrollGridview;
import com.valsano.qgb.utils.MathExtend;
import com.valsano.qgb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PurchaseDetailAdapter extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected ArrayList<ProductAreaListBean> mDatas;
    protected PurchaseListBean mBean;
    /**
     * Cart of chosen items, keyed by getKey(group, child) so that items in different groups never
     * share a slot.
     */
    protected SparseArray<ProductAreaListBean.JiCaiDetailListBean> shopCartList;
    private int mTouchItemPosition = -1;
    public String unit = "吨";
    private String money_unit = "元/吨";
    private OnSelectedListener listener;
    /**
     * Read in convert and the click handlers: 1 shows price and input and allows the dialog; 0 or
     * 2 hide both; -1 shows price but hides input.
     */
    private int isStart;//是否可以购买的状态
    /**
     * Group multiplier for keys, so a key stays unique only while a grid position is below this
     * value.
     */
    private int maxNumber = 100000;//组装key时每组子项的上限
    // 输入框
    EditDialog dialog = null;

    /**
     * 构造方法
     */
    public PurchaseDetailAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDatas = new ArrayList<ProductAreaListBean>();
        shopCartList = new SparseArray<ProductAreaListBean.JiCaiDetailListBean>();
    }

    public PurchaseDetailAdapter(Context context, ArrayList<ProductAreaListBean> mDatas) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // The caller's list itself is kept, not a copy, so the add and remove methods below also
        // change the caller's list.
        this.mDatas = mDatas;
        shopCartList = new SparseArray<ProductAreaListBean.JiCaiDetailListBean>();
    }

    public PurchaseDetailAdapter(Context context, ArrayList<ProductAreaListBean> mDatas, int isStart) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.mDatas = mDatas;
        this.isStart = isStart;
        shopCartList = new SparseArray<ProductAreaListBean.JiCaiDetailListBean>();
    }

    /**
     * 获取购买状态
     */
    public int getIsStart() {
        return isStart;
    }

    /**
     * 设置购买状态
     */
    public void setIsStart(int isStart) {
        this.isStart = isStart;
        // Redraws every row so each grid is bound again with the new state.
        notifyDataSetChanged();
    }

    public String getUnit() {
        return unit;
    }

    boolean checkList(List list) {
        return list != null && !list.isEmpty();
    }

    /**
     * 追加一组数据并刷新
     */
    public void addAll(List<ProductAreaListBean> datas) {
        this.mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * 先清除之前的数据，然后再添加数据
     */
    public void addAllWithClear(List<ProductAreaListBean> datas) {
        if (this.mDatas.size() > 0) {
            this.mDatas.clear();
        }
        this.mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * 单个添加元素
     */
    public void add(ProductAreaListBean object) {
        mDatas.add(object);
        notifyDataSetChanged();
    }

    /**
     * 添加一个元素到指定位置
     */
    public void add(int index, ProductAreaListBean object) {
        mDatas.add(index, object);
        notifyDataSetChanged();
    }

    /**
     * 删除指定position置元素
     */
    public void remove(int position) {
        // Only indexes past the end are ignored; a negative position still reaches
        // ArrayList.remove and throws.
        if (position < mDatas.size()) {
            mDatas.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * 清空元素
     */
    public void clear() {
        int size = mDatas.size();
        if (size > 0) {
            mDatas.clear();
            notifyDataSetChanged();
        }
    }


    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return checkList(mDatas) ? mDatas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int groupPos) {
        return groupPos;
    }


    @Override
    public View getView(int groupPos, View convertView, ViewGroup parent) {
        ProductAreaListBean item = (ProductAreaListBean) getItem(groupPos);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_purchase_detail_litsview, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            // A recycled row already holds a ViewHolder and its grid adapter, so only the data is
            // swapped below.
            holder = (ViewHolder) convertView.getTag();
        }
        // The grid adapter gets this row's items, its group position and the current state, which
        // convert uses to build cart keys and choose visibility.
        holder.adapter.setmDatas(item.getJiCaiDetailList(), groupPos, getIsStart());
        holder.tv_purchase_detail_lv_group_name.setText(item.getProductArea());
        return convertView;
    }

    class ViewHolder {
        TextView tv_purchase_detail_lv_group_name;//产地
        NoScrollGridview gv_purchase_detial;
        QuickAdapter adapter;

        public ViewHolder(View convertView) {
            this.tv_purchase_detail_lv_group_name = (TextView) convertView.findViewById(R.id.tv_purchase_detail_lv_group_name);
            this.gv_purchase_detial = (NoScrollGridview) convertView.findViewById(R.id.gv_purchase_detial);
            createAdapter();
            gv_purchase_detial.setAdapter(adapter);
            // Stored as the tag so getView can recover the holder when Android hands back this row
            // for reuse.
            convertView.setTag(this);
        }

        private void createAdapter() {
            this.adapter = new QuickAdapter<ProductAreaListBean.JiCaiDetailListBean>(mContext, R.layout.item_purchase_detail_gridview) {
                @Override
                public void convert(final com.valsano.qgb.image.ViewHolder helper, final ProductAreaListBean.JiCaiDetailListBean item, final int groupPos, final int isStart) {
                    helper.setText(R.id.tv_purchase_detail_gv_pm, item.getPm());
                    helper.setText(R.id.tv_purchase_detail_gv_cz, item.getCz());
                    helper.setText(R.id.tv_purchase_detail_gv_gg, item.getGg());
                    helper.setText(R.id.tv_purchase_detail_gv_ton, item.getSurplusTos() + unit);
                    // Records the item's cart key on the item; for example, group 2, grid position
                    // 5 gives 100000 * 2 + 5 = 200005.
                    item.setKeyPos(getKey(groupPos, helper.getPosition()));
                    // Other isStart values match no branch, so the price text and input visibility
                    // keep whatever the recycled view last showed.
                    if (isStart == 1) {
                        helper.setVisibility(R.id.rl_et_input, View.VISIBLE);
                        helper.setText(R.id.tv_purchase_detail_gv_price, item.getPrice() + money_unit);

                    } else if (isStart == 0 || isStart == 2) {
                        helper.setText(R.id.tv_purchase_detail_gv_price, "---");
                        helper.setVisibility(R.id.rl_et_input, View.GONE);
                    } else if (isStart == -1) {
                        helper.setText(R.id.tv_purchase_detail_gv_price, item.getPrice() + money_unit);
                        helper.setVisibility(R.id.rl_et_input, View.GONE);
                    }
                    //初始化输入框
                    final EditText et_purchase_detail_gv_sell = helper.getView(R.id.et_purchase_detail_gv_sell);
                    // The hint fills the string resource's placeholder with the item's minimum
                    // sellable quantity.
                    String hint = String.format(mContext.getResources().getString(R.string.purchase_order_detail_edit_hint), "" + item.getMinSellTon());
                    et_purchase_detail_gv_sell.setHint(hint);
                    //每个修改的item都要默认把修改的SellTon添加上去
                    et_purchase_detail_gv_sell.setText(item.getSellTonEdit());
                    final ImageView iv_purchase_detail_shopcart = (ImageView) helper.getView(R.id.iv_purchase_detail_shopcart);
                    // The cart icon shows only for checked items; an unchecked item also loses any
                    // stored quantity.
                    if (!item.isChecked()) {
                        //当没有选中的时候就需要把sellTonEdit置空
                        item.setSellTonEdit("");
                        iv_purchase_detail_shopcart.setVisibility(View.GONE);
                    } else {
                        iv_purchase_detail_shopcart.setVisibility(View.VISIBLE);
                    }
                    iv_purchase_detail_shopcart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removing from the cart reverses what submit does for a nonzero
                            // amount: text, stored quantity, checked flag and cart entry are all
                            // cleared, and then the totals are recomputed.
                            et_purchase_detail_gv_sell.setText("");
                            item.setSellTonEdit("");
                            item.setChecked(false);
                            shopCartList.delete(getKey(groupPos, helper.getPosition()));
                            listener();
                            iv_purchase_detail_shopcart.setVisibility(View.GONE);
                        }
                    });
                    //每个ll点击的时候都会弹出输入对话框
                    LinearLayout ll_grid_purcase_detail_container = helper.getView(R.id.ll_grid_purcase_detail_container);
                    ll_grid_purcase_detail_container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When the maximum is below the minimum, no valid quantity exists, so
                            // a toast is shown instead of the dialog.
                            if (item.getMaxSellTon() < item.getMinSellTon()) {
                                ToastUtils.showShort(mContext, "库存不足");
                                return;
                            }
                            // Uses the isStart captured when this cell was bound, unlike the input
                            // box's handler, which reads the adapter's field at click time.
                            if (isStart == 1) {
                                showEditDialog(item, et_purchase_detail_gv_sell, iv_purchase_detail_shopcart, getKey(groupPos, helper.getPosition()));
                            }
                        }
                    });
                    setEditText(helper, getKey(groupPos, helper.getPosition()), item, et_purchase_detail_gv_sell, iv_purchase_detail_shopcart);

                }

                private void setEditText(final com.valsano.qgb.image.ViewHolder helper, int Pos, final ProductAreaListBean.JiCaiDetailListBean item, final EditText et_purchase_detail_gv_sell, final ImageView iv_purchase_detail_shopcart) {
                    // With focus off, tapping the box opens the dialog instead of the soft
                    // keyboard, so every quantity passes through submit's clamping.
                    et_purchase_detail_gv_sell.setFocusable(false);
                    et_purchase_detail_gv_sell.setClickable(true);
                    et_purchase_detail_gv_sell.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item.getMaxSellTon() < item.getMinSellTon()) {
                                ToastUtils.showShort(mContext, "库存不足");
                                return;
                            }
                            // Reads the adapter's current state, so a later setIsStart takes
                            // effect even before the grid is bound again.
                            if (PurchaseDetailAdapter.this.isStart == 1) {
                                showEditDialog(item, et_purchase_detail_gv_sell, iv_purchase_detail_shopcart, getKey(groupPos, helper.getPosition()));
                            }
                        }
                    });
                }
            };
        }

    }

    private void showEditDialog(final ProductAreaListBean.JiCaiDetailListBean item, final EditText et_purchase_detail_gv_sell, final ImageView iv_purchase_detail_shopcart, final int key_pos) {
        // One dialog is created lazily and reused for all items; setListener below replaces the
        // callback each time, so submit always acts on the latest tapped item.
        dialog = dialog == null ? new EditDialog(mContext) : dialog;
        // Prefills the dialog with the current amount with the unit suffix removed, and reuses the
        // input box's hint.
        dialog.setContent(et_purchase_detail_gv_sell.getText().toString().replaceAll(unit, ""), et_purchase_detail_gv_sell.getHint().toString(), "请输入购买数量");
        dialog.show();
        dialog.setListener(new EditDialog.OnClickButtonListener() {


            @Override
            public void submit(String inputContent) {
                String dialCount = "";
                boolean check = true;
                // Removes the unit suffix so that text written back by an earlier submit, like the
                // minimum plus unit, parses as a number.
                inputContent = inputContent.replaceAll(unit, "");//去掉单位
                // Empty or non-numeric input yields 0, so it takes the clearing branch below.
                double count = getDoubleFromStr(inputContent);

                // Zero unchecks the item and takes it out of the cart; each other branch keeps
                // check true and puts the item in the cart.
                if (count == 0) {
                    //输入为0时清空输入并移出购物车
                    dialCount = "";
                    et_purchase_detail_gv_sell.setText(dialCount);
                    check = false;
                    item.setSellTonEdit(dialCount);
                } else if (count > 0 && count < item.getMinSellTon()) {
                    dialCount = item.getMinSellTon() + unit;
                    et_purchase_detail_gv_sell.setText(dialCount);
                    item.setSellTonEdit(dialCount);
                    String s = String.format("最低可售量为%s吨", "" + item.getMinSellTon());
                    ToastUtils.showShort(mContext, s);
                } else if (count > item.getMaxSellTon()) {
                    dialCount = item.getMaxSellTon() + unit;
                    et_purchase_detail_gv_sell.setText(dialCount);
                    item.setSellTonEdit(dialCount);
                    String s = String.format("最高可售量为%s吨", "" + item.getMaxSellTon());
                    ToastUtils.showShort(mContext, s);
                } else {
                    dialCount = count + unit;
                    et_purchase_detail_gv_sell.setText(dialCount);
                    item.setSellTonEdit(dialCount);
                }
                iv_purchase_detail_shopcart.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
                item.setChecked(check);
                if (check) {
                    // Putting the same key again replaces the entry, so editing an item already in
                    // the cart never counts it twice.
                    shopCartList.put(key_pos, item);
                } else {
                    shopCartList.delete(key_pos);
                }
                // Totals are recomputed before the dialog closes so the caller's summary matches
                // the cart.
                listener();
                dialog.dismiss();
            }

            @Override
            public void cancel() {
                dialog.dismiss();

            }
        });
    }

    /**
     * 当数量发生变化的时候，来即时通知数据变化
     */
    private void listener() {
        // Nothing is computed until a listener is registered.
        if (listener != null) {
            String money = "0";
            String weight = "0";
            int size = shopCartList.size();
            for (int i = 0; i < size; i++) {
                // Each cart entry's stored text carries the unit suffix, so it is stripped before
                // the MathExtend arithmetic on strings.
                String ton = shopCartList.valueAt(i).getSellTonEdit().replaceAll(unit, "");
                String price = shopCartList.valueAt(i).getPrice() + "";
                weight = MathExtend.add(ton, weight);
                // Money adds weight times price for each entry: 10 at 200 and 5 at 300 give a
                // weight of 15 and money of 3500.
                money = MathExtend.add(MathExtend.multiply(ton, price), money);
            }
            // The count passed on is the number of cart entries, not the total weight.
            listener.onSelected(money, weight, size, shopCartList, mDatas);
        }
    }

    double getDoubleFromStr(String inputContent) {
        // An empty string becomes "0" so parseDouble returns 0 here instead of throwing.
        String inputStr = TextUtils.isEmpty(inputContent) ? "0" : inputContent;
        double inputCount = 0;
        try {
            inputCount = Double.parseDouble(inputStr);
        } catch (NumberFormatException e) {
            ToastUtils.showShort(mContext, "输入内容不是数字");
            e.printStackTrace();
        }
        return inputCount;
    }

    /**
     * 组装生成key
     */
    private int getKey(int groupPos, int j) {
        // Group index times maxNumber plus the grid position; for example, getKey(3, 7) is 300007.
        return maxNumber * groupPos + j;
    }

    /**
     * 返回最底层的列表position
     */
    private int[] getPos(int KeyPos) {
        // Reverses getKey by division and remainder: 300007 gives group 3 and position 7, valid
        // only when the position was below maxNumber.
        return new int[]{KeyPos / maxNumber, KeyPos % maxNumber};
    }


    public void setOnSelectedListener(OnSelectedListener listener) {
        // Only one listener is kept; setting another replaces the first.
        this.listener = listener;
    }

    /*
    计算选中的
    */
    public interface OnSelectedListener {
        /**
         * Receives the totals as strings from MathExtend, the cart entry count, the cart itself
         * and the adapter's group list.
         */
        void onSelected(String money, String weight, int count, SparseArray<ProductAreaListBean.JiCaiDetailListBean> data, ArrayList<ProductAreaListBean> datas);
    }

}
