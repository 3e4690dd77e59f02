package com.prilavo.kiwi_common.entity.response;

import com.prilavo.kiwi_common.entity.BaseResponse;
import com.prilavo.kiwi_common.entity.Weather;
import java.util.List;

/** Weather by day, the last one today's. */
public class WeatherResponse extends BaseResponse {

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/** The reply's data. */
	public static class Data {

		private List<Weather> list;

		public List<Weather> getList() {
			return list;
		}
	}
}
