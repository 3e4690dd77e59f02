/*
 * Holds the table name, column keys and create/drop SQL for the weather2 SQLite table, whose rows
 * store a temperature and code tied to a location id. WeatherModel builds its selections and
 * ContentValues from these keys.
 */
package com.ixnofen.bpbuddy.db.map;

/** 天气 */
public class Weather2 {
	public final static String TABLE_NAME = "weather2";

	public final static String KEY_ID = "_id";
	/** 同步ID */
	public final static String KEY_SID = "sid";
	/** 地区ID */
	public final static String KEY_LOCATION_ID = "location_id";
	/** 温度 */
	public final static String KEY_TEMPERATURE = "temperature";
	/** 代码 */
	public final static String KEY_CODE = "code";
	public final static String KEY_NOTE = "note";
	public final static String KEY_TYPE = "type";
	/** 添加/更新日期 */
	public final static String KEY_DATE = "date";

	/**
	 * location_id is a plain INTEGER with no foreign key declared, so the schema does not tie it
	 * to any other row. SQLite gives the DOUBLE and LONG columns REAL and NUMERIC affinity.
	 */
	public static final String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + " (" + KEY_ID + " INTEGER PRIMARY KEY, " + KEY_SID
			+ " TEXT, " // 可以为空
			+ KEY_LOCATION_ID + " INTEGER, " + KEY_TEMPERATURE + " DOUBLE, "
			+ KEY_CODE + " INTEGER, " + KEY_NOTE + " TEXT, " + KEY_TYPE
			+ " INTEGER, " + KEY_DATE + " LONG);";

	public static final String TABLE_DROP = "DROP TABLE IF EXISTS "
			+ TABLE_NAME;
}
