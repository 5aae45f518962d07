/*
 * Parses a barcode search reply into a map with message, code and productSearchMap, a list of
 * ProductItemBean built from the product_by_barcode array. A null input yields null. When the
 * array is absent or JSON null, the list is empty. Every entry must hold productId, productName,
 * productPrice, productMarketPrice and productImages, or getString throws JSONException for the
 * whole reply.
 */
package com.telnotra.service;

import com.telnotra.bean.ProductItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFunction {
	public static Map<String, Object> getProductBeanMap(String jsonString)
			throws JSONException {
		if (jsonString == null)
			return null;

		JSONObject jsonObject = new JSONObject(jsonString);
		Map<String, Object> resultMap = new HashMap<String, Object>();

		String message = jsonObject.getString("message");
		String code = jsonObject.getString("code");

		List<ProductItemBean> productMap = new ArrayList<ProductItemBean>();
		if (!jsonObject.isNull("product_by_barcode")) {
			JSONArray productList = jsonObject.getJSONArray("product_by_barcode");
			if (productList != null) {
				if (productList.length() != 0) {
					// 生成列表
					for (int i = 0; i < productList.length(); i++) {
						JSONObject jsonObj = productList.getJSONObject(i);
						ProductItemBean item = new ProductItemBean();
						item.setProductId(jsonObj.getString("productId"));
						item.setProductName(jsonObj.getString("productName"));
						item.setProductPrice(jsonObj
								.getString("productPrice"));

						item.setProductMarketPrice(jsonObj
								.getString("productMarketPrice"));
						item.setProductImages(jsonObj.getString("productImages"));
						productMap.add(item);
					}
				}
			}
		}

		resultMap.put("message", message);
		resultMap.put("code", code);
		resultMap.put("productSearchMap", productMap);
		return resultMap;
	}
}
