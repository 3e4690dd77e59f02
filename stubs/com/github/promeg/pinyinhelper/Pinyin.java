// Stand-in for TinyPinyin: each Chinese character becomes its pinyin in capitals (through Android's ICU transliterator), other characters stay as they are.
package com.github.promeg.pinyinhelper;

import android.icu.text.Transliterator;

import java.util.Locale;

public class Pinyin {

	private static Transliterator toLatin;

	/** The pinyin of each character in turn, with the separator between characters. */
	public static String toPinyin(String text, String separator) {
		if (text == null || text.isEmpty()) {
			return text;
		}
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < text.length(); ) {
			int c = text.codePointAt(i);
			String one = new String(Character.toChars(c));
			if (i > 0) {
				result.append(separator);
			}
			result.append(Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN
					? latin().transliterate(one).trim().toUpperCase(Locale.ROOT) : one);
			i += Character.charCount(c);
		}
		return result.toString();
	}

	private static synchronized Transliterator latin() {
		if (toLatin == null) {
			toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
		}
		return toLatin;
	}
}
