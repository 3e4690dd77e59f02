/*
 * Mutable holder for one reading: its id, the record time as text, heart rate and both pressures
 * as floats, a free note, the day's weather, and two lists of BPDataRemark. BPDetail adds nothing,
 * so a detail reply and a list entry carry the same fields.
 */
package com.prilavo.kiwi_common.entity;

import java.util.List;

/** A reading as the list of readings gives it, pressures in mmHg. */
public class BloodPressure {

	private String id;
	private String recordDate;
	/**
	 * These are floats, so any fraction given is kept. A field that is never filled stays 0, and a
	 * caller can't tell that apart from a real zero.
	 */
	private float heartRate;
	private float diastolicPressure;
	private float systolicPressure;
	private String note;
	/**
	 * There is only a getter, so this stays null unless it is filled from outside.
	 */
	private WeatherDayInfo weatherDayInfo;
	/**
	 * Both lists may be null if never set, so check them before iterating.
	 */
	private List<BPDataRemark> labelList;
	private List<BPDataRemark> assessmentList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRecordDate() {
		return recordDate;
	}

	public void setRecordDate(String recordDate) {
		this.recordDate = recordDate;
	}

	public float getHeartRate() {
		return heartRate;
	}

	public void setHeartRate(float heartRate) {
		this.heartRate = heartRate;
	}

	public float getDiastolicPressure() {
		return diastolicPressure;
	}

	public void setDiastolicPressure(float diastolicPressure) {
		this.diastolicPressure = diastolicPressure;
	}

	public float getSystolicPressure() {
		return systolicPressure;
	}

	public void setSystolicPressure(float systolicPressure) {
		this.systolicPressure = systolicPressure;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public WeatherDayInfo getWeatherDayInfo() {
		return weatherDayInfo;
	}

	public List<BPDataRemark> getLabelList() {
		return labelList;
	}

	public void setLabelList(List<BPDataRemark> labelList) {
		this.labelList = labelList;
	}

	public List<BPDataRemark> getAssessmentList() {
		return assessmentList;
	}

	public void setAssessmentList(List<BPDataRemark> assessmentList) {
		this.assessmentList = assessmentList;
	}
}
