/*
 * Holds the latest reading's id, both pressures and heart rate, each with a setter. It is the
 * record half of RecentDataResponse.Data, next to RecentReport.
 */
package com.prilavo.kiwi_common.entity;

/** The latest reading, pressures in mmHg. */
public class RecentRecord {

	private String id;
	/**
	 * These are floats like the matching fields of BloodPressure, so values copy between the two
	 * without conversion. Any field left unfilled stays 0.
	 */
	private float diastolicPressure;
	private float systolicPressure;
	private float heartRate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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
}
