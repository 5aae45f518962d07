/*
 * Posts profile requests with HttpRequestTool.doPost to the "url" entry of the parameters. The
 * reply is formatted with StringUtils.formatJsonString and passed straight to
 * PersonalDetailFunction, without the blank check made in the other services.
 */
package com.telnotra.service;

import com.telnotra.http.HttpRequestTool;
import com.telnotra.util.StringUtils;
import com.telnotra.util.WSError;

import java.util.Map;

import org.json.JSONException;

public class PersonalDetailService {
	/**
	 * 加载用户详细信息资料
	 * 
	 * @param params
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Object> loadPersonalDetail(Map<String, String> params) throws JSONException, WSError  {
		String jsonData = HttpRequestTool.doPost(params.get("url"), params);
		// A null map comes back only when formatJsonString returns null.
		return PersonalDetailFunction.loadPersonalDetail(StringUtils.formatJsonString(jsonData));
	}
	
	/**
	 * 保存用户详细信息资料
	 * 
	 * @param params
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Object> savePersonalDetail(Map<String, String> params) throws JSONException, WSError  {
		String jsonData = HttpRequestTool.doPost(params.get("url"), params);
		return PersonalDetailFunction.savePersonalDetail(StringUtils.formatJsonString(jsonData));
	}
}
