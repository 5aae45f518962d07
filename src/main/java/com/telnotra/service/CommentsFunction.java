/*
 * Parses product comment replies. getCommentsList returns message, code, a comment count and a
 * list of CommentBean objects under commentMap. submitEvaluate returns message, code and the
 * integral value from an evaluation reply. Null input returns null, and any missing required key
 * throws JSONException.
 */
package com.telnotra.service;

import com.telnotra.bean.CommentBean;
import com.telnotra.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentsFunction {

	/**
	 * 解析出评价列表
	 * @param returnJSON
	 * @return
	 * @throws JSONException
	 */
	public static Map<String, Object> getCommentsList(String returnJSON)
			throws JSONException {
		if(returnJSON ==null)
    		return null;
		JSONObject jsonObject = new JSONObject(returnJSON);
        //定义一个Map对象用来存储Json解析结果
		Map<String,Object>  result = new HashMap<String,Object>();

		String message =jsonObject.getString("message");
		String code =jsonObject.getString("code");
		// The commentCount key must exist even though a blank value is tolerated: when
		// StringUtils.isNotBlankAndEmpty rejects it, the count becomes "0".
		String commentCount =jsonObject.getString("commentCount");
		
		//解析commentMap
		if(!StringUtils.isNotBlankAndEmpty(commentCount))
			commentCount = "0";
		JSONArray commentMap =null;
		List<CommentBean> commentBeanList = new ArrayList<CommentBean>();
		// An absent or JSON-null comments array gives an empty list; the count comes from
		// commentCount and is not checked against the list length.
		if(!jsonObject.isNull("comments")){
			commentMap = jsonObject.getJSONArray("comments");
			if(commentMap != null && commentMap.length() != 0){
				for(int i=0; i<commentMap.length(); i++){
					JSONObject obj = commentMap.getJSONObject(i);
					CommentBean commentBean = new CommentBean();
					commentBean.setCommentId(obj.getString("commentId"));
					commentBean.setCommentDate(obj.getString("commentDate"));
					commentBean.setCommentInfo(obj.getString("commentInfo"));
					commentBean.setCommentName(obj.getString("commentName"));
					commentBean.setCommentTitle(obj.getString("commentTitle"));
					// commentScore is read as a double and narrowed to float; a non-numeric value
					// throws JSONException and aborts the whole list.
					commentBean.setScore((float)obj.getDouble("commentScore"));
					
					commentBeanList.add(commentBean);
				}
			}
		}
		
		result.put("message",message);
		result.put("code",code);
		result.put("commentCount",commentCount);
		result.put("commentMap",commentBeanList);
        
		return result;
	}
	
	public static Map<String, Object> submitEvaluate(String returnJSON) throws JSONException {
		if(returnJSON ==null)
    		return null;
		JSONObject jsonObject = new JSONObject(returnJSON);
		
		String message =jsonObject.getString("message");
		String code =jsonObject.getString("code");
		// integral is required; a reply without it fails the whole parse, so message and code are
		// not returned either.
		String integral =jsonObject.getString("integral");
		Map<String,Object>  result = new HashMap<String,Object>();
		result.put("message",message);
		result.put("code",code);
		result.put("integral",integral);
		
		return result;
	}
}
