/*
 * Checks the readings chart, a hellocharts LineChartView, both in GraphsActivity's chart tab and
 * in DataChartActivity started on its own. The first test stores readings 2 and 20 days old and
 * reads point values straight from the chart's line data. It then taps a point to open the popup
 * and switches tabs to the month. The second test shows that a user without readings gets the
 * empty view, whose button opens the form.
 */
package com.ixnofen.bpbuddy.readings;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnofen.bpbuddy.R;
import com.ixnofen.bpbuddy.TestSupport;
import com.ixnofen.bpbuddy.controller.activity.AddActivity;
import com.ixnofen.bpbuddy.controller.activity.GraphsActivity;
import com.ixnofen.bpbuddy.ui.main.DataChartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChartTest {

    /**
     * Fetches the chart's current line data on each call rather than keeping it, so later calls
     * see data drawn after a tab change.
     */
    private static List<Line> lines(LineChartView chart) {
        return chart.getLineChartData().getLines();
    }

    /** The chart tab draws the week's readings as lines (0 and 1 the 140 and 80 marks, then D, S, HR, MAP), a tap shows a point's values, a tab changes the period. */
    @Test
    public void chartTabDrawsThePeriod() throws Exception {
        String userId = Readings.signIn("13907000001");
        String day = Readings.daysAgo(2);
        Readings.add(userId, 126, 84, 75, day, "");
        Readings.add(userId, 140, 90, 80, Readings.daysAgo(20), "");
        GraphsActivity graphs = Robolectric.buildActivity(GraphsActivity.class).setup().get();
        Readings.tap(graphs.findViewById(R.id.graphs2_graphs_button));
        // Waits until the chart view exists and holds all six lines, the two marks plus four
        // reading lines.
        TestSupport.waitUntil("the chart", () -> graphs.findViewById(R.id.chart) != null
                && ((LineChartView) graphs.findViewById(R.id.chart)).getLineChartData().getLines().size() == 6);
        LineChartView chart = graphs.findViewById(R.id.chart);
        assertEquals(View.GONE, graphs.findViewById(R.id.chart_empty).getVisibility());
        assertEquals(8, chart.getLineChartData().getAxisXBottom().getValues().size()); // every day of the week has its place
        PointValue systolic = lines(chart).get(3).getValues().get(0);
        // Only the reading 2 days old falls within the week; the one 20 days old is left out.
        assertEquals(1, lines(chart).get(3).getValues().size());
        // Drawn values are the readings divided by 1.05, for example 126 / 1.05 = 120, while the
        // popup below shows the readings themselves.
        assertEquals(126 / 1.05f, systolic.getY(), 1e-3);
        assertEquals(84 / 1.05f, lines(chart).get(2).getValues().get(0).getY(), 1e-3);
        assertEquals(75 / 1.05f, lines(chart).get(4).getValues().get(0).getY(), 1e-3);
        // Mean arterial pressure is (systolic + 2 × diastolic) / 3, here (126 + 168) / 3 = 98,
        // then scaled by the same 1.05.
        assertEquals((126 + 2 * 84) / 3.0 / 1.05, lines(chart).get(5).getValues().get(0).getY(), 1e-3);

        // The chart computator turns the point's chart coordinates into screen pixels, so the
        // touch lands on the systolic point.
        float x = chart.getChartComputator().computeRawX(systolic.getX());
        float y = chart.getChartComputator().computeRawY(systolic.getY());
        long t = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same spot, 50 ms apart, make a tap.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        String shown = ((TextView) ((ViewGroup) popup.getContentView()).getChildAt(0)).getText().toString();
        // The popup's first child holds the date and the unscaled values, one per line, including
        // the mean of 98.0 computed above.
        assertEquals(day + "\nSystolic 126.0\nDiastolic 84.0\nMean arterial: 98.0\nHeart rate: 75.0", shown);

        TabLayout tabs = graphs.findViewById(R.id.tabs_chart_type);
        tabs.getTabAt(1).select();
        // Selecting the second tab widens the period to the month, which includes the reading 20
        // days old, so the systolic line holds two points.
        TestSupport.waitUntil("the month", () -> lines((LineChartView) graphs.findViewById(R.id.chart)).get(3).getValues().size() == 2);
    }

    /** Started by name, the chart of a user without readings shows the empty view, whose button opens the form. */
    @Test
    public void emptyChartOffersToAdd() throws Exception {
        Readings.signIn("13907000002");
        DataChartActivity activity = Robolectric.buildActivity(DataChartActivity.class).setup().get();
        TestSupport.waitUntil("the empty view", () -> activity.findViewById(R.id.chart_empty).getVisibility() == View.VISIBLE);
        // The empty view's add button starts AddActivity.
        activity.findViewById(R.id.chart_empty_add).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddActivity.class.getName(), add.getComponent().getClassName());
    }
}
