package com.prilavo.kiwi_common.entity.request;

/** A changed reading, pressures in mmHg: the new reading's fields and the reading's id. */
public class UpdateBPRequest extends AddBPRequest {

	private String id;

	public void setId(String id) {
		this.id = id;
	}
}
