// Stand-in for MPAndroidChart's pie data set: the slices, their colours, and where their values are written.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {

	public enum ValuePosition {
		INSIDE_SLICE, OUTSIDE_SLICE
	}

	private final List<PieEntry> entries;
	private final String label;
	/**
	 * Starts empty, so slices without colours draw gray; the library starts with one light blue.
	 */
	private List<Integer> colors = new ArrayList<Integer>();
	private ValuePosition yValuePosition = ValuePosition.INSIDE_SLICE;
	private boolean drawValues = true;
	/**
	 * These are only stored here; the library uses them to space slices, shift marked ones and
	 * place value lines.
	 */
	private float sliceSpace;
	private float selectionShift;
	private float valueLinePart1OffsetPercentage;
	private float valueLinePart1Length;
	private float valueLinePart2Length;

	public PieDataSet(List<PieEntry> entries, String label) {
		this.entries = entries == null ? new ArrayList<PieEntry>() : entries;
		this.label = label;
	}

	public List<PieEntry> getValues() {
		return entries;
	}

	public List<Integer> getColors() {
		return colors;
	}

	public ValuePosition getYValuePosition() {
		return yValuePosition;
	}

	public boolean isDrawValuesEnabled() {
		return drawValues;
	}

	/** The slices take these colours in turn. */
	public void setColors(List<Integer> colors) {
		this.colors = colors;
	}

	public void setYValuePosition(ValuePosition position) {
		yValuePosition = position;
	}

	public void setDrawValues(boolean drawValues) {
		this.drawValues = drawValues;
	}

	public void setSliceSpace(float sliceSpace) {
		this.sliceSpace = sliceSpace;
	}

	public void setSelectionShift(float selectionShift) {
		this.selectionShift = selectionShift;
	}

	public void setValueLinePart1OffsetPercentage(float percentage) {
		valueLinePart1OffsetPercentage = percentage;
	}

	public void setValueLinePart1Length(float length) {
		valueLinePart1Length = length;
	}

	public void setValueLinePart2Length(float length) {
		valueLinePart2Length = length;
	}
}
