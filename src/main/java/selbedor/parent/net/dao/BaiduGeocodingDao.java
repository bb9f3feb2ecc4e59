package selbedor.parent.net.dao;

import selbedor.parent.utils.JsonUtils;

/**
 * 百度地图地理编码（geocoder）接口的返回：
 * {"status":0,"result":{"location":{"lng":..,"lat":..},"precise":..,"confidence":..,"level":..}}
 * Not a BaseNetDao: the map web API answers with status, not ret. lat and lng stay null when
 * status is not 0.
 */
public class BaiduGeocodingDao {

	/** 0 表示成功 */
	private String status;
	/** 纬度 */
	private String lat;
	/** 经度 */
	private String lng;

	public BaiduGeocodingDao(String value) {
		status = JsonUtils.StringNullValue(value, "status");
		if (status.equals("0")) {
			String result = JsonUtils.StringNullValue(value, "result");
			String location = JsonUtils.StringNullValue(result, "location");
			lat = JsonUtils.StringNullValue(location, "lat");
			lng = JsonUtils.StringNullValue(location, "lng");
		}
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

}
