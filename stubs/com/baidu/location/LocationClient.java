// Stand-in for the Baidu location SDK: on start() reports one network location in the city that the setting standin.location.city names.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Each start() posts one fixed report to the main thread. Scan span and the other options are
 * ignored, so the periodic updates the SDK gives never come.
 */
public class LocationClient {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDAbstractLocationListener> listeners = new ArrayList<BDAbstractLocationListener>();
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDAbstractLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDAbstractLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		started = true;
		handler.post(() -> {
			if (!started) {
				return;
			}
			BDLocation location = locate();
			// A listener may unregister itself while it is told.
			for (BDAbstractLocationListener listener : new ArrayList<BDAbstractLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
		});
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	private BDLocation locate() {
		BDLocation location = new BDLocation();
		location.locType = BDLocation.TypeNetWorkLocation;
		location.locTypeDescription = "NetWork location successful!";
		location.coorType = option == null || option.coorType == null ? "gcj02" : option.coorType;
		location.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		location.country = "China";
		location.city = System.getProperty("standin.location.city", "Beijing");
		location.addrStr = location.city + ", " + location.country;
		return location;
	}
}
