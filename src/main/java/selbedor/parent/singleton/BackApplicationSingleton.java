/*
 * Holds whether the app is in the background as one of two int codes and turns that code into a
 * state object on request. setBackState accepts only BACKAPPLICATION or NONBACKAPPLICATION and
 * returns this; any other code leaves the state unchanged and returns null, so setBackState(5)
 * yields null. presentState can only hold those two codes, so getStateInstance never returns null.
 */
package selbedor.parent.singleton;

import selbedor.parent.state.ApplicationBackState;
import selbedor.parent.state.ApplicationIsBackState;
import selbedor.parent.state.ApplicationNonBackState;

/**
 * 单例模式：应用是否在后台的状态
 */
@Deprecated
public class BackApplicationSingleton {

	public static final int BACKAPPLICATION = 0;// 在后台操作
	public static final int NONBACKAPPLICATION = 1;// 在应用里面操作

	private int presentState = NONBACKAPPLICATION;

	// 单例模式
	private BackApplicationSingleton() {}

	public static BackApplicationSingleton newInstance() {
		return Holder.sInstence;
	}

	private static class Holder {
		private static final BackApplicationSingleton sInstence = new BackApplicationSingleton();
	}

	public BackApplicationSingleton setBackState(int state) {
		BackApplicationSingleton singleton = this;

		switch (state) {
		case BACKAPPLICATION:// 在后台操作
			presentState = BACKAPPLICATION;
			break;
		case NONBACKAPPLICATION:// 在应用里面操作
			presentState = NONBACKAPPLICATION;
			break;
		default:
			singleton = null;
			break;
		}

		return singleton;
	}

	public ApplicationIsBackState getStateInstance() {
		ApplicationIsBackState result = null;

		switch (presentState) {
		case BACKAPPLICATION:// 在后台操作
			result = ApplicationBackState.newInstance();
			break;
		case NONBACKAPPLICATION:// 在应用里面操作
			result = ApplicationNonBackState.newInstance();
			break;
		}

		return result;
	}
}
