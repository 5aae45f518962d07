/*
 * Parses product consultation replies. getConsultsList returns message, code, count and a list of
 * ConsultBean objects under consultMap. submitConsult returns only message and code. Null input
 * returns null, and any missing required key throws JSONException.
 */
package com.telnotra.service;

import com.telnotra.bean.ConsultBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsultsFunction {

	public static Map<String, Object> getConsultsList(String returnJSON)
			throws JSONException {
		if(returnJSON ==null)
    		return null;
		JSONObject jsonObject = new JSONObject(returnJSON);
        //定义一个Map对象用来存储Json解析结果
		Map<String,Object>  result = new HashMap<String,Object>();

		String message =jsonObject.getString("message");
		String code =jsonObject.getString("code");
		// count is required and is passed through as the raw string, with no fallback for a blank
		// value.
		String count =jsonObject.getString("count");
		
		//解析consult列表
		JSONArray consultArray =null;
		List<ConsultBean> consultBeanList = new ArrayList<ConsultBean>();
		// An absent or JSON-null consult array leaves the list empty, and the empty list is still
		// returned.
		if(!jsonObject.isNull("consult")){
			consultArray = jsonObject.getJSONArray("consult");
			if(consultArray != null && consultArray.length() != 0){
				for(int i=0; i<consultArray.length(); i++){
					JSONObject obj = consultArray.getJSONObject(i);
					ConsultBean consultBean = new ConsultBean();
					consultBean.setConsultId(obj.getString("consultId"));
					// The date for each consult entry is read from its commentDate key.
					consultBean.setConsultDate(obj.getString("commentDate"));
					consultBean.setConsultQuestion(obj.getString("consultQuestion"));
					// 未回答的咨询可能没有consultAnswer键
					consultBean.setConsultAnswer(obj.optString("consultAnswer", "暂无回答"));
					// consultName is required even though the answer above may be absent.
					consultBean.setConsultName(obj.getString("consultName"));
					consultBeanList.add(consultBean);
				}
			}
		}
		
		result.put("message",message);
		result.put("code",code);
		result.put("count",count);
		result.put("consultMap",consultBeanList);
        
		return result;
	}
	
	public static Map<String, Object> submitConsult(String returnJSON) throws JSONException {
		if(returnJSON ==null)
    		return null;
		JSONObject jsonObject = new JSONObject(returnJSON);
		
		// Only the status pair is read from a submit reply.
		String message =jsonObject.getString("message");
		String code =jsonObject.getString("code");
		
		Map<String,Object>  result = new HashMap<String,Object>();
		result.put("message",message);
		result.put("code",code);
		
		return result;
	}
}
