// Stand-in for BluetoothKit's search result: a device found and its signal strength.
package com.inuker.bluetooth.library.search;

import android.bluetooth.BluetoothDevice;

public class SearchResult {

	private final BluetoothDevice device;
	private final int rssi;

	public SearchResult(BluetoothDevice device, int rssi) {
		this.device = device;
		this.rssi = rssi;
	}

	public String getName() {
		return device.getName();
	}

	public String getAddress() {
		return device.getAddress();
	}

	public int getRssi() {
		return rssi;
	}
}
