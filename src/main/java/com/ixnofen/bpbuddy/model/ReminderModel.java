/*
 * Static wrapper over MainDBAdapter for reminder rows. Each row is a named time of day with one
 * repeat flag per weekday and an active flag. Reads sort by hour_of_day and then by minute, so
 * lists come in clock order within a day. queryActive narrows the list to rows whose active equals
 * 1. getContentValues produces the column values that insert and update expect.
 */
package com.ixnofen.bpbuddy.model;

import android.content.ContentValues;
import android.content.Context;

import com.ixnofen.bpbuddy.db.adapter.MainDBAdapter;
import com.ixnofen.bpbuddy.po.ReminderItem;

import java.util.List;

public class ReminderModel {

	public static int clear(Context context) {
		return MainDBAdapter.clearReminder(context);
	}

	public static long insert(Context context, ContentValues values) {
		return MainDBAdapter.insertReminder(context, values);
	}

	public static int update(Context context, int id, ContentValues values) {
		return MainDBAdapter.updateReminder(context, id, values);
	}

	public static int delete(Context context, int id) {
		return MainDBAdapter.deleteReminder(context, id);
	}

	public static ReminderItem get(Context context, int id) {
		List<ReminderItem> list = MainDBAdapter.getReminder(context, "_id="
				+ id, null, null);
		// This relies on getReminder returning a non-null list. Zero matches or several matches
		// give null.
		if (list.size() == 1) {
			return list.get(0);
		}
		return null;
	}

	public static List<ReminderItem> query(Context context) {
		// A null selection returns every reminder, active or not. A reminder at 7:05 sorts before
		// one at 7:30, and both sort before 13:00.
		return MainDBAdapter.getReminder(context, null,
				"hour_of_day ASC, minute ASC", null);
	}

	public static List<ReminderItem> queryActive(Context context) {
		// Keeps only rows whose active column is exactly 1; any other stored value is left out.
		return MainDBAdapter.getReminder(context, "active=1",
				"hour_of_day ASC, minute ASC",
				null);
	}

	// 拼接ContentValues
	public static ContentValues getContentValues(String name, int hourOfDay,
			int minute, int mondayRepeat, int tuesdayRepeat,
			int wednesdayRepeat, int thursdayRepeat, int fridayRepeat,
			int saturdayRepeat, int sundayRepeat, int active) {
		// Only name is optional. The time, all seven weekday flags and active are always written,
		// so an update from these values resets every one of them.
		ContentValues contentValues = new ContentValues();
		if (name != null) {
			contentValues.put("name", name);
		}
		contentValues.put("hour_of_day", hourOfDay);
		contentValues.put("minute", minute);
		contentValues.put("monday_repeat", mondayRepeat);
		contentValues.put("tuesday_repeat", tuesdayRepeat);
		contentValues.put("wednesday_repeat", wednesdayRepeat);
		contentValues.put("thursday_repeat", thursdayRepeat);
		contentValues.put("friday_repeat", fridayRepeat);
		contentValues.put("saturday_repeat", saturdayRepeat);
		contentValues.put("sunday_repeat", sundayRepeat);
		contentValues.put("active", active);
		return contentValues;
	}

}
