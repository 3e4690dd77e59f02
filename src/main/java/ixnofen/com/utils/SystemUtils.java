package ixnofen.com.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SystemUtils {

	public static String getPackageNme(Context context) {
		return context.getPackageName();
	}

	/** The version name of an installed package; null when it is not installed. */
	public static String getVersionNameByPackageName(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** The exception's stack trace as text. */
	public static String queryErrorStackIngfo(Exception e) {
		StringWriter writer = new StringWriter();
		e.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
