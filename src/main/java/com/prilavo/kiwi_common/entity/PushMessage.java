package com.prilavo.kiwi_common.entity;

/** What a push notification points at: the kind of content and its id. */
public class PushMessage {

	private String messageType;
	private String contentId;

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}
}
