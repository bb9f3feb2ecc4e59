/*
 * Stand-in for com.baidu.mapapi.map.BitmapDescriptor (Baidu map SDK): the image of a marker, kept as
 * its drawable resource id since nothing renders it.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	public final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
