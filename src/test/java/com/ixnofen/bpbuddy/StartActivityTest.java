/*
 * Checks where StartActivity forwards after its splash: to login when no user id is stored, and to
 * the main screen when one is.
 */
package com.ixnofen.bpbuddy;

import android.content.Intent;

import com.ixnofen.bpbuddy.controller.activity.MainActivity;
import com.ixnofen.bpbuddy.controller.activity.StartActivity;
import com.ixnofen.bpbuddy.controller.activity.ToLoginActivity;
import com.ixnofen.bpbuddy.data.MySharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * Idles one second of main-looper time so the delayed forward fires; the start screen must
     * then be finishing, and the intent it started is returned.
     */
    private Intent startedAfterSplash() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(start.isFinishing());
        return shadowOf(start).getNextStartedActivity();
    }

    @Test
    public void withoutStoredUserOpensLogin() {
        assertEquals(ToLoginActivity.class.getName(), startedAfterSplash().getComponent().getClassName());
    }

    @Test
    public void withStoredUserOpensMain() {
        // Robolectric gives each test fresh preferences, so only this test has a stored user.
        MySharedPreferences.saveUserId(RuntimeEnvironment.getApplication(), "u-1");
        assertEquals(MainActivity.class.getName(), startedAfterSplash().getComponent().getClassName());
    }
}
