// Stand-in for the Baidu auto-update SDK: a plain update service that always answers "no update".
// Callbacks are posted to the main looper, as the SDK answers after its check.
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;

public class BDAutoUpdateSDK {
    private static final String TAG = "BDAutoUpdateSDK";

    private BDAutoUpdateSDK() {
    }

    /** Checks for an update with the SDK's own dialogs; with no update, only the callback runs. */
    public static void uiUpdateAction(Context context, final UICheckUpdateCallback callback) {
        Log.d(TAG, "uiUpdateAction: no update");
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCheckComplete();
                }
            }
        });
    }

    /** Checks for an update and reports it to the app, here always none. */
    public static void cpUpdateCheck(Context context, final CPCheckUpdateCallback callback) {
        Log.d(TAG, "cpUpdateCheck: no update");
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCheckUpdateCallback(null, null);
                }
            }
        });
    }

    /** Downloads an update quietly when one exists; here none exists. */
    public static void silenceUpdateAction(Context context) {
        Log.d(TAG, "silenceUpdateAction: no update");
    }

    /** Opens the system installer for a downloaded package. */
    public static void cpUpdateInstall(Context context, String installPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(installPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
