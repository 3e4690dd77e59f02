/*
 * Covers two more reading screens. GraphsActivity2 is a ListView of the server's readings with a
 * WebView chart and CSV export through a share intent. DataActivity is a ListView of readings
 * stored locally through DataModel, filtered by week, month and year. The helpers skip the list's
 * header and footer views when counting rows, reading cells and long-pressing, and they map the
 * shared content URI to a file on external storage. Each test stores its data, opens the screen,
 * waits for the rows, then uses the long-press dialog, where 0 edits and 1 deletes.
 */
package com.ixnofen.bpbuddy.readings;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnofen.bpbuddy.R;
import com.ixnofen.bpbuddy.TestSupport;
import com.ixnofen.bpbuddy.controller.activity.AddActivity;
import com.ixnofen.bpbuddy.controller.activity.DataActivity;
import com.ixnofen.bpbuddy.controller.activity.GraphsActivity2;
import com.ixnofen.bpbuddy.model.DataModel;
import com.ixnofen.bpbuddy.po.DataItem4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OtherListsTest {

    /** The readings' rows, without the unit header and the "more" footer. */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String cell(ListView list, int row, int id) {
        // Asks the adapter for a new row view, offset past the headers, so the list does not need
        // to be laid out.
        return ((TextView) list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list).findViewById(id)).getText().toString();
    }

    private static void longPress(ListView list, int row, int choice) {
        int position = row + list.getHeaderViewsCount();
        // Calls the long-click listener directly with no view, passing the adapter position again
        // as the row id.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
    }

    /** The export file, named by the content address the share intent carries. */
    private static File exported(Uri uri) {
        // Drops a leading /external/ from the URI path and resolves the rest under the external
        // storage directory.
        return new File(Environment.getExternalStorageDirectory(), uri.getPath().replaceFirst("^/external/", ""));
    }

    /** GraphsActivity2 lists the server's readings, shows the web chart, edits and deletes on long press. */
    @Test
    public void graphs2ListsChartsEditsAndDeletes() throws Exception {
        String userId = Readings.signIn("13908000001");
        String older = Readings.add(userId, 118, 76, 66, Readings.daysAgo(3), "old");
        Readings.add(userId, 130, 85, 72, Readings.daysAgo(1), "new");
        GraphsActivity2 graphs = Robolectric.buildActivity(GraphsActivity2.class).setup().get();
        ListView list = graphs.findViewById(R.id.graphs2_data_list);
        // Rows are newest first: the reading from a day ago comes before the one from three days
        // ago.
        TestSupport.waitUntil("the list", () -> rows(list) == 2);
        assertEquals("130/85", cell(list, 0, R.id.data_list_item_bp_text));
        assertEquals("old", cell(list, 1, R.id.data_list_item_note_text));

        Readings.tap(graphs.findViewById(R.id.graphs2_graphs_button));
        // The web chart's URL carries the pressure unit and the user id.
        assertEquals("https://server.example/ehealth/html/bpItemDetail.html?&pressureUnit=mmHg&userId=" + userId,
                shadowOf((android.webkit.WebView) graphs.findViewById(R.id.webview_graphs_pic)).getLastLoadedUrl());
        Readings.tap(graphs.findViewById(R.id.graphs2_data_button));

        // Row 1 is the older reading, so the edit intent carries its id.
        longPress(list, 1, 0);
        Intent edit = shadowOf(graphs).getNextStartedActivity();
        assertEquals(AddActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(older, edit.getStringExtra("id"));

        // Deleting the same row leaves only the "new" reading, both in the list and on the server.
        longPress(list, 1, 1);
        TestSupport.waitUntil("the deletion", () -> rows(list) == 1);
        assertEquals(1, Readings.list(userId).length());
        assertEquals("new", cell(list, 0, R.id.data_list_item_note_text));
    }

    /** The export button writes the chosen period's readings to a CSV file and shares it. */
    @Test
    public void graphs2ExportsAPeriodToCsv() throws Exception {
        String userId = Readings.signIn("13908000002");
        String day = Readings.daysAgo(1);
        Readings.add(userId, 130, 85, 72, day, "say \"hi\"");
        Readings.add(userId, 118, 76, 66, Readings.daysAgo(10), "old");
        GraphsActivity2 graphs = Robolectric.buildActivity(GraphsActivity2.class).setup().get();
        graphs.findViewById(R.id.graphs2_export_image).performClick();
        // The first item of the period dialog is the past week, which includes the reading from a
        // day ago and leaves out the one from ten days ago.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TestSupport.waitUntil("the share", () -> shadowOf(graphs).peekNextStartedActivity() != null);

        // The started intent carries the send intent inside EXTRA_INTENT, the way a chooser does.
        Intent share = shadowOf(graphs).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Past week", share.getStringExtra(Intent.EXTRA_SUBJECT));
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.kiwihealthcare.bpbuddy.fileprovider", uri.getAuthority());
        // The file is decoded with the GBK charset, since the expected header is not ASCII.
        String csv = new String(Files.readAllBytes(exported(uri).toPath()), Charset.forName("GBK"));
        // The file holds one header and one data row, each ending in CRLF. A tab precedes the
        // date, and the quotes in say "hi" are doubled inside a quoted field, following the usual
        // CSV rule.
        assertEquals("日期,收缩压,舒张压,心率,备注\r\n\t" + day + ",130,85,72,\"say \"\"hi\"\"\"\r\n", csv);
    }

    /** DataActivity lists main.db's readings per period, deletes (marks) and edits on long press, exports from the menu. */
    @Test
    public void localReadingsPerPeriod() throws Exception {
        // Starts from a fresh local database, so only the three readings below are listed.
        TestSupport.freshMainDb();
        long now = System.currentTimeMillis();
        long[] ages = {2, 20, 200};
        for (long days : ages) {
            // Readings are 2, 20 and 200 days old with systolic 120 + days, giving 122, 140 and
            // 320.
            long date = now - days * 86400000L;
            DataModel.insert(RuntimeEnvironment.getApplication(), DataModel.getContentValues(null, 0, 0, 0, 120 + days, 80, 70, 0,
                    "day " + days, DataItem4.TIME_TAG_MORNING, DataItem4.TYPE_NONE, date, -1, date, DataItem4.MODIFY_TYPE_ADD));
        }
        DataActivity activity = Robolectric.buildActivity(DataActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.data_list);
        // The week shows only the reading 2 days old, the month adds the one 20 days old, and the
        // year shows all three.
        TestSupport.waitUntil("the week", () -> rows(list) == 1);
        assertEquals("122/80", cell(list, 0, R.id.data_list_item_bp_text));
        activity.findViewById(R.id.data_one_month_button).performClick();
        TestSupport.waitUntil("the month", () -> rows(list) == 2);
        activity.findViewById(R.id.data_one_year_button).performClick();
        TestSupport.waitUntil("the year", () -> rows(list) == 3);
        assertEquals("day 200", cell(list, 2, R.id.data_list_item_note_text));

        // Deletes row 1, the reading 20 days old. The 200-day reading then moves up to row 1, and
        // the database query returns two readings.
        longPress(list, 1, 1);
        TestSupport.waitUntil("the deletion", () -> rows(list) == 2);
        assertEquals("day 200", cell(list, 1, R.id.data_list_item_note_text));
        assertEquals(2, DataModel.query(activity).size());

        longPress(list, 0, 0);
        assertEquals(AddActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A RoboMenu lets the test build and select the options menu directly.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertEquals("Export data to CSV", menu.getItem(0).getTitle().toString());
        activity.onOptionsItemSelected(menu.getItem(0));
        TestSupport.waitUntil("the export", () -> "Data exported".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Takes the last file that the listing of the export folder returns.
        File[] files = new File(Environment.getExternalStorageDirectory(), "kiwi_bpbuddy/csv").listFiles();
        String csv = new String(Files.readAllBytes(files[files.length - 1].toPath()));
        assertTrue(csv, csv.startsWith("date,systolic,diastolic,pulse,note\r\n"));
        assertTrue(csv, csv.contains(",320,80,70,\"day 200\"\r\n"));
        // The CSV holds the header and the two remaining readings, so splitting on CRLF gives
        // three parts.
        assertEquals(3, csv.split("\r\n").length);
    }
}
