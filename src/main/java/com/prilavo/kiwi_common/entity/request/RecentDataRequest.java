package com.prilavo.kiwi_common.entity.request;

/** Asks for the latest reading and weekly report. */
public class RecentDataRequest {

	private String userId;
	private String locale;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}
}
