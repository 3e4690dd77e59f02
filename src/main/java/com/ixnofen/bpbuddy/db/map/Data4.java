/*
 * Schema and column-name constants for the data4 SQLite table. It holds the same columns as data3
 * plus update_time, modify_time and modify_type.
 */
package com.ixnofen.bpbuddy.db.map;

public class Data4 {
	
	public static final String TABLE_NAME = "data4";
	/**
	 * As in data3, each column name here must match its KEY_ constant, and the table name is
	 * written out in the SQL. The three LONG columns take SQLite NUMERIC affinity, so integer
	 * values are stored as integers, and _id aliases the rowid.
	 */
	public static final String TABLE_CREATE = 
			"CREATE TABLE IF NOT EXISTS data4 ("
			+ "_id INTEGER PRIMARY KEY, " 
			+ "sid TEXT, "
			+ "weather_id INTEGER, "
			+ "location_id INTEGER, "
			+ "user_id INTEGER, "
			+ "systolic_bp DOUBLE, " 
			+ "diastolic_bp DOUBLE, " 
			+ "heart_rate DOUBLE, " 
			+ "weight DOUBLE, "	
			+ "note TEXT, "
			+ "time_tag INTEGER, "
			+ "type INTEGER, "
			+ "date LONG, "
			+ "update_time LONG, "
			+ "modify_time LONG, "
			+ "modify_type INTEGER"
			+ ");";
	public static final String TABLE_DROP = "DROP TABLE IF EXISTS data4";
	
	public static final String KEY_ID = "_id";
	public static final String KEY_SID = "sid";
	public static final String KEY_SYSTOLIC_BP = "systolic_bp";
	public static final String KEY_DIASTOLIC_BP = "diastolic_bp";
	public static final String KEY_HEART_RATE = "heart_rate";
	public static final String KEY_WEIGHT = "weight";
	public static final String KEY_USER_ID = "user_id";
	public static final String KEY_TIME_TAG = "time_tag";
	public static final String KEY_NOTE = "note";
	public static final String KEY_TYPE = "type";
	public static final String KEY_DATE = "date";
	public static final String KEY_WEATHER_ID = "weather_id";
	public static final String KEY_LOCATION_ID = "location_id";
	public static final String KEY_UPDATE_TIME = "update_time";
	public static final String KEY_MODIFY_TIME = "modify_time";
	public static final String KEY_MODIFY_TYPE = "modify_type";
	
}
