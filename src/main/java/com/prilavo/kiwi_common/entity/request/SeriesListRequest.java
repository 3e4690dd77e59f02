package com.prilavo.kiwi_common.entity.request;

/** Asks for the company's apps. */
public class SeriesListRequest {

	private int removePrefix;

	public void setRemovePrefix(int removePrefix) {
		this.removePrefix = removePrefix;
	}
}
