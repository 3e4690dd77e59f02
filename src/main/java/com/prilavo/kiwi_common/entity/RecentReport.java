/*
 * Holds the latest report's id, period dates as text, a float rating, and a BPLevelRate for each
 * pressure. Only id has a setter.
 */
package com.prilavo.kiwi_common.entity;

/** The latest weekly report: its period, rating and level shares. */
public class RecentReport {

	private String id;
	private String startDate;
	private String endDate;
	private float subjectLevel;
	/**
	 * Each rate holds five float shares, from low to high. There is no setter, so it is null
	 * unless filled from outside; check it before reading.
	 */
	private BPLevelRate systolicRate;
	private BPLevelRate diastolicRate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public float getSubjectLevel() {
		return subjectLevel;
	}

	public BPLevelRate getSystolicRate() {
		return systolicRate;
	}

	public BPLevelRate getDiastolicRate() {
		return diastolicRate;
	}
}
