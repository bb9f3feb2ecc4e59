/*
 * Replacement for br.com.goncalves.pugnotification.notification.PugNotification (PugNotification
 * library): entry point of the notification builder the app calls.
 */
package br.com.goncalves.pugnotification.notification;

import android.content.Context;

public class PugNotification {

	private final Context context;

	private PugNotification(Context context) {
		this.context = context.getApplicationContext();
	}

	public static PugNotification with(Context context) {
		return new PugNotification(context);
	}

	public Load load() {
		return new Load(context);
	}
}
