package com.prilavo.kiwi_common.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;

/** The phone's Bluetooth. */
public class BtUtlis {

	/** Whether the phone has Bluetooth low energy (Bluetooth 4). */
	public static boolean blueSupport(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
	}

	/** Whether Bluetooth is turned on. */
	public static boolean blueFourIsOpen(Context context) {
		BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
		return adapter != null && adapter.isEnabled();
	}
}
