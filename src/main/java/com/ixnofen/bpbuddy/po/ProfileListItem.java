/*
 * Holds a profile's numeric id and name, both read-only.
 */
package com.ixnofen.bpbuddy.po;

public class ProfileListItem {

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
