package selbedor.parent.pay.utils;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.WeChatApp;

import org.simple.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.Map;

import selbedor.parent.data.DataOrderWechat;

/**
 * 微信支付: builds the pay request from the order's DataOrderWechat and hands it to the WeChat
 * app (com.tencent.mm.WeChatApp, a stand-in in stubs/); like the WeChat callback, it hands the
 * errCode back on the EventBus tag "eventbus.tag.pay.wechat.result.errCode" as a String ("0"
 * paid, "-1" failed, "-2" cancelled), which the paying screens' subscribers read.
 */
public class WCPay extends MyPay {

	public static final String TAG = "WCPay";

	/** EventBus tag on which the pay result (errCode as a String) is posted. */
	public static final String TAG_WECHAT_RESULT = "eventbus.tag.pay.wechat.result.errCode";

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

	/** 将支付请求交给微信 */
	private void sendPayReq(Map<String, String> req) {
		Log.v(TAG, "---------微信支付请求：" + req + " 金额：" + orderObj.getPrice());
		WeChatApp.sendPayReq(req, new WeChatApp.PayCallback() {
			@Override
			public void onPayResp(String errCode) {
				EventBus.getDefault().post(errCode, TAG_WECHAT_RESULT);
			}
		});
	}

}
