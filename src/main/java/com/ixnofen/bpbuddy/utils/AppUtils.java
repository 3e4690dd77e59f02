package com.ixnofen.bpbuddy.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

	/** The installed version name of this app, or null when it can't be read. */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
