package com.ixnofen.bpbuddy.businessutils;

import android.annotation.TargetApi;
import android.content.Context;
import android.icu.text.DateFormat;
import android.os.Build;

import com.ixnofen.bpbuddy.data.MySharedPreferences;
import com.ixnofen.bpbuddy.utils.PhoneUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BusinessUtils {

	/** The units the user chose: "bpUnit" (mmHg or kPa) and "weightUnit" (KG or POUND). */
	public static Map<String, String> getBpAndWeightUnit(Context context) {
		String bpUnit = MySharedPreferences.getDataByKey(context, "bpbuddy", "bpUnit");
		String weightUnit = MySharedPreferences.getDataByKey(context, "bpbuddy", "weightUnit");
		Map<String, String> map = new HashMap<String, String>();
		map.put("bpUnit", "kPa".equals(bpUnit) ? "kPa" : "mmHg");
		map.put("weightUnit", "POUND".equals(weightUnit) ? "POUND" : "KG");
		return map;
	}

	/** The folders that all of the company's apps share. */
	public static void createCommonDirs() {
		PhoneUtils.makeFloder("kiwi");
		PhoneUtils.makeFloder("kiwi/apkdownload");
	}

	/** Today's date in the phone's calendar and language. */
	@TargetApi(Build.VERSION_CODES.N)
	public static CharSequence getCalendarDesc(Context context) {
		return DateFormat.getDateInstance(DateFormat.FULL, context.getResources().getConfiguration().locale).format(new Date());
	}
}
