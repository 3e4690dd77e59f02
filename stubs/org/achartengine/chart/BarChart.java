// Stand-in for AChartEngine: names the bar chart kinds (bars of all series at one x are drawn over each other).
package org.achartengine.chart;

public class BarChart {

	public enum Type {
		STACKED
	}
}
