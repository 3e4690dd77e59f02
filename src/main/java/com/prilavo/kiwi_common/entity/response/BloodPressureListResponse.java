package com.prilavo.kiwi_common.entity.response;

import com.prilavo.kiwi_common.entity.BaseResponse;
import com.prilavo.kiwi_common.entity.BloodPressure;
import java.util.List;

/** A page of the user's readings and how many there are in all. */
public class BloodPressureListResponse extends BaseResponse {

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/** The reply's data. */
	public static class Data {

		private List<BloodPressure> list;
		private int total;

		public List<BloodPressure> getList() {
			return list;
		}

		public int getTotal() {
			return total;
		}
	}
}
