/*
 * Reply envelope whose data is a list of AlarmNotification. Code and message come from
 * BaseResponse, and data is null unless set.
 */
package com.prilavo.kiwi_common.entity.response;

import com.prilavo.kiwi_common.entity.AlarmNotification;
import com.prilavo.kiwi_common.entity.BaseResponse;
import java.util.List;

/** The user's reminders. */
public class AlarmListResponse extends BaseResponse {

	private List<AlarmNotification> data;

	public List<AlarmNotification> getData() {
		return data;
	}

	public void setData(List<AlarmNotification> data) {
		this.data = data;
	}
}
