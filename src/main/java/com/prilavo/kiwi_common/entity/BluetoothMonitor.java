package com.prilavo.kiwi_common.entity;

/**
 * A supported blood-pressure monitor: the name shown to the user and the name it advertises.
 */
public class BluetoothMonitor {

	private String deviceName;
	private String searchDeviceName;

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setSearchDeviceName(String searchDeviceName) {
		this.searchDeviceName = searchDeviceName;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getSearchDeviceName() {
		return searchDeviceName;
	}
}
