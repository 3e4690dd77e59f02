/*
 * A holder whose fields have getters and no setters, so nothing in the class's own code assigns
 * them. The temperatures are kept as text rather than numbers.
 */
package ixnofen.com.kiwicommon.mode;

/**
 * Today's weather at a station; the icons are paths on the server.
 */
public class BriefInfo {

	private String stationName;
	private String stationCode;
	private String minTemp;
	private String maxTemp;
	private String weatherSummary;
	private String weatherIconDay;
	private String weatherIconNight;

	public String getStationName() {
		return stationName;
	}

	public String getStationCode() {
		return stationCode;
	}

	public String getMinTemp() {
		return minTemp;
	}

	public String getMaxTemp() {
		return maxTemp;
	}

	public String getWeatherSummary() {
		return weatherSummary;
	}

	public String getWeatherIconDay() {
		return weatherIconDay;
	}

	public String getWeatherIconNight() {
		return weatherIconNight;
	}
}
