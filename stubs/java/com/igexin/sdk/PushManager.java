// Stand-in for the Getui push service SDK (com.igexin.sdk): a plain push client. initialize makes
// a client id (UUID-based, kept in the app's shared preferences) and sends the app's push receiver
// the broadcast that carries it (extras "action" = 10002, "clientid"). deliver() sends a payload
// broadcast (extras "action" = 10001, "payload") as a push from the server would. Both broadcasts
// use the action ACTION_PUSH and are limited to the app's own package.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import java.util.UUID;

public class PushManager {

    /** Intent action of the push broadcasts; the app's push receiver is registered for it. */
    public static final String ACTION_PUSH = "com.igexin.sdk.action.stub";
    public static final int GET_MSG_DATA = 10001;
    public static final int GET_CLIENTID = 10002;

    private static final String TAG = "PushManager";
    private static final String PREFS = "igexin_stub";
    private static final String KEY_CID = "clientid";
    private static final PushManager INSTANCE = new PushManager();

    private String clientId;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        initialize(context, null);
    }

    /**
     * @param userPushService a custom push service class; the stand-in runs none, so it is ignored
     */
    public synchronized void initialize(Context context, Class<?> userPushService) {
        String cid = loadClientId(context);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            prefs(context).edit().putString(KEY_CID, cid).apply();
        }
        clientId = cid;
        Log.d(TAG, "initialize, clientid " + cid);
        Bundle extras = new Bundle();
        extras.putInt("action", GET_CLIENTID);
        extras.putString("clientid", cid);
        send(context, extras);
    }

    /** The client id, or null before initialize has made one. */
    public synchronized String getClientid(Context context) {
        if (clientId == null) {
            clientId = loadClientId(context);
        }
        return clientId;
    }

    /** Sends the app's push receiver a pass-through message, as the push server would. */
    public static void deliver(Context context, byte[] payload) {
        Bundle extras = new Bundle();
        extras.putInt("action", GET_MSG_DATA);
        extras.putByteArray("payload", payload);
        send(context, extras);
    }

    private static void send(Context context, Bundle extras) {
        Intent intent = new Intent(ACTION_PUSH);
        intent.setPackage(context.getPackageName());
        intent.putExtras(extras);
        context.sendBroadcast(intent);
    }

    private static String loadClientId(Context context) {
        return prefs(context).getString(KEY_CID, null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
