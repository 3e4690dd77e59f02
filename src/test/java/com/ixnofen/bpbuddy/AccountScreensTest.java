/*
 * Robolectric tests drive the real activities against the ServerStandIn server. They use typing
 * and lookup helpers from LoginTest and SettingsProfileTest, and poll background work with
 * TestSupport.waitUntil. One test sets a password during registration, and one reaches
 * AccountActivity through the profile and registers with an SMS code. The last seeds an account in
 * shared preferences and signs off with each answer to the data question. Each test uses its own
 * phone number.
 */
package com.ixnofen.bpbuddy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixnofen.bpbuddy.controller.activity.AccountActivity;
import com.ixnofen.bpbuddy.controller.activity.MainActivity;
import com.ixnofen.bpbuddy.controller.activity.ProfileActivity;
import com.ixnofen.bpbuddy.controller.activity.RegisterAndFindPwdActivity;
import com.ixnofen.bpbuddy.controller.activity.RegisterPwdSetingActivity;
import com.ixnofen.bpbuddy.controller.activity.ToLoginActivity;
import com.ixnofen.bpbuddy.data.MySharedPreferences;
import com.ixnofen.bpbuddy.db.map.Account;
import com.ixnofen.bpbuddy.model.AccountModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.server.ServerStandIn;

import static com.ixnofen.bpbuddy.LoginTest.started;
import static com.ixnofen.bpbuddy.LoginTest.type;
import static com.ixnofen.bpbuddy.LoginTest.waitForToast;
import static com.ixnofen.bpbuddy.SettingsProfileTest.signIn;
import static com.ixnofen.bpbuddy.SettingsProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register with a password, and the hidden account screen: show, register, log in, sign off. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @Test
    public void registerWithPasswordStoresTheUserAndReturnsToLogin() throws Exception {
        // The server must be running before the activity posts its registration.
        ServerStandIn.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterPwdSetingActivity.class)
                .putExtra("telephoneNo", "13800000021").putExtra("title", "Set a password");
        RegisterPwdSetingActivity register = Robolectric.buildActivity(RegisterPwdSetingActivity.class, intent).setup().get();
        assertEquals("Set a password", text(register, R.id.tv_pwd_op));
        type(register, R.id.et_pwd, "secret");
        // A repeat that differs from the password by one letter must keep the user on this screen.
        type(register, R.id.et_repetition_pwd, "secrex");
        register.findViewById(R.id.register_button).performClick();
        // Runs all posted main-thread work, so any navigation would already have happened when the
        // null check runs.
        ShadowLooper.idleMainLooper();
        assertNull(started(register));
        type(register, R.id.et_repetition_pwd, "secret");
        register.findViewById(R.id.register_button).performClick();
        // Registration is asynchronous, so the test polls until the login screen has been started.
        TestSupport.waitUntil("the login screen", () -> ToLoginActivity.class.getName().equals(started(register)));
        TestSupport.waitUntil("the user on the server", () -> {
            try {
                // Registering the same number again with any password answers code 409 only if the
                // first registration stored the user.
                return "409".equals(new JSONObject(TestSupport.post("user/regist", new JSONObject().put("mobilePhone", "13800000021")
                        .put("password", "x"))).getString("code"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Profile's hidden entry: birth year and weight both 12340000. */
    private AccountActivity openFromProfile() throws Exception {
        signIn("13800000022", new JSONObject().put("userName", "Ed"));
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // Waits for the name field to fill, which shows the profile data has arrived, before
        // typing into the other fields.
        TestSupport.waitUntil("the profile", () -> !text(profile, R.id.profile_name_edit).isEmpty());
        // The account entry is hidden before the code is typed.
        assertEquals(View.GONE, profile.findViewById(R.id.profile_account_layout).getVisibility());
        type(profile, R.id.profile_birth_edit, "12340000");
        type(profile, R.id.profile_weight_edit, "12340000");
        profile.findViewById(R.id.profile_account_layout).performClick();
        assertEquals(AccountActivity.class.getName(), started(profile));
        // The intent the profile started is reused, so AccountActivity receives the same extras
        // the profile sent.
        return Robolectric.buildActivity(AccountActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
    }

    @Test
    public void accountScreenShowsRegisterAndLogin() throws Exception {
        AccountActivity account = openFromProfile();
        // A signed-in user with no stored account sees the register and login options, not the
        // account details.
        assertEquals(View.VISIBLE, account.findViewById(R.id.account_no_account_layout).getVisibility());
        assertEquals(View.GONE, account.findViewById(R.id.account_has_account_layout).getVisibility());

        account.findViewById(R.id.account_login_button).performClick();
        // getNextStartedActivity consumes the intent, so the register intent read below is the one
        // that the next click starts.
        assertEquals(ToLoginActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());

        account.findViewById(R.id.account_register_button).performClick();
        RegisterAndFindPwdActivity register = Robolectric.buildActivity(RegisterAndFindPwdActivity.class,
                shadowOf(account).getNextStartedActivity()).setup().get();
        type(register, R.id.register_mobile_phone_edit, "13800000023");
        register.findViewById(R.id.bt_get_verification_code).performClick();
        // Waits for the success toast, so the server has recorded a code before the test reads it.
        waitForToast(register.getString(R.string.verification_code_send_success_message));
        type(register, R.id.et_verification_code, ServerStandIn.lastSmsCode("13800000023"));
        register.findViewById(R.id.register_register_next_button).performClick();
        TestSupport.waitUntil("main screen", () -> MainActivity.class.getName().equals(started(register)));
        // A successful registration stores the phone number in preferences.
        assertEquals("13800000023", MySharedPreferences.getMobilePhone(register));
    }

    @Test
    public void signOffClearsTheStoredAccount() throws Exception {
        // Yes in the second dialog clears the data too, No keeps it; both sign off.
        for (int clearData : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            // an account stored by an earlier version of the app
            RuntimeEnvironment.getApplication().getSharedPreferences("com.kiwihealthcare.bpbuddy.share_preference."
                    + Account.TABLE_NAME, Context.MODE_PRIVATE).edit().putString(Account.KEY_SID, "s-1")
                    .putString(Account.KEY_EMAIL_ADDRESS, "ed@mail.example").commit();
            // The positive round goes through the profile, which signs a user in; the negative
            // round opens the screen directly. Both rounds must find the account seeded just
            // above.
            AccountActivity account = clearData == AlertDialog.BUTTON_POSITIVE ? openFromProfile()
                    : Robolectric.buildActivity(AccountActivity.class).setup().get();
            // The account written under the old preference name counts as a stored account.
            assertEquals(View.VISIBLE, account.findViewById(R.id.account_has_account_layout).getVisibility());
            assertEquals("ed@mail.example", text(account, R.id.account_email_text));
            // The password field shows a fixed mask even though no password was stored.
            assertEquals("**********", text(account, R.id.account_password_text));

            account.findViewById(R.id.account_sign_off_button).performClick();
            // The first dialog confirms the sign-off; the assertion that follows checks that the
            // second dialog asks about clearing data.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(account.getString(R.string.sign_off_clear_data_note),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            ShadowAlertDialog.getLatestAlertDialog().getButton(clearData).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(account.isFinishing());
            // Either answer leaves AccountModel without an id and back on the "Default" user name.
            assertNull(AccountModel.get(account).getId());
            assertEquals("Default", AccountModel.get(account).getUserName());

            // A fresh screen shows the no-account layout, which proves the account is gone; the
            // loop seeds it again for the next round.
            AccountActivity again = Robolectric.buildActivity(AccountActivity.class).setup().get();
            assertEquals(View.VISIBLE, again.findViewById(R.id.account_no_account_layout).getVisibility());
        }
    }
}
