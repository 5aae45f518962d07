/*
 * Parses the response carrying a user's default receiving address and default delivery method. The
 * result map holds message, code and paymentRatio, plus an AddressBean under
 * "receiverAddressDefaultInfoMap" and a DeliveryBean under "deliveryDefaultInfoMap". Both beans
 * are always created. When an info object is absent or JSON null, the caller still gets a bean
 * with its fields unset, and the same holds for any single field missing inside an info object.
 */
package com.telnotra.service;

import com.telnotra.bean.AddressBean;
import com.telnotra.bean.DeliveryBean;
import com.telnotra.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultReceiverFunction
{
	public static Map<String,Object> getDefaultReceiverInfoMap(String result) throws JSONException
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
			// paymentRatio must be present, since getString requires it. A blank value or the
			// literal text "null" is replaced by "0.6", so "" gives "0.6" while "0.3" is kept.
			String paymentRatio = json.getString("paymentRatio");
			if(!StringUtils.isNotBlankAndEmpty(paymentRatio)||paymentRatio.equals("null"))
			{
				paymentRatio = "0.6";
			}
			AddressBean addressBean = new AddressBean();
			DeliveryBean deliveryBean = new DeliveryBean();
			JSONObject js = null;
			if(json.isNull("receiver_address_default_info") == false)
			{
				js = json.getJSONObject("receiver_address_default_info");	
				
				if(js.isNull("addressId") == false)
				{
					addressBean.setAddressId(js.getString("addressId"));
				}
				if(js.isNull("province") == false)
				{
					addressBean.setProvince(js.getString("province"));
				}
				if(js.isNull("city") == false)
				{
					addressBean.setCity(js.getString("city"));
				}
				if(js.isNull("county") == false)
				{
					addressBean.setCounty(js.getString("county"));
				}
				if(js.isNull("detailAddress") == false)
				{
					addressBean.setDetailAddress(js.getString("detailAddress"));
				}
				if(js.isNull("name") == false)
				{
					addressBean.setName(js.getString("name"));
				}
				if(js.isNull("phone") == false)
				{
					addressBean.setPhone(js.getString("phone"));
				}
				if(js.isNull("postCode") == false)
				{
					addressBean.setPostCode(js.getString("postCode"));
				}
			}
			if(json.isNull("delivery_default_info") == false)
			{
				js = json.getJSONObject("delivery_default_info");	
				if(js.isNull("deliveryId") == false)
				{
					deliveryBean.setDeliveryId(js.getString("deliveryId"));
				}
				if(js.isNull("deliveryName") == false)
				{
					deliveryBean.setDeliveryName(js.getString("deliveryName"));
				}
				if(js.isNull("deliveryDetail") == false)
				{
					deliveryBean.setDeliveryDetail(js.getString("deliveryDetail"));
				}
				if(js.isNull("supportValue") == false)
				{
					deliveryBean.setSupportValue(js.getString("supportValue"));
				}
				// The JSON key "cod" feeds the bean's setCode. That value is separate from the
				// top-level response "code" put into the map.
				if(js.isNull("cod") == false)
				{
					deliveryBean.setCode(js.getString("cod"));
				}
			}
			subject.put("message", message);
			subject.put("code", code);
			subject.put("paymentRatio", paymentRatio);
			subject.put("receiverAddressDefaultInfoMap", addressBean);
			subject.put("deliveryDefaultInfoMap", deliveryBean);
		}
		return subject; 
	}
}
