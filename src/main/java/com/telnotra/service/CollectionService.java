/*
 * Posts favourites requests through HttpRequestTool.doPost to the url entry of the request map and
 * passes the formatted reply to CollectionFunction. Only the list call checks for a blank reply
 * and returns null before parsing.
 */
package com.telnotra.service;

import com.telnotra.http.HttpRequestTool;
import com.telnotra.util.StringUtils;
import com.telnotra.util.WSError;

import java.util.Map;

import org.json.JSONException;

public class CollectionService {

	public Map<String, Object> getCollectionBeanList(Map<String, String> datas)
			throws JSONException, WSError {
		String returnJSON = HttpRequestTool.doPost(datas.get("url"), datas);
		if (StringUtils.isNotBlankAndEmpty(returnJSON)) {
			returnJSON = StringUtils.formatJsonString(returnJSON);
			return CollectionFunction.getCollectionBeanList(returnJSON);
		}
		return null;
	}
	
	public Map<String, Object> addCollection(Map<String, String> datas)
			throws JSONException, WSError {
		String returnJSON = HttpRequestTool.doPost(datas.get("url"), datas);
		// There is no blank check here. Whatever formatJsonString returns goes straight to the
		// parser: null gives null, and text that is not a JSON object raises JSONException.
		returnJSON = StringUtils.formatJsonString(returnJSON);
		return CollectionFunction.addCollection(returnJSON);
	}

	public Map<String, Object> deleteCollection(Map<String, String> datas) throws JSONException, WSError{
		String returnJSON = HttpRequestTool.doPost(datas.get("url"), datas);
		// Follows the same path as addCollection, with no blank check before parsing.
		returnJSON = StringUtils.formatJsonString(returnJSON);
		return CollectionFunction.deleteCollection(returnJSON);
	}

}
