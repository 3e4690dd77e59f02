/*
 * Reply envelope whose data is an AppVersion. Code and message come from BaseResponse, and data is
 * null unless set.
 */
package com.prilavo.kiwi_common.entity.response;

import com.ixnofen.bpbuddy.model.AppVersion;
import com.prilavo.kiwi_common.entity.BaseResponse;

/** The newest published version of the app. */
public class VersionUpdateResponse extends BaseResponse {

	private AppVersion data;

	public AppVersion getData() {
		return data;
	}

	public void setData(AppVersion data) {
		this.data = data;
	}
}
