/*
 * Fetches notices over HTTP. Both methods post the parameter map to the URL in its "url" entry,
 * normalise the reply with StringUtils.formatJsonString and parse it with the matching
 * NoticeFunction method.
 */
package com.telnotra.service;

import com.telnotra.http.HttpRequestTool;
import com.telnotra.util.StringUtils;
import com.telnotra.util.WSError;

import java.util.Map;

import org.json.JSONException;

public class NoticeService
{
	public Map<String,Object> getNoticeMap(Map<String, String> paraMap) throws JSONException, WSError
	{
		String result = HttpRequestTool.doPost(paraMap.get("url"), paraMap);
		Map<String, Object> subject = null;
		// A reply that fails the blank check is not parsed, and the method returns null.
		if(StringUtils.isNotBlankAndEmpty(result))
		{
			result = StringUtils.formatJsonString(result);
			subject = NoticeFunction.getNoticeMap(result);
		}
		return subject;
	}
	
	public Map<String,Object> getNoticeBean(Map<String, String> paraMap) throws JSONException, WSError
	{
		String result = HttpRequestTool.doPost(paraMap.get("url"), paraMap);
		Map<String, Object> subject = null;
		if(StringUtils.isNotBlankAndEmpty(result))
		{
			result = StringUtils.formatJsonString(result);
			subject = NoticeFunction.getNoticeBean(result);
		}
		return subject;
	}

}
