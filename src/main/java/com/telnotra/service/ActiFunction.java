package com.telnotra.service;

import com.telnotra.bean.NoticeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses activity lists and single activities into NoticeBeans; null input gives null.
 */
public class ActiFunction
{
	/**
	 * The list items use "article_id", "title" and "uptime" (GET_ACTIVITY_LIST); with no "notice"
	 * array "groupMap" holds an empty list.
	 */
	public static Map<String,Object> getActivityMap(String result) throws JSONException
	{
		if(result == null)
		{
			return null;
		}
		JSONObject json = new JSONObject(result);
		Map<String, Object> subject = new HashMap<String, Object>();
		// getString throws JSONException when "message" or "code" is absent.
		String message = json.getString("message");
		String code = json.getString("code");

		List<NoticeBean> noticeBeanList = new ArrayList<NoticeBean>();
		if(json.isNull("notice") == false)
		{
			// getJSONArray throws if "notice" is present but not an array.
			JSONArray noticeMap = json.getJSONArray("notice");
			for(int k = 0; k < noticeMap.length(); k++)
			{
				JSONObject js = noticeMap.getJSONObject(k);
				NoticeBean noticeBean = new NoticeBean();
				// The list items use snake-case keys, unlike the single activity's noticeId,
				// noticeTitle and noticeDate. Each key is required.
				noticeBean.setNoticeId(js.getString("article_id"));
				noticeBean.setNoticeTitle(js.getString("title"));
				noticeBean.setNoticeDate(js.getString("uptime"));
				noticeBeanList.add(noticeBean);
			}
		}
		subject.put("message", message);
		subject.put("code", code);
		subject.put("groupMap", noticeBeanList);
		return subject;
	}

	/**
	 * Unlike getNoticeBean, the fields sit directly in the "notice" object (GET_ACTIVITY_INFO).
	 * Without "notice" the stored bean stays empty instead of null.
	 */
	public static Map<String,Object> getActivityBean(String result) throws JSONException
	{
		if(result == null)
		{
			return null;
		}
		JSONObject json = new JSONObject(result);
		Map<String, Object> subject = new HashMap<String, Object>();
		String message = json.getString("message");
		String code = json.getString("code");

		// Without "notice" this bean keeps all fields null, so callers get a bean, never null.
		NoticeBean noticeBean = new NoticeBean();
		if(json.isNull("notice") == false)
		{
			JSONObject js = json.getJSONObject("notice");
			noticeBean.setNoticeId(js.getString("noticeId"));
			noticeBean.setNoticeTitle(js.getString("noticeTitle"));
			noticeBean.setNoticeDate(js.getString("noticeDate"));
			// noticeContent is required whenever "notice" is present, and a missing one throws.
			noticeBean.setNoticeContent(js.getString("noticeContent"));
		}
		subject.put("message", message);
		subject.put("code", code);
		subject.put("notice", noticeBean);
		return subject;
	}

}
