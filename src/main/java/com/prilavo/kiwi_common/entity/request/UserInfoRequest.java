/*
 * Write-only request that names a user by id and app type.
 */
package com.prilavo.kiwi_common.entity.request;

/** Asks for a user's profile. */
public class UserInfoRequest {

	private String id;
	private String appType;

	public void setId(String id) {
		this.id = id;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}
}
