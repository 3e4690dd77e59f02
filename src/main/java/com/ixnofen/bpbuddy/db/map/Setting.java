/*
 * Key names in the settings preferences file; the two unit keys hold int values, and clearSetting
 * removes all four keys.
 */
package com.ixnofen.bpbuddy.db.map;

public class Setting {
	
	public static final String TABLE_NAME = "setting";
	
	public static final String KEY_SET_DEFAULT_REMINDER_STATE = "set_default_reminder_state";
	public static final String KEY_NOTIFICATION_CONTENT = "notification_content";
	public static final String KEY_BP_UNIT = "bp_unit";
	public static final String KEY_WEIGHT_UNIT = "weight_unit";
	
}
