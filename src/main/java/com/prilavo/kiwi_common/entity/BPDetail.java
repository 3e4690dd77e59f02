package com.prilavo.kiwi_common.entity;

import java.util.List;

/** One reading in full, pressures in mmHg. */
public class BPDetail {

	private String id;
	private String recordDate;
	private float diastolicPressure;
	private float systolicPressure;
	private float heartRate;
	private String note;
	private WeatherDayInfo weatherDayInfo;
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

	public float getHeartRate() {
		return heartRate;
	}

	public void setHeartRate(float heartRate) {
		this.heartRate = heartRate;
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

	public void setWeatherDayInfo(WeatherDayInfo weatherDayInfo) {
		this.weatherDayInfo = weatherDayInfo;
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
