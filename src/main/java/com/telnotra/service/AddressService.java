/*
 * Sends each address request with HttpRequestTool.doPost to the URL stored under the url key,
 * passing the whole map, url entry included, as the request data. A reply that passes the blank
 * check is run through StringUtils.formatJsonString and handed to the matching AddressFunction
 * parser. Otherwise the method returns null. WSError from the request and JSONException from
 * parsing pass through to the caller.
 */
package com.telnotra.service;

import com.telnotra.http.HttpRequestTool;
import com.telnotra.util.StringUtils;
import com.telnotra.util.WSError;

import java.util.Map;

import org.json.JSONException;

public class AddressService {

	public Map<String, Object> getAddressBean(Map<String, String> datas)
			throws JSONException, WSError {
		String returnJSON = HttpRequestTool.doPost(datas.get("url"), datas);
		// The blank check runs before formatting, so formatJsonString only sees replies that
		// passed it.
		if (StringUtils.isNotBlankAndEmpty(returnJSON)) {
			returnJSON = StringUtils.formatJsonString(returnJSON);
			return AddressFunction.getAddressBean(returnJSON);
		}

		// null here means no usable reply came back, which is different from a map whose code
		// reports a failure.
		return null;
	}
	
	public Map<String, Object> getCountryAndProvTask(Map<String, String> datas)
			throws JSONException, WSError {
		String returnJSON = HttpRequestTool.doPost(datas.get("url"), datas);
		if (StringUtils.isNotBlankAndEmpty(returnJSON)) {
			returnJSON = StringUtils.formatJsonString(returnJSON);
			return AddressFunction.getCountryAndProvTask(returnJSON);
		}
		return null;
	}
	
	public Map<String, Object> updateAddress(Map<String, String> datas)
			throws JSONException, WSError {
		String returnJSON = HttpRequestTool.doPost(datas.get("url"), datas);
		if (StringUtils.isNotBlankAndEmpty(returnJSON)) {
			returnJSON = StringUtils.formatJsonString(returnJSON);
			return AddressFunction.updateAddress(returnJSON);
		}
		return null;
	}
	
	public Map<String, Object> addAddress(Map<String, String> datas)
			throws JSONException, WSError {
		String returnJSON = HttpRequestTool.doPost(datas.get("url"), datas);
		if (StringUtils.isNotBlankAndEmpty(returnJSON)) {
			returnJSON = StringUtils.formatJsonString(returnJSON);
			return AddressFunction.addAddress(returnJSON);
		}
		return null;
	}
}
