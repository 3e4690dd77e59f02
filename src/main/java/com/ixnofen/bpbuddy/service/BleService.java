package com.ixnofen.bpbuddy.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.ixnofen.bpbuddy.BziUitils.BleConstants;
import com.ixnofen.bpbuddy.BziUitils.BleDeviceConstants;
import com.ixnofen.bpbuddy.BziUitils.BleDeviceEnabled;
import com.ixnofen.bpbuddy.BziUitils.BleFunctionBzi;
import com.prilavo.kiwi_common.common.LocalStorage;

import java.util.UUID;

/**
 * Talks to the chosen Bluetooth LE blood-pressure monitor. While Bluetooth is on it listens for
 * advertisements; when the monitor whose address the match stored (LocalStorage
 * "currentChooseDevice" and its address key) shows up, it connects, subscribes to the monitor's
 * readings and broadcasts connection changes and each reading (BleConstants; extras serviceId,
 * characteristicId, EXTRA_DATA as space-separated hex bytes, macAddress). A newly chosen monitor
 * takes the place of the connected one; after a disconnection it waits for the monitor again.
 */
public class BleService extends Service {

	/** Hands the bound screen this service. */
	public class BleServiceBinder extends Binder {
		public BleService getService() {
			return BleService.this;
		}
	}

	private final IBinder binder = new BleServiceBinder();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private BluetoothAdapter adapter;
	private BluetoothGatt gatt;
	private boolean scanning;
	private volatile boolean connected;

	@Override
	public void onCreate() {
		super.onCreate();
		BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		adapter = manager == null ? null : manager.getAdapter();
		registerReceiver(bluetoothState, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
		listen();
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(bluetoothState);
		if (scanning) {
			adapter.stopLeScan(advertisement);
		}
		if (gatt != null) {
			gatt.close();
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/** Whether a monitor is connected. */
	public boolean getConnectState() {
		return connected;
	}

	private void listen() {
		if (!scanning && adapter != null && adapter.isEnabled()) {
			scanning = adapter.startLeScan(advertisement);
		}
	}

	/** The system ends the scan when Bluetooth goes off: listen again once it is on. */
	private final BroadcastReceiver bluetoothState = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			scanning = false;
			listen();
		}
	};

	private final BluetoothAdapter.LeScanCallback advertisement = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					connect(device);
				}
			});
		}
	};

	private void connect(BluetoothDevice device) {
		String chosen = BleFunctionBzi.getBleAddressByBleSerachName(LocalStorage.get("currentChooseDevice", ""));
		if (!device.getAddress().equals(chosen)
				|| gatt != null && gatt.getDevice().getAddress().equals(chosen)) {
			return;
		}
		if (gatt != null) {
			gatt.close();
			connected = false;
		}
		gatt = device.connectGatt(this, false, gattCallback);
	}

	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(final BluetoothGatt g, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				connected = true;
				broadcast(new Intent(BleConstants.ACTION_GATT_CONNECTED));
				g.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				connected = false;
				broadcast(new Intent(BleConstants.ACTION_GATT_DISCONNECTED));
				handler.post(new Runnable() {
					@Override
					public void run() {
						g.close();
						if (gatt == g) {
							gatt = null;
						}
					}
				});
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				enable(g, LocalStorage.get("currentChooseDevice", ""));
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
			StringBuilder value = new StringBuilder();
			for (byte b : characteristic.getValue()) {
				value.append(value.length() == 0 ? "" : " ").append(String.format("%02X", b));
			}
			Intent data = new Intent(BleConstants.BLE_DATA_NOTIFY);
			data.putExtra("serviceId", characteristic.getService().getUuid().toString());
			data.putExtra("characteristicId", characteristic.getUuid().toString());
			data.putExtra(BleConstants.KEY_BLE_EXTRA_DATA, value.toString());
			data.putExtra("macAddress", g.getDevice().getAddress());
			broadcast(data);
		}
	};

	/** Subscribes to the readings of the chosen monitor. */
	private static void enable(BluetoothGatt g, String device) {
		if (BleDeviceConstants.yuwellBpYe680A.equals(device)) {
			BleDeviceEnabled.enableBPYE680A(g);
		} else if (BleDeviceConstants.healForceB07T.equals(device)) {
			BleDeviceEnabled.enableNotification(g, UUID.fromString(BleConstants.BLE_SERVICEID_HEALFORCE_DATA_ENBALE),
					UUID.fromString(BleConstants.BLE_CHARACTERISTICID_HEALFORCE_DATA_ENBALE));
		} else if (BleDeviceConstants.yearTownBP88B180A.equals(device)) {
			BleDeviceEnabled.enableNotification(g, UUID.fromString(BleConstants.BLE_SERVICEID_YEARTOWN_DATA_ENBALE),
					UUID.fromString(BleConstants.BLE_CHARACTERISTICID_YEARTOWN_DATA_ENBALE));
		} else {
			BleDeviceEnabled.enableNotification(g, UUID.fromString(BleConstants.BLE_SERVICEID_OML_READ_BPDATA),
					UUID.fromString(BleConstants.BLE_CHARACTERISTICID_OML_READ_BPDATA));
		}
	}

	/** Only this app's screens hear the monitor. */
	private void broadcast(Intent intent) {
		sendBroadcast(intent.setPackage(getPackageName()));
	}
}
