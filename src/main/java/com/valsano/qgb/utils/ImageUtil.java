package com.valsano.qgb.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍照用的图片文件
 */
public class ImageUtil {

    private ImageUtil() {
    }

    /**
     * 外部存储是否已挂载可写
     */
    public static boolean isMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 在外部存储的 dirPath 目录下新建一个以时间命名的 jpg 文件，用来存放相机拍的照片
     *
     * @param dirPath 相对外部存储根目录的路径，如 "/Mood/Camera"
     * @return 新文件；建不成时为 null
     */
    public static File createFile(Context context, String dirPath) {
        File dir = new File(Environment.getExternalStorageDirectory(), dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            // 外部存储不可写时退到应用自己的目录
            File appDir = context.getExternalFilesDir(null);
            dir = new File(appDir != null ? appDir : context.getFilesDir(), dirPath);
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
        }
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date()) + ".jpg";
        File file = new File(dir, name);
        try {
            if (!file.exists() && !file.createNewFile()) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }
}
