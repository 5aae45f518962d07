/*
 * Fetches coupon data over HTTP and hands the reply to CouponFunction for parsing. Each method
 * posts the whole parameter map to the URL held in its "url" entry, normalises the reply with
 * StringUtils.formatJsonString and returns the parsed map.
 */
package com.telnotra.service;

import com.telnotra.http.HttpRequestTool;
import com.telnotra.util.StringUtils;
import com.telnotra.util.WSError;

import java.util.Map;

import org.json.JSONException;

public class CouponService
{
	public Map<String, Object> getCouponList(Map<String, String> paraMap) throws JSONException, WSError
	{
		String result = HttpRequestTool.doPost(paraMap.get("url"), paraMap);
		Map<String, Object> subject = null;
		// A reply that fails the blank check is not parsed, and the method returns null, so
		// callers must handle a null map.
		if(StringUtils.isNotBlankAndEmpty(result))
		{
			result = StringUtils.formatJsonString(result);
			subject = CouponFunction.getCouponList(result);
		}
		return subject;
	}
	
	public Map<String, Object> useCoupon(Map<String, String> paraMap) throws JSONException, WSError
	{
		String result = HttpRequestTool.doPost(paraMap.get("url"), paraMap);
		// Unlike the other two methods, the reply is formatted and parsed without a blank check
		// first.
		result = StringUtils.formatJsonString(result);
		return CouponFunction.useCoupon(result);
	}
	
	public Map<String, Object> getCouponTypeList(Map<String, String> paraMap) throws JSONException, WSError
	{
		String result = HttpRequestTool.doPost(paraMap.get("url"), paraMap);
		Map<String, Object> subject = null;
		if(StringUtils.isNotBlankAndEmpty(result))
		{
			result = StringUtils.formatJsonString(result);
			subject = CouponFunction.getCouponTypeList(result);
		}
		return subject;
	}
}
