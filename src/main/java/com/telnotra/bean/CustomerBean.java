/*
 * Serializable customer record passed between screens. It holds account figures, contact and
 * identity fields, and a security question and answer. It also holds the same region picker state
 * as AddressBean: city and county option arrays with chosen indexes. A fastLogin flag completes
 * it. Everything except the indexes and the flag is a string, and there are only getters and
 * setters, with no parsing or validation.
 */
package com.telnotra.bean;

import java.io.Serializable;

/**
 * 会员信息；integral、signCoin、isVip 是整数字符串。
 */
public class CustomerBean implements Serializable {

	/**
	 * Fixed so that serialized instances still read back after the class changes.
	 */
	private static final long serialVersionUID = -3841759204837610345L;

	private String customerId;
	private String customerName;
	private String balance;
	private String level;
	/**
	 * As strings, these stay null until set, so callers that parse them need a value first.
	 */
	private String integral;
	private String signCoin;
	/**
	 * AccountActivity's VIP price check reads an isVip integer from sp, not this field.
	 */
	private String isVip;
	private String exchangeScale;
	private String mobilePhone;
	private String customerIdCard;
	private String customerCode;
	private String gender;
	private String birth;
	private String province;
	private String city;
	private String county;
	private String contactLocation;
	private String email;
	private String zipCode;
	private String qqNumber;
	private String securityIssue;
	private String securityAnswer;
	/**
	 * The getters return these arrays themselves, not copies, so changes made through them alter
	 * the bean.
	 */
	private String[] allCityKey;
	private String[] allCityValue;
	private String[] allCountyKey;
	private String[] allCountyValue;
	/**
	 * The int indexes default to 0 when never set.
	 */
	private int chooseProvince;
	private int chooseCity;
	private int chooseCounty;
	// 是否手机号快速登录
	private boolean fastLogin;

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getSignCoin() {
		return signCoin;
	}

	public void setSignCoin(String signCoin) {
		this.signCoin = signCoin;
	}

	public String getIsVip() {
		return isVip;
	}

	public void setIsVip(String isVip) {
		this.isVip = isVip;
	}

	public String getExchangeScale() {
		return exchangeScale;
	}

	public void setExchangeScale(String exchangeScale) {
		this.exchangeScale = exchangeScale;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getCustomerIdCard() {
		return customerIdCard;
	}

	public void setCustomerIdCard(String customerIdCard) {
		this.customerIdCard = customerIdCard;
	}

	public String getCustomerCode() {
		return customerCode;
	}

	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getContactLocation() {
		return contactLocation;
	}

	public void setContactLocation(String contactLocation) {
		this.contactLocation = contactLocation;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getQqNumber() {
		return qqNumber;
	}

	public void setQqNumber(String qqNumber) {
		this.qqNumber = qqNumber;
	}

	public String getSecurityIssue() {
		return securityIssue;
	}

	public void setSecurityIssue(String securityIssue) {
		this.securityIssue = securityIssue;
	}

	public String getSecurityAnswer() {
		return securityAnswer;
	}

	public void setSecurityAnswer(String securityAnswer) {
		this.securityAnswer = securityAnswer;
	}

	public String[] getAllCityKey() {
		return allCityKey;
	}

	public void setAllCityKey(String[] allCityKey) {
		this.allCityKey = allCityKey;
	}

	public String[] getAllCityValue() {
		return allCityValue;
	}

	public void setAllCityValue(String[] allCityValue) {
		this.allCityValue = allCityValue;
	}

	public String[] getAllCountyKey() {
		return allCountyKey;
	}

	public void setAllCountyKey(String[] allCountyKey) {
		this.allCountyKey = allCountyKey;
	}

	public String[] getAllCountyValue() {
		return allCountyValue;
	}

	public void setAllCountyValue(String[] allCountyValue) {
		this.allCountyValue = allCountyValue;
	}

	public int getChooseProvince() {
		return chooseProvince;
	}

	public void setChooseProvince(int chooseProvince) {
		this.chooseProvince = chooseProvince;
	}

	public int getChooseCity() {
		return chooseCity;
	}

	public void setChooseCity(int chooseCity) {
		this.chooseCity = chooseCity;
	}

	public int getChooseCounty() {
		return chooseCounty;
	}

	public void setChooseCounty(int chooseCounty) {
		this.chooseCounty = chooseCounty;
	}

	/**
	 * False unless set.
	 */
	public boolean isFastLogin() {
		return fastLogin;
	}

	public void setFastLogin(boolean fastLogin) {
		this.fastLogin = fastLogin;
	}
}
