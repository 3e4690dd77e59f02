package com.prilavo.kiwi_common.util;

import android.os.Build;

import java.util.Arrays;
import java.util.List;

/** What kind of phone the app runs on. */
public class DeviceUtil {

	/** Makers whose phones stop apps in the background unless they keep themselves alive. */
	private static final List<String> STRICT_MAKERS = Arrays.asList("huawei", "honor", "xiaomi", "oppo", "vivo", "meizu");

	public static boolean isNeedAlive() {
		return STRICT_MAKERS.contains(Build.MANUFACTURER.toLowerCase());
	}

	public static boolean isHuawei() {
		return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.BRAND);
	}
}
