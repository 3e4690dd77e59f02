/*
 * Collects one weather reading with where and when it was taken; these fields have setters only.
 */
package com.ixnofen.bpbuddy.po;

public class WeatherAndLocationItem {

	private String code;
	private Double temperature;
	private String description;
	/**
	 * A primitive long, so it reads 0 when unset, unlike the nullable Double fields.
	 */
	private long createTime;
	private Double latitude;
	private Double longitude;

	public void setCode(String code) {
		this.code = code;
	}

	public void setTemperature(Double temperature) {
		this.temperature = temperature;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
}
