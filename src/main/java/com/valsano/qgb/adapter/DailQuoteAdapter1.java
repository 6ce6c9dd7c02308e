/*
 * Binds a list of quote records to rows of the detail_baojiazhong_item layout. getView reuses a
 * recycled row through the ViewHolder stored in its tag. It then picks a panel by the record's
 * quote type: a text panel with price, areas, remark and contact, or a voice panel whose button
 * plays the record's attachment through MediaManager. Avatars load through the Universal Image
 * Loader singleton, and a default portrait is shown when the record has no URL. The two label
 * views show a fixed text for the user's own quotes and otherwise go back to the text captured
 * from the layout when the row was first inflated.
 */
package com.valsano.qgb.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valsano.qgb.R;
import com.valsano.qgb.bean.QuotedListBean;
import com.valsano.qgb.myview.CircleImageView;
import com.valsano.qgb.utils.MediaManager;

import java.util.List;

public class DailQuoteAdapter1 extends BaseAdapter {

    private Context mCtx;
    /**
     * Holds the caller's list reference, not a copy, so a caller that changes this list must call
     * notifyDataSetChanged for the rows to redraw.
     */
    public List<QuotedListBean.msgListItem> mSteelOrderItem;
    /**
     * Overwritten on every voice-row bind, so it holds only the last bound row's path; each click
     * handler uses its own per-row copy instead.
     */
    private String CgAttachPath;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;

    public DailQuoteAdapter1(Context ctx, List<QuotedListBean.msgListItem> SteelOrderItem) {
        this.mCtx = ctx;
        this.mSteelOrderItem = SteelOrderItem;
    }


    @Override
    public int getCount() {

        return mSteelOrderItem.size();
    }

    @Override
    public Object getItem(int position) {

        return mSteelOrderItem.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The row id is the position, so ids follow list order rather than the record's own id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        // Child views are looked up only when a row is first inflated; a recycled convertView
        // already carries its ViewHolder in its tag, so findViewById runs once per row view.
        if (convertView == null) {
            view = View.inflate(mCtx, R.layout.detail_baojiazhong_item, null);
            holder = new ViewHolder();
            holder.mUserIcon = (CircleImageView) view.findViewById(R.id.icon_saler);
            holder.mBuyerName = (TextView) view.findViewById(R.id.buyer_name);
            holder.mBuyerPhone = (TextView) view.findViewById(R.id.buyer_phone);
            holder.mSteelTon = (TextView) view.findViewById(R.id.buyer_xuqiu);
            holder.mSteelAdress = (TextView) view.findViewById(R.id.steel_product);
            holder.mBuyer_stock = (TextView) view.findViewById(R.id.buyer_stock);
            holder.mRemak = (TextView) view.findViewById(R.id.remak);
            holder.yuyin_name = (TextView) view.findViewById(R.id.yuyin_name);
            holder.yuyinphone = (TextView) view.findViewById(R.id.yuyinphone);
            holder.yuyin = (CircleImageView) view.findViewById(R.id.yuyin);
            holder.icon_yuyin = (CircleImageView) view.findViewById(R.id.icon_yuyin);
            holder.wenbenbaojia = (LinearLayout) view.findViewById(R.id.wenbenbaojia);
            holder.yuyinbaojia = (LinearLayout) view.findViewById(R.id.yuyinbaojia);
            holder.baojiatype = (TextView) view.findViewById(R.id.baojiatype);
            holder.baojia_type = (TextView) view.findViewById(R.id.baojia_type);
            holder.unit = (TextView) view.findViewById(R.id.unit);
            // The tags keep the layout's original label text, so a recycled row that last showed
            // "我的报价" can be restored when its new record is not the user's own.
            holder.baojiatype.setTag(holder.baojiatype.getText());
            holder.baojia_type.setTag(holder.baojia_type.getText());
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // Type 0 shows the text panel, 1 the voice panel, and any other value hides both. Each
        // branch sets both panels' visibility because a recycled row may still show the other
        // panel.
        final int type = mSteelOrderItem.get(position).getBaoJiaType();
        Log.e("posit1111", position + "qqqq" + mSteelOrderItem.get(position).getId());
        if (type == 0) {
            holder.wenbenbaojia.setVisibility(View.VISIBLE);
            holder.yuyinbaojia.setVisibility(View.GONE);
            // String concatenation turns each value, numeric ones like the price included, into
            // text before setText.
            holder.mRemak.setText("" + mSteelOrderItem.get(position).getRemark());
            holder.mBuyerName.setText("" + mSteelOrderItem.get(position).getName());
            holder.mBuyerPhone.setText("" + mSteelOrderItem.get(position).getMobile());

            holder.mSteelTon.setText("" + mSteelOrderItem.get(position).getPrice());
            holder.mSteelAdress.setText("" + mSteelOrderItem.get(position).getProductArea());
            holder.mBuyer_stock.setText("" + mSteelOrderItem.get(position).getDeliveryArea());
            // The unit label is "元/" followed by the record's unit, e.g. a unit of "吨" gives
            // "元/吨".
            holder.unit.setText("元/" + mSteelOrderItem.get(position).getUnit());
            String imageUrl = mSteelOrderItem.get(position).getFavicon();

            // Only a non-empty URL is handed to the loader; otherwise the icon view is cleared.
            if (!TextUtils.isEmpty(imageUrl)) {
                imageLoader.getInstance().displayImage(imageUrl, holder.mUserIcon);
            } else {
                // Cancelling first stops an image load started for this view's previous record
                // from later replacing the default portrait.
                ImageLoader.getInstance().cancelDisplayTask(holder.mUserIcon);
                holder.mUserIcon.setImageResource(R.drawable.ic_mine_portrait);
            }

        } else if (1 == type) {
            holder.wenbenbaojia.setVisibility(View.GONE);
            holder.yuyinbaojia.setVisibility(View.VISIBLE);
            holder.yuyin_name.setText("" + mSteelOrderItem.get(position).getName());
            holder.yuyinphone.setText("" + mSteelOrderItem.get(position).getMobile());
            String toixiang = mSteelOrderItem.get(position).getFavicon();
            if (!TextUtils.isEmpty(toixiang)) {
                imageLoader.getInstance().displayImage(toixiang, holder.icon_yuyin);
            } else {
                ImageLoader.getInstance().cancelDisplayTask(holder.icon_yuyin);
                holder.icon_yuyin.setImageResource(R.drawable.ic_mine_portrait);
            }
            CgAttachPath = mSteelOrderItem.get(position).getAttachPath();
            // 每行记住自己的语音地址，避免播放最后绑定行的语音
            final String attachPath = CgAttachPath;
            //最直接的临时记录变量，点击的时候通过记录下特殊值，等媒体播放完毕，再来重置。
            final ViewHolder finalholder = holder;
            // The listener is replaced on every bind, so a recycled button always plays the
            // attachment of the record it now shows.
            holder.yuyin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The pressed background stays until MediaManager reports completion; the
                    // completion callback then restores sound_l through the captured holder.
                    finalholder.yuyin.setBackgroundResource(R.drawable.sound_down);
                    MediaManager.playSound(mCtx, attachPath, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            finalholder.yuyin.setBackgroundResource(R.drawable.sound_l);
                        }
                    });
                }
            });
        } else {
            // Unknown types leave the row showing only the labels set below.
            holder.wenbenbaojia.setVisibility(View.GONE);
            holder.yuyinbaojia.setVisibility(View.GONE);
        }

        // The labels read "my quote" only when IsMe is 1; other values restore the inflated text.
        int IsMe = mSteelOrderItem.get(position).getIsMe();
        if (IsMe == 1) {
            holder.baojiatype.setText("我的报价");
            holder.baojia_type.setText("我的报价");
        } else {
            holder.baojiatype.setText((CharSequence) holder.baojiatype.getTag());
            holder.baojia_type.setText((CharSequence) holder.baojia_type.getTag());
        }


        return view;
    }


    /**
     * Holds the child views looked up once per inflated row; the holder is stored as that row's
     * tag.
     */
    public class ViewHolder {

        private TextView mSteelName;
        private TextView mSteelGg;

        private TextView mBuyerName;
        private TextView mBuyerPhone;
        private TextView mSteelTon;
        private TextView mSteelAdress;
        private TextView mBuyerAddress;
        private TextView mOrderStatus;
        private RelativeLayout mRelativelayout;
        private CircleImageView mUserIcon;
        public TextView mBuyerDistance;
        private TextView mSendTime;
        private TextView mBuyer_stock;
        private TextView mRemak;
        private TextView yuyin_name;
        private TextView yuyinphone;
        private CircleImageView yuyin;
        private CircleImageView icon_yuyin;
        private TextView baojiatype;
        private TextView baojia_type;
        private TextView unit;
        private LinearLayout wenbenbaojia, yuyinbaojia;
    }
}
