/*
 * Carries one payment order: the Alipay or WeChat order data, plus the price, subject and body.
 * Implementing Serializable lets it travel in an Intent extra. A pay handler reads the order that
 * matches its channel, so the other order may be left unset.
 */
package selbedor.parent.pay.utils;

import java.io.Serializable;

import selbedor.parent.data.DataOrderAlipay;
import selbedor.parent.data.DataOrderWechat;

/**
 * 支付用的订单：支付宝或微信的订单数据与支付金额。Passed to AliPay / WCPay through
 * setOrderObj, and to PayActivity under the extra "intent.key.myorderobj".
 */
public class MyOrderObj implements Serializable {

	/** 支付宝订单 */
	private DataOrderAlipay orderAlipay;
	/** 微信订单 */
	private DataOrderWechat orderWechat;
	/** 支付金额：支付宝以元为单位，微信以分为单位 */
	private String price;
	/** 商品名称 */
	private String subject;
	/** 商品详情 */
	private String body;

	public DataOrderAlipay getOrderAlipay() {
		return orderAlipay;
	}

	public void setOrderAlipay(DataOrderAlipay orderAlipay) {
		this.orderAlipay = orderAlipay;
	}

	public DataOrderWechat getOrderWechat() {
		return orderWechat;
	}

	/**
	 * WCPay reads this order in setOrderObj to build its pay request.
	 */
	public void setOrderWechat(DataOrderWechat orderWechat) {
		this.orderWechat = orderWechat;
	}

	public String getPrice() {
		return price;
	}

	/**
	 * The price is kept as the caller's string, in the unit its channel expects, and is not
	 * converted here.
	 */
	public void setPrice(String price) {
		this.price = price;
	}

	public String getSubject() {
		return subject;
	}

	public String getBody() {
		return body;
	}

}
