// Stand-in for AChartEngine: the look of a whole chart (title, labels, the renderer of each series).
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {

	private final List<SimpleSeriesRenderer> seriesRenderers = new ArrayList<SimpleSeriesRenderer>();
	private String chartTitle = "";
	private float chartTitleTextSize = 15;
	private int axesColor = Color.LTGRAY;
	private int labelsColor = Color.LTGRAY;
	private float labelsTextSize = 10;

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		seriesRenderers.add(renderer);
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return seriesRenderers.get(index);
	}

	public String getChartTitle() {
		return chartTitle;
	}

	public void setChartTitle(String chartTitle) {
		this.chartTitle = chartTitle;
	}

	public float getChartTitleTextSize() {
		return chartTitleTextSize;
	}

	public void setChartTitleTextSize(float chartTitleTextSize) {
		this.chartTitleTextSize = chartTitleTextSize;
	}

	public int getAxesColor() {
		return axesColor;
	}

	public void setAxesColor(int axesColor) {
		this.axesColor = axesColor;
	}

	public int getLabelsColor() {
		return labelsColor;
	}

	public void setLabelsColor(int labelsColor) {
		this.labelsColor = labelsColor;
	}

	public float getLabelsTextSize() {
		return labelsTextSize;
	}

	public void setLabelsTextSize(float labelsTextSize) {
		this.labelsTextSize = labelsTextSize;
	}

	// The charts here are still pictures without a legend: these settings change nothing.
	public void setInScroll(boolean inScroll) {
	}

	public void setLegendTextSize(float textSize) {
	}

	public void setPanEnabled(boolean enabled) {
	}

	public void setZoomButtonsVisible(boolean visible) {
	}

	public void setZoomEnabled(boolean enabled) {
	}

	public void setClickEnabled(boolean enabled) {
	}
}
