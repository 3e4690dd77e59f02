// Stand-in for the calendar library's day: year, month (1-12) and day, with an optional mark (text and colour).
package com.haibin.calendarview;

public class Calendar {

	int year;
	int month;
	int day;
	int schemeColor;
	String scheme;

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setSchemeColor(int schemeColor) {
		this.schemeColor = schemeColor;
	}

	public void setScheme(String scheme) {
		this.scheme = scheme;
	}
}
