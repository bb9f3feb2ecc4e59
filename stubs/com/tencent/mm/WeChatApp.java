/*
 * Stand-in for the WeChat app (WeChat Pay billing, not rebuilt): it takes a pay request and answers,
 * later on the main thread, with an errCode as the app's WeChat pay callback gets it. It always answers
 * "-2" (cancelled): nothing is ever paid here.
 */
package com.tencent.mm;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class WeChatApp {

	/** What the app's WeChat pay callback hands on: "0" paid, "-1" failed, "-2" cancelled. */
	public interface PayCallback {
		void onPayResp(String errCode);
	}

	public static void sendPayReq(Map<String, String> req, final PayCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onPayResp("-2");
			}
		});
	}
}
