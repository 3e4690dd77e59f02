/*
 * A service that can only be started: onBind returns null and it overrides no other lifecycle
 * method.
 */
package com.ixnofen.bpbuddy.controller.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ReminderResetService extends Service {
	public static final String TAG = "bpbuddy-ReminderResetService";// $NON-NLS-1$
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
