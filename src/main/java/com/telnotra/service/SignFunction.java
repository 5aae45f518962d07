/*
 * Parses sign-in replies. getAttendanceMap turns the data array into SignBean entries holding
 * signin_date and signin_status. userSignIn reads the signCoin and integral totals. Both methods
 * return null for null input and treat message and code as required.
 */
package com.telnotra.service;

import com.telnotra.bean.SignBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignFunction {
	public static Map<String, Object> getAttendanceMap(String jsonString)
			throws JSONException {
		if (jsonString == null)
			return null;

		JSONObject jsonObject = new JSONObject(jsonString);
		Map<String, Object> resultMap = new HashMap<String, Object>();

		String message = jsonObject.getString("message");
		String code = jsonObject.getString("code");

		// An absent or JSON-null data key leaves attendanceMap empty. Each present entry must hold
		// both signin fields, or the whole parse throws.
		List<SignBean> attendanceMap = new ArrayList<SignBean>();
		if (!jsonObject.isNull("data")) {
			JSONArray signArray = jsonObject.getJSONArray("data");
			if (signArray != null) {
				if (signArray.length() != 0) {
					// 生成列表
					for (int i = 0; i < signArray.length(); i++) {
						JSONObject jsonObj = signArray.getJSONObject(i);
						SignBean item = new SignBean();
						item.setSignDate(jsonObj.getString("signin_date"));
						item.setSignStatus(jsonObj.getString("signin_status"));
						attendanceMap.add(item);
					}
				}
			}
		}

		resultMap.put("message", message);
		resultMap.put("code", code);
		resultMap.put("attendanceMap", attendanceMap);
		return resultMap;
	}

	public static Map<String, Object> userSignIn(String jsonString)
			throws JSONException {
		if (jsonString == null)
			return null;

		JSONObject jsonObject = new JSONObject(jsonString);
		Map<String, Object> resultMap = new HashMap<String, Object>();

		String message = jsonObject.getString("message");
		String code = jsonObject.getString("code");
		// signCoin and integral default to "0" only when absent or JSON null. A blank value is
		// kept as is, unlike in ProductItemFunction.getSearchedProductsMap.
		String signCoin = "0";
		if (!jsonObject.isNull("signCoin"))
			signCoin = jsonObject.getString("signCoin");
		String integral = "0";
		if (!jsonObject.isNull("integral"))
			integral = jsonObject.getString("integral");

		resultMap.put("message", message);
		resultMap.put("code", code);
		resultMap.put("signCoin", signCoin);
		resultMap.put("integral", integral);
		return resultMap;
	}
}
