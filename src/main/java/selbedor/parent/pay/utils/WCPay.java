package selbedor.parent.pay.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.simple.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.Map;

import selbedor.parent.data.DataOrderWechat;

/**
 * 微信支付。
 *
 * STAND-IN PART: the WeChat billing service (the WeChat app that takes the pay request and
 * answers with an errCode) cannot be had here. {@link #sendPayReq(Map)} stands in for it: it
 * always answers "-2" (用户取消, not paid), unless test code has set {@link #testAnswerPaid},
 * then it answers "0" (paid). The app never sets that field.
 *
 * The rest is the app's own part: it builds the pay request from the order's DataOrderWechat
 * and, like the WeChat callback, hands the errCode back on the EventBus tag
 * "eventbus.tag.pay.wechat.result.errCode" as a String ("0" paid, "-1" failed, "-2" cancelled),
 * which is what SubscribeInformationActivity's subscriber reads.
 */
public class WCPay extends MyPay {

	public static final String TAG = "WCPay";

	/** EventBus tag on which the pay result (errCode as a String) is posted. */
	public static final String TAG_WECHAT_RESULT = "eventbus.tag.pay.wechat.result.errCode";

	/** Stand-in only: set by test code to make the stand-in billing service answer paid. */
	public static boolean testAnswerPaid = false;

	private Context context;

	private MyOrderObj orderObj;

	private DataOrderWechat orderWechat;

	public WCPay(Context context) {
		this.context = context;
	}

	@Override
	public MyPay setOrderObj(MyOrderObj orderObj) {
		this.orderObj = orderObj;
		orderWechat = orderObj.getOrderWechat();
		return this;
	}

	@Override
	public MyPay getOrder() {
		return this;
	}

	@Override
	public void startPay(PayListener payListener) {
		this.payListener = payListener;
		sendPayReq(getPayReq());
	}

	/**
	 * 由服务器下单返回的数据生成微信支付请求
	 */
	private Map<String, String> getPayReq() {
		Map<String, String> req = new LinkedHashMap<String, String>();
		req.put("appid", orderWechat.appid);
		req.put("partnerid", orderWechat.partnerid);
		req.put("prepayid", orderWechat.prepayid);
		req.put("package", orderWechat.str_package);
		req.put("noncestr", orderWechat.noncestr);
		req.put("timestamp", orderWechat.timestamp);
		req.put("sign", orderWechat.sign);
		return req;
	}

	/**
	 * Stand-in for handing the request to the WeChat app. The answer comes back later on the
	 * main thread, as the WeChat callback would: "-2" (not paid), or "0" only when test code has
	 * set {@link #testAnswerPaid}.
	 */
	private void sendPayReq(Map<String, String> req) {
		Log.v(TAG, "---------微信支付请求：" + req + " 金额：" + orderObj.getPrice());
		final String errCode = testAnswerPaid ? "0" : "-2";
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				EventBus.getDefault().post(errCode, TAG_WECHAT_RESULT);
			}
		});
	}

}
