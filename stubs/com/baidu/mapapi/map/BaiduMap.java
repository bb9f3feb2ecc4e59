/*
 * Stand-in for com.baidu.mapapi.map.BaiduMap (Baidu map SDK, a map renderer that is not rebuilt):
 * keeps the map status and "my location" data it is given, for tests to read; the other settings do nothing.
 */
package com.baidu.mapapi.map;

public class BaiduMap {

	public static final int MAP_TYPE_NORMAL = 1;

	private MapStatus mapStatus;
	private MyLocationData myLocationData;

	BaiduMap() {
	}

	public void setMapType(int mapType) {
	}

	public void setMapStatus(MapStatusUpdate update) {
		mapStatus = update.status;
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public MyLocationData getLocationData() {
		return myLocationData;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
	}
}
