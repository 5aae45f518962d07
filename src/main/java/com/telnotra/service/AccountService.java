/*
 * Each method posts the caller's map to the address under its "url" key and cleans the reply with
 * StringUtils.formatJsonString. It then hands the result to AccountFunction. login and register
 * share getCustomerMap, so their maps have the same keys.
 */
package com.telnotra.service;

import com.telnotra.http.HttpRequestTool;
import com.telnotra.util.StringUtils;
import com.telnotra.util.WSError;

import java.util.Map;

import org.json.JSONException;

/**
 * 登录、注册、找回密码。回复不做空白判断，空回复会抛 JSONException。
 */
public class AccountService {
	/**
	 * 登录：101 成功，102 失败
	 */
	public Map<String, Object> login(Map<String, String> params) throws JSONException, WSError {
		// A missing "url" entry makes new URL(null) throw MalformedURLException, which doPost
		// reports as WSError.
		String jsonData = HttpRequestTool.doPost(params.get("url"), params);
		return AccountFunction.getCustomerMap(StringUtils.formatJsonString(jsonData));
	}

	/**
	 * 注册：201 成功（回复与登录相同），202 失败
	 */
	public Map<String, Object> register(Map<String, String> params) throws JSONException, WSError {
		String jsonData = HttpRequestTool.doPost(params.get("url"), params);
		return AccountFunction.getCustomerMap(StringUtils.formatJsonString(jsonData));
	}

	/**
	 * 找回密码：4701 / 4702
	 */
	public Map<String, Object> retrievePassword(Map<String, String> params) throws JSONException, WSError {
		// Only message and code come back, since AccountFunction.retrievePassword reads nothing
		// else.
		String jsonData = HttpRequestTool.doPost(params.get("url"), params);
		return AccountFunction.retrievePassword(StringUtils.formatJsonString(jsonData));
	}
}
