/*
 * Owns one location client that starts with a cached default option; callers register listeners,
 * then start and stop it, and swapping options stops a running client first.
 */
package com.ixnofen.bpbuddy.service;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Wraps the location SDK's client: one client for the app, listeners come and go.
 */
public class LocationService {

	private final LocationClient client;
	private LocationClientOption defaultOption;

	public LocationService(Context context) {
		client = new LocationClient(context);
		client.setLocOption(getDefaultLocationClientOption());
	}

	/**
	 * Returns false for null so the caller knows nothing was registered.
	 */
	public boolean registerListener(BDAbstractLocationListener listener) {
		if (listener == null) {
			return false;
		}
		client.registerLocationListener(listener);
		return true;
	}

	public void unregisterListener(BDAbstractLocationListener listener) {
		if (listener != null) {
			client.unRegisterLocationListener(listener);
		}
	}

	public boolean setLocationOption(LocationClientOption option) {
		if (option == null) {
			return false;
		}
		// A running client is stopped before the new option is set and is not restarted here, so
		// start must be called again.
		if (client.isStarted()) {
			client.stop();
		}
		client.setLocOption(option);
		return true;
	}

	/** Network location with the address, once. */
	public LocationClientOption getDefaultLocationClientOption() {
		// Built on first use and reused, so every call returns the same object and changes to it
		// alter the default.
		if (defaultOption == null) {
			defaultOption = new LocationClientOption();
			defaultOption.setCoorType("bd09ll");
			defaultOption.setScanSpan(0);
			defaultOption.setIsNeedAddress(true);
			defaultOption.setOpenGps(true);
		}
		return defaultOption;
	}

	/**
	 * The guards make start and stop harmless to repeat.
	 */
	public void start() {
		if (!client.isStarted()) {
			client.start();
		}
	}

	public void stop() {
		if (client.isStarted()) {
			client.stop();
		}
	}
}
