/*
 * Posts comment-list and evaluation requests with HttpRequestTool.doPost to the map's url entry
 * and sends the formatted reply straight to CommentsFunction.
 */
package com.telnotra.service;

import com.telnotra.http.HttpRequestTool;
import com.telnotra.util.StringUtils;
import com.telnotra.util.WSError;

import java.util.Map;

import org.json.JSONException;

public class CommentsService {
	
	public Map<String, Object> getCommentsList(
			Map<String, String> datas) throws JSONException,WSError {
		//将服务器返回的JSON数据赋值给returnJSON
		String returnJSON = HttpRequestTool.doPost(datas.get("url"), datas);
		// The reply is formatted and parsed without a blank check; a null from formatJsonString
		// comes back as null.
		returnJSON = StringUtils.formatJsonString(returnJSON);
		return CommentsFunction.getCommentsList(returnJSON);
	}
	
	public Map<String, Object> submitEvaluate(Map<String,String> datas) throws JSONException, WSError{
		String returnJSON = HttpRequestTool.doPost(datas.get("url"), datas);
		returnJSON = StringUtils.formatJsonString(returnJSON);
		return CommentsFunction.submitEvaluate(returnJSON);
	}
}
