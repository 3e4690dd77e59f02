package com.ixnofen.bpbuddy.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * The phone's language and the app's folders on external storage.
 */
public class PhoneUtils {

	public static boolean isEn(Context context) {
		return "en".equals(context.getResources().getConfiguration().locale.getLanguage());
	}

	/** The system language and country, e.g. "en_US". */
	public static String getSysLanguageAndCountry(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		return locale.getLanguage() + "_" + locale.getCountry();
	}

	/** A file or folder on external storage, by its path under the storage root. */
	public static File getOperateFile(String path) {
		return new File(Environment.getExternalStorageDirectory(), path);
	}

	/** Makes the folder (and its parents) under the storage root when missing. */
	public static File makeFloder(String path) {
		File folder = getOperateFile(path);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		return folder;
	}
}
