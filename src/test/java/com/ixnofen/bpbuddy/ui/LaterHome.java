package com.ixnofen.bpbuddy.ui;

import android.content.pm.PackageManager;

import com.ixnofen.bpbuddy.R;
import com.ixnofen.bpbuddy.TestSupport;
import com.ixnofen.bpbuddy.data.MySharedPreferences;
import com.ixnofen.bpbuddy.service.BleService;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import standin.server.ServerStandIn;

import static org.robolectric.Shadows.shadowOf;

/** A user of the server stand-in with readings, and the later generation's hub opened for them as the host starts it. */
final class LaterHome {

    private static final String SERVER = "http://www.bpserver.example:8080/ehealth/";

    private LaterHome() {
    }

    /** Signs a new user in (as the main version stores them) and returns their id. */
    static String signIn(String phone) throws Exception {
        ServerStandIn.start();
        post("user/sendSmsCode", new JSONObject().put("mobilePhone", phone));
        String userId = new JSONObject(post("user/login", new JSONObject().put("mobilePhone", phone)
                .put("smsCode", ServerStandIn.lastSmsCode(phone)))).getJSONObject("data").getString("id");
        MySharedPreferences.saveUserId(RuntimeEnvironment.getApplication(), userId);
        return userId;
    }

    /** Stores a reading taken some days ago. */
    static void reading(String userId, double daysAgo, int sys, int dia, int hr) throws Exception {
        String date = LocalDateTime.now().minusMinutes((long) (daysAgo * 24 * 60))
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        post("bp/add", new JSONObject().put("userId", userId).put("recordDate", date).put("systolicPressure", sys)
                .put("diastolicPressure", dia).put("heartRate", hr));
    }

    static String post(String path, JSONObject body) throws Exception {
        okhttp3.Request request = new okhttp3.Request.Builder().url(SERVER + path).post(okhttp3.RequestBody.create(
                okhttp3.MediaType.parse("application/json"), body.toString())).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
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
