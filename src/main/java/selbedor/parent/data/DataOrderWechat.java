/*
 * Holds the fields of a WeChat Pay order as public strings, written and read directly by callers.
 * orders_id is public too, so its getter and setter are just a second path to the same field.
 */
package selbedor.parent.data;

import java.io.Serializable;

public class DataOrderWechat implements Serializable {
	public String payment_method = "2"; // 支付宝支付的时候是1，微信支付的时候是2

	public String appid ;
	public String body ;
	public String coupon_amount ;
	public String detail ;
	public String mch_id ;
	public String noncestr ;
	public String notify_url ;
	public String orders_id ;
	public String out_trade_no ;
	public String partnerid ;
	public String prepayid ;
	public String sign ;
	/**
	 * package is a reserved word in Java, so a field cannot take that bare name.
	 */
	public String str_package ;
	public String timestamp ;
    public String total_fee ;

    public String getOrders_id() {
        return orders_id;
    }

    public void setOrders_id(String orders_id) {
        this.orders_id = orders_id;
    }
}
