/*
 * Holds a name and an icon path for one health check, with setters for each.
 */
package com.prilavo.kiwi_common.entity;

/** A health check offered on the home screen. */
public class HealthInspect {

	private String name;
	private String iconPath;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	@Override
	public String toString() {
		// Joins the two fields with one space, and Java prints a null field as "null". For
		// example, name "BP" with no path gives "BP null".
		return name + " " + iconPath;
	}
}
