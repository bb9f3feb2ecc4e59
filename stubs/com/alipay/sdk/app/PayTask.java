/*
 * Stand-in for com.alipay.sdk.app.PayTask (Alipay billing service, not rebuilt). It always answers
 * that nothing was paid (resultStatus 6001) and that no Alipay account is on the device.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	public boolean checkAccountIfExist() {
		return false;
	}

	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={支付未完成};result={}";
	}
}
