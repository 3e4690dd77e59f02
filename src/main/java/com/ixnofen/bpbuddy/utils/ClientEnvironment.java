/*
 * Builds absolute paths of the app's home folder and its csv subfolder under the external storage
 * root.
 */
package com.ixnofen.bpbuddy.utils;

/**
 * The app's folders on external storage.
 */
public class ClientEnvironment {

	public static String getHomeFolder() {
		return PhoneUtils.getOperateFile("kiwi_bpbuddy").getAbsolutePath();
	}

	public static String getDataFolder() {
		return PhoneUtils.getOperateFile("kiwi_bpbuddy/csv").getAbsolutePath();
	}
}
