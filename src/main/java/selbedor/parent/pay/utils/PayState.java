/*
 * Factory that hands out a new AliPay or WCPay for a Context on every call.
 */
package selbedor.parent.pay.utils;

import android.content.Context;

public class PayState {
	
	private PayState() {}
	
	public static PayState newInstance() {
		return new PayState();
	}
	
	public AliPay getAlipayInstance(Context context) {
		return new AliPay(context);
	}
	
	public WCPay getWCPayInstance(Context context) {
		return new WCPay(context);
	}

}
