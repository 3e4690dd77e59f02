package com.prilavo.kiwi_common.base;

import android.app.Application;

/**
 * The application as the kiwi screens see it: which app this is ("bp" or "bg") and the weather
 * station of the city last shown, which new readings are stored with.
 */
public abstract class BaseApplication extends Application {

	private String cityStationCode;

	public abstract String getAppType();

	public String getCityStationCode() {
		return cityStationCode;
	}

	public void setCityStationCode(String cityStationCode) {
		this.cityStationCode = cityStationCode;
	}
}
