package com.valsano.qgb.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Glide 3.7.0 加载图片的封装
 */
public class GlideUtils {

    private GlideUtils() {
    }

    /**
     * 按地址（网址或本地路径）加载图片，加载中和失败都显示 placeholder
     */
    public static void displayImage(Context context, ImageView imageView, String url, int placeholder) {
        displayImage(context, imageView, url, placeholder, placeholder);
    }

    /**
     * 按地址加载图片，分别指定加载中和失败时的图
     */
    public static void displayImage(Context context, ImageView imageView, String url, int placeholder, int error) {
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context)
                .load(url)
                .placeholder(placeholder)
                .error(error)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 加载资源图片
     */
    public static void displayImage(Context context, ImageView imageView, int resId) {
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context)
                .load(resId)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * 按地址加载图片，居中裁剪填满控件
     */
    public static void displayImageCenterCrop(Context context, ImageView imageView, String url, int placeholder) {
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context)
                .load(url)
                .placeholder(placeholder)
                .error(placeholder)
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 清除 Glide 的内存缓存（须在主线程调用）
     */
    public static void clearMemory(Context context) {
        if (context == null) {
            return;
        }
        Glide.get(context).clearMemory();
    }
}
