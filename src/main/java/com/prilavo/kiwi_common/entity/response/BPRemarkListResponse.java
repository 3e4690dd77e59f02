package com.prilavo.kiwi_common.entity.response;

import com.prilavo.kiwi_common.entity.BPRemarkListData;
import com.prilavo.kiwi_common.entity.BaseResponse;

/** The remarks and feelings a reading can be given. */
public class BPRemarkListResponse extends BaseResponse {

	private BPRemarkListData data;

	public BPRemarkListData getData() {
		return data;
	}

	public void setData(BPRemarkListData data) {
		this.data = data;
	}
}
