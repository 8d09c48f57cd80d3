// Stand-in for Alipay's secure payment service (billing, which is not rebuilt here): it takes an
// order and answers on the given handler that it was not paid (resultStatus 6001, cancelled).
// Only a test's own call to setResultForTest may make it answer otherwise.
package com.alipay.android.app;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

public class MobileSecurePayer {

	public static final String PACKAGE = "com.alipay.android.app";

	private static String testResult;

	/** For tests only: the answer the next payment gets. */
	public static void setResultForTest(String result) {
		testResult = result;
	}

	/**
	 * orderInfo and activity are ignored and no payment screen opens, unlike Alipay's service.
	 */
	public boolean pay(String orderInfo, Handler callback, int what, Activity activity) {
		String result = testResult != null ? testResult
				: "resultStatus={6001};memo={未支付};result={}";
		testResult = null;
		callback.sendMessage(Message.obtain(callback, what, result));
		return true;
	}
}
