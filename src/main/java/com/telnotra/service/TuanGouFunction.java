/*
 * Parses group-buy replies into TuanItemBean objects. getTuanItemBean reads the single tuanProduct
 * object, and getTuanGouList reads the tuan array. Neither section has an isNull guard, so a reply
 * lacking tuanProduct or tuan throws JSONException. A null input returns null, and an empty tuan
 * array yields an empty tuanMap list.
 */
package com.telnotra.service;

import com.telnotra.bean.TuanItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses group-buy replies; the fields read with getString are required in both methods.
 */
public class TuanGouFunction {
	public static Map<String, Object> getTuanItemBean(String jsonString)
			throws JSONException {
		if (jsonString == null)
			return null;

		JSONObject jsonObject = new JSONObject(jsonString);
		Map<String, Object> resultMap = new HashMap<String, Object>();

		String message = jsonObject.getString("message");
		String code = jsonObject.getString("code");

		TuanItemBean tuanItemBean = new TuanItemBean();
		// jsonObject is reassigned after message and code are read, so every later read looks
		// inside tuanProduct.
		jsonObject = jsonObject.getJSONObject("tuanProduct");
		tuanItemBean.setTuanId(jsonObject.getString("tuanId"));
		tuanItemBean.setTuanTime(jsonObject.getString("tuanTime"));
		tuanItemBean.setTuanOPrice(jsonObject.getString("tuanOPrice"));
		tuanItemBean.setTuanCPrice(jsonObject.getString("tuanCPrice"));
		// The single item takes its buy count from tuanNumber, while list entries use
		// tuanBuyNumber.
		tuanItemBean.setTuanBuyNumber(jsonObject.getString("tuanNumber"));
		tuanItemBean.setTuanProductId(jsonObject.getString("tuanProductId"));
		tuanItemBean.setTuanInfo(jsonObject.getString("tuanInfo"));
		tuanItemBean.setTuanSImage(jsonObject.getString("tuanImage"));
		// optString gives an empty string instead of throwing, so tuanName and tuanStatus are this
		// method's only optional fields.
		tuanItemBean.setTuanName(jsonObject.optString("tuanName"));
		tuanItemBean.setTuanStatus(jsonObject.optString("tuanStatus"));

		resultMap.put("message", message);
		resultMap.put("code", code);
		resultMap.put("tuanProductBean", tuanItemBean);
		return resultMap;
	}
	
	
	public static Map<String, Object> getTuanGouList(String jsonString)
			throws JSONException {
		if (jsonString == null)
			return null;

		JSONObject jsonObject = new JSONObject(jsonString);
		Map<String, Object> resultMap = new HashMap<String, Object>();

		String message = jsonObject.getString("message");
		String code = jsonObject.getString("code");
		JSONArray productList = jsonObject.getJSONArray("tuan");
		List<TuanItemBean> tuanList = new ArrayList<TuanItemBean>();
		if (productList != null) {
			if (productList.length() != 0) {
				// 生成列表
				for (int i = 0; i < productList.length(); i++) {
					JSONObject jsonObj = productList.getJSONObject(i);
					TuanItemBean item = new TuanItemBean();
					// In list entries all eight fields are required, including tuanName and
					// tuanStatus, which the single-item parser treats as optional.
					item.setTuanId(jsonObj.getString("tuanId"));
					item.setTuanBuyNumber(jsonObj.getString("tuanBuyNumber"));
					item.setTuanCPrice(jsonObj.getString("tuanCPrice"));
					item.setTuanOPrice(jsonObj.getString("tuanOPrice"));
					item.setTuanName(jsonObj.getString("tuanName"));
					item.setTuanStatus(jsonObj.getString("tuanStatus"));
					item.setTuanSImage(jsonObj.getString("tuanImage"));
					item.setTuanProductId(jsonObj.getString("tuanProductId"));
					tuanList.add(item);
				}
			}
		}
		resultMap.put("message", message);
		resultMap.put("code", code);
		resultMap.put("tuanMap", tuanList);
		return resultMap;
	}
}
