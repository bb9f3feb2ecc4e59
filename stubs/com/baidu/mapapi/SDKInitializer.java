/*
 * Stand-in for com.baidu.mapapi.SDKInitializer (Baidu map SDK): the map renderer is not rebuilt, so
 * there is nothing to initialize.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
