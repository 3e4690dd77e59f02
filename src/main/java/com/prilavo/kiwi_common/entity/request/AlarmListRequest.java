package com.prilavo.kiwi_common.entity.request;

/** Asks for the user's reminders of an app type. */
public class AlarmListRequest {

	private String userId;
	private String type;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setType(String type) {
		this.type = type;
	}
}
