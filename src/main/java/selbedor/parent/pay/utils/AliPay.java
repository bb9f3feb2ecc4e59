/*
 * Runs an Alipay payment for one order and reports the outcome through a PayListener. setOrderObj
 * must be called first, because it stores the order whose Alipay fields getOrderInfo reads.
 * startPay then launches an account check and the payment, each on its own background thread
 * calling PayTask. Both threads post their results as Messages to mHandler, which runs on the
 * thread that built this object, so listener callbacks and toasts happen there. The payment string
 * is the quoted key=value order info, followed by an RSA signature of it from SignUtils and the
 * sign type.
 */
package selbedor.parent.pay.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.utils.PayResult;
import com.alipay.utils.SignUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import selbedor.parent.base.BaseActivity;
import selbedor.parent.data.DataOrderAlipay;

public class AliPay extends MyPay {

	/**
	 * Must be an Activity for PayTask and a BaseActivity for the cast in startPay.
	 */
	private Context context;

	public static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID";//合作者ID
	public static final String SELLER = "YOUR_ALIPAY_SELLER_ID";//商家
	public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";
	public static final String RSA_PUBLIC = "";

	/**
	 * Message.what codes that let mHandler tell the pay result apart from the account-check
	 * result.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	public static final String TAG = "AliPay";

	/**
	 * Taken from the order object in setOrderObj; it supplies the variable order fields and
	 * receives the result string as its orders id before the listener is called.
	 */
	private DataOrderAlipay orderAlipay;

	private BaseActivity activity;

	private MyOrderObj orderObj;

	public AliPay(Context context) {
		this.context = context;
	}

	

	@Override
	public MyPay setOrderObj(MyOrderObj orderObj) {
		this.orderObj = orderObj;
		orderAlipay = orderObj.getOrderAlipay();
		return this;
	}

	@Override
	public MyPay getOrder() {
		return this;
	}

	@Override
	public void startPay(PayListener payListener) {
		// The cast throws ClassCastException if the constructor was given a Context that is not a
		// BaseActivity.
		activity = (BaseActivity) context;
		this.payListener = payListener;
		// check and pay do not wait on each other, so their two messages can reach mHandler in
		// either order.
		check();
		pay();
	}

	/**
	 * check whether the device has authentication alipay account.
	 * 查询终端设备是否存在支付宝认证账户
	 * 
	 */
	private void check() {
		Runnable checkRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask payTask = new PayTask((Activity) context);
				// 调用查询接口，获取查询结果
				boolean isExist = payTask.checkAccountIfExist();

				Message msg = new Message();
				msg.what = SDK_CHECK_FLAG;
				msg.obj = isExist;
				mHandler.sendMessage(msg);
			}
		};

		Thread checkThread = new Thread(checkRunnable);
		checkThread.start();

	}

	/**
	 * create the order info and start the payment. 创建订单信息并发起支付
	 * 
	 */
	private void pay() {
		String orderInfo = getOrderInfo(orderObj.getSubject(),
				orderObj.getBody(), orderObj.getPrice());

		// 对订单做RSA 签名
		String sign = sign(orderInfo);
		// Only the signature is URL-encoded; if UTF-8 were unsupported, the raw signature would be
		// used unchanged.
		try {
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ getSignType();

		// payInfo has the form orderInfo&sign="<encoded>"&sign_type="RSA"; PayTask.pay blocks
		// until the user finishes, so it runs off the calling thread.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask((Activity) context);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	public String getOrderInfo(String subject, String body, String price) {

		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + orderAlipay.partner + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + orderAlipay.seller_email + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + orderAlipay.out_trade_no + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + orderAlipay.subject + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + orderAlipay.body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + orderAlipay.total_fee + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + orderAlipay.notify_url + "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		// 默认30分钟，一旦超时，该笔交易就会自动被关闭。
		// 取值范围：1m～15d。
		// m-分钟，h-小时，d-天，1c-当天（无论交易何时创建，都在0点关闭）。
		// 该参数数值不接受小数点，如1.5h，可转换为90m。
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径，可空
		orderInfo += "&return_url=\"m.alipay.com\"";

		// Each value is wrapped in double quotes and the pairs are joined with &, e.g.
		// partner="..."&seller_id="..."…&return_url="m.alipay.com"; nothing inside a value is
		// escaped.
		return orderInfo;
	}

	/**
	 * get the out_trade_no for an order. 生成商户订单号，该值在商户端应保持唯一（可自定义格式规范）
	 * 
	 */
	public String getOutTradeNo() {
		// Builds ten digits from MMddHHmmss, appends the random int's decimal text (which may
		// start with '-'), then cuts the result to 15 characters, so the last five characters come
		// from the random number.
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
				Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, 15);
		return key;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public String sign(String content) {
		// Signs with the RSA_PRIVATE constant via SignUtils; pay URL-encodes the returned text.
		return SignUtils.sign(content, RSA_PRIVATE);
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
	 * that constructs AliPay and runs handleMessage there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// PayResult parses the raw string that PayTask.pay returned.
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息

				String resultStatus = payResult.getResultStatus();
				// The result info is stored before either callback, so the listener sees it on
				// orderAlipay.
				orderAlipay.setOrders_id(resultInfo);
				Log.v(TAG, "---------订单号码是：" + resultInfo);
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {

					if (payListener != null) {
						payListener.successListener(orderAlipay);
					}

				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						// Status 8000 means confirmation is still pending; after the toast it is
						// still reported to failedListener.
						Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT)
								.show();

					}

					if (payListener != null) {
						payListener.failedListener(orderAlipay);
					}

				}
				break;
			}
			case SDK_CHECK_FLAG: {
				// 查询结果为Boolean
				if (Boolean.FALSE.equals(msg.obj)) {
					// The toast appears only for an explicit FALSE; a null or non-Boolean obj
					// shows nothing.
					Toast.makeText(context, "您未安装支付宝~", Toast.LENGTH_SHORT)
							.show();
				}
				if (payListener != null) {
					payListener.failedListener(orderAlipay);
				}
				break;
			}
			default:
				break;
			}
		}
	};

}
