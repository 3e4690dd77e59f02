/*
 * Holds the table name, column keys and create/drop SQL for the location2 SQLite table, whose rows
 * store a coordinate pair with a note, type and date. LocationModel builds its selections and
 * ContentValues from these keys.
 */
package com.ixnofen.bpbuddy.db.map;

public class Location2 {
	public final static String TABLE_NAME = "location2";

	public final static String KEY_ID = "_id";
	/** 同步ID */
	public final static String KEY_SID = "sid";
	public final static String KEY_LATITUDE = "latitude";
	public final static String KEY_LONGITUDE = "longitude";
	public final static String KEY_NOTE = "note";
	public final static String KEY_TYPE = "type";
	/** 添加/更新日期 */
	public final static String KEY_DATE = "date";

	/**
	 * IF NOT EXISTS lets this run on every open without failing, and _id INTEGER PRIMARY KEY makes
	 * _id the rowid.
	 */
	public static final String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + " (" + KEY_ID + " INTEGER PRIMARY KEY, " + KEY_SID
			+ " TEXT, " // 可以为空
			+ KEY_LATITUDE + " DOUBLE, " + KEY_LONGITUDE + " DOUBLE, " + KEY_NOTE + " TEXT, "
			+ KEY_TYPE + " INTEGER, " + KEY_DATE + " LONG);";

	public static final String TABLE_DROP = "DROP TABLE IF EXISTS "
			+ TABLE_NAME;
}
