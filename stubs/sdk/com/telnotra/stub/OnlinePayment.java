package com.telnotra.stub;

import android.app.Activity;

import java.util.Map;

/**
 * Stand-in for the online payment service (银联 chinapay / 支付宝 alipaytrad). Checkout and order
 * detail hand it the pay data of a submitOrder / payForOrderAgain reply (order, orderId, SP_ID,
 * SECURITY_CHIP_TYPE, SYS_PROVIDE, USE_TEST_MODE). No payment service can be reached here: it
 * records the request and answers unpaid; only a test's own call to setAnswer(true) makes it
 * answer paid.
 */
public class OnlinePayment {

	/** 最近一次支付请求的支付方式和支付数据 */
	public static String lastKind;
	public static Map<String, Object> lastPayData;

	private static boolean answer = false;

	public static void setAnswer(boolean paid) {
		answer = paid;
	}

	/** 返回 true 表示已付款 */
	public static boolean pay(Activity activity, String kind, Map<String, Object> payData) {
		lastKind = kind;
		lastPayData = payData;
		return answer;
	}
}
