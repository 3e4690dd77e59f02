package com.ixnofen.bpbuddy.ui;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixnofen.bpbuddy.R;
import com.ixnofen.bpbuddy.TestSupport;
import com.prilavo.kiwi_common.common.LocalStorage;
import com.prilavo.kiwi_core.ui.account.UserProfileFragment;
import com.prilavo.kiwi_core.ui.main.AddDataTimeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.List;

import standin.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddDataFragmentTest {

    /** A user whose profile the new-reading screen finds complete (name, birthday, height, weight). */
    static String completeUser(String phone) throws Exception {
        // Signing in alone leaves the profile incomplete; rulerReadingThenIncompleteProfile relies
        // on that to get the profile offer.
        String userId = TestSupport.signIn(phone);
        // Fills every field the save step checks, so saving goes straight to the analysis instead
        // of offering the profile screen.
        TestSupport.post("user/modify", new JSONObject().put("id", userId).put("userName", "Ann").put("birthDay", "1960-05-01")
                .put("gender", 2).put("height", 165).put("weight", 60));
        return userId;
    }

    /**
     * Returns whatever fragment currently fills the activity's container, or null if none; tests
     * poll it to learn which screen a tap led to.
     */
    static Object top(SingleActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(activity.containerViewId());
    }

    static AddDataFragment addData(SingleActivity activity) {
        tap(activity.singleAddData);
        // Switching screens goes through the fragment manager and does not happen within the
        // click, so the test waits for the new top fragment.
        TestSupport.waitUntil("the new reading", () -> top(activity) instanceof AddDataFragment);
        AddDataFragment add = (AddDataFragment) top(activity);
        // The three feeling chips are filled in after the fragment appears, so waiting for them
        // ensures later chip lookups find them.
        TestSupport.waitUntil("the feelings", () -> add.addDataFeeling.getChildCount() == 3);
        return add;
    }

    /**
     * Chips are matched by their label text, not by position, so the test does not depend on their
     * order in the list.
     */
    static void tapChip(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.item_add_data_remark_name);
            // contentEquals compares with the view's CharSequence directly, which may be a
            // Spannable rather than a String.
            if (text.contentEquals(name.getText())) {
                list.getChildAt(i).performClick();
                TestSupport.waitUntil("the chips redrawn", () -> true);
                return;
            }
        }
        // Reaching here means no laid-out row carried the label; rows not yet created by the
        // RecyclerView are not searched.
        throw new AssertionError("no chip " + text);
    }

    /**
     * Taps the view, then lets the tap's effects run. ButterKnife ignores taps until a posted task
     * of the last one has run, which an earlier test may have left unrun: a user's tap comes later.
     */
    static void tap(View view) {
        // Resets ButterKnife's shared debounce flag so this tap is not dropped as a repeat of an
        // earlier one.
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        view.performClick();
        TestSupport.waitUntil("the tap handled", () -> true);
    }

    static void type(AddDataFragment add, String sys, String dia, String hr) {
        add.addDataManualValueSystolic.setText(sys);
        add.addDataManualValueDiastolic.setText(dia);
        add.addDataManualValueHeartRate.setText(hr);
    }

    static JSONObject stored(String userId, String id) throws Exception {
        return new JSONObject(TestSupport.post("bp/get", new JSONObject().put("userId", userId).put("id", id))).getJSONObject("data");
    }

    /**
     * A typed reading with a feeling, a remark, a note and a time picked on the calendar (which marks
     * the days with readings) is saved and shown in its analysis.
     */
    @Test
    public void typedReadingSavedAndAnalysed() throws Exception {
        String userId = completeUser("13900000021");
        LaterHome.reading(userId, 0, 118, 76, 70);
        SingleActivity activity = LaterHome.open();
        AddDataFragment add = addData(activity);
        // A new reading shows three remark chips at first; the More button raises that to six.
        assertEquals(3, add.addDataRemarks.getChildCount());
        tap(add.addDataMore);
        TestSupport.waitUntil("every remark", () -> add.addDataRemarks.getChildCount() == 6);

        tap(add.addDataTime);
        // The time screen is started for a result; Robolectric records the intent instead of
        // launching it, so the test builds that activity itself from the same intent.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        AddDataTimeActivity time = Robolectric.buildActivity(AddDataTimeActivity.class, picker.intent).setup().get();
        // The calendar keeps its marked days in a private list named schemes, read by reflection;
        // each mark has a day field.
        List<?> marks = ReflectionHelpers.getField(time.findViewById(R.id.add_data_time_calendar_content), "schemes");
        TestSupport.waitUntil("the marked days", () -> marks.size() == 1);
        assertEquals(LocalDate.now().getDayOfMonth(), (int) ReflectionHelpers.getField(marks.get(0), "day"));
        ((TimePicker) time.findViewById(R.id.add_data_time_picker)).setHour(0);
        ((TimePicker) time.findViewById(R.id.add_data_time_picker)).setMinute(5);
        tap(time.findViewById(R.id.add_data_time_confirm));
        assertTrue(time.isFinishing());
        // Robolectric does not route the picked time back on its own, so the time screen's result
        // intent is handed to the main activity here.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, shadowOf(time).getResultIntent());
        // The label shows the picked date and time without seconds: today with hour 0 and minute 5
        // gives today followed by " 00:05".
        assertEquals(LocalDate.now() + " 00:05", add.addDataTime.getText().toString());

        type(add, "135", "85", "72");
        tapChip(add.addDataFeeling, "Tired");
        tapChip(add.addDataRemarks, "Before sleep");
        add.addDataRemark.setText("after a walk");
        tap(add.addDataSave);
        TestSupport.waitUntil("the analysis", () -> top(activity) instanceof AnalysisDetailFragment);
        AnalysisDetailFragment detail = (AnalysisDetailFragment) top(activity);
        // The analysis fragment fills its values after fetching the reading, so the wait is for
        // non-empty text rather than for the fragment.
        TestSupport.waitUntil("the values", () -> detail.analysisDetailSystolicValue.length() > 0);
        assertEquals("135 mmHg", detail.analysisDetailSystolicValue.getText().toString());

        // The analysis screen holds the saved reading's id in its private dataId field, which is
        // used here to fetch the stored copy.
        JSONObject saved = stored(userId, ReflectionHelpers.getField(detail, "dataId"));
        assertEquals(LocalDate.now() + " 00:05", saved.getString("recordDate"));
        assertEquals(85, saved.getInt("diastolicPressure"));
        assertEquals("after a walk", saved.getString("note"));
        // The chosen feeling is stored as a flag in assessmentList and the chosen remark in
        // labelList; index 1 and index 4 are where the test expects the chips tapped above
        // ("Tired", "Before sleep") to land.
        assertEquals(1, saved.getJSONArray("assessmentList").getJSONObject(1).getInt("checked"));
        assertEquals(1, saved.getJSONArray("labelList").getJSONObject(4).getInt("checked"));
        assertTrue(saved.has("weatherDayInfo"));
    }

    /** A reading set on the rulers by a user whose profile is incomplete: saved, then the profile screen is offered. */
    @Test
    public void rulerReadingThenIncompleteProfile() throws Exception {
        // Signed in without completeUser, so the profile lacks the fields the save step wants and
        // the offer dialog appears after saving.
        String userId = TestSupport.signIn("13900000022");
        SingleActivity activity = LaterHome.open();
        AddDataFragment add = addData(activity);
        add.addDataInputTypeRuler.performClick();
        assertEquals(View.VISIBLE, add.layoutAddDataInputTypeRulerBp.getVisibility());
        // Each ruler step is taken as 8 dp; density converts it to pixels, so drag distances are
        // whole steps on any screen.
        float step = 8 * activity.getResources().getDisplayMetrics().density;
        drag(add.addDataRulerSystolic, 10 * step);
        drag(add.addDataRulerHeartRate, -3 * step);
        assertEquals("130", add.addDataSystolicValue.getText().toString());
        tap(add.addDataSave);
        // The reading is saved before the dialog shows, which is why it is found on the server
        // further down.
        TestSupport.waitUntil("the profile offer", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.tip_complete_profile),
                ((TextView) offer.findViewById(R.id.dialog_content)).getText().toString());
        tap(offer.findViewById(R.id.dialog_confirm));
        TestSupport.waitUntil("the profile", () -> top(activity) instanceof UserProfileFragment);
        // The profile screen gets an isComplete argument set to true when opened from this offer.
        assertTrue(((UserProfileFragment) top(activity)).getArguments().getBoolean("isComplete"));

        JSONObject list = new JSONObject(TestSupport.post("bp/list", new JSONObject().put("userId", userId)
                .put("pageNum", 1).put("pageSize", 20)));
        // Only one reading exists for this user, so the first entry of the first page is the one
        // just saved.
        JSONObject saved = list.getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals(130, saved.getInt("systolicPressure"));
        assertEquals(80, saved.getInt("diastolicPressure"));
        assertEquals(72, saved.getInt("heartRate"));
    }

    /** Drags the ruler sideways by the distance (leftwards raises the value), as a finger does. */
    private static void drag(View ruler, float distance) {
        long now = android.os.SystemClock.uptimeMillis();
        // The touches start well inside the ruler so that a move of up to ten steps stays on the
        // view.
        float x = 600;
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x - distance, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x - distance, 10, 0));
    }

    /**
     * The checks refuse, with their messages and without sending anything, a missing value, a
     * diastolic above the systolic, a long note and values out of range (in mmHg, also when typed in kPa).
     */
    @Test
    public void valueChecksRefuseWithTheirMessages() throws Exception {
        String userId = completeUser("13900000023");
        SingleActivity activity = LaterHome.open();
        AddDataFragment add = addData(activity);
        // Each row holds systolic, diastolic, heart rate and the string resource name of the
        // expected toast. The boundary rows show the accepted ranges: systolic 70 to 250,
        // diastolic 40 to 150, heart rate 20 to 250, with an empty or zero value treated as
        // missing.
        String[][] cases = {
                {"120", "", "70", "tip_null_value"},
                {"120", "80", "0", "tip_null_value"},
                {"100", "101", "70", "tip_diastolic_more_systolic"},
                {"251", "80", "70", "tip_wrong_range_value"},
                {"69", "60", "70", "tip_wrong_range_value"},
                {"160", "151", "70", "tip_wrong_range_value"},
                {"120", "39", "70", "tip_wrong_range_value"},
                {"120", "80", "251", "tip_wrong_range_value"},
                {"120", "80", "19", "tip_wrong_range_value"},
        };
        for (String[] c : cases) {
            type(add, c[0], c[1], c[2]);
            tap(add.addDataSave);
            // The three values are joined into the assertion message, so a failing row names
            // itself.
            assertEquals(c[0] + "/" + c[1] + "/" + c[2], message(c[3]), ShadowToast.getTextOfLatestToast());
        }
        type(add, "120", "80", "70");
        // A 26-character note must be refused with the maximum-length message even though all
        // three values pass.
        add.addDataRemark.setText("12345678901234567890123456");
        tap(add.addDataSave);
        assertEquals(message("tip_enter_text_up_to_maximum_length"), ShadowToast.getTextOfLatestToast());

        // Stored unit setting; the new-reading fragment reads it when created, so the test goes
        // back and opens a fresh one.
        LocalStorage.put("unitBp", "kPa");
        activity.onBackPressed();
        AddDataFragment kPa = addData(activity);
        // 33.4 kPa is about 250.5 mmHg, just past the systolic bound that 251 reaches in the mmHg
        // rows, so the check is done after converting.
        type(kPa, "33.4", "10", "70");
        tap(kPa.addDataSave);
        assertEquals(message("tip_wrong_range_value"), ShadowToast.getTextOfLatestToast());
        // A total of zero shows that none of the refused attempts above reached the server.
        assertEquals(0, new JSONObject(TestSupport.post("bp/list", new JSONObject().put("userId", userId)
                .put("pageNum", 1).put("pageSize", 20))).getJSONObject("data").getInt("total"));
    }

    private static String message(String name) {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // Looks a string resource up by name so the case table can hold names; an unknown name
        // gives id 0 and getString then throws Resources.NotFoundException.
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    /** The time picker refuses a time in the future and one two calendar years back. */
    @Test
    public void timePickerRefusesFutureAndLongAgo() {
        ServerStandIn.start();
        AddDataTimeActivity time = Robolectric.buildActivity(AddDataTimeActivity.class).setup().get();
        TimePicker picker = time.findViewById(R.id.add_data_time_picker);
        // Near the day's end, so any date in the next year is surely in the future.
        picker.setHour(23);
        picker.setMinute(59);
        // One year forward: the chosen time lies in the future and confirming shows the wrong-time
        // toast.
        tap(time.findViewById(R.id.add_data_time_calendar_year_plus));
        tap(time.findViewById(R.id.add_data_time_confirm));
        assertEquals(message("tip_wrong_time"), ShadowToast.getTextOfLatestToast());
        tap(time.findViewById(R.id.add_data_time_calendar_year_minus));
        tap(time.findViewById(R.id.add_data_time_calendar_year_minus));
        // Three steps back from next year reach two years before now, refused as too long ago.
        tap(time.findViewById(R.id.add_data_time_calendar_year_minus));
        tap(time.findViewById(R.id.add_data_time_confirm));
        assertEquals(message("tip_time_long_ago"), ShadowToast.getTextOfLatestToast());
        // One step forward leaves the year before now, which is accepted; the result carries the
        // year as selectYear.
        tap(time.findViewById(R.id.add_data_time_calendar_year_plus));
        tap(time.findViewById(R.id.add_data_time_confirm));
        assertTrue(time.isFinishing());
        assertEquals(LocalDate.now().getYear() - 1, shadowOf(time).getResultIntent().getIntExtra("selectYear", 0));
    }
}
