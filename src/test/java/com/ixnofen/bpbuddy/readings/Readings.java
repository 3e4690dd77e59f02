package com.ixnofen.bpbuddy.readings;

import com.ixnofen.bpbuddy.TestSupport;
import com.ixnofen.bpbuddy.data.MyApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** Readings on the server stand-in, and a signed-in user, for the readings tests. */
final class Readings {

    private Readings() {
    }

    /** Signs the phone in on the server and keeps the user as an earlier start would (stored, and in the application). */
    static String signIn(String phone) throws Exception {
        TestSupport.freshClickGuard();
        String userId = TestSupport.signIn(phone);
        ((MyApplication) RuntimeEnvironment.getApplication()).setUserId(userId);
        return userId;
    }

    /** Fills in the profile fields AddActivity asks for. */
    static void completeProfile(String userId) throws Exception {
        call("user/modify", new JSONObject().put("id", userId).put("gender", "1").put("weight", "70")
                .put("userName", "Ann").put("birthDay", "1960-05-01"));
    }

    static String add(String userId, double sys, double dia, double heart, String recordDate, String note) throws Exception {
        return call("bp/add", new JSONObject().put("userId", userId).put("systolicPressure", sys).put("diastolicPressure", dia)
                .put("heartRate", heart).put("recordDate", recordDate).put("note", note)).getJSONObject("data").getString("id");
    }

    /** The user's readings on the server, newest first. */
    static JSONArray list(String userId) throws Exception {
        return call("bp/list", new JSONObject().put("userId", userId)).getJSONArray("data");
    }

    static JSONObject call(String path, JSONObject body) throws Exception {
        return new JSONObject(TestSupport.post(path, body));
    }

    /** "yyyy-MM-dd HH:mm" of the given number of days ago. */
    static String daysAgo(int days) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.US)
                .format(new java.util.Date(System.currentTimeMillis() - days * 86400000L - 60000));
    }

    /** A user's tap: a disabled view (such as the selected tab) takes none. */
    static void tap(android.view.View view) {
        if (view.isEnabled()) {
            view.performClick();
        }
    }

    /** Lets the screen's pending server answers arrive. */
    static void settle() {
        long end = System.currentTimeMillis() + 400;
        TestSupport.waitUntil("the answers to arrive", () -> System.currentTimeMillis() > end);
    }
}
