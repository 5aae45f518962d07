/*
 * Parses address replies into maps that hold message and code, plus either AddressBean lists with
 * province option arrays or a single address option pair. Option arrays here have exactly one slot
 * per JSON entry and no prompt slot, so each stored selection index equals the entry's position in
 * the JSON array. getAddressBean builds each address with its city and county options first, then
 * reads the provinces and marks each bean's matching province. Null input returns null, and any
 * missing required key throws JSONException.
 */
package com.telnotra.service;

import com.telnotra.bean.AddressBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CopyOfAddressFunction {

	public static Map<String, Object> getAddressBean(String returnJSON)
			throws JSONException {
		// A null reply returns null rather than an empty map.
		if(returnJSON ==null)
    		return null;
		JSONObject jsonObject = new JSONObject(returnJSON);
        //定义一个Map对象用来存储Json解析结果
		Map<String,Object>  result = new HashMap<String,Object>();

		// message and code are required in every reply handled here.
		String message =jsonObject.getString("message");
		String code =jsonObject.getString("code");
		//解析收货地址List
		JSONArray receiverAddressMap=null;
		List<AddressBean> receiverAddressBeans = new ArrayList<AddressBean>();
		// An absent or JSON-null receiver_address leaves the list empty, and the empty list is
		// still put in the result.
		if(!jsonObject.isNull("receiver_address")){
			receiverAddressMap = jsonObject.getJSONArray("receiver_address");
			if(receiverAddressMap != null && receiverAddressMap.length() != 0){
				for(int i=0; i<receiverAddressMap.length(); i++){
					JSONObject obj = receiverAddressMap.getJSONObject(i);
					
					AddressBean addressBean = new AddressBean();
					// All eight address fields are required; one missing field aborts the parse
					// for every address.
					addressBean.setAddressId(obj.getString("addressId"));
					addressBean.setProvince(obj.getString("province"));
					addressBean.setCity(obj.getString("city"));
					addressBean.setCounty(obj.getString("county"));
					
					addressBean.setDetailAddress(obj.getString("detailAddress"));
					addressBean.setName(obj.getString("name"));
					addressBean.setPhone(obj.getString("phone"));
					addressBean.setPostCode(obj.getString("postCode"));
					
					// These stay null when cityAll is absent, and the bean then holds null option
					// arrays.
					String[] allCityKey=null;
					String[] allCityValue=null;
					if(!obj.isNull("cityAll")){
						JSONArray cityAll = obj.getJSONArray("cityAll");
						
						// The arrays match the JSON length exactly, so an empty cityAll gives
						// zero-length arrays rather than null.
						allCityKey = new String[cityAll.length()]; 
						allCityValue = new String[cityAll.length()];
						
						if(cityAll != null && cityAll.length() != 0){
							for(int j=0; j<cityAll.length(); j++){
								JSONObject cityAllObj = cityAll.getJSONObject(j);
								
								allCityKey[j] = cityAllObj.getString("key");
								allCityValue[j] = cityAllObj.getString("value");
								// chooseCity is the zero-based JSON position: with three cities
								// and a match on the second, it becomes 1. With no match it is not
								// set, and with several matches the last one wins.
								if(allCityValue[j].equals(addressBean.getCity()))
									addressBean.setChooseCity(j);
								
							}
						}
						
					}
					
					addressBean.setAllCityKey(allCityKey);
					addressBean.setAllCityValue(allCityValue);
					
					String[] allCountyKey=null;
					String[] allCountyValue=null;
					// County options mirror the city layout, with chooseCounty set to the
					// zero-based position of the matching value.
					if(!obj.isNull("countyAll")){
						JSONArray countyAll = obj.getJSONArray("countyAll");
						allCountyKey = new String[countyAll.length()];
						allCountyValue = new String[countyAll.length()];
						
						if(countyAll != null && countyAll.length() != 0){
							for(int j=0; j<countyAll.length(); j++){
								JSONObject countyAllObj = countyAll.getJSONObject(j);
								
								allCountyKey[j] = countyAllObj.getString("key");
								allCountyValue[j] = countyAllObj.getString("value");	
								if(allCountyValue[j].equals(addressBean.getCounty()))
									addressBean.setChooseCounty(j);
							}
						}
						
					}
					
					addressBean.setAllCountyKey(allCountyKey);
					addressBean.setAllCountyValue(allCountyValue);
					
					receiverAddressBeans.add(addressBean);
				}
			}
		}
		//解析省份列表
		JSONArray provinceMap =null;
		String[] provinceKey=null;
		String[] provinceValue=null;
		// Provinces are read after all addresses are built, since matching sets chooseProvince on
		// the finished beans.
		if(!jsonObject.isNull("province")){
			provinceMap = jsonObject.getJSONArray("province");
			// There is one slot per province: an empty province array gives zero-length arrays,
			// and a missing one leaves both arrays null in the result.
			provinceKey = new String[provinceMap.length()]; 
			provinceValue = new String[provinceMap.length()];
			
			if(provinceMap != null && provinceMap.length() != 0){
				for(int i=0; i<provinceMap.length(); i++){
					JSONObject obj = provinceMap.getJSONObject(i);
					
					provinceKey[i] = obj.getString("p_key");
					provinceValue[i] = obj.getString("p_value");
					
					//选择默认省份
					for(AddressBean address : receiverAddressBeans){		 
						// Every address is checked against each province, so a bean whose province
						// appears first in the array gets chooseProvince 0.
						if(address.getProvince().equals(provinceValue[i]))
							address.setChooseProvince(i);
					}
				}
			}
		}
		
		
		result.put("provinceKey", provinceKey);
		result.put("provinceValue", provinceValue);
		result.put("receiverAddressMap", receiverAddressBeans);
		
		result.put("message",message);
		result.put("code",code);
        
		return result;
	}
	
	/**
	 * Builds one key/value option pair from the address array with no prompt slot; an empty array
	 * gives zero-length arrays, and a missing one leaves both null.
	 */
	public static Map<String, Object> getCountryAndProvTask(String returnJSON)
			throws JSONException {
		if(returnJSON ==null)
    		return null;
		JSONObject jsonObject = new JSONObject(returnJSON);
        //定义一个Map对象用来存储Json解析结果
		Map<String,Object>  result = new HashMap<String,Object>();

		String message =jsonObject.getString("message");
		String code =jsonObject.getString("code");
		
		//解析地址选项
		JSONArray initMap =null;
		
		String[] addressKey=null;
		String[] addressValue=null;
		if(!jsonObject.isNull("address")){
			initMap = jsonObject.getJSONArray("address");
			addressKey = new String[initMap.length()]; 
			addressValue = new String[initMap.length()];
			if(initMap != null && initMap.length() != 0){
				for(int i=0; i<initMap.length(); i++){
					JSONObject obj = initMap.getJSONObject(i);
					addressKey[i] = obj.getString("key");
					addressValue[i] = obj.getString("value");
				}
			}
		}
		result.put("addressKey", addressKey);
		result.put("addressValue", addressValue);
		result.put("message",message);
		result.put("code",code);
        
		return result;
	}
	
	/**
	 * Reads only message and code from an update reply.
	 */
	public static Map<String, Object> updateAddress(String returnJSON)
		throws JSONException {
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
	
	public static Map<String, Object> addAddress(String returnJSON)
			throws JSONException {
			if(returnJSON ==null)
				return null;
			JSONObject jsonObject = new JSONObject(returnJSON);
	        //定义一个Map对象用来存储Json解析结果
			Map<String,Object>  result = new HashMap<String,Object>();
	
			String message =jsonObject.getString("message");
			String code =jsonObject.getString("code");
			// addr_id is read with getString, so a reply without it throws JSONException instead
			// of returning a map.
			String addr_id =jsonObject.getString("addr_id");
			
			result.put("addr_id",addr_id);
			result.put("message",message);
			result.put("code",code);
	        
			return result;
	}
}
