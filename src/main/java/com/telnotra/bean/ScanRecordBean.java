/*
 * Serializable pair of a scanned code number and a product name, both strings stored as given and
 * null until set.
 */
package com.telnotra.bean;

import java.io.Serializable;

/**
 * 扫描记录
 */
public class ScanRecordBean implements Serializable {

	private static final long serialVersionUID = -7013948276105364829L;

	private String codeNumber;
	private String productName;

	public String getCodeNumber() {
		return codeNumber;
	}

	public void setCodeNumber(String codeNumber) {
		this.codeNumber = codeNumber;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}
}
