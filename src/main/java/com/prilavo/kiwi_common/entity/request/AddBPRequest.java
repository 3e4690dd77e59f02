/*
 * Body for saving a reading. It has setters but no getters, so nothing in this class reads its
 * fields back. UpdateBPRequest reuses every field and adds the reading's id. Unset floats go out
 * as 0 and unset strings as null.
 */
package com.prilavo.kiwi_common.entity.request;

/** A new reading, pressures in mmHg; label and assessment are comma-separated codes. */
public class AddBPRequest {

	private String userId;
	private String recordDate;
	private float diastolicPressure;
	private float systolicPressure;
	private float heartRate;
	private String note;
	/**
	 * For example, two chosen codes "3" and "7" are sent as "3,7". The assessment field takes the
	 * same form.
	 */
	private String label;
	/**
	 * This is the same kind of code that Weather.getStationCode returns and
	 * WeatherStationCodeRequest takes, and it ties the reading to a station.
	 */
	private String stationCode;
	private String assessment;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setRecordDate(String recordDate) {
		this.recordDate = recordDate;
	}

	public void setDiastolicPressure(float diastolicPressure) {
		this.diastolicPressure = diastolicPressure;
	}

	public void setSystolicPressure(float systolicPressure) {
		this.systolicPressure = systolicPressure;
	}

	public void setHeartRate(float heartRate) {
		this.heartRate = heartRate;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setStationCode(String stationCode) {
		this.stationCode = stationCode;
	}

	public void setAssessment(String assessment) {
		this.assessment = assessment;
	}
}
