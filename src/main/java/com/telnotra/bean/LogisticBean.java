/*
 * Serializable pair of a logistics date and an info text; the info field is capitalized, so its
 * setter assigns it without this, since the parameter differs only in case.
 */
package com.telnotra.bean;

import java.io.Serializable;

public class LogisticBean implements Serializable {

	private static final long serialVersionUID = -2096259275061898033L;

	private String logisticDate;
	private String LogisticInfo;
	public String getLogisticDate() {
		return logisticDate;
	}
	public void setLogisticDate(String logisticDate) {
		this.logisticDate = logisticDate;
	}
	public String getLogisticInfo() {
		return LogisticInfo;
	}
	public void setLogisticInfo(String logisticInfo) {
		LogisticInfo = logisticInfo;
	}
	
	
	
}
