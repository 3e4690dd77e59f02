package com.ixnofen.bpbuddy.utils;

public class MyMathUtils {

	/** Digits only. */
	public static boolean isPureDigital(String str) {
		return str != null && str.matches("\\d+");
	}

	/** A plain decimal number such as 12, 12.5 or .5. */
	public static boolean isNumeric(String str) {
		return str != null && str.matches("\\d*\\.?\\d+|\\d+\\.");
	}

	/** The number in the text, or 0 when there is none. */
	public static double StringToDouble(String str) {
		try {
			return Double.parseDouble(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
