/*
 * Turns JSON reply strings into maps keyed "message" and "code"; the login or register parse also
 * adds "customerBean" and "cartProductMap". Required keys are read with getString, so a reply
 * without message or code throws JSONException. Optional customer fields go through the
 * three-argument getString and receive defaults.
 */
package com.telnotra.service;

import com.telnotra.bean.CartItemBean;
import com.telnotra.bean.CustomerBean;
import com.telnotra.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the login/register reply (customer and the VIP prices of the cart products) and the
 * retrieve-password reply; null input gives null.
 */
public class AccountFunction {
	/**
	 * "customerBean" is null when the reply has none (a failure reply); "cartProductMap" is never
	 * null.
	 */
	public static Map<String, Object> getCustomerMap(String jsonData) throws JSONException {
		if (jsonData == null) {
			return null;
		}
		JSONObject jsonObject = new JSONObject(jsonData);
		Map<String, Object> resultMap = new HashMap<String, Object>();
		// Both keys are required and throw when missing. getString also returns a JSON number as
		// text, so code 101 reads as "101".
		String message = jsonObject.getString("message");
		String code = jsonObject.getString("code");

		//会员信息
		CustomerBean customerBean = null;
		// isNull is true for a missing key and for JSON null, and either case leaves customerBean
		// null.
		if (!jsonObject.isNull("customerBean")) {
			JSONObject obj = jsonObject.getJSONObject("customerBean");
			customerBean = new CustomerBean();
			// customerId and customerName are mandatory and throw when absent, unlike the
			// defaulted fields below.
			customerBean.setCustomerId(obj.getString("customerId"));
			customerBean.setCustomerName(obj.getString("customerName"));
			customerBean.setMobilePhone(getString(obj, "mobilePhone", ""));
			customerBean.setLevel(getString(obj, "level", ""));
			// Example: a reply without "balance" gives "0", while "12.5" is kept as sent.
			customerBean.setBalance(getString(obj, "balance", "0"));
			// 积分、签到币、VIP 标志会被 Integer.parseInt，缺省为 "0"
			customerBean.setIntegral(getString(obj, "integral", "0"));
			customerBean.setSignCoin(getString(obj, "signCoin", "0"));
			customerBean.setIsVip(getString(obj, "isVip", "0"));
			// Defaulting to "1" keeps a missing scale from becoming zero.
			customerBean.setExchangeScale(getString(obj, "exchangeScale", "1"));
		}

		//购物车商品的会员价
		List<CartItemBean> cartList = new ArrayList<CartItemBean>();
		// Each entry yields a CartItemBean with only product_id and VIP price set; its other
		// fields stay unset.
		if (!jsonObject.isNull("product")) {
			JSONArray array = jsonObject.getJSONArray("product");
			// An empty array gives an empty list. An entry without productId or productVipPrice
			// throws, which discards the whole parse.
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				CartItemBean item = new CartItemBean();
				item.setProduct_id(obj.getString("productId"));
				item.setProductVipPrice(obj.getString("productVipPrice"));
				cartList.add(item);
			}
		}

		resultMap.put("message", message);
		resultMap.put("code", code);
		resultMap.put("customerBean", customerBean);
		// The value under "cartProductMap" is a List<CartItemBean>, so readers cast it to List.
		resultMap.put("cartProductMap", cartList);
		return resultMap;
	}

	public static Map<String, Object> retrievePassword(String jsonData) throws JSONException {
		if (jsonData == null) {
			return null;
		}
		JSONObject jsonObject = new JSONObject(jsonData);
		Map<String, Object> resultMap = new HashMap<String, Object>();
		// Only message and code are read; any other fields in the reply are ignored.
		resultMap.put("message", jsonObject.getString("message"));
		resultMap.put("code", jsonObject.getString("code"));
		return resultMap;
	}

	/**
	 * An absent, null or blank value gives def.
	 */
	private static String getString(JSONObject obj, String key, String def) throws JSONException {
		// isNull must come first because getString throws on a missing key; on success the key is
		// read a second time below.
		if (obj.isNull(key) || !StringUtils.isNotBlankAndEmpty(obj.getString(key))) {
			return def;
		}
		return obj.getString(key);
	}
}
