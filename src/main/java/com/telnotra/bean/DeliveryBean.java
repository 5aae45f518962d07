/*
 * Serializable holder for a delivery option, with id, name, detail, support value, code, kind,
 * time, phone confirmation and price all kept as strings behind plain accessors. Nothing here
 * checks or converts them, so a price used in a total must be parsed by the caller.
 */
package com.telnotra.bean;

import java.io.Serializable;

public class DeliveryBean implements Serializable {


	private static final long serialVersionUID = -2514718418421735902L;
	private String deliveryId;
	private String deliveryName;
	private String deliveryDetail;
	private String supportValue;
	private String code;
	private String deliveryKind;
	
	/**
	 * deliveryTime and phoneConfirm are free text too, with no format imposed.
	 */
	private String deliveryTime;
	private String phoneConfirm;
	
	/**
	 * Text, not a number; null until setDeliveryPrice is called.
	 */
	private String deliveryPrice;
	
	public String getDeliveryId() {
		return deliveryId;
	}

	public void setDeliveryId(String deliveryId) {
		this.deliveryId = deliveryId;
	}

	public String getDeliveryName() {
		return deliveryName;
	}

	public void setDeliveryName(String deliveryName) {
		this.deliveryName = deliveryName;
	}

	public String getDeliveryDetail() {
		return deliveryDetail;
	}

	public void setDeliveryDetail(String deliveryDetail) {
		this.deliveryDetail = deliveryDetail;
	}

	public String getSupportValue() {
		return supportValue;
	}

	public void setSupportValue(String supportValue) {
		this.supportValue = supportValue;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDeliveryKind() {
		return deliveryKind;
	}

	public void setDeliveryKind(String deliveryKind) {
		this.deliveryKind = deliveryKind;
	}

	public String getDeliveryTime() {
		return deliveryTime;
	}

	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public String getPhoneConfirm() {
		return phoneConfirm;
	}

	public void setPhoneConfirm(String phoneConfirm) {
		this.phoneConfirm = phoneConfirm;
	}

	public void setDeliveryPrice(String deliveryPrice) {
		this.deliveryPrice = deliveryPrice;
	}

	public String getDeliveryPrice() {
		return deliveryPrice;
	}
	
	

}
