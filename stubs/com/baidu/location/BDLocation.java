/*
 * Stand-in for com.baidu.location.BDLocation (Baidu location SDK): one location fix. The setters let
 * the run or a test make the fix that LocationClient reports.
 */
package com.baidu.location;

public class BDLocation {

	public static final int TypeGpsLocation = 61;

	private double latitude;
	private double longitude;
	private float radius;
	private String city;
	private String addrStr;
	private int locType = TypeGpsLocation;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public float getRadius() {
		return radius;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public void setAddrStr(String addrStr) {
		this.addrStr = addrStr;
	}

	public int getLocType() {
		return locType;
	}

	public void setLocType(int locType) {
		this.locType = locType;
	}
}
