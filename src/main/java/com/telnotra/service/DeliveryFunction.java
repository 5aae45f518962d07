/*
 * Parses a delivery-options response into a map of message, code and a List of DeliveryBean under
 * "deliveryMap", one bean per entry of the "deliveryType" array. Null input returns null, and a
 * missing or JSON-null array leaves the list empty.
 */
package com.telnotra.service;

import com.telnotra.bean.DeliveryBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryFunction
{
	public static Map<String,Object> getDeliveryMap(String result) throws JSONException
	{
		Map<String, Object> subject = null;
		if(result == null)
		{
			subject = null;
		}
		else
		{
			JSONObject json = new JSONObject(result);
			subject  = new HashMap<String, Object>();
			
			String message = json.getString("message");
			String code = json.getString("code");
			
			DeliveryBean deliveryBean = null;
			List<DeliveryBean> deliveryList = new ArrayList<DeliveryBean>();
			// 接收信息为数组形式
			JSONArray deliveryArray = null;
			JSONObject js = null;
			if(json.isNull("deliveryType")==false)
			{
				deliveryArray = json.getJSONArray("deliveryType");	
				if(deliveryArray != null && deliveryArray.length() != 0)
				{
					for(int k = 0; k < deliveryArray.length(); k++)
					{
						// Each entry must have dt_id, dt_name and price, which fill the bean's id,
						// name and price. A missing key aborts the whole parse with JSONException.
						js = deliveryArray.getJSONObject(k);
						deliveryBean = new DeliveryBean();
						deliveryBean.setDeliveryId(js.getString("dt_id"));
						deliveryBean.setDeliveryName(js.getString("dt_name"));
						deliveryBean.setDeliveryPrice(js.getString("price"));
						deliveryList.add(deliveryBean);
					}
				}
			}
			subject.put("deliveryMap", deliveryList);
			subject.put("message", message);
			subject.put("code", code);
		}
		return subject; 
	}
}
