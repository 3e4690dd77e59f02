package com.prilavo.kiwi_common.entity.request;

/** Asks how many of the user's messages are unread. */
public class MessageUnReadRequest {

	private String appType;
	private String userId;

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		return "MessageUnReadRequest{appType=" + appType + ", userId=" + userId + "}";
	}
}
