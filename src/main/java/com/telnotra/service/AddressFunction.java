/*
 * Turns JSON reply strings from the address endpoints into result maps, and each map carries the
 * reply's message and code strings. getAddressBean builds AddressBean objects from
 * receiver_address, each with its own city and county option arrays, then reads the province list
 * and marks on each bean where its province sits. getCountryAndProvTask builds a single key/value
 * option pair from address. In every option array, slot 0 holds a 请选择: prompt paired with
 * GlobalConstant.SP_DEFAULT_VALUE, so real entries start at index 1. A null input gives null, and
 * a missing required key makes org.json throw JSONException.
 */
package com.telnotra.service;

import com.telnotra.bean.AddressBean;
import com.telnotra.util.GlobalConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址相关功能
 */
public class AddressFunction {

	/**
	 * 获取地址列表
	 * @param returnJSON
	 * @return
	 * @throws JSONException
	 */
	public static Map<String, Object> getAddressBean(String returnJSON)
			throws JSONException {
		// A null reply yields null instead of a map, so callers must check for null before reading
		// any key.
		if(returnJSON ==null)
    		return null;
		JSONObject jsonObject = new JSONObject(returnJSON);
        //定义一个Map对象用来存储Json解析结果
		Map<String,Object>  result = new HashMap<String,Object>();

		// message and code are required: getString throws JSONException if either key is absent,
		// so even a failure reply must contain both.
		String message =jsonObject.getString("message");
		String code =jsonObject.getString("code");
		//解析收货地址List
		JSONArray receiverAddressMap=null;
		List<AddressBean> receiverAddressBeans = new ArrayList<AddressBean>();
		// isNull is true both when the key is absent and when it holds JSON null; either way the
		// list stays empty but is still put in the result, never null.
		if(!jsonObject.isNull("receiver_address")){
			receiverAddressMap = jsonObject.getJSONArray("receiver_address");
			if(receiverAddressMap != null && receiverAddressMap.length() != 0){
				for(int i=0; i<receiverAddressMap.length(); i++){
					JSONObject obj = receiverAddressMap.getJSONObject(i);
					
					AddressBean addressBean = new AddressBean();
					// Every listed field is required for each address; one missing field aborts
					// the whole parse with JSONException rather than skipping that entry.
					addressBean.setAddressId(obj.getString("addressId"));
					addressBean.setProvince(obj.getString("province"));
					addressBean.setCity(obj.getString("city"));
					addressBean.setCounty(obj.getString("county"));
					
					addressBean.setDetailAddress(obj.getString("detailAddress"));
					addressBean.setName(obj.getString("name"));
					addressBean.setPhone(obj.getString("phone"));
					addressBean.setPostCode(obj.getString("postCode"));
					
					// These stay null when cityAll is absent or JSON null, and the bean then gets
					// null city option arrays.
					String[] allCityKey=null;
					String[] allCityValue=null;
					if(!obj.isNull("cityAll")){
						JSONArray cityAll = obj.getJSONArray("cityAll");
						
						// One extra slot holds the prompt at index 0. Example: cityAll with 3
						// entries gives arrays of length 4, with the entries at 1 to 3.
						allCityKey = new String[cityAll.length() + 1]; 
						allCityValue = new String[cityAll.length() + 1];
						allCityKey[0] = "请选择:";
						allCityValue[0] = GlobalConstant.SP_DEFAULT_VALUE;
						
						if(cityAll != null && cityAll.length() != 0){
							for(int j=0; j<cityAll.length(); j++){
								JSONObject cityAllObj = cityAll.getJSONObject(j);
								
								allCityKey[j + 1] = cityAllObj.getString("key");
								allCityValue[j + 1] = cityAllObj.getString("value");
								// The selected index is the array slot, not the JSON position: if
								// city equals the value at j=1, chooseCity becomes 2. With several
								// matches the last one wins; with none, setChooseCity is not
								// called and the bean keeps whatever value it had.
								if(allCityValue[j + 1].equals(addressBean.getCity()))
									addressBean.setChooseCity(j + 1);
								
							}
						}
						
					}
					
					addressBean.setAllCityKey(allCityKey);
					addressBean.setAllCityValue(allCityValue);
					
					String[] allCountyKey=null;
					String[] allCountyValue=null;
					// County options use the same layout as cities: prompt at 0, entries shifted
					// by one, and chooseCounty set to the slot of the matching value.
					if(!obj.isNull("countyAll")){
						JSONArray countyAll = obj.getJSONArray("countyAll");
						allCountyKey = new String[countyAll.length() + 1];
						allCountyValue = new String[countyAll.length() + 1];
						allCountyKey[0] = "请选择:";
						allCountyValue[0] = GlobalConstant.SP_DEFAULT_VALUE;
						
						if(countyAll != null && countyAll.length() != 0){
							for(int j=0; j<countyAll.length(); j++){
								JSONObject countyAllObj = countyAll.getJSONObject(j);
								
								allCountyKey[j + 1] = countyAllObj.getString("key");
								allCountyValue[j + 1] = countyAllObj.getString("value");	
								if(allCountyValue[j + 1].equals(addressBean.getCounty()))
									addressBean.setChooseCounty(j + 1);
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
		// Provinces are read after the address list is complete because matching writes
		// chooseProvince onto the finished beans; reading them first would leave nothing to match
		// against.
		if(!jsonObject.isNull("province")){
			provinceMap = jsonObject.getJSONArray("province");
			provinceKey = new String[provinceMap.length() + 1]; 
			provinceValue = new String[provinceMap.length() + 1];
			provinceKey[0] = "请选择:";
			provinceValue[0] = GlobalConstant.SP_DEFAULT_VALUE;
			
			if(provinceMap != null && provinceMap.length() != 0){
				for(int i=0; i<provinceMap.length(); i++){
					JSONObject obj = provinceMap.getJSONObject(i);
					
					provinceKey[i + 1] = obj.getString("p_key");
					provinceValue[i + 1] = obj.getString("p_value");
					
					//选择默认省份
					for(AddressBean address : receiverAddressBeans){		 
						// Each province entry is checked against every parsed address. getProvince
						// is not null here because it came from getString. A province at JSON
						// index 0 gives chooseProvince 1.
						if(address.getProvince().equals(provinceValue[i + 1]))
							address.setChooseProvince(i + 1);
					}
				}
			}
		}
		
		
		// provinceKey and provinceValue are null when the reply has no province array, while
		// receiverAddressMap is always a list.
		result.put("provinceKey", provinceKey);
		result.put("provinceValue", provinceValue);
		result.put("receiverAddressMap", receiverAddressBeans);
		
		result.put("message",message);
		result.put("code",code);
        
		return result;
	}
	
	/**
	 * 获取地址选项列表
	 * @param returnJSON
	 * @return
	 * @throws JSONException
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
		// The address option pair uses the same prompt-at-slot-0 layout; an empty array gives
		// arrays of length 1 that hold only the prompt, and a missing array leaves both null in
		// the result.
		if(!jsonObject.isNull("address")){
			initMap = jsonObject.getJSONArray("address");
			addressKey = new String[initMap.length() + 1]; 
			addressValue = new String[initMap.length() + 1];
			addressKey[0] = "请选择:";
			addressValue[0] = GlobalConstant.SP_DEFAULT_VALUE;
			if(initMap != null && initMap.length() != 0){
				for(int i=0; i<initMap.length(); i++){
					JSONObject obj = initMap.getJSONObject(i);
					addressKey[i + 1] = obj.getString("key");
					addressValue[i + 1] = obj.getString("value");
				}
			}
		}
		result.put("addressKey", addressKey);
		result.put("addressValue", addressValue);
		result.put("message",message);
		result.put("code",code);
        
		return result;
	}
	
	public static Map<String, Object> updateAddress(String returnJSON)
		throws JSONException {
		if(returnJSON ==null)
    		return null;
		JSONObject jsonObject = new JSONObject(returnJSON);
        //定义一个Map对象用来存储Json解析结果
		Map<String,Object>  result = new HashMap<String,Object>();

		// Only the status pair is taken from an update reply; any other field is dropped.
		String message =jsonObject.getString("message");
		String code =jsonObject.getString("code");
		
		result.put("message",message);
		result.put("code",code);
        
		return result;
	}
	
	/**
	 * addr_id may be missing from a failure reply; it is then "".
	 */
	public static Map<String, Object> addAddress(String returnJSON)
			throws JSONException {
			if(returnJSON ==null)
				return null;
			JSONObject jsonObject = new JSONObject(returnJSON);
	        //定义一个Map对象用来存储Json解析结果
			Map<String,Object>  result = new HashMap<String,Object>();
	
			String message =jsonObject.getString("message");
			String code =jsonObject.getString("code");
			String addr_id =jsonObject.optString("addr_id");
			
			// addr_id is always put into the map, so its presence says nothing about success; code
			// is what reports the outcome.
			result.put("addr_id",addr_id);
			result.put("message",message);
			result.put("code",code);
	        
			return result;
	}
}
