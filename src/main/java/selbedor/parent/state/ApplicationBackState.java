/*
 * Background state, as a lazily created singleton: startTime records the clock, and stopTime adds
 * the elapsed milliseconds to the inherited backstateTime total.
 */
package selbedor.parent.state;

/**
 * 应用在后台：计时累加在后台的时间(毫秒)
 */
@Deprecated
public class ApplicationBackState extends ApplicationIsBackState {

	private long startMillis;

	private ApplicationBackState() {
	}

	private static class Holder {
		private static final ApplicationBackState sInstence = new ApplicationBackState();
	}

	public static ApplicationBackState newInstance() {
		return Holder.sInstence;
	}

	@Override
	public void startTime() {
		startMillis = System.currentTimeMillis();
	}

	@Override
	public void stopTime() {
		backstateTime += (int) (System.currentTimeMillis() - startMillis);
	}
}
