package com.ixnofen.bpbuddy.utils;

import java.util.regex.Pattern;

public class MyStringUtils {

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/** A mainland mobile number: 11 digits starting with 13..19. */
	public static boolean isMobile(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	/** Drops trailing zeros after the decimal point, and the point itself when nothing follows. */
	public static String subZeroAndDot(String number) {
		if (number != null && number.indexOf('.') > 0) {
			number = number.replaceAll("0+$", "");
			number = number.replaceAll("[.]$", "");
		}
		return number;
	}

	/** The string without its last n characters. */
	public static String removeEndStrings(String str, int n) {
		return str.substring(0, Math.max(0, str.length() - n));
	}
}
