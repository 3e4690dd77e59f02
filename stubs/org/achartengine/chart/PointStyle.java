// Stand-in for AChartEngine: the marks a series' points are drawn with.
package org.achartengine.chart;

public enum PointStyle {
	CIRCLE, TRIANGLE
}
