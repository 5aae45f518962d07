/*
 * Posts the request map to the address under its "url" key with HttpRequestTool. A non-blank reply
 * is passed through formatJsonString and then to the matching TuanGouFunction parser, which
 * returns either a list or a single item.
 */
package com.telnotra.service;

import com.telnotra.http.HttpRequestTool;
import com.telnotra.util.StringUtils;
import com.telnotra.util.WSError;

import java.util.Map;

import org.json.JSONException;

/**
 * 团购商品Service类
 *
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class TuanGouService {

	public Map<String, Object> getTuanGouList(Map<String, String> inParam) throws JSONException, WSError {
		
		String result = HttpRequestTool.doPost(inParam.get("url"), inParam);
		if (StringUtils.isNotBlankAndEmpty(result)) {
			return TuanGouFunction.getTuanGouList(StringUtils.formatJsonString(result));
		}
		// A null or blank reply gives null rather than a map, so callers must check the result.
		return null;
	}
	
	public Map<String, Object> getTuanItemBean(Map<String, String> inParam) throws JSONException, WSError {
		
		String result = HttpRequestTool.doPost(inParam.get("url"), inParam);
		if (StringUtils.isNotBlankAndEmpty(result)) {
			return TuanGouFunction.getTuanItemBean(StringUtils.formatJsonString(result));
		}
		return null;
	}
}
