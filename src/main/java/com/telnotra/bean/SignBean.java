/*
 * Check-in record that DatabaseManagerImpl inserts, updates or deletes through the DatabaseBean
 * contract. getTableName picks the table, and toContentValues maps the three fields onto its
 * columns.
 */
package com.telnotra.bean;

import android.content.ContentValues;

/**
 * 签到记录；本地表 Sign_Table 保存当天的签到，服务器返回签到历史。
 */
public class SignBean extends DatabaseBean {

	private static final long serialVersionUID = 6130478259320417765L;

	private String customerId;
	// yyyy-MM-dd
	private String signDate;
	// "1" 已签到，"2" 补签
	private String signStatus;

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getSignDate() {
		return signDate;
	}

	public void setSignDate(String signDate) {
		this.signDate = signDate;
	}

	public String getSignStatus() {
		return signStatus;
	}

	public void setSignStatus(String signStatus) {
		this.signStatus = signStatus;
	}

	@Override
	public String getTableName() {
		// Must equal SIGN_TABLE in DatabaseManagerImpl; any other name reaches a table that
		// onCreate never made.
		return "Sign_Table";
	}

	@Override
	public ContentValues toContentValues() {
		// id is left out, so AUTOINCREMENT assigns it on insert and an update never rewrites the
		// key. A null field is written as SQL NULL.
		ContentValues cv = new ContentValues();
		cv.put("customer_id", customerId);
		cv.put("sign_date", signDate);
		cv.put("sign_status", signStatus);
		return cv;
	}
}
