/*
 * Serializable holder pairing a collection id string with the ProductItemBean it points to.
 */
package com.telnotra.bean;

import java.io.Serializable;

public class CollectionBean implements Serializable {

	private static final long serialVersionUID = 8890256645330651430L;
	private String collectionId;
	/**
	 * Held by reference; the setter stores the given bean as it is.
	 */
	private ProductItemBean productItemBean;

	public String getCollectionId() {
		return collectionId;
	}

	public void setCollectionId(String collectionId) {
		this.collectionId = collectionId;
	}

	public void setProductItemBean(ProductItemBean productItemBean) {
		this.productItemBean = productItemBean;
	}

	public ProductItemBean getProductItemBean() {
		return productItemBean;
	}

}
