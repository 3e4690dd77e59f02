package com.prilavo.kiwi_common.entity;

/** A day's weather at a station: the day's weather, the station and the icons. */
public class Weather extends WeatherDayInfo {

	private String stationName;
	private String stationCode;
	private String weatherIconDay;
	private String weatherIconNight;

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public String getStationCode() {
		return stationCode;
	}

	public void setStationCode(String stationCode) {
		this.stationCode = stationCode;
	}

	public String getWeatherIconDay() {
		return weatherIconDay;
	}

	public String getWeatherIconNight() {
		return weatherIconNight;
	}
}
