/*
 * Creates the client on first request from the application instance, so MyApplication.onCreate
 * must already have run.
 */
package com.ixnofen.bpbuddy;

import com.inuker.bluetooth.library.BluetoothClient;
import com.ixnofen.bpbuddy.data.MyApplication;

/** Holds the app's one Bluetooth client. */
public class ClientManager {

	private static BluetoothClient client;

	/**
	 * Synchronized so two first callers can't build two clients.
	 */
	public static synchronized BluetoothClient getClient() {
		if (client == null) {
			client = new BluetoothClient(MyApplication.getInstance());
		}
		return client;
	}
}
