package io.rong.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import io.rong.imkit.RongContext;

/**
 * Working replacement of RongCloud IM's PushNotificationManager for this build: shows a pushed
 * chat message as a status-bar notification.
 */
public class PushNotificationManager {

    private static final PushNotificationManager INSTANCE = new PushNotificationManager();
    private int lastId;

    public static PushNotificationManager getInstance() {
        return INSTANCE;
    }

    public void onReceivePush(PushNotificationMessage message) {
        Context context = RongContext.getInstance();
        if (message == null || context == null) {
            return;
        }
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon != 0
                        ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(message.getSenderName())
                .setContentText(message.getPushContent())
                .setAutoCancel(true)
                .build();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(++lastId, notification);
    }
}
