/*
 * Reply envelope whose data holds a list of SeriesProduct for the tiles. Code and message come
 * from BaseResponse.
 */
package com.prilavo.kiwi_common.entity.response;

import com.prilavo.kiwi_common.entity.BaseResponse;
import com.prilavo.kiwi_common.entity.SeriesProduct;
import java.util.List;

/** The company's apps. */
public class SeriesProductResponse extends BaseResponse {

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
		 * There is no setter, so this is null unless filled from outside. Check it before
		 * iterating.
		 */
		private List<SeriesProduct> list;

		public List<SeriesProduct> getList() {
			return list;
		}
	}
}
