package com.prilavo.kiwi_common.entity.response;

import com.prilavo.kiwi_common.entity.BaseResponse;
import java.util.List;

/** The days ("yyyy-M-d") of a month with readings. */
public class BPRecordDaysResponse extends BaseResponse {

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/** The reply's data. */
	public static class Data {

		private List<String> recordDays;

		public List<String> getRecordDays() {
			return recordDays;
		}
	}
}
