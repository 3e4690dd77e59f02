/*
 * Holds the date parts as text, a label, and a time stamp for one day of a time axis. Every field
 * is set separately, and nothing here keeps them consistent with each other.
 */
package com.prilavo.kiwi_common.entity;

/** A day of the chart's time axis: its date parts, label and time stamp. */
public class MyTimeMode {

	private String year;
	private String month;
	private String day;
	private String hourMinute;
	private String label;
	/**
	 * This is a boxed Long and is null until set. Unboxing getTime() into a long then throws
	 * NullPointerException, as would passing it to DateUtils.getLongSubDateByLongTime.
	 */
	private Long time;

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public void setHourMinute(String hourMinute) {
		this.hourMinute = hourMinute;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}
}
