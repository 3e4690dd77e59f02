/*
 * Key names for the Bluetooth connection values; ShareDBAdapter uses each key as both the file
 * suffix and the key inside it.
 */
package com.ixnofen.bpbuddy.db.map;

public class ANDMedicalBTState {
	
	public static final String TABLE_NAME = "ANDMedical_bt_state";
	
	public static final String KEY_IS_FIRST_CONNECTION = "is_first_connection";
	public static final String KEY_LAST_CONNECTION_PORT = "last_connection_port";
	public static final String KEY_BONDED_DEVICE_NAME = "bonded_device_name";

}
