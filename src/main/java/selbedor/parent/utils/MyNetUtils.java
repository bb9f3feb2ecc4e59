/*
 * Network helpers that check connectivity and start activities opening an address in the app's web
 * screen, an external browser or the dialer.
 */
package selbedor.parent.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import selbedor.parent.activity.AtyMyWebiewer;

/**
 * 网络工具
 */
public class MyNetUtils {

	/** AtyMyWebiewer读取的网址 */
	public static final String INTENT_KEY_WEBVIEWER_URL = "intent.key.webviewer.url";

	/**
	 * 是否有可用的网络连接
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network the result is null, which counts as unavailable.
		return info != null && info.isConnected();
	}

	/**
	 * 用应用内的网页浏览界面打开网址
	 */
	public static void turnToMyWebViewer(Context context, String url) {
		Intent intent = new Intent(context, AtyMyWebiewer.class);
		intent.putExtra(INTENT_KEY_WEBVIEWER_URL, url);
		context.startActivity(intent);
	}

	/**
	 * 用外部浏览器打开网址
	 */
	public static void openUrlOutViewer(Context context, String url) {
		// If no installed app handles the Uri, startActivity throws ActivityNotFoundException.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(intent);
	}

	/**
	 * 打开拨号界面并填入号码
	 */
	public static void openCallOutViewer(Context context, String phone) {
		// ACTION_DIAL only fills in the number; the user still places the call, so no call
		// permission is needed.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		context.startActivity(intent);
	}
}
