/*
 * Sets up data delivery from a connected BluetoothGatt. enableBPYE680A resolves a fixed service
 * and characteristic pair and passes it to enableNotification. enableNotification uses
 * findNotifyCharacteristic to pick a characteristic with that UUID, preferring one that supports
 * notify over one that supports indicate. It then turns on local notification and writes each of
 * the characteristic's descriptors. readYuwellName only queues a read, and its result arrives
 * asynchronously through the GATT callback.
 */
package com.ixnofen.bpbuddy.BziUitils;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import java.util.List;
import java.util.UUID;

public class BleDeviceEnabled {
	/**
	 * Uses the OML_COMMON pair, whose values equal the YUWELL data pair, and drops
	 * enableNotification's boolean result.
	 */
	public static void enableBPYE680A(BluetoothGatt mGatt) {
		UUID temp_uuid_service = UUID
				.fromString(BleConstants.OML_COMMON_SERVICEID_YEARTOWN_DATA_ENBALE);
		UUID temp_uuid_char = UUID
				.fromString(BleConstants.OML_COMMON_CHARACTERISTICID_YEARTOWN_DATA_ENBALE);
		enableNotification(mGatt, temp_uuid_service, temp_uuid_char);
	}

	/**
	 * Asks for the Device Name characteristic; the name comes back through the GATT callback's
	 * onCharacteristicRead.
	 */
	public static void readYuwellName(BluetoothGatt mGatt) {
		UUID temp_uuid_service = UUID
				.fromString(BleConstants.BLE_SERVICEID_YUWELL_READ_NAME);
		UUID temp_uuid_char = UUID
				.fromString(BleConstants.BLE_CHARACTERISTICID_YUWELL_READ_NAME);
		// getService returns null until service discovery has found this service, and in that case
		// no read is issued and nothing reports the miss.
		BluetoothGattService gattService = mGatt.getService(temp_uuid_service);
		BluetoothGattCharacteristic nameCharacteristic = gattService == null ? null
				: gattService.getCharacteristic(temp_uuid_char);
		if (nameCharacteristic != null) {
			mGatt.readCharacteristic(nameCharacteristic);
		}
	}

	/**
	 * Returns true only when setCharacteristicNotification succeeded. It returns false when the
	 * service or a matching characteristic is absent, and the outcome of the descriptor writes
	 * does not affect the result.
	 */
	public static boolean enableNotification(BluetoothGatt mBluetoothGatt,
			UUID serviceId, UUID characteristicId) {
		boolean enabled = false;
		BluetoothGattService gattService = mBluetoothGatt
				.getService(serviceId);
		if (gattService != null) {
			BluetoothGattCharacteristic gattCharacteristic = findNotifyCharacteristic(
					gattService, characteristicId);
			if (gattCharacteristic != null) {
				// This only enables local delivery of value changes; the peripheral starts sending
				// once a descriptor is written with the enable value below.
				enabled = mBluetoothGatt.setCharacteristicNotification(
						gattCharacteristic, true);
				if (enabled) {
					List<BluetoothGattDescriptor> descriptors = gattCharacteristic
							.getDescriptors();
					// Every descriptor of the characteristic gets the enable value and a write,
					// not only one specific descriptor.
					for (BluetoothGattDescriptor dp : descriptors) {
						if (dp != null) {
							// findNotifyCharacteristic only returns characteristics with the
							// notify or indicate bit set, so one of these branches always applies.
							// Notify is checked first to match that method's preference.
							if ((gattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
								dp.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
							} else if ((gattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
								dp.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
							}
							Log.i("BluetoothLeService",
									"enableNotification"
											+ gattCharacteristic.getUuid());
							mBluetoothGatt.writeDescriptor(dp);
						}
					}
				}
			}
		}
		return enabled;
	}

	/**
	 * Makes two passes over the service's characteristics: first it looks for one with the UUID
	 * that supports notify, then for one that supports indicate. It returns null if neither is
	 * found. For example, a matching characteristic that supports only indicate is picked up on
	 * the second pass.
	 */
	private static BluetoothGattCharacteristic findNotifyCharacteristic(
			BluetoothGattService gattService, UUID characteristicUUID) {
		BluetoothGattCharacteristic findedCharactristic = null;
		List<BluetoothGattCharacteristic> characteristics = gattService
				.getCharacteristics();

		for (BluetoothGattCharacteristic c : characteristics) {
			if ((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
					&& characteristicUUID.equals(c.getUuid())) {
				findedCharactristic = c;
				break;
			}
		}
		if (findedCharactristic != null) {
			return findedCharactristic;
		}
		for (BluetoothGattCharacteristic c : characteristics) {
			if ((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0
					&& characteristicUUID.equals(c.getUuid())) {
				findedCharactristic = c;
				break;
			}
		}
		return findedCharactristic;
	}
}
