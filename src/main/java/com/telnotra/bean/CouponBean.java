/*
 * Serializable holder for a coupon's fields, all strings except the product id array, with plain
 * getters and setters and no checks. Amounts, discount, threshold and count are stored as text, so
 * any arithmetic on them has to parse the strings first.
 */
package com.telnotra.bean;

import java.io.Serializable;

public class CouponBean implements Serializable {

	private static final long serialVersionUID = 8890256645330651430L;

	/**
	 * Free text; the class puts no limit on its values.
	 */
	private String type;
	private String couponId;
	private String couponName;
	private String couponLastDate;
	private String couponNumber;
	private String couponMoney;
	private String couponDiscount;
	private String couponNeedMoney;
	private String couponStatus;
	
	/**
	 * Stays null until setProductIds is called, so callers must handle a null array; the setter
	 * and getter pass the same array reference.
	 */
	private String[] productIds = null;
	
	/**
	 * Like the other values, held as an unparsed string.
	 */
	private String signCoin ;
	
	private String integral;
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCouponDiscount() {
		return couponDiscount;
	}

	public void setCouponDiscount(String couponDiscount) {
		this.couponDiscount = couponDiscount;
	}

	public String getCouponId() {
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public String getCouponName() {
		return couponName;
	}

	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}

	public String getCouponLastDate() {
		return couponLastDate;
	}

	public void setCouponLastDate(String couponLastDate) {
		this.couponLastDate = couponLastDate;
	}

	public String getCouponNumber() {
		return couponNumber;
	}

	public void setCouponNumber(String couponNumber) {
		this.couponNumber = couponNumber;
	}

	public String getCouponMoney() {
		return couponMoney;
	}

	public void setCouponMoney(String couponMoney) {
		this.couponMoney = couponMoney;
	}

	public String getCouponNeedMoney() {
		return couponNeedMoney;
	}

	public void setCouponNeedMoney(String couponNeedMoney) {
		this.couponNeedMoney = couponNeedMoney;
	}
	
	public void setCouponStatus(String couponStatus) {
		this.couponStatus = couponStatus;
	}

	public String getCouponStatus() {
		return couponStatus;
	}

	public void setProductIds(String[] productIds) {
		this.productIds = productIds;
	}

	public String[] getProductIds() {
		return productIds;
	}

	public void setSignCoin(String signCoin) {
		this.signCoin = signCoin;
	}

	public String getSignCoin() {
		return signCoin;
	}
	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getIntegral() {
		return integral;
	}
	
}
