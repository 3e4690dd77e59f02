package com.ixnofen.bpbuddy.view.po;

/**
 * A point of GraphsView with one value, e.g. the heart rate.
 */
public class SinglePointItem {

	private final long time;
	private final double value;

	public SinglePointItem(long time, double value) {
		this.time = time;
		this.value = value;
	}

	public long getTime() {
		return time;
	}

	public double getValue() {
		return value;
	}
}
