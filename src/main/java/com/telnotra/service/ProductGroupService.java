/*
 * Posts the request with HttpRequestTool.doPost to the "url" entry and parses a non-blank reply
 * with ProductGroupFunction; a blank reply returns null, so callers must check for null.
 */
package com.telnotra.service;

import com.telnotra.http.HttpRequestTool;
import com.telnotra.util.StringUtils;
import com.telnotra.util.WSError;

import java.util.Map;

import org.json.JSONException;

public class ProductGroupService {
	
	/**
	 * 加载商品一级分类
	 * 
	 * @param params
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Object> getProductGroupMap(Map<String, String> params) throws JSONException, WSError  {
		String jsonData = HttpRequestTool.doPost(params.get("url"), params);
		Map<String, Object> productGroupMap = null;
		if (StringUtils.isNotBlankAndEmpty(jsonData)) {
			productGroupMap = ProductGroupFunction.getProductGroupBean(StringUtils.formatJsonString(jsonData));
		}
		return productGroupMap;
	}
}
