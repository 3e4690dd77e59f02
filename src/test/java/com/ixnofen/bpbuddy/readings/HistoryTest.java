/*
 * Exercises the readings list in GraphsActivity's data tab, a RecyclerView inside a
 * pull-to-refresh layout that is filled from the server through the Readings helpers. The helpers
 * force a layout pass so that a row's view holder exists before its text is read. They also
 * long-press a row and pick an item from its dialog, and they simulate vertical pulls. One test
 * reaches the list from the main screen's charts tile, edits the newest reading through
 * AddActivity and deletes the older one. The other stores 201 readings and pages through them 200
 * at a time.
 */
package com.ixnofen.bpbuddy.readings;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnofen.bpbuddy.R;
import com.ixnofen.bpbuddy.TestSupport;
import com.ixnofen.bpbuddy.controller.activity.AddActivity;
import com.ixnofen.bpbuddy.controller.activity.GraphsActivity;
import com.ixnofen.bpbuddy.controller.activity.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * Scrolls to the position, then measures and lays out the list at its current size, because
     * findViewHolderForAdapterPosition returns null for a row that has not been laid out.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static void longPressRow(RecyclerView list, int position, int choice) {
        // Reading a cell first lays the row out, so there is a view holder to long-press.
        rowText(list, position, R.id.data_list_item_date_text);
        list.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        // The long press opens a list dialog; in these tests choice 0 edits and choice 1 deletes.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
    }

    /** A pull of the refresh layout by 300 px: down from the top refreshes, up at the end loads more. */
    private static void pull(View layout, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A negative dy moves the finger up and a positive one moves it down; the move and the up
        // are 100 ms apart.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    private static GraphsActivity openFromMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main2_graphs_layout).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        GraphsActivity graphs = Robolectric.buildActivity(GraphsActivity.class, intent).setup().get();
        // Tapping the data button shows the list tab.
        Readings.tap(graphs.findViewById(R.id.graphs2_data_button));
        return graphs;
    }

    /** The charts tile lists the server's readings; long press edits one (bp/get, bp/update) or deletes one. */
    @Test
    public void historyListsEditsAndDeletes() throws Exception {
        String userId = Readings.signIn("13906000001");
        Readings.add(userId, 118, 76, 66, Readings.daysAgo(3), "old");
        String day = Readings.daysAgo(1);
        String id = Readings.add(userId, 130, 85, 72, day, "new");
        GraphsActivity graphs = openFromMain();
        RecyclerView list = graphs.findViewById(R.id.recycleview);
        TestSupport.waitUntil("the list", () -> list.getAdapter().getItemCount() == 2);
        // Rows are newest first, so the reading from a day ago is row 0.
        assertEquals("130/85", rowText(list, 0, R.id.data_list_item_bp_text));
        assertEquals(day, rowText(list, 0, R.id.data_list_item_date_text));
        assertEquals("new", rowText(list, 0, R.id.data_list_item_note_text));

        longPressRow(list, 0, 0);
        Intent edit = shadowOf(graphs).getNextStartedActivity();
        assertEquals(id, edit.getStringExtra("id"));
        AddActivity add = Robolectric.buildActivity(AddActivity.class, edit).setup().get();
        EditText systolic = add.findViewById(R.id.add_systolic_edit);
        // The reading loads after setup, so the test waits for its systolic value before editing
        // it.
        TestSupport.waitUntil("the reading", () -> systolic.getText().toString().equals("130"));
        assertEquals("new", ((EditText) add.findViewById(R.id.add_note_edit)).getText().toString());
        systolic.setText("134");
        add.findViewById(R.id.add_save_button).performClick();
        TestSupport.waitUntil("the update", () -> "Changes saved".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Reads the reading back from the server by user and id to confirm that the edit changed
        // the systolic value and kept the recordDate.
        JSONObject stored = Readings.call("bp/get", new JSONObject().put("userId", userId).put("id", id)).getJSONObject("data");
        assertEquals(134, stored.getInt("systolicPressure"));
        assertEquals(day, stored.getString("recordDate"));

        // Deletes row 1, the older reading, which leaves only the edited one.
        longPressRow(list, 1, 1);
        TestSupport.waitUntil("the deletion", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(id, Readings.list(userId).getJSONObject(0).getString("id"));
        assertEquals(1, Readings.list(userId).length());
    }

    /** 200 readings a page: a pull up at the end brings the next page, a pull down or a return to the screen the first. */
    @Test
    public void pullsPageThroughTheServer() throws Exception {
        String userId = Readings.signIn("13906000002");
        // Reading i is i + 1 days old with the note "r" + i, so r0 is the newest and r200, the
        // oldest, is the only one beyond the first page of 200.
        for (int i = 0; i < 201; i++) {
            Readings.add(userId, 100 + i % 100, 70, 60, Readings.daysAgo(i + 1), "r" + i);
        }
        ActivityController<GraphsActivity> controller = Robolectric.buildActivity(GraphsActivity.class).setup();
        GraphsActivity graphs = controller.get();
        Readings.tap(graphs.findViewById(R.id.graphs2_data_button));
        RecyclerView list = graphs.findViewById(R.id.recycleview);
        View refresh = graphs.findViewById(R.id.refresh);
        TestSupport.waitUntil("the first page", () -> list.getAdapter().getItemCount() == 200);

        // Showing the last row puts the list at its end, where a pull up loads more.
        rowText(list, 199, R.id.data_list_item_note_text);
        pull(refresh, -300);
        TestSupport.waitUntil("the second page", () -> list.getAdapter().getItemCount() == 201);
        assertEquals("r200", rowText(list, 200, R.id.data_list_item_note_text));

        // Pausing and resuming brings back the first page: r200 drops out, leaving 200 rows that
        // end with r199.
        controller.pause().resume();
        Readings.settle();
        assertEquals(200, list.getAdapter().getItemCount());
        assertEquals("r199", rowText(list, 199, R.id.data_list_item_note_text));

        rowText(list, 199, R.id.data_list_item_note_text);
        pull(refresh, -300);
        TestSupport.waitUntil("the second page", () -> list.getAdapter().getItemCount() == 201);
        // Back at the top, a pull down returns the list to the first page, starting with r0.
        list.scrollToPosition(0);
        rowText(list, 0, R.id.data_list_item_note_text);
        pull(refresh, 300);
        TestSupport.waitUntil("the first page again", () -> list.getAdapter().getItemCount() == 200);
        assertEquals("r0", rowText(list, 0, R.id.data_list_item_note_text));
    }
}
