/*
 * Posts the parameter map to the URL in its "url" entry and hands the formatted reply to
 * IntegralFunction, with no blank check before parsing.
 */
package com.telnotra.service;

import com.telnotra.http.HttpRequestTool;
import com.telnotra.util.StringUtils;
import com.telnotra.util.WSError;

import java.util.Map;

import org.json.JSONException;

public class IntegralService
{
	//兑换积分
	public Map<String, Object> exchangeIntegral(Map<String, String> paraMap) throws JSONException, WSError
	{
		String json = HttpRequestTool.doPost(paraMap.get("url"), paraMap);
		json = StringUtils.formatJsonString(json);
		return IntegralFunction.exchangeIntegral(json);
	}
	
}
