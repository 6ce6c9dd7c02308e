/*
 * Binds each purchase-order item to a row where the user enters a quote price and a product
 * origin. Typed values go into a parallel list of blank items, one per row, which
 * getmSteelOrderItem2 returns. getView reuses row views: it detaches the old text watchers, fills
 * the row through ViewHolder.dispatchData, applies the single or multi quote layout, and then
 * attaches new watchers bound to the current position. A boolean per row records which rows are
 * ticked in multi-quote mode, and isHaveSelected reports whether any are. The toggle button on the
 * first row flips isSingle, notifies the OnClick listener and redraws the whole list.
 */
package com.valsano.qgb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.activity.QuotedDetailViewActivityNew;
import com.valsano.qgb.bean.CaiGouDetailBean;
import com.valsano.qgb.utils.ButtonUtil;
import com.valsano.qgb.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 钢厂订单项报价Adapter
 */

public class AdapterOfBaojia extends BaseAdapter {
    private OnClick onClick;
    private Compare compare;
    private Context context;
    /**
     * Items as received, read for labels and for the edit rules. This adapter only reads them;
     * typed values go to mSteelOrderItem2 instead.
     */
    private List<CaiGouDetailBean.msgListItem> mSteelOrderItem;
    /**
     * Holds what the user typed, at the same index as the item it belongs to. dispatchData shows
     * these values in preference to the received ones.
     */
    private List<CaiGouDetailBean.msgListItem> mSteelOrderItem2;
    private CaiGouDetailBean listMsg;


    //指明当前报价类型, true表示单条报价  false表示多条报价
    boolean isSingle = true;
    /**
     * When true, getEditAble returns false before any other check, so every row is locked.
     */
    boolean isTimeOver;
    /**
     * One flag per item, sized once here in the constructor. Row clicks toggle a flag, and
     * dispatchData reads it back so a reused view shows the right checkbox state.
     */
    boolean[] selecteds;

    //采购单类型, 5 为竞拍单
    int CgType;


    /**
     * mSteelOrderItem2 is filled here so that it already has one entry per item when getView first
     * indexes it by position.
     */
    public AdapterOfBaojia(Context context, CaiGouDetailBean listMsg) {
        this.context = context;
        this.mSteelOrderItem = listMsg.getMsg().getMsgList();
        this.listMsg = listMsg;
        selecteds = new boolean[listMsg.getMsg().getMsgList().size()];
        setmSteelOrderItem2();
    }

    public void setCompare(Compare compare) {
        this.compare = compare;
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    public List<CaiGouDetailBean.msgListItem> getmSteelOrderItem2() {
        return mSteelOrderItem2;
    }


    /**
     * Replaces the list, so calling this again discards every value typed so far.
     */
    public void setmSteelOrderItem2() {
        mSteelOrderItem2 = new ArrayList();
        for (int i = 0; i < mSteelOrderItem.size(); i++) {
            CaiGouDetailBean mCaiGouDetailBean = new CaiGouDetailBean();
            // msgListItem is an inner class, so each entry has to be created through a new
            // enclosing CaiGouDetailBean instance.
            CaiGouDetailBean.msgListItem msgListItem = mCaiGouDetailBean.new msgListItem();
            mSteelOrderItem2.add(msgListItem);
        }
    }


    @Override
    public int getCount() {
        return listMsg.getMsg().getMsgList().size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_qutoe_detail1_new, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The watchers must come off before dispatchData calls setText. Otherwise the watcher
        // still bound to the view's previous position would copy the new row's text into the old
        // row's entry in mSteelOrderItem2.
        removeTextWatcher(getEdits(holder));
        // dispatchData makes the checkbox and the product row visible, so the mode switch below
        // has to run after it to override them.
        holder.dispatchData(position, convertView, holder);

        //按当前报价类型切换显示
        if (isSingle) {
            //隐藏多条报价
            holder.ll_et_product_all.setVisibility(listMsg.getMsg().getCgType() == 5 ? View.GONE : View.VISIBLE);
            holder.content2.setVisibility(View.VISIBLE);
            holder.checkbox_quote.setVisibility(View.GONE);
        } else {
            //显示多条报价
            if (listMsg.getMsg().getIsAllowMultipleQuote() > 0) {
                holder.ll_et_product_all.setVisibility(View.GONE);
                holder.content2.setVisibility(View.GONE);
                holder.checkbox_quote.setVisibility(View.VISIBLE);
            }
        }
        final ViewHolder h = holder;
        // The listener is replaced on every bind so that it uses the current position. It flips
        // the stored flag and the checkbox together to keep them matching.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selecteds[position] = !selecteds[position];
                h.checkbox_quote.setChecked(!h.checkbox_quote.isChecked());
            }
        });
        // The watchers are attached only after the fields have been filled, so the initial setText
        // is never recorded as user input.
        setTextWatchers(position, getEdits(holder));
        // The quote screen stores the price and updates its total when the price field loses focus.
        if (context instanceof QuotedDetailViewActivityNew)
            ((QuotedDetailViewActivityNew) context).setmPriceListener(holder.steelPrice, position, 1);
        return convertView;
    }

    private EditText[] getEdits(ViewHolder holder) {
        return new EditText[]{
                holder.steelPrice,
                holder.steelPruduct
        };
    }

    private void removeTextWatcher(EditText[] edits) {
        for (int i = 0; i < edits.length; i++) {
            // The tag holds the watcher that setTextWatcher stored for the previous bind. A
            // freshly inflated view has none there yet.
            TextWatcher textWatcher = (TextWatcher) edits[i].getTag();
            edits[i].removeTextChangedListener(textWatcher);
        }
    }

    private void setTextWatchers(int position, EditText... edits) {
        for (EditText edit : edits) {
            setTextWatcher(position, edit);
        }
    }

    private void setTextWatcher(final int position, final EditText editText) {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field is stored as "" rather than null. For example, if the received
                // price is 3500 and the user clears the field, the stored "" is non-null, so the
                // row stays empty on rebind instead of showing 3500 again.
                String str;
                if (TextUtils.isEmpty(editable)) {
                    str = "";
                } else {
                    str = editable.toString();
                }
                // Both fields share this watcher code, and the view id decides which property of
                // the row's entry is written.
                switch (editText.getId()) {
                    case R.id.et_baojia:
                        if (mSteelOrderItem2.size() > 0) {
                            mSteelOrderItem2.get(position).setPrice("" + str);
                            Log.e("======选中=", "onTextChanged: " + str);
                        }
                        break;
                    case R.id.et_product:
                        if (mSteelOrderItem2.size() > 0) {
                            mSteelOrderItem2.get(position).setProduct("" + editText.getText().toString());
                        }
                        break;
                    default:
                        break;
                }

            }
        };
        editText.addTextChangedListener(textWatcher);
        // The watcher is kept in the tag so that the next removeTextWatcher for this view can find
        // and detach it.
        editText.setTag(textWatcher);
    }


    class ViewHolder {
        TextView mSteelName, ton, steel_product, baojia_Count, unit, tv_compare_price, tv_price_max, change_quote_style;
        EditText steelPrice, steelPruduct;
        LinearLayout ll_et_baojia, ll_et_product, ll_et_product_all;
        ImageView distance_icon;
        RelativeLayout rl_jingpai, ll_item_lv;
        CheckBox checkbox_quote;
        String priceHintStr;
        EditText[] editTexts;
        KeyListener priceKeys, productKeys;
        View line;
        int index_pos;
        View content2;

        public ViewHolder(View itemView) {
            //报价类型选择 多条报价 单条报价
            change_quote_style = itemView.findViewById(R.id.change_quote_style);
            checkbox_quote = itemView.findViewById(R.id.checkbox_quote);
            steelPrice = itemView.findViewById(R.id.et_baojia);
            steelPruduct = itemView.findViewById(R.id.et_product);
            ll_et_product = itemView.findViewById(R.id.ll_et_product);
            ll_et_product_all = itemView.findViewById(R.id.ll_et_product_all);
            mSteelName = itemView.findViewById(R.id.buyer_order_name);
            ton = itemView.findViewById(R.id.buyer_xuqiu);
            steel_product = itemView.findViewById(R.id.steel_product);
            baojia_Count = itemView.findViewById(R.id.baojia_Count);
            unit = itemView.findViewById(R.id.uint);
            tv_compare_price = itemView.findViewById(R.id.tv_compare_price);
            tv_price_max = itemView.findViewById(R.id.tv_price_max);
            rl_jingpai = itemView.findViewById(R.id.rl_jingpai);
            ll_item_lv = itemView.findViewById(R.id.ll_item_lv);
            ll_et_baojia = itemView.findViewById(R.id.ll_et_baojia);
            line = itemView.findViewById(R.id.line);
            distance_icon = itemView.findViewById(R.id.distance_icon);
            content2 = itemView.findViewById(R.id.content2);
            editTexts = new EditText[]{
                    steelPrice,
                    steelPruduct
            };
            // The key listeners are captured when the holder is built, before any row can lock the
            // fields. This lets setEditTextEdit restore them later.
            priceKeys = steelPrice.getKeyListener();
            productKeys = steelPruduct.getKeyListener();
        }


        void dispatchData(final int position, final View convertView, final ViewHolder holder) {
            // A row is editable only when getEditAble allows it and the item has no deal yet
            // (getDealBjId is 0). Any other row gets the grey background and locked fields.
            if (getEditAble(position) && mSteelOrderItem.get(position).getDealBjId() == 0) {
                ll_item_lv.setBackgroundColor(context.getResources().getColor(R.color.white));
                // A reused row view may hold the fields locked for a quoted item: open them again.
                setEditTextEdit(steelPrice, priceKeys);
                setEditTextEdit(steelPruduct, productKeys);
            } else {
                ll_item_lv.setBackgroundColor(context.getResources().getColor(R.color.activity_bg));
                // These are the same views as steelPrice and steelPruduct, looked up again by id.
                setEditTextNotEdit((EditText) convertView.findViewById(R.id.et_baojia));
                setEditTextNotEdit((EditText) convertView.findViewById(R.id.et_product));
            }
            // The separator line is hidden under the last row only.
            if (position == mSteelOrderItem.size() - 1)
                line.setVisibility(View.GONE);
            else
                line.setVisibility(View.VISIBLE);

            checkbox_quote.setChecked(selecteds[position]);
            //第一项上, 当前单允许多条报价时 显示 报价类型切换 按键
            if (position == 0) {
                if (listMsg.getMsg().getIsAllowMultipleQuote() > 0) {
                    change_quote_style.setVisibility(View.VISIBLE);
                } else {
                    change_quote_style.setVisibility(View.INVISIBLE);
                }
                change_quote_style.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The label doubles as the mode state: "去单条报价" is shown in multi mode.
                        // Clicking then switches to single mode and reports 1. Otherwise the click
                        // switches to multi mode and reports 0, but only if the order allows it;
                        // if not, a toast is shown.
                        if ("去单条报价".equals(change_quote_style.getText().toString())) {
                            change_quote_style.setText("去多条报价");
                            change_quote_style.setTextColor(Color.WHITE);
                            change_quote_style.setBackgroundResource(R.drawable.duotiaobaojia);
                            onClick.onClick(1);
                            setSingle();
                        } else {
                            if (listMsg.getMsg().getIsAllowMultipleQuote() > 0) {
                                change_quote_style.setText("去单条报价");
                                change_quote_style.setTextColor(-1286358);
                                change_quote_style.setBackgroundResource(R.drawable.baojiaqiehuan);
                                onClick.onClick(0);
                                setMultiBaojia();
                            } else {
                                ToastUtil.show(context, "此单不允许多条报价");
                            }
                        }
                    }
                });
            } else {
                change_quote_style.setVisibility(View.INVISIBLE);
            }


            checkbox_quote.setVisibility(View.VISIBLE);

            //是否显示竞拍比较
            final boolean hideCompare = mSteelOrderItem.get(position).getBaojiaCount() == 0 || mSteelOrderItem.get(position).getIsOffer()
                    == 0;
            int compareVisibility = hideCompare ? View.GONE : View.VISIBLE;
            //如果是竞拍信息  那就隐藏产地广地  竞拍项
            int productVisibility = listMsg.getMsg().getCgType() == 5 ? View.GONE : View.VISIBLE;
            ll_et_product_all.setVisibility(productVisibility);
            steelPrice.setHint("请输入价格");

            //竞拍单显示比价及价格提示
            if (listMsg.getMsg().getCgType() == 5) {
                tv_compare_price.setVisibility(compareVisibility);
                if (mSteelOrderItem.get(position).getBaojiaCount() == 0) {
                    priceHintStr = "起拍价: " + mSteelOrderItem.get(position).getMinPrice() + "元 \n报价梯度: " + (listMsg.getMsg().getPriceGradient()) + "元";
                } else {
                    priceHintStr = "最高价: " + mSteelOrderItem.get(position).getCurrentHignPrice() + "元 \n报价梯度: " + (listMsg.getMsg().getPriceGradient()) + "元";
                }
            } else {
                //普通单隐藏价格提示
                rl_jingpai.setVisibility(compareVisibility);
                tv_price_max.setVisibility(View.GONE);
            }

            tv_price_max.setText(priceHintStr);
            tv_compare_price.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is skipped when ButtonUtil reports a fast double click. Otherwise
                    // index_pos records the row, and the item's caigouDetailId is passed to
                    // Compare if one is set.
                    if (!ButtonUtil.isFastDoubleClick()) {
                        index_pos = position;
                        showCompareDialog(0);
                        if(compare!=null){
                            compare.compare(mSteelOrderItem.get(position).getCaigouDetailId());
                        }
                    }
                }
            });

            mSteelName.setText(mSteelOrderItem.get(position).getPm() +
                    "-" +
                    mSteelOrderItem.get(position).getCz() +
                    "-" +
                    mSteelOrderItem.get(position).getGg()
            );


            //判断是采购单还是 库存单
            String cgStr = (listMsg.getMsg().getCgType() == 5) ? "库存量：" : "采购量：";


            ton.setText(cgStr +
                    mSteelOrderItem.get(position).getTon() + mSteelOrderItem.get(position).getUnit());
            String productStr = (listMsg.getMsg().getCgType() == 5) ? "产地/厂家：" : "钢厂要求：";
            steel_product.setText(productStr + mSteelOrderItem.get(position).getProductArea());
            unit.setText("元/" + mSteelOrderItem.get(position).getUnit());

            // A dealt item shows the quote_response text with "已成交". Any other item shows the
            // quote count through quote_count, and both strings are parsed as HTML.
            if (mSteelOrderItem.get(position).getDealBjId() > 0) {
                baojia_Count.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.quote_response), "已成交")));
            } else {
                baojia_Count.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.quote_count), mSteelOrderItem.get(position).getBaojiaCount())));
            }

            // A value the user already typed is shown first. A null price or product is shown as
            // an empty field instead of the text "null".
            String price = mSteelOrderItem2.get(position).getPrice() != null ? mSteelOrderItem2.get(position).getPrice() : mSteelOrderItem.get(position).getPrice() == null ? "" : mSteelOrderItem.get(position).getPrice();
            String product = mSteelOrderItem2.get(position).getProduct() != null ? mSteelOrderItem2.get(position).getProduct() : mSteelOrderItem.get(position).getProduct() == null ? "" : mSteelOrderItem.get(position).getProduct();
            steelPrice.setText(price);
            steelPruduct.setText(product);
        }
    }

    /**
     * Scans every flag and returns true on the first ticked row. It returns false when none are
     * ticked or the list is empty.
     */
    public boolean isHaveSelected() {
        for (int i = 0; i < selecteds.length; i++) {
            if (selecteds[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Permission is checked again here. The list is redrawn either way, so a refused switch still
     * rebinds every row.
     */
    private void setMultiBaojia() {
        //显示选择框
        if (listMsg.getMsg().getIsAllowMultipleQuote() > 0) {
            isSingle = false;
        }
        notifyDataSetChanged();
    }

    /**
     * 显示单条报价
     */
    private void setSingle() {
        isSingle = true;
        notifyDataSetChanged();
    }

    //获取 是否能编辑
    private boolean getEditAble(int position) {
        if (isTimeOver)
            return false;
        //如果是竞拍单 那么一直可以编辑
        else if (listMsg.getMsg().getCgType() == 5) {
            return true;
        } else {
            //不是竞拍单情况下判断是否 车汇
            if (listMsg.getMsg().isCheHuiCount())
                return false;

            //如果是普通单的话是否可以编辑取决于 是否已报价
            if (listMsg.getMsg().getMsgList().get(position).getIsOffer() == 0)
                return true;
            else
                return false;
        }
    }


    /**
     * The field stays enabled and clickable, but without focus, a cursor or a key listener the
     * user cannot type into it.
     */
    private void setEditTextNotEdit(EditText editText) {
        editText.setEnabled(true);
        editText.setClickable(true);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.setCursorVisible(false);
        editText.setKeyListener(null);
    }

    /** Undoes setEditTextNotEdit: focus, the cursor and the field's own key listener come back. */
    private void setEditTextEdit(EditText editText, KeyListener keyListener) {
        editText.setFocusableInTouchMode(true);
        editText.setCursorVisible(true);
        editText.setKeyListener(keyListener);
    }

    /**
     * Receives 1 when the user switches to single quoting and 0 when switching to multi quoting.
     */
    public interface OnClick {
        void onClick(int type);
    }

    private void showCompareDialog(int caigouDetailId) {
    }

    /**
     * Receives the caigouDetailId of the row whose compare link was tapped.
     */
    public interface Compare {
        void compare(int caigouDetailId);
    }
}
