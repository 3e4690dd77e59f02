package com.prilavo.kiwi_common.util;

import android.content.Context;

import java.util.Locale;

/** The language the app shows. */
public class LanguageUtil {

	private static final LanguageUtil INSTANCE = new LanguageUtil();

	public static LanguageUtil getInstance() {
		return INSTANCE;
	}

	public Locale getLanguageLocale() {
		return Locale.getDefault();
	}

	/** The language as an HTTP Accept-Language value, e.g. "en-US". */
	public String getSystemLanguage(Locale locale) {
		return locale.toLanguageTag();
	}

	public static boolean isZh(Context context) {
		return "zh".equals(context.getResources().getConfiguration().locale.getLanguage());
	}
}
