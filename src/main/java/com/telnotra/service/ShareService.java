/*
 * Posts requestMap to its url entry and returns ShareFunction.shareProuct's map for the formatted
 * reply. There is no blank-reply check.
 */
package com.telnotra.service;

import com.telnotra.http.HttpRequestTool;
import com.telnotra.util.StringUtils;
import com.telnotra.util.WSError;

import java.util.Map;

import org.json.JSONException;

public class ShareService {
	public Map<String, Object> shareProuct(Map<String, String> requestMap)
			throws JSONException, WSError {
		String jsonString = HttpRequestTool.doPost(requestMap.get("url"), requestMap);
		
		return ShareFunction.shareProuct(StringUtils.formatJsonString(jsonString));
	}
}
