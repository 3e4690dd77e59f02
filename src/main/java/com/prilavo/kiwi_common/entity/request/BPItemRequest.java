package com.prilavo.kiwi_common.entity.request;

/** Names one reading of the user. */
public class BPItemRequest {

	private String userId;
	private String id;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setId(String id) {
		this.id = id;
	}
}
