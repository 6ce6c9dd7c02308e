/*
 * Reads every image from the MediaStore external images table, newest first by modification time,
 * and groups the images by folder into ImageBucket objects kept in bucketMap. init must run before
 * the first read because it supplies the ContentResolver. The grouping is built on the first
 * getImagesBucketList call or whenever refresh is true; otherwise it is served from the cache.
 */
package com.valsano.qgb.module.purchase.chooseimg;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 从系统媒体库（MediaStore）读出手机里的图片，按所在文件夹分组成ImageBucket。
 * 单例：读过一次后结果会被缓存，getImagesBucketList(true)时重新读取。
 */
public class AlbumHelper {
    private static AlbumHelper instance;
    private Context context;
    private ContentResolver cr;
    /**
     * 文件夹id到文件夹的映射，保持读取顺序
     */
    private final LinkedHashMap<String, ImageBucket> bucketMap = new LinkedHashMap<String, ImageBucket>();
    private boolean hasBuildImagesBucketList = false;

    private AlbumHelper() {
    }

    public static synchronized AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    /**
     * 初始化，传入ApplicationContext以免持有Activity
     */
    public void init(Context context) {
        // Only the first context is kept; later calls with another context change nothing.
        if (this.context == null) {
            this.context = context;
            cr = context.getContentResolver();
        }
    }

    /**
     * 得到图片集（按文件夹分组）
     *
     * @param refresh 是否重新从媒体库读取
     */
    public List<ImageBucket> getImagesBucketList(boolean refresh) {
        if (refresh || !hasBuildImagesBucketList) {
            buildImagesBucketList();
        }
        // Returns a new list each time, so callers can reorder it without touching bucketMap. The
        // buckets inside it are the cached objects themselves.
        return new ArrayList<ImageBucket>(bucketMap.values());
    }

    /**
     * 读取全部图片，按时间倒序，跳过文件路径为空的记录
     */
    private void buildImagesBucketList() {
        // Cleared first so a refresh does not append to the old buckets, and a failed read leaves
        // no buckets behind.
        bucketMap.clear();
        String[] columns = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cur = null;
        try {
            cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cur != null) {
                int bucketIdColumn = cur.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                int pathColumn = cur.getColumnIndex(MediaStore.Images.Media.DATA);
                int bucketNameColumn = cur.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                while (cur.moveToNext()) {
                    String path = cur.getString(pathColumn);
                    // Rows with no file path are skipped, since the path is what each ImageItem
                    // loads.
                    if (path == null || path.length() == 0) {
                        continue;
                    }
                    String bucketId = cur.getString(bucketIdColumn);
                    // Buckets keep the order in which their first image is met. With images A
                    // (folder X, newest), B (folder Y) and C (folder X), the result is X holding A
                    // and C, then Y holding B.
                    ImageBucket bucket = bucketMap.get(bucketId);
                    if (bucket == null) {
                        bucket = new ImageBucket();
                        bucket.bucketName = cur.getString(bucketNameColumn);
                        bucket.imageList = new ArrayList<ImageItem>();
                        bucketMap.put(bucketId, bucket);
                    }
                    ImageItem imageItem = new ImageItem();
                    imageItem.setImagePath(path);
                    bucket.imageList.add(imageItem);
                    bucket.count++;
                }
            }
            // This line is reached only when the query does not throw. A first read that fails
            // with a SecurityException leaves the flag false, so the next call tries again even
            // without refresh.
            hasBuildImagesBucketList = true;
        } catch (SecurityException e) {
            // 没有读取存储的权限时相册为空
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }
}
