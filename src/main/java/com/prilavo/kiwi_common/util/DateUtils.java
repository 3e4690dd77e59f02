package com.prilavo.kiwi_common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Times of readings: texts "yyyy-MM-dd HH:mm" and time stamps, and days added to them. */
public class DateUtils {

	private static final String MINUTE = "yyyy-MM-dd HH:mm";
	private static final long DAY = 24L * 60 * 60 * 1000;

	/** The time stamp of "yyyy-MM-dd HH:mm" (seconds after it are ignored); null when it can't be read. */
	public static Long dateToStamp(String date) {
		try {
			return new SimpleDateFormat(MINUTE, Locale.US).parse(date).getTime();
		} catch (ParseException | NullPointerException e) {
			return null;
		}
	}

	public static String longTimestampToString(Long time) {
		return time == null ? "" : new SimpleDateFormat(MINUTE, Locale.US).format(new Date(time));
	}

	/** The time stamp some days later (earlier when negative). */
	public static Long getLongSubDateByLongTime(Long time, int days) {
		return time + days * DAY;
	}

	/** The date some days later (earlier when negative), at the same time of day. */
	public static Date getDateSubDate(Date date, int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DATE, days);
		return calendar.getTime();
	}

	/** The time stamp of "yyyy-MM-dd HH:mm" some days later (earlier when negative). */
	public static Long getDateSubDateByStringDate(String date, int days) {
		Long stamp = dateToStamp(date);
		return stamp == null ? null : getDateSubDate(new Date(stamp), days).getTime();
	}

	/** "yyyy-MM-dd HH:mm:ss". */
	public static String dateTimeStr(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
	}
}
