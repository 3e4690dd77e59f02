/*
 * Key names for the one account record kept in the account preferences group. ShareDBAdapter
 * writes sid, email_address, username and gender through these keys, and clearAccount wipes the
 * whole group.
 */
package com.ixnofen.bpbuddy.db.map;

public class Account {
	
	public static final String TABLE_NAME = "account";
	
	public static final String KEY_SID = "sid";
	public static final String KEY_EMAIL_ADDRESS = "email_address";
	public static final String KEY_PASSWORD = "password";
	public static final String KEY_USER_ID = "user_id";
	public static final String KEY_USERNAME = "username";
	public static final String KEY_MOBILE_PHONE = "mobile_phone";
	public static final String KEY_BIRTH_YEAR = "birth_year";
	public static final String KEY_BIRTH_MONTH = "birth_month";
	public static final String KEY_BIRTH_DAY = "birth_day";
	public static final String KEY_GENDER = "gender";
	public static final String KEY_WEIGHT = "weight";
	public static final String KEY_UPDATE_TIME = "update_time";
	public static final String KEY_MODIFY_TIME = "modify_time";
	
}
