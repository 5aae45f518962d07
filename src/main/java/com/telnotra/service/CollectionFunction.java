/*
 * Parses the favourites-list reply and the add and delete replies into maps keyed by message and
 * code. The list call also returns CollectionBean objects under collectionMap. Each collection
 * entry becomes a ProductItemBean wrapped in a new CollectionBean. Null input returns null, and a
 * missing message, code or product field throws JSONException.
 */
package com.telnotra.service;

import com.telnotra.bean.CollectionBean;
import com.telnotra.bean.ProductItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏夹相关功能
 *
 */
public class CollectionFunction {

	/**
	 * 获取收藏夹列表
	 * @param returnJSON
	 * @return
	 * @throws JSONException
	 */
	public static Map<String, Object> getCollectionBeanList(String returnJSON)
			throws JSONException {
		if(returnJSON ==null)
    		return null;
		JSONObject jsonObject = new JSONObject(returnJSON);
        //定义一个Map对象用来存储Json解析结果
		Map<String,Object>  result = new HashMap<String,Object>();

		String message =jsonObject.getString("message");
		String code =jsonObject.getString("code");
		//解析收藏夹List
		JSONArray collectionArray =null;
		List<CollectionBean> collectionBeans = new ArrayList<CollectionBean>();
		// A fresh CollectionBean is assigned on each iteration, so list items never share one
		// instance even though the variable is declared outside the loop.
		CollectionBean collectionBean;
		// An absent or JSON-null collection leaves an empty list, so callers get an empty list
		// under collectionMap rather than null.
		if(!jsonObject.isNull("collection")){
			collectionArray = jsonObject.getJSONArray("collection");
			if(collectionArray != null && collectionArray.length() != 0){
				for(int i=0; i<collectionArray.length(); i++){
					JSONObject obj = collectionArray.getJSONObject(i);
					
					collectionBean = new CollectionBean();
					ProductItemBean productItemBean = new ProductItemBean();
					// The image comes from the singular productImage key and is stored through
					// setProductImages as one string; all four product fields are required.
					productItemBean.setProductImages(obj.getString("productImage"));
					productItemBean.setProductName(obj.getString("productName"));
					productItemBean.setProductPrice(obj.getString("productPrice"));
					productItemBean.setProductId(obj.getString("productId"));
					collectionBean.setProductItemBean(productItemBean);
					collectionBeans.add(collectionBean);
				}
			}
		}
		
		result.put("message",message);
		result.put("code",code);
		result.put("collectionMap",collectionBeans);
        
		return result;
	}

	/**
	 * 添加到收藏夹
	 * @param returnJSON
	 * @return
	 * @throws JSONException
	 */
	public static Map<String, Object> addCollection(String returnJSON)
			throws JSONException {
		if(returnJSON ==null)
    		return null;
		JSONObject jsonObject = new JSONObject(returnJSON);
        //定义一个Map对象用来存储Json解析结果
		Map<String,Object>  result = new HashMap<String,Object>();

		// Only the status pair is read from an add reply; anything else in it is ignored.
		String message =jsonObject.getString("message");
		String code =jsonObject.getString("code");
		
		result.put("message",message);
		result.put("code",code);
        
		return result;
	}

	/**
	 * Reads a delete reply the same way as addCollection: only message and code, and both are
	 * required.
	 */
	public static Map<String, Object> deleteCollection(String returnJSON) throws JSONException{
		if(returnJSON ==null)
    		return null;
		JSONObject jsonObject = new JSONObject(returnJSON);
        //定义一个Map对象用来存储Json解析结果
		Map<String,Object>  result = new HashMap<String,Object>();

		String message =jsonObject.getString("message");
		String code =jsonObject.getString("code");

		result.put("message",message);
		result.put("code",code);

		return result;

	}
}
