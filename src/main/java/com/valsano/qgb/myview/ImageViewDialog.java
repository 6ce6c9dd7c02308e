/*
 * Shows a bitmap in a dialog sized from the screen width, with a close image that reports to
 * OnClickButtonListener. setContent stores the bitmap. If it is called before the dialog is
 * created, onCreate applies it; afterwards setContent sets it directly, using dialogIsCreate to
 * tell which case holds. The close image only notifies the listener, so the listener must dismiss
 * the dialog.
 */
package com.valsano.qgb.myview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.valsano.qgb.R;

public class ImageViewDialog extends Dialog implements View.OnClickListener
{
    private ImageView iv_close;
    private OnClickButtonListener listener;
    private ImageView iv_show;
    private Bitmap bitmap;
    private InputMethodManager imm;
    /**
     * True once onCreate has bound iv_show; setContent relies on it before touching the view.
     */
    private boolean dialogIsCreate;
    private Context mContext;
    private int screenWith;
    private int screenHeight;

    public ImageViewDialog(Context context)
    {
        this(context, R.style.Dialog_Fullscreen_noTransparent);
    }

    public ImageViewDialog(Context context, int theme)
    {
        super(context, theme);
        mContext = context;
        screenWith = ScreenUtil.getScreenWidthPix(context);
        screenHeight = ScreenUtil.getScreenHeightPix(context);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Both sides come from the width, so the shape stays fixed: on a 1080-pixel-wide screen
        // the window is 864 by 600.
        window.setLayout(screenWith * 4 / 5, screenWith * 5 / 9);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_show = (ImageView) findViewById(R.id.iv_show);
        setCanceledOnTouchOutside(true);
        // A bitmap set before creation is shown here; with none set, iv_show keeps whatever
        // background the layout gives it.
        if (bitmap != null)
            iv_show.setBackgroundDrawable(new BitmapDrawable(bitmap));
        iv_close.setOnClickListener(this);
        dialogIsCreate = true;
    }

    /**
     * 绘制图片
     */
    private Bitmap drawBitmap(Bitmap bitmap, Spanned spanned, float textSize,
                              float x, float y, int w)
    {
        Canvas canvas = new Canvas(bitmap);
        TextPaint textPaint = new TextPaint();// 实例化TextPaint画笔
        textPaint.setAntiAlias(true);// 抗锯齿
        textPaint.setTextSize(textSize);// 设置文字大小
        Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
        StaticLayout board = new StaticLayout(spanned, textPaint, w, alignment,
                1, 0.0f, true);
        canvas.translate(x, y);// 设置canvas的坐标
        board.draw(canvas);
        return bitmap;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);

    }

    @Override
    public void show()
    {
        super.show();
    }


    @Override
    public void dismiss()
    {
        super.dismiss();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Close does not dismiss the dialog itself; without a listener the tap has no effect.
            case R.id.iv_close:
                if (listener != null)
                    listener.cancel();
                break;
        }
    }

    public void setListener(OnClickButtonListener listener)
    {
        this.listener = listener;
    }

    public interface OnClickButtonListener
    {
        //按钮点击事件
        void cancel();
    }


    public void setContent(Bitmap bitmap)
    {
        this.bitmap = bitmap;
        // Before onCreate the view does not exist yet, so only the field is updated and onCreate
        // picks it up.
        if (dialogIsCreate)
            iv_show.setBackgroundDrawable(new BitmapDrawable(bitmap));
    }

}
