package com.ixnofen.bpbuddy.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Talks to the chosen Bluetooth LE blood-pressure monitor.
 */
public class BleService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
