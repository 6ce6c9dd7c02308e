/*
 * Downloads a package file named in the start intent on a background thread and keeps one
 * notification in step with it: a progress bar while bytes arrive, a failure text on an I/O error,
 * and on success an entry that opens the system installer. onStartCommand starts at most one
 * worker at a time, guarded by the volatile isDownloading flag that the worker clears in its
 * finally block. The worker calls download, then notifyFinished, and stops the service once it
 * ends. Every notification uses one ID, so each replaces the last. onCreate must create the
 * notification channel before newBuilder is used on Android 8 and later.
 */
package com.valsano.qgb.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 新版本下载服务：下载 intent 里 "appUrl" 给出的安装包到应用的 files 目录，
 * 通知栏显示下载进度（标题为 "appname"），下载完成后点通知即可安装。
 */
public class AppUpgradeService extends Service {

    private static final String TAG = "AppUpgradeService";
    private static final String CHANNEL_ID = "app_upgrade";
    /**
     * Progress, failure and finished notices all use this ID, so each one replaces the previous
     * entry instead of stacking.
     */
    private static final int NOTIFICATION_ID = 0x4150;

    private NotificationManager mNotificationManager;
    /** 正在下载时不再接受新的下载 */
    private volatile boolean isDownloading;

    @Override
    public void onCreate() {
        super.onCreate();
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance keeps the frequent progress updates silent, and the channel must
            // exist before newBuilder posts anything on Android 8+.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "版本更新",
                    NotificationManager.IMPORTANCE_LOW);
            mNotificationManager.createNotificationChannel(channel);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent yields a null URL and name; the checks below handle both.
        final String appUrl = intent != null ? intent.getStringExtra("appUrl") : null;
        String name = intent != null ? intent.getStringExtra("appname") : null;
        // The fallback name "app" serves as both the notification title and the file name, giving
        // app.apk.
        final String appName = TextUtils.isEmpty(name) ? "app" : name;
        // While a download runs, extra starts are ignored without calling stopSelf(startId), so
        // the worker's final stopSelf() ends the service. Only an idle service with no URL stops
        // here at once.
        if (TextUtils.isEmpty(appUrl) || isDownloading) {
            if (!isDownloading) {
                stopSelf(startId);
            }
            return START_NOT_STICKY;
        }
        isDownloading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The file name comes from the display name, so a second download under the same
                // name overwrites the earlier file.
                File apk = new File(getFilesDir(), appName + ".apk");
                try {
                    download(appUrl, apk, appName);
                    notifyFinished(appName, apk);
                } catch (IOException e) {
                    Log.e(TAG, "download failed: " + appUrl, e);
                    // The partial file is removed so it is never offered for install. Passing -1
                    // turns the entry into a plain message that can be dismissed.
                    apk.delete();
                    notifyProgress(appName, "下载失败", -1);
                } finally {
                    // Cleared in finally so the flag drops even if download throws something other
                    // than IOException, letting a later start begin a new download.
                    isDownloading = false;
                    // The no-argument form stops the service regardless of start requests that
                    // arrived meanwhile.
                    stopSelf();
                }
            }
        }, TAG).start();
        return START_NOT_STICKY;
    }

    /**
     * 下载到 target，每增加 1% 更新一次通知栏进度
     */
    private void download(String appUrl, File target, String appName) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(appUrl).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        InputStream in = null;
        OutputStream out = null;
        try {
            // Any status other than 200 becomes an IOException, which the worker's failure branch
            // handles.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            // This is -1 when the server sends no length. In that case only the initial 0% notice
            // is posted.
            long total = conn.getContentLength();
            in = conn.getInputStream();
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastPercent = -1;
            int len;
            notifyProgress(appName, "正在下载", 0);
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                done += len;
                if (total > 0) {
                    // Example: total 2,000,000 and done 20,000 give 1. Because a notice fires only
                    // when this value changes, a download posts at most about 101 progress
                    // updates.
                    int percent = (int) (done * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        notifyProgress(appName, "正在下载 " + percent + "%", percent);
                    }
                }
            }
            out.flush();
        } finally {
            // Closing happens in finally so the file handle and connection are released even when
            // a read fails midway.
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
            conn.disconnect();
        }
    }

    /**
     * 更新进度通知；percent 为 -1 时不显示进度条
     */
    private void notifyProgress(String appName, String text, int percent) {
        // Builds a fresh notification on each call. setOngoing(percent >= 0) makes progress
        // updates non-dismissible, while the -1 failure notice can be swiped away.
        Notification.Builder builder = newBuilder()
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(appName)
                .setContentText(text)
                .setOngoing(percent >= 0);
        if (percent >= 0) {
            builder.setProgress(100, percent, false);
        }
        mNotificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * 下载完成：通知栏提示，点击打开安装界面
     */
    private void notifyFinished(String appName, File apk) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        // From Android 7 a file: link may not leave the app, so the installer gets a content: link
        // with the right to read it.
        Uri apkUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk) : Uri.fromFile(apk);
        // This is the MIME type of an Android package, which routes ACTION_VIEW to the package
        // installer.
        install.setDataAndType(apkUri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because the activity is started from a service rather than an
        // activity. The read grant lets the installer open the content: link.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // FLAG_IMMUTABLE keeps the receiving side from altering the install intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, install,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = newBuilder()
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(appName)
                .setContentText("下载完成，点击安装")
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        mNotificationManager.notify(NOTIFICATION_ID, notification);
    }

    private Notification.Builder newBuilder() {
        // Android 8+ requires the channel created in onCreate; older versions use the constructor
        // without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new Notification.Builder(this, CHANNEL_ID);
        }
        return new Notification.Builder(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is start-only; binding returns no interface.
        return null;
    }
}
