package com.ixnofen.bpbuddy.jsonParse.mode;

/**
 * One reading as the server sends it (values in mmHg, recordDate "yyyy-MM-dd HH:mm").
 */
public class JpShowBpList {

	private String id;
	private String systolicPressure;
	private String diastolicPressure;
	private String heartRate;
	private String recordDate;
	private String note;
	/** Mean arterial pressure, mmHg. */
	private String map;

	public String getId() {
		return id;
	}

	public String getSystolicPressure() {
		return systolicPressure;
	}

	public String getDiastolicPressure() {
		return diastolicPressure;
	}

	public String getHeartRate() {
		return heartRate;
	}

	public String getRecordDate() {
		return recordDate;
	}

	public String getNote() {
		return note;
	}

	public String getMap() {
		return map;
	}
}
