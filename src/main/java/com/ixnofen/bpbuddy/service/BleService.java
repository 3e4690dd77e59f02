package com.ixnofen.bpbuddy.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Talks to the chosen Bluetooth LE blood-pressure monitor.
 */
public class BleService extends Service {

	/** Hands the bound screen this service. */
	public class BleServiceBinder extends Binder {
		public BleService getService() {
			return BleService.this;
		}
	}

	private final IBinder binder = new BleServiceBinder();
	private boolean connected;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/** Whether a monitor is connected. */
	public boolean getConnectState() {
		return connected;
	}
}
