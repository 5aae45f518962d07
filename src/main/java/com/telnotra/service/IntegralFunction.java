/*
 * Parses the reply to an integral exchange into a map of message, code, integral and signCoin,
 * returning null for null input.
 */
package com.telnotra.service;

import com.telnotra.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralFunction
{
	public static Map<String,Object> exchangeIntegral(String result) throws JSONException
	{
		Map<String, Object> exchangeRes = null;
		if(result == null)
		{
			exchangeRes = null;
		}
		else
		{
			JSONObject json = new JSONObject(result);
			String message = json.getString("message");
			String code = json.getString("code");
			String integral = json.getString("integral");
			// All four keys must be present or getString throws. An integral or signCoin that
			// fails the blank check is replaced by "0", so "" becomes "0" while "150" is kept.
			if(StringUtils.isNotBlankAndEmpty(integral))
			{
				integral = json.getString("integral");
			}
			else
			{
				integral = "0";
			}
			String signCoin = json.getString("signCoin");
			if(StringUtils.isNotBlankAndEmpty(signCoin))
			{
				signCoin = json.getString("signCoin");
			}
			else
			{
				signCoin = "0";
			}
			exchangeRes  = new HashMap<String,Object>();
			exchangeRes.put("message", message);
			exchangeRes.put("code", code);
			exchangeRes.put("integral", integral);
			exchangeRes.put("signCoin", signCoin);
		}
		return exchangeRes;
	} 
	
}
