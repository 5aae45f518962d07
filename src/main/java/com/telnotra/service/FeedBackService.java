/*
 * Submits feedback by posting the parameter map to the URL in its "url" entry. It then parses the
 * formatted reply with FeedBackFunction without first checking it for blanks.
 */
package com.telnotra.service;

import com.telnotra.http.HttpRequestTool;
import com.telnotra.util.StringUtils;
import com.telnotra.util.WSError;

import java.util.Map;

import org.json.JSONException;

public class FeedBackService
{
	public Map<String, Object> submitFeedBack(Map<String, String> paraMap) throws JSONException, WSError
	{
		String json = HttpRequestTool.doPost(paraMap.get("url"), paraMap);
		json = StringUtils.formatJsonString(json);
		return FeedBackFunction.submitFeedBack(json);
	}
}
