/*
 * Posts system notifications built from a NotificationParams. The target intent is either an
 * explicit activity class or a prepared Intent, and the params' args are added as extras. The
 * intent is wrapped in a PendingIntent keyed by the notification id. Sound, vibration and lights
 * flags are applied, either default lights or a fixed green blink, before the notification is
 * posted under that same id.
 */
package com.dordania.android.meiliao.buyer.util.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class NotificationHelper {

	private final NotificationManager manager;
	private final Context content;

	public NotificationHelper(Context context) {
		this.content = context;
		manager = (NotificationManager) content.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@SuppressWarnings("deprecation")
	public void sendNotification(NotificationParams params) {
		Notification notification = new Notification();
		Intent notify;
		// An aim activity takes precedence; the prepared Intent is used only when no class is set,
		// so one of the two must be present.
		if (params.getAimActivity() != null) {
			notify = new Intent(content, params.getAimActivity());
		} else {
			notify = params.getIntent();
		}
		notify.putExtras(params.getArgs());
		// The notification id is the request code, so each id keeps its own PendingIntent
		// and FLAG_UPDATE_CURRENT only replaces the extras of a notification with the same id.
		PendingIntent intent = PendingIntent.getActivity(content,
				params.getId(),
				notify,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.icon = params.getLogo();

		// The defaults bits are ORed together, so sound, vibration and lights can combine.
		if (params.isSound()) {
			notification.defaults |= Notification.DEFAULT_SOUND;
		}
		if (params.isVibrate()) {
			notification.defaults |= Notification.DEFAULT_VIBRATE;
		}
		// With isLight false, a custom LED is used instead of the default: green, 300 ms on and
		// 1000 ms off.
		if (params.isLight()) {
			notification.defaults |= Notification.DEFAULT_LIGHTS;
		} else {
			notification.ledARGB = 0xff00ff00;
			notification.ledOnMS = 300;
			notification.ledOffMS = 1000;
			notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		}
		// Auto-cancel removes the notification once the user taps it.
		if (params.isClear()) {
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
		}

		// Deprecated platform call, hence the suppression, that sets the title, text and tap
		// intent on the Notification.
		notification.setLatestEventInfo(content,
				params.getTitle(),
				params.getMessage(),
				intent);

		// Posting again with the same id replaces the shown notification instead of adding a new
		// one.
		manager.notify(params.getId(), notification);
	}

}
