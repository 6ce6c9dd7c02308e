/*
 * Shows myOrderList.MsgListEntity records in recycled my_steel_order_item rows: product names,
 * stock, tonnage, contact details, a rounded distance and a status badge. The avatar is fetched
 * asynchronously through the shared ImageLoader. The icon's tag carries the requested URL, so the
 * callback can tell whether the row still shows that record. All check buttons share one
 * MyClickListener, which reads the row position back from the button's tag.
 */
package com.valsano.qgb.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.valsano.qgb.R;
import com.valsano.qgb.bean.myOrderList;
import com.valsano.qgb.myview.CircleImageView;
import com.valsano.qgb.utils.DensityUtils;

import java.util.List;

public class MyOrderListAdapter extends BaseAdapter{

private Context mCtx;
/**
 * getCount, getItem and getView all read this list directly, so edits by the caller show on the
 * next rebind.
 */
public List<myOrderList.MsgListEntity> mSteelOrderList;
private MyClickListener mListener;

public MyOrderListAdapter(Context ctx, List<myOrderList.MsgListEntity> MsgList,MyClickListener listener) {
	this.mCtx = ctx; 
	this.mSteelOrderList = MsgList;
	this.mListener = listener;
}

public class ViewHolder {
	private CircleImageView mSalerIcon;
	private TextView mSalerName;
	private TextView mSalerPhone;
	private TextView mSalerAddress;
	private TextView mSalerDistance;
	private TextView mSteelName;
	private TextView mSteelGg;
	private TextView mSteelTon;
	private TextView mSteelAdress;
	private Button mQuxiao;
	private Button mCheck;
	private ImageView select_cg;
}
@Override
public View getView(int position, View convertView, ViewGroup parent) {
	ViewHolder holder;
	// A holder is built only for a freshly inflated row; recycled rows take it from the tag, so
	// every field below must be rewritten on each bind.
	if (convertView == null) {
		convertView = View.inflate(mCtx, R.layout.my_steel_order_item, null);
		holder = new ViewHolder();
		holder.mSalerIcon = (CircleImageView) convertView.findViewById(R.id.icon_saler);
		holder.mSalerName = (TextView) convertView.findViewById(R.id.saler_name);
		holder.mSalerPhone = (TextView) convertView.findViewById(R.id.saler_phone);
		holder.mSalerAddress = (TextView) convertView.findViewById(R.id.saler_address);
		holder.mSalerDistance = (TextView) convertView.findViewById(R.id.saler_distance);
		holder.mSteelName = (TextView) convertView.findViewById(R.id.buyer_order_name);
		holder.mSteelGg = (TextView) convertView.findViewById(R.id.buyer_gg);
		holder.mSteelTon = (TextView) convertView.findViewById(R.id.buyer_ton);
		holder.mSteelAdress = (TextView) convertView.findViewById(R.id.buyer_stock);
		holder.mCheck = (Button) convertView.findViewById(R.id.check);
		holder.select_cg = (ImageView) convertView.findViewById(R.id.select_cg);
		convertView.setTag(holder);
	} else {
		holder = (ViewHolder) convertView.getTag();
	}
	// Joins the two name parts with a hyphen, e.g. A and B give A-B; a null part shows as null.
	holder.mSteelName.setText(mSteelOrderList.get(position).getPMName()+"-"+mSteelOrderList.get(position).getCZName());
	holder.mSteelGg.setText(mSteelOrderList.get(position).getGGId());
	holder.mSteelAdress.setText(mSteelOrderList.get(position).getStock());
	holder.mSteelTon.setText(""+mSteelOrderList.get(position).getTon());
	//获取头像
	final String imageUrl = mSteelOrderList.get(position).getFavicon_Small();
	// The URL tag is written and the placeholder set before loading starts, so a recycled row
	// drops the old bitmap at once and a callback for an older URL fails the tag check.
	holder.mSalerIcon.setTag(imageUrl);
	holder.mSalerIcon.setImageResource(R.drawable.ic_mine_portrait);
	// A null URL keeps the placeholder; an empty string still goes to the loader.
	if (imageUrl != null) {
		final ViewHolder finalHolder = holder;
		// Asks for a 50dp square converted to pixels, cached in memory and on disc, decoded as
		// RGB_565 at 2 bytes per pixel instead of 4.
		ImageSize mImageSize = new ImageSize(DensityUtils.dp2px(mCtx, 50), DensityUtils.dp2px(mCtx, 50));
		DisplayImageOptions  options = new DisplayImageOptions.Builder()
						.cacheInMemory()
						.cacheOnDisc()
						.bitmapConfig(Bitmap.Config.RGB_565)
						.build();
		// loadImage is not tied to a view, so the listener below puts the bitmap into the icon
		// itself.
		ImageLoader.getInstance().loadImage(imageUrl, mImageSize, options, new SimpleImageLoadingListener(){  
			@Override
			public void onLoadingComplete(String imageUri, View view,
																		Bitmap loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);
		// The bitmap reaches the view only when the loader callback fires, and it goes to the
		// holder captured at bind time, only while that row still shows this URL.
		if (imageUrl.equals(finalHolder.mSalerIcon.getTag())) {
			finalHolder.mSalerIcon.setImageBitmap(loadedImage);
		}
			}
				});

	} 
	String mobile = ""+mSteelOrderList.get(position).getMemPhone();
	holder.mSalerPhone.setText(mobile);
	String  name;
	// Falls back to the fixed label 先生 when the name is null or empty.
	if(mSteelOrderList.get(position).getName()==null||mSteelOrderList.get(position).getName().isEmpty()){
		name="先生";
		holder.mSalerName.setText(name);
	}else {
		holder.mSalerName.setText(""+mSteelOrderList.get(position).getName());
	}
	holder.mSalerAddress.setText(mSteelOrderList.get(position).getMemSite());
	// Rounds to the nearest whole number before appending km, e.g. 3.6 shows 4km and 2.4 shows
	// 2km.
	holder.mSalerDistance.setText((Math.round(mSteelOrderList.get(position).getBuyDistance()))+"km");
	// Same shared-listener and per-bind tag pattern as the position check in MyClickListener
	// expects.
	holder.mCheck.setOnClickListener(mListener);
	holder.mCheck.setTag(position);
	int type = mSteelOrderList.get(position).getStatus();
	 // Status 41 shows jjcg1 and 42 shows jjsb1; any other value hides the badge, which also
	 // clears a badge left on a recycled row.
	 switch (type){
	 	case 41:
			holder.select_cg.setVisibility(View.VISIBLE);
			holder.select_cg.setBackgroundResource(R.drawable.jjcg1);
	 		break;
		case 42:
			holder.select_cg.setVisibility(View.VISIBLE);
			holder.select_cg.setBackgroundResource(R.drawable.jjsb1);
			break;
		default:
			holder.select_cg.setVisibility(View.GONE);
			break;
	 }
	return convertView;
}
@Override
public int getCount() {
	return mSteelOrderList.size();
}
@Override
public Object getItem(int position) {
	return mSteelOrderList.get(position);
}

@Override
public long getItemId(int position) {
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
