/*
 * Stand-in for com.baidu.mapapi.map.MapStatusUpdateFactory (Baidu map SDK).
 */
package com.baidu.mapapi.map;

public class MapStatusUpdateFactory {

	/** Sets the whole status at once. */
	public static MapStatusUpdate newMapStatus(MapStatus status) {
		return new MapStatusUpdate(status);
	}
}
