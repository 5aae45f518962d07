/*
 * Serializable holder for one product comment. Id, title, author name, date and text are strings,
 * the score is a float, and there are only getters and setters.
 */
package com.telnotra.bean;

import java.io.Serializable;

/**
 * 商品评论
 */
public class CommentBean implements Serializable {

	/**
	 * Fixed so that serialized instances still read back after the class changes.
	 */
	private static final long serialVersionUID = -5560129847301285736L;

	private String commentId;
	private String commentTitle;
	private String commentName;
	private String commentDate;
	private String commentInfo;
	// 评分（星级）
	private float score;

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getCommentTitle() {
		return commentTitle;
	}

	public void setCommentTitle(String commentTitle) {
		this.commentTitle = commentTitle;
	}

	public String getCommentName() {
		return commentName;
	}

	public void setCommentName(String commentName) {
		this.commentName = commentName;
	}

	public String getCommentDate() {
		return commentDate;
	}

	public void setCommentDate(String commentDate) {
		this.commentDate = commentDate;
	}

	public String getCommentInfo() {
		return commentInfo;
	}

	public void setCommentInfo(String commentInfo) {
		this.commentInfo = commentInfo;
	}

	/**
	 * Returns 0.0 when never set, since a float field defaults to zero.
	 */
	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}
}
