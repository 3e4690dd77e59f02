package com.prilavo.kiwi_common.entity;

/** A day's weather at a station. */
public class Weather {

	private String stationName;
	private String stationCode;
	private String weatherSummary;
	private String minTemp;
	private String maxTemp;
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

	public String getWeatherSummary() {
		return weatherSummary;
	}

	public void setWeatherSummary(String weatherSummary) {
		this.weatherSummary = weatherSummary;
	}

	public String getMinTemp() {
		return minTemp;
	}

	public void setMinTemp(String minTemp) {
		this.minTemp = minTemp;
	}

	public String getMaxTemp() {
		return maxTemp;
	}

	public void setMaxTemp(String maxTemp) {
		this.maxTemp = maxTemp;
	}

	public String getWeatherIconDay() {
		return weatherIconDay;
	}

	public String getWeatherIconNight() {
		return weatherIconNight;
	}
}
