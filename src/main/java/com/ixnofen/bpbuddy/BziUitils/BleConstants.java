/*
 * Holds the string constants the BLE code shares: action names, an extra-data key, and pairs of
 * GATT service and characteristic UUID strings. BleDeviceEnabled turns some of these pairs into
 * UUID objects with UUID.fromString before looking them up on a connected BluetoothGatt.
 */
package com.ixnofen.bpbuddy.BziUitils;

/**
 * Interface fields are implicitly public, static and final, and these are compile-time String
 * constants, so their values are inlined into the classes that use them and those classes must be
 * recompiled after any value changes.
 */
public interface BleConstants {
	public final static String ACTION_GATT_CONNECTED = "com.ixnofen.bpbuddy.service.ACTION_GATT_CONNECTED";
	public final static String ACTION_GATT_DISCONNECTED = "com.ixnofen.bpbuddy.service.ACTION_GATT_DISCONNECTED";
	/**
	 * The value ends in ACTION_DATA_AVAILABLE, not in the constant's own name, so anything
	 * matching on the raw string must use this value.
	 */
	public final static String BLE_DATA_NOTIFY = "com.ixnofen.bpbuddy.service.ACTION_DATA_AVAILABLE";

	public final static String BLE_READNAME_OK = "com.ixnofen.bpbuddy.ble.readname.ok";
	public final static String BLE_READNAME_FAILED = "com.ixnofen.bpbuddy.ble.readname.failed";

	public final static String BLE_SERVICEID_HEALFORCE_DATA_ENBALE = "000018f0-0000-1000-8000-00805f9b34fb";
	public final static String BLE_CHARACTERISTICID_HEALFORCE_DATA_ENBALE = "00002af0-0000-1000-8000-00805f9b34fb";

	public final static String BLE_SERVICEID_YEARTOWN_DATA_ENBALE = "0000fff0-0000-1000-8000-00805f9b34fb";
	public final static String BLE_CHARACTERISTICID_YEARTOWN_DATA_ENBALE = "0000fff1-0000-1000-8000-00805f9b34fb";

	/**
	 * These values are identical to BLE_SERVICEID_YUWELL_DATA_ENBALE and
	 * BLE_SERVICEID_OML_READ_BPDATA (and the characteristic values likewise), so all three pairs
	 * resolve to the same GATT service and characteristic; enableBPYE680A uses this pair.
	 */
	public final static String OML_COMMON_SERVICEID_YEARTOWN_DATA_ENBALE = "00001810-0000-1000-8000-00805f9b34fb";
	public final static String OML_COMMON_CHARACTERISTICID_YEARTOWN_DATA_ENBALE = "00002a35-0000-1000-8000-00805f9b34fb";

	/**
	 * Same values as the BLE_*_YUWELL_READ_NAME pair below, which readYuwellName uses to request
	 * the Device Name characteristic.
	 */
	public final static String OML_U32K_SERVICEID_READNAME = "00001800-0000-1000-8000-00805f9b34fb";
	public final static String OML_U32K_CHARACTERISTICID_READNAME = "00002a00-0000-1000-8000-00805f9b34fb";

	public final static String BLE_SERVICEID_YUWELL_DATA_ENBALE = "00001810-0000-1000-8000-00805f9b34fb";
	public final static String BLE_CHARACTERISTICID_YUWELL_DATA_ENBALE = "00002a35-0000-1000-8000-00805f9b34fb";

	public final static String BLE_SERVICEID_YUWELL_READ_NAME = "00001800-0000-1000-8000-00805f9b34fb";
	public final static String BLE_CHARACTERISTICID_YUWELL_READ_NAME = "00002a00-0000-1000-8000-00805f9b34fb";

	/**
	 * A different service and characteristic from the read-name pairs above, despite the similar
	 * constant name.
	 */
	public final static String BLE_SERVICEID_OML_READ_NAME = "0000180a-0000-1000-8000-00805f9b34fb";
	public final static String BLE_CHARACTERISTICID_OML_READ_NAME = "00002a24-0000-1000-8000-00805f9b34fb";

	public final static String BLE_SERVICEID_OML_READ_BPDATA = "00001810-0000-1000-8000-00805f9b34fb";
	public final static String BLE_CHARACTERISTICID_OML_READ_BPDATA = "00002a35-0000-1000-8000-00805f9b34fb";

	public final static String KEY_BLE_EXTRA_DATA = "com.ixnofen.bpbuddy.EXTRA_DATA";
}
