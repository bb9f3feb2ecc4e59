/*
 * Stand-in for com.alipay.sdk.app.PayTask (Alipay billing service, not rebuilt). It always answers
 * that nothing was paid (resultStatus 6001) and that no Alipay account is on the device; only test code
 * may switch it to paid with setPaidForTest(true).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static volatile boolean sPaidForTest;

	public PayTask(Activity activity) {
	}

	/** For tests only: make every later pay() succeed (resultStatus 9000). */
	public static void setPaidForTest(boolean paid) {
		sPaidForTest = paid;
	}

	public boolean checkAccountIfExist() {
		return sPaidForTest;
	}

	public String pay(String orderInfo) {
		if (sPaidForTest) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={支付未完成};result={}";
	}
}
