/*
 * Serializable holder for one home-screen advert: advert, product and group ids plus an image
 * path, with getters and setters only.
 */
package com.telnotra.bean;

import java.io.Serializable;

/**
 * 首页广告
 */
public class AdvertiseBean implements Serializable {

	/**
	 * Fixed so that serialized instances still read back after the class changes.
	 */
	private static final long serialVersionUID = 3348207719460512876L;

	private String adverId;
	private String productId;
	private String groupId;
	// 拼在 IMAGE_BASEURL_1 之后
	private String imagePath;

	public String getAdverId() {
		return adverId;
	}

	public void setAdverId(String adverId) {
		this.adverId = adverId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
