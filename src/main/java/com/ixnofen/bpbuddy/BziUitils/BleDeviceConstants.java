/*
 * Keeps three parallel strings for each supported monitor: a display label (the *Show constants),
 * the advertised BLE name that BleFunctionBzi matches scanned names against, and the LocalStorage
 * key under which that monitor's MAC address is saved.
 */
package com.ixnofen.bpbuddy.BziUitils;

public interface BleDeviceConstants {
	public final static String yuwellBpYe680AShow = "鱼跃BP-YE680A";
	public final static String healForceB07TShow = "力康B07T";
	public final static String yearTownBP88B180AShow = "颐安堂BP-88B180A";
	public final static String omlBLESmartJ751Show = "欧姆龙J751";
	public final static String omlBLESmartU32KShow = "欧姆龙U32K";

	/**
	 * BleFunctionBzi mostly compares these with equals, but savaBleConnectInfo uses startsWith for
	 * the last three, so there a scanned name only has to begin with the constant.
	 */
	public final static String yuwellBpYe680A = "Yuwell BP-YE680A";
	public final static String healForceB07T = "BPM-188";
	public final static String yearTownBP88B180A = "RBP";
	public final static String omlBLESmartJ751 = "BLEsmart_00000335BE";
	public final static String omlBLESmartU32K = "BLEsmart_0000033BE";

	/**
	 * These are storage keys, not addresses, and some values differ from their constant names;
	 * changing a value orphans any address already saved under the old key.
	 */
	public final static String yuwellBpYe680AAddress = "yuwellBpYe680AAddrss";
	public final static String healForceB07TAddress = "healForceB07TAddress";
	public final static String yearTownBP88B180AAddress = "yearTownRBPAddress";
	public final static String omlBLESmartJ751Address = "omlBLESmartJ751Address";
	public final static String omlBLESmartU32KAddress = "omlBLESmartU32KShowAddress";

}
