/*
 * Reply envelope whose data pairs the latest RecentRecord with the latest RecentReport. The code
 * from BaseResponse tells whether the data is meaningful.
 */
package com.prilavo.kiwi_common.entity.response;

import com.prilavo.kiwi_common.entity.BaseResponse;
import com.prilavo.kiwi_common.entity.RecentRecord;
import com.prilavo.kiwi_common.entity.RecentReport;

/** The latest reading and weekly report. */
public class RecentDataResponse extends BaseResponse {

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/** The reply's data. */
	public static class Data {

		/**
		 * Neither field has a setter, so each is null unless filled from outside. Check both
		 * before use.
		 */
		private RecentRecord record;
		private RecentReport report;

		public RecentRecord getRecord() {
			return record;
		}

		public RecentReport getReport() {
			return report;
		}
	}
}
