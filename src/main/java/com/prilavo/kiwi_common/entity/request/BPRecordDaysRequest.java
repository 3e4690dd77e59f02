package com.prilavo.kiwi_common.entity.request;

/** Asks on which days of a month ("yyyy-M") the user has readings. */
public class BPRecordDaysRequest {

	private String userId;
	private String month;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setMonth(String month) {
		this.month = month;
	}
}
