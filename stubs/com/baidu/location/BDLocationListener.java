/*
 * Stand-in for com.baidu.location.BDLocationListener (Baidu location SDK): receives the locations a
 * LocationClient reports.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
