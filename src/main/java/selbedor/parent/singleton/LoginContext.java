/*
 * Holds the current login state and forwards every UserState call to it, so callers share one
 * object whose click behavior switches when setState installs another state. It starts as a
 * LogoutState and adds no logic beyond this delegation.
 */
package selbedor.parent.singleton;

import android.content.Context;

import com.obdadex.selbedor.parent.intfs.ChooseImgsListener;

import java.io.ObjectStreamException;

import selbedor.parent.state.LogoutState;
import selbedor.parent.state.UserState;

/**
 * 单例模式：用户是否登陆状态
 */
public class LoginContext implements UserState {
	
	/**
	 * Dereferenced by every forwarding method, so after setState(null) each call throws
	 * NullPointerException.
	 */
	private UserState userState;

	/**
	 * Every process starts logged out; the holder class builds the single instance on the first
	 * getInstence call, and class loading makes that creation thread safe.
	 */
	private LoginContext() {
		userState = new LogoutState();
	}

	private static class SingletonHolder {
		private static final LoginContext sInstence = new LoginContext();
	}

	public static LoginContext getInstence() {
		return SingletonHolder.sInstence;
	}

	// 返回单例实例
	private Object readResolve() throws ObjectStreamException {
		// When Java serialization reads an instance back, this replaces it with the holder
		// instance so only one LoginContext exists.
		return SingletonHolder.sInstence;
	}

	/**
	 * From this call on, every click method below acts as the new state does; no other state is
	 * kept.
	 */
	public void setState(UserState userState) {
		this.userState = userState;
	}

	@Override
	public boolean isLogined() {
		return userState.isLogined();
	}

	@Override
	public void clickFrgPersonal(android.content.Context context) {
		userState.clickFrgPersonal(context);
	}

	@Override
	public void clickFrgMessage(android.content.Context context) {
		userState.clickFrgMessage(context);
	}

	@Override
	public void clickMyHeadImg(
			android.content.Context context,
			ChooseImgsListener.ChooseCameraListener chooseCameraListener,
			ChooseImgsListener.ChoosePhotoListener choosePhotoListener) {
		userState.clickMyHeadImg(context, chooseCameraListener,
				choosePhotoListener);
	}

	@Override
	public void clickMyClass(android.content.Context context) {
		userState.clickMyClass(context);
	}

	@Override
	public void clickMyChild(android.content.Context context) {
		userState.clickMyChild(context);
	}

	@Override
	public void clickCoupons(android.content.Context context) {
		userState.clickCoupons(context);
	}

	@Override
	public void clickAddAdmin(android.content.Context context) {
		userState.clickAddAdmin(context);
	}

	@Override
	public void clickMyMessage(android.content.Context context) {
		userState.clickMyMessage(context);
	}

	@Override
	public void clickCollectAdmin(android.content.Context context) {
		userState.clickCollectAdmin(context);
	}

	@Override
	public void clickGeneralSetting(android.content.Context context) {
		userState.clickGeneralSetting(context);
	}

	@Override
	public void clickTitleMessage(android.content.Context context) {
		userState.clickTitleMessage(context);
	}

	@Override
	public void clickGSSafe(android.content.Context context) {
		userState.clickGSSafe(context);
	}

	@Override
	public void clickGSNews(android.content.Context context) {
		userState.clickGSNews(context);
	}

	@Override
	public void clickLoginToLoginout(android.content.Context context) {
		userState.clickLoginToLoginout(context);
	}

	@Override
	public void clickBackUpAdvance(android.content.Context context) {
		userState.clickBackUpAdvance(context);
	}

	@Override
	public void clickMyOrder(android.content.Context context) {
		userState.clickMyOrder(context);
	}

	@Override
	public void clickHelpAndCallBack(android.content.Context context) {
		userState.clickHelpAndCallBack(context);
	}

	@Override
	public boolean isAbleToClickMessage() {
		return userState.isAbleToClickMessage();
	}
}
