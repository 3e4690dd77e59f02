package ixnofen.com.kiwicommon.mode;

/**
 * A weather station found by name.
 */
public class AreaInfo {

	private String stationCode;
	private String stationName;

	public String getStationCode() {
		return stationCode;
	}

	public String getStationName() {
		return stationName;
	}
}
