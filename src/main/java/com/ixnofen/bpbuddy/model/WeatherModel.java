/*
 * Static wrapper over MainDBAdapter for the weather2 table laid out in Weather2. Inserts, updates,
 * deletes and clears pass straight through. get looks up a row by _id and queryBySid by the quoted
 * sid, and both build their WHERE string from Weather2's keys. getContentValues packs a
 * temperature and code for a location id into the columns those writes use.
 */
package com.ixnofen.bpbuddy.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;

import com.ixnofen.bpbuddy.db.adapter.MainDBAdapter;
import com.ixnofen.bpbuddy.db.map.Weather2;
import com.ixnofen.bpbuddy.po.WeatherItem2;

import java.util.List;

public class WeatherModel {

	public static int clear(Context context) {
		return MainDBAdapter.clearWeather2(context);
	}

	public static long insert(Context context, ContentValues values) {
		return MainDBAdapter.insertWeather2(context, values);
	}

	public static int update(Context context, int id, ContentValues values) {
		return MainDBAdapter.updateWeather2(context, id, values);
	}

	public static int delete(Context context, int id) {
		return MainDBAdapter.deleteWeather2(context, id);
	}

	public static WeatherItem2 get(Context context, int id) {
		List<WeatherItem2> weatherList = MainDBAdapter.getWeather2(context,
				Weather2.KEY_ID + "=" +id, null,
				null);
		// Returns null unless the adapter returns a list with exactly one row.
		if (weatherList != null && weatherList.size() == 1) {
			return weatherList.get(0);
		}
		return null;
	}

	public static List<WeatherItem2> queryBySid(Context context, String sid) {
		// String.valueOf maps a null sid to the text 'null', which never equals a SQL NULL sid.
		// sqlEscapeString supplies the quoting.
		return MainDBAdapter.getWeather2(context, Weather2.KEY_SID + "="
				+ DatabaseUtils.sqlEscapeString(String.valueOf(sid)), null,
				null);
	}

	// 拼接ContentValues
	public static ContentValues getContentValues(String sid,
												int locationId, double temperature, int code, String note,
												int type, long date) {
		// sid and note are omitted when null, so updates keep their stored values. locationId,
		// temperature, code, type and date are always put, so a 0 is stored as given.
		ContentValues contentValues = new ContentValues();
		if (sid != null) {
			contentValues.put(Weather2.KEY_SID, sid);
		}
		contentValues.put(Weather2.KEY_LOCATION_ID, locationId);
		contentValues.put(Weather2.KEY_TEMPERATURE, temperature);
		contentValues.put(Weather2.KEY_CODE, code);
		if (note != null) {
			contentValues.put(Weather2.KEY_NOTE, note);
		}
		contentValues.put(Weather2.KEY_TYPE, type);
		contentValues.put(Weather2.KEY_DATE, date);
		return contentValues;
	}
}
