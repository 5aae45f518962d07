/*
 * Posts the request map to the address stored under its "url" key and passes any non-blank reply,
 * cut down to its JSON object, to ActiFunction to parse. The two methods differ only in which
 * ActiFunction parser reads the reply. Network failures surface as WSError and bad JSON as
 * JSONException, both passed to the caller. These calls block, so they belong on a background
 * thread.
 */
package com.telnotra.service;

import com.telnotra.http.HttpRequestTool;
import com.telnotra.util.StringUtils;
import com.telnotra.util.WSError;

import java.util.Map;

import org.json.JSONException;

/**
 * 精彩活动；活动也用 NoticeBean。Both methods return null for a blank reply instead of parsing it.
 */
public class ActiService
{
	public Map<String,Object> getActivityMap(Map<String, String> paraMap) throws JSONException, WSError
	{
		// The whole map, "url" entry included, is sent as the POST parameters.
		String result = HttpRequestTool.doPost(paraMap.get("url"), paraMap);
		Map<String, Object> subject = null;
		if(StringUtils.isNotBlankAndEmpty(result))
		{
			result = StringUtils.formatJsonString(result);
			subject = ActiFunction.getActivityMap(result);
		}
		return subject;
	}

	public Map<String,Object> getActivityBean(Map<String, String> paraMap) throws JSONException, WSError
	{
		String result = HttpRequestTool.doPost(paraMap.get("url"), paraMap);
		Map<String, Object> subject = null;
		if(StringUtils.isNotBlankAndEmpty(result))
		{
			result = StringUtils.formatJsonString(result);
			subject = ActiFunction.getActivityBean(result);
		}
		return subject;
	}

}
