/*
 * Static wrapper over MainDBAdapter for user2 rows, each holding a name, age, weight and gender
 * with an optional sid. Writes pass straight through, get finds one row by _id, and query lists
 * every user ordered by name.
 */
package com.ixnofen.bpbuddy.model;

import android.content.ContentValues;
import android.content.Context;

import com.ixnofen.bpbuddy.db.adapter.MainDBAdapter;
import com.ixnofen.bpbuddy.po.UserItem2;

import java.util.List;

public class UserModel {

	public static int clear(Context context) {
		return MainDBAdapter.clearUser2(context);
	}

	public static long insert(Context context, ContentValues values) {
		return MainDBAdapter.insertUser2(context, values);
	}

	public static int update(Context context, int id, ContentValues values) {
		return MainDBAdapter.updateUser2(context, id, values);
	}

	public static int delete(Context context, int id) {
		return MainDBAdapter.deleteUser2(context, id);
	}

	public static UserItem2 get(Context context, int id) {
		List<UserItem2> list = MainDBAdapter.getUser2(context, "_id="
				+ id, null, null);
		// Expects getUser2 to return a list, never null. No match or several matches give null.
		if (list.size() == 1) {
			return list.get(0);
		}
		return null;
	}

	public static List<UserItem2> query(Context context) {
		// COLLATE LOCALIZED orders names by the device locale's collation rules instead of raw
		// byte values.
		return MainDBAdapter.getUser2(context, null,
				"name COLLATE LOCALIZED ASC", null);
	}

	// 拼接ContentValues
	public static ContentValues getContentValues(String sid, String name,
			int age, double weight, int gender) {
		// sid and name are left out when null, so an update keeps them. Age, weight and gender are
		// always written.
		ContentValues contentValues = new ContentValues();
		if (sid != null) {
			contentValues.put("sid", sid);
		}
		if (name != null) {
			contentValues.put("name", name);
		}
		contentValues.put("age", age);
		contentValues.put("weight", weight);
		contentValues.put("gender", gender);
		return contentValues;
	}
}
