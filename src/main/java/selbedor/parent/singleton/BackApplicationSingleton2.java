package selbedor.parent.singleton;

/**
 * 是否在后台操作应用单例模式
 */
public class BackApplicationSingleton2 {

	private BackApplicationSingleton2() {}

	/**
	 * Holder class: built on first call, with class loading giving thread-safe creation.
	 */
	public static BackApplicationSingleton2 getInstence() {
		return SingletonHolder.sInstence;
	}

	private static class SingletonHolder {
		private static final BackApplicationSingleton2 sInstence = new BackApplicationSingleton2();
	}
	
	/**
	 * Milliseconds in background. ParentService writes it every 1000 ms tick, and resets it to 0
	 * when a lock opens.
	 */
	private int backTime = 0;//应用在后台的时间
	
	/**
	 * ParentService refreshes this on each tick.
	 */
	private boolean isBackApplication = false;//是否是后台运行
	
	private boolean isOpenDeviceLock = false;//是不是正在开设备锁

	/**
	 * @return the backTime
	 */
	public int getBackTime() {
		return backTime;
	}

	/**
	 * @return the isBackApplication
	 */
	public boolean isBackApplication() {
		return isBackApplication;
	}

	/**
	 * @param backTime the backTime to set
	 */
	public void setBackTime(int backTime) {
		this.backTime = backTime;
	}

	/**
	 * @param isBackApplication the isBackApplication to set
	 */
	public void setBackApplication(boolean isBackApplication) {
		this.isBackApplication = isBackApplication;
	}

	/**
	 * @return the isOpenDeviceLock
	 */
	public boolean isOpenDeviceLock() {
		return isOpenDeviceLock;
	}

	/**
	 * @param isOpenDeviceLock the isOpenDeviceLock to set
	 */
	public void setOpenDeviceLock(boolean isOpenDeviceLock) {
		this.isOpenDeviceLock = isOpenDeviceLock;
	}
}
