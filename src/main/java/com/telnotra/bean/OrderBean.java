/*
 * Mutable order record with no logic: setters store each value as given, and getters return the
 * same references. That includes the nested payment, delivery and address beans and the product
 * list. Money and status values are all strings, so callers parse or compare them themselves.
 */
package com.telnotra.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单；列表只填编号、金额、状态和日期，详情再加支付、配送、地址和商品。
 */
public class OrderBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized orders readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 7461093825517302248L;

	private String orderId;
	private String orderNumber;
	/**
	 * The amount is kept as text, so any arithmetic needs parsing by the caller, and a null or
	 * non-numeric value must be handled there.
	 */
	private String orderAmount;
	// active/finish/dead
	private String orderStatus;
	private String orderDate;
	/**
	 * The payment and shipping states are stored apart from orderStatus and are not validated.
	 */
	private String paymentStatus;
	private String shippingStatus;
	private String orderComment;
	/**
	 * Fields have no defaults, so these three stay null for list entries, and display code must
	 * check them before dereferencing.
	 */
	private PaymentBean paymentBean;
	private DeliveryBean deliveryBean;
	private AddressBean addressBean;
	/**
	 * The setter keeps the caller's list reference. Each element's quantity and commented fields
	 * carry the per-order values.
	 */
	private List<ProductItemBean> productList;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public String getPaymentStatus() {
		return paymentStatus;
	}

	public void setPaymentStatus(String paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	public String getShippingStatus() {
		return shippingStatus;
	}

	public void setShippingStatus(String shippingStatus) {
		this.shippingStatus = shippingStatus;
	}

	public String getOrderComment() {
		return orderComment;
	}

	public void setOrderComment(String orderComment) {
		this.orderComment = orderComment;
	}

	public PaymentBean getPaymentBean() {
		return paymentBean;
	}

	public void setPaymentBean(PaymentBean paymentBean) {
		this.paymentBean = paymentBean;
	}

	public DeliveryBean getDeliveryBean() {
		return deliveryBean;
	}

	public void setDeliveryBean(DeliveryBean deliveryBean) {
		this.deliveryBean = deliveryBean;
	}

	public AddressBean getAddressBean() {
		return addressBean;
	}

	public void setAddressBean(AddressBean addressBean) {
		this.addressBean = addressBean;
	}

	public List<ProductItemBean> getProductList() {
		return productList;
	}

	public void setProductList(List<ProductItemBean> productList) {
		this.productList = productList;
	}
}
