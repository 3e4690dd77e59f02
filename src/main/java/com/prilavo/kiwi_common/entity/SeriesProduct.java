/*
 * Describes one app tile: its id, series name, icon path and package name. No field is checked or
 * derived here.
 */
package com.prilavo.kiwi_common.entity;

/** One of the company's apps, shown as a tile. */
public class SeriesProduct {

	private String id;
	private String seriesName;
	private String iconPath;
	private String packageName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSeriesName() {
		return seriesName;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	/**
	 * This is the same form of package name that ApkUtil's isInstalled, versionCode and open take.
	 */
	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
