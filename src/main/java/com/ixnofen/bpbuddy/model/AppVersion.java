package com.ixnofen.bpbuddy.model;

/**
 * The newest published version of one of the company's apps: appType "bp" or "bg".
 */
public class AppVersion {

	private String id;
	private String appType;
	private String versionName;
	private String appPath;
	private String appMainPath;
	private int versionCode;

	public String getId() {
		return id;
	}

	public String getAppType() {
		return appType;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getAppPath() {
		return appPath;
	}

	public String getAppMainPath() {
		return appMainPath;
	}

	public int getVersionCode() {
		return versionCode;
	}
}
