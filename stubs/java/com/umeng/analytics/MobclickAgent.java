// Stand-in for the Umeng analytics SDK (com.umeng.analytics): a plain analytics service that
// logs each page, event and sign-in with android.util.Log. Nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static final Map<String, Long> eventStarts = new HashMap<String, Long>();

    private MobclickAgent() {
    }

    public static void onResume(Context context) {
        record("resume " + name(context));
    }

    public static void onPause(Context context) {
        record("pause " + name(context));
    }

    public static void onEvent(Context context, String eventId) {
        record("event " + eventId);
    }

    public static void onEventBegin(Context context, String eventId) {
        synchronized (eventStarts) {
            eventStarts.put(eventId, SystemClock.elapsedRealtime());
        }
        record("begin " + eventId);
    }

    /** Ends a timed event; the duration is recorded when onEventBegin started it. */
    public static void onEventEnd(Context context, String eventId) {
        Long start;
        synchronized (eventStarts) {
            start = eventStarts.remove(eventId);
        }
        record("end " + eventId + (start == null ? "" : " " + (SystemClock.elapsedRealtime() - start) + "ms"));
    }

    public static void onProfileSignIn(String userId) {
        record("signin " + userId);
    }

    private static void record(String entry) {
        Log.d(TAG, entry);
    }

    private static String name(Context context) {
        return context == null ? "null" : context.getClass().getSimpleName();
    }
}
