/*
 * Keeps small app-wide helpers. Strings are read and written in one private SharedPreferences file
 * shared by every key. The installed version name is looked up, and enum constants hold one HTTP
 * header name and value. url swaps a URL's scheme and host for a base taken from a system
 * property.
 */
package com.obdadex.selbedor.parent;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * 应用配置：偏好缓存、版本号、请求头
 */
public class Config {

	/** 偏好文件名 */
	private static final String SHARED_PREFERENCES_NAME = "selbedor.parent.config";

	/** Base URL of the server to talk to instead of the code's hosts: system property selbedor.server (e.g. http://127.0.0.1:8080); unset, URLs stand. */
	public static String url(String url) { String base = System.getProperty("selbedor.server"); return base == null || base.isEmpty() ? url : url.replaceFirst("^https?://[^/]+", base); }

	/**
	 * 读取缓存的字符串，没有时返回""
	 */
	public static String getCacheStringMessage(Context context, String key) {
		// Every caller shares this one file, so keys share one namespace. A key not yet written
		// reads back as the empty string.
		SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}

	/**
	 * 缓存字符串：注意先值后键
	 */
	public static void cacheStringMessage(Context context, String value, String key) {
		SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
		// commit() writes synchronously and its boolean result is not used. The value comes before
		// the key, e.g. cacheStringMessage(ctx, "1", "isLogined") stores isLogined=1.
		sp.edit().putString(key, value).commit();
	}

	/**
	 * 当前应用的版本名，取不到时返回""
	 */
	public static String getAppVersionName(Context context) {
		String versionName = null;
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// versionName stays null when the package lookup throws or the package declares no version
		// name; both cases become the empty string.
		return versionName == null ? "" : versionName;
	}

	/** 请求头的键 */
	public enum HEADER_KAY {
		CONTENT_TYPE("Content-Type");

		private final String key;

		HEADER_KAY(String key) {
			this.key = key;
		}

		public String getKey() {
			return key;
		}
	}

	/** 请求头的值 */
	public enum HEADER_VALUE {
		APPLICATION_XWWWFORMURLENCODED_CHARSET_UTF8("application/x-www-form-urlencoded; charset=UTF-8");

		private final String value;

		HEADER_VALUE(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}
}
