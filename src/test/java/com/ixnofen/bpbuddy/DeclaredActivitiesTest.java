/*
 * Starts every activity the manifest declares, by class name, and collects failures instead of
 * stopping at the first, so one run reports every screen that cannot open. ServerStandIn is
 * started and BleService made bindable before any screen is built.
 */
package com.ixnofen.bpbuddy;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.server.ServerStandIn;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeclaredActivitiesTest {

    /** Each activity of the manifest opens when started by name, as the host can start it. */
    @Test
    public void everyDeclaredActivityOpens() throws Exception {
        ServerStandIn.start();
        TestSupport.bindable(com.ixnofen.bpbuddy.service.BleService.class);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ActivityInfo[] activities = pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
                PackageManager.GET_ACTIVITIES).activities;
        List<String> failed = new ArrayList<>();
        for (ActivityInfo info : activities) {
            try {
                Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class))
                        .setup().get();
                TestSupport.waitUntil("the screen to settle", () -> true);
                // An activity passes if its window was laid out with a nonzero width, or if it is
                // finishing.
                assertTrue(activity.getWindow().getDecorView().getWidth() > 0 || activity.isFinishing());
            } catch (Throwable e) {
                e.printStackTrace();
                failed.add(info.name + ": " + e);
            }
        }
        // The message lists each failing class with its exception, one per line.
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}
