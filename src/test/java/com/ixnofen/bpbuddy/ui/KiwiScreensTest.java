package com.ixnofen.bpbuddy.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixnofen.bpbuddy.R;
import com.ixnofen.bpbuddy.TestSupport;
import com.prilavo.kiwi_core.ui.account.AccountFragment;
import com.prilavo.kiwi_core.ui.account.AddAlarmFragment;
import com.prilavo.kiwi_core.ui.account.AddFeedbackFragment;
import com.prilavo.kiwi_core.ui.account.UserProfileFragment;
import com.prilavo.kiwi_core.ui.knowledge.KnowledgeDetailFragment;
import com.prilavo.kiwi_core.ui.knowledge.KnowledgeFragment;
import com.prilavo.kiwi_core.ui.knowledge.KnowledgeSearchFragment;
import com.prilavo.kiwi_core.ui.main.AnalysisDataReportFragment;
import com.prilavo.kiwi_core.ui.main.MessageDetailFragment;
import com.prilavo.kiwi_core.ui.main.MessageFragment;
import com.prilavo.kiwi_core.ui.main.ProductSeriesDetailFragment;
import com.prilavo.kiwi_core.ui.main.ProductSeriesFragment;
import com.prilavo.kiwi_core.ui.main.ReportDetailFragment;
import com.prilavo.kiwi_core.ui.main.ReportListFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import butterknife.internal.DebouncingOnClickListener;

import standin.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The kiwi screens of the account, knowledge, messages, reports and apps, used from the hub as a user does. */
@RunWith(RobolectricTestRunner.class)
public class KiwiScreensTest {

    /** ButterKnife's taps are taken again only after the main looper ran once after a tap, which an earlier test may not have let happen. */
    @Before
    public void tapsTaken() {
        // The static field is written by reflection, so a tap from an earlier test that left it
        // false cannot swallow the first tap here.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** The account tab shows the user; a reminder added there is listed, and opens for editing. */
    @Test
    public void accountTabAddsAndEditsReminders() throws Exception {
        // Each test signs in with a different number, so its user starts with no reminders,
        // profile, readings or messages on the server.
        TestSupport.signIn("13900000031");
        SingleActivity activity = LaterHome.open();
        activity.singleAccount.performClick();
        AccountFragment account = waitFor(activity, AccountFragment.class);
        // The account heading shows the signed-in phone number, and waiting for it also waits for
        // the user to load.
        TestSupport.waitUntil("the user", () -> "13900000031".contentEquals(text(account, R.id.plain_heading)));
        // Row 2 of the account list opens the reminder editor. The other tests use row 1 for
        // feedback and row 0 for the profile.
        row(account, 2);
        AddAlarmFragment add = waitFor(activity, AddAlarmFragment.class);
        ((EditText) add.getView().findViewById(R.id.alarm_title)).setText("Morning reading");
        TimePicker time = add.getView().findViewById(R.id.alarm_time);
        // 7 and 30 come back in the row title as "07:30", followed by two spaces and the reminder
        // title.
        time.setHour(7);
        time.setMinute(30);
        ((CheckBox) ((android.view.ViewGroup) find(add, R.id.alarm_days)).getChildAt(1)).setChecked(true);
        add.getView().findViewById(R.id.alarm_save).performClick();
        // Saving returns to the account screen. The top fragment is looked up again, since it may
        // not be the instance held in account.
        AccountFragment again = waitFor(activity, AccountFragment.class);
        // After the save the list has four rows, and the new reminder sits last at index 3. Its
        // row text lists the checked days; the child at index 1 shows as "Mon".
        TestSupport.waitUntil("the reminder", () -> rows(again) == 4);
        assertEquals("07:30  Morning reading", rowText(again, 3, "title"));
        assertEquals("Mon", rowText(again, 3, "text"));

        // Tapping the reminder's own row opens the same editor, now filled with its saved title.
        row(again, 3);
        AddAlarmFragment edit = waitFor(activity, AddAlarmFragment.class);
        TestSupport.waitUntil("the reminder's title", () -> "Morning reading".contentEquals(text(edit, R.id.alarm_title)));
        ((android.widget.CompoundButton) edit.getView().findViewById(R.id.alarm_enable)).setChecked(false);
        edit.getView().findViewById(R.id.alarm_save).performClick();
        AccountFragment last = waitFor(activity, AccountFragment.class);
        // The count stays at four, so editing changes the reminder in place instead of adding one.
        // A disabled reminder has " · off" appended to its days.
        TestSupport.waitUntil("the reminder turned off", () -> rows(last) == 4 && "Mon · off".equals(rowText(last, 3, "text")));
    }

    /** Feedback is refused empty and reaches the server with the text and the contact. */
    @Test
    public void feedbackReachesTheServer() throws Exception {
        String userId = TestSupport.signIn("13900000032");
        SingleActivity activity = LaterHome.open();
        activity.singleAccount.performClick();
        row(waitFor(activity, AccountFragment.class), 1);
        AddFeedbackFragment feedback = waitFor(activity, AddFeedbackFragment.class);
        // With the content field empty, sending only shows a toast and the feedback screen stays
        // on top.
        feedback.getView().findViewById(R.id.feedback_send).performClick();
        assertEquals("Please write your feedback first", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.getView().findViewById(R.id.feedback_content)).setText("My monitor is not listed");
        ((EditText) feedback.getView().findViewById(R.id.feedback_contact)).setText("me@mail.example");
        feedback.getView().findViewById(R.id.feedback_send).performClick();
        // A successful send returns to the account screen before the thank-you toast is checked.
        waitFor(activity, AccountFragment.class);
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        assertTrue(ServerStandIn.feedback().contains(userId + " bp me@mail.example: My monitor is not listed"));
    }

    /** The profile from the account tab: a value typed in is stored and shown; a group's title folds it. */
    @Test
    public void profileValuesAreStored() throws Exception {
        String userId = TestSupport.signIn("13900000033");
        SingleActivity activity = LaterHome.open();
        activity.singleAccount.performClick();
        row(waitFor(activity, AccountFragment.class), 0);
        UserProfileFragment profile = waitFor(activity, UserProfileFragment.class);
        // A fresh user's height reads "Not set"; waiting for it also waits for the profile to
        // load.
        TestSupport.waitUntil("the profile", () -> "Not set".contentEquals(text(profile, R.id.user_profile_height)));
        find(profile, R.id.user_profile_height).performClick();
        // Tapping the height opens an AlertDialog. Its input field is found by walking the
        // dialog's view tree, and the positive button saves the typed value.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(dialog.getWindow().getDecorView()).setText("172");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil("the height", () -> "172".contentEquals(text(profile, R.id.user_profile_height)));
        find(profile, R.id.user_profile_gender).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 0);
        TestSupport.waitUntil("the gender", () -> "Male".contentEquals(text(profile, R.id.user_profile_gender)));
        // The user is read back through the server's user/get, so the values are proven stored and
        // not only shown.
        JSONObject user = new JSONObject(TestSupport.post("user/get", new JSONObject().put("id", userId))).getJSONObject("data");
        assertEquals(172, user.getDouble("height"), 0);
        assertEquals(1, user.getInt("gender"));
        // Tapping the group title folds its content. The glu group is asserted hidden as well.
        find(profile, R.id.layout_group_user_profile_bp_title).performClick();
        assertEquals(View.GONE, find(profile, R.id.layout_group_user_profile_bp_content).getVisibility());
        assertEquals(View.GONE, find(profile, R.id.layout_group_user_profile_glu).getVisibility());
    }

    /** A new reading of a user without a profile leads, through the prompt, to the profile to complete. */
    @Test
    public void incompleteProfilePromptOpensTheProfile() throws Exception {
        TestSupport.signIn("13900000034");
        SingleActivity activity = LaterHome.open();
        activity.singleAddData.performClick();
        AddDataFragment add = waitFor(activity, AddDataFragment.class);
        // A full reading of 125/82/70 is saved by a user who has never filled in a profile.
        add.addDataManualValueSystolic.setText("125");
        add.addDataManualValueDiastolic.setText("82");
        add.addDataManualValueHeartRate.setText("70");
        add.addDataSave.performClick();
        // The wait checks for dialog_confirm and not only for a dialog, since the latest dialog
        // may still be another one.
        TestSupport.waitUntil("the prompt", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        UserProfileFragment profile = waitFor(activity, UserProfileFragment.class);
        // The isComplete argument marks a profile opened to be completed, and the top bar title
        // reflects it.
        assertTrue(profile.getArguments().getBoolean("isComplete"));
        assertEquals("Complete your profile", title(find(profile, R.id.topbar)));
    }

    /** The knowledge tab lists the articles and opens their pages; the search finds them and remembers the words. */
    @Test
    public void knowledgeTabDetailAndSearch() throws Exception {
        TestSupport.signIn("13900000035");
        SingleActivity activity = LaterHome.open();
        activity.singleKnowledge.performClick();
        KnowledgeFragment knowledge = waitFor(activity, KnowledgeFragment.class);
        TestSupport.waitUntil("the articles", () -> rows(knowledge) == 4);
        assertEquals("Measuring at home", rowText(knowledge, 1, "title"));
        row(knowledge, 1);
        KnowledgeDetailFragment detail = waitFor(activity, KnowledgeDetailFragment.class);
        // page() fetches the detail's URL itself, so the article's HTML is checked directly.
        assertTrue(page(detail).contains("<h1>Measuring at home</h1>"));
        // Back returns to the knowledge list, which waitFor looks up again before opening search.
        activity.onBackPressed();

        waitFor(activity, KnowledgeFragment.class).getView().findViewById(R.id.search).performClick();
        KnowledgeSearchFragment search = waitFor(activity, KnowledgeSearchFragment.class);
        // Before any search, the recommendations hold the same four articles and the history group
        // is hidden.
        TestSupport.waitUntil("articles to read", () -> ((RecyclerView) find(search, R.id.knowledge_search_recommend_list)).getAdapter().getItemCount() == 4);
        assertEquals(View.GONE, find(search, R.id.layout_group_knowledge_search_history).getVisibility());
        ((SearchView) find(search, R.id.search)).setQuery("salt", true);
        TestSupport.waitUntil("the articles found", () -> "Articles found: 1".contentEquals(text(search, R.id.knowledge_search_result_tip)));
        assertEquals(View.GONE, find(search, R.id.layout_group_knowledge_search_recommend).getVisibility());
        ((SearchView) find(search, R.id.search)).setQuery("nothing like it", true);
        TestSupport.waitUntil("none found", () -> find(search, R.id.group_empty).getVisibility() == View.VISIBLE);
        // The two searches are remembered as two history entries, even though the second found
        // nothing.
        assertEquals(2, ((RecyclerView) find(search, R.id.knowledge_search_history_list)).getAdapter().getItemCount());
        // Tapping the history title folds the history group.
        find(search, R.id.knowledge_search_history_title).performClick();
        assertEquals(View.GONE, find(search, R.id.layout_group_knowledge_search_history).getVisibility());
        ((SearchView) find(search, R.id.search)).setQuery("salt", true);
        // The result list is a RecyclerView, so its rows are counted through its adapter and
        // tapped through clickResult.
        TestSupport.waitUntil("the article again", () -> resultRows(search) == 1);
        clickResult(find(search, R.id.knowledge_search_result_list), 0);
        assertTrue(page(waitFor(activity, KnowledgeDetailFragment.class)).contains("<h1>Salt and blood pressure</h1>"));
    }

    /** The bell lists the messages; one read is no longer marked unread. */
    @Test
    public void messagesFromTheBell() throws Exception {
        String userId = TestSupport.signIn("13900000036");
        // A reading taken now (0 days ago) makes the server send a weekly report message.
        LaterHome.reading(userId, 0, 128, 84, 70);
        SingleActivity activity = LaterHome.open();
        LaterHome.home(activity).homeTopbar.findViewById(R.id.home_notification).performClick();
        MessageFragment messages = waitFor(activity, MessageFragment.class);
        TestSupport.waitUntil("the message", () -> rows(messages) == 1);
        String title = rowText(messages, 0, "title");
        // "● " marks the message as unread. With "Weekly report " the title prefix is 16
        // characters long. The ten characters from 16 and the text from 29 on are the two ends of
        // the reported period, which the detail text repeats.
        assertTrue(title.startsWith("● Weekly report "));
        row(messages, 0);
        MessageDetailFragment detail = waitFor(activity, MessageDetailFragment.class);
        TestSupport.waitUntil("the message's text", () -> text(detail, R.id.plain_text).toString().endsWith("1 reading from "
                + title.substring(16, 26) + " to " + title.substring(29) + ": average 128/84 mmHg, heart rate 70 bpm."));
        // The detail heading is the title without its two-character unread mark.
        assertEquals(title.substring(2), text(detail, R.id.plain_heading).toString());
        activity.onBackPressed();
        MessageFragment read = waitFor(activity, MessageFragment.class);
        // Coming back after opening the message, the same title appears without the mark.
        TestSupport.waitUntil("the message read", () -> rows(read) == 1 && rowText(read, 0, "title").startsWith("Weekly report "));
    }

    /** The home screen's weekly reports and the analysis tab's reports of every kind open the report's page. */
    @Test
    public void reportsFromHomeAndAnalysis() throws Exception {
        String userId = TestSupport.signIn("13900000037");
        // A reading of 150/95/80 taken now gives one weekly report, whose page must show the
        // 150/95 average.
        LaterHome.reading(userId, 0, 150, 95, 80);
        SingleActivity activity = LaterHome.open();
        LaterHome.home(activity).dataReportPeriod.performClick();
        ReportListFragment reports = waitFor(activity, ReportListFragment.class);
        TestSupport.waitUntil("the weekly report", () -> rows(reports) == 1);
        assertTrue(rowText(reports, 0, "title").startsWith("Weekly report "));
        row(reports, 0);
        ReportDetailFragment detail = waitFor(activity, ReportDetailFragment.class);
        // The report URL carries the pressure and weight units.
        assertTrue(detail.getArguments().getString("param_url").endsWith("&pressureUnit=mmHg&weightUnit=kg"));
        assertTrue(page(detail).contains("<tr><th>Average blood pressure</th><td>150/95 mmHg</td></tr>"));
        // Two backs leave the report page and then the report list, returning to home before the
        // analysis tab is opened.
        activity.onBackPressed();
        activity.onBackPressed();

        activity.singleAnalysis.performClick();
        AnalysisFragment analysis = waitFor(activity, AnalysisFragment.class);
        // Tab index 2 of the analysis screen shows the reports page inside the analysis screen's
        // own child fragment manager.
        analysis.analysisTabs.selectTab(2);
        TestSupport.waitUntil("the reports page", () -> analysis.getChildFragmentManager()
                .findFragmentById(R.id.analysis_content) instanceof AnalysisDataReportFragment);
        // The cast relies on the reports page being a ReportListFragment, so the shared list
        // helpers work on it.
        ReportListFragment all = (ReportListFragment) analysis.getChildFragmentManager().findFragmentById(R.id.analysis_content);
        // Inside analysis the list shows both kinds of report, with the monthly one at row 1, and
        // hides its own top bar.
        TestSupport.waitUntil("both reports", () -> rows(all) == 2);
        assertTrue(rowText(all, 1, "title").startsWith("Monthly report "));
        assertEquals(View.GONE, all.getView().findViewById(R.id.plain_topbar).getVisibility());
        row(all, 1);
        // The monthly report's URL is recognised by its "-m-" part.
        assertTrue(waitFor(activity, ReportDetailFragment.class).getArguments().getString("param_url").contains("-m-"));
    }

    /** The apps: each with its state; a published one not on the phone is offered from the app store. */
    @Test
    public void productSeriesAndDetails() throws Exception {
        TestSupport.signIn("13900000038");
        SingleActivity activity = LaterHome.open();
        LaterHome.home(activity).homeProductSeriesAll.performClick();
        ProductSeriesFragment series = waitFor(activity, ProductSeriesFragment.class);
        TestSupport.waitUntil("the apps", () -> rows(series) == 3);
        assertEquals("This app is not available yet", rowText(series, 2, "text"));
        row(series, 1);
        ProductSeriesDetailFragment detail = waitFor(activity, ProductSeriesDetailFragment.class);
        TestSupport.waitUntil("the app", () -> "BG Buddy".contentEquals(text(detail, R.id.plain_heading)));
        assertEquals("Not installed", text(detail, R.id.plain_text).toString());
        // Row 0 of the detail of an app that is not installed starts an activity, which
        // Robolectric records instead of opening.
        row(detail, 0);
        Intent store = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.ixnofen.bgbuddy", store.getDataString());
    }

    // ---- helpers ----

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T waitFor(SingleActivity activity, Class<T> type) {
        // The condition also requires a view, so callers can call findViewById on the result
        // without a null check.
        TestSupport.waitUntil(type.getSimpleName(), () -> {
            Fragment top = activity.getSupportFragmentManager().findFragmentById(activity.containerViewId());
            return type.isInstance(top) && top.getView() != null;
        });
        // The fragment is looked up again after the wait, so the unchecked cast only ever sees a
        // fragment of the awaited type.
        return (T) activity.getSupportFragmentManager().findFragmentById(activity.containerViewId());
    }

    private static CharSequence text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText();
    }

    /**
     * Returns the text of the first TextView among the top bar's direct children, or null when
     * there is none.
     */
    private static String title(View topbar) {
        for (int i = 0; i < ((android.view.ViewGroup) topbar).getChildCount(); i++) {
            if (((android.view.ViewGroup) topbar).getChildAt(i) instanceof TextView) {
                return ((TextView) ((android.view.ViewGroup) topbar).getChildAt(i)).getText().toString();
            }
        }
        return null;
    }

    private static ListView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.plain_list);
    }

    private static int rows(Fragment fragment) {
        // Gives -1 while no adapter is set, so a wait for a given row count stays false until the
        // list is filled.
        return list(fragment).getAdapter() == null ? -1 : list(fragment).getAdapter().getCount();
    }

    private static String rowText(Fragment fragment, int position, String key) {
        // Items are maps, and a missing key gives null. A value that is not a String makes the
        // cast throw.
        return (String) ((Map<?, ?>) list(fragment).getAdapter().getItem(position)).get(key);
    }

    private static void row(Fragment fragment, int position) {
        // The click reaches the list's item listener with a null view and id 0, so listeners that
        // depend on the row's view would fail.
        list(fragment).performItemClick(null, position, 0);
    }

    /**
     * The return type is inferred at the call site, so asking for the wrong view type throws
     * ClassCastException where the result is used.
     */
    private static <T extends View> T find(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    /**
     * Depth-first search that returns the first EditText found in child order, or null when the
     * tree has none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int resultRows(KnowledgeSearchFragment search) {
        return ((RecyclerView) find(search, R.id.knowledge_search_result_list)).getAdapter().getItemCount();
    }

    private static void clickResult(RecyclerView list, int position) {
        // Without a measure and layout, the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition returns null. The 1000×2000 bounds leave room for the
        // first rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The page the web screen was given, as the server stand-in serves it. */
    private static String page(Fragment web) throws Exception {
        String url = web.getArguments().getString("param_url");
        // First checks that the WebView really loaded the URL from the arguments, then fetches
        // that URL over HTTP. The response is closed by try-with-resources, and any status other
        // than 200 fails the test.
        assertEquals(url, shadowOf((android.webkit.WebView) web.getView().findViewById(R.id.web_browser)).getLastLoadedUrl());
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            assertEquals(200, response.code());
            return response.body().string();
        }
    }
}
