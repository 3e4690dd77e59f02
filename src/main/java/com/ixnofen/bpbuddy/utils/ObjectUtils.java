package com.ixnofen.bpbuddy.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Null and emptiness checks. A String is empty when it is null or holds only white space.
 */
public class ObjectUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	public static boolean isEmpty(Collection<?> list) {
		return list == null || list.isEmpty();
	}

	public static boolean isNotEmpty(Collection<?> list) {
		return !isEmpty(list);
	}

	public static boolean isNotEmpty(Object[] array) {
		return array != null && array.length > 0;
	}

	/** A value other than a text, list or array is empty when it is null. */
	public static boolean isEmpty(Object obj) {
		return obj == null;
	}

	public static boolean isNull(Object obj) {
		return obj == null;
	}

	public static boolean isNotNull(Object obj) {
		return obj != null;
	}

	public static List<String> arraysToList(String[] array) {
		return array == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(array));
	}
}
