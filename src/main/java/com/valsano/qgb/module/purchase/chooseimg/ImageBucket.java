/*
 * Holds one image folder: its name, an image count starting at 0 and the folder's images.
 */
package com.valsano.qgb.module.purchase.chooseimg;

import java.util.List;

/**
 * 这个是文件夹的实体类
 */
public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
}
