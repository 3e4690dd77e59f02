/*
 * Writes a message to the Android info log under the given tag.
 */
package com.prilavo.kiwi_common.util;

import android.util.Log;

public class LogUtlis {

	public static void logInfo(String tag, String message) {
		Log.i(tag, message);
	}
}
