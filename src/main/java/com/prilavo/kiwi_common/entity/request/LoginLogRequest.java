package com.prilavo.kiwi_common.entity.request;

/** Tells the server the user opened the app, with the app's version. */
public class LoginLogRequest {

	private String userId;
	private String appType;
	private String appVersionCode;
	private String appVersionName;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public void setAppVersionCode(String appVersionCode) {
		this.appVersionCode = appVersionCode;
	}

	public void setAppVersionName(String appVersionName) {
		this.appVersionName = appVersionName;
	}
}
