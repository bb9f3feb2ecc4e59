/*
 * Base for payment methods: attach an order, then start payment with a listener.
 */
package selbedor.parent.pay.utils;

public abstract class MyPay {
	
	public PayListener payListener;
	
	public abstract MyPay setOrderObj(MyOrderObj obj);
	public abstract MyPay getOrder();
	public abstract void startPay(PayListener listener);

}
