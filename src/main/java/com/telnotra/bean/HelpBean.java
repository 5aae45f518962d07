/*
 * Holds a help title and a boolean group flag, which is false until setGroup(true) is called.
 */
package com.telnotra.bean;

public class HelpBean {

	private boolean isGroup;
	private String helpTitle;

	public void setHelpTitle(String helpTitle) {
		this.helpTitle = helpTitle;
	}

	public String getHelpTitle() {
		return helpTitle;
	}

	public void setGroup(boolean isGroup) {
		this.isGroup = isGroup;
	}

	public boolean isGroup() {
		return isGroup;
	}

}
