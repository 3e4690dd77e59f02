package com.prilavo.kiwi_common.entity;

/** The shares of a report's readings at each level. */
public class BPLevelRate {

	private float low;
	private float lowNormal;
	private float normal;
	private float highNormal;
	private float high;

	public float getLow() {
		return low;
	}

	public void setLow(float low) {
		this.low = low;
	}

	public float getLowNormal() {
		return lowNormal;
	}

	public void setLowNormal(float lowNormal) {
		this.lowNormal = lowNormal;
	}

	public float getNormal() {
		return normal;
	}

	public void setNormal(float normal) {
		this.normal = normal;
	}

	public float getHighNormal() {
		return highNormal;
	}

	public void setHighNormal(float highNormal) {
		this.highNormal = highNormal;
	}

	public float getHigh() {
		return high;
	}

	public void setHigh(float high) {
		this.high = high;
	}
}
