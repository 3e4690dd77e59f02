package com.ixnofen.bpbuddy.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.prilavo.kiwi_common.common.LocalStorage;

import java.util.Map;

/**
 * The app's key-value settings: the signed-in user, the phone number, the last seen version, and
 * named files such as "bpbuddy" (bpUnit, weightUnit). The user and the phone number also go to
 * LocalStorage ("userId", "mobileNumber"), where the kiwi screens read them.
 */
public class MySharedPreferences {

	private static final String FILE_USER = "bpbuddy_user";

	public static String getUserId(Context context) {
		return getDataByKey(context, FILE_USER, "userId");
	}

	public static void saveUserId(Context context, String userId) {
		save(context, FILE_USER, "userId", userId);
		LocalStorage.put("userId", userId);
	}

	public static String getMobilePhone(Context context) {
		return getDataByKey(context, FILE_USER, "mobilePhone");
	}

	public static void saveMobilePhone(Context context, String mobilePhone) {
		save(context, FILE_USER, "mobilePhone", mobilePhone);
		LocalStorage.put("mobileNumber", mobilePhone);
	}

	public static String getVersionName(Context context) {
		return getDataByKey(context, FILE_USER, "versionName");
	}

	public static void saveVersionName(Context context, String versionName) {
		save(context, FILE_USER, "versionName", versionName);
	}

	public static String getDataByKey(Context context, String fileName, String key) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void saveData(Context context, String fileName, Map<String, String> data) {
		SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
		for (Map.Entry<String, String> entry : data.entrySet()) {
			editor.putString(entry.getKey(), entry.getValue());
		}
		editor.commit();
	}

	private static void save(Context context, String fileName, String key, String value) {
		context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
