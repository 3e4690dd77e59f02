package com.prilavo.kiwi_common.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;

/** Installed apps: their versions, opening them, and installing a downloaded APK. */
public class ApkUtil {

	/** The version code of the installed package, -1 when it is not installed. */
	public static int versionCode(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}

	/** The version name of the installed package, "" when it is not installed. */
	public static String versionName(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static boolean isInstalled(Context context, String packageName) {
		return !TextUtils.isEmpty(packageName) && versionCode(context, packageName) != -1;
	}

	/** Starts the installed app. */
	public static void open(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

	/** What a tap on the "downloaded" notification does: install the APK. */
	public static PendingIntent pendingIntent(Context context, File apk) {
		return PendingIntent.getActivity(context, 0, installIntent(context, apk),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/** Hands the APK to the system's installer. */
	public static void install(Context context, File apk) {
		context.startActivity(installIntent(context, apk));
	}

	private static Intent installIntent(Context context, File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk)
				: Uri.fromFile(apk);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		return intent.setDataAndType(uri, "application/vnd.android.package-archive");
	}
}
