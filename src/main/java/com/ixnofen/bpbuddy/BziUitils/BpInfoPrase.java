/*
 * Turns a string of space-separated hex byte tokens into a BpInfoMode with systolic, diastolic and
 * heart-rate values, each stored as a decimal string. Each parser reads fixed token positions for
 * its device family and ignores tokens at other positions. If a token at a read position isn't
 * hex, or the input is null, the exception is caught, its stack trace is printed, and null is
 * returned. Input too short to reach a position leaves that field unset.
 */
package com.ixnofen.bpbuddy.BziUitils;

import android.util.Log;

import com.ixnofen.bpbuddy.mode.BpInfoMode;
import com.prilavo.kiwi_common.util.LogUtlis;

import java.util.Arrays;
import java.util.List;

public class BpInfoPrase {

	public static String TAG = "BpInfoPrase";

	/**
	 * Reads systolic from token 1, diastolic from token 3 and heart rate from token 14. Example:
	 * "00 78 00 50 ..." gives systolic 120 and diastolic 80, and with fewer than 15 tokens the
	 * heart rate stays unset without an error.
	 */
	public static BpInfoMode praseYuwellBPYE680ABpInfo(String value) {
		BpInfoMode bpInfoMode = null;
		try {
			bpInfoMode = new BpInfoMode();

			// Splitting on a single space means a double space produces an empty token; that
			// shifts the positions, and if the empty token lands on a read position, parseInt("")
			// throws and the result is null.
			List<String> dataStringList = Arrays.asList(value.split(" "));
			Log.i("BluetoothLeService", "genYuWellMode value=" + value);
			for (int i = 0; i < dataStringList.size(); i++) {
				if (i == 1) {
					// Each value is one token read in base 16, so a byte "ff" gives 255; adjacent
					// tokens are never combined into wider values.
					bpInfoMode.setSystolic(String.valueOf(Integer.parseInt(
							dataStringList.get(i), 16)));
					LogUtlis.logInfo(TAG, "genYuwellBpInfoMode 收缩压="
							+ bpInfoMode.getSystolic());
				}
				if (i == 3) {
					bpInfoMode.setDiastolic(String.valueOf(Integer.parseInt(
							dataStringList.get(i), 16)));
					LogUtlis.logInfo(TAG, "genYuwellBpInfoMode 舒张压="
							+ bpInfoMode.getDiastolic());
				}
				if (i == 14) {
					bpInfoMode.setHeartRate(String.valueOf(Integer.parseInt(
							dataStringList.get(i), 16)));
					LogUtlis.logInfo(TAG, "genYuwellBpInfoMode 心率="
							+ bpInfoMode.getHeartRate());
				}
			}
		} catch (Exception e) {
			bpInfoMode = null;
			e.printStackTrace();
		}
		return bpInfoMode;
	}

	/**
	 * Reads systolic from token 6, diastolic from token 8 and heart rate from token 12. A token of
	 * "ff" at position 6 or 8 yields "255", which genBpInfoMode then rejects.
	 */
	public static BpInfoMode praseHealthForceInfoMode(String value) {
		BpInfoMode bpInfoMode = null;
		try {
			bpInfoMode = new BpInfoMode();

			List<String> dataStringList = Arrays.asList(value.split(" "));
			Log.i("genHealthForceInfoMode", "genHealthForceInfoMode value="
					+ value);
			for (int i = 0; i < dataStringList.size(); i++) {
				Log.i("genHealthForceInfoMode", "index" + i + " "
						+ dataStringList.get(i));
				if (i == 6) {
					bpInfoMode.setSystolic(String.valueOf(Integer.parseInt(
							dataStringList.get(i), 16)));
					Log.i("BluetoothLeService", "genHealthForceInfoMode 收缩压="
							+ bpInfoMode.getSystolic());
				}
				if (i == 8) {
					bpInfoMode.setDiastolic(String.valueOf(Integer.parseInt(
							dataStringList.get(i), 16)));
					Log.i("BluetoothLeService", "genHealthForceInfoMode 舒张压="
							+ bpInfoMode.getDiastolic());
				}
				if (i == 12) {
					bpInfoMode.setHeartRate(String.valueOf(Integer.parseInt(
							dataStringList.get(i), 16)));
					Log.i("BluetoothLeService", "genHealthForceInfoMode 心率="
							+ bpInfoMode.getHeartRate());
				}
			}
		} catch (Exception e) {
			bpInfoMode = null;
			e.printStackTrace();
		}
		return bpInfoMode;
	}

	/**
	 * Reads systolic from token 14, diastolic from token 16 and heart rate from token 18. Input
	 * with fewer than 18 tokens returns null, and input with exactly 18 tokens parses but leaves
	 * the heart rate unset because index 18 needs a 19th token.
	 */
	public static BpInfoMode genYearTownInfoMode(String value) {
		BpInfoMode bpInfoMode = null;
		try {
			bpInfoMode = new BpInfoMode();

			List<String> dataStringList = Arrays.asList(value.split(" "));
			Log.i("genYearTownInfoMode", "genYuWellMode value=" + value);
			if (dataStringList.size() < 18) {
				// Returning from inside the try bypasses the catch, so short input returns null
				// without printing a stack trace.
				return null;
			}

			for (int i = 0; i < dataStringList.size(); i++) {
				Log.i("genYearTownInfoMode", "index" + i + " "
						+ dataStringList.get(i));
				if (i == 14) {
					bpInfoMode.setSystolic(String.valueOf(Integer.parseInt(
							dataStringList.get(i), 16)));
					Log.i("BluetoothLeService",
							"genYearTownInfoMode 收缩压="
									+ bpInfoMode.getSystolic());
				}
				if (i == 16) {
					bpInfoMode.setDiastolic(String.valueOf(Integer.parseInt(
							dataStringList.get(i), 16)));
					Log.i("BluetoothLeService", "genYearTownInfoMode 舒张压="
							+ bpInfoMode.getDiastolic());
				}
				if (i == 18) {
					bpInfoMode.setHeartRate(String.valueOf(Integer.parseInt(
							dataStringList.get(i), 16)));
					Log.i("BluetoothLeService", "genYearTownInfoMode 心率="
							+ bpInfoMode.getHeartRate());
				}
			}
		} catch (Exception e) {
			bpInfoMode = null;
			e.printStackTrace();
		}
		return bpInfoMode;
	}

	/**
	 * Uses the same token positions (1, 3 and 14) as praseYuwellBPYE680ABpInfo, and genBpInfoMode
	 * sends both names in this device family here.
	 */
	public static BpInfoMode praseOmlBpInfo(String value) {
		BpInfoMode bpInfoMode = null;
		try {
			bpInfoMode = new BpInfoMode();
			List<String> dataStringList = Arrays.asList(value.split(" "));
			LogUtlis.logInfo(TAG, "genYuWellMode value=" + value);

			for (int i = 0; i < dataStringList.size(); i++) {
				if (i == 1) {
					bpInfoMode.setSystolic(String.valueOf(Integer.parseInt(
							dataStringList.get(i), 16)));
					LogUtlis.logInfo(TAG, "praseOmlJ751BpInfo 收缩压="
							+ bpInfoMode.getSystolic());
				}
				if (i == 3) {
					bpInfoMode.setDiastolic(String.valueOf(Integer.parseInt(
							dataStringList.get(i), 16)));
					LogUtlis.logInfo(TAG, "praseOmlJ751BpInfo 舒张压="
							+ bpInfoMode.getDiastolic());
				}
				if (i == 14) {
					bpInfoMode.setHeartRate(String.valueOf(Integer.parseInt(
							dataStringList.get(i), 16)));
					LogUtlis.logInfo(TAG, "praseOmlJ751BpInfo 心率="
							+ bpInfoMode.getHeartRate());
				}
			}
		} catch (Exception e) {
			bpInfoMode = null;
			e.printStackTrace();
		}
		return bpInfoMode;
	}

}
