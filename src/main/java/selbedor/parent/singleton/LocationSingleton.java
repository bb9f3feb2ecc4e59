/*
 * Holds the latest location fix in one process-wide instance. The JVM initializes the nested
 * holder class once, on the first getInstence call, so only one instance is built. Until the first
 * fix is written, city and addStr are null and the numbers are 0.
 */
package selbedor.parent.singleton;

/**
 * 单例模式：最近一次定位得到的位置,由定位监听写入
 */
public class LocationSingleton {

	/** 城市 */
	private String city;

	/** 详细地址 */
	private String addStr;

	/** 纬度 */
	private double latitude;

	/** 经度 */
	private double longitude;

	/** 精度半径 */
	private float radius;

	/**
	 * The private constructor means getInstence is the only way to obtain the instance.
	 */
	private LocationSingleton() {
	}

	/**
	 * The holder is loaded only when getInstence first touches it, which delays creating the
	 * instance until it is needed.
	 */
	private static class SingletonHolder {
		private static final LocationSingleton sInstence = new LocationSingleton();
	}

	public static LocationSingleton getInstence() {
		return SingletonHolder.sInstence;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddStr() {
		return addStr;
	}

	public void setAddStr(String addStr) {
		this.addStr = addStr;
	}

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
}
