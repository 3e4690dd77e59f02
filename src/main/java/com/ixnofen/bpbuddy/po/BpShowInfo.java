/*
 * Holds one reading for display, fixed at construction since there are no setters.
 */
package com.ixnofen.bpbuddy.po;

/**
 * One reading as a list shows it, every value as text.
 */
public class BpShowInfo {

	private String id;
	private String systolic;
	private String diastolic;
	private String heart;
	private String weight;
	private String note;
	private String date;

	/**
	 * All seven arguments are strings in this order, so swapped values still compile.
	 */
	public BpShowInfo(String id, String systolic, String diastolic, String heart, String weight, String note, String date) {
		this.id = id;
		this.systolic = systolic;
		this.diastolic = diastolic;
		this.heart = heart;
		this.weight = weight;
		this.note = note;
		this.date = date;
	}

	public String getId() {
		return id;
	}

	public String getSystolic() {
		return systolic;
	}

	public String getDiastolic() {
		return diastolic;
	}

	public String getHeart() {
		return heart;
	}

	public String getNote() {
		return note;
	}

	public String getDate() {
		return date;
	}
}
