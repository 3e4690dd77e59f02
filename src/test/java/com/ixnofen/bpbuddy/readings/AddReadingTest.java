/*
 * Drives the reading form under Robolectric against the server reached through the Readings
 * helpers. Each test signs in its own user, opens AddActivity from an intent, types values into
 * the form and presses save, then checks toasts, started intents and what Readings.list reads
 * back. The tests cover several paths: from the main screen's add tile through the form to the
 * profile screen, note words going to AddNoteActivity and back, the refusal message of each range
 * and date check while both limits still pass, and kPa input converted to mmHg before it is
 * checked and stored.
 */
package com.ixnofen.bpbuddy.readings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnofen.bpbuddy.R;
import com.ixnofen.bpbuddy.TestSupport;
import com.ixnofen.bpbuddy.controller.activity.AddActivity;
import com.ixnofen.bpbuddy.controller.activity.AddNoteActivity;
import com.ixnofen.bpbuddy.controller.activity.MainActivity;
import com.ixnofen.bpbuddy.controller.activity.ProfileActivity;
import com.ixnofen.bpbuddy.data.MySharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddReadingTest {

    /**
     * Builds the form from the given intent through the full setup and calls Readings.settle
     * before returning it, so every test that opens a form goes through the same step before
     * reading it.
     */
    private static AddActivity open(Intent intent) {
        AddActivity add = Robolectric.buildActivity(AddActivity.class, intent).setup().get();
        Readings.settle();
        return add;
    }

    /**
     * Fills the four fields in the order systolic, diastolic, heart rate, note. An empty string
     * sets a field blank, so each call replaces every value from the previous call.
     */
    private static void enter(Activity add, String sys, String dia, String heart, String note) {
        ((EditText) add.findViewById(R.id.add_systolic_edit)).setText(sys);
        ((EditText) add.findViewById(R.id.add_diastolic_edit)).setText(dia);
        ((EditText) add.findViewById(R.id.add_heart_edit)).setText(heart);
        ((EditText) add.findViewById(R.id.add_note_edit)).setText(note);
    }

    /**
     * EditText and Button both extend TextView, so this reads the input fields and the date and
     * time buttons as well as plain labels.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The add tile opens the form; a saved reading is on the server; an incomplete profile leads to the profile screen. */
    @Test
    public void addFromMainScreenSavesOnServer() throws Exception {
        // A number used by no other test here gives this test its own user id.
        String userId = Readings.signIn("13905000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tile starts the form; its intent is taken from the main screen's started activities
        // and passed to open, so the form gets the extras the tile sent.
        main.findViewById(R.id.main2_add_layout).performClick();
        AddActivity add = open(shadowOf(main).getNextStartedActivity());

        enter(add, "125", "82", "70", "after walk");
        add.findViewById(R.id.add_save_button).performClick();
        // For a user whose profile is not complete, the save ends with the profile question
        // dialog, so the appearance of any dialog marks the save as done.
        TestSupport.waitUntil("the profile question", () -> ShadowDialog.getLatestDialog() != null);

        assertEquals("Reading added", ShadowToast.getTextOfLatestToast());
        JSONObject saved = Readings.list(userId).getJSONObject(0);
        assertEquals(125, saved.getInt("systolicPressure"));
        assertEquals(82, saved.getInt("diastolicPressure"));
        assertEquals(70, saved.getInt("heartRate"));
        assertEquals("after walk", saved.getString("note"));
        // The stored recordDate is the date button text and the time button text joined by one
        // space, so the form's default date and time reach the server as shown.
        assertEquals(text(add, R.id.add_date_button) + " " + text(add, R.id.add_time_button), saved.getString("recordDate"));

        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please complete your profile first.", shadowOf(question).getMessage().toString());
        shadowOf(main).clearNextStartedActivities(); // the main screen's permission request
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the button click posted, so the profile intent is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The profile screen is started by the form, not by the main screen, so its intent is read
        // from add.
        Intent profile = shadowOf(add).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("complete", profile.getStringExtra("openType"));
    }

    /** Picked note words come back into the note field. */
    @Test
    public void noteWordsComeBackIntoTheNote() throws Exception {
        Readings.signIn("13905000002");
        AddActivity add = open(new Intent(RuntimeEnvironment.getApplication(), AddActivity.class));
        ((EditText) add.findViewById(R.id.add_note_edit)).setText("tired");
        // The note button starts AddNoteActivity for a result, and the request intent carries the
        // current note.
        add.findViewById(R.id.add_add_note_button).performClick();

        Intent request = shadowOf(add).getNextStartedActivityForResult().intent;
        AddNoteActivity notes = Robolectric.buildActivity(AddNoteActivity.class, request).setup().get();
        // The note screen opens prefilled with the note typed into the form.
        assertEquals("tired", text(notes, R.id.add_note_notes_edit));
        android.view.ViewGroup words = notes.findViewById(R.id.add_note_notes_layout);
        // Clicking the tenth child of the word layout adds that word after the typed text, which
        // gives the two-element array checked below.
        words.getChildAt(9).performClick();
        notes.findViewById(R.id.add_note_save_button).performClick();
        assertTrue(notes.isFinishing());
        assertArrayEquals(new String[] {"tired", "头痛"}, shadowOf(notes).getResultIntent().getStringArrayExtra("notes"));

        // Hands the note screen's result back to the form under the same request. The form joins
        // the words with a comma.
        shadowOf(add).receiveResult(request, Activity.RESULT_OK, shadowOf(notes).getResultIntent());
        assertEquals("tired,头痛", text(add, R.id.add_note_edit));

        // The note goes back as its words, and saving an emptied note screen clears the note.
        add.findViewById(R.id.add_add_note_button).performClick();
        request = shadowOf(add).getNextStartedActivityForResult().intent;
        AddNoteActivity again = Robolectric.buildActivity(AddNoteActivity.class, request).setup().get();
        // Reopened, the note screen gets the comma-joined note split back into words separated by
        // spaces, so "tired,头痛" becomes "tired 头痛".
        assertEquals("tired 头痛", text(again, R.id.add_note_notes_edit));
        ((EditText) again.findViewById(R.id.add_note_notes_edit)).setText("");
        again.findViewById(R.id.add_note_save_button).performClick();
        shadowOf(add).receiveResult(request, Activity.RESULT_OK, shadowOf(again).getResultIntent());
        // An empty word list leaves an empty note field.
        assertEquals("", text(add, R.id.add_note_edit));
    }

    /** Editing a reading: the note picked in the note screen stays when the screen comes back. */
    @Test
    public void pickedNoteStaysWhenEditingAReading() throws Exception {
        String userId = Readings.signIn("13905000005");
        // A reading one day old with the note "old" is stored first, so the form opens in edit
        // mode through the id extra.
        String id = Readings.add(userId, 120, 80, 70, Readings.daysAgo(1), "old");
        ActivityController<AddActivity> controller = Robolectric.buildActivity(AddActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddActivity.class).putExtra("id", id)).setup();
        AddActivity add = controller.get();
        // The stored reading loads after setup, so the test waits until its note reaches the field
        // before opening the note screen.
        TestSupport.waitUntil("the reading", () -> "old".equals(text(add, R.id.add_note_edit)));

        add.findViewById(R.id.add_add_note_button).performClick();
        Intent request = shadowOf(add).getNextStartedActivityForResult().intent;
        // Android delivers a result between pause and resume, and this test repeats that order.
        // The assertion then checks that resuming keeps the picked words instead of reloading the
        // stored note.
        controller.pause();
        shadowOf(add).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("notes", new String[] {"old", "dizzy"}));
        controller.resume();
        Readings.settle();
        assertEquals("old,dizzy", text(add, R.id.add_note_edit));
    }

    /** Each check refuses its bad value with the app's own message and sends nothing; the limits themselves pass. */
    @Test
    public void rangeChecksRefuseBadValues() throws Exception {
        String userId = Readings.signIn("13905000003");
        // With a completed profile, a valid save finishes the form instead of asking about the
        // profile.
        Readings.completeProfile(userId);
        // Each row holds systolic, diastolic, heart rate, note and the expected toast. Every bad
        // value sits one step outside its limit: systolic 69 and 261 around 70 to 260, diastolic
        // 39 and 151 around 40 to 150, heart rate 19 and 251 around 20 to 250, and a 26-character
        // note against 25.
        String[][] refused = {
                {"12x", "80", "70", "", "Please enter numbers only"},
                {"69", "80", "70", "", "Systolic pressure is too low"},
                {"261", "80", "70", "", "Systolic pressure is too high"},
                {"120", "39", "70", "", "Diastolic pressure is too low"},
                {"120", "151", "70", "", "Diastolic pressure is too high"},
                {"120", "80", "19", "", "Heart rate is too low"},
                {"120", "80", "251", "", "Heart rate is too high"},
                {"120", "80", "70", String.join("", Collections.nCopies(26, "a")), "The note can have at most 25 characters"},
        };
        AddActivity add = open(new Intent(RuntimeEnvironment.getApplication(), AddActivity.class));
        for (String[] values : refused) {
            enter(add, values[0], values[1], values[2], values[3]);
            // Resetting the toasts means the latest toast can only come from this tap, so a
            // missing message cannot pass on the previous row's text.
            ShadowToast.reset();
            add.findViewById(R.id.add_save_button).performClick();
            // The values joined by slashes name the failing row in the assertion message.
            assertEquals(values[0] + "/" + values[1] + "/" + values[2], values[4], ShadowToast.getTextOfLatestToast());
            Thread.sleep(600); // the save button ignores a second tap within half a second
        }

        // Valid values make the date the only thing the next save can refuse.
        enter(add, "120", "80", "70", "");
        add.findViewById(R.id.add_date_button).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Calendar months start at 0, as DatePickerDialog.updateDate expects, so the fields pass
        // straight through.
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs anything the OK click posted before the save tap.
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(R.id.add_save_button).performClick();
        assertEquals("The date and time cannot be in the future", ShadowToast.getTextOfLatestToast());
        Readings.settle();
        // After settling, an empty list shows that none of the refused attempts reached the
        // server.
        assertEquals(0, Readings.list(userId).length());

        // The first array holds the lower limits and the second the upper ones. Each is saved on a
        // fresh form with a note of exactly 25 characters.
        for (String[] limits : new String[][] {{"70", "40", "20"}, {"260", "150", "250"}}) {
            add = open(new Intent(RuntimeEnvironment.getApplication(), AddActivity.class));
            enter(add, limits[0], limits[1], limits[2], String.join("", Collections.nCopies(25, "a")));
            Thread.sleep(600);
            add.findViewById(R.id.add_save_button).performClick();
            // The lambda needs an effectively final variable, and add is reassigned on each pass.
            AddActivity saving = add;
            TestSupport.waitUntil("the save", saving::isFinishing);
        }
        JSONArray saved = Readings.list(userId);
        // There are two saves, one per set of limits, and nothing from the refused rows.
        assertEquals(2, saved.length());
    }

    /** In kPa the form shows kPa, converts to mmHg before the checks and the upload, and shows a stored reading in kPa. */
    @Test
    public void kPaIsConvertedToMmHg() throws Exception {
        String userId = Readings.signIn("13905000004");
        Readings.completeProfile(userId);
        // Stores the unit preference as kPa before the form opens, so the form is built in kPa.
        MySharedPreferences.saveData(RuntimeEnvironment.getApplication(), "bpbuddy", Collections.singletonMap("bpUnit", "kPa"));
        AddActivity add = open(new Intent(RuntimeEnvironment.getApplication(), AddActivity.class));
        assertEquals("kPa", text(add, R.id.add_systolic_unit_text));

        enter(add, "35", "8", "70", ""); // 262.5 mmHg
        add.findViewById(R.id.add_save_button).performClick();
        // 35 kPa times 7.5 gives 262.5 mmHg, above the 260 limit, so the refusal shows the check
        // runs on the converted value; 35 by itself would fail as too low.
        assertEquals("Systolic pressure is too high", ShadowToast.getTextOfLatestToast());
        Thread.sleep(600);

        // With the same factor, 16 kPa and 10.4 kPa convert to 120 and 78 mmHg.
        enter(add, "16", "10.4", "70", "");
        add.findViewById(R.id.add_save_button).performClick();
        TestSupport.waitUntil("the save", add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        JSONObject saved = Readings.list(userId).getJSONObject(0);
        // The values are compared as doubles with a tolerance because 10.4 has no exact binary
        // form.
        assertEquals(120, saved.getDouble("systolicPressure"), 1e-9);
        assertEquals(78, saved.getDouble("diastolicPressure"), 1e-9);

        // Reopening the reading by its id converts back the other way: 120 / 7.5 shows as "16.0"
        // and 78 / 7.5 as "10.4".
        AddActivity edit = open(new Intent(RuntimeEnvironment.getApplication(), AddActivity.class).putExtra("id", saved.getString("id")));
        assertEquals("16.0", text(edit, R.id.add_systolic_edit));
        assertEquals("10.4", text(edit, R.id.add_diastolic_edit));
    }
}
