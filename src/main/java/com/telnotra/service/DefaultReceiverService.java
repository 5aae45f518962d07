/*
 * Posts the parameter map to the URL in its "url" entry and normalises the reply with
 * StringUtils.formatJsonString. DefaultReceiverFunction then parses it with no blank check first.
 */
package com.telnotra.service;

import com.telnotra.http.HttpRequestTool;
import com.telnotra.util.StringUtils;
import com.telnotra.util.WSError;

import java.util.Map;

import org.json.JSONException;

public class DefaultReceiverService
{
	public Map<String,Object> getDefaultReceiverInfoMap(Map<String,String> params) throws JSONException, WSError
	{
		String json = HttpRequestTool.doPost(params.get("url"), params);
		json = StringUtils.formatJsonString(json);
		return DefaultReceiverFunction.getDefaultReceiverInfoMap(json);
	}
}
