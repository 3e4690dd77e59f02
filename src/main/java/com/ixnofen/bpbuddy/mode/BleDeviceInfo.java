package com.ixnofen.bpbuddy.mode;

/**
 * A Bluetooth LE monitor found by a scan: its advertised name and address.
 */
public class BleDeviceInfo {

	private String deviceName;
	private String deviceMac;

	public String getDeviceName() {
		return deviceName;
	}

	public String getDeviceMac() {
		return deviceMac;
	}
}
