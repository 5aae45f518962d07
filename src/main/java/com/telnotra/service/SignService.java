/*
 * Both fetches post requestMap to its url entry and pass the formatted reply, unchecked, to the
 * SignFunction method of the same name.
 */
package com.telnotra.service;

import com.telnotra.http.HttpRequestTool;
import com.telnotra.util.StringUtils;
import com.telnotra.util.WSError;

import java.util.Map;

import org.json.JSONException;

public class SignService {
	public Map<String, Object> getAttendanceMap(Map<String, String> requestMap)
			throws JSONException, WSError {
		String jsonString = HttpRequestTool.doPost(requestMap.get("url"), requestMap);
		
		return SignFunction.getAttendanceMap(StringUtils.formatJsonString(jsonString));
	}

	public Map<String, Object> userSignIn(Map<String, String> requestMap)
			throws JSONException, WSError {
		String jsonString = HttpRequestTool.doPost(requestMap.get("url"), requestMap);
		
		return SignFunction.userSignIn(StringUtils.formatJsonString(jsonString));
	}
}
