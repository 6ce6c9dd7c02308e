/*
 * Feeds a ListView with bulk-purchase entries, each row showing a title, summary, price, tonnage,
 * the first image and a live countdown to the entry's start or end. Rows are bound through
 * ViewHolder, and getView registers the holder of every row whose end time is still ahead in
 * mCountdownVHList. A Timer started by the constructor posts mRefreshTimeRunnable to mHandler once
 * a second, and that runnable re-runs setTimeHint on each registered holder. Recommended entries
 * come first in mDatas, and rows past them get a group header and lose the hint icon;
 * cancelRefreshTime stops the ticking.
 */
package com.valsano.qgb.module.purchase.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.activity.BaseActivity;
import com.valsano.qgb.activity.LoginActivity;
import com.valsano.qgb.bean.PurchaseListBean;
import com.valsano.qgb.module.purchase.PurchaseDetailActivity;
import com.valsano.qgb.myview.counttimeview.CountdownView;
import com.valsano.qgb.utils.AppUtils;
import com.valsano.qgb.utils.GlideUtils;
import com.valsano.qgb.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PurchaseInfolistAdapter extends BaseAdapter {
    /**
     * Non-recommended entries accumulated across addAll calls; they are appended after recomend
     * whenever mDatas is rebuilt.
     */
    protected List<PurchaseListBean.JiCaiInfolistBean> list;
    private OnSelectedListener listener;
    private PurchaseListBean.JiCaiInfolistBean item;
    protected LayoutInflater mInflater;
    /**
     * Sequence actually displayed; getCount, getItem and getView all read positions from this
     * list.
     */
    protected List<PurchaseListBean.JiCaiInfolistBean> mDatas;
    protected List<PurchaseListBean.JiCaiInfolistBean> recomend;
    protected Context mContext;
    protected PurchaseListBean mBean;

    private boolean isRecomend;

    /**
     * Holders to refresh each tick, keyed by the bound item's id, so a second bind of the same
     * item replaces the earlier entry. Access is synchronized because getView and the refresh
     * runnable both touch it.
     */
    private final SparseArray<ViewHolder> mCountdownVHList;
    /**
     * Starts true so the first startRefreshTime call schedules the timer.
     */
    private boolean isCancel = true;
    private Timer mTimer;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that builds the
     * adapter; the Timer thread never touches views directly.
     */
    private Handler mHandler = new Handler();
    private Runnable mRefreshTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // Skips the pass cheaply when no row has a pending countdown.
            if (mCountdownVHList.size() == 0) {
                return;
            }
            synchronized (mCountdownVHList) {
                for (int i = 0; i < mCountdownVHList.size(); i++) {
                    int key = mCountdownVHList.keyAt(i);
                    final ViewHolder curMyViewHolder = mCountdownVHList.get(key);
                    // Uses the item currently held by the holder, so a recycled row shows the
                    // countdown of whatever it was last bound to.
                    PurchaseInfolistAdapter.setTimeHint(mContext ,curMyViewHolder.mItemInfo, curMyViewHolder.tv_progress_bar_time_remark, curMyViewHolder.tv_progress_bar_time_count);
                    Log.d("convertViewId", isRecomend + ",,setTimeHint : " + mCountdownVHList.size());
                }
            }
        }
    };

    public PurchaseInfolistAdapter(Context context, boolean isRecomend) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDatas = new ArrayList<>();
        recomend = new ArrayList<>();
        list = new ArrayList<>();
        this.isRecomend = isRecomend;
        mCountdownVHList = new SparseArray<>();
        startRefreshTime();
    }

    /**
     * Must be called when the list goes away, because the Timer keeps posting every second
     * otherwise; it also drops any tick already queued on the handler.
     */
    public void cancelRefreshTime() {
        isCancel = true;
        if (mTimer != null) {
            mTimer.cancel();
        }
        mHandler.removeCallbacks(mRefreshTimeRunnable);
    }

    public void startRefreshTime() {
        // Calls while a timer is already running do nothing, so calling this again is harmless;
        // after cancelRefreshTime it builds a fresh Timer, since a cancelled Timer cannot be
        // rescheduled.
        if (isCancel) {
            if (mTimer != null) {
                mTimer.cancel();
            }
            isCancel = false;
            mTimer = new Timer();
            // No initial delay and a 1000 ms period, matching the one-second resolution of
            // setTimeHint.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.post(mRefreshTimeRunnable);
                }
            }, 0, 1000);
        }
    }

    public PurchaseInfolistAdapter(Context context, List<PurchaseListBean.JiCaiInfolistBean> data, boolean isRecomend) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // Keeps the caller's list itself as mDatas, so later add, remove or clear calls here also
        // change that list.
        mDatas = data;
        recomend = new ArrayList<>();
        list = new ArrayList<>();
        this.isRecomend = isRecomend;
        mCountdownVHList = new SparseArray<>();
        startRefreshTime();
    }

    boolean checkList(List list) {
        if (list == null || list.isEmpty()) {
            return false;
        }
        return true;
    }

    public void addAll(List<PurchaseListBean.JiCaiInfolistBean> list) {
        mDatas.addAll(list);
        this.notifyDataSetChanged();
    }

    /**
     * Rebuilds mDatas as recommended entries followed by the accumulated list; null or empty
     * inputs become empty lists. Example: 2 recommended, 3 already in list and 4 new with
     * cleanList false gives 9 rows, rows 0 and 1 recommended and row 2 carrying the group header.
     */
    public void addAll(List<PurchaseListBean.JiCaiInfolistBean> recomend, List<PurchaseListBean.JiCaiInfolistBean> listData, boolean cleanList) {
        if (!AppUtils.listNotEmpty(recomend)) {
            recomend = new ArrayList<PurchaseListBean.JiCaiInfolistBean>();
        }
        if (!AppUtils.listNotEmpty(listData)) {
            listData = new ArrayList<PurchaseListBean.JiCaiInfolistBean>();
        }
        // Recommended entries are always replaced, never accumulated, unlike list.
        this.recomend.clear();
        this.recomend.addAll(recomend);
        if (cleanList) {
            list.clear();
        }
        list.addAll(listData);
        mDatas.clear();
        mDatas.addAll(this.recomend);
        mDatas.addAll(list);
        this.notifyDataSetChanged();
    }

    public void addAllWithClear(List<PurchaseListBean.JiCaiInfolistBean> list) {
        if (mDatas.size() > 0) {
            mDatas.clear();
        }
        mDatas.addAll(list);
        this.notifyDataSetChanged();
    }

    public void add(PurchaseListBean.JiCaiInfolistBean data) {
        mDatas.add(data);
        this.notifyDataSetChanged();
    }

    public void add(int index, PurchaseListBean.JiCaiInfolistBean data) {
        mDatas.add(index, data);
        this.notifyDataSetChanged();
    }

    public void remove(int position) {
        // Positions at or past the end are ignored without notifying.
        if (position < mDatas.size()) {
            mDatas.remove(position);
            this.notifyDataSetChanged();
        }
    }

    public void clear() {
        int size = mDatas.size();
        if (size > 0) {
            mDatas.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return getDataSize(mDatas);
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_purchase_litsview, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Stored in a field rather than a local, so it holds the last row bound.
        item = (PurchaseListBean.JiCaiInfolistBean) getItem(position);
        holder.bindData(item, position);
        // Only rows whose end time lies ahead are registered for per-second refresh.
        if ((item.getLongEndTime()- System.currentTimeMillis())>0){
            synchronized (mCountdownVHList) {
                mCountdownVHList.put(item.get_Id(), holder);
            }
        }
        return convertView;
    }

    /**
     * Caches a row's views once per inflated view and is stored as the view's tag, which getView
     * reads back for recycled views.
     */
    class ViewHolder {
        LinearLayout ll_group_resource_room;
        RelativeLayout rl_item_container;
        TextView tv_purchase_title;
        TextView tv_remark;
        TextView tv_progress_bar_time_remark;
        TextView tv_minimum_quantity;
        TextView tv_purchse_price;
        TextView tv_purchse_weight;
        TextView tv_progress_bar_time_count;
        ImageView iv_purchase_product_show;
        ImageView iv_purchase_activity_end;
        ImageView iv_purchase_hint;
        CountdownView tv_progress_bar_time;

        /**
         * The entry last bound to this row; the refresh runnable reads it to redraw the countdown.
         */
        PurchaseListBean.JiCaiInfolistBean mItemInfo;

        public ViewHolder(View itemView) {
            ll_group_resource_room = (LinearLayout) itemView.findViewById(R.id.ll_group_resource_room);
            rl_item_container = (RelativeLayout) itemView.findViewById(R.id.rl_item_container);
            tv_purchase_title = (TextView) itemView.findViewById(R.id.tv_purchase_title);
            tv_remark = (TextView) itemView.findViewById(R.id.tv_remark);
            tv_progress_bar_time_remark = (TextView) itemView.findViewById(R.id.tv_progress_bar_time_remark);
            tv_minimum_quantity = (TextView) itemView.findViewById(R.id.tv_minimum_quantity);
            tv_purchse_price = (TextView) itemView.findViewById(R.id.tv_purchse_price);
            tv_purchse_weight = (TextView) itemView.findViewById(R.id.tv_purchse_weight);
            tv_progress_bar_time_count = (TextView) itemView.findViewById(R.id.tv_progress_bar_time_count);
            iv_purchase_product_show = (ImageView) itemView.findViewById(R.id.iv_purchase_product_show);
            iv_purchase_activity_end = (ImageView) itemView.findViewById(R.id.iv_purchase_activity_end);
            iv_purchase_hint = (ImageView) itemView.findViewById(R.id.iv_purchase_hint);
            tv_progress_bar_time = (CountdownView) itemView.findViewById(R.id.tv_progress_bar_time);
            itemView.setTag(this);
        }

        public void bindData(final PurchaseListBean.JiCaiInfolistBean item, final int position) {
            mItemInfo = item;
            PurchaseInfolistAdapter.setTimeHint(mContext ,item, tv_progress_bar_time_remark, tv_progress_bar_time_count);
            // The group header shows only on the first row after the recommended block, which is
            // row 0 when there are no recommended entries.
            if (position == getDataSize(recomend)) {
                ll_group_resource_room.setVisibility(View.VISIBLE);
            } else {
                ll_group_resource_room.setVisibility(View.GONE);
            }
            rl_item_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login state comes from SPUtils under "isLogin", defaulting to false;
                    // logged-out users are sent to LoginActivity instead of the detail screen.
                    boolean isLogin = (boolean) SPUtils.get(mContext, "isLogin", false);
                    if (isLogin) {
                        Intent intent = new Intent(mContext, PurchaseDetailActivity.class);
                        intent.putExtra("purchase", item);
                        intent.putExtra("from", 1);
                        intent.putExtra("jicaiId", item.getId());
                        ((BaseActivity) mContext).enterActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(mContext, LoginActivity.class);
                        ((BaseActivity) mContext).enterActivity(intent);
                    }
                }
            });
            tv_purchase_title.setText(item.getTitle());
            tv_remark.setText(item.getSummary());
            // Tonnages are formatted to two decimals, so 12.345 shows as 12.35 (rounded half-up).
            String titleTon = String.format("可售吨数:%.2f吨", item.getSurplusTos());
            String minSellTon = String.format("%.2f吨", item.getMinSellTon());
            tv_minimum_quantity.setText("起订量: " + minSellTon);
            tv_purchse_price.setText(item.getPrice()+"");
            tv_purchse_weight.setText(titleTon);

            // Only the first image is shown; a null or empty image list falls back to the
            // placeholder.
            if (checkList(item.getJicaiImageList())) {
                GlideUtils.displayImage(mContext, iv_purchase_product_show, item.getJicaiImageList().get(0).getImagePath(), R.drawable.ic_placeholder,R.drawable.ic_placeholder);
            } else {
                GlideUtils.displayImage(mContext, iv_purchase_product_show, R.drawable.ic_placeholder);
            }
            // The hint icon marks recommended rows, which are exactly positions below the
            // recommended count.
            iv_purchase_hint.setVisibility(
                    position >= getDataSize(recomend) ? View.GONE : View.VISIBLE);
        }
    }


    /**
     * Treats a null list as size 0, so getCount and the header checks work before any data
     * arrives.
     */
    private int getDataSize(List<PurchaseListBean.JiCaiInfolistBean> list) {
        int size = 0;
        if (checkList(list)) {
            size = list.size();
        }
        return size;
    }

    /**
     * isStart selects the phase: 0 counts down to start, 1 counts down to end, 2 is finished, and
     * it indexes all three arrays. Milliseconds are truncated to whole seconds, so 999 ms left
     * counts as reached.
     */
    public static void setTimeHint(Context mContext,PurchaseListBean.JiCaiInfolistBean item, TextView tv_progress_bar_time_remark, TextView tv_progress_bar_time_count) {
        // The finished slot is fixed at 0 so phase 2 always takes the else branch.
        long[] leftTimeArr = new long[]{(item.getLongStartTime() - System.currentTimeMillis()), (item.getLongEndTime() - System.currentTimeMillis()), 0};
        String[] hint = {"距开始:", "距结束:", "已结束"};
        int[] textColor=new int[]{R.color.text_red,R.color.text_red,R.color.text_gray};
        int isStart=item.getIsStart();
        long leftTime=leftTimeArr[isStart]/1000;
        if(leftTime>0){
            tv_progress_bar_time_count.setVisibility(View.VISIBLE);
            // The formatted string is parsed as HTML, so the format resource may carry markup.
            tv_progress_bar_time_count.setText(Html.fromHtml(formatSeconds2hss(mContext,leftTime)));
        }else if(leftTime<=0){
            // Advances the phase on the stored item: 0 becomes 1 and anything else becomes 2. The
            // label below still uses the old phase captured in isStart, so the new label appears
            // on the next tick.
            int istart = (item.getIsStart() == 0 ? 1 : (item.getIsStart() == 1 ? 2 : item.getIsStart() == 2 ? 2 : 2));
            item.setIsStart(istart);
            // The count line is hidden once finished but keeps its space in the layout.
            tv_progress_bar_time_count.setVisibility(istart==2?View.INVISIBLE:View.VISIBLE);
        }
        tv_progress_bar_time_remark.setText(hint[isStart]);
        tv_progress_bar_time_remark.setTextColor(mContext.getResources().getColor(textColor[isStart]));
    }

    /**
     * Splits whole seconds into hours, minutes and seconds; hours are not wrapped at 24. Example:
     * 3725 gives 1 hour, 2 minutes, 5 seconds.
     */
    public static String formatSeconds2hss(Context mContext,long time) {
        int second = (int) (time % 60);
        int minute = (int) ((time / 60) % 60);
        int hour = (int) (time / 3600);
        return String.format(mContext.getResources().getString(R.string.purchase_order_detail_time), hour, minute, second);
    }

    public void setOnSelectedListener(OnSelectedListener l) {
        listener = l;
    }

    public interface OnSelectedListener {
        void onSelected(int position, int i, String content);
    }

    /**
     * Rebinds a single row without notifying the whole list; rows outside the visible range are
     * skipped because they have no child view. The child index is offset by the first visible
     * position, and the existing child is handed to getView as the recycled view.
     */
    public void notifyDataSetChanged(ListView listView, int position) {
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getLastVisiblePosition();
        if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
            View view = listView.getChildAt(position - firstVisiblePosition);
            Log.d("notifyholder", (view.getTag()==null)+"");
            getView(position, view, listView);
        }
    }
}
