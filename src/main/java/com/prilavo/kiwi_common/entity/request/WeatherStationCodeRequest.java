package com.prilavo.kiwi_common.entity.request;

/** Asks for the weather of a station by code. */
public class WeatherStationCodeRequest {

	private String stationCode;

	public void setStationCode(String stationCode) {
		this.stationCode = stationCode;
	}
}
