/*
 * Turns a version-check JSON reply into a flat map holding message, code, version, name and url.
 * The last three are empty strings when versionBean is missing or JSON null.
 */
package com.telnotra.service;

import com.telnotra.util.GlobalConstant;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class UpdateFunction {

	public static Map<String, Object> getNewVersionCode(String result) throws JSONException {
		
		// A null reply gives null. A missing message or code key makes getString throw
		// JSONException.
		if (result == null) {
			return null;
		}
		JSONObject jsonObj = new JSONObject(result);
		String message = jsonObj.getString("message");
		String code = jsonObj.getString("code");
		String version = "";
		String name = "";
		String url = "";
		
		Map map = new HashMap();
		if (!jsonObj.isNull("versionBean")) {
			
			JSONObject jsonVersion = jsonObj.getJSONObject("versionBean");
			if (jsonVersion != null) {
				
				version = jsonVersion.getString("version");
				name = jsonVersion.getString("name");
				url = jsonVersion.getString("url");
			}
		}
		
		map.put("message", message);
		map.put("code", code);
		map.put("version", version);
		map.put("name", name);
		// The url entry is keyed by GlobalConstant.GET_VERSION.URL instead of a literal, so
		// readers must look it up with that constant.
		map.put(GlobalConstant.GET_VERSION.URL, url);
		
		return map;
	}
}
