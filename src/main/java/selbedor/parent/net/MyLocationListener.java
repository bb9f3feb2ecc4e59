/*
 * Copies each location fix from the Baidu location SDK into the shared LocationSingleton.
 */
package selbedor.parent.net;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import selbedor.parent.singleton.LocationSingleton;

/**
 * 百度定位的回调：把每次定位的结果写进 LocationSingleton（纬度、经度、精度、城市、地址）。
 * Registered on the LocationClient by ParentService.
 */
public class MyLocationListener implements BDLocationListener {

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null fix returns early, so the values from the previous fix stay in place.
		if (location == null) {
			return;
		}
		// All five values are written to the single shared instance, so readers see the latest
		// fix.
		LocationSingleton locationSingleton = LocationSingleton.getInstence();
		locationSingleton.setLatitude(location.getLatitude());
		locationSingleton.setLongitude(location.getLongitude());
		locationSingleton.setRadius(location.getRadius());
		locationSingleton.setCity(location.getCity());
		locationSingleton.setAddStr(location.getAddrStr());
	}

}
