package com.prilavo.kiwi_common.entity.response;

import com.prilavo.kiwi_common.entity.BPDetail;
import com.prilavo.kiwi_common.entity.BaseResponse;

/** A reading in full. */
public class BPDetailResponse extends BaseResponse {

	private BPDetail data;

	public BPDetail getData() {
		return data;
	}

	public void setData(BPDetail data) {
		this.data = data;
	}
}
