/*
 * Parses notice responses in two shapes. getNoticeMap expects "notice" as an array of summaries
 * and returns them as a List of NoticeBean under "groupMap". getNoticeBean expects "notice" as an
 * object whose "data" object holds one full notice, returned as a NoticeBean under "notice". Both
 * return null for null input and otherwise include message and code. Absent notice data gives an
 * empty list or an empty bean rather than a missing key.
 */
package com.telnotra.service;

import com.telnotra.bean.NoticeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeFunction
{
	public static Map<String,Object> getNoticeMap(String result) throws JSONException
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
			
			NoticeBean noticeBean;
			List<NoticeBean> noticeBeanList = new ArrayList<NoticeBean>();
			// 接收信息为数组形式
			JSONArray noticeMap = null;
			JSONObject js = null;
			if(json.isNull("notice") == false)
			{
				noticeMap = json.getJSONArray("notice");	
				if(noticeMap != null && noticeMap.length() != 0)
				{
					for(int k = 0; k < noticeMap.length(); k++)
					{
						// Each summary entry needs noticeId, noticeTitle and noticeDate. The
						// content is read only in getNoticeBean.
						js = noticeMap.getJSONObject(k);
						
						noticeBean = new NoticeBean();
						noticeBean.setNoticeId(js.getString("noticeId"));
						noticeBean.setNoticeTitle(js.getString("noticeTitle"));
						noticeBean.setNoticeDate(js.getString("noticeDate"));
						noticeBeanList.add(noticeBean);
					}
				}
			}
			subject.put("message", message);
			subject.put("code", code); 
			subject.put("groupMap", noticeBeanList); 
		}
		return subject; 
	}
	
	public static Map<String,Object> getNoticeBean(String result) throws JSONException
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
			NoticeBean noticeBean = new NoticeBean();
			JSONObject noticeMap = null;
			JSONObject js = null;
			if(json.isNull("notice") == false)
			{
				// Here "notice" must be an object, not the array getNoticeMap reads; an array
				// value makes getJSONObject throw JSONException.
				noticeMap = json.getJSONObject("notice");
				if(noticeMap.isNull("data") == false)
				{
					js = noticeMap.getJSONObject("data");
					noticeBean.setNoticeId(js.getString("noticeId"));
					noticeBean.setNoticeTitle(js.getString("noticeTitle"));
					noticeBean.setNoticeDate(js.getString("noticeDate"));
					noticeBean.setNoticeContent(js.getString("noticeContent"));
				}
			}
			subject.put("message", message);
			subject.put("code", code);
			subject.put("notice", noticeBean);
		}
		return subject; 
	}

}
