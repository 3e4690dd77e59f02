// Stand-in for AChartEngine: a series whose x values are times (milliseconds).
package org.achartengine.model;

import java.util.Date;

public class TimeSeries extends XYSeries {

	public TimeSeries(String title) {
		super(title);
	}

	public void add(Date date, double value) {
		add(date.getTime(), value);
	}
}
