/*
 * Shares the device lock and update flags plus the last foreground activity name across the
 * process as one instance. ParentService reloads both flags from the database every second; the
 * defaults are lock off and Wi-Fi-only updates on.
 */
package selbedor.parent.singleton;

import android.content.Context;

public class SystemSingleton {

	private boolean isAbleOpenDeviceLock = false;

	private boolean isOnlyWifiCheckUpdate = true;
	
	
	private static Context context;
	/**
	 * 用于记录手机最后一次运行的Activity的名字，如：selbedor.parent.activity.DeviceLockActivity
	 */
	private String lastRunningActivityName;

	// 单例模式
	private SystemSingleton() {
	}
	
	/**
	 * Each call overwrites the static context with its argument, yet always returns the same
	 * instance.
	 */
	public static SystemSingleton newInstance(Context mcontext) {
		context = mcontext;
		return Holder.instance;
	}

	private static class Holder {
		private final static SystemSingleton instance = new SystemSingleton();
	}

	public String getLastRunningActivityName() {
		return lastRunningActivityName;
	}

	public void setLastRunningActivityName(String lastRunningActivityName) {
		this.lastRunningActivityName = lastRunningActivityName;
	}
	
	public boolean isAbleOpenDeviceLock() {
		return isAbleOpenDeviceLock;
	}

	public void setAbleOpenDeviceLock(boolean isAbleOpenDeviceLock) {
		this.isAbleOpenDeviceLock = isAbleOpenDeviceLock;
	}

	public boolean isOnlyWifiCheckUpdate() {
		return isOnlyWifiCheckUpdate;
	}

	public void setOnlyWifiCheckUpdate(boolean isOnlyWifiCheckUpdate) {
		this.isOnlyWifiCheckUpdate = isOnlyWifiCheckUpdate;
	}
	
}
