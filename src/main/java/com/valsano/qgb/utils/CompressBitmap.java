/*
 * Decodes an image file in two passes. A bounds-only pass reads the size without allocating
 * pixels, and the second pass decodes at a reduced sample size in RGB_565, two bytes per pixel
 * with no alpha.
 */
package com.valsano.qgb.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 按尺寸压缩图片
 */
public class CompressBitmap {

    /** 压缩后的最大宽、高（像素） */
    private static final float MAX_WIDTH = 480f;
    private static final float MAX_HEIGHT = 800f;

    private CompressBitmap() {
    }

    /**
     * 按采样率把图片缩到不超过 480×800 后解码
     *
     * @return 解码后的图片；文件不能解码时为 null
     */
    public static Bitmap compressImageFromFile(String srcPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);

        int w = options.outWidth;
        int h = options.outHeight;
        int sampleSize = 1;
        if (w > h && w > MAX_WIDTH) {
            // The longer side decides the limit: 1000×600 gives ceil(1000/480)=3, which is rounded
            // up to 4 below, so the result is 250×150.
            sampleSize = (int) Math.ceil(w / MAX_WIDTH);
        } else if (w < h && h > MAX_HEIGHT) {
            sampleSize = (int) Math.ceil(h / MAX_HEIGHT);
        } else if (w == h && w > MAX_WIDTH) {
            sampleSize = (int) Math.ceil(w / MAX_WIDTH);
        }
        if (sampleSize <= 0) {
            sampleSize = 1;
        }
        // 解码器会把采样率向下取到 2 的幂，这里先向上取
        int powerOfTwo = 1;
        // Example: 3 becomes 4. Taken as 2, it would yield 500 pixels wide, which is over the 480
        // limit.
        while (powerOfTwo < sampleSize) {
            powerOfTwo *= 2;
        }
        sampleSize = powerOfTwo;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(srcPath, options);
    }
}
