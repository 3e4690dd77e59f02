// Stand-in for OkGo's request headers: names and values in the order they were put.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpHeaders {

	public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		if (key != null && value != null) {
			headersMap.put(key, value);
		}
	}

	@Override
	public String toString() {
		return "HttpHeaders{headersMap=" + headersMap + "}";
	}
}
