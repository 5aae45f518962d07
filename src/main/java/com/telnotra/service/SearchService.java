/*
 * Posts requestMap to its url entry and parses the reply with SearchFunction. A reply that
 * StringUtils.isNotBlankAndEmpty rejects returns null instead of a map.
 */
package com.telnotra.service;

import com.telnotra.http.HttpRequestTool;
import com.telnotra.util.StringUtils;
import com.telnotra.util.WSError;

import java.util.Map;

import org.json.JSONException;

public class SearchService {
	public Map<String, Object> getProductBeanMap(Map<String, String> requestMap)
			throws JSONException, WSError {

		String jsonString = HttpRequestTool.doPost(requestMap.get("url"),
				requestMap);
		Map<String, Object> productItemBeanMap = null;

		if (StringUtils.isNotBlankAndEmpty(jsonString)) {
			productItemBeanMap = SearchFunction
					.getProductBeanMap(StringUtils.formatJsonString(jsonString));
		}

		return productItemBeanMap;
	}
}
