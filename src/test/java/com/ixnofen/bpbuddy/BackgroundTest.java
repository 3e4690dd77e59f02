/*
 * Checks the app's background wiring under Robolectric. Broadcasts with the actions "reset" and
 * boot-completed must start ReminderResetService. LocationService must forward location fixes as
 * broadcasts to this package, preferring GPS once a GPS fix has arrived. A "remind" broadcast must
 * post a notification whose content intent opens ReminderActivity. Each test sends its input, then
 * idles the main looper so receivers and listeners run before the shadows are inspected.
 */
package com.ixnofen.bpbuddy;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.ixnofen.bpbuddy.controller.activity.ReminderActivity;
import com.ixnofen.bpbuddy.controller.service.LocationService;
import com.ixnofen.bpbuddy.controller.service.ReminderResetService;
import com.ixnofen.bpbuddy.utils.NotificationController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The manifest's receivers and services, and the reminder notification. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    /**
     * The application Robolectric builds for the test; its shadow records the services, activities
     * and broadcasts the app starts or sends.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the class name of the next service started after the broadcast, or null if none was
     * started. getNextStartedService removes the entry it returns, so each call sees only services
     * not yet read.
     */
    private String startedServiceAfter(String action) {
        app.sendBroadcast(new Intent(action));
        // Receivers run on the main looper, so it must be idled before the started service is
        // looked up.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void resetBroadcastStartsReminderResetService() {
        assertEquals(ReminderResetService.class.getName(), startedServiceAfter("reset"));
    }

    @Test
    public void bootStartsReminderResetService() {
        assertEquals(ReminderResetService.class.getName(), startedServiceAfter(Intent.ACTION_BOOT_COMPLETED));
    }

    /** Network fixes are broadcast until the first GPS fix; after it only GPS fixes are. */
    @Test
    public void locationServiceBroadcastsFixesPreferringGps() {
        Robolectric.setupService(LocationService.class);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Three fixes in the order network, GPS, network, with latitudes 1, 2 and 3; only the
        // first two should be broadcast.
        shadowOf(lm).simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 1));
        shadowOf(lm).simulateLocation(fix(LocationManager.GPS_PROVIDER, 2));
        shadowOf(lm).simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 3));
        ShadowLooper.idleMainLooper();
        List<String> sent = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            // Keeps only the service's own action sent to this package, skipping any other
            // broadcast the shadow recorded.
            if (LocationService.LOCATION_SERVICE_BROADCAST.equals(i.getAction()) && app.getPackageName().equals(i.getPackage())) {
                sent.add(i.getDoubleExtra("latitude", 0) + "," + i.getDoubleExtra("longitude", 0));
            }
        }
        // "1.0,11.0" comes from the first network fix and "2.0,12.0" from the GPS fix; latitude 3
        // must be absent.
        assertEquals("[1.0,11.0, 2.0,12.0]", sent.toString());
    }

    /**
     * Longitude is 10 plus the latitude, so each pair can be told apart: latitude 2 gives
     * 2.0,12.0.
     */
    private static Location fix(String provider, double latitude) {
        Location l = new Location(provider);
        l.setLatitude(latitude);
        l.setLongitude(10 + latitude);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    @Test
    public void remindBroadcastPostsANotificationThatOpensTheReminders() throws Exception {
        app.sendBroadcast(new Intent("remind").putExtra("title", "Time to measure"));
        ShadowLooper.idleMainLooper();
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(NotificationController.ID_NORMAL_NOTIFICATION);
        // The title is expected to be the app name and the text the broadcast's "title" extra.
        assertEquals("BP Buddy|Time to measure", n.extras.getCharSequence(Notification.EXTRA_TITLE) + "|"
                + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        // Sending the PendingIntent makes the shadow record the activity it starts.
        n.contentIntent.send();
        assertEquals(ReminderActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
