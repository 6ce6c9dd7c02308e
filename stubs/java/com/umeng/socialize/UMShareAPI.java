// Stand-in for the Umeng share SDK (com.umeng.socialize): a plain share service with no share
// platforms, so nothing is shared and result forwarding completes without effect.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Forwards a share platform's activity result; no platform is running, so nothing happens. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
