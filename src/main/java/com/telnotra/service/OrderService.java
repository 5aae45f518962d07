/*
 * Posts each order request with HttpRequestTool.doPost to the URL held in the map's "url" entry. A
 * reply that passes StringUtils.isNotBlankAndEmpty is normalised with StringUtils.formatJsonString
 * and handed to the matching OrderFunction parser. A blank reply yields null, so callers must test
 * for null before reading "code" or "message"; JSONException and WSError propagate unchanged.
 */
package com.telnotra.service;

import com.telnotra.http.HttpRequestTool;
import com.telnotra.util.StringUtils;
import com.telnotra.util.WSError;

import java.util.Map;

import org.json.JSONException;

public class OrderService {
	/**
	 * 加载用户订单列表
	 * 
	 * @param params
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Object> getOrderBeanList(Map<String, String> params) throws JSONException, WSError  {
		// params must contain "url"; the whole map, including that entry, is passed to doPost.
		String jsonData = HttpRequestTool.doPost(params.get("url"), params);
		Map<String, Object> orderMap = null;
		// A blank reply skips parsing and returns null instead of failing in the JSONObject
		// constructor.
		if (StringUtils.isNotBlankAndEmpty(jsonData)) {
			orderMap = OrderFunction.getOrderBeanList(StringUtils.formatJsonString(jsonData));
		}
		return orderMap;
	}

	/**
	 * 加载订单详情列表
	 * 
	 * @param params
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Object> getOrderInfo(Map<String, String> params) throws JSONException, WSError  {
		String jsonData = HttpRequestTool.doPost(params.get("url"), params);
		Map<String, Object> orderInfoMap = null;
		if (StringUtils.isNotBlankAndEmpty(jsonData)) {
			// getOrderBean returns a single OrderBean under "orderBean", not a list.
			orderInfoMap = OrderFunction.getOrderBean(StringUtils.formatJsonString(jsonData));
		}
		return orderInfoMap;
	}
	
	/**
	 * 删除订单
	 * 
	 * @param params
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Object> deleteOrder(Map<String, String> params) throws JSONException, WSError  {
		String jsonData = HttpRequestTool.doPost(params.get("url"), params);
		Map<String, Object> deleteOrderInfoMap = null;
		if (StringUtils.isNotBlankAndEmpty(jsonData)) {
			deleteOrderInfoMap = OrderFunction.deleteOrder(StringUtils.formatJsonString(jsonData));
		}
		return deleteOrderInfoMap;
	}
	
	/**
	 * 待付款订单
	 * 
	 * @param params
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Object> waitPayOrder(Map<String, String> params) throws JSONException, WSError  {
		String jsonData = HttpRequestTool.doPost(params.get("url"), params);
		Map<String, Object> waitPayOrderInfoMap = null;
		if (StringUtils.isNotBlankAndEmpty(jsonData)) {
			waitPayOrderInfoMap = OrderFunction.waitPayOrder(StringUtils.formatJsonString(jsonData));
		}
		return waitPayOrderInfoMap;
	}
	
	/**
	 * 提交订单
	 * 
	 * @param params
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Object> submitOrder(Map<String, String> params) throws JSONException, WSError  {
		String jsonData = HttpRequestTool.doPost(params.get("url"), params);
		Map<String, Object> submitOrderInfoMap = null;
		if (StringUtils.isNotBlankAndEmpty(jsonData)) {
			// The returned map holds plain strings only, with "integral" already defaulted to "0"
			// when blank.
			submitOrderInfoMap = OrderFunction.submitOrder(StringUtils.formatJsonString(jsonData));
		}
		return submitOrderInfoMap;
	}
}
