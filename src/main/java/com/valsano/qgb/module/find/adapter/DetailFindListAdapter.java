/*
 * Backs a list view of purchase-detail entries, one row per msgListItem, and lets each row be
 * deleted through a server call or handed to a listener for editing. The adapter keeps one mutable
 * list, which the replace, append, remove and clear methods change before calling
 * notifyDataSetChanged. getView fills each row's texts, picks an icon from the item's emergency
 * value, and wires the row's delete and change buttons. A delete runs from a confirm dialog to
 * RequestData.DeleteXiangXi; on success it removes the item from the list and reports the new
 * count to the OnItemDeleteAndChangeListener.
 */
package com.valsano.qgb.module.find.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.bean.GetXiangXiBean.msgListItem;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.myview.NotifitonDialog;
import com.valsano.qgb.utils.MathExtend;
import com.valsano.qgb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class DetailFindListAdapter extends BaseAdapter {
    private Context mContext;
    private PopupWindow qpopupwindow;
    private OnItemDeleteAndChangeListener listener;
    /**
     * Row data. The two-argument constructor and setList store the caller's list itself, so the
     * mutating methods below also change that caller's list. After setList(null), getCount returns
     * 0.
     */
    private List<msgListItem> list = new ArrayList<>();

    public DetailFindListAdapter(Context mContext) {
        this.mContext = mContext;
        list = new ArrayList<msgListItem>();
    }

    public DetailFindListAdapter(Context mContext, List<msgListItem> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * 切换数据
     */
    public void addData(List<msgListItem> data) {
        // Replaces the rows in place by clearing and then copying all of data, so a list passed in
        // through the constructor or setList keeps being the one that changes.
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * 删除数据
     */
    public void removeDta(int pos) {
        // pos must be a valid index. This removes the row locally without any server call, unlike
        // the delete button's path.
        list.remove(pos);
        notifyDataSetChanged();
    }

    /**
     * 加载更多
     */
    public void addDataWithoutClear(List<msgListItem> data) {
        // Appends a further page after the existing rows, as for load-more, without clearing them.
        list.addAll(data);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return list == null ? 0 : list.size();

    }

    @Override
    public Object getItem(int position) {
        return list.get(position);

    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift when an earlier row is removed.
        return position;

    }

    public List<msgListItem> getList() {
        return list;
    }

    public void setList(List<msgListItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Caches a row's text views on the row through setTag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView tv_delete_fragment_detail_find;
        TextView tv_count_fragment_detail_find;
        TextView tv_minprice_fragment_detail_find;
        TextView tv_steelworks_fragment_detail_find1;
        TextView tv_title;
        TextView tv_change_fragment_detail_find;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup viewGroup) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_listview_detail_find, null);
            holder.tv_delete_fragment_detail_find = (TextView) convertView.findViewById(R.id.tv_delete_fragment_detail_find);
            holder.tv_count_fragment_detail_find = (TextView) convertView.findViewById(R.id.tv_count_fragment_detail_find);
            holder.tv_minprice_fragment_detail_find = (TextView) convertView.findViewById(R.id.tv_minprice_fragment_detail_find);
            holder.tv_steelworks_fragment_detail_find1 = (TextView) convertView.findViewById(R.id.tv_steelworks_fragment_detail_find1);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_change_fragment_detail_find = (TextView) convertView.findViewById(R.id.tv_change_fragment_detail_find);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both click listeners are set again on every bind. This replaces the listeners left from
        // the row's earlier position, so a click acts on the position the row now shows.
        final View finalConvertView = convertView;
        holder.tv_delete_fragment_detail_find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(position, finalConvertView, viewGroup);
            }
        });
        holder.tv_change_fragment_detail_find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the position, the whole backing list and the item. Nothing here
                    // changes the list.
                    listener.onChange(position, list, list.get(position));
                }
            }
        });
        holder.tv_minprice_fragment_detail_find.setText("起拍价: " + MathExtend.getCurrencyInstance(list.get(position).getMinPrice() + ""));

        // The starting price is shown only when emergency is 4, the same value that selects the
        // icon_jingpai icon below.
        holder.tv_minprice_fragment_detail_find.setVisibility(list.get(position).getEmergency() == 4 ? View.VISIBLE : View.GONE);
        // Amount and unit are joined with no separator; for example, ton 20 and unit "t" give "数量:
        // 20t".
        holder.tv_count_fragment_detail_find.setText("数量: " + list.get(position).getTon() + list.get(position).getUnit());
        holder.tv_steelworks_fragment_detail_find1.setText("钢厂: " + list.get(position).getProductArea());
        // The title joins pm, cz and gg with hyphens.
        holder.tv_title.setText(list.get(position).getPm() + "-" +
                list.get(position).getCz() + "-" +
                list.get(position).getGg());

        Drawable drawable = null;
        // Emergency values 0 to 4 each pick the left-hand icon shown beside the title.
        switch (list.get(position).getEmergency()) {
            case 0:
                drawable = mContext.getResources().getDrawable(R.mipmap.icon_cgcg);
                break;
            case 1:
                drawable = mContext.getResources().getDrawable(R.mipmap.icon_jjcg);
                break;
            case 2:
                drawable = mContext.getResources().getDrawable(R.mipmap.icon_dezb);
                break;
            case 3:
                drawable = mContext.getResources().getDrawable(R.mipmap.icon_tuijian);
                break;
            case 4:
                drawable = mContext.getResources().getDrawable(R.mipmap.icon_jingpai);
                break;
        }
        drawable.setBounds(1, 1, 1, 1);
        holder.tv_title.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        return convertView;
    }

    private void showDeleteDialog(final int position, final View finalConvertView, final ViewGroup viewGroup) {
        final NotifitonDialog confirmDialog = new NotifitonDialog(mContext);
        confirmDialog.setTexthitString(mContext.getResources().getString(R.string.shop_cart_delete_alert));
        confirmDialog.setListener(new NotifitonDialog.OnClickButtonListener() {
            @Override
            public void submit() {
                // The item is read when the user confirms and is kept, so the success path can
                // find it again even if rows shift during the request.
                final msgListItem item = list.get(position);
                RequestData.getInstance().DeleteXiangXi(mContext, item.getCaigouDetailId(), new RequestListener() {
                    @Override
                    public void onSuccess(RequestData.Action method, Object obj) {
                        // Looks the item up again with indexOf, which uses the item type's equals,
                        // because the list may have been reloaded or reordered while the request
                        // ran; -1 means the item is gone and nothing is removed. For example, if
                        // the item was confirmed at position 3 and a reload moved it to 1, index 1
                        // is removed and reported.
                        final int current = list == null ? -1 : list.indexOf(item);
                        if (current < 0) {
                            return;
                        }
                        list.remove(current);
                        notifyDataSetChanged();
                        if (listener != null) {
                            // Reports the index the item had and getCount after the removal; for
                            // example, 5 rows become a count of 4.
                            listener.onDelete(current, finalConvertView, viewGroup, getCount());
                        }
                    }

                    @Override
                    public void onError(RequestData.Action method, Object statusCode) {
                        ToastUtils.showShort(mContext, "删除失败");
                    }
                });
                // The dialog closes as soon as the request is sent, not when it completes. The
                // result shows only as a removed row or a toast.
                confirmDialog.dismiss();
            }

            @Override
            public void cancel() {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    public void setOnItemDeleteAndChangeListener(OnItemDeleteAndChangeListener listener) {
        this.listener = listener;
    }

    public interface OnItemDeleteAndChangeListener {
        void onDelete(int position, View view, ViewGroup viewGroup, int count);

        void onChange(int position, List<msgListItem> list, msgListItem msgListItem);
    }
}
