/*
 * Replacement for br.com.goncalves.pugnotification.notification.Simple (PugNotification library):
 * shows the plain text notification through NotificationManager.
 */
package br.com.goncalves.pugnotification.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public class Simple {

	private static int sNextId = 1;

	private final Context context;
	private final Notification.Builder builder;

	Simple(Context context, Notification.Builder builder) {
		this.context = context;
		this.builder = builder;
	}

	/** Shows the notification, each under its own id. */
	@SuppressWarnings("deprecation")
	public void build() {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(sNextId++, builder.getNotification());
	}
}
