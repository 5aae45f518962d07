/*
 * Serializable catalogue category with getters and setters only. It can be shown from a remote
 * imagePath or from a local drawable id, and it carries the parent's name for navigation back.
 */
package com.telnotra.bean;

import java.io.Serializable;

/**
 * 商品分类
 */
public class ProductGroup implements Serializable {

	private static final long serialVersionUID = 2915830637418392614L;

	/**
	 * equals and hashCode are not overridden, so two instances with the same groupId are still
	 * different objects.
	 */
	private String groupId;
	private String groupName;
	/**
	 * The path is stored as given, and no base URL is added here.
	 */
	private String imagePath;
	/**
	 * Defaults to false, so a group built without setHaveChildren reads as having no children.
	 */
	private boolean haveChildren;
	// 默认图标的 drawable id
	private int groupImageId;
	// 上一级分类名，返回按钮用
	private String parentGroupName;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public boolean isHaveChildren() {
		return haveChildren;
	}

	public void setHaveChildren(boolean haveChildren) {
		this.haveChildren = haveChildren;
	}

	/**
	 * Returns 0 when never set; Android resource ids are never 0, so 0 can stand for no default
	 * icon.
	 */
	public int getGroupImageId() {
		return groupImageId;
	}

	public void setGroupImageId(int groupImageId) {
		this.groupImageId = groupImageId;
	}

	public String getParentGroupName() {
		return parentGroupName;
	}

	public void setParentGroupName(String parentGroupName) {
		this.parentGroupName = parentGroupName;
	}
}
