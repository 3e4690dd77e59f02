package com.ixnofen.bpbuddy;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.ixnofen.bpbuddy.data.MySharedPreferences;

import org.json.JSONObject;
import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.server.ServerStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Waits for what the app does on other threads (the server's answers) to reach the main thread.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * main.db's helper is a process-wide singleton that keeps the first test's database file: drop it, so
     * a test sees only its own readings.
     */
    public static void freshMainDb() {
        try {
            com.ixnofen.bpbuddy.db.adapter.MainDBAdapter.close();
            Class<?> helper = Class.forName("com.ixnofen.bpbuddy.db.adapter.MainDBAdapter$DatabaseHelper");
            java.lang.reflect.Field instance = helper.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The save buttons' double-tap guard remembers the last tap across tests: forget it. */
    public static void freshClickGuard() {
        try {
            java.lang.reflect.Field last = ixnofen.com.utils.ButtonUtils.class.getDeclaredField("lastViewId");
            last.setAccessible(true);
            last.setInt(null, -1);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** FileProvider keeps the roots it read once per process, while each test has its own storage folder. */
    public static void forgetFileProviderRoots() {
        try {
            java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Does the host's part of bindService for the service: the binder it hands out reaches the caller. */
    public static void bindable(Class<? extends Service> type) {
        Service service = Robolectric.setupService(type);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), type), service.onBind(new Intent()));
    }

    /** Signs a new user in on the server stand-in with the SMS code it made, stores them as the login does, and returns their id. */
    public static String signIn(String phone) throws Exception {
        ServerStandIn.start();
        post("user/sendSmsCode", new JSONObject().put("mobilePhone", phone));
        String userId = new JSONObject(post("user/login", new JSONObject().put("mobilePhone", phone)
                .put("smsCode", ServerStandIn.lastSmsCode(phone)))).getJSONObject("data").getString("id");
        MySharedPreferences.saveUserId(RuntimeEnvironment.getApplication(), userId);
        return userId;
    }

    /** Posts the body to the server stand-in's API and returns its answer. */
    public static String post(String path, JSONObject body) throws Exception {
        okhttp3.Request request = new okhttp3.Request.Builder().url("https://server.example/ehealth/" + path)
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), body.toString())).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                Assert.fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
