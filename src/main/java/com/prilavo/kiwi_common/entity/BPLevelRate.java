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

	public float getLowNormal() {
		return lowNormal;
	}

	public float getNormal() {
		return normal;
	}

	public float getHighNormal() {
		return highNormal;
	}

	public float getHigh() {
		return high;
	}
}
