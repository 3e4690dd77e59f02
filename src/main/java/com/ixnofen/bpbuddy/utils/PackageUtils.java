/*
 * Builds a map of this app's package name, version code and version name, with the code stored as
 * a String and the other two as returned by the platform.
 */
package com.ixnofen.bpbuddy.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

public class PackageUtils {

    public static Map<String, Object> getPacketInfo(Context context) {
        Map<String, Object> map = new HashMap<String, Object>();
        PackageManager pm = context.getPackageManager();
        // Both start as null so they stay null if the lookup throws; the exception is only
        // printed, not rethrown.
        String pckName = null;
        PackageInfo info = null;
        try {
            pckName = context.getPackageName();
            info = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        map.put("packageName", pckName);
        // versionCode is stored as a String, so readers of the map must parse it to get a number.
        if (ObjectUtils.isNotNull(info.versionCode)) {
            map.put("versionCode", String.valueOf(info.versionCode));
        }
        map.put("versionName", info.versionName);
        return map;
    }
}
