/*
 * Converts the top-level product category reply into ProductGroup beans and gives each one a local
 * drawable icon. The beans are returned with "message" and "code" in a new map under "groupMap".
 * Null input returns null; a missing status key or group field throws JSONException.
 */
package com.telnotra.service;

import com.telnotra.R;
import com.telnotra.bean.ProductGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductGroupFunction {
	/**
	 * 加载商品一级分类
	 * 
	 * @param jsonData
	 * @return
	 * @throws JSONException
	 */
	public static Map<String, Object> getProductGroupBean(String jsonData) throws JSONException {
		if (jsonData == null) {
			return null;
		}
		//取json中的数据
		JSONObject jsonObject = new JSONObject(jsonData);
		
		//初始化返回值
		Map<String, Object> productGroupMap = new HashMap<String, Object>();

		//获取返回状态
		String message = jsonObject.getString("message");
		String code = jsonObject.getString("code");

		//定义商品一级分类图标
		Integer productGroupIcon[] = {R.drawable.jiushui,
				R.drawable.liangyou,
				R.drawable.guoshu,
				R.drawable.youliao,
				R.drawable.liangshi,
				R.drawable.qianweizuowu,
				R.drawable.tangliaozuowu,
				R.drawable.yuanlinhuahui,
				R.drawable.ciliao,
				R.drawable.yaocai,
				};
		//获取商品一级分类
		List<ProductGroup> productGroupBeanList = new ArrayList<ProductGroup>();
		if (!jsonObject.isNull("group")) {
			JSONArray array = jsonObject.getJSONArray("group");
			if (array != null && array.length() != 0) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					//设置productGroup里面的字段值
					ProductGroup productGroupBean = new ProductGroup();
					productGroupBean.setGroupId(obj.getString("groupId"));
					productGroupBean.setGroupName(obj.getString("groupName"));
					productGroupBean.setImagePath(obj.getString("imagePath"));
					// Only the exact text "true" sets haveChildren.
					productGroupBean.setHaveChildren(obj.getString("haveChildren").equals("true"));
					// Group ids "17" and "19" get fixed icons at positions 1 and 0. Every other
					// group takes icon i modulo the ten icons, so the entry at i = 10 reuses
					// position 0 and groups can share icons.
					if(productGroupBean.getGroupId().equals("17")){
						productGroupBean.setGroupImageId(productGroupIcon[1]);
					}else if(productGroupBean.getGroupId().equals("19")){
						productGroupBean.setGroupImageId(productGroupIcon[0]);
					}else{
						productGroupBean.setGroupImageId(productGroupIcon[i % productGroupIcon.length]);
					}
					//添加到商品一级分类当中
					productGroupBeanList.add(productGroupBean);
				}
			}
		}
		productGroupMap.put("message", message);
		productGroupMap.put("code", code);
		productGroupMap.put("groupMap", productGroupBeanList);
		return productGroupMap;
	}
}
