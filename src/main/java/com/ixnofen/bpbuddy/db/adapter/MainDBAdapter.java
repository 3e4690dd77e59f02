/*
 * Stores and reads the app's records in one SQLite database file, main.db, at schema version 9,
 * through static, class-synchronized methods that each run one insert, update, delete, clear or
 * query on one table. Each table method opens the shared helper on demand and gets a writable
 * handle. It then returns the new row id, a count of affected rows, or a list of item objects
 * built from the cursor. close() drops the shared reference, and the next table call reopens it.
 * The nested helper creates any missing tables on first open or upgrade. When upgrading from
 * version 7 or 8, it also copies legacy data3 rows into data4.
 */
package com.ixnofen.bpbuddy.db.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.ixnofen.bpbuddy.po.DataItem4;
import com.ixnofen.bpbuddy.po.LocationItem2;
import com.ixnofen.bpbuddy.po.ReminderItem;
import com.ixnofen.bpbuddy.po.ReportItem2;
import com.ixnofen.bpbuddy.po.UserItem2;
import com.ixnofen.bpbuddy.po.WeatherItem2;

import java.util.ArrayList;
import java.util.List;

/**
 * Instances hold no state of their own. Every method is static and synchronized on this class, so
 * calls from any thread run one at a time against the same helper.
 */
public class MainDBAdapter {

	private static final String DB_NAME = "main.db";
	/**
	 * SQLiteOpenHelper compares this with the version stored in the file and calls onUpgrade when
	 * the stored one is lower; the data3 to data4 copy only runs when the stored version is 7 or
	 * 8.
	 */
	private static final int DB_VERSION = 9;
	/**
	 * Shared by all callers; it is null before the first open and after close(), and every table
	 * method checks it before use.
	 */
	private static DatabaseHelper dbHelper;
	
	/**
	 * Only triggers the lazy open; constructing several adapters still shares the one static
	 * helper.
	 */
	public MainDBAdapter(Context context) {
		if (dbHelper == null) {
			open(context);
		}	
	}
	
	/**
	 * The helper is a singleton, so only the context passed on the first call is kept; later
	 * contexts are ignored while that instance exists.
	 */
	public static synchronized void open(Context context) {
		if (dbHelper == null) {
			dbHelper = DatabaseHelper.getInstance(context);
        }
	}
	
	/**
	 * Only the adapter's reference is cleared; the helper's own singleton survives, so a later
	 * open() gets the same closed helper back, and getWritableDatabase() reopens the file.
	 */
	public static synchronized void close() {
        if (dbHelper != null) {
        	dbHelper.close();
        }
        dbHelper = null;
	}
	
	// insert into db
	public static synchronized long insertUser2(Context context, ContentValues cv) {
		// Reopens on demand so callers never need to call open() first, even after close().
		if (dbHelper == null) {
			open(context);
        }
		// The first call on a new or older file runs onCreate or onUpgrade before returning the
		// handle.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// SQLiteDatabase.insert returns the new row id, or -1 on failure; passing _id as the
		// null-column hack lets an empty ContentValues still insert a row whose _id is then
		// assigned automatically.
		long rid = db.insert("user2", BaseColumns._ID, cv);
		return rid;
	}
	
	public static synchronized long insertData4(Context context, ContentValues cv) {
		if (dbHelper == null) {
			open(context);
        }
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Unless cv carries its own _id, the row gets a newly assigned one; sid, update_time and
		// the other columns are stored only as the caller supplies them.
		long rid = db.insert("data4", BaseColumns._ID, cv);
		return rid;
	}
	
	public static synchronized long insertLocation2(Context context, ContentValues cv) {
		if (dbHelper == null) {
			open(context);
        }
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long rid = db.insert("location2", BaseColumns._ID, cv);
		return rid;
	}
	
	public static synchronized long insertWeather2(Context context, ContentValues cv) {
		if (dbHelper == null) {
			open(context);
        }
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long rid = db.insert("weather2", BaseColumns._ID, cv);
		return rid;
	}
	
	public static synchronized long insertReminder(Context context, ContentValues cv) {
		if (dbHelper == null) {
			open(context);
        }
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The reminder table has no sid column, so a cv carrying one makes the insert fail and
		// return -1.
		long rid = db.insert("reminder", BaseColumns._ID, cv);
		return rid;
	}
	
	public static synchronized long insertReport2(Context context, ContentValues cv) {
		if (dbHelper == null) {
			open(context);
        }
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long rid = db.insert("report2", BaseColumns._ID, cv);
		return rid;
	}
	
	// update data in db
	public static synchronized int updateUser2(Context context, int id, ContentValues cv) {
		// Same lazy open as the inserts; updates overwrite only the columns present in cv.
		if (dbHelper == null) {
			open(context);
        }
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The where clause is built from the int, e.g. id 12 gives "_id=12"; the return is the
		// number of rows changed, 0 when no row has that id.
		int count = db.update("user2", cv, BaseColumns._ID + "=" + id, null);
		return count;
	}
	
	public static synchronized int updateData4(Context context, int id, ContentValues cv) {
		if (dbHelper == null) {
			open(context);
        }
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// At most one row matches, because _id is the table's INTEGER PRIMARY KEY.
		int count = db.update("data4", cv, BaseColumns._ID + "=" + id, null);
		return count;
	}
	
	public static synchronized int updateLocation2(Context context, int id, ContentValues cv) {
		if (dbHelper == null) {
			open(context);
        }
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = db.update("location2", cv, BaseColumns._ID + "=" + id, null);
		return count;
	}
	
	public static synchronized int updateWeather2(Context context, int id, ContentValues cv) {
		if (dbHelper == null) {
			open(context);
        }
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = db.update("weather2", cv, BaseColumns._ID + "=" + id, null);
		return count;
	}
	
	public static synchronized int updateReminder(Context context, int id, ContentValues cv) {
		if (dbHelper == null) {
			open(context);
        }
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = db.update("reminder", cv, BaseColumns._ID + "=" + id, null);
		return count;
	}
	
	public static synchronized int updateReport2(Context context, int id, ContentValues cv) {
		if (dbHelper == null) {
			open(context);
        }
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = db.update("report2", cv, BaseColumns._ID + "=" + id, null);
		return count;
	}

	// delete data in db
	public static synchronized int deleteUser2(Context context, int id) {
		if (dbHelper == null) {
			open(context);
        }
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Because _id is unique, the returned count is 0 or 1.
		int count = db.delete("user2", BaseColumns._ID + "=" + id, null);
		return count;
	}
	
	public static synchronized int deleteData4(Context context, int id) {
		if (dbHelper == null) {
			open(context);
        }
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Deletes only the data4 row; rows in other tables that refer to it through their own id
		// columns are left in place.
		int count = db.delete("data4", BaseColumns._ID + "=" + id, null);
		return count;
	}
	
	public static synchronized int deleteLocation2(Context context, int id) {
		if (dbHelper == null) {
			open(context);
        }
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = db.delete("location2", BaseColumns._ID + "=" + id, null);
		return count;
	}
	
	public static synchronized int deleteWeather2(Context context, int id) {
		if (dbHelper == null) {
			open(context);
        }
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = db.delete("weather2", BaseColumns._ID + "=" + id, null);
		return count;
	}
	
	public static synchronized int deleteReminder(Context context, int id) {
		if (dbHelper == null) {
			open(context);
        }
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = db.delete("reminder", BaseColumns._ID + "=" + id, null);
		return count;
	}
	
	public static synchronized int deleteReport2(Context context, int id) {
		if (dbHelper == null) {
			open(context);
        }
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = db.delete("report2", BaseColumns._ID + "=" + id, null);
		return count;
	}
	
	// clear data from db
	public static synchronized int clearUser2(Context context) {
		if (dbHelper == null) {
			open(context);
        }
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// A null where clause removes every row in user2.
		int count = db.delete("user2", null, null);
		return count;
	}
	
	public static synchronized int clearData4(Context context) {
		if (dbHelper == null) {
			open(context);
        }
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Empties data4 outright, unlike clearData4Sid, which keeps the rows and only rewrites
		// them.
		int count = db.delete("data4", null, null);
		return count;
	}
	
	public static synchronized int clearLocation2(Context context) {
		if (dbHelper == null) {
			open(context);
        }
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = db.delete("location2", null, null);
		return count;
	}
	
	public static synchronized int clearWeather2(Context context) {
		if (dbHelper == null) {
			open(context);
        }
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = db.delete("weather2", null, null);
		return count;
	}
	
	public static synchronized int clearReminder(Context context) {
		if (dbHelper == null) {
			open(context);
        }
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = db.delete("reminder", null, null);
		return count;
	}
	
	public static synchronized int clearReport2(Context context) {
		if (dbHelper == null) {
			open(context);
        }
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = db.delete("report2", null, null);
		return count;
	}
	
	// get list from db
	public static synchronized List<UserItem2> getUser2(Context context, String selection, String sort, String limit) {
		if (dbHelper == null) {
			open(context);
        }
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		List<UserItem2> list = new ArrayList<UserItem2>();
		// All columns are returned. selection is a raw WHERE clause with no bound arguments, sort
		// is an ORDER BY clause, and limit is a LIMIT value such as "5"; null for any of them
		// leaves that part out. For example, selection "age>40", sort "_id DESC" and limit "5"
		// give the five newest matching users.
		Cursor cursor = db.query("user2", null, selection, null, null, null, sort, limit);
		if (cursor != null) {
			// An empty result skips the loop, so the caller receives an empty list, never null.
			if (cursor.moveToFirst()) {
				do {
					// Columns are looked up by name on every row; this works because the query
					// selects every column of the table.
					final int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
					final String sid = cursor.getString(cursor.getColumnIndex("sid"));
					final String name = cursor.getString(cursor.getColumnIndex("name"));
					final int age = cursor.getInt(cursor.getColumnIndex("age"));
					final double weight = cursor.getDouble(cursor.getColumnIndex("weight"));
					final int gender = cursor.getInt(cursor.getColumnIndex("gender"));
					list.add(new UserItem2(id, sid, name, age, weight, gender));
				} while (cursor.moveToNext());
			}			
			// The cursor is closed only after every row has been copied into item objects, so the
			// returned list does not depend on it.
			cursor.close();
		}
		return list;
	}
	
	public static synchronized List<DataItem4> getData4(Context context, String selection, String sort, String limit) {
		if (dbHelper == null) {
			open(context);
        }
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		List<DataItem4> list = new ArrayList<DataItem4>();
		// The same selection, sort and limit rules apply as in getUser2, applied to data4.
		Cursor cursor = db.query("data4", null, selection, null, null, null, sort, limit);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					final int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
					final String sid = cursor.getString(cursor.getColumnIndex("sid"));
					final int weatherId = cursor.getInt(cursor.getColumnIndex("weather_id"));
					final int locationId = cursor.getInt(cursor.getColumnIndex("location_id"));
					final int userId = cursor.getInt(cursor.getColumnIndex("user_id"));
					final double systolicBP = cursor.getDouble(cursor.getColumnIndex("systolic_bp"));
					final double diastolicBP = cursor.getDouble(cursor.getColumnIndex("diastolic_bp"));
					final double heartRate = cursor.getDouble(cursor.getColumnIndex("heart_rate"));
					final double weight = cursor.getDouble(cursor.getColumnIndex("weight"));
					final String note = cursor.getString(cursor.getColumnIndex("note"));
					final int timeTag = cursor.getInt(cursor.getColumnIndex("time_tag"));
					final int type = cursor.getInt(cursor.getColumnIndex("type"));
					// date, update_time and modify_time are read as 64-bit values and passed to
					// DataItem4 in column order.
					final long date = cursor.getLong(cursor.getColumnIndex("date"));
					final long updateTime = cursor.getLong(cursor.getColumnIndex("update_time"));
					final long modifyTime = cursor.getLong(cursor.getColumnIndex("modify_time"));
					final int modifyType = cursor.getInt(cursor.getColumnIndex("modify_type"));
					list.add(new DataItem4(id, sid, weatherId, locationId, userId, systolicBP, diastolicBP, heartRate, weight, note, timeTag, type, date, updateTime, modifyTime, modifyType));
				} while (cursor.moveToNext());
			}			
			cursor.close();
		}
		// The list keeps the order of the query's sort clause; with sort null, SQLite picks the
		// order.
		return list;
	}
	
	// re-inserts every data4 row without its sid, with user_id and update_time set to -1
	public static synchronized void clearData4Sid(Context context) {
		if (dbHelper == null) {
			open(context);
        }
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// All copies and deletes below run in one transaction, so an exception part way through
		// rolls the table back to its state before the call.
		db.beginTransaction();
		try {
			Cursor cursor = db.query("data4", null, null, null, null, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						// The old _id is kept only so the original row can be deleted after its
						// copy is inserted.
						final int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
						final int weatherId = cursor.getInt(cursor.getColumnIndex("weather_id"));
						final int locationId = cursor.getInt(cursor.getColumnIndex("location_id"));
						final double systolicBP = cursor.getDouble(cursor.getColumnIndex("systolic_bp"));
						final double diastolicBP = cursor.getDouble(cursor.getColumnIndex("diastolic_bp"));
						final double heartRate = cursor.getDouble(cursor.getColumnIndex("heart_rate"));
						final double weight = cursor.getDouble(cursor.getColumnIndex("weight"));
						final String note = cursor.getString(cursor.getColumnIndex("note"));
						final int timeTag = cursor.getInt(cursor.getColumnIndex("time_tag"));
						final int type = cursor.getInt(cursor.getColumnIndex("type"));
						final long date = cursor.getLong(cursor.getColumnIndex("date"));
						final long modifyTime = cursor.getLong(cursor.getColumnIndex("modify_time"));
						final int modifyType = cursor.getInt(cursor.getColumnIndex("modify_type"));

						// The new values leave out _id and sid, so the copy gets a newly assigned
						// _id and a NULL sid.
						ContentValues cv = new ContentValues();
						cv.put("weather_id", weatherId);
						cv.put("location_id", locationId);
						// user_id and update_time are reset to -1, while modify_time and
						// modify_type are carried over unchanged.
						cv.put("user_id", -1);
						cv.put("systolic_bp", systolicBP);
						cv.put("diastolic_bp", diastolicBP);
						cv.put("heart_rate", heartRate);
						cv.put("weight", weight);
						// A null note is left out, which leaves the column NULL in the copy as
						// well.
						if (note != null)
							cv.put("note", note);
						cv.put("time_tag", timeTag);
						cv.put("type", type);
						cv.put("date", date);
						cv.put("update_time", -1L);
						cv.put("modify_time", modifyTime);
						cv.put("modify_type", modifyType);
						// The copy is inserted before the original is deleted. A row with _id 3
						// and sid "abc" ends up under a different _id with sid NULL.
						db.insert("data4", BaseColumns._ID, cv);
						db.delete("data4", BaseColumns._ID + "=" + id, null);
					} while (cursor.moveToNext());
				}			
				cursor.close();
			}
			// The transaction is committed only if the whole loop finishes without throwing.
			db.setTransactionSuccessful();
		} finally {
			// endTransaction commits when marked successful, and otherwise rolls back every insert
			// and delete above.
			db.endTransaction();
		}
	}
	
	public static synchronized List<LocationItem2> getLocation2(Context context, String selection, String sort, String limit) {
		if (dbHelper == null) {
			open(context);
        }
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		List<LocationItem2> list = new ArrayList<LocationItem2>();
		// location2 rows are returned with their sid, coordinates, note, type and date; the query
		// rules are those of getUser2.
		Cursor cursor = db.query("location2", null, selection, null, null, null, sort, limit);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					final int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
					final String sid = cursor.getString(cursor.getColumnIndex("sid"));
					final double latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
					final double longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
					final String note = cursor.getString(cursor.getColumnIndex("note"));
					final int type = cursor.getInt(cursor.getColumnIndex("type"));
					final long date = cursor.getLong(cursor.getColumnIndex("date"));
					list.add(new LocationItem2(id, sid, latitude, longitude, note, type, date));
				} while (cursor.moveToNext());
			}			
			cursor.close();
		}
		return list;
	}
	
	public static synchronized List<WeatherItem2> getWeather2(Context context, String selection, String sort, String limit) {
		if (dbHelper == null) {
			open(context);
        }
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		List<WeatherItem2> list = new ArrayList<WeatherItem2>();
		// weather2 rows point at a location through location_id, which is read as a plain int with
		// no join.
		Cursor cursor = db.query("weather2", null, selection, null, null, null, sort, limit);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					final int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
					final String sid = cursor.getString(cursor.getColumnIndex("sid"));
					final int locationId = cursor.getInt(cursor.getColumnIndex("location_id"));
					final double temperature = cursor.getDouble(cursor.getColumnIndex("temperature"));
					final int code = cursor.getInt(cursor.getColumnIndex("code"));
					final String note = cursor.getString(cursor.getColumnIndex("note"));
					final int type = cursor.getInt(cursor.getColumnIndex("type"));
					final long date = cursor.getLong(cursor.getColumnIndex("date"));
					list.add(new WeatherItem2(id, sid, locationId, temperature, code, note, type, date));
				} while (cursor.moveToNext());
			}			
			cursor.close();
		}
		return list;
	}
	
	public static synchronized List<ReminderItem> getReminder(Context context, String selection, String sort, String limit) {
		if (dbHelper == null) {
			open(context);
        }
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		List<ReminderItem> list = new ArrayList<ReminderItem>();
		// The query rules are those of getUser2; reminder rows carry no sid.
		Cursor cursor = db.query("reminder", null, selection, null, null, null, sort, limit);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					final int _id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
					final String name = cursor.getString(cursor.getColumnIndex("name"));
					final int hourOfDay = cursor.getInt(cursor.getColumnIndex("hour_of_day"));
					final int minute = cursor.getInt(cursor.getColumnIndex("minute"));
					// Each weekday flag is read as its stored int and passed through as is.
					final int mondayRepeat = cursor.getInt(cursor.getColumnIndex("monday_repeat"));
					final int tuesdayRepeat = cursor.getInt(cursor.getColumnIndex("tuesday_repeat"));
					final int wednesdayRepeat = cursor.getInt(cursor.getColumnIndex("wednesday_repeat"));
					final int thursdayRepeat = cursor.getInt(cursor.getColumnIndex("thursday_repeat"));
					final int fridayRepeat = cursor.getInt(cursor.getColumnIndex("friday_repeat"));
					final int saturdayRepeat = cursor.getInt(cursor.getColumnIndex("saturday_repeat"));
					final int sundayRepeat = cursor.getInt(cursor.getColumnIndex("sunday_repeat"));
					final int active = cursor.getInt(cursor.getColumnIndex("active"));
					list.add(new ReminderItem(_id, name, hourOfDay, minute, mondayRepeat, tuesdayRepeat, wednesdayRepeat, thursdayRepeat, fridayRepeat, saturdayRepeat, sundayRepeat, active));
				} while (cursor.moveToNext());
			}			
			cursor.close();
		}
		return list;
	}
	
	public static synchronized List<ReportItem2> getReport2(Context context, String selection, String sort, String limit) {
		if (dbHelper == null) {
			open(context);
        }
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		List<ReportItem2> list = new ArrayList<ReportItem2>();
		// report2 is read with the same selection, sort and limit handling as the other getters.
		Cursor cursor = db.query("report2", null, selection, null, null, null, sort, limit);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					final int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
					final int type = cursor.getInt(cursor.getColumnIndex("type"));
					final String content = cursor.getString(cursor.getColumnIndex("content"));
					final long startDate = cursor.getLong(cursor.getColumnIndex("start_date"));
					final long endDate = cursor.getLong(cursor.getColumnIndex("end_date"));
					// The two tags are text columns, read separately from the numeric start_date
					// and end_date.
					final String startDateTag = cursor.getString(cursor.getColumnIndex("start_date_tag"));
					final String endDateTag = cursor.getString(cursor.getColumnIndex("end_date_tag"));
					final int level = cursor.getInt(cursor.getColumnIndex("level"));
					list.add(new ReportItem2(id, type, content, startDate, endDate, startDateTag, endDateTag, level));
				} while (cursor.moveToNext());
			}			
			cursor.close();
		}
		return list;
	}
	
	// inner help class
	private static class DatabaseHelper extends SQLiteOpenHelper {
		/**
		 * This is the single helper for the process. It stays set after MainDBAdapter.close(), so
		 * getInstance hands back the same object.
		 */
		private static DatabaseHelper instance;

		/**
		 * Synchronized on the helper class, so two first calls cannot create two helpers.
		 */
		public static synchronized DatabaseHelper getInstance(Context context) {
			if (instance == null) {
				instance = new DatabaseHelper(context);
			}
			return instance;
		}

		
		private DatabaseHelper(Context context) {
			// No cursor factory is given, so the default cursors are used; the version passed here
			// decides whether onCreate or onUpgrade runs on first access.
			super(context, DB_NAME, null, DB_VERSION);
		}

		
		/**
		 * Every statement uses IF NOT EXISTS, so onUpgrade can call this on an existing file and
		 * only the missing tables are added; existing tables keep their columns and rows.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			
			// Declared types follow SQLite affinity rules: DOUBLE gives REAL affinity and LONG
			// gives NUMERIC, so whole-number timestamps in LONG columns are stored as integers.
			db.execSQL("CREATE TABLE IF NOT EXISTS " +
					"user2 (" +
					BaseColumns._ID + " INTEGER PRIMARY KEY, " +
					"sid TEXT, " +
					"name TEXT, " +
					"age INTEGER, " +
					"weight DOUBLE, " +
					"gender INTEGER);");
			
			// Only the version 7 and 8 migration reads data3; creating it here means that query
			// always finds the table, empty on a fresh install.
			db.execSQL("CREATE TABLE IF NOT EXISTS " +
					"data3 (" +
					BaseColumns._ID + " INTEGER PRIMARY KEY, " +
					"sid TEXT, " +
					"weather_id INTEGER, " +
					"location_id INTEGER, " +
					"user_id INTEGER, " +
					"systolic_bp DOUBLE, " +
					"diastolic_bp DOUBLE, " +
					"heart_rate DOUBLE, " +
					"weight DOUBLE, " +
					"note TEXT, " +
					"time_tag INTEGER, " +
					"type INTEGER, " +
					"date LONG);");

			// data4 has data3's columns plus update_time, modify_time and modify_type, which the
			// migration fills with fixed values.
			db.execSQL("CREATE TABLE IF NOT EXISTS " +
					"data4 (" +
					BaseColumns._ID + " INTEGER PRIMARY KEY, " +
					"sid TEXT, " +
					"weather_id INTEGER, " +
					"location_id INTEGER, " +
					"user_id INTEGER, " +
					"systolic_bp DOUBLE, " +
					"diastolic_bp DOUBLE, " +
					"heart_rate DOUBLE, " +
					"weight DOUBLE, " +
					"note TEXT, " +
					"time_tag INTEGER, " +
					"type INTEGER, " +
					"date LONG, " +
					"update_time LONG, " +
					"modify_time LONG, " +
					"modify_type INTEGER);");

			db.execSQL("CREATE TABLE IF NOT EXISTS " +
					"location2 (" +
					BaseColumns._ID + " INTEGER PRIMARY KEY, " +
					"sid TEXT, " +
					"latitude DOUBLE, " +
					"longitude DOUBLE, " +
					"note TEXT, " +
					"type INTEGER, " +
					"date LONG);");
			
			db.execSQL("CREATE TABLE IF NOT EXISTS " +
					"weather2 (" +
					BaseColumns._ID + " INTEGER PRIMARY KEY, " +
					"sid TEXT, " +
					"location_id INTEGER, " +
					"temperature DOUBLE, " +
					"code INTEGER, " +
					"note TEXT, " +
					"type INTEGER, " +
					"date LONG);");
			
			db.execSQL("CREATE TABLE IF NOT EXISTS " +
					"reminder (" +
					BaseColumns._ID + " INTEGER PRIMARY KEY, " +
					"name TEXT, " +
					"hour_of_day INTEGER, " +
					"minute INTEGER, " +
					"monday_repeat INTEGER, " +
					"tuesday_repeat INTEGER, " +
					"wednesday_repeat INTEGER, " +
					"thursday_repeat INTEGER, " +
					"friday_repeat INTEGER, " +
					"saturday_repeat INTEGER, " +
					"sunday_repeat INTEGER, " +
					"active INTEGER);");
			
			db.execSQL("CREATE TABLE IF NOT EXISTS " +
					"report2 (" +
					BaseColumns._ID + " INTEGER PRIMARY KEY, " +
					"type INTEGER, " +
					"content TEXT, " +
					"start_date LONG, " +
					"end_date LONG, " +
					"start_date_tag TEXT, " +
					"end_date_tag TEXT, " +
					"level INTEGER);");
		}

		
		/**
		 * SQLiteOpenHelper runs this inside its own transaction on the first open of a file whose
		 * stored version is below DB_VERSION.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Creating missing tables first ensures data4 exists before rows are copied into it.
			onCreate(db);
			// From 8 to 9 the data3 rows are copied; from 6 to 9 only the missing tables are
			// created and no rows are moved.
			if (oldVersion == 7 || oldVersion == 8)
				updateDataWithVersion7Or8To9(db);
		}
		
		private void updateDataWithVersion7Or8To9(SQLiteDatabase db) {
			// Reads every data3 row; data3 itself is not changed or emptied afterwards.
			Cursor cursor = db.query("data3", null, null, null, null, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						final String sid = cursor.getString(cursor.getColumnIndex("sid"));
						final int weatherId = cursor.getInt(cursor.getColumnIndex("weather_id"));
						final int locationId = cursor.getInt(cursor.getColumnIndex("location_id"));
						final int userId = cursor.getInt(cursor.getColumnIndex("user_id"));
						final double systolicBP = cursor.getDouble(cursor.getColumnIndex("systolic_bp"));
						final double diastolicBP = cursor.getDouble(cursor.getColumnIndex("diastolic_bp"));
						final double heartRate = cursor.getDouble(cursor.getColumnIndex("heart_rate"));
						final double weight = cursor.getDouble(cursor.getColumnIndex("weight"));
						final String note = cursor.getString(cursor.getColumnIndex("note"));
						final int timeTag = cursor.getInt(cursor.getColumnIndex("time_tag"));
						final int type = cursor.getInt(cursor.getColumnIndex("type"));
						final long date = cursor.getLong(cursor.getColumnIndex("date"));

						ContentValues cv = new ContentValues();
						// A NULL sid stays NULL in data4, because the key is left out rather than
						// set.
						if (sid != null)
							cv.put("sid", sid);
						cv.put("weather_id", weatherId);
						cv.put("location_id", locationId);
						cv.put("user_id", userId);
						cv.put("systolic_bp", systolicBP);
						cv.put("diastolic_bp", diastolicBP);
						cv.put("heart_rate", heartRate);
						cv.put("weight", weight);
						if (note != null)
							cv.put("note", note);
						cv.put("time_tag", timeTag);
						cv.put("type", type);
						cv.put("date", date);
						// Each copied row gets update_time -1, modify_time 0 and the add modify
						// type, whatever its history was in data3.
						cv.put("update_time", -1);
						cv.put("modify_time", 0);
						cv.put("modify_type", DataItem4.MODIFY_TYPE_ADD);
						// _id is not copied, so each migrated row gets a newly assigned id in
						// data4.
						db.insert("data4", BaseColumns._ID, cv);
					} while (cursor.moveToNext());
				}			
				// The cursor is closed only when every row has been copied; the caller's upgrade
				// transaction then commits all the copies together.
				cursor.close();
			}
		}
	}
}
