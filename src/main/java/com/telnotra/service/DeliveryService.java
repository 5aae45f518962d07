/*
 * Posts the parameter map to the URL in its "url" entry and parses the formatted reply with
 * DeliveryFunction. A reply that fails the blank check is not parsed, and null is returned.
 */
package com.telnotra.service;

import com.telnotra.http.HttpRequestTool;
import com.telnotra.util.StringUtils;
import com.telnotra.util.WSError;

import java.util.Map;

import org.json.JSONException;

public class DeliveryService
{
	public Map<String,Object> getDeliveryMap(Map<String, String> paraMap) throws JSONException, WSError
	{
		String result = HttpRequestTool.doPost(paraMap.get("url"), paraMap);
		
		Map<String, Object> subject = null;
		if(StringUtils.isNotBlankAndEmpty(result))
		{
			result = StringUtils.formatJsonString(result);
			subject = DeliveryFunction.getDeliveryMap(result);
		}
		return subject;
	}
}
