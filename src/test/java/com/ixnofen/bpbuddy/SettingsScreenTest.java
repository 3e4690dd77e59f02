/*
 * Checks the remaining settings rows under Robolectric. These cover unit choices stored in the
 * bpbuddy preferences and read by the add and profile screens, and the repair of unknown stored
 * units. They also cover the rows that open feedback, rating and reminders, feedback sent to
 * ServerStandIn, and the update check with its cancellable download. ServerStandIn is started
 * before each test, and the version it publishes is steered by a system property that one test
 * sets and tearDown clears. Dialogs are answered through the latest ShadowAlertDialog, and network
 * results are awaited with TestSupport.waitUntil.
 */
package com.ixnofen.bpbuddy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnofen.bpbuddy.controller.activity.AddActivity;
import com.ixnofen.bpbuddy.controller.activity.ProfileActivity;
import com.ixnofen.bpbuddy.controller.activity.ReminderActivity;
import com.ixnofen.bpbuddy.controller.activity.SendSuggestionActivity;
import com.ixnofen.bpbuddy.controller.activity.SettingsActivity;
import com.ixnofen.bpbuddy.data.MyApplication;
import com.ixnofen.bpbuddy.data.MySharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ixnofen.com.kiwicommon.mode.MyDownloadInfo;
import standin.server.ServerStandIn;

import static com.ixnofen.bpbuddy.MainScreenTest.notificationText;
import static com.ixnofen.bpbuddy.MainScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    /**
     * The Robolectric application, used for preference reads and writes and for the notification
     * service.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Started before each test so every screen that calls the server gets an answer;
        // TestSupport.signIn starts it as well.
        ServerStandIn.start();
    }

    @After
    public void tearDown() {
        // The newer-version test sets this property, and clearing it keeps later tests at the
        // default published version that the equal-version test relies on.
        System.clearProperty("standin.version.bp");
    }

    /**
     * Creates, starts and resumes SettingsActivity as a user opening it would.
     */
    private static SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * Clicks a settings row, then picks an item of the list dialog it opened by position.
     */
    private static void choose(SettingsActivity settings, int row, int item) {
        settings.findViewById(row).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void chosenUnitsAreStoredAndUsedByTheOtherScreens() throws Exception {
        // A signed-in user is needed so the profile screen at the end has a profile to load.
        MyApplication.getInstance().setUserId(TestSupport.signIn("13900000004"));
        SettingsActivity settings = open();
        choose(settings, R.id.settings_bp_layout, 1);
        choose(settings, R.id.settings_weight_layout, 1);
        assertEquals(text(R.string.blood_pressure_unit_kpa), ((TextView) settings.findViewById(R.id.settings_bp_text)).getText().toString());
        // Both choices are kept in the bpbuddy preferences under bpUnit and weightUnit as fixed
        // codes, not as the shown text.
        assertEquals("kPa", MySharedPreferences.getDataByKey(app, "bpbuddy", "bpUnit"));
        assertEquals("POUND", MySharedPreferences.getDataByKey(app, "bpbuddy", "weightUnit"));

        // Screens created afterwards read the stored units, so AddActivity labels systolic
        // pressure in kPa without being told.
        AddActivity add = Robolectric.buildActivity(AddActivity.class).setup().get();
        assertEquals(text(R.string.blood_pressure_unit_kpa), ((TextView) add.findViewById(R.id.add_systolic_unit_text)).getText().toString());
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        TextView weightUnit = profile.findViewById(R.id.profile_weight_unit_text);
        // The profile's unit label is checked in a wait, which allows the server's answer to
        // arrive first.
        TestSupport.waitUntil("the profile", () -> text(R.string.weight_unit_pound).contentEquals(weightUnit.getText()));
    }

    @Test
    public void storedUnitsOtherThanKnownOnesBecomeMmHgAndKg() {
        Map<String, String> odd = new HashMap<>();
        // These differ from the known codes, one only in case, so neither matches.
        odd.put("bpUnit", "kpa");
        odd.put("weightUnit", "lb");
        MySharedPreferences.saveData(app, "bpbuddy", odd);
        // Opening settings shows the default for each unknown stored unit and writes that default
        // back, as the preference checks below show.
        SettingsActivity settings = open();
        assertEquals(text(R.string.blood_pressure_unit_mmhg), ((TextView) settings.findViewById(R.id.settings_bp_text)).getText().toString());
        assertEquals("mmHg", MySharedPreferences.getDataByKey(app, "bpbuddy", "bpUnit"));
        assertEquals("KG", MySharedPreferences.getDataByKey(app, "bpbuddy", "weightUnit"));
    }

    @Test
    public void rowsOpenFeedbackRatingAndReminders() {
        // Any id works because no server call is made here; it only has to reach the feedback
        // intent as its extra.
        MyApplication.getInstance().setUserId("u-7");
        SettingsActivity settings = open();
        settings.findViewById(R.id.settings_suggestion_layout).performClick();
        Intent feedback = shadowOf(settings).getNextStartedActivity();
        assertEquals(SendSuggestionActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("u-7", feedback.getStringExtra("userId"));
        settings.findViewById(R.id.settings_rating_layout).performClick();
        Intent rating = shadowOf(settings).getNextStartedActivity();
        // Rating is handed to whatever app views the store address, not to an activity of this
        // app.
        assertEquals(Intent.ACTION_VIEW, rating.getAction());
        assertEquals("market://details?id=com.ixnofen.bpbuddy", rating.getDataString());
        settings.findViewById(R.id.settings_reminder_layout).performClick();
        assertEquals(ReminderActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackGoesToTheServerWithTheContacts() throws Exception {
        // Built from the clock, so each run almost surely signs in a new number and the last
        // feedback record belongs to this test.
        String phone = "137" + (System.nanoTime() % 100000000L);
        String userId = TestSupport.signIn(phone);
        SettingsActivity settings = open();
        settings.findViewById(R.id.settings_suggestion_layout).performClick();
        // Built from the recorded intent so the userId extra set by settings reaches the screen.
        Activity send = Robolectric.buildActivity(SendSuggestionActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        send.findViewById(R.id.send_suggestion_send_button).performClick();
        // With no content, sending stops at once with a toast, before anything goes to the server.
        assertEquals(text(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) send.findViewById(R.id.send_suggestion_content_edit)).setText("The chart labels are too small on my phone.");
        ((EditText) send.findViewById(R.id.send_suggestion_email_edit)).setText("ann@example.com");
        ((EditText) send.findViewById(R.id.send_suggestion_phone_edit)).setText(phone);
        send.findViewById(R.id.send_suggestion_send_button).performClick();
        // The screen finishes only after the server accepts the feedback.
        TestSupport.waitUntil("the suggestion to be sent", send::isFinishing);
        assertEquals(text(R.string.toast_send_suggestion_success), ShadowToast.getTextOfLatestToast());
        List<String> sent = ServerStandIn.feedback();
        // ServerStandIn records each feedback as one line: the user id, a field that is null here,
        // the e-mail and the phone, then the content after a colon; the last line is this test's.
        assertEquals(userId + " null ann@example.com " + phone + ": The chart labels are too small on my phone.", sent.get(sent.size() - 1));

        // The id is unknown to the server, so sending fails.
        Activity unknown = Robolectric.buildActivity(SendSuggestionActivity.class,
                new Intent(app, SendSuggestionActivity.class).putExtra("userId", "nobody")).setup().get();
        ((EditText) unknown.findViewById(R.id.send_suggestion_content_edit)).setText("Hello");
        unknown.findViewById(R.id.send_suggestion_send_button).performClick();
        // A ProgressDialog is itself an AlertDialog and is shown while sending, so the wait skips
        // it until the failure dialog has become the latest.
        TestSupport.waitUntil("the failure", () -> ShadowAlertDialog.getLatestAlertDialog() instanceof AlertDialog
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        assertEquals(text(R.string.send_suggestion_failed), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // After a failure the screen stays open.
        assertFalse(unknown.isFinishing());
    }

    @Test
    public void thePublishedVersionEqualToTheInstalledIsTheNewest() {
        SettingsActivity settings = open();
        TextView version = settings.findViewById(R.id.showVersion);
        // The check runs when the screen opens and, when the published version matches the
        // installed 1.0, shows the version number in this row.
        TestSupport.waitUntil("the version check", () -> "1.0".contentEquals(version.getText()));
        settings.findViewById(R.id.settings_detection_update).performClick();
        assertEquals(text(R.string.is_newest_version), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewerVersionDownloadsWithProgressAndCanBeCancelled() {
        // With 1.1 published the check finds a newer version; tearDown removes the property again.
        System.setProperty("standin.version.bp", "1.1");
        SettingsActivity settings = open();
        TextView version = settings.findViewById(R.id.showVersion);
        TestSupport.waitUntil("the version check", () -> text(R.string.discovery_of_new_versions).contentEquals(version.getText()));
        settings.findViewById(R.id.settings_detection_update).performClick();
        // Accepting the update dialog starts the download.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Returns the download registered under the key setting; its notification id and file path
        // are used below.
        MyDownloadInfo download = (MyDownloadInfo) MainScreenTest.runUntilDownloading("setting");
        // The progress notification is looked up by the download's id: its title is the updating
        // text and its text a whole percentage such as 42%.
        TestSupport.waitUntil("a progress notice", () -> {
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification n = shadowOf(nm).getNotification(download.getInid());
            return n != null && text(R.string.updating).contentEquals(n.extras.getCharSequence(Notification.EXTRA_TITLE))
                    && n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().matches("\\d+%");
        });

        // Tapping the row again while the download runs asks whether to cancel instead of checking
        // again.
        settings.findViewById(R.id.settings_detection_update).performClick();
        AlertDialog cancel = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(text(R.string.is_cancel_download), shadowOf(cancel).getTitle().toString());
        // Item 0 confirms the cancel.
        shadowOf(cancel).clickOnItem(0);
        TestSupport.waitUntil("the cancel notice", () -> text(R.string.user_cancel).equals(notificationText(download.getInid())));
        // Cancelling removes the entry from the application's download map, then the partial file
        // is deleted and no view intent is started.
        assertFalse(MyApplication.getInstance().getDownLoadMap().containsKey("setting"));
        TestSupport.waitUntil("the partial file to go", () -> !new File(download.getDownloadInfo().getPath()).exists());
        assertNull(MainScreenTest.started(Intent.ACTION_VIEW));
    }
}
