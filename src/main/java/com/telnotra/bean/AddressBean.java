/*
 * Serializable receiving address passed between screens in intent extras. It holds the address
 * parts, the city and county option arrays with the chosen indexes, and a changeAddress flag.
 * AccountActivity reads that flag to clear delivery and payment. There are only getters and
 * setters, with no checks.
 */
package com.telnotra.bean;

import java.io.Serializable;

/**
 * 收货地址；城市、区县选项数组的下标 0 为“请选择:”，choose 字段为选中项的下标。
 */
public class AddressBean implements Serializable {

	/**
	 * Fixed so that serialized instances still read back after the class changes.
	 */
	private static final long serialVersionUID = -6802537918047391642L;

	/**
	 * AccountActivity treats an address as chosen only when this id is non-blank.
	 */
	private String addressId;
	private String province;
	private String city;
	private String county;
	private String detailAddress;
	private String name;
	private String phone;
	private String postCode;
	/**
	 * When non-null, AccountActivity shows this instead of province, city and county.
	 */
	private String fullAddress;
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
	// 是否换了收货地址
	private boolean changeAddress;

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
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

	public String getDetailAddress() {
		return detailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public String getFullAddress() {
		return fullAddress;
	}

	public void setFullAddress(String fullAddress) {
		this.fullAddress = fullAddress;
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
	 * When true, AccountActivity drops the chosen delivery and payment after the address screen
	 * returns.
	 */
	public boolean isChangeAddress() {
		return changeAddress;
	}

	public void setChangeAddress(boolean changeAddress) {
		this.changeAddress = changeAddress;
	}
}
