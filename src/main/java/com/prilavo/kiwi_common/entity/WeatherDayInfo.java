/*
 * Holds a day's weather summary and its minimum and maximum temperatures, all as text. Weather
 * extends it with station and icon fields.
 */
package com.prilavo.kiwi_common.entity;

/** The weather of the day of a reading. */
public class WeatherDayInfo {

	private String weatherSummary;
	/**
	 * The temperatures are strings, so they must be parsed before any comparison or arithmetic.
	 * They may also be null.
	 */
	private String minTemp;
	private String maxTemp;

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
}
