package com.ixnofen.bpbuddy.mode;

/**
 * A Bluetooth LE monitor found by a scan: its advertised name, address and signal strength;
 * the stronger signal sorts first.
 */
public class BleDeviceInfo implements Comparable<BleDeviceInfo> {

	private String deviceName;
	private String deviceMac;
	private int rssi;

	public String getDeviceName() {
		return deviceName;
	}

	public String getDeviceMac() {
		return deviceMac;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}

	public void setRssi(int rssi) {
		this.rssi = rssi;
	}

	@Override
	public int compareTo(BleDeviceInfo other) {
		return Integer.compare(other.rssi, rssi);
	}
}
