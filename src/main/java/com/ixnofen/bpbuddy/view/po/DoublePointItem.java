package com.ixnofen.bpbuddy.view.po;

/**
 * A point of GraphsView with a high and a low value, e.g. systolic and diastolic.
 */
public class DoublePointItem {

	private final long time;
	private final double hValue;
	private final double lValue;

	public DoublePointItem(long time, double hValue, double lValue) {
		this.time = time;
		this.hValue = hValue;
		this.lValue = lValue;
	}

	public long getTime() {
		return time;
	}

	public double getHValue() {
		return hValue;
	}

	public double getLValue() {
		return lValue;
	}
}
