/*
 * Prepares an image for upload. It first reads only the image size, then decodes at a power-of-two
 * reduction until the long side is at most 1280 px, then re-encodes as JPEG at falling quality
 * until the output fits about 300 KB or quality reaches 30. The result is written to a shared
 * compress folder on external storage; if the path is empty, the file cannot be decoded or the
 * write fails, the original path is returned. The deleteCacheFile overloads later remove either
 * that whole folder or a single file.
 */
package com.valsano.qgb.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前的图片压缩：缩小尺寸、降低质量后写进压缩缓存目录，上传完再删掉
 */
public class BitmapUtils {

    /** 压缩后长边的最大像素 */
    private static final int MAX_SIDE = 1280;
    /** 压缩后文件的目标大小（字节） */
    private static final int MAX_BYTES = 300 * 1024;

    private BitmapUtils() {
    }

    /** 压缩缓存目录 */
    private static File getCacheDir() {
        // A fixed folder under the external storage root, shared by every compressed file.
        File dir = new File(Environment.getExternalStorageDirectory(), "qgb/compress");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 压缩一张图片用于上传
     *
     * @return 压缩后文件的路径；不能压缩时返回原路径
     */
    public static String compressImageUpload(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        // A non-positive size means the file could not be read as an image, so it is passed
        // through unchanged.
        if (side <= 0) {
            return path;
        }
        int sampleSize = 1;
        // Example: a 4000 px side gives 4000 > 1280 and then 2000 > 1280, stopping at 1000, so
        // sampleSize is 4.
        while (side / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality steps 90, 80, and so on down to 30 at most. An image still over the target at 30
        // is kept as it is.
        while (baos.size() > MAX_BYTES && quality > 30) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        // The bitmap is freed as soon as the encoded bytes are in memory.
        bitmap.recycle();

        // The time prefix keeps names distinct, and the last extension is replaced by .jpg, so
        // IMG_1.png becomes compress_, then the time, then _IMG_1.jpg.
        File out = new File(getCacheDir(), "compress_" + System.currentTimeMillis() + "_"
                + new File(path).getName().replaceAll("\\.[^.]*$", "") + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            baos.writeTo(fos);
            fos.flush();
            return out.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 清空压缩缓存目录
     */
    public static void deleteCacheFile() {
        ClearUtils.deleteFolderFile(getCacheDir().getAbsolutePath(), false);
    }

    /**
     * 删除指定的文件
     */
    public static void deleteCacheFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        // The isFile check skips directories and missing paths.
        if (file.isFile()) {
            file.delete();
        }
    }
}
