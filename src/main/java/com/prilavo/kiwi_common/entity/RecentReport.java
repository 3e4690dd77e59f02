package com.prilavo.kiwi_common.entity;

/** The latest weekly report: its period, rating and level shares. */
public class RecentReport {

	private String id;
	private String startDate;
	private String endDate;
	private float subjectLevel;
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

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public float getSubjectLevel() {
		return subjectLevel;
	}

	public void setSubjectLevel(float subjectLevel) {
		this.subjectLevel = subjectLevel;
	}

	public BPLevelRate getSystolicRate() {
		return systolicRate;
	}

	public void setSystolicRate(BPLevelRate systolicRate) {
		this.systolicRate = systolicRate;
	}

	public BPLevelRate getDiastolicRate() {
		return diastolicRate;
	}

	public void setDiastolicRate(BPLevelRate diastolicRate) {
		this.diastolicRate = diastolicRate;
	}
}
