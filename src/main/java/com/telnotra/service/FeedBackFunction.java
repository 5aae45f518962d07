/*
 * Reads the outcome of a feedback submission: null input gives null. Otherwise it returns a map
 * with the response's "message" and "code", both of which must be present or JSONException is
 * thrown.
 */
package com.telnotra.service;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackFunction
{
	public static Map<String, Object> submitFeedBack(String result) throws JSONException
	{
		Map<String, Object> subject = null;
		if(result == null)
		{
			subject = null;
		}
		else
		{
			JSONObject json = new JSONObject(result);
			
			String message = json.getString("message");
			String code = json.getString("code");
			subject  = new HashMap<String, Object>();
			subject.put("message", message);
			subject.put("code", code);
		}
		return subject; 
	}
}
