/*
 * Stores small pieces of app state in Android SharedPreferences through static get, set, delete
 * and clear methods, and keeps no instance state of its own. Each call opens a private preferences
 * file named DB_NAME plus a dot plus a group suffix. It then reads or writes one key and returns
 * either the stored value or the result of a synchronous commit. The Bluetooth values use their
 * own key name as the suffix, so each one sits alone in its own file. Account state, settings,
 * report state and the account each use their group's TABLE_NAME, so keys in the same group share
 * one file. When a key is absent, each getter returns a fixed default, so a caller can tell "never
 * stored" apart from a stored value only when that default lies outside the normal values.
 */
package com.ixnofen.bpbuddy.db.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.ixnofen.bpbuddy.db.map.ANDMedicalBTState;
import com.ixnofen.bpbuddy.db.map.Account;
import com.ixnofen.bpbuddy.db.map.AccountState;
import com.ixnofen.bpbuddy.db.map.ReportState;
import com.ixnofen.bpbuddy.db.map.Setting;
import com.ixnofen.bpbuddy.po.AccountItem;

public class ShareDBAdapter {

	/**
	 * Common prefix for every preferences file; changing it leaves all values stored earlier
	 * unreachable, because later reads open files under the new name.
	 */
	private static final String DB_NAME = "com.kiwihealthcare.bpbuddy.share_preference";

	/**
	 * Opens a file used only by this key and returns true when nothing is stored, so a fresh
	 * install and a call after deleteANDMedicalBTStateIsFirstConnection both read as a first
	 * connection.
	 */
	public static boolean getANDMedicalBTStateIsFirstConnection(Context context) {
		
		SharedPreferences mSharedPreferences = context.getSharedPreferences(DB_NAME + "." + ANDMedicalBTState.KEY_IS_FIRST_CONNECTION, Context.MODE_PRIVATE);
		
		return mSharedPreferences.getBoolean(ANDMedicalBTState.KEY_IS_FIRST_CONNECTION, true);
		
	}
	
	/**
	 * Writes with commit(), which blocks until the value is saved and returns false if the write
	 * fails; that result goes to the caller unchanged, as in every setter, delete and clear below.
	 */
	public static boolean setANDMedicalBTStateIsFirstConnection(Context context, boolean isFirstConnection) {
		
		SharedPreferences mSharedPreferences = context.getSharedPreferences(DB_NAME + "." + ANDMedicalBTState.KEY_IS_FIRST_CONNECTION, Context.MODE_PRIVATE);
		
		Editor editor = mSharedPreferences.edit();
		
		editor.putBoolean(ANDMedicalBTState.KEY_IS_FIRST_CONNECTION, isFirstConnection);
		
		return editor.commit();

	}
	
	/**
	 * Removes only this key; since its file holds nothing else, the next read falls back to the
	 * default of true.
	 */
	public static boolean deleteANDMedicalBTStateIsFirstConnection(Context context) {
		
		SharedPreferences mSharedPreferences = context.getSharedPreferences(DB_NAME + "." + ANDMedicalBTState.KEY_IS_FIRST_CONNECTION, Context.MODE_PRIVATE);
				
		Editor editor = mSharedPreferences.edit();
				
		editor.remove(ANDMedicalBTState.KEY_IS_FIRST_CONNECTION);
		
		return editor.commit();
		
	}

	/**
	 * Returns -1 when no port has been saved or after deletion, so a stored port of -1 cannot be
	 * told apart from none.
	 */
	public static int getANDMedicalBTStateLastConnectionPort(Context context) {
		
		SharedPreferences mSharedPreferences = context.getSharedPreferences(DB_NAME + "." + ANDMedicalBTState.KEY_LAST_CONNECTION_PORT, Context.MODE_PRIVATE);
		
		return mSharedPreferences.getInt(ANDMedicalBTState.KEY_LAST_CONNECTION_PORT, -1);
		
	}
	
	public static boolean setANDMedicalBTStateLastConnectionPort(Context context, int mLastConnectionPort) {
		
		SharedPreferences mSharedPreferences = context.getSharedPreferences(DB_NAME + "." + ANDMedicalBTState.KEY_LAST_CONNECTION_PORT, Context.MODE_PRIVATE);
		
		Editor editor = mSharedPreferences.edit();
		
		editor.putInt(ANDMedicalBTState.KEY_LAST_CONNECTION_PORT, mLastConnectionPort);

		return editor.commit();
		
	}

	public static boolean deleteANDMedicalBTStateLastConnectionPort(Context context) {
		
		SharedPreferences mSharedPreferences = context.getSharedPreferences(DB_NAME + "." + ANDMedicalBTState.KEY_LAST_CONNECTION_PORT, Context.MODE_PRIVATE);
				
		Editor editor = mSharedPreferences.edit();
				
		editor.remove(ANDMedicalBTState.KEY_LAST_CONNECTION_PORT);
		
		return editor.commit();
		
	}
	
	/**
	 * Returns null when no name has been saved or after deleteANDMedicalBTStateBondedDeviceName.
	 */
	public static String getANDMedicalBTStateBondedDeviceName(Context context) {
				
		SharedPreferences mSharedPreferences = context.getSharedPreferences(DB_NAME + "." + ANDMedicalBTState.KEY_BONDED_DEVICE_NAME, Context.MODE_PRIVATE);
	
		return mSharedPreferences.getString(ANDMedicalBTState.KEY_BONDED_DEVICE_NAME, null);
		
	}
	
	/**
	 * With Android's editor, passing a null name removes the key, so the getter then returns null
	 * as well.
	 */
	public static boolean setANDMedicalBTStateBondedDeviceName(Context context, String name) {
		
		SharedPreferences mSharedPreferences = context.getSharedPreferences(DB_NAME + "." + ANDMedicalBTState.KEY_BONDED_DEVICE_NAME, Context.MODE_PRIVATE);
		
		Editor editor = mSharedPreferences.edit();
		
		editor.putString(ANDMedicalBTState.KEY_BONDED_DEVICE_NAME, name);
	
		return editor.commit();
		
	}
	
	public static boolean deleteANDMedicalBTStateBondedDeviceName(Context context) {
		
		SharedPreferences mSharedPreferences = context.getSharedPreferences(DB_NAME + "." + ANDMedicalBTState.KEY_BONDED_DEVICE_NAME, Context.MODE_PRIVATE);
				
		Editor editor = mSharedPreferences.edit();

		editor.remove(ANDMedicalBTState.KEY_BONDED_DEVICE_NAME);
		
		return editor.commit();
		
	}

	/**
	 * Reads from the account-state file and returns -1 when no time is stored; clearAccountState
	 * also brings it back to that default, because it wipes the whole file.
	 */
	public static long getDataNeedUpdateTime(Context context) {
		
		SharedPreferences mSharedPreferences = context.getSharedPreferences(DB_NAME + "." + AccountState.TABLE_NAME, Context.MODE_PRIVATE);
	
		return mSharedPreferences.getLong(AccountState.KEY_DATA_NEED_UPDATE_TIME, -1);
		
	}
	
	public static boolean setDataNeedUpdateTime(Context context, long time) {
		
		SharedPreferences mSharedPreferences = context.getSharedPreferences(DB_NAME + "." + AccountState.TABLE_NAME, Context.MODE_PRIVATE);
	
		Editor editor = mSharedPreferences.edit();
		
		editor.putLong(AccountState.KEY_DATA_NEED_UPDATE_TIME, time);

		return editor.commit();

	}

	/**
	 * The old account id, old user id and old email address share the account-state file with the
	 * update time, and each returns null when absent.
	 */
	public static String getOldAccountId(Context context) {
		
		SharedPreferences mSharedPreferences = context.getSharedPreferences(DB_NAME + "." + AccountState.TABLE_NAME, Context.MODE_PRIVATE);
	
		return mSharedPreferences.getString(AccountState.KEY_OLD_ACCOUNT_ID, null);
		
	}
	
	public static boolean setOldAccountId(Context context, String accountId) {
		
		SharedPreferences mSharedPreferences = context.getSharedPreferences(DB_NAME + "." + AccountState.TABLE_NAME, Context.MODE_PRIVATE);
	
		Editor editor = mSharedPreferences.edit();
		
		editor.putString(AccountState.KEY_OLD_ACCOUNT_ID, accountId);

		return editor.commit();

	}
	
	public static String getOldUserId(Context context) {
		
		SharedPreferences mSharedPreferences = context.getSharedPreferences(DB_NAME + "." + AccountState.TABLE_NAME, Context.MODE_PRIVATE);
	
		return mSharedPreferences.getString(AccountState.KEY_OLD_USER_ID, null);
		
	}
	
	public static boolean setOldUserId(Context context, String userId) {
		
		SharedPreferences mSharedPreferences = context.getSharedPreferences(DB_NAME + "." + AccountState.TABLE_NAME, Context.MODE_PRIVATE);
	
		Editor editor = mSharedPreferences.edit();
		
		editor.putString(AccountState.KEY_OLD_USER_ID, userId);

		return editor.commit();

	}
	
	public static String getOldEmailAddress(Context context) {
		
		SharedPreferences mSharedPreferences = context.getSharedPreferences(DB_NAME + "." + AccountState.TABLE_NAME, Context.MODE_PRIVATE);
	
		return mSharedPreferences.getString(AccountState.KEY_OLD_EMAIL_ADDRESS, null);
		
	}
	
	public static boolean setOldEmailAddress(Context context, String emailAddress) {
		
		SharedPreferences mSharedPreferences = context.getSharedPreferences(DB_NAME + "." + AccountState.TABLE_NAME, Context.MODE_PRIVATE);
	
		Editor editor = mSharedPreferences.edit();
		
		editor.putString(AccountState.KEY_OLD_EMAIL_ADDRESS, emailAddress);

		return editor.commit();

	}

	/**
	 * Clears every key in the account-state file in one commit: the three old identity values and
	 * the data update time, so all four getters return their defaults afterwards.
	 */
	public static boolean clearAccountState(Context context) {

		SharedPreferences mSharedPreferences = context.getSharedPreferences(DB_NAME + "." + AccountState.TABLE_NAME, Context.MODE_PRIVATE);
		
		Editor editor = mSharedPreferences.edit();
		
		editor.clear();
				
		return editor.commit();
		
	}

	/**
	 * Returns false until true has been saved, and returns false again after clearSetting.
	 */
	public static boolean getSetDefaultReminderState(Context context) {
		
		SharedPreferences mSharedPreferences = context.getSharedPreferences(DB_NAME + "." + Setting.TABLE_NAME, Context.MODE_PRIVATE);
	
		return mSharedPreferences.getBoolean(Setting.KEY_SET_DEFAULT_REMINDER_STATE, false);
		
	}
	
	public static boolean setSetDefaultReminderState(Context context, boolean state) {
		
		SharedPreferences mSharedPreferences = context.getSharedPreferences(DB_NAME + "." + Setting.TABLE_NAME, Context.MODE_PRIVATE);
	
		Editor editor = mSharedPreferences.edit();
		
		editor.putBoolean(Setting.KEY_SET_DEFAULT_REMINDER_STATE, state);

		return editor.commit();

	}
	
	/**
	 * Returns null when no text has been saved or after clearSetting.
	 */
	public static String getNotificationContent(Context context) {
		
		SharedPreferences mSharedPreferences = context.getSharedPreferences(DB_NAME + "." + Setting.TABLE_NAME, Context.MODE_PRIVATE);
	
		return mSharedPreferences.getString(Setting.KEY_NOTIFICATION_CONTENT, null);

	}

	public static boolean setNotificationContent(Context context, String notificationContent) {

		SharedPreferences mSharedPreferences = context.getSharedPreferences(DB_NAME + "." + Setting.TABLE_NAME, Context.MODE_PRIVATE);
		
		Editor editor = mSharedPreferences.edit();
		
		editor.putString(Setting.KEY_NOTIFICATION_CONTENT, notificationContent);

		return editor.commit();
		
	}
	
	/**
	 * Stored as an int, so any reader must use getInt with Setting.KEY_BP_UNIT; reading it with
	 * another typed getter throws ClassCastException.
	 */
	public static boolean setBPUnit(Context context, int bpUnit) {
		
		SharedPreferences mSharedPreferences = context.getSharedPreferences(DB_NAME + "." + Setting.TABLE_NAME, Context.MODE_PRIVATE);
		
		Editor editor = mSharedPreferences.edit();
		
		editor.putInt(Setting.KEY_BP_UNIT, bpUnit);

		return editor.commit();

	}
	
	/**
	 * Lives in the same settings file as the pressure unit, so clearSetting removes both together.
	 */
	public static boolean setWeightUnit(Context context, int weightUnit) {
		
		SharedPreferences mSharedPreferences = context.getSharedPreferences(DB_NAME + "." + Setting.TABLE_NAME, Context.MODE_PRIVATE);
		
		Editor editor = mSharedPreferences.edit();
		
		editor.putInt(Setting.KEY_WEIGHT_UNIT, weightUnit);

		return editor.commit();

	}
	
	/**
	 * Empties the settings file: reminder state, notification content, pressure unit and weight
	 * unit.
	 */
	public static boolean clearSetting(Context context) {

		SharedPreferences mSharedPreferences = context.getSharedPreferences(DB_NAME + "." + Setting.TABLE_NAME, Context.MODE_PRIVATE);
		
		Editor editor = mSharedPreferences.edit();
		
		editor.clear();
				
		return editor.commit();
		
	}

	/**
	 * Returns -1 when no report time is stored, including after clearReportState.
	 */
	public static long getLatestMakeReport(Context context) {

		SharedPreferences mSharedPreferences = context.getSharedPreferences(DB_NAME + "." + ReportState.TABLE_NAME, Context.MODE_PRIVATE);
	
		return mSharedPreferences.getLong(ReportState.KEY_LATEST_MAKE_REPORT, -1);
		
	}
	
	public static boolean setLatestMakeReport(Context context, long time) {
		
		SharedPreferences mSharedPreferences = context.getSharedPreferences(DB_NAME + "." + ReportState.TABLE_NAME, Context.MODE_PRIVATE);
	
		Editor editor = mSharedPreferences.edit();
		
		editor.putLong(ReportState.KEY_LATEST_MAKE_REPORT, time);

		return editor.commit();

	}
	
	public static boolean clearReportState(Context context) {

		SharedPreferences mSharedPreferences = context.getSharedPreferences(DB_NAME + "." + ReportState.TABLE_NAME, Context.MODE_PRIVATE);
		
		Editor editor = mSharedPreferences.edit();
		
		editor.clear();
				
		return editor.commit();
		
	}

	/**
	 * Builds a new AccountItem from the account file on every call and never returns null. Only
	 * the sid, email address, username and gender are copied onto it, which are the same four keys
	 * that setAccount writes. Missing strings come back as null and a missing gender as -1. After
	 * clearAccount the item still exists but carries only these defaults.
	 */
	public static AccountItem getAccount(Context context) {
		
		SharedPreferences mSharedPreferences = context.getSharedPreferences(DB_NAME + "." + Account.TABLE_NAME, Context.MODE_PRIVATE);
		
		AccountItem accountItem = new AccountItem();
		accountItem.setId(mSharedPreferences.getString(Account.KEY_SID, null));
		accountItem.setEmailAddress(mSharedPreferences.getString(Account.KEY_EMAIL_ADDRESS, null));
		mSharedPreferences.getString(Account.KEY_PASSWORD, null);
		mSharedPreferences.getString(Account.KEY_USER_ID, null);
		accountItem.setUserName(mSharedPreferences.getString(Account.KEY_USERNAME, null));
		mSharedPreferences.getString(Account.KEY_MOBILE_PHONE, null);
		mSharedPreferences.getInt(Account.KEY_BIRTH_YEAR, -1);
		mSharedPreferences.getInt(Account.KEY_BIRTH_MONTH, -1);
		mSharedPreferences.getInt(Account.KEY_BIRTH_DAY, -1);
		mSharedPreferences.getFloat(Account.KEY_WEIGHT, -1);
		accountItem.setGender(mSharedPreferences.getInt(Account.KEY_GENDER, -1));
		mSharedPreferences.getLong(Account.KEY_UPDATE_TIME, -1);
		mSharedPreferences.getLong(Account.KEY_MODIFY_TIME, -1);
		
		return accountItem;
	
	}

	/**
	 * All four writes go into one commit, which applies them together or returns false; null
	 * strings taken from the item remove their keys rather than storing a value.
	 */
	public static boolean setAccount(Context context, AccountItem accountItem) {

		SharedPreferences mSharedPreferences = context.getSharedPreferences(DB_NAME + "." + Account.TABLE_NAME, Context.MODE_PRIVATE);

		Editor editor = mSharedPreferences.edit();

		editor.putString(Account.KEY_SID, accountItem.getId());
		editor.putString(Account.KEY_EMAIL_ADDRESS, accountItem.getEmailAddress());
		editor.putString(Account.KEY_USERNAME, accountItem.getUserName());
		editor.putInt(Account.KEY_GENDER, accountItem.getGender());

		return editor.commit();

	}

	/**
	 * Wipes every key in the account file, including any keys other than the four that setAccount
	 * writes.
	 */
	public static boolean clearAccount(Context context) {
		
		SharedPreferences mSharedPreferences = context.getSharedPreferences(DB_NAME + "." + Account.TABLE_NAME, Context.MODE_PRIVATE);
		
		Editor editor = mSharedPreferences.edit();
		
		editor.clear();
				
		return editor.commit();
		
	}

}
