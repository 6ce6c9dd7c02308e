/*
 * Feeds an expandable list in which each group is a product area with a checkbox and each child is
 * a priced item with its own checkbox and a quantity field. Checkbox and row clicks are only
 * reported to OnItemCheckChangeListener; the adapter does not write check state itself, except
 * that clearing a quantity unchecks the item. Quantity edits are capped at the item's maximum at
 * once, raised to its minimum after a delay, saved back into the item and reported through
 * dataChange. Each child's group and child positions are packed into one int key, used as the
 * field's tag, to restore focus after views are recycled, and as the key in shopCartList.
 */
package com.valsano.qgb.module.purchase.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.bean.PurcahseDeatilBean;
import com.valsano.qgb.utils.AppUtils;
import com.valsano.qgb.utils.MathExtend;
import com.valsano.qgb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PurchaseShopCartExpanLvAdapter extends BaseExpandableListAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Edited child items, keyed by the packed position key; putting the same key again replaces
     * the earlier entry.
     */
    private SparseArray<PurcahseDeatilBean.ProductAreaListBean.JiCaiDetailListBean> shopCartList;
    private ArrayList<PurcahseDeatilBean.ProductAreaListBean> mData;
    private ArrayList<PurcahseDeatilBean.ProductAreaListBean> mDatas;
    private boolean isAllCheck;
    /**
     * Packed key of the quantity field last touched, or -1 for none; a rebind that finds its own
     * key asks for focus again, so focus stays on that row when its view is recycled.
     */
    private int mTouchItemPosition = -1;
    private OnItemCheckChangeListener onItemCheckChangeListener;
    /**
     * Unit text stripped from stored quantities before they are shown in the field.
     */
    private String unit = "吨";
    /**
     * Multiplier for packing positions, so each child position must stay below 100000 and each
     * group position below 21475 to keep the key within int range.
     */
    private int maxNumber = 100000;

    public PurchaseShopCartExpanLvAdapter(Context context, ArrayList<PurcahseDeatilBean.ProductAreaListBean> data) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        shopCartList = new SparseArray<>();
        mData = data;
    }

    public String getUnit() {
        return unit;
    }

    public PurchaseShopCartExpanLvAdapter(Context context) {
        this(context, new ArrayList<PurcahseDeatilBean.ProductAreaListBean>());
    }

    /**
     * Only replaces the list; views refresh only when the caller notifies the adapter of the
     * change.
     */
    public void setData(ArrayList<PurcahseDeatilBean.ProductAreaListBean> data) {
        mData = data;
    }

    public void setDatas(ArrayList<PurcahseDeatilBean.ProductAreaListBean> datas) {
        mDatas = datas;
    }

    @Override
    public int getGroupCount() {
        return AppUtils.listNotEmpty(mData) ? mData.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 for a group whose detail list is empty, so such a group shows no children.
        return AppUtils.listNotEmpty(mData.get(groupPosition).getJiCaiDetailList()) ?
                mData.get(groupPosition).getJiCaiDetailList().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Unlike the count methods this has no guard, so it must only be called with positions
        // that getChildrenCount allows.
        return mData.get(groupPosition).getJiCaiDetailList().get(childPosition);
    }

    public List<PurcahseDeatilBean.ProductAreaListBean.JiCaiDetailListBean> getChildList(int groupPosition) {
        return mData.get(groupPosition).getJiCaiDetailList();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Reuses the recycled row and its ViewHolder when one is given, and inflates a new one only
     * for the first use.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_purchase_shopcartl_explv_group, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final PurcahseDeatilBean.ProductAreaListBean group = (PurcahseDeatilBean.ProductAreaListBean) getGroup(groupPosition);
        holder.bindData(group, this, groupPosition);
        return convertView;
    }

    public class ViewHolder {
        public View rootView;
        public TextView tv_purchase_detail_lv_group_name;
        public CheckBox cb_check;
        public PurcahseDeatilBean.ProductAreaListBean item;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.cb_check = rootView.findViewById(R.id.cb_check);
            this.tv_purchase_detail_lv_group_name = rootView.findViewById(R.id.tv_purchase_detail_lv_group_name);
        }

        /**
         * Called on every bind, so the click listeners are replaced each time and always report
         * the current group position.
         */
        public void bindData(PurcahseDeatilBean.ProductAreaListBean item, BaseExpandableListAdapter adapter, final int groupPos) {
            this.item = item;
            cb_check.setChecked(item.isChecked());
            tv_purchase_detail_lv_group_name.setText(item.getProductArea());

            // By the time onClick runs the CheckBox has already toggled itself, so isChecked gives
            // the new state.
            cb_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemCheckChangeListener != null)
                        onItemCheckChangeListener.groupCheckClick(groupPos, cb_check.isChecked());

                }
            });

            // A tap elsewhere on the row does not toggle the box, so it is toggled here before the
            // new state is reported.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cb_check.toggle();
                    if (onItemCheckChangeListener != null)
                        onItemCheckChangeListener.groupCheckClick(groupPos, cb_check.isChecked());
                }
            });

        }
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder = null;
        if (convertView == null) {
            // Inflated with no parent, unlike group rows, so the layout's root layout parameters
            // are not applied.
            convertView = mInflater.inflate(R.layout.item_purchase_shopcartl_explv_child, null);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        final PurcahseDeatilBean.ProductAreaListBean.JiCaiDetailListBean detailItem =
                (PurcahseDeatilBean.ProductAreaListBean.JiCaiDetailListBean) getChild(groupPosition, childPosition);

        childViewHolder.bindData(detailItem, this, groupPosition, childPosition);

        return convertView;
    }

    private class ChildViewHolder {
        View rootView;
        TextView tv_purchase_detail_pop_lv_name;
        CheckBox cb_check;
        TextView tv_purchase_detail_pop_lv_price;
        TextView tv_purchase_detail_pop_lv_cz;
        TextView tv_purchase_detail_pop_gg;
        LinearLayout ll_name_price;
        EditText et_purchase_detail_pop_sell;
        // Set while the text is changed programmatically so the watcher ignores it
        private boolean flag;
        // The watcher of the last bind, removed before the next one is added
        private TextWatcher watcher;
        PurcahseDeatilBean.ProductAreaListBean.JiCaiDetailListBean item;

        private ChildViewHolder(View rootView) {
            this.rootView = rootView;
            tv_purchase_detail_pop_lv_name = rootView.findViewById(R.id.tv_purchase_detail_pop_lv_name);
            cb_check = rootView.findViewById(R.id.cb_check);
            tv_purchase_detail_pop_lv_price = rootView.findViewById(R.id.tv_purchase_detail_pop_lv_price);
            ll_name_price = rootView.findViewById(R.id.ll_name_price);
            tv_purchase_detail_pop_lv_cz = rootView.findViewById(R.id.tv_purchase_detail_pop_lv_cz);
            tv_purchase_detail_pop_gg = rootView.findViewById(R.id.tv_purchase_detail_pop_gg);
            et_purchase_detail_pop_sell = rootView.findViewById(R.id.et_purchase_detail_pop_sell);
        }

        /**
         * Rebinds a recycled row to a new item; the order matters, because the old watcher must be
         * gone before the field text changes.
         */
        public void bindData(final PurcahseDeatilBean.ProductAreaListBean.JiCaiDetailListBean item, BaseExpandableListAdapter adapter,
                             final int groupPos, final int childPos) {
            this.item = item;
            // Example: group 2, child 5 gives 100000 * 2 + 5 = 200005.
            final int keyPos = getKey(groupPos, childPos);
            cb_check.setChecked(item.isChecked());

            tv_purchase_detail_pop_lv_name.setText(item.getPm());
            tv_purchase_detail_pop_lv_cz.setText("材质 " + item.getCz());

            tv_purchase_detail_pop_gg.setText("规格 " + item.getGg());

            tv_purchase_detail_pop_lv_price.setText(MathExtend.getCurrencyInstance(item.getPrice() + "") + "(含税)");


            // Without this removal a recycled row would keep the previous item's watcher, and
            // setting the new text would write into that other item.
            et_purchase_detail_pop_sell.removeTextChangedListener(watcher);
            flag = true;
            String tonText = item.getSellTonEdit().replaceAll(unit, "");
            et_purchase_detail_pop_sell.setText(tonText);
            flag = false;
            // The hint shows the item's minimum sellable quantity.
            String hint = String.format(mContext.getResources().getString(R.string.purchase_order_detail_edit_hint), item.getMinSellTon() + "");
            et_purchase_detail_pop_sell.setHint(hint);

            // The tag lets the touch listener find which row's field was touched.
            et_purchase_detail_pop_sell.setTag(keyPos);
            et_purchase_detail_pop_sell.clearFocus();

            // Focus is cleared first so a recycled field does not keep focus that belonged to
            // another row.
            if (mTouchItemPosition != -1 && mTouchItemPosition == keyPos) {
                et_purchase_detail_pop_sell.requestFocus();
            }

            et_purchase_detail_pop_sell.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // The touched field's key is recorded before any other check so the field can
                    // get focus back after a rebind.
                    mTouchItemPosition = (int) view.getTag();
                    if (view.getId() == R.id.et_purchase_detail_gv_sell) {
                        if (canVerticalScroll((EditText) view)) {
                            view.getParent().requestDisallowInterceptTouchEvent(true);
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                mTouchItemPosition = keyPos;
                                view.getParent().requestDisallowInterceptTouchEvent(false);
                            }
                        }
                    }
                    // Returning false leaves the touch to the field, so it still gains focus and
                    // places the cursor.
                    return false;
                }
            });

            // On gaining focus the cursor moves to the end; on losing it the field is reset to the
            // item's saved quantity, with flag set so the watcher does not save it again.
            et_purchase_detail_pop_sell.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        et_purchase_detail_pop_sell.setSelection(et_purchase_detail_pop_sell.getText().length());
                    } else {
                        flag = true;
                        String storedTon = item.getSellTonEdit().replaceAll(unit, "");
                        et_purchase_detail_pop_sell.setText((storedTon));
                        flag = false;
                    }
                }
            });

            // Number class input lets the keyboard enter digits only, without a decimal point.
            et_purchase_detail_pop_sell.setInputType(InputType.TYPE_CLASS_NUMBER);
            watcher = new TextWatcher() {
                private Handler handler = new Handler();
                boolean delete = false;
                // Limits are read once per bind; a value of -1 for either turns the range check
                // off.
                Double max = item.getMaxSellTon();
                Double min = item.getMinSellTon();

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Delayed check of the minimum: it reads the field's text when it runs, so
                    // typing that ends above the minimum is left alone. Example with minimum 10:
                    // typing "1" then "5" posts a check, and after 2 seconds the text is "15",
                    // which is not below, so nothing changes.
                    Runnable runable = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Double num = Double.parseDouble(et_purchase_detail_pop_sell.getText().toString());
                                if (num < min) {
                                    String s = String.valueOf(min.intValue());
                                    et_purchase_detail_pop_sell.setText(s);
                                    et_purchase_detail_pop_sell.setSelection(et_purchase_detail_pop_sell.getText().length());
                                    String hint = String.format("最低可售量为%s吨", item.getMinSellTon() + "");
                                    ToastUtils.showShort(mContext, hint);
                                }
                            } catch (NumberFormatException e) {
                            }
                        }
                    };
                    // A change with no inserted characters counts as a deletion, which never
                    // schedules the minimum check.
                    delete = count == 0;
                    // Text that does not parse, such as an empty field, is caught below and skips
                    // both checks.
                    if (start >= 0 && min != -1 && max != -1) {
                        try {
                            Double num = Double.parseDouble(s.toString());
                            if (num > max) {
                                // The limit is cut to a whole number before it is shown, so a
                                // maximum of 50.8 puts "50" in the field.
                                String s1 = String.valueOf(max.intValue());
                                et_purchase_detail_pop_sell.setText(s1);
                                et_purchase_detail_pop_sell.setSelection(et_purchase_detail_pop_sell.getText().length());
                                String hint = String.format("最高可售量为%s吨", item.getMaxSellTon() + "");
                                ToastUtils.showShort(mContext, hint);
                            }
                            // Raising the value is delayed rather than immediate so the user can
                            // finish typing a larger number.
                            if (num < min && !delete) {
                                et_purchase_detail_pop_sell.removeCallbacks(runable);
                                et_purchase_detail_pop_sell.postDelayed(runable, 2000);
                            }
                        } catch (NumberFormatException e) {
                        }

                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Skipped while flag is set, both for text set by code and for the nested call
                    // caused by the replace inside setEdit.
                    if (!flag) {
                        flag = true;
                        setEdit(s, keyPos);
                        flag = false;
                    }
                }

                // Saves the trimmed text on the item and reports it to the listener, then stores
                // the item in shopCartList.
                private void setEdit(Editable s, int keyPos) {
                    String editNum = s.toString().trim();
                    // Empty text, any zero such as "00", and text that does not parse all count as
                    // 0 and clear the field, so a zero quantity is saved as "".
                    if (getDoubleFromStr(editNum) == 0) {
                        editNum = "";
                        s.replace(0, s.length(), editNum);
                    }
                    item.setSellTonEdit(editNum);
                    // An empty quantity unchecks the item and reports that, so an item without a
                    // quantity never stays checked.
                    boolean check = editNum.equals("");
                    if (check) {
                        item.setChecked(false);
                        if (onItemCheckChangeListener != null) {
                            onItemCheckChangeListener.childCheckClick(getPos(keyPos)[0], getPos(keyPos)[1], false);
                        }
                    }
                    // Reported on every saved edit, including the empty one.
                    if (onItemCheckChangeListener != null)
                        onItemCheckChangeListener.dataChange(getPos(keyPos)[0], getPos(keyPos)[1], editNum);

                    shopCartList.put(keyPos, item);
                }
            };
            et_purchase_detail_pop_sell.addTextChangedListener(watcher);

            // Same pattern as the group row: the box reports its own new state, while a row tap
            // toggles it first.
            cb_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemCheckChangeListener != null)
                        onItemCheckChangeListener.childCheckClick(groupPos, childPos, cb_check.isChecked());

                }
            });

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cb_check.toggle();
                    if (onItemCheckChangeListener != null)
                        onItemCheckChangeListener.childCheckClick(groupPos, childPos, cb_check.isChecked());
                }
            });

        }
    }

    /**
     * Children are not selectable; taps are handled by the row's own click listener.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Reports whether the field's text is taller than its visible area and is not at both ends.
     * Example: text 300 high in a box showing 200 gives a difference of 100, so scrollY 0 returns
     * true since 0 < 99. Text shorter than the box gives a negative difference, and that returns
     * false when scrollY is 0.
     */
    private boolean canVerticalScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight();
        // Visible height excludes the top and bottom padding, drawables included.
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        int scrollDifference = scrollRange - scrollExtent;
        if (scrollDifference == 0) {
            return false;
        }
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    // Packs group and child positions into a single key
    private int getKey(int groupPos, int childPos) {
        return maxNumber * groupPos + childPos;
    }

    /**
     * Reverses getKey: 200005 gives group 200005 / 100000 = 2 and child 200005 % 100000 = 5.
     */
    private int[] getPos(int keyPos) {
        int[] pos = new int[2];
        pos[0] = keyPos / maxNumber;
        pos[1] = keyPos % maxNumber;
        return pos;
    }

    /**
     * Null or empty text is read as 0; text that does not parse also gives 0, after a toast.
     */
    double getDoubleFromStr(String str) {
        if (TextUtils.isEmpty(str)) {
            str = "0";
        }
        double num = 0;
        try {
            num = Double.parseDouble(str);
        } catch (NumberFormatException e) {
            ToastUtils.showShort(mContext, "输入内容不是数字");
            e.printStackTrace();
        }
        return num;
    }



    public void setOnItemCheckChangeListener(OnItemCheckChangeListener listener) {
        this.onItemCheckChangeListener = listener;
    }

    /**
     * Receives every check and quantity change; the adapter itself only clears an item's check
     * when its quantity is emptied.
     */
    public interface OnItemCheckChangeListener {
        void dataChange(int groupPos, int childPos, String val);

        void childCheckClick(int groupPos, int childPos, boolean isCheck);

        void groupCheckClick(int groupPos, boolean isCheck);
    }
}
