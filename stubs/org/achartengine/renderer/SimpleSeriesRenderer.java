// Stand-in for AChartEngine: how one series (or pie slice) is drawn.
package org.achartengine.renderer;

import android.graphics.Color;

public class SimpleSeriesRenderer {

	private int color = Color.BLUE;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	/** Values are not written on the chart by this stand-in. */
	public void setDisplayChartValues(boolean display) {
	}
}
