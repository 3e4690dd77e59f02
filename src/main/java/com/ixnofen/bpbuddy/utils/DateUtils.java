package com.ixnofen.bpbuddy.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Date texts. Months passed in are 0-based, as Calendar gives them.
 */
public class DateUtils {

	private static final String FULL = "yyyy-MM-dd HH:mm:ss";

	public static long getLongNow() {
		return System.currentTimeMillis();
	}

	public static String getCurrentYears(Date date) {
		return getStringWithStyle("yyyy", date.getTime());
	}

	/** "yyyy-MM-dd". */
	public static String getStringWithStyle3(int year, int monthOfYear, int dayOfMonth) {
		return String.format(Locale.US, "%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
	}

	/** "HH:mm". */
	public static String getStringWithStyle4(Integer hourOfDay, Integer minute) {
		return String.format(Locale.US, "%02d:%02d", hourOfDay, minute);
	}

	/** "yyyy-MM-dd HH:mm:00", the form that convertToTime reads. */
	public static String getTimeByYMDHM(int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute) {
		return getStringWithStyle3(year, monthOfYear, dayOfMonth) + " " + getStringWithStyle4(hourOfDay, minute) + ":00";
	}

	/** Reads "yyyy-MM-dd HH:mm:ss"; null when the text has another form. */
	public static Date convertToTime(String time) {
		try {
			return new SimpleDateFormat(FULL, Locale.US).parse(time);
		} catch (ParseException e) {
			return null;
		}
	}

	/** "H:m" into the keys "hour" and "minute". */
	public static Map<String, String> praseHhMm(String time) {
		Map<String, String> map = new HashMap<String, String>();
		String[] parts = time.trim().split(":");
		map.put("hour", String.valueOf(Integer.parseInt(parts[0].trim())));
		map.put("minute", parts.length > 1 ? String.valueOf(Integer.parseInt(parts[1].trim())) : "0");
		return map;
	}

	public static String getStringWithStyle(String pattern, long time) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
	}

	/** The time in the text, read with the pattern and locale; -1 when it can't be read. */
	public static long getLongWithStyle(String pattern, Locale locale, String text) {
		try {
			return new SimpleDateFormat(pattern, locale).parse(text).getTime();
		} catch (ParseException e) {
			return -1;
		}
	}
}
