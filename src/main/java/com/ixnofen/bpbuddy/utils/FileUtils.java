package com.ixnofen.bpbuddy.utils;

import java.io.File;

public class FileUtils {

	public static void createFolder(String path) {
		new File(path).mkdirs();
	}

	public static void checkFileExists(String path) {
		createFolder(path);
	}

	/** The CSV export file for the given time, in the data folder. */
	public static String getDataCSVAddress(long time) {
		return ClientEnvironment.getDataFolder() + File.separator + "bp_" + DateUtils.getStringWithStyle("yyyyMMddHHmmss", time) + ".csv";
	}

	/** Where a downloaded update APK is kept. */
	public static String getUpdateApkAddress(String objectKey) {
		return ClientEnvironment.getHomeFolder() + File.separator + new File(objectKey).getName();
	}
}
