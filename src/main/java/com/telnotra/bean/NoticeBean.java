/*
 * Serializable holder for one notice or activity, with plain getters and setters; every field is a
 * String that is stored and returned unchanged.
 */
package com.telnotra.bean;

import java.io.Serializable;

/**
 * 公告或活动；noticeContent 为编码后的 HTML。
 */
public class NoticeBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 4082719356102847716L;

	private String noticeId;
	private String noticeTitle;
	/**
	 * The date is kept as text exactly as received; nothing here parses it.
	 */
	private String noticeDate;
	/**
	 * ActiFunction.getActivityMap leaves this null, and only the single-activity parse fills it.
	 */
	private String noticeContent;

	public String getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(String noticeId) {
		this.noticeId = noticeId;
	}

	public String getNoticeTitle() {
		return noticeTitle;
	}

	public void setNoticeTitle(String noticeTitle) {
		this.noticeTitle = noticeTitle;
	}

	public String getNoticeDate() {
		return noticeDate;
	}

	public void setNoticeDate(String noticeDate) {
		this.noticeDate = noticeDate;
	}

	public String getNoticeContent() {
		return noticeContent;
	}

	public void setNoticeContent(String noticeContent) {
		this.noticeContent = noticeContent;
	}
}
