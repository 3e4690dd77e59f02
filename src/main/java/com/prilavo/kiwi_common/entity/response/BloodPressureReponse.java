/*
 * Wraps one BPDetail in the common envelope. BPDetailResponse extends it unchanged, so both
 * replies read the same data.
 */
package com.prilavo.kiwi_common.entity.response;

import com.prilavo.kiwi_common.entity.BPDetail;
import com.prilavo.kiwi_common.entity.BaseResponse;

/** A reading as saved or read. */
public class BloodPressureReponse extends BaseResponse {

	private BPDetail data;

	public BPDetail getData() {
		return data;
	}

	public void setData(BPDetail data) {
		this.data = data;
	}
}
