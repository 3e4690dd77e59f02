/*
 * Drives the login flows against ServerStandIn, whose lastSmsCode gives back the code it issued
 * for a number so the test can type the right one. ServerStandIn is started and a fresh
 * ToLoginActivity is built before each test. Outcomes of server calls are awaited through
 * TestSupport.waitUntil, on the latest toast or on the next started activity. Later screens built
 * in the same test must read what the earlier login stored, such as the remembered phone number.
 */
package com.ixnofen.bpbuddy;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.ixnofen.bpbuddy.controller.activity.MainActivity;
import com.ixnofen.bpbuddy.controller.activity.RegisterAndFindPwdActivity;
import com.ixnofen.bpbuddy.controller.activity.StartActivity;
import com.ixnofen.bpbuddy.controller.activity.ToLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import standin.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen: SMS code, phone login, WeChat sign-in with phone binding. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The login screen of the current test, rebuilt before each one.
     */
    private ToLoginActivity login;

    @Before
    public void openLogin() {
        ServerStandIn.start();
        login = Robolectric.buildActivity(ToLoginActivity.class).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void waitForToast(String text) {
        // Only the most recent toast is compared, so a later toast with other text would hide the
        // one waited for.
        TestSupport.waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Types a code other than the right one and presses the button: the screen shows the message and opens nothing. */
    private static void wrongCodeIsRefused(Activity screen, int codeField, int button, String code, int message) {
        // Picks a six-digit code that differs from the right one: "111111" when the right code is
        // "000000", else "000000".
        type(screen, codeField, code.equals("000000") ? "111111" : "000000");
        screen.findViewById(button).performClick();
        waitForToast(screen.getString(message));
        assertNull(started(screen));
    }

    static String started(Activity activity) {
        // peek leaves the intent queued, so repeated polls see the same activity; the bind test
        // later takes it with getNextStartedActivity.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private void getCode(String phone) {
        type(login, R.id.et_telephone, phone);
        login.findViewById(R.id.bt_get_verification_code).performClick();
        // The success toast also means the server has issued the code that lastSmsCode reads.
        waitForToast(login.getString(R.string.verification_code_send_success_message));
    }

    @Test
    public void getCodeSendsCodeAndCountsDown() {
        getCode("13800000001");
        Button button = login.findViewById(R.id.bt_get_verification_code);
        assertTrue(ServerStandIn.lastSmsCode("13800000001").matches("\\d{6}"));
        assertTrue(button.getText().toString(), button.getText().toString().matches("Resend in \\d+s"));
        assertFalse(button.isClickable());
        // Advancing the main looper by 61 seconds lets the countdown finish, restoring the label
        // and clickability.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals(login.getString(R.string.get_code), button.getText().toString());
        assertTrue(button.isClickable());
    }

    @Test
    public void phoneNumbersAreChecked() {
        // Ten digits are refused before any request, so the toast is there without waiting and no
        // code is recorded, as checked below.
        type(login, R.id.et_telephone, "1380000000");
        login.findViewById(R.id.bt_get_verification_code).performClick();
        assertEquals(login.getString(R.string.please_input_correct_number), ShadowToast.getTextOfLatestToast());
        // Eleven digits starting with 2 are refused when logging in.
        type(login, R.id.et_telephone, "23800000000");
        type(login, R.id.login_input_smscode, "123456");
        login.findViewById(R.id.bt_login_btn).performClick();
        assertEquals(login.getString(R.string.please_input_correct_no), ShadowToast.getTextOfLatestToast());
        assertNull(ServerStandIn.lastSmsCode("1380000000"));
    }

    @Test
    public void wrongCodeIsRefusedRightCodeOpensMainAndIsRemembered() {
        getCode("13800000002");
        String code = ServerStandIn.lastSmsCode("13800000002");
        wrongCodeIsRefused(login, R.id.login_input_smscode, R.id.bt_login_btn, code, R.string.membercode_retype);

        type(login, R.id.login_input_smscode, code);
        login.findViewById(R.id.bt_login_btn).performClick();
        // The right code must open MainActivity and finish the login screen.
        TestSupport.waitUntil("main screen", () -> MainActivity.class.getName().equals(started(login)));
        assertTrue(login.isFinishing());

        // With a login stored, StartActivity goes to MainActivity after one second of main-looper
        // time.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), started(start));
        // A new login screen is expected to prefill the phone number of the last login.
        ToLoginActivity again = Robolectric.buildActivity(ToLoginActivity.class).setup().get();
        assertEquals("13800000002", ((EditText) again.findViewById(R.id.et_telephone)).getText().toString());
    }

    @Test
    public void weChatUserWithoutPhoneBindsOneThenOpensMain() {
        // The same property value stays set for the second sign-in below, so both sign-ins are the
        // same WeChat user.
        System.setProperty("standin.wechat.uid", "wx-login-test");
        login.findViewById(R.id.bt_weixin_login_btn).performClick();
        TestSupport.waitUntil("bind screen", () -> RegisterAndFindPwdActivity.class.getName().equals(started(login)));

        // The bind screen is built from the intent the login screen started, so it gets that
        // intent's extras.
        RegisterAndFindPwdActivity bind = Robolectric.buildActivity(RegisterAndFindPwdActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        type(bind, R.id.register_mobile_phone_edit, "13800000003");
        bind.findViewById(R.id.bt_get_verification_code).performClick();
        waitForToast(bind.getString(R.string.verification_code_send_success_message));
        String code = ServerStandIn.lastSmsCode("13800000003");
        wrongCodeIsRefused(bind, R.id.et_verification_code, R.id.register_register_next_button, code,
                R.string.binding_phone_number_failed);
        type(bind, R.id.et_verification_code, code);
        bind.findViewById(R.id.register_register_next_button).performClick();
        TestSupport.waitUntil("main screen", () -> MainActivity.class.getName().equals(started(bind)));
        assertEquals(bind.getString(R.string.binding_phone_number_success), ShadowToast.getTextOfLatestToast());

        // the same WeChat user now has a phone: signing in again goes straight to the main screen
        ToLoginActivity next = Robolectric.buildActivity(ToLoginActivity.class).setup().get();
        next.findViewById(R.id.bt_weixin_login_btn).performClick();
        // Each poll also advances the main looper by one second, so delayed main-looper work runs
        // while waiting.
        TestSupport.waitUntil("main screen", () -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return MainActivity.class.getName().equals(started(next));
        });
        // A third login screen shows the bound number, so binding stored it as the remembered
        // phone.
        assertEquals("13800000003", ((EditText) Robolectric.buildActivity(ToLoginActivity.class).setup().get()
                .findViewById(R.id.et_telephone)).getText().toString());
    }
}
