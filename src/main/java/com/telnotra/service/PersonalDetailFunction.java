/*
 * Parses customer-profile replies. loadPersonalDetail fills a CustomerBean from
 * "personal_detail_info" and builds city, county and province option arrays with a leading prompt
 * entry, recording which option matches the saved value. savePersonalDetail reads a few account
 * totals with defaults. Both return null for null input and throw JSONException when the text or
 * either status key is missing.
 */
package com.telnotra.service;

import com.telnotra.bean.CustomerBean;
import com.telnotra.util.GlobalConstant;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalDetailFunction {
	/**
	 * 加载用户详细信息资料
	 * 
	 * @param jsonData
	 * @return
	 * @throws JSONException
	 */
	public static Map<String, Object> loadPersonalDetail(String jsonData) throws JSONException{
		if(jsonData == null){
			return null;
		}
		//取json中的数据
		JSONObject jsonObject = new JSONObject(jsonData);
		
		//初始化返回值
		Map<String, Object> personalDetailInfoMap = new HashMap<String, Object>();

		//获取返回状态
		String message = jsonObject.getString("message");
		String code = jsonObject.getString("code");
		
		//用户详细信息
		CustomerBean customerBean = new CustomerBean();
		if (!jsonObject.isNull("personal_detail_info")) {
			JSONObject obj = jsonObject.getJSONObject("personal_detail_info");
			// Each profile field is copied only when present and non-null, so absent fields keep
			// the CustomerBean defaults instead of throwing; the server's "tel" goes to the mobile
			// phone field.
			if (!obj.isNull("customerName")) {
				customerBean.setCustomerName(obj.getString("customerName"));
			}
			if (!obj.isNull("customerIdCard")) {
				customerBean.setCustomerIdCard(obj.getString("customerIdCard"));
			}
			if (!obj.isNull("customerCode")) {
				customerBean.setCustomerCode(obj.getString("customerCode"));
			}
			if (!obj.isNull("gender")) {
				customerBean.setGender(obj.getString("gender"));
			}
			if (!obj.isNull("birth")) {
				customerBean.setBirth(obj.getString("birth"));
			}
			if (!obj.isNull("province")) {
				customerBean.setProvince(obj.getString("province"));
			}
			if (!obj.isNull("city")) {
				customerBean.setCity(obj.getString("city"));
			}
			if (!obj.isNull("county")) {
				customerBean.setCounty(obj.getString("county"));
			}
			if (!obj.isNull("contactLocation")) {
				customerBean.setContactLocation(obj.getString("contactLocation"));
			}
			if (!obj.isNull("email")) {
				customerBean.setEmail(obj.getString("email"));
			}
			if (!obj.isNull("zipCode")) {
				customerBean.setZipCode(obj.getString("zipCode"));
			}
			if (!obj.isNull("tel")) {
				customerBean.setMobilePhone(obj.getString("tel"));
			}
			if (!obj.isNull("securityIssue")) {
				customerBean.setSecurityIssue(obj.getString("securityIssue"));
			}
			if (!obj.isNull("securityAnswer")) {
				customerBean.setSecurityAnswer(obj.getString("securityAnswer"));
			}
			if (!obj.isNull("qqNumber")) {
				customerBean.setQqNumber(obj.getString("qqNumber"));
			}
			
			//市
			String cityAllKey[] = null;
			String cityAllValue[] = null;
			// The option arrays are one slot longer than the JSON array. Index 0 holds a fixed
			// prompt label with GlobalConstant.SP_DEFAULT_VALUE, and server entry i lands at i+1.
			// For example, cityAll [{key A},{key B}] with city "B" gives keys [prompt, A, B] and
			// chooseCity 2.
			if(!obj.isNull("cityAll")){
				JSONArray city_array = obj.getJSONArray("cityAll");
				cityAllKey = new String[city_array.length()+1];
				cityAllValue = new String[city_array.length()+1];
				cityAllKey[0] = "请选择:";
				cityAllValue[0] = GlobalConstant.SP_DEFAULT_VALUE;
				if (city_array != null && city_array.length() != 0) {
					for (int i = 0; i < city_array.length(); i++) {
						JSONObject object = city_array.getJSONObject(i);
						cityAllKey[i+1] = object.getString("key");
						cityAllValue[i+1] = object.getString("value");
						
						// Matching works because the city field was copied above. With no match,
						// setChooseCity is never called, and with duplicate keys the last match
						// wins.
						if(cityAllKey[i+1].equals(customerBean.getCity())){
							customerBean.setChooseCity(i+1);
						}
					}
				}
			}
			// When "cityAll" is absent, both arrays stay null and are still set on the bean, so
			// readers must accept null option lists.
			customerBean.setAllCityKey(cityAllKey);
			customerBean.setAllCityValue(cityAllValue);
			
			//区
			String countyAllKey[] = null;
			String countyAllValue[] = null;
			// County options use the same layout and the same matching as the cities.
			if(!obj.isNull("countyAll")){
				JSONArray county_array = obj.getJSONArray("countyAll");
				countyAllKey = new String[county_array.length()+1];
				countyAllValue = new String[county_array.length()+1];
				countyAllKey[0] = "请选择:";
				countyAllValue[0] = GlobalConstant.SP_DEFAULT_VALUE;
				if (county_array != null && county_array.length() != 0) {
					for (int i = 0; i < county_array.length(); i++) {
						JSONObject object = county_array.getJSONObject(i);
						countyAllKey[i+1] = object.getString("key");
						countyAllValue[i+1] = object.getString("value");
						
						if(countyAllKey[i+1].equals(customerBean.getCounty())){
							customerBean.setChooseCounty(i+1);
						}
					}
				}
			}
			customerBean.setAllCountyKey(countyAllKey);
			customerBean.setAllCountyValue(countyAllValue);
		}
		
		//省
		String proKey[] = null;
		String proValue[] = null;
		// Provinces come from the top level, outside the profile, and are returned in the map as
		// "p_key_list" and "p_value_list" rather than on the bean; both are null when
		// "provinceList" is absent.
		if(!jsonObject.isNull("provinceList")){
			JSONArray array = jsonObject.getJSONArray("provinceList");
			proKey = new String[array.length()+1];
			proValue = new String[array.length()+1];
			proKey[0] = "请选择:";
			proValue[0] = GlobalConstant.SP_DEFAULT_VALUE;
			if (array != null && array.length() != 0) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					proKey[i+1] = obj.getString("p_key");
					proValue[i+1] = obj.getString("p_value");
					
					// This loop runs after the profile block, so it matches against the province
					// copied there; without a profile it compares against CustomerBean's initial
					// value.
					if(proKey[i+1].equals(customerBean.getProvince())){
						customerBean.setChooseProvince(i+1);
					}
				}
			}
		}
		
		personalDetailInfoMap.put("p_key_list", proKey);
		personalDetailInfoMap.put("p_value_list", proValue);
		
		// The CustomerBean is returned under the key "personalDetailInfoMap".
		personalDetailInfoMap.put("personalDetailInfoMap", customerBean);
		personalDetailInfoMap.put("message", message);
		personalDetailInfoMap.put("code", code);
		return personalDetailInfoMap;
	}
	
	/**
	 * 保存用户详细信息资料
	 * 
	 * @param jsonData
	 * @return
	 * @throws JSONException
	 */
	public static Map<String, Object> savePersonalDetail(String jsonData) throws JSONException{
		if(jsonData == null){
			return null;
		}
		//取json中的数据
		JSONObject jsonObject = new JSONObject(jsonData);
		
		//初始化返回值
		Map<String, Object> personalDetailInfoMap = new HashMap<String, Object>();
		
		//获取返回状态
		String message = jsonObject.getString("message");
		String code = jsonObject.getString("code");
		
		// Sign coins and integral default to "0", and level and VIP flag default to "", when
		// missing or null, so these four entries are never null; the map key is spelled
		// "customerSigncoin".
		String customerSingCoin = "0";
		if (!jsonObject.isNull("signCoin")) {
			customerSingCoin = jsonObject.getString("signCoin");
		}

		String customerIntegral="0";
		if (!jsonObject.isNull("integral")) {
			customerIntegral = jsonObject.getString("integral");
		}
		
		String customerLevel="";
		if(!jsonObject.isNull("level")){
			customerLevel = jsonObject.getString("level");
		}
		
		String isVip = "";
		if(!jsonObject.isNull("isVip")){
			isVip = jsonObject.getString("isVip");
		}
		
		personalDetailInfoMap.put("message", message);
		personalDetailInfoMap.put("code", code);
		personalDetailInfoMap.put("customerSigncoin", customerSingCoin);
		personalDetailInfoMap.put("customerIntegral", customerIntegral);
		personalDetailInfoMap.put("isVip", isVip);
		personalDetailInfoMap.put("customerLevel", customerLevel);
		return personalDetailInfoMap;
	}
}
