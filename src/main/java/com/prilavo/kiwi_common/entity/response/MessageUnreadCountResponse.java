package com.prilavo.kiwi_common.entity.response;

import com.prilavo.kiwi_common.entity.BaseResponse;

/** How many of the user's messages are unread. */
public class MessageUnreadCountResponse extends BaseResponse {

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/** The reply's data. */
	public static class Data {

		private String unreadCount;

		public String getUnreadCount() {
			return unreadCount;
		}
	}
}
