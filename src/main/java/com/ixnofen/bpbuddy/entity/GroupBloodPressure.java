/*
 * Holds one day's readings beside that day's date text; both fields stay null until the setters
 * run.
 */
package com.ixnofen.bpbuddy.entity;

import java.util.List;

/**
 * The readings of one day ("yyyy-MM-dd").
 */
public class GroupBloodPressure {

	private String date;
	/**
	 * The setter stores the list as given, so later changes to it show here.
	 */
	private List<BloodPressure> bloodPressures;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<BloodPressure> getBloodPressures() {
		return bloodPressures;
	}

	public void setBloodPressures(List<BloodPressure> bloodPressures) {
		this.bloodPressures = bloodPressures;
	}
}
