/*
 * Reads an order-creation reply and picks payment parameters by method. The success hook stores
 * "msg" and "data", then handleOrderMessage reads payment_method from data and fills either an
 * Alipay or a WeChat parameter object from that same data text. At most one of orderAlipay and
 * orderWechat is set per reply. The other stays null, and both stay null for any method other than
 * "1" or "2" and for error replies.
 */
package selbedor.parent.net.dao;

import selbedor.parent.data.DataOrderAlipay;
import selbedor.parent.data.DataOrderWechat;
import selbedor.parent.utils.JsonUtils;

/**
 * 
 * 创建订单回调数据类
 *
 */
public class OrderCreateDao extends BaseNetDao {
	
	//支付方式
	public String payment_method;
	private DataOrderWechat orderWechat;
	private DataOrderAlipay orderAlipay;

	public OrderCreateDao(String value) {
		super(value);
	}
	
	/**
	 * Nothing to prepare; both payment objects are created only once the method is known.
	 */
	@Override
	protected void handleData() {
	}

	@Override
	protected void handleSuccessData() {
		msg = JsonUtils.StringNullValue(value, "msg");
		data = JsonUtils.StringNullValue(value, "data");
		handleOrderMessage();
	}

	@Override
	protected void handleErrorData() {
		msg = JsonUtils.StringNullValue(value, "msg");
		data = JsonUtils.StringNullValue(value, "data");
	}
	
	/**
	 * 
	 * 处理订单信息
	 */
	private void handleOrderMessage() {
		payment_method = JsonUtils.StringNullValue(data, "payment_method");
		// Method "1" selects Alipay and "2" selects WeChat; for example,
		// {"payment_method":"2",...} fills orderWechat and leaves orderAlipay null.
		if (payment_method.equals("1")) {
			handleAlipayData();
		} else if (payment_method.equals("2")) {
			handleWechatData();
		}
	}

	/**
	 * 
	 * 微信支付数据
	 */
	private void handleWechatData() {
		// All WeChat keys sit at the same level of data as payment_method; the "package" key goes
		// to str_package because package is a reserved word in Java.
		orderWechat = new DataOrderWechat();
		//应用ID
		orderWechat.appid = JsonUtils.StringNullValue(data, "appid");
		//商户号
		orderWechat.partnerid = JsonUtils.StringNullValue(data, "partnerid");
		//预支付交易会话ID
		orderWechat.prepayid = JsonUtils.StringNullValue(data, "prepayid");
		//扩展字段
		orderWechat.str_package = JsonUtils.StringNullValue(data, "package");
		//随机字符串
		orderWechat.noncestr = JsonUtils.StringNullValue(data, "noncestr");
		//时间戳
		orderWechat.timestamp = JsonUtils.StringNullValue(data, "timestamp");
		//签名
		orderWechat.sign = JsonUtils.StringNullValue(data, "sign");
		//订单编号
		orderWechat.orders_id = JsonUtils.StringNullValue(data, "orders_id");
	}
	
	/**
	 * 
	 * 支付宝数据
	 */
	private void handleAlipayData() {
		// The Alipay object also keeps its own copy of payment_method, read from the same key.
		orderAlipay = new DataOrderAlipay();
		//支付方式（1:支付宝|2:微信）
		orderAlipay.payment_method = JsonUtils.StringNullValue(data, "payment_method");
		//订单号
		orderAlipay.out_trade_no = JsonUtils.StringNullValue(data, "out_trade_no");
		//商品名称
		orderAlipay.subject = JsonUtils.StringNullValue(data, "subject");
		//商品详细描述
		orderAlipay.body = JsonUtils.StringNullValue(data, "body");
		//支付类型
		orderAlipay.payment_type = JsonUtils.StringNullValue(data, "payment_type");
		//优惠金额
		orderAlipay.coupon_amount = JsonUtils.StringNullValue(data, "coupon_amount");
		//支付金额
		orderAlipay.total_fee = JsonUtils.StringNullValue(data, "total_fee");
		//PartnerID
		orderAlipay.partner = JsonUtils.StringNullValue(data, "partner");
		//支付宝受理者帐号
		orderAlipay.seller_email = JsonUtils.StringNullValue(data, "seller_email");
		//签名方式
		orderAlipay.sign_type = JsonUtils.StringNullValue(data, "sign_type");
		//字符串编码
		orderAlipay.input_charset = JsonUtils.StringNullValue(data, "input_charset");
		//异步回调地址
		orderAlipay.notify_url = JsonUtils.StringNullValue(data, "notify_url");
	}

	/**
	 * Null unless the reply's payment_method was "2".
	 */
	public DataOrderWechat getOrderWechat() {
		return orderWechat;
	}

	public void setOrderWechat(DataOrderWechat orderWechat) {
		this.orderWechat = orderWechat;
	}

	/**
	 * Null unless the reply's payment_method was "1".
	 */
	public DataOrderAlipay getOrderAlipay() {
		return orderAlipay;
	}

	public void setOrderAlipay(DataOrderAlipay orderAlipay) {
		this.orderAlipay = orderAlipay;
	}

}
