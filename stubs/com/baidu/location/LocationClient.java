/*
 * Stand-in for com.baidu.location.LocationClient (Baidu location SDK, a location device that is not
 * rebuilt). While started it reports, on the main thread, the location set with setMockLocation (by
 * the run or a test): at start, on requestLocation, and every scan span. With no location set there is
 * no fix and nothing is reported.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private static volatile BDLocation sMockLocation;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable periodicReport = new Runnable() {
		@Override
		public void run() {
			report();
			handler.postDelayed(this, option.scanSpan);
		}
	};

	public LocationClient(Context context) {
	}

	/** The location every client reports from now on; null means no fix. */
	public static void setMockLocation(BDLocation location) {
		sMockLocation = location;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		if (option.scanSpan >= 1000) {
			handler.post(periodicReport);
		} else {
			requestLocation();
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(periodicReport);
	}

	public boolean isStarted() {
		return started;
	}

	public void requestLocation() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				report();
			}
		});
	}

	private void report() {
		BDLocation location = sMockLocation;
		if (!started || location == null) {
			return;
		}
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(location);
		}
	}
}
