package com.prilavo.kiwi_core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Receives Huawei's push broadcasts and hands each to the screens that asked for them. */
public class HuaweiPushReceiver extends BroadcastReceiver {

	/** Told of each push broadcast. */
	public interface IPushCallback {
		void onReceive(Intent intent);
	}

	private static final List<IPushCallback> CALLBACKS = new CopyOnWriteArrayList<>();

	public static void registerPushCallback(IPushCallback callback) {
		if (!CALLBACKS.contains(callback)) {
			CALLBACKS.add(callback);
		}
	}

	public static void unregisterPushCallback(IPushCallback callback) {
		CALLBACKS.remove(callback);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		for (IPushCallback callback : CALLBACKS) {
			callback.onReceive(intent);
		}
	}
}
