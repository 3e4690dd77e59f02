package com.prilavo.kiwi_common.common;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.ixnofen.bpbuddy.utils.DateUtils;
import com.ixnofen.bpbuddy.utils.PhoneUtils;
import com.ixnofen.bpbuddy.utils.UnitUtils;
import com.prilavo.kiwi_common.R;
import com.prilavo.kiwi_common.entity.AlarmNotification;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * The kiwi screens' rules: pressure units, number and text forms, the greeting, the locale and the
 * measurement reminders in the phone's calendar.
 */
public class WorkUtil {

	private static final String[] RRULE_DAYS = {"SU", "MO", "TU", "WE", "TH", "FR", "SA"};

	/** A pressure given in fromUnit, in toUnit (mmHg or kPa). */
	public static Float unitValueTransform(Context context, String toUnit, Float value, String fromUnit) {
		if (value == null || TextUtils.equals(toUnit, fromUnit)) {
			return value;
		}
		String kPa = context.getString(R.string.unit_bp_kpa);
		if (kPa.equalsIgnoreCase(toUnit)) {
			return (float) UnitUtils.getUnitkPaFrommmHg(value);
		}
		if (kPa.equalsIgnoreCase(fromUnit)) {
			return (float) UnitUtils.getUnitmmHgFromkPa(value);
		}
		return value;
	}

	/** A number with at most one decimal and no trailing zeros: "120.0" gives "120", "16.27" gives "16.3". */
	public static String formatDecimal(String number) {
		try {
			return new BigDecimal(number).setScale(1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
		} catch (NumberFormatException e) {
			return number;
		}
	}

	/** The text with full-width letters, digits, signs and spaces turned into their half-width forms. */
	public static String toDbc(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == '\u3000') {
				chars[i] = ' ';
			} else if (chars[i] >= '\uFF01' && chars[i] <= '\uFF5E') {
				chars[i] = (char) (chars[i] - 0xFEE0);
			}
		}
		return new String(chars);
	}

	/** Good morning (5 to 12 o'clock), good afternoon (to 18) or good evening. */
	public static String greetingWord(Context context) {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		return context.getString(hour >= 5 && hour < 12 ? R.string.greeting_morning
				: hour >= 12 && hour < 18 ? R.string.greeting_afternoon : R.string.greeting_evening);
	}

	/** The phone's language and country, e.g. "en_US". */
	public static String languageCountry(Context context) {
		return PhoneUtils.getSysLanguageAndCountry(context);
	}

	/**
	 * Puts the app's enabled reminders into the phone's first calendar as events that alert at their
	 * time ("H:mm"), weekly on their days ("1" Sunday to "7" Saturday) or once when none; the events
	 * this app type wrote before are replaced.
	 */
	public static void updateCalendarReminder(Context context, List<AlarmNotification> alarms, String appType) {
		ContentResolver resolver = context.getContentResolver();
		long calendarId = -1;
		Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI, new String[] {CalendarContract.Calendars._ID},
				null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				calendarId = cursor.getLong(0);
			}
			cursor.close();
		}
		if (calendarId < 0) {
			return;
		}
		String marker = context.getString(R.string.reminder_calendar_description, appType);
		resolver.delete(CalendarContract.Events.CONTENT_URI, CalendarContract.Events.DESCRIPTION + "=?", new String[] {marker});
		for (AlarmNotification alarm : alarms) {
			if (!"1".equals(alarm.getEnable()) || TextUtils.isEmpty(alarm.getRemindTime())) {
				continue;
			}
			Map<String, String> time = DateUtils.praseHhMm(alarm.getRemindTime());
			Calendar start = Calendar.getInstance();
			start.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.get("hour")));
			start.set(Calendar.MINUTE, Integer.parseInt(time.get("minute")));
			start.set(Calendar.SECOND, 0);
			start.set(Calendar.MILLISECOND, 0);
			List<String> days = new ArrayList<>();
			for (String day : TextUtils.isEmpty(alarm.getRepeatRemind()) ? new String[0] : alarm.getRepeatRemind().split(",")) {
				days.add(RRULE_DAYS[Integer.parseInt(day.trim()) - 1]);
			}
			if (days.isEmpty() && start.getTimeInMillis() < System.currentTimeMillis()) {
				start.add(Calendar.DAY_OF_MONTH, 1);
			}
			ContentValues event = new ContentValues();
			event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
			event.put(CalendarContract.Events.TITLE, alarm.getTitle());
			event.put(CalendarContract.Events.DESCRIPTION, marker);
			event.put(CalendarContract.Events.DTSTART, start.getTimeInMillis());
			event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
			event.put(CalendarContract.Events.HAS_ALARM, 1);
			if (days.isEmpty()) {
				event.put(CalendarContract.Events.DTEND, start.getTimeInMillis() + 5 * 60 * 1000);
			} else {
				event.put(CalendarContract.Events.DURATION, "PT5M");
				event.put(CalendarContract.Events.RRULE, "FREQ=WEEKLY;BYDAY=" + TextUtils.join(",", days));
			}
			Uri uri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
			if (uri != null) {
				ContentValues reminder = new ContentValues();
				reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(uri.getLastPathSegment()));
				reminder.put(CalendarContract.Reminders.MINUTES, 0);
				reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
				resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
			}
		}
	}
}
