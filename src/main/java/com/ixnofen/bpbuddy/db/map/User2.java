/*
 * Schema and column-name constants for the user2 SQLite table with sid, name, age, weight and
 * gender columns; _id aliases the SQLite rowid, and weight takes REAL affinity from its DOUBLE
 * type.
 */
package com.ixnofen.bpbuddy.db.map;

public class User2 {

	public static final String TABLE_NAME = "user2";
	public static final String TABLE_CREATE = 
			"CREATE TABLE IF NOT EXISTS user2 (" 
			+ "_id INTEGER PRIMARY KEY, " 
			+ "sid TEXT, "
			+ "name TEXT, "
			+ "age INTEGER, " 
			+ "weight DOUBLE, " 
			+ "gender INTEGER" 
			+ ");";
	public static final String TABLE_DROP = "DROP TABLE IF EXISTS user2";
	
	public static final String KEY_ID = "_id";
	public static final String KEY_SID = "sid";
	public static final String KEY_NAME = "name";
	public static final String KEY_AGE = "age";
	public static final String KEY_WEIGHT = "weight";
	public static final String KEY_GENDER = "gender";
	
}
