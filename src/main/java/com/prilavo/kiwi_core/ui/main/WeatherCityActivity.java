package com.prilavo.kiwi_core.ui.main;

import ixnofen.com.kiwicommon.activity.CityPickerActivity;

/**
 * Picks the city whose weather the home screen shows: the app's city picker, answering RESULT_OK with
 * the station's "stationName" and "stationCode".
 */
public class WeatherCityActivity extends CityPickerActivity {

	@Override
	protected int pickedResultCode() {
		return RESULT_OK;
	}
}
