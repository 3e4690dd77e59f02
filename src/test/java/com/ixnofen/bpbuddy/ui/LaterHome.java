package com.ixnofen.bpbuddy.ui;

import android.content.pm.PackageManager;

import com.ixnofen.bpbuddy.R;
import com.ixnofen.bpbuddy.TestSupport;
import com.ixnofen.bpbuddy.service.BleService;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import static org.robolectric.Shadows.shadowOf;

/** A user of the server stand-in with readings, and the later generation's hub opened for them as the host starts it. */
final class LaterHome {

    private LaterHome() {
    }

    /** Stores a reading taken some days ago. */
    static void reading(String userId, double daysAgo, int sys, int dia, int hr) throws Exception {
        String date = LocalDateTime.now().minusMinutes((long) (daysAgo * 24 * 60))
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        TestSupport.post("bp/add", new JSONObject().put("userId", userId).put("recordDate", date).put("systolicPressure", sys)
                .put("diastolicPressure", dia).put("heartRate", hr));
    }

    /** SingleActivity started by name, with the app's permissions allowed, once home shows the local weather. */
    static SingleActivity open() throws Exception {
        TestSupport.bindable(BleService.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS)
                .requestedPermissions);
        SingleActivity activity = Robolectric.buildActivity(SingleActivity.class).setup().get();
        TestSupport.waitUntil("the home screen's weather", () -> home(activity) != null
                && home(activity).homeWeatherTemperature.getText().length() > 0);
        return activity;
    }

    static HomeFragment home(SingleActivity activity) {
        Object top = activity.getSupportFragmentManager().findFragmentById(R.id.single_content);
        return top instanceof HomeFragment ? (HomeFragment) top : null;
    }
}
