/*
 * Each test signs in a fresh user through TestSupport and drives the reminder screens with
 * Robolectric. Screens are chained by hand: the intent started by a click is popped and built with
 * open, and results are passed back with receiveResult. Every test checks both the drawn rows and
 * what notice/list returns for that user. seed and reminders post JSON with the user's id and type
 * "bp". The tests read the stored reminder at index 0, so they expect that user's list to hold
 * just the one reminder.
 */
package com.ixnofen.bpbuddy;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnofen.bpbuddy.controller.activity.ReminderActivity;
import com.ixnofen.bpbuddy.controller.activity.SettingsActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Reminders: Settings → list, toggle, add (with weekdays), edit and delete, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /**
     * Set before each test by signIn. seed and reminders use it so every request is scoped to this
     * test's user.
     */
    private String userId;

    @Before
    public void signIn() throws Exception {
        TestSupport.freshClickGuard();
        // The remainder of nanoTime modulo 10^8 is appended without zero padding. For example, a
        // nanoTime ending in 123456789 gives "13923456789", which varies the number from test to
        // test.
        userId = TestSupport.signIn("139" + (System.nanoTime() % 100000000L));
    }

    @Test
    public void addFromSettingsWithWeekdaysShowsInList() throws Exception {
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.settings_reminder_layout).performClick();
        // The Settings click only records the intent. open builds the activity it names.
        ActivityController<Activity> list = open(shadowOf(settings).getNextStartedActivity());
        // The add button is waited for before it is tapped, because the list screen shows it only
        // after it has loaded.
        TestSupport.waitUntil("the add button", () -> list.get().findViewById(R.id.reminder_add_button).isShown());

        list.get().findViewById(R.id.reminder_add_button).performClick();
        Activity add = open(shadowOf(list.get()).getNextStartedActivity()).get();
        ((EditText) add.findViewById(R.id.add_reminder_title_edit)).setText("Evening pill");
        // One tap on the active button leaves the new reminder stored with enable "0" and shown as
        // Off.
        add.findViewById(R.id.add_reminder_active_button).performClick();
        add.findViewById(R.id.add_reminder_time_button).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 7:05 is set through the dialog and is later stored and shown zero-padded as "07:05".
        picker.updateTime(7, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        add.findViewById(R.id.add_reminder_repeat_button).performClick();
        Intent repeatRequest = shadowOf(add).getNextStartedActivity();
        Activity repeat = open(repeatRequest).get();
        // Tapping Saturday and Sunday leaves Monday to Friday. The editor shows these as
        // "Mon,Tue,Wed,Thu,Fri" and stores them as "2,3,4,5,6", with Monday as 2.
        repeat.findViewById(R.id.set_repeat_saturday_layout).performClick();
        repeat.findViewById(R.id.set_repeat_sunday_layout).performClick();
        repeat.findViewById(R.id.set_repeat_set_button).performClick();
        // The repeat screen's result is handed back to the editor by hand, because separately
        // built activities do not exchange results.
        shadowOf(add).receiveResult(repeatRequest, shadowOf(repeat).getResultCode(), shadowOf(repeat).getResultIntent());
        assertEquals("Mon,Tue,Wed,Thu,Fri", text(add, R.id.add_reminder_repeat_button));

        add.findViewById(R.id.add_reminder_save_button).performClick();
        TestSupport.waitUntil("the add to finish", add::isFinishing);
        assertEquals("Added", ShadowToast.getTextOfLatestToast());
        JSONObject stored = reminders().getJSONObject(0);
        assertEquals("Evening pill|07:05|2,3,4,5,6|0", stored.getString("title") + "|" + stored.getString("remindTime")
                + "|" + stored.getString("repeatRemind") + "|" + stored.getString("enable"));

        // Pausing and resuming the list makes it reload, so the new reminder appears without
        // rebuilding the screen.
        list.pause().resume();
        TestSupport.waitUntil("the new row", () -> rows(list.get()).getChildCount() == 1);
        // The list row separates days with spaces, while the editor's repeat button uses commas.
        assertEquals("Evening pill|Mon Tue Wed Thu Fri|07:05|Off", row(list.get()));
    }

    @Test
    public void tappingActiveTurnsTheReminderOff() throws Exception {
        // The time is seeded as "8:30" and shown as "08:30". The days "2,4" are shown as "Mon
        // Wed".
        seed("Morning", "8:30", "2,4");
        Activity list = open(new Intent(RuntimeEnvironment.getApplication(), ReminderActivity.class)).get();
        TestSupport.waitUntil("the row", () -> rows(list).getChildCount() == 1);
        assertEquals("Morning|Mon Wed|08:30|On", row(list));

        rows(list).getChildAt(0).findViewById(R.id.reminder_list_item_active_layout).performClick();
        // The child count is checked first so that row() never reads a missing child while the
        // list is being rebuilt.
        TestSupport.waitUntil("the row to turn off", () -> rows(list).getChildCount() == 1 && row(list).endsWith("|Off"));
        assertEquals("0", reminders().getJSONObject(0).getString("enable"));
    }

    @Test
    public void rowOpensTheReminderAndSavesTheEdit() throws Exception {
        seed("Morning", "8:30", "2,4");
        Activity edit = openRow();
        assertEquals("08:30", text(edit, R.id.add_reminder_time_button));
        assertEquals("Mon,Wed", text(edit, R.id.add_reminder_repeat_button));
        ((EditText) edit.findViewById(R.id.add_reminder_title_edit)).setText("Morning pill");
        // The reminder is seeded with enable 1. One tap on the active button stores it as "0".
        edit.findViewById(R.id.add_reminder_active_button).performClick();
        edit.findViewById(R.id.add_reminder_save_button).performClick();
        TestSupport.waitUntil("the edit to finish", edit::isFinishing);
        JSONObject stored = reminders().getJSONObject(0);
        assertEquals("Morning pill|08:30|2,4|0", stored.getString("title") + "|" + stored.getString("remindTime")
                + "|" + stored.getString("repeatRemind") + "|" + stored.getString("enable"));
    }

    @Test
    public void deleteRemovesTheReminder() throws Exception {
        seed("Morning", "8:30", "2,4");
        Activity edit = openRow();
        edit.findViewById(R.id.add_reminder_delete_button).performClick();
        TestSupport.waitUntil("the delete toast", () -> "Deleted".equals(ShadowToast.getTextOfLatestToast()));
        // The list returned for this user is empty after the delete.
        assertEquals(0, reminders().length());
    }

    /** Opens the reminder list, taps its only row and waits for the editor to show the stored reminder. */
    private Activity openRow() {
        Activity list = open(new Intent(RuntimeEnvironment.getApplication(), ReminderActivity.class)).get();
        TestSupport.waitUntil("the row", () -> rows(list).getChildCount() == 1);
        rows(list).getChildAt(0).performClick();
        Activity edit = open(shadowOf(list).getNextStartedActivity()).get();
        // Matching the title makes sure the editor has loaded the stored reminder before the
        // caller reads its fields.
        TestSupport.waitUntil("the stored reminder", () -> text(edit, R.id.add_reminder_title_edit).equals("Morning"));
        return edit;
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> open(Intent intent) {
        try {
            return (ActivityController<Activity>) Robolectric.buildActivity(
                    (Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static LinearLayout rows(Activity list) {
        return list.findViewById(R.id.reminder_list_layout);
    }

    private static String row(Activity list) {
        android.view.View row = rows(list).getChildAt(0);
        // The row's name, repeat, time and state texts are joined with "|", for example
        // "Morning|Mon Wed|08:30|On".
        return text(row, R.id.reminder_list_item_name_text) + "|" + text(row, R.id.reminder_list_item_repeat_text)
                + "|" + text(row, R.id.reminder_list_item_time_text) + "|" + text(row, R.id.reminder_list_item_active_text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(android.view.View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private void seed(String title, String time, String repeat) throws Exception {
        post("notice/add", new JSONObject().put("userId", userId).put("type", "bp").put("enable", 1)
                .put("title", title).put("remindTime", time).put("repeatRemind", repeat));
    }

    private JSONArray reminders() throws Exception {
        return post("notice/list", new JSONObject().put("userId", userId).put("type", "bp")).getJSONArray("data");
    }

    private static JSONObject post(String path, JSONObject body) throws Exception {
        // TestSupport.post returns the response body as a string, which is parsed here into JSON.
        return new JSONObject(TestSupport.post(path, body));
    }
}
