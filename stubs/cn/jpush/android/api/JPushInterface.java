/*
 * Stand-in for cn.jpush.android.api.JPushInterface (JPush push service). The push service itself is
 * not rebuilt: this keeps the alias the app sets and the names of the broadcasts and extras that the
 * app's receiver reads. A pushed message reaches the app when a test or the run sends such a broadcast,
 * e.g. action ACTION_MESSAGE_RECEIVED with EXTRA_TITLE, EXTRA_MESSAGE, EXTRA_CONTENT_TYPE, EXTRA_EXTRA.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class JPushInterface {

	private static final String TAG = "JPushInterface";

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_CONTENT_TYPE = "cn.jpush.android.CONTENT_TYPE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static boolean sDebug;
	private static String sAlias;

	public static void setDebugMode(boolean debug) {
		sDebug = debug;
	}

	public static void init(Context context) {
		if (sDebug) {
			Log.d(TAG, "init " + context.getPackageName());
		}
	}

	/** Nothing to clear: this stand-in shows no notifications of its own. */
	public static void clearAllNotifications(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/** Keeps the alias (null leaves it unchanged) and reports success on the main thread. */
	public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
		if (alias != null) {
			sAlias = alias;
		}
		if (sDebug) {
			Log.d(TAG, "alias " + alias);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(0, alias, null);
			}
		});
	}

	/** The alias last set, or null if none was. */
	public static String getAlias() {
		return sAlias;
	}
}
