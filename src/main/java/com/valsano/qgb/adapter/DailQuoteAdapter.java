/*
 * Binds a list of QuotedListBean.msgListItem entries to recycled detail_huiying_item rows.
 * getBaoJiaType picks which of two panels a row shows. getView reuses a ViewHolder stored in the
 * row's tag and fills either the wenbenbaojia panel (text fields plus avatar) or the yuyinbaojia
 * panel (name, phone, avatar and a button that plays the entry's attach path through
 * MediaManager). It also stores the row position on the call_phone view. The nested
 * MyClickListener turns a click back into that position, so the tag must be set before a click
 * reaches it.
 */
package com.valsano.qgb.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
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

public class DailQuoteAdapter extends BaseAdapter {
	
	private Context mCtx;
	/**
	 * Every getCount, getItem and getView call reads this list live, so a caller that edits it
	 * changes what the next layout pass shows.
	 */
	public List<QuotedListBean.msgListItem> mSteelOrderItem;
	private MyClickListener mListener;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Overwritten on each voice-row bind, so it only ever holds the path of the last voice row
	 * bound.
	 */
	private String CgAttachPath;
	public DailQuoteAdapter(Context ctx, List<QuotedListBean.msgListItem> SteelOrderItem, MyClickListener listener) {
		this.mCtx = ctx; 
		this.mSteelOrderItem = SteelOrderItem;
		this.mListener = listener;
	}

	public class ViewHolder {
		private CircleImageView mUserIcon;
		private TextView mBuyerName;
		private TextView mBuyerAddress;
		private TextView mBuyerPhone;
		private TextView mSendTime;
		public TextView mBuyerDistance;
		private TextView mOrderStatus;
		private TextView mSteelName;
		private TextView mSteelGg;
		private TextView mSteelTon;
		private LinearLayout mCallPhone;
		private RelativeLayout mRelativelayout;
		private LinearLayout wenbenbaojia;//文本
		private LinearLayout yuyinbaojia;//语音
		private TextView yuyin_juli;//语音距离
		private TextView yuyin_name;//语音
		private TextView yuyinphone;//语音
		private CircleImageView yuyin;//语音
		private CircleImageView icon_yuyin;
		private TextView send_juli;//距离
		private TextView baojiatype;
		private TextView mSteelAdress;//货源
		private TextView mBuyer_stock;//发货地
		private TextView unit ;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a freshly inflated row looks up its views; a recycled row reuses the holder kept in
		// its tag, which is why each branch below sets the visibility of both panels again.
		if (convertView == null) {
			convertView = View.inflate(mCtx, R.layout.detail_huiying_item, null);
			 holder = new ViewHolder();
			holder.mUserIcon = (CircleImageView) convertView.findViewById(R.id.icon_saler);
			holder.mBuyerName = (TextView) convertView.findViewById(R.id.buyer_name);
			holder.mBuyerAddress = (TextView) convertView.findViewById(R.id.buyer_address);
			holder.mBuyerPhone = (TextView) convertView.findViewById(R.id.buyer_phone);
			holder.mCallPhone = (LinearLayout) convertView.findViewById(R.id.call_phone);
			holder.wenbenbaojia = (LinearLayout) convertView.findViewById(R.id.wenbenbaojia);
			holder.mSteelTon = (TextView) convertView.findViewById(R.id.buyer_xuqiu);
			holder.mSteelAdress = (TextView) convertView.findViewById(R.id.steel_product);
			holder.mBuyer_stock = (TextView) convertView.findViewById(R.id.buyer_stock);
			holder.baojiatype = (TextView) convertView.findViewById(R.id.baojiatype);
			holder.send_juli = (TextView) convertView.findViewById(R.id.send_juli);
			holder.yuyin_juli = (TextView) convertView.findViewById(R.id.yuyin_juli);
			holder.yuyinbaojia = (LinearLayout) convertView.findViewById(R.id.yuyinbaojia);
			holder.yuyin_name = (TextView) convertView.findViewById(R.id.yuyin_name);
			holder.yuyinphone = (TextView) convertView.findViewById(R.id.yuyinphone);
			holder.yuyin = (CircleImageView) convertView.findViewById(R.id.yuyin);
			holder.icon_yuyin = (CircleImageView) convertView.findViewById(R.id.icon_yuyin);
			holder.unit = (TextView) convertView.findViewById(R.id.unit);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// One listener instance serves every row; the tag is rewritten on each bind so a recycled
		// row reports its current position, not the one it was first built for.
		holder.mCallPhone.setOnClickListener(mListener);
		holder.mCallPhone.setTag(position);
		int type = mSteelOrderItem.get(position).getBaoJiaType();
		// Type 0 shows only wenbenbaojia, 1 shows only yuyinbaojia, and any other value hides
		// both; a recycled row may still show its previous item's panel, so both visibilities are
		// set every time.
		if(type==0){
			holder.wenbenbaojia.setVisibility(View.VISIBLE);
			holder.yuyinbaojia.setVisibility(View.GONE);
			// The "" + prefix turns each value into a String, so a numeric getter reaches
			// setText(CharSequence) instead of setText(int), which would treat the number as a
			// resource id; a null value shows as the text null.
			holder.send_juli.setText(""+mSteelOrderItem.get(position).getDistance());
			holder.mBuyerName.setText(""+mSteelOrderItem.get(position).getName());
			holder.mBuyerAddress.setText(""+mSteelOrderItem.get(position).getSite());
			holder.mBuyerPhone.setText(""+mSteelOrderItem.get(position).getMobile());
			holder.mSteelTon.setText(""+mSteelOrderItem.get(position).getPrice());
			holder.mSteelAdress.setText(""+mSteelOrderItem.get(position).getProductArea());
			holder.mBuyer_stock.setText(""+mSteelOrderItem.get(position).getDeliveryArea());
			// Builds the per-unit label, e.g. getUnit returning kg gives 元/kg.
			holder.unit.setText("元/"+mSteelOrderItem.get(position).getUnit());
			
				//获取头像
				String imageUrl = mSteelOrderItem.get(position).getFavicon();
				// For a null or empty URL, any load still pending on this recycled ImageView is
				// cancelled before the placeholder is set, so a late bitmap for the previous item
				// cannot replace it.
				if (!TextUtils.isEmpty(imageUrl)) {
					imageLoader.getInstance().displayImage(imageUrl, holder.mUserIcon);
				} else {
					imageLoader.getInstance().cancelDisplayTask(holder.mUserIcon);
					holder.mUserIcon.setImageResource(R.drawable.ic_mine_portrait);
				}
		}else if(1 == type){
			holder.wenbenbaojia.setVisibility(View.GONE);
			holder.yuyinbaojia.setVisibility(View.VISIBLE);
			holder.yuyin_juli.setText(""+mSteelOrderItem.get(position).getDistance());
	    	holder.yuyin_name.setText(""+mSteelOrderItem.get(position).getName());
	    	holder.yuyinphone.setText(""+mSteelOrderItem.get(position).getMobile());
			//获取头像
			String toixiang = mSteelOrderItem.get(position).getFavicon();
			if (!TextUtils.isEmpty(toixiang)) {
				imageLoader.getInstance().displayImage(toixiang, holder.icon_yuyin);
			} else {
				imageLoader.getInstance().cancelDisplayTask(holder.icon_yuyin);
				holder.icon_yuyin.setImageResource(R.drawable.ic_mine_portrait);
			}
			CgAttachPath = mSteelOrderItem.get(position).getAttachPath();
			// Copied into a final local so each row's click listener plays its own entry; reading
			// the shared field at click time would give whichever voice row was bound last.
			final String attachPath = CgAttachPath;
			final ViewHolder finalHolder = holder;
			holder.yuyin.setOnClickListener( new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                // The button shows sound_down while playing and returns to sound_l in the
	                // completion callback; that callback targets the holder captured at bind time,
	                // which may show a different item by then.
	                finalHolder.yuyin.setBackgroundResource(R.drawable.sound_down);
	                MediaManager.playSound(attachPath, new MediaPlayer.OnCompletionListener() {
	                    public void onCompletion(MediaPlayer mp) {
	                    	finalHolder.yuyin.setBackgroundResource(R.drawable.sound_l);
	                    }
	                });;
	            }
	        });
		}else{
			holder.wenbenbaojia.setVisibility(View.GONE);
			holder.yuyinbaojia.setVisibility(View.GONE);
		}
		return convertView;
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
		// Positions double as ids, so an id does not follow its item when the list changes.
		return position;
	}
	public  static abstract class MyClickListener implements View.OnClickListener {
		/**
		 * 基类的onClick方法
		 */
		@Override
    public void onClick(View v) {
        // Requires the clicked view's tag to be the Integer position written by getView.
        myOnClick((Integer) v.getTag(), v);
		}
		public abstract void myOnClick(int position, View v);
		}
}
