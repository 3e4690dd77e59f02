package com.prilavo.kiwi_common.entity.request;

/** Asks for one reading of the user. */
public class BPDetailRequest {

	private String userId;
	private String id;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
