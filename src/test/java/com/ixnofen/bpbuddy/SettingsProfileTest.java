/*
 * Drives SettingsActivity and ProfileActivity under Robolectric against ServerStandIn to check how
 * the profile is shown, edited, validated, converted between units and saved. Each test first
 * stores a profile on the server through signIn and then opens settings. It reaches the profile
 * screen through openProfile, which waits for the server's answer to fill the name field before
 * any assertion runs. A unit chosen in settings is read when the profile screen opens, so it must
 * be chosen before openProfile.
 */
package com.ixnofen.bpbuddy;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnofen.bpbuddy.controller.activity.ProfileActivity;
import com.ixnofen.bpbuddy.controller.activity.SettingsActivity;
import com.ixnofen.bpbuddy.controller.activity.StartActivity;
import com.ixnofen.bpbuddy.controller.activity.ToLoginActivity;
import com.ixnofen.bpbuddy.data.MyApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import static com.ixnofen.bpbuddy.LoginTest.started;
import static com.ixnofen.bpbuddy.LoginTest.type;
import static com.ixnofen.bpbuddy.LoginTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: the profile (read, edit, save, units, bad input) and log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsProfileTest {

    /**
     * The screen opened by openSettings; chooseWeightUnit and openProfile click its rows, so
     * openSettings must run first in each test.
     */
    private SettingsActivity settings;

    /** Signs the phone's user in as an earlier start would have, with the profile the server holds. */
    static String signIn(String phone, JSONObject profile) throws Exception {
        // Creates the user and gets their id; put adds that id to the caller's JSONObject, and the
        // whole object is then posted as the profile.
        String id = TestSupport.signIn(phone);
        TestSupport.post("user/modify", profile.put("id", id));
        ((MyApplication) RuntimeEnvironment.getApplication()).setUserId(id);
        return id;
    }

    /**
     * Stores the profile on the server for this phone's user, then creates, starts and resumes
     * SettingsActivity through setup().
     */
    private void openSettings(String phone, JSONObject profile) throws Exception {
        signIn(phone, profile);
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * Picks a row of the unit dialog by position; the later checks show that 0 is kilograms and 1
     * is pounds.
     */
    private void chooseWeightUnit(int item) {
        settings.findViewById(R.id.settings_weight_layout).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** Settings → Profile, once the server's answer is shown. */
    private ProfileActivity openProfile() {
        // Robolectric only records the intent that the click starts, so the next activity is built
        // by hand from that intent, extras included.
        settings.findViewById(R.id.settings_profile_layout).performClick();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // The profile arrives on another thread, so the main looper is idled until the name field
        // is filled; a profile with an empty name would time out here after ten seconds.
        TestSupport.waitUntil("the profile", () -> !text(profile, R.id.profile_name_edit).isEmpty());
        return profile;
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void profileIsReadEditedAndSaved() throws Exception {
        // The expected age is derived from the current year, so a 1980 birth year shows this year
        // minus 1980 whenever the test runs.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        openSettings("13800000011", new JSONObject().put("userName", "Ann").put("birthDay", "1980")
                .put("gender", 0).put("weight", 60.5));
        ProfileActivity profile = openProfile();
        assertEquals("Ann", text(profile, R.id.profile_name_edit));
        assertEquals("1980", text(profile, R.id.profile_birth_edit));
        assertEquals(String.valueOf(year - 1980), text(profile, R.id.profile_age_text));
        assertEquals("60.5", text(profile, R.id.profile_weight_edit));
        assertEquals(profile.getString(R.string.weight_unit_kg), text(profile, R.id.profile_weight_unit_text));
        // The current gender choice is marked by disabling its button; gender 0 disables the
        // female one, and the later check on male follows the same rule.
        assertFalse(profile.findViewById(R.id.profile_female_text).isEnabled());

        type(profile, R.id.profile_name_edit, "Bob");
        type(profile, R.id.profile_birth_edit, "1975");
        // Three decimals test how the weight is stored: reopened, it shows 72.25, so the third
        // decimal is dropped rather than rounded up to 72.26.
        type(profile, R.id.profile_weight_edit, "72.256");
        profile.findViewById(R.id.profile_male_text).performClick();
        profile.findViewById(R.id.profile_save_button).performClick();
        // The toast comes only after the server replies, so waiting for it comes before the
        // finishing check.
        waitForToast(profile.getString(R.string.modify_success));
        assertTrue(profile.isFinishing());

        // A new profile screen reads the values back from the server, so these checks cover the
        // whole save and load, not just the edited fields.
        ProfileActivity again = openProfile();
        assertEquals("Bob", text(again, R.id.profile_name_edit));
        assertEquals("1975", text(again, R.id.profile_birth_edit));
        assertEquals("72.25", text(again, R.id.profile_weight_edit));
        assertFalse(again.findViewById(R.id.profile_male_text).isEnabled());
    }

    @Test
    public void weightIsShownAndSavedInTheUnitOfTheSettings() throws Exception {
        // The weight 70 is stored in kilograms; no unit travels with it.
        openSettings("13800000012", new JSONObject().put("userName", "Cy").put("birthDay", "1990").put("weight", 70));
        chooseWeightUnit(1);
        assertEquals(settings.getString(R.string.weight_unit_pound), text(settings, R.id.settings_weight_text));
        ProfileActivity profile = openProfile();
        // 70 kg is shown as 154.32 pounds, about 70 times 2.2046 to two decimals.
        assertEquals("154.32", text(profile, R.id.profile_weight_edit));
        assertEquals(profile.getString(R.string.weight_unit_pound), text(profile, R.id.profile_weight_unit_text));
        // 220.46 pounds is entered, which is 100 kg.
        type(profile, R.id.profile_weight_edit, "220.46");
        profile.findViewById(R.id.profile_save_button).performClick();
        waitForToast(profile.getString(R.string.modify_success));

        chooseWeightUnit(0);
        // Back in kilograms the saved weight reads 100, with no decimals, so the save converted
        // the pounds back to kilograms before sending.
        assertEquals("100", text(openProfile(), R.id.profile_weight_edit));
    }

    @Test
    public void badInputGetsTheMessagesAndIsNotSaved() throws Exception {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        openSettings("13800000013", new JSONObject().put("userName", "Di").put("birthDay", "1970").put("weight", 50));
        ProfileActivity profile = openProfile();
        // Each row gives a name, a birth year, a weight and the expected toast; one field is bad
        // and the others are valid, so each message comes from that field alone.
        String[][] cases = {
                {"", "1970", "50", profile.getString(R.string.please_input_your_name)},
                {"Di", "", "50", profile.getString(R.string.please_input_your_birthday)},
                {"Di", "19a0", "50", profile.getString(R.string.your_birthday_not_norm)},
                {"Di", String.valueOf(year + 1), "50", profile.getString(R.string.please_input_reasonable_birthday)},
                {"Di", String.valueOf(year - 151), "50", profile.getString(R.string.please_input_reasonable_birthday)},
                {"Di", "1970", "", profile.getString(R.string.please_input_your_weight)},
                {"Di", "1970", "5o", profile.getString(R.string.wrong_weight)},
                {"Di", "1970", "200.01", profile.getString(R.string.please_input_reasonable_weight)},
        };
        for (String[] c : cases) {
            type(profile, R.id.profile_name_edit, c[0]);
            type(profile, R.id.profile_birth_edit, c[1]);
            type(profile, R.id.profile_weight_edit, c[2]);
            profile.findViewById(R.id.profile_save_button).performClick();
            // The label names the row's year and weight when a check fails; the toast appears at
            // once, before any server call, so no wait is needed.
            assertEquals(c[1] + "/" + c[2], c[3], ShadowToast.getTextOfLatestToast());
            // A refused save keeps the screen open.
            assertFalse(profile.isFinishing());
        }
        // the limits themselves are accepted
        type(profile, R.id.profile_birth_edit, String.valueOf(year - 150));
        // A birth 150 years back and a weight of exactly 200 are both accepted, while 151 years
        // and 200.01 were refused above, so both bounds are inclusive; the name is still the valid
        // one left by the last row.
        type(profile, R.id.profile_weight_edit, "200");
        profile.findViewById(R.id.profile_save_button).performClick();
        waitForToast(profile.getString(R.string.modify_success));
    }

    @Test
    public void logOutReturnsToLoginAndTheNextStartShowsLogin() throws Exception {
        // An empty profile is enough because only logging out is checked.
        openSettings("13800000014", new JSONObject());
        settings.findViewById(R.id.ll_exit_current_account_layout).performClick();
        // The exit row asks for confirmation first; the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the confirmation posted to the main thread, which starts the login screen.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(ToLoginActivity.class.getName(), next.getComponent().getClassName());
        // The clear-task flag drops the screens beneath, so back cannot return into the logged-out
        // session.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // A later start that lands on login again shows that logging out also removed the stored
        // user id, since StartActivityTest shows that a stored id leads to the main screen
        // instead.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // One second of main-looper time lets the start screen's delayed forward fire.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(ToLoginActivity.class.getName(), started(start));
    }
}
