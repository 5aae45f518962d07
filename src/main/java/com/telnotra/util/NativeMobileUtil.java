/*
 * Reads the device's line-1 phone number from TelephonyManager, which may return null or an empty
 * string when the number is unavailable.
 */
package com.telnotra.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 获取Mobile信息
 *
 */
public class NativeMobileUtil {

	private TelephonyManager mTelephonyMgr;
	
	/**
	 * 获取手机号码
	 */
	public String getPhoneNumber(Context pContext){
		
		mTelephonyMgr  = (TelephonyManager) pContext.getSystemService(Context.TELEPHONY_SERVICE);
		return mTelephonyMgr.getLine1Number();
	}
}
