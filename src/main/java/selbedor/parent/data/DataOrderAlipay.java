/*
 * Holds the fields of an Alipay order as public strings that callers write and read directly. Only
 * orders_id is private and goes through its getter and setter.
 */
package selbedor.parent.data;

import java.io.Serializable;

public class DataOrderAlipay implements Serializable {
	/**
	 * Preset on every new instance, so the payment code is already there without any setter call.
	 */
	public String payment_method = "1"; // 支付宝支付的时候是1，微信支付的时候是2

	public String body;
	public String coupon_amount;
	public String input_charset;
	public String notify_url;
	private String orders_id;
	public String out_trade_no;
	public String partner;
	public String payment_type;
	public String seller_email;
	public String sign_type;
	public String subject;
	public String total_fee;

	public String getOrders_id() {
		return orders_id;
	}

	public void setOrders_id(String orders_id) {
		this.orders_id = orders_id;
	}
}
