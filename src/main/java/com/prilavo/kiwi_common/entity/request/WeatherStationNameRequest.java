package com.prilavo.kiwi_common.entity.request;

/** Asks for the weather of a city by name. */
public class WeatherStationNameRequest {

	private String stationName;

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}
}
