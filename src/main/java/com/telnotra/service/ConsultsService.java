/*
 * Posts consultation list and submit requests with HttpRequestTool.doPost to the map's url entry
 * and passes the formatted reply to ConsultsFunction without a blank check. WSError and
 * JSONException propagate to the caller.
 */
package com.telnotra.service;

import com.telnotra.http.HttpRequestTool;
import com.telnotra.util.StringUtils;
import com.telnotra.util.WSError;

import java.util.Map;

import org.json.JSONException;

public class ConsultsService {
	
	public Map<String, Object> getConsultsList(
			Map<String, String> datas) throws JSONException,WSError {
		String returnJSON = HttpRequestTool.doPost(datas.get("url"), datas);
		returnJSON = StringUtils.formatJsonString(returnJSON);
		return ConsultsFunction.getConsultsList(returnJSON);
	}
	
	public Map<String, Object> submitConsult(Map<String,String> datas) throws JSONException, WSError{
		String returnJSON = HttpRequestTool.doPost(datas.get("url"), datas);
		returnJSON = StringUtils.formatJsonString(returnJSON);
		return ConsultsFunction.submitConsult(returnJSON);
	}
}
