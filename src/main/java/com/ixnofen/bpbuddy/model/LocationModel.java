/*
 * Static wrapper over MainDBAdapter for the location2 table described by Location2. Insert,
 * update, delete and clear pass straight through. Reads build their WHERE string from the
 * Location2 keys. getContentValues turns a latitude and longitude with their note, type and date
 * into the column values those writes take.
 */
package com.ixnofen.bpbuddy.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;

import com.ixnofen.bpbuddy.db.adapter.MainDBAdapter;
import com.ixnofen.bpbuddy.db.map.Location2;
import com.ixnofen.bpbuddy.po.LocationItem2;

import java.util.List;

public class LocationModel {

	public static int clear(Context context) {
		return MainDBAdapter.clearLocation2(context);
	}

	public static long insert(Context context, ContentValues values) {
		return MainDBAdapter.insertLocation2(context, values);
	}

	public static int update(Context context, int id, ContentValues values) {
		return MainDBAdapter.updateLocation2(context, id, values);
	}

	public static int delete(Context context, int id) {
		return MainDBAdapter.deleteLocation2(context, id);
	}
	
	public static List<LocationItem2> queryBySid(Context context, String sid) {
		// A null sid becomes the string 'null' through String.valueOf, so it never matches a row
		// whose sid column is SQL NULL. sqlEscapeString adds the quotes.
		return MainDBAdapter.getLocation2(context, Location2.KEY_SID + "="
				+ DatabaseUtils.sqlEscapeString(String.valueOf(sid)), null,
				null);
	}

	public static LocationItem2 get(Context context, int id) {
		List<LocationItem2> list = MainDBAdapter.getLocation2(context, Location2.KEY_ID
				+ "=" + id, null, null);
		// Returns null when the adapter gives a null list or when the id matches anything other
		// than exactly one row.
		if (list != null && list.size() == 1) {
			return list.get(0);
		}
		return null;
	}

	// 拼接ContentValues
	public static ContentValues getContentValues(String sid, double latitude,
			double longitude, String note, int type, long date) {
		// sid and note are left out when null, so an update keeps their stored values. Latitude,
		// longitude, type and date are always written.
		ContentValues contentValues = new ContentValues();
		if (sid != null) {
			contentValues.put(Location2.KEY_SID, sid);
		}
		contentValues.put(Location2.KEY_LATITUDE, latitude);
		contentValues.put(Location2.KEY_LONGITUDE, longitude);
		if (note != null) {
			contentValues.put(Location2.KEY_NOTE, note);
		}
		contentValues.put(Location2.KEY_TYPE, type);
		contentValues.put(Location2.KEY_DATE, date);
		return contentValues;
	}
}
