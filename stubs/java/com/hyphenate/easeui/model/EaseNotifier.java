// Replacement for the Hyphenate EaseUI kit: the notifier of new chat messages. It posts a status
// bar notification (sender's name, else id, and text) that opens the app.
package com.hyphenate.easeui.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

/**
 * Unlike the EaseUI notifier, this stub never vibrates or plays a sound. It only posts one
 * notification, and because every message reuses NOTIFY_ID, each new notification replaces the
 * previous one.
 */
public class EaseNotifier {
    private static final String CHANNEL_ID = "ease_chat";
    private static final int NOTIFY_ID = 0x0365;

    private Context appContext;

    public EaseNotifier init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return this;
    }

    public synchronized void onNewMsg(EMMessage message) {
        if (appContext == null || message == null) {
            return;
        }
        NotificationManager nm = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "聊天消息", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(appContext, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(appContext);
        }
        String text = message.getBody() instanceof EMTextMessageBody
                ? ((EMTextMessageBody) message.getBody()).getMessage() : "[消息]";
        // the sender's name that the app puts on each message, else the sender's id
        String name = message.getStringAttribute("username", "");
        String from = TextUtils.isEmpty(name) ? message.getFrom() : name;
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(from)
                .setContentText(text)
                .setTicker(from + ": " + text)
                .setWhen(message.getMsgTime())
                .setAutoCancel(true);
        Intent launch = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(appContext, NOTIFY_ID, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        nm.notify(NOTIFY_ID, builder.build());
    }
}
