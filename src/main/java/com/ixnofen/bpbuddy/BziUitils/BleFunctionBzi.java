/*
 * Translates between scanned BLE device names, display labels and saved connection state, and
 * routes raw readings to the right parser. savaBleConnectInfo stores in LocalStorage the current
 * device's canonical name, a marker keyed by that name, and the device's MAC under its address
 * key. getBleShowDeviceByCurrentChoose, getBleAddressByBleSerachName and getSupportDeviceList read
 * those entries back, so they reflect whatever was saved most recently. genBpInfoMode chooses a
 * BpInfoPrase parser by exact device name and returns null for unknown names or failed parses.
 */
package com.ixnofen.bpbuddy.BziUitils;

import android.util.Log;

import com.ixnofen.bpbuddy.mode.BleDeviceInfo;
import com.ixnofen.bpbuddy.mode.BpInfoMode;
import com.ixnofen.bpbuddy.service.BleService;
import com.prilavo.kiwi_common.common.LocalStorage;
import com.prilavo.kiwi_common.entity.BluetoothMonitor;
import com.prilavo.kiwi_common.util.LogUtlis;
import com.ixnofen.bpbuddy.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

public class BleFunctionBzi {
	/**
	 * The tag is BleService's simple name, so this class logs under the service's tag.
	 */
	private final static String TAG = BleService.class.getSimpleName();

	/**
	 * Maps a name to its label by exact, case-sensitive match. It returns an empty string when
	 * ObjectUtils.isNotEmpty rejects the input or no constant matches. The ifs are not chained,
	 * but the five names are distinct, so at most one assignment happens. Example: "RBP-01" yields
	 * "" here even though savaBleConnectInfo accepts it by prefix.
	 */
	public static String getBleShowDeviceName(String bleDevName) {
		String showBleDevName = "";
		if (ObjectUtils.isNotEmpty(bleDevName)) {
			if (bleDevName.equals(BleDeviceConstants.yuwellBpYe680A)) {
				showBleDevName = BleDeviceConstants.yuwellBpYe680AShow;
			}
			if (bleDevName.equals(BleDeviceConstants.healForceB07T)) {
				showBleDevName = BleDeviceConstants.healForceB07TShow;
			}
			if (bleDevName.equals(BleDeviceConstants.yearTownBP88B180A)) {
				showBleDevName = BleDeviceConstants.yearTownBP88B180AShow;
			}
			if (bleDevName.equals(BleDeviceConstants.omlBLESmartJ751)) {
				showBleDevName = BleDeviceConstants.omlBLESmartJ751Show;
			}
			if (bleDevName.equals(BleDeviceConstants.omlBLESmartU32K)) {
				showBleDevName = BleDeviceConstants.omlBLESmartU32KShow;
			}
		}
		return showBleDevName;
	}

	/**
	 * Uses the same mapping as getBleShowDeviceName, applied to the name saved under
	 * "currentChooseDevice". savaBleConnectInfo always stores the canonical constant there, so a
	 * device saved from "RBP-01" was stored as "RBP" and still maps to its label.
	 */
	public static String getBleShowDeviceByCurrentChoose() {
		String showBleDevName = "";
		String bleDevName = LocalStorage.get("currentChooseDevice", "");
		if (ObjectUtils.isNotEmpty(bleDevName)) {
			if (bleDevName.equals(BleDeviceConstants.yuwellBpYe680A)) {
				showBleDevName = BleDeviceConstants.yuwellBpYe680AShow;
			}
			if (bleDevName.equals(BleDeviceConstants.healForceB07T)) {
				showBleDevName = BleDeviceConstants.healForceB07TShow;
			}
			if (bleDevName.equals(BleDeviceConstants.yearTownBP88B180A)) {
				showBleDevName = BleDeviceConstants.yearTownBP88B180AShow;
			}
			if (bleDevName.equals(BleDeviceConstants.omlBLESmartJ751)) {
				showBleDevName = BleDeviceConstants.omlBLESmartJ751Show;
			}
			if (bleDevName.equals(BleDeviceConstants.omlBLESmartU32K)) {
				showBleDevName = BleDeviceConstants.omlBLESmartU32KShow;
			}
		}
		return showBleDevName;
	}

	/**
	 * The argument must be exactly one of the advertised-name constants. The result is the MAC
	 * saved by savaBleConnectInfo, or an empty string if none was saved or the name is not
	 * recognised.
	 */
	public static String getBleAddressByBleSerachName(String searchBleDeviceName) {
		String bleAddress = "";
		if (ObjectUtils.isNotEmpty(searchBleDeviceName)) {
			if (searchBleDeviceName.equals(BleDeviceConstants.yuwellBpYe680A)) {
				bleAddress = LocalStorage.get(
						BleDeviceConstants.yuwellBpYe680AAddress, "");
			}
			if (searchBleDeviceName.equals(BleDeviceConstants.healForceB07T)) {
				bleAddress = LocalStorage.get(
						BleDeviceConstants.healForceB07TAddress, "");
			}
			if (searchBleDeviceName
					.equals(BleDeviceConstants.yearTownBP88B180A)) {
				bleAddress = LocalStorage.get(
						BleDeviceConstants.yearTownBP88B180AAddress, "");
			}
			if (searchBleDeviceName
					.equals(BleDeviceConstants.omlBLESmartJ751)) {
				bleAddress = LocalStorage.get(
						BleDeviceConstants.omlBLESmartJ751Address, "");
			}
			if (searchBleDeviceName
					.equals(BleDeviceConstants.omlBLESmartU32K)) {
				bleAddress = LocalStorage.get(
						BleDeviceConstants.omlBLESmartU32KAddress, "");
			}
		}
		return bleAddress;
	}

	/**
	 * Requires a non-null info and device name, since getDeviceName() is dereferenced directly.
	 * Example: a device named "RBP12" with a given MAC stores "currentChooseDevice"="RBP",
	 * "RBP"="RBP" and "yearTownRBPAddress"=MAC. Unrecognised names are logged but nothing is
	 * stored.
	 */
	public static void savaBleConnectInfo(BleDeviceInfo info) {
		LogUtlis.logInfo(TAG, "savaBleConnectInfo=" + info.getDeviceName());
		LogUtlis.logInfo(TAG, "savaBleConnectInfo=" + info.getDeviceMac());
		// The first two devices must match exactly, while the last three are matched by prefix.
		if (info.getDeviceName().equals(BleDeviceConstants.yuwellBpYe680A)) {
			// "currentChooseDevice" is overwritten on each save, but the markers and addresses of
			// previously saved devices stay in storage.
			LocalStorage.put("currentChooseDevice",
					BleDeviceConstants.yuwellBpYe680A);
			LocalStorage.put(BleDeviceConstants.yuwellBpYe680A,
					BleDeviceConstants.yuwellBpYe680A);
			LocalStorage.put(BleDeviceConstants.yuwellBpYe680AAddress,
					info.getDeviceMac());
		}
		if (info.getDeviceName().equals(BleDeviceConstants.healForceB07T)) {
			LocalStorage.put("currentChooseDevice",
					BleDeviceConstants.healForceB07T);
			LocalStorage.put(BleDeviceConstants.healForceB07T,
					BleDeviceConstants.healForceB07T);
			LocalStorage.put(BleDeviceConstants.healForceB07TAddress,
					info.getDeviceMac());
		}
		if (info.getDeviceName().startsWith(
				BleDeviceConstants.yearTownBP88B180A)) {
			LocalStorage.put("currentChooseDevice",
					BleDeviceConstants.yearTownBP88B180A);
			LocalStorage.put(BleDeviceConstants.yearTownBP88B180A,
					BleDeviceConstants.yearTownBP88B180A);
			LocalStorage.put(BleDeviceConstants.yearTownBP88B180AAddress,
					info.getDeviceMac());
		}
		if (info.getDeviceName().startsWith(
				BleDeviceConstants.omlBLESmartJ751)) {
			LocalStorage.put("currentChooseDevice",
					BleDeviceConstants.omlBLESmartJ751);
			LocalStorage.put(BleDeviceConstants.omlBLESmartJ751,
					BleDeviceConstants.omlBLESmartJ751);
			LocalStorage.put(BleDeviceConstants.omlBLESmartJ751Address,
					info.getDeviceMac());
		}
		
		if (info.getDeviceName().startsWith(
				BleDeviceConstants.omlBLESmartU32K)) {
			LocalStorage.put("currentChooseDevice",
					BleDeviceConstants.omlBLESmartU32K);
			LocalStorage.put(BleDeviceConstants.omlBLESmartU32K,
					BleDeviceConstants.omlBLESmartU32K);
			LocalStorage.put(BleDeviceConstants.omlBLESmartU32KAddress,
					info.getDeviceMac());
		}
	}

	/**
	 * Parses the blood pressure data according to the device it came from.
	 * 
	 * @param value
	 * @param bleDeviceName
	 * @return
	 */
	public static BpInfoMode genBpInfoMode(String value, String bleDeviceName) {
		if (ObjectUtils.isEmpty(value) || ObjectUtils.isEmpty(bleDeviceName)) {
			return null;
		}

		BpInfoMode bpInfoMode = null;

		// Matching here is exact, so a prefixed scan name such as "RBP-01" yields null unless the
		// caller passes the canonical constant.
		if (bleDeviceName.equals(BleDeviceConstants.yuwellBpYe680A)) {
			bpInfoMode = BpInfoPrase.praseYuwellBPYE680ABpInfo(value);
		}

		if (bleDeviceName.equals(BleDeviceConstants.healForceB07T)) {
			bpInfoMode = BpInfoPrase.praseHealthForceInfoMode(value);

			// 收缩压或舒张压为 255 时数据异常
			if (bpInfoMode != null
					&& ("255".equals(bpInfoMode.getDiastolic())
					|| "255".equals(bpInfoMode.getSystolic()))) {
				Log.i(TAG, "力康数据异常");
				bpInfoMode = null;
			}
		}

		if (bleDeviceName.equals(BleDeviceConstants.yearTownBP88B180A)) {
			bpInfoMode = BpInfoPrase.genYearTownInfoMode(value);
		}

		// Both names in this family share praseOmlBpInfo, which reads the same token positions as
		// the BPYE680A parser.
		if (bleDeviceName.equals(BleDeviceConstants.omlBLESmartJ751)) {
			bpInfoMode = BpInfoPrase.praseOmlBpInfo(value);
		}

		if (bleDeviceName.equals(BleDeviceConstants.omlBLESmartU32K)) {
			bpInfoMode = BpInfoPrase.praseOmlBpInfo(value);
		}

		return bpInfoMode;
	}

	/**
	 * Always returns four entries in a fixed order, one per device branch below. An entry whose
	 * marker was saved by savaBleConnectInfo gets showName appended to its display name, for
	 * example label + "X". searchDeviceName is always the plain label, not the advertised name.
	 */
	public static List<BluetoothMonitor> getSupportDeviceList(String showName) {
		List<BluetoothMonitor> bluetoothMonitorList = new ArrayList<BluetoothMonitor>();

		String yuwellBpYe680A = LocalStorage.get(
				BleDeviceConstants.yuwellBpYe680A, "");
		String healForceB07T = LocalStorage.get(
				BleDeviceConstants.healForceB07T, "");
		String yearTownBP88B180A = LocalStorage.get(
				BleDeviceConstants.yearTownBP88B180A, "");
		LocalStorage.get(BleDeviceConstants.omlBLESmartJ751, "");
		String omlBLESmartU32K = LocalStorage.get(
				BleDeviceConstants.omlBLESmartU32K, "");

		LogUtlis.logInfo(TAG, "getSupportDeviceList yuwellBpYe680A="
				+ yuwellBpYe680A);
		LogUtlis.logInfo(TAG, "getSupportDeviceList healForceB07T="
				+ healForceB07T);
		LogUtlis.logInfo(TAG, "getSupportDeviceList yearTownBP88B180A="
				+ yearTownBP88B180A);

		// The marker is non-empty once savaBleConnectInfo has stored the device name under its own
		// key.
		if (ObjectUtils.isNotEmpty(yuwellBpYe680A)) {
			BluetoothMonitor mBluetoothMonitor = new BluetoothMonitor();
			mBluetoothMonitor
					.setDeviceName(BleDeviceConstants.yuwellBpYe680AShow
							+ showName);
			mBluetoothMonitor
					.setSearchDeviceName(BleDeviceConstants.yuwellBpYe680AShow);
			bluetoothMonitorList.add(mBluetoothMonitor);
		} else {
			BluetoothMonitor mBluetoothMonitor = new BluetoothMonitor();
			mBluetoothMonitor
					.setDeviceName(BleDeviceConstants.yuwellBpYe680AShow);
			mBluetoothMonitor
					.setSearchDeviceName(BleDeviceConstants.yuwellBpYe680AShow);
			bluetoothMonitorList.add(mBluetoothMonitor);
		}

		if (ObjectUtils.isNotEmpty(healForceB07T)) {
			BluetoothMonitor mBluetoothMonitor = new BluetoothMonitor();
			mBluetoothMonitor
					.setDeviceName(BleDeviceConstants.healForceB07TShow
							+ showName);
			mBluetoothMonitor
					.setSearchDeviceName(BleDeviceConstants.healForceB07TShow);
			bluetoothMonitorList.add(mBluetoothMonitor);
		} else {
			BluetoothMonitor mBluetoothMonitor = new BluetoothMonitor();
			mBluetoothMonitor
					.setDeviceName(BleDeviceConstants.healForceB07TShow);
			mBluetoothMonitor
					.setSearchDeviceName(BleDeviceConstants.healForceB07TShow);
			bluetoothMonitorList.add(mBluetoothMonitor);
		}

		if (ObjectUtils.isNotEmpty(yearTownBP88B180A)) {
			BluetoothMonitor mBluetoothMonitor = new BluetoothMonitor();
			mBluetoothMonitor
					.setDeviceName(BleDeviceConstants.yearTownBP88B180AShow
							+ showName);
			mBluetoothMonitor
					.setSearchDeviceName(BleDeviceConstants.yearTownBP88B180AShow);
			bluetoothMonitorList.add(mBluetoothMonitor);
		} else {
			BluetoothMonitor mBluetoothMonitor = new BluetoothMonitor();
			mBluetoothMonitor
					.setDeviceName(BleDeviceConstants.yearTownBP88B180AShow);
			mBluetoothMonitor
					.setSearchDeviceName(BleDeviceConstants.yearTownBP88B180AShow);
			bluetoothMonitorList.add(mBluetoothMonitor);
		}

		if (ObjectUtils.isNotEmpty(omlBLESmartU32K)) {
			BluetoothMonitor mBluetoothMonitor = new BluetoothMonitor();
			mBluetoothMonitor
					.setDeviceName(BleDeviceConstants.omlBLESmartU32KShow
							+ showName);
			mBluetoothMonitor
					.setSearchDeviceName(BleDeviceConstants.omlBLESmartU32KShow);
			bluetoothMonitorList.add(mBluetoothMonitor);
		} else {
			BluetoothMonitor mBluetoothMonitor = new BluetoothMonitor();
			mBluetoothMonitor
					.setDeviceName(BleDeviceConstants.omlBLESmartU32KShow);
			mBluetoothMonitor
					.setSearchDeviceName(BleDeviceConstants.omlBLESmartU32KShow);
			bluetoothMonitorList.add(mBluetoothMonitor);
		}

		return bluetoothMonitorList;
	}
}
