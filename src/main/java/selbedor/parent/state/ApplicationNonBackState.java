/*
 * Foreground state, as a lazily created singleton: startTime resets the inherited background-time
 * total through initBackStateTime, and stopTime does nothing, so no time builds up.
 */
package selbedor.parent.state;

/**
 * 应用在前台：回到应用时后台时间清零,不再累加
 */
@Deprecated
public class ApplicationNonBackState extends ApplicationIsBackState {

	private ApplicationNonBackState() {
	}

	private static class Holder {
		private static final ApplicationNonBackState sInstence = new ApplicationNonBackState();
	}

	public static ApplicationNonBackState newInstance() {
		return Holder.sInstence;
	}

	@Override
	public void startTime() {
		initBackStateTime();
	}

	@Override
	public void stopTime() {
	}
}
