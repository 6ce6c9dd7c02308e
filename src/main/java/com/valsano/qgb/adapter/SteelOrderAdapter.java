/*
 * Shows steel order entries in steel_order_item1 rows, each with product fields, a masked seller
 * phone, a seller avatar, name, stock and distance, and a grab button. getView reuses rows through
 * a ViewHolder kept in the row's tag. It loads the avatar asynchronously through the global
 * ImageLoader, using the URL stored on the image view to drop results for rows bound again
 * meanwhile. The row position is stored in the grab button's tag, and the shared MyClickListener
 * reads it back on click to tell the caller which entry was tapped. The button is enabled only for
 * status 1.
 */
package com.valsano.qgb.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.valsano.qgb.R;
import com.valsano.qgb.bean.SteelOrder;
import com.valsano.qgb.myview.CircleImageView;
import com.valsano.qgb.utils.DensityUtils;

import java.util.List;

public class SteelOrderAdapter extends BaseAdapter {
    /**
     * One listener instance is attached to every row's grab button. The row it came from is known
     * only through the button's tag.
     */
    private MyClickListener mListener;
    private Context mCtx;
    /**
     * Public and held by reference, so callers can change the entries in place before telling the
     * adapter the data changed.
     */
    public List<SteelOrder.msgListItem> mSteelOrderItem;

    public SteelOrderAdapter(Context ctx,
                             List<SteelOrder.msgListItem> SteelOrderItem,
                             MyClickListener listener) {
        mCtx = ctx;
        mSteelOrderItem = SteelOrderItem;
        mListener = listener;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Declared final so the anonymous loading listener below can refer to this row's holder
        // when the image arrives.
        final ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mCtx, R.layout.steel_order_item1, null);
            holder = new ViewHolder();
            holder.mSendTime = (TextView) convertView.findViewById(R.id.send_time);
            holder.mSteelName = (TextView) convertView.findViewById(R.id.steel_name);
            holder.mSteelGg = (TextView) convertView.findViewById(R.id.steel_gg);
            holder.mSteelTon = (TextView) convertView.findViewById(R.id.steel_ton);
            holder.mSteelPrice = (TextView) convertView.findViewById(R.id.steel_price);
            holder.mQiangdan = (Button) convertView.findViewById(R.id.qiangdan);
            holder.mIconSaler = (CircleImageView) convertView.findViewById(R.id.icon_saler);
            holder.mSalerName = (TextView) convertView.findViewById(R.id.saler_name);
            holder.mSalerPhone = (TextView) convertView.findViewById(R.id.saler_phone);
            holder.mSalerAdress = (TextView) convertView.findViewById(R.id.saler_address);
            holder.mSalerDistance = (TextView) convertView.findViewById(R.id.saler_distance);
            holder.steel_plant = (TextView) convertView.findViewById(R.id.steel_plant);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //手机号中间四位打码显示
        String phone = "" + mSteelOrderItem.get(position).getMemPhone();
        // Keeps the first 3 characters and everything from index 7, masking the 4 in between:
        // "12345678901" becomes "123****8901". A phone text of fewer than 7 characters shows
        // blank.
        String maskedPhone = phone.length() >= 7 ? phone.substring(0, 3) + "****" + phone.substring(7, phone.length()) : "";
        holder.mSalerPhone.setText(maskedPhone);
        // The product title joins PMName and CZName with a hyphen.
        holder.mSteelName.setText(mSteelOrderItem.get(position).getPMName() + "-" + mSteelOrderItem.get(position).getCZName());
        holder.mSteelGg.setText("" + mSteelOrderItem.get(position).getGGId());
        // The price is rounded to the nearest whole number, halves rounding up, so 3499.5 shows as
        // 3500.
        holder.mSteelPrice.setText("" + Math.round(mSteelOrderItem.get(position).getPrice()));
        holder.mSteelTon.setText("" + mSteelOrderItem.get(position).getTon());
        holder.steel_plant.setText(""+mSteelOrderItem.get(position).getSteelPlant());

        // The position tag is refreshed on every bind because a recycled button otherwise still
        // carries the position of the row it last showed.
        holder.mQiangdan.setOnClickListener(mListener);
        holder.mQiangdan.setTag(position);

        //获取商家的头像
        String url=mSteelOrderItem.get(position).getFavicon_Small();
        // The URL tag marks which image this view currently wants. The load callback compares
        // against it before setting a bitmap.
        holder.mIconSaler.setTag(url);
        // getFavicon_Small() must not be null. An empty URL skips loading and clears the avatar.
        if(url.length()==0){
            holder.mIconSaler.setImageResource(R.drawable.ic_mine_portrait);
        }else{
            // The image is requested at 50dp by 50dp, converted to pixels for the device density.
            ImageSize mImageSize = new ImageSize(DensityUtils.dp2px(mCtx, 50), DensityUtils.dp2px(mCtx, 50));
            // Results are cached in memory and on disk. RGB_565 uses 2 bytes per pixel and has no
            // alpha channel.
            DisplayImageOptions options=new DisplayImageOptions.Builder()
                    .cacheInMemory()
                    .cacheOnDisc()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            // Loading is asynchronous. The bitmap is set on the holder captured in this call when
            // the load completes, if the row has not since been bound to another URL.
            ImageLoader.getInstance().loadImage(url, mImageSize, options, new SimpleImageLoadingListener(){
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    if(imageUri.equals(holder.mIconSaler.getTag())){
                        holder.mIconSaler.setImageBitmap(loadedImage);
                    }
                }
            });
        }

        //卖家的信息,name的使用
        if("".equals(mSteelOrderItem.get(position).getName())){
            if("男".equals(mSteelOrderItem.get(position).getSex())){
                holder.mSalerName.setText("先生");
            }else{
                holder.mSalerName.setText("女士");
            }
        }else{
            holder.mSalerName.setText(mSteelOrderItem.get(position).getName());
        }
        holder.mSalerAdress.setText(mSteelOrderItem.get(position).getStock());
        // The distance is rounded to whole kilometres, so 12.6 shows as "13km".
        double salerDistance = mSteelOrderItem.get(position).getBuyDistance();
        holder.mSalerDistance.setText(Math.round(salerDistance)+"km");

        //根据订单状态设置按钮
        switch(mSteelOrderItem.get(position).getStatus()){
            case 1:
                holder.mQiangdan.setEnabled(true);//设置按钮使与不用
                holder.mQiangdan.setMinHeight(DensityUtils.dp2px(mCtx,30));
                holder.mQiangdan.setBackgroundResource(R.drawable.btn_public_orange_selector);
                holder.mQiangdan.setPadding(0,0,0,0);
                break;
            case 5:
                holder.mQiangdan.setEnabled(false);//设置按钮使与不用
                holder.mQiangdan.setMinHeight(DensityUtils.dp2px(mCtx,30));
                holder.mQiangdan.setPadding(0, 0, 0, 0);
                holder.mQiangdan.setBackgroundResource(R.drawable.ignore);
                break;
            case 41:
            case 42:
                holder.mQiangdan.setEnabled(false);//设置按钮使与不用
                holder.mQiangdan.setMinHeight(DensityUtils.dp2px(mCtx,30));
                holder.mQiangdan.setBackgroundResource(R.drawable.ignore);
                holder.mQiangdan.setPadding(0, 0, 0, 0);
                break;
            case 10:
            case 21:
            case 22:
            case 31:
            case 32:
            default:
                holder.mQiangdan.setEnabled(false);//设置按钮使与不用
                holder.mQiangdan.setMinHeight(DensityUtils.dp2px(mCtx, 30));
                holder.mQiangdan.setBackgroundResource(R.drawable.ignore);
                holder.mQiangdan.setPadding(0, 0, 0, 0);
                break;
        }
        return convertView;
    }

    public class ViewHolder {
        private TextView mSendTime;
        private TextView mSteelName;
        private TextView mSteelGg;
        private TextView mSteelTon;
        private TextView mSteelPrice;
        private Button mQiangdan;
        private CircleImageView mIconSaler;
        private TextView mSalerName;
        private TextView mSalerPhone;
        private TextView mSalerAdress;
        private TextView mSalerDistance;
        private TextView steel_plant;
    }

    /**
     * Turns a plain click into a call carrying the row position, read from the tag set in getView.
     */
    public static abstract class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The cast needs the clicked view's tag to be an Integer, which holds for the grab
            // buttons tagged in getView.
            myOnClick((Integer) v.getTag(), v);
        }

        public abstract void myOnClick(int postion, View v);
    }
}
