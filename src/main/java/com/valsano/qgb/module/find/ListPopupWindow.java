/*
 * Small popup that lists a string array through DetailFindAdapter and passes the tapped row's
 * string, position and id to an OnPopClickListener. show anchors it 5 dp from the right edge of
 * the screen, at four fifths of the parent's height below the parent's top, and dismisses it
 * instead when it is already open. createShadowBitmap draws a rounded shadow into an alpha-only
 * bitmap sized from the measured list.
 */
package com.valsano.qgb.module.find;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.valsano.qgb.R;
import com.valsano.qgb.module.find.adapter.DetailFindAdapter;

/**
 * 快捷报价 => 编辑子条目
 */
public class ListPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {
    private Context mContext;
    private ListView lv_detail_find_pop_small;
    private OnPopClickListener listener;
    /**
     * The adapter's items; onItemClick casts each row's item to String.
     */
    private String[] data;
    /**
     * The anchor most recently passed to show.
     */
    private View view;

    public interface OnPopClickListener {
        void onClick(AdapterView<?> parent, View view, int position, String string, long id);
    }

    public ListPopupWindow(Context context, String[] data) {
        super(context);
        this.mContext = context;
        this.data = data;
        View contentView = initView();
        popupConfig(contentView);
    }

    @NonNull
    private View initView() {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.popup_list_detail_find, null);

        DetailFindAdapter adapter = new DetailFindAdapter(data, mContext);
        lv_detail_find_pop_small = (ListView) contentView.findViewById(R.id.lv_detail_find_pop_small);
        lv_detail_find_pop_small.setAdapter(adapter);
        lv_detail_find_pop_small.setOnItemClickListener(this);

        return contentView;
    }

    private void popupConfig(View contentView) {
        this.setContentView(contentView);    // 设置PopupWindow的View
        // 200 dp: the 600 px of a density-3 screen, and no wider than a small screen.
        this.setWidth((int) (200 * mContext.getResources().getDisplayMetrics().density));    // 设置PopupWindow弹出窗体的宽
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);   // 设置PopupWindow弹出窗体的高
        // Measures the content with no size limit so that its natural size is known.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        contentView.setBackgroundResource(android.R.drawable.dialog_holo_light_frame);
        // 设置背景为透明
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 设置点击可以获取焦点
        this.setFocusable(true);
        // 设置点击PopupWindow外面可以取消PopupWindow
        this.setOutsideTouchable(true);

        /**
         * 添加动画
         */
        this.setAnimationStyle(android.R.style.Animation_Dialog);
        this.update();
    }

    public void show(View parent) {
        this.view = parent;
        if (!isShowing()) {
            int[] location = new int[2];
            parent.getLocationOnScreen(location);//location [x,y]
            int height = parent.getHeight();

            // For a parent whose top is at 200 px and whose height is 100 px, y is 280. The
            // multiplication happens first, so a height of 99 gives 79 rather than 0.
            int y = location[1] + height * 4 / 5;

            float density = mContext.getResources().getDisplayMetrics().density;

            // The offset is 5 dp rounded: at density 1.5, 7.5 + 0.5 gives 8 px.
            showAtLocation(parent, Gravity.RIGHT | Gravity.TOP,
                    (int) (5 * density + 0.5f), y);
        } else
            dismiss();
    }


    public void setOnPopClickListener(OnPopClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored until a listener has been set.
        if (this.listener != null) {
            String itemAtPosition = (String) parent.getItemAtPosition(position);
            listener.onClick(parent, view, position, itemAtPosition, id);
        }
    }

    private boolean isPopShowing = false;


    /**
     * This is not an override, so the host must forward key events to it. It replaces mContext and
     * returns true for every event it receives.
     */
    public boolean onKeyDown(Context activity, int keyCode, KeyEvent event) {
        this.mContext = activity;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {//按下
            if (keyCode == KeyEvent.KEYCODE_BACK) {//返回
                dismiss();
            }
        }
        return true;
    }

    /**
     * The shadow width is taken from the bottom padding. For a 600 px popup, 10 px padding and a
     * 400 px measured list, the bitmap is 620x390 and the shadow rectangle is (10,10)-(610,380).
     * createBitmap throws when the measured height is not above the shadow width.
     */
    private Bitmap createShadowBitmap(View gradationMenuView) {
        // 处理gradationMenuView，做成阴影bitmap
// 阴影边界宽度
        int shadowWidth = gradationMenuView.getPaddingBottom();
// 背景阴影色
        int bgShadowColor = ContextCompat.getColor(mContext, R.color.shadow);
// GradationMenuView最大显示高度，这里用loadingview代替，OK
        lv_detail_find_pop_small.measure(0, 0);
        int measuredHeight = lv_detail_find_pop_small.getMeasuredHeight();
// bitmap宽度＝MenuView宽度＋阴影宽度＊2
        int bitmapWidth = this.getWidth() + (shadowWidth * 2);
// bitmap高度＝MenuView高度
        int bitmapHeight = measuredHeight;

// 创建阴影bitmap，这里参数Bitmap.Config.ALPHA_8是关键，控制阴影区域为黑色
        Bitmap resultBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight - shadowWidth, Bitmap.Config.ALPHA_8);
// 绘制阴影bitmap
        Canvas canvas = new Canvas(resultBitmap);
// 阴影rect，四周缩小为阴影大小
        RectF shadowRect = new RectF(shadowWidth, shadowWidth, bitmapWidth - shadowWidth, bitmapHeight - (shadowWidth) - (shadowWidth));
// 画笔
        Paint paint = new Paint();
// 画笔颜色，透明背景色，这里颜色不要设成阴影色，否则最终效果有阴影倍增
        paint.setColor(Color.TRANSPARENT);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
// 这句是关键，参数：画笔阴影半径，x轴偏移，y轴偏移，阴影颜色
        paint.setShadowLayer(shadowWidth, 0, 0, bgShadowColor);
// 绘制
        canvas.drawRoundRect(shadowRect, shadowWidth, shadowWidth, paint);
        return resultBitmap;
    }
}
