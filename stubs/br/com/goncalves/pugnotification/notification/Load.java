/*
 * Replacement for br.com.goncalves.pugnotification.notification.Load (PugNotification library):
 * collects the notification's icons and texts.
 */
package br.com.goncalves.pugnotification.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;

public class Load {

	static final String CHANNEL_ID = "pugnotification";

	private final Context context;
	private final Notification.Builder builder;

	@SuppressWarnings("deprecation")
	Load(Context context) {
		this.context = context;
		if (Build.VERSION.SDK_INT >= 26) {
			NotificationManager manager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					"Notifications", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
	}

	public Load smallIcon(int resId) {
		builder.setSmallIcon(resId);
		return this;
	}

	public Load autoCancel(boolean autoCancel) {
		builder.setAutoCancel(autoCancel);
		return this;
	}

	@SuppressWarnings("deprecation")
	public Load largeIcon(int resId) {
		// Drawn through Drawable so that shape (XML) drawables work as well as bitmaps.
		Drawable drawable = context.getResources().getDrawable(resId);
		int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 64;
		int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 64;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(new Canvas(bitmap));
		builder.setLargeIcon(bitmap);
		return this;
	}

	public Load title(String title) {
		builder.setContentTitle(title);
		return this;
	}

	public Load message(String message) {
		builder.setContentText(message);
		return this;
	}

	public Simple simple() {
		return new Simple(context, builder);
	}
}
