package com.prilavo.kiwi_common.entity.request;

/** A changed reading, pressures in mmHg. */
public class UpdateBPRequest {

	private String id;
	private String userId;
	private String recordDate;
	private float diastolicPressure;
	private float systolicPressure;
	private float heartRate;
	private String note;
	private String label;
	private String assessment;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getAssessment() {
		return assessment;
	}

	public void setAssessment(String assessment) {
		this.assessment = assessment;
	}
}
