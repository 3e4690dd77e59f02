/*
 * Checks the statistics screens on local data. The first test writes three readings into a fresh
 * main.db, opens ReportActivity, and switches it to the detailed view through the options menu
 * item with id 2. It then checks figures and view counts computed from those readings. The second
 * test checks AnalysisActivity's period and measure tabs, where the selected tab is disabled, and
 * that horizontal swipes move its graph flipper.
 */
package com.ixnofen.bpbuddy;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ixnofen.bpbuddy.controller.activity.AnalysisActivity;
import com.ixnofen.bpbuddy.controller.activity.ReportActivity;
import com.ixnofen.bpbuddy.model.DataModel;
import com.ixnofen.bpbuddy.po.DataItem4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalStatisticsTest {

    /** Three readings of the last few hours in main.db; the statistics view shows their figures and charts. */
    @Test
    public void reportActivityShowsStatisticsOfLocalReadings() {
        TestSupport.freshMainDb();
        // The readings are stamped 3, 2 and 1 hours ago (i = 0 gives now - 3h), all inside the
        // past week.
        long hour = 3600000L;
        long now = System.currentTimeMillis();
        // Each row is systolic, diastolic, heart.
        double[][] readings = {{120, 80, 70}, {140, 92, 75}, {160, 98, 80}};
        for (int i = 0; i < readings.length; i++) {
            DataModel.insert(RuntimeEnvironment.getApplication(), DataModel.getContentValues(null, 0, 0, 0,
                    readings[i][0], readings[i][1], readings[i][2], 0, "", 3, 0, now - (3 - i) * hour, -1, now,
                    DataItem4.MODIFY_TYPE_ADD));
        }
        ReportActivity screen = Robolectric.buildActivity(ReportActivity.class).setup().get();
        View statistics = screen.findViewById(R.id.report_detailed_scroll);
        // The detailed statistics start hidden; the menu action must show them and hide the list.
        assertEquals(View.GONE, statistics.getVisibility());

        screen.openOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        screen.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, 2, 0);
        assertEquals(View.VISIBLE, statistics.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.report_list).getVisibility());

        // the first statistics table is the past week's: averages and sample SDs, and the trend over time scaled to 0..10
        assertEquals("140", text(screen, R.id.analysis_data_count_form_systolic_ave_text));
        // Worked: mean systolic (120+140+160)/3 = 140, mean heart (70+75+80)/3 = 75; systolic
        // sample SD is sqrt((400+0+400)/2) = 20.
        assertEquals("75", text(screen, R.id.analysis_data_count_form_heart_ave_text));
        assertEquals("20", text(screen, R.id.analysis_data_count_form_systolic_sd_text));
        // Worked: times 3h, 2h and 1h ago scale to 0, 5 and 10, so systolic is 120 + 4t exactly,
        // giving a = 120, b = 4 and r = 1.
        assertEquals("120.00", text(screen, R.id.analysis_data_count_form_systolic_a_text));
        assertEquals("4.00", text(screen, R.id.analysis_data_count_form_systolic_b_text));
        assertEquals("1.00", text(screen, R.id.analysis_data_count_form_systolic_r_text));
        // diastolic on systolic: slope 0.45, r 0.982
        assertEquals("0.45", text(screen, R.id.analysis_data_relationship_form_sdb_text));
        // Worked: mean diastolic (80+92+98)/3 = 90, slope 360/800 = 0.45, so the intercept is 90 -
        // 0.45 × 140 = 27.
        assertEquals("27.00", text(screen, R.id.analysis_data_relationship_form_sda_text));
        assertEquals("0.55", text(screen, R.id.analysis_data_index_form_aasi_text));
        assertEquals("0.54", text(screen, R.id.analysis_data_index_form_saasi_text));
        assertEquals("1.56", text(screen, R.id.analysis_data_index_form_bpi_text));
        // load: 2 of 3 systolic and diastolic readings above 120/80
        assertEquals("66.7", text(screen, R.id.analysis_data_load_form_sow_text));
        // the charts of the five periods come with the tables: 63 views in all (23 without readings)
        assertEquals(63, ((ViewGroup) screen.findViewById(R.id.report_detailed_content_layout)).getChildCount());
    }

    @Test
    public void analysisActivityTabsAndSwipes() {
        AnalysisActivity screen = Robolectric.buildActivity(AnalysisActivity.class).setup().get();
        View week = screen.findViewById(R.id.analysis_one_week_text);
        View month = screen.findViewById(R.id.analysis_one_month_text);
        View systolic = screen.findViewById(R.id.analysis_systolic_text);
        View heart = screen.findViewById(R.id.analysis_heart_text);
        // One week and systolic start selected, so both are disabled.
        assertFalse(week.isEnabled());
        assertFalse(systolic.isEnabled());

        month.performClick();
        heart.performClick();
        assertTrue(week.isEnabled());
        assertFalse(month.isEnabled());
        assertTrue(systolic.isEnabled());
        assertFalse(heart.isEnabled());

        ViewFlipper graphs = screen.findViewById(R.id.analysis_graph_flipper);
        // A right-to-left drag of 200 pixels shows the next graph; the opposite drag returns to
        // the first.
        swipe(screen, graphs, 250, 50);
        assertEquals(1, graphs.getDisplayedChild());
        swipe(screen, graphs, 50, 250);
        assertEquals(0, graphs.getDisplayedChild());
    }

    /** A finger drawn across the view, dispatched through the window as the screen gets it. */
    private static void swipe(android.app.Activity screen, View view, float fromX, float toX) {
        // Positions are offsets from the view's place in the window at its vertical middle; down,
        // a halfway move and up are sent 10 ms apart with one shared down time so they form one
        // gesture.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + fromX, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, at[0] + (fromX + toX) / 2, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, at[0] + toX, y, 0));
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
