package com.prilavo.kiwi_common.entity;

/** A remark a reading can be given: its id and text. */
public class RemarkTag {

	private final String id;
	private final String text;

	public RemarkTag(String id, String text) {
		this.id = id;
		this.text = text;
	}

	public String getId() {
		return id;
	}

	public String getText() {
		return text;
	}
}
