/*
 * Turns JSON text into model objects with Gson. A single top-level object becomes an AppVersion or
 * BriefInfo, and a top-level array becomes a list of AppVersion, AreaInfo or UserGuideInfo, bound
 * one element at a time. The list readers return a fresh empty list when ObjectUtils.isEmpty
 * reports the input empty, instead of parsing it.
 */
package com.ixnofen.bpbuddy.jsonParse.method;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnofen.bpbuddy.model.AppVersion;
import com.ixnofen.bpbuddy.utils.ObjectUtils;

import ixnofen.com.kiwicommon.mode.AreaInfo;
import ixnofen.com.kiwicommon.mode.BriefInfo;
import ixnofen.com.kiwicommon.mode.UserGuideInfo;

import java.util.ArrayList;
import java.util.List;

public class CommonJsonPrase {

	/**
	 * There is no empty check here, and getAsJsonObject throws IllegalStateException when the text
	 * parses to anything other than a JSON object.
	 */
	public static AppVersion praseAppVersion(String str) {
		JsonParser parser = new JsonParser();
		JsonObject jsonObj = parser.parse(str).getAsJsonObject();

		Gson gson = new Gson();
		return gson.fromJson(jsonObj, AppVersion.class);
	}

	public static List<AppVersion> praseAppVersionList(String str) {
		if (ObjectUtils.isEmpty(str)) {
			return new ArrayList<AppVersion>();
		}

		JsonParser parser = new JsonParser();
		// A top-level JSON object makes getAsJsonArray throw rather than return an empty list.
		JsonArray jsonArray = parser.parse(str).getAsJsonArray();
		Gson gson = new Gson();
		List<AppVersion> list = new ArrayList<AppVersion>();
		for (JsonElement element : jsonArray) {
			AppVersion item = gson.fromJson(element, AppVersion.class);
			list.add(item);
		}
		return list;
	}

	public static BriefInfo praseBriefInfo(String str) {
		return new Gson().fromJson(str, BriefInfo.class);
	}

	public static List<AreaInfo> praseAreaInfoList(String str) {
		return praseList(str, AreaInfo.class);
	}

	public static List<UserGuideInfo> praseUndoneScene(String str) {
		return praseList(str, UserGuideInfo.class);
	}

	/**
	 * The AreaInfo and UserGuideInfo readers share this method. Each array element is bound to
	 * type separately, so the list keeps the array's order and length.
	 */
	private static <T> List<T> praseList(String str, Class<T> type) {
		List<T> list = new ArrayList<T>();
		if (ObjectUtils.isEmpty(str)) {
			return list;
		}
		Gson gson = new Gson();
		for (JsonElement element : new JsonParser().parse(str).getAsJsonArray()) {
			list.add(gson.fromJson(element, type));
		}
		return list;
	}

}
