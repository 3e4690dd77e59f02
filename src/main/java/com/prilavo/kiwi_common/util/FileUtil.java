package com.prilavo.kiwi_common.util;

import java.io.File;

/** Files on the phone. */
public class FileUtil {

	/** The bytes a file, or all files in a folder, take; 0 when missing. */
	public static long getFileOrDirSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		for (File child : children == null ? new File[0] : children) {
			size += getFileOrDirSize(child);
		}
		return size;
	}
}
