/*
 * Mutable group-buy record with getters and setters only. Every field is a string held exactly as
 * set, so prices, buy counts and times need parsing by whoever uses them. tuanProductId holds a
 * product id apart from the deal's own tuanId.
 */
package com.telnotra.bean;

import java.io.Serializable;

/**
 * 团购商品
 */
public class TuanItemBean implements Serializable {

	private static final long serialVersionUID = -1290385746120937585L;

	private String tuanId;
	private String tuanName;
	/**
	 * Status and time are raw text; no state values or time format are checked here.
	 */
	private String tuanStatus;
	private String tuanTime;
	/**
	 * tuanOPrice and tuanCPrice are two independent price strings; nothing here relates one to the
	 * other.
	 */
	private String tuanOPrice;
	private String tuanCPrice;
	private String tuanBuyNumber;
	/**
	 * A product id, separate from tuanId, that a caller can use to fetch the underlying product.
	 */
	private String tuanProductId;
	/**
	 * The image path is stored as given, and no base URL is added here.
	 */
	private String tuanSImage;
	// 团购介绍（HTML）
	private String tuanInfo;

	public String getTuanId() {
		return tuanId;
	}

	public void setTuanId(String tuanId) {
		this.tuanId = tuanId;
	}

	public String getTuanName() {
		return tuanName;
	}

	public void setTuanName(String tuanName) {
		this.tuanName = tuanName;
	}

	public String getTuanStatus() {
		return tuanStatus;
	}

	public void setTuanStatus(String tuanStatus) {
		this.tuanStatus = tuanStatus;
	}

	public String getTuanTime() {
		return tuanTime;
	}

	public void setTuanTime(String tuanTime) {
		this.tuanTime = tuanTime;
	}

	public String getTuanOPrice() {
		return tuanOPrice;
	}

	public void setTuanOPrice(String tuanOPrice) {
		this.tuanOPrice = tuanOPrice;
	}

	public String getTuanCPrice() {
		return tuanCPrice;
	}

	public void setTuanCPrice(String tuanCPrice) {
		this.tuanCPrice = tuanCPrice;
	}

	public String getTuanBuyNumber() {
		return tuanBuyNumber;
	}

	public void setTuanBuyNumber(String tuanBuyNumber) {
		this.tuanBuyNumber = tuanBuyNumber;
	}

	public String getTuanProductId() {
		return tuanProductId;
	}

	public void setTuanProductId(String tuanProductId) {
		this.tuanProductId = tuanProductId;
	}

	public String getTuanSImage() {
		return tuanSImage;
	}

	public void setTuanSImage(String tuanSImage) {
		this.tuanSImage = tuanSImage;
	}

	public String getTuanInfo() {
		return tuanInfo;
	}

	public void setTuanInfo(String tuanInfo) {
		this.tuanInfo = tuanInfo;
	}
}
