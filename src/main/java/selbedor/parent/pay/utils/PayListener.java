/*
 * Callbacks for a payment's outcome; each receives an object chosen by the implementation.
 */
package selbedor.parent.pay.utils;

public interface PayListener {
	public void successListener(Object obj);
	public void failedListener(Object obj);
}
