// Stand-in for MPAndroidChart's pie data: one data set and how its values are written.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.PercentFormatter;

public class PieData {

	private final PieDataSet dataSet;
	/**
	 * Only a PercentFormatter fits here; the library accepts any value formatter.
	 */
	private PercentFormatter valueFormatter;
	private float valueTextSize = 13f;
	private int valueTextColor = Color.BLACK;

	public PieData(PieDataSet dataSet) {
		this.dataSet = dataSet;
	}

	public PieDataSet getDataSet() {
		return dataSet;
	}

	public PercentFormatter getValueFormatter() {
		return valueFormatter;
	}

	public void setValueFormatter(PercentFormatter formatter) {
		valueFormatter = formatter;
	}

	public float getValueTextSize() {
		return valueTextSize;
	}

	/** In dp. */
	public void setValueTextSize(float size) {
		valueTextSize = size;
	}

	public int getValueTextColor() {
		return valueTextColor;
	}

	public void setValueTextColor(int color) {
		valueTextColor = color;
	}
}
