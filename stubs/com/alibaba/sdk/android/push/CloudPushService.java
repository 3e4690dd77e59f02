// Stand-in for the Aliyun push SDK: no pushes arrive; the device id is made once per install and kept.
package com.alibaba.sdk.android.push;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class CloudPushService {

	private String deviceId;

	public synchronized String getDeviceId() {
		if (deviceId == null) {
			// The SDK is used without an init(Context), so the id is kept in the running app's preferences.
			SharedPreferences preferences = ActivityThread.currentApplication()
					.getSharedPreferences("standin_push", Context.MODE_PRIVATE);
			deviceId = preferences.getString("deviceId", null);
			if (deviceId == null) {
				deviceId = UUID.randomUUID().toString().replace("-", "");
				preferences.edit().putString("deviceId", deviceId).apply();
			}
		}
		return deviceId;
	}
}
