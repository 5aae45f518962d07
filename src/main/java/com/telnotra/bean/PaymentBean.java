/*
 * Serializable holder for a payment's kind, index and four amounts: consume, fare, favorable and
 * pay money. The amounts are floats and the index an int, all starting at 0; nothing here derives
 * payMoney from the others, so callers set each value.
 */
package com.telnotra.bean;

import java.io.Serializable;

public class PaymentBean implements Serializable {


	private static final long serialVersionUID = -4439705861128080730L;
    private String paymentKind;
	/**
	 * float is binary, so amounts such as 0.1 are held only approximately, and sums can drift in
	 * the last digits.
	 */
	private float consumeMoney;
	private float fareMoney;
	private float favorableMoney;
	private float payMoney;
	private int paymentIndex;
	
	public String getPaymentKind() {
		return paymentKind;
	}
	public void setPaymentKind(String paymentKind) {
		this.paymentKind = paymentKind;
	}
	public float getConsumeMoney() {
		return consumeMoney;
	}
	public void setConsumeMoney(float consumeMoney) {
		this.consumeMoney = consumeMoney;
	}
	public float getFareMoney() {
		return fareMoney;
	}
	public void setFareMoney(float fareMoney) {
		this.fareMoney = fareMoney;
	}
	public float getFavorableMoney() {
		return favorableMoney;
	}
	public void setFavorableMoney(float favorableMoney) {
		this.favorableMoney = favorableMoney;
	}
	public float getPayMoney() {
		return payMoney;
	}
	public void setPayMoney(float payMoney) {
		this.payMoney = payMoney;
	}
	public void setPaymentIndex(int paymentIndex) {
		this.paymentIndex = paymentIndex;
	}
	public int getPaymentIndex() {
		return paymentIndex;
	}

	
	
	
}
