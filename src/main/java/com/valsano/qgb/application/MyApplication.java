/*
 * Runs once per process as the Application. onCreate stores itself as the static instance, then
 * sets up Universal Image Loader and the Hyphenate (环信) chat client, image loader first. The same
 * object then holds app-wide state that other code reads through getInstance: the last location
 * with a latitude/longitude pair, the chat user name, and the friend map, which setContactList
 * also writes to the local database.
 */
package com.valsano.qgb.application;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.location.Location;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.valsano.qgb.db.DemoDBManager;
import com.valsano.qgb.db.EaseUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用入口：初始化图片加载和环信聊天；
 * 保存全局数据：定位结果（经纬度）、当前聊天用户名、聊天好友列表。
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    /** 最近一次定位结果，定位成功前为 null */
    private Location location;
    /** 当前经纬度（定位结果，或地图上地理编码得到的中心点） */
    private double latitude;
    private double longitude;
    /** 当前登录的聊天用户名 */
    private String currentUserName;
    /** 聊天好友列表，用户名 -> 用户 */
    private Map<String, EaseUser> contactList = new HashMap<String, EaseUser>();

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run, so no code may call it before
        // Application.onCreate.
        instance = this;
        initImageLoader(getApplicationContext());
        initChat(getApplicationContext());
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * 初始化 Universal Image Loader：内存、磁盘缓存，RGB_565 解码以省内存
     */
    private void initImageLoader(Context context) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Loads images at priority NORM_PRIORITY - 2, which is 3, and keeps one size per image in
        // memory. Disk files are named by the MD5 of the image URI, and the disk cache is capped
        // at 50*1024*1024 = 52,428,800 bytes. The most recent request is served first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .discCacheSize(50 * 1024 * 1024) // 50 Mb
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(options)
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * 初始化环信：好友邀请自动同意
     */
    private void initChat(Context context) {
        EMOptions options = new EMOptions();
        options.setAcceptInvitationAlways(true);
        EMClient.getInstance().init(context, options);
    }

    /**
     * 是否是测试环境（可调试的包即测试包）
     */
    public boolean isDebug() {
        // FLAG_DEBUGGABLE is a single bit of flags. Masking leaves a nonzero value exactly when
        // the package is marked debuggable, as in a debug build.
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * 保存定位结果，同时更新当前经纬度
     */
    public void setLocation(Location location) {
        this.location = location;
        // A null location is stored, but latitude and longitude keep their previous values.
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * Setting latitude or longitude directly does not update location, so the two can differ
     * afterwards.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCurrentUserName() {
        return currentUserName;
    }

    public void setCurrentUserName(String currentUserName) {
        this.currentUserName = currentUserName;
    }

    /**
     * 保存好友列表，并写入当前用户的本地数据库
     */
    public void setContactList(Map<String, EaseUser> contactList) {
        this.contactList = contactList != null ? contactList : new HashMap<String, EaseUser>();
        // The values are copied into a new list for the database, while the map itself is kept by
        // reference.
        DemoDBManager.getInstance().saveContactList(new ArrayList<EaseUser>(this.contactList.values()));
    }
}
