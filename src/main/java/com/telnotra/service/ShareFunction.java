/*
 * Parses the reply to a share action into message, code and points. message and code are required
 * and throw JSONException if missing. points stays "0" unless the key is present and not JSON
 * null.
 */
package com.telnotra.service;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareFunction {
	public static Map<String, Object> shareProuct(String jsonString) throws JSONException {
        if (jsonString == null) return null;
        
        JSONObject jsonObject = new JSONObject(jsonString);
        Map<String, Object> resultMap = new HashMap<String, Object>();
        
        String message = jsonObject.getString("message");
        String code = jsonObject.getString("code");
        String points = "0";
        
        if(!jsonObject.isNull("points"))
        	points = jsonObject.getString("points");
        
        resultMap.put("message", message);
        resultMap.put("code", code);
        resultMap.put("points", points);
        return resultMap;
	}
}
