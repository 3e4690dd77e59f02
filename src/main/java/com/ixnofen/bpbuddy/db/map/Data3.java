/*
 * Schema and column-name constants for the data3 SQLite table; its create and drop statements can
 * run repeatedly because of their IF NOT EXISTS and IF EXISTS clauses.
 */
package com.ixnofen.bpbuddy.db.map;

public class Data3 {
	
	public static final String TABLE_NAME = "data3";
	/**
	 * The table name is written out in the SQL rather than taken from TABLE_NAME, and each column
	 * must match its KEY_ constant. _id INTEGER PRIMARY KEY aliases the SQLite rowid, so inserts
	 * that leave it out get one assigned. DOUBLE columns take REAL affinity, while date takes
	 * NUMERIC affinity because its type is LONG.
	 */
	public static final String TABLE_CREATE = 
			"CREATE TABLE IF NOT EXISTS data3 ("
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
			+ "date LONG"
			+ ");";
	public static final String TABLE_DROP = "DROP TABLE IF EXISTS data3";
	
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
	
}
