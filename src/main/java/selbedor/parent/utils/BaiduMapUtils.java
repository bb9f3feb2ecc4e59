/*
 * Distance helpers based on the current position held by LocationSingleton.
 */
package selbedor.parent.utils;

import java.util.Locale;

import selbedor.parent.singleton.LocationSingleton;

/**
 * 地图距离工具
 */
public class BaiduMapUtils {

	/** 地球平均半径(米) */
	private static final double EARTH_RADIUS = 6371000;

	/**
	 * 当前定位位置到(lat,lng)的球面距离(米)
	 */
	public static double Calculate(double lat, double lng) {
		LocationSingleton location = LocationSingleton.getInstence();
		double lat1 = Math.toRadians(location.getLatitude());
		double lat2 = Math.toRadians(lat);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(lng - location.getLongitude());
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		// Haversine formula: a is the squared half-chord, and min(1, …) keeps asin in range when
		// rounding pushes the root just above 1. Example: points one degree of latitude apart give
		// about 111,195 m.
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a)));
	}

	/**
	 * 距离(米)转显示文字：不足1000米显示"xxxm",否则显示"x.xkm"
	 */
	public static String changeDistance(double distance) {
		if (distance < 1000) {
			// Truncates, so 999.9 m shows as 999m, while 1260 m becomes 1.3km in the branch below.
			return (int) distance + "m";
		}
		return String.format(Locale.US, "%.1fkm", distance / 1000);
	}
}
