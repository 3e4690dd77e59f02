package com.ixnofen.bpbuddy.mode;

/**
 * One reading taken from a Bluetooth monitor, values as decimal text in mmHg and beats per minute.
 */
public class BpInfoMode {

	private String systolic;
	private String diastolic;
	private String heartRate;

	public String getSystolic() {
		return systolic;
	}

	public void setSystolic(String systolic) {
		this.systolic = systolic;
	}

	public String getDiastolic() {
		return diastolic;
	}

	public void setDiastolic(String diastolic) {
		this.diastolic = diastolic;
	}

	public String getHeartRate() {
		return heartRate;
	}

	public void setHeartRate(String heartRate) {
		this.heartRate = heartRate;
	}
}
