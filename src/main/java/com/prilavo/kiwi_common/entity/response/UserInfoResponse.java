/*
 * Reply envelope whose data is one UserInfo. Code and message come from BaseResponse, and data is
 * null unless set.
 */
package com.prilavo.kiwi_common.entity.response;

import com.prilavo.kiwi_common.entity.BaseResponse;
import com.prilavo.kiwi_common.entity.UserInfo;

/** A user's profile. */
public class UserInfoResponse extends BaseResponse {

	private UserInfo data;

	public UserInfo getData() {
		return data;
	}

	public void setData(UserInfo data) {
		this.data = data;
	}
}
