package com.ixnofen.bpbuddy.ui;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnofen.bpbuddy.R;
import com.ixnofen.bpbuddy.TestSupport;
import com.prilavo.kiwi_common.common.LocalStorage;
import com.prilavo.kiwi_common.entity.BloodPressure;
import com.prilavo.kiwi_core.ui.main.AnalysisDataChartFragment;
import com.prilavo.kiwi_core.ui.main.AnalysisDataReportFragment;
import com.prilavo.kiwi_core.ui.main.ReportDetailFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static com.ixnofen.bpbuddy.ui.AddDataFragmentTest.tap;
import static com.ixnofen.bpbuddy.ui.AddDataFragmentTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnalysisScreensTest {

    /** The analysis tab with its first page shown. */
    private static AnalysisDataListFragment analysis(SingleActivity activity, int rows) {
        // Taps the analysis tab and waits until its child list fragment has an adapter with
        // exactly the expected number of rows; if the count is never reached, the wait cannot
        // succeed.
        tap(activity.singleAnalysis);
        TestSupport.waitUntil("the analysis tab", () -> top(activity) instanceof AnalysisFragment);
        AnalysisFragment analysis = (AnalysisFragment) top(activity);
        TestSupport.waitUntil("the list", () -> list(analysis) != null && list(analysis).analysisDataList.getAdapter() != null
                && list(analysis).analysisDataList.getAdapter().getItemCount() == rows);
        return list(analysis);
    }

    private static AnalysisDataListFragment list(AnalysisFragment analysis) {
        // The analysis screen swaps its tab contents inside the child container; null means
        // another tab (chart or report) is shown there.
        Object shown = analysis.getChildFragmentManager().findFragmentById(R.id.analysis_content);
        return shown instanceof AnalysisDataListFragment ? (AnalysisDataListFragment) shown : null;
    }

    private static String add(String userId, JSONObject reading) throws Exception {
        // Adds the user id into the given JSON object before posting it and returns the new
        // reading's id from the answer's data.
        return new JSONObject(TestSupport.post("bp/add", reading.put("userId", userId))).getJSONObject("data").getString("id");
    }

    private static JSONObject stored(String userId, String id) throws Exception {
        // Returns the whole answer, not just its data, so callers can also check the code, as the
        // delete check does with "404".
        return new JSONObject(TestSupport.post("bp/get", new JSONObject().put("userId", userId).put("id", id)));
    }

    /** The list: newest first under month headers, 20 rows, more on a pull at the end, a tap opens the reading. */
    @Test
    public void listByMonthLoadsMoreAndOpensReading() throws Exception {
        String userId = TestSupport.signIn("13900000031");
        for (int i = 0; i < 21; i++) {
            // 21 readings half a day apart, going back from now, with systolic 120 plus the index;
            // the newest has 120. They fill one page of 20 and leave one over.
            LaterHome.reading(userId, i * 0.5, 120 + i, 80, 70);
        }
        for (int i = 0; i < 4; i++) {
            // Four older readings 40 to 43 days back, so the second page holds 5 rows and they
            // fall under later month headers.
            LaterHome.reading(userId, 40 + i, 130, 85, 70);
        }
        SingleActivity activity = LaterHome.open();
        AnalysisDataListFragment list = analysis(activity, 20);
        AnalysisDataListFragment.AnalysisListAdapter adapter = (AnalysisDataListFragment.AnalysisListAdapter) list.analysisDataList.getAdapter();
        assertEquals(120, adapter.getItem(0).getSystolicPressure(), 0);
        assertEquals(YearMonth.now().format(DateTimeFormatter.ofPattern("yyyy-MM")), adapter.getGroupTitle(0));

        list.analysisDataList.scrollToPosition(19);
        // The pull to load more only works once the list can no longer scroll down, so the test
        // first waits for the end.
        TestSupport.waitUntil("the end of the list", () -> !list.analysisDataList.canScrollVertically(1));
        long now = SystemClock.uptimeMillis();
        // A drag from y 400 up to y 100 on the refresh layout is the finger pull at the list's end
        // that asks for the next page.
        list.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 400, 0));
        list.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        // 20 rows plus the 5 left over gives 25 once the second page arrives.
        TestSupport.waitUntil("the next page", () -> adapter.getItemCount() == 25);
        // Row 24 is the oldest reading, 43 days back, so its header is that day's year and month.
        assertEquals(YearMonth.from(LocalDate.now().minusDays(43)).format(DateTimeFormatter.ofPattern("yyyy-MM")), adapter.getGroupTitle(24));
        // Row 21 is the first of the older readings (the 21 recent ones fill rows 0 to 20) and
        // must start its own group.
        assertTrue(adapter.isGroupFirst(21));

        String id = adapter.getItem(3).getId();
        // Row 3 may be off screen after scrolling to the end, so the list is scrolled back and the
        // test waits for its view holder before clicking.
        list.analysisDataList.scrollToPosition(0);
        TestSupport.waitUntil("the first rows", () -> list.analysisDataList.findViewHolderForAdapterPosition(3) != null);
        list.analysisDataList.findViewHolderForAdapterPosition(3).itemView.performClick();
        TestSupport.waitUntil("the reading", () -> top(activity) instanceof AnalysisDetailFragment);
        assertEquals(id, ((AnalysisDetailFragment) top(activity)).getArguments().getString("dataId"));
    }

    /**
     * A long press on a row offers to modify the reading (bp/get, then bp/update) or to delete it; the
     * row that takes the deleted one's place shows its own feeling (none).
     */
    @Test
    public void longPressModifiesOrDeletes() throws Exception {
        String userId = AddDataFragmentTest.completeUser("13900000032");
        // The reading to be modified, with a fixed time today, a note, one remark and one feeling,
        // so the edit screen and stored copy can be checked for each.
        String first = add(userId, new JSONObject().put("systolicPressure", 118).put("diastolicPressure", 76).put("heartRate", 66)
                .put("recordDate", LocalDate.now() + " 07:30:00").put("note", "morning").put("label", "3").put("assessment", "0"));
        // A second, older reading, so the first one sits at row 0 and another row takes its place
        // once it is deleted.
        LaterHome.reading(userId, 2, 125, 82, 70);
        SingleActivity activity = LaterHome.open();
        AnalysisDataListFragment list = analysis(activity, 2);

        choose(list, 0, "Change");
        TestSupport.waitUntil("the reading to modify", () -> top(activity) instanceof AddDataFragment
                && "118".contentEquals(((AddDataFragment) top(activity)).addDataManualValueSystolic.getText()));
        AddDataFragment edit = (AddDataFragment) top(activity);
        // Stored with seconds, the time is shown without them.
        assertEquals(LocalDate.now() + " 07:30", edit.addDataTime.getText().toString());
        assertEquals("morning", edit.addDataRemark.getText().toString());
        // When editing, all six remark chips are listed.
        assertEquals(6, edit.addDataRemarks.getAdapter().getItemCount());
        edit.addDataManualValueSystolic.setText("122");
        tap(edit.addDataSave);
        TestSupport.waitUntil("the modified reading", () -> top(activity) instanceof AnalysisDetailFragment
                && ((AnalysisDetailFragment) top(activity)).analysisDetailSystolicValue.length() > 0);
        JSONObject modified = stored(userId, first).getJSONObject("data");
        assertEquals(122, modified.getInt("systolicPressure"));
        // Only the systolic value was changed, so the time and the remark (labelList index 3, from
        // label "3") must keep their earlier values after bp/update.
        assertEquals(LocalDate.now() + " 07:30", modified.getString("recordDate"));
        assertEquals(1, modified.getJSONArray("labelList").getJSONObject(3).getInt("checked"));

        activity.onBackPressed();
        // Going back shows the list again and reloads it; both readings are still there.
        AnalysisDataListFragment again = analysis(activity, 2);
        // Waits for row 0's feeling image so the later null check is known to apply to a row that
        // did show one.
        TestSupport.waitUntil("its feeling", () -> feeling(again, 0) != null);
        choose(again, 0, "Delete");
        TestSupport.waitUntil("the row gone", () -> again.analysisDataList.getAdapter().getItemCount() == 1);
        // After the delete, row 0 is the older reading, saved without a feeling, so its view must
        // not keep the deleted row's image.
        assertEquals(null, feeling(again, 0));
        // bp/get on the deleted id answers with code "404".
        assertEquals("404", stored(userId, first).getString("code"));
    }

    private static Object feeling(AnalysisDataListFragment list, int row) {
        RecyclerView.ViewHolder holder = list.analysisDataList.findViewHolderForAdapterPosition(row);
        // The row's feeling image, or null when the row has no view holder yet.
        return holder == null ? null : ((AnalysisDataListFragment.AnalysisListAdapter.ViewHolder) holder).itemAnalysisDataFeeling.getDrawable();
    }

    /** Long-presses the row and picks the item of the menu that pops up. */
    private static void choose(AnalysisDataListFragment list, int row, String item) {
        TestSupport.waitUntil("the row", () -> list.analysisDataList.findViewHolderForAdapterPosition(row) != null);
        list.analysisDataList.findViewHolderForAdapterPosition(row).itemView.performLongClick();
        // The long press opens a popup window; Robolectric keeps the latest one, and its menu is
        // the first ListView found inside it.
        ListView items = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        // The menu's two rows are laid out after the popup shows, so the test waits for both
        // before reading their text.
        TestSupport.waitUntil("the menu", () -> items.getChildCount() == 2);
        for (int i = 0; i < items.getChildCount(); i++) {
            // A row's text is all its TextViews joined, so the item must equal the full label.
            if (text(items.getChildAt(i)).equals(item)) {
                // performItemClick calls the list's item click listener as a tap on that row
                // would.
                items.performItemClick(items.getChildAt(i), i, items.getItemIdAtPosition(i));
                TestSupport.waitUntil("the choice handled", () -> true);
                return;
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    /**
     * Depth-first search that returns the first ListView in the tree, or null when there is none;
     * a view that is no ViewGroup has no children to search.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Joins the texts of all TextViews under the view in depth-first order; a view with none gives
     * an empty string.
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            b.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return b.toString();
    }

    /** The chart tab shows the week's page, whose script edits or adds readings through the router; the report tab shows the reports. */
    @Test
    public void chartPageEditsAndAddsThroughTheRouter() throws Exception {
        String userId = TestSupport.signIn("13900000033");
        LaterHome.reading(userId, 1, 142, 88, 75);
        String id = new JSONObject(TestSupport.post("bp/list", new JSONObject().put("userId", userId).put("pageNum", 1)
                .put("pageSize", 20))).getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("id");
        SingleActivity activity = LaterHome.open();
        analysis(activity, 1);
        AnalysisFragment analysis = (AnalysisFragment) top(activity);
        // Tab index 1 is the chart; index 2, used below, is the reports.
        tap(analysis.analysisTabs.getChildAt(1));
        TestSupport.waitUntil("the chart", () -> analysis.getChildFragmentManager().findFragmentById(R.id.analysis_content)
                instanceof AnalysisDataChartFragment);
        AnalysisDataChartFragment chart = (AnalysisDataChartFragment) analysis.getChildFragmentManager().findFragmentById(R.id.analysis_content);
        WebView page = chart.getView().findViewById(R.id.web_browser);
        String url = "https://www.vitals-app.example/bp/chart/rate?userId=" + userId + "&period=week&pressureUnit=mmHg";
        // The page may be loaded by its address or, if preloaded, from stored content with the
        // address as base URL; either counts as showing the week's chart in mmHg for this user.
        assertTrue(url.equals(shadowOf(page).getLastLoadedUrl()) || shadowOf(page).getLastLoadDataWithBaseURL() != null
                && url.equals(shadowOf(page).getLastLoadDataWithBaseURL().baseUrl));

        // Calls loadNative as the page's script would, asking to modify the reading with this id;
        // the edit screen opens filled with its values.
        chart.loadNative("ModifyData", id);
        TestSupport.waitUntil("the reading to modify", () -> top(activity) instanceof AddDataFragment
                && "142".contentEquals(((AddDataFragment) top(activity)).addDataManualValueSystolic.getText()));
        activity.onBackPressed();
        TestSupport.waitUntil("the analysis again", () -> top(activity) instanceof AnalysisFragment);
        AnalysisFragment back = (AnalysisFragment) top(activity);
        tap(back.analysisTabs.getChildAt(1));
        // The chart fragment is taken straight after the tap, without a wait, relying on the tab
        // switch having completed within tap.
        AnalysisDataChartFragment chart2 = (AnalysisDataChartFragment) back.getChildFragmentManager().findFragmentById(R.id.analysis_content);
        // An AddData call with an empty id opens a new, empty reading form.
        chart2.loadNative("AddData", "");
        TestSupport.waitUntil("a new reading", () -> top(activity) instanceof AddDataFragment);
        assertTrue(((AddDataFragment) top(activity)).addDataManualValueSystolic.getText().length() == 0);

        activity.onBackPressed();
        TestSupport.waitUntil("the analysis again", () -> top(activity) instanceof AnalysisFragment);
        AnalysisFragment reports = (AnalysisFragment) top(activity);
        tap(reports.analysisTabs.getChildAt(2));
        TestSupport.waitUntil("the reports", () -> reports.getChildFragmentManager().findFragmentById(R.id.analysis_content)
                instanceof AnalysisDataReportFragment);
    }

    /** A reading added after the first visit shows on the chart tab of the next one: a preload replaces the page fetched before. */
    @Test
    public void chartTabShowsTheReadingsOfTheNewestVisit() throws Exception {
        String userId = TestSupport.signIn("13900000039");
        LaterHome.reading(userId, 1, 142, 88, 75);
        SingleActivity activity = LaterHome.open();
        analysis(activity, 1);
        String url = "https://www.vitals-app.example/bp/chart/rate?userId=" + userId + "&period=week&pressureUnit=mmHg";
        java.util.Map<String, String> preloaded = org.robolectric.util.ReflectionHelpers.getStaticField(
                com.prilavo.kiwi_common.base.BaseWebFragment.class, "PRELOADED");
        // The first visit preloads the chart page; the test waits for it so the next visit has an
        // older copy to replace.
        TestSupport.waitUntil("the preloaded page", () -> preloaded.containsKey(url));

        // A reading added after that preload, dated today, so the list on the second visit has 2
        // rows.
        LaterHome.reading(userId, 0, 132, 86, 70);
        // Leaving for the home tab and coming back makes the analysis screen a fresh visit.
        tap(activity.singleHome);
        TestSupport.waitUntil("the home tab", () -> top(activity) instanceof HomeFragment);
        analysis(activity, 2);
        AnalysisFragment analysis = (AnalysisFragment) top(activity);
        tap(analysis.analysisTabs.getChildAt(1));
        TestSupport.waitUntil("the chart", () -> analysis.getChildFragmentManager().findFragmentById(R.id.analysis_content)
                instanceof AnalysisDataChartFragment);
        WebView page = ((AnalysisDataChartFragment) analysis.getChildFragmentManager().findFragmentById(R.id.analysis_content))
                .getView().findViewById(R.id.web_browser);
        // Either the page was loaded by address, or the preloaded content used must hold the new
        // reading's "132/86", showing the earlier preload was replaced.
        assertTrue(url.equals(shadowOf(page).getLastLoadedUrl()) || shadowOf(page).getLastLoadDataWithBaseURL().data.contains("132/86"));
    }

    /** A reading's analysis: its values in the chosen unit, that day's weather, its feelings and remarks, and its level. */
    @Test
    public void readingAnalysis() throws Exception {
        String userId = TestSupport.signIn("13900000034");
        // label "1,4" gives two remarks and assessment "2" one feeling, checked below; the station
        // code gives the reading that day's weather.
        String id = add(userId, new JSONObject().put("systolicPressure", 150).put("diastolicPressure", 95).put("heartRate", 80)
                .put("label", "1,4").put("assessment", "2").put("stationCode", "101010100"));
        // Set before opening, so the detail shows values in kPa.
        LocalStorage.put("unitBp", "kPa");
        SingleActivity activity = LaterHome.open();
        AnalysisDataListFragment list = analysis(activity, 1);
        TestSupport.waitUntil("the row", () -> list.analysisDataList.findViewHolderForAdapterPosition(0) != null);
        list.analysisDataList.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestSupport.waitUntil("the reading", () -> top(activity) instanceof AnalysisDetailFragment);
        AnalysisDetailFragment detail = (AnalysisDetailFragment) top(activity);
        TestSupport.waitUntil("its values", () -> detail.analysisDetailSystolicValue.length() > 0);
        // 150 mmHg divided by about 7.5006 mmHg per kPa is 19.998, shown as "20"; 95 mmHg is
        // 12.666, shown as "12.7".
        assertEquals("20 kPa", detail.analysisDetailSystolicValue.getText().toString());
        assertEquals("12.7 kPa", detail.analysisDetailDiastolicValue.getText().toString());
        JSONObject weather = stored(userId, id).getJSONObject("data").getJSONObject("weatherDayInfo");
        // The weather line is the summary, a space, then the minimum and maximum temperatures
        // joined by "℃~" and ending in "℃".
        assertEquals(weather.getString("weatherSummary") + " " + weather.getInt("minTemp") + "℃~" + weather.getInt("maxTemp") + "℃",
                detail.analysisDetailWeather.getText().toString());
        assertEquals(2, detail.analysisDetailRemarks.getAdapter().getItemCount());
        assertEquals(1, detail.analysisDetailFeeling.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, detail.analysisDetailFeelingTitle.getVisibility());
        // 150/95 reaches 140 systolic and 90 diastolic but neither 160 nor 100, so it falls in
        // band 4 (see levelBands).
        assertEquals(activity.getString(R.string.bp_analysis_level_4), detail.analysisDetailChartTip.getText().toString());
        // The tip is placed under its band by constraining its start to that band's area view.
        assertEquals(R.id.area_4, ((ConstraintLayout.LayoutParams) detail.analysisDetailChartTip.getLayoutParams()).startToStart);
    }

    /** The level tip's bands, at their edges: either pressure reaching a band's bound puts the reading in it. */
    @Test
    public void levelBands() throws Exception {
        String userId = TestSupport.signIn("13900000035");
        // Each case is systolic, diastolic and expected band. The bounds read from these edges:
        // 180 or 110 gives 6, 160 or 100 gives 5, 140 or 90 gives 4, 120 or 80 gives 3, 90 or 60
        // gives 2, below both gives 1. For example 119/80 is band 3 by its diastolic alone.
        int[][] cases = {{180, 50, 6}, {100, 110, 6}, {179, 109, 5}, {160, 70, 5}, {139, 90, 4}, {120, 70, 3}, {119, 80, 3},
                {119, 79, 2}, {90, 59, 2}, {89, 60, 2}, {89, 59, 1}};
        SingleActivity activity = LaterHome.open();
        for (int[] c : cases) {
            String id = add(userId, new JSONObject().put("systolicPressure", c[0]).put("diastolicPressure", c[1]).put("heartRate", 70));
            // A fresh detail fragment per case, opened directly with the reading's id, so no list
            // tapping is needed.
            AnalysisDetailFragment detail = new AnalysisDetailFragment();
            Bundle args = new Bundle();
            args.putString("dataId", id);
            detail.setArguments(args);
            activity.startFragment(detail, true);
            // The views are bound only once the fragment's view is created, so the wait also
            // checks for null.
            TestSupport.waitUntil("the level", () -> detail.analysisDetailSystolicValue != null && detail.analysisDetailSystolicValue.length() > 0);
            String level = activity.getString(activity.getResources().getIdentifier("bp_analysis_level_" + c[2], "string",
                    activity.getPackageName()));
            assertEquals(c[0] + "/" + c[1], level, detail.analysisDetailChartTip.getText().toString());
        }
    }

    /** Rows are grouped by the year and month of their date, newest first, also across a year's end. */
    @Test
    public void monthGroups() {
        // The adapter is built without a screen; its data comes only from notifyData below.
        AnalysisDataListFragment.AnalysisListAdapter adapter = new AnalysisDataListFragment.AnalysisListAdapter(0,
                RuntimeEnvironment.getApplication(), null);
        List<BloodPressure> readings = new ArrayList<>();
        // Four fixed times straddling a year's end, added out of order; the last one is the
        // newest.
        for (String date : new String[] {"2025-12-31 23:59", "2026-01-01 00:00", "2025-11-30 08:00", "2026-01-15 09:00"}) {
            BloodPressure b = new BloodPressure();
            b.setRecordDate(date);
            readings.add(b);
        }
        // The adapter orders the rows newest first: the last-added reading becomes row 0, followed
        // by the two readings one minute apart on either side of the year's end, then the oldest.
        adapter.notifyData(readings, true);
        assertEquals("2026-01-15 09:00", adapter.getItem(0).getRecordDate());
        assertEquals("2026-01", adapter.getGroupTitle(1));
        assertEquals("2025-12", adapter.getGroupTitle(2));
        // Rows 0 and 1 share a month, so only rows 2 and 3 start a new group.
        assertTrue(adapter.isGroupFirst(2) && adapter.isGroupFirst(3) && !adapter.isGroupFirst(1));
        adapter.deleteItem(2);
        // Deleting row 2 moves the oldest reading up to row 2, and grouping is worked out again
        // for the remaining rows.
        assertEquals("2025-11", adapter.getGroupTitle(2));
        assertFalse(adapter.isGroupFirst(1));
    }

    /** A hybrid page opens from the app's pages, and its script's call with code 1 opens a report. */
    @Test
    public void hybridPageOpensReport() {
        standin.server.ServerStandIn.start();
        TestSupport.bindable(com.ixnofen.bpbuddy.service.BleService.class);
        SingleActivity activity = org.robolectric.Robolectric.buildActivity(SingleActivity.class).setup().get();
        HybridFragment hybrid = new HybridFragment();
        Bundle args = new Bundle();
        args.putString("target", "report/list.html");
        args.putString("args", "?type=w");
        hybrid.setArguments(args);
        activity.startFragment(hybrid, true);
        TestSupport.waitUntil("the page", () -> hybrid.webBrowser != null);
        // The page address is the app's asset folder, then the target, then the args appended as
        // they are.
        assertEquals("file:///android_asset/report/list.html?type=w", shadowOf(hybrid.webBrowser).getLastLoadedUrl());
        // A script call with code 1 opens a report screen, passing the target and args on as that
        // screen's arguments.
        hybrid.loadUrl("1", "report/detail.html", "?id=5");
        TestSupport.waitUntil("the report", () -> top(activity) instanceof ReportDetailFragment);
        Bundle report = ((ReportDetailFragment) top(activity)).getArguments();
        assertEquals("report/detail.html", report.getString("target"));
        assertEquals("?id=5", report.getString("args"));
    }
}
