/*
 * Tests of the report screens: the report list on the analysis screen, and exporting a report as
 * an image from the detail screen. Before each test a fresh user gets three readings. The test
 * fetches the pages named in WebView URLs itself with OkHttp. For export, a popup item makes the
 * screen load javascript:genPicByH5(''). The test then plays the page's part by calling exportPic
 * on the "Android" interface through reflection, passing a picture URL taken from the page's
 * script.
 */
package com.ixnofen.bpbuddy;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnofen.bpbuddy.controller.activity.AnalysisReport;
import com.ixnofen.bpbuddy.controller.activity.DetailedReportActivity;
import com.ixnofen.bpbuddy.controller.activity.MainActivity;
import com.ixnofen.bpbuddy.utils.PhoneUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    private String userId;

    /** A user with three readings on the server: two high ones in the first week of 2024, a normal one in February. */
    @Before
    public void signInWithReadings() throws Exception {
        // Up to four digits of nanoTime are appended, giving a phone number of at most 11
        // characters.
        userId = TestSupport.signIn("1390000" + System.nanoTime() % 10000);
        addReading("2024-01-03 08:00", 150, 95);
        addReading("2024-01-04 08:00", 160, 100);
        addReading("2024-02-14 08:00", 115, 75);
    }

    @Test
    public void reportTabListsServerReportsWithStarsAndOpensDetail() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.analysis_report_layout).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AnalysisReport.class.getName(), next.getComponent().getClassName());
        AnalysisReport screen = Robolectric.buildActivity(AnalysisReport.class, next).setup().get();

        // The chart WebView's URL must start with the chart page plus this user's id. The page is
        // then fetched to check that it counts all three readings.
        String graphUrl = shadowOf((WebView) screen.findViewById(R.id.detailed_chart_webview)).getLastLoadedUrl();
        assertTrue(graphUrl, graphUrl.startsWith("https://www.health-service.example/ehealth/html/bpItemRate.html?userId=" + userId));
        assertTrue(get(graphUrl).contains("3 readings"));

        screen.findViewById(R.id.analysis2_report_button).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.analysis2_report_layout).getVisibility());
        ListView list = screen.findViewById(R.id.analysis2_report_list);
        TestSupport.waitUntil("the report list", () -> list.getAdapter() != null);
        // Four reports are expected. Index 0 is February's week, index 2 is the first week of
        // January and index 3 is January's month.
        assertEquals(4, list.getAdapter().getCount());
        // Passing null as the convertView makes the adapter build a fresh row for each index.
        View february = list.getAdapter().getView(0, null, list);
        View january = list.getAdapter().getView(2, null, list);
        assertEquals("Weekly report(2024-02-12~2024-02-18)", text(february, R.id.report_list_item_title_text));
        assertEquals("Weekly report(2024-01-01~2024-01-07)", text(january, R.id.report_list_item_title_text));
        assertEquals("Monthly report(2024-01-01~2024-01-31)",
                text(list.getAdapter().getView(3, null, list), R.id.report_list_item_title_text));
        // The week's average is (150+160)/2 = 155 systolic and (95+100)/2 = 97.5 diastolic, which
        // is shown as 98.
        assertTrue(text(january, R.id.report_list_item_content_text).contains("average 155/98 mmHg"));
        // February's normal reading earns three filled stars. January's high week earns one.
        assertEquals(3, stars(february));
        assertEquals(1, stars(january));

        january.performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetailedReportActivity.class.getName(), detail.getComponent().getClassName());
        // The report id is the user id, "-w-" and the week's first day.
        assertEquals(userId + "-w-2024-01-01", detail.getStringExtra("reportId"));
        assertEquals("Weekly report(2024-01-01~2024-01-07)", detail.getStringExtra("title"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void exportImageSavesToAlbumAndShares() throws Exception {
        String title = "Weekly report(2024-01-01~2024-01-07)";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailedReportActivity.class)
                .putExtra("reportId", userId + "-w-2024-01-01").putExtra("title", title);
        DetailedReportActivity screen = Robolectric.buildActivity(DetailedReportActivity.class, intent).setup().get();
        WebView web = screen.findViewById(R.id.detailed_report_webview);
        String page = shadowOf(web).getLastLoadedUrl();
        assertEquals("https://www.bpserver.example/ehealth/html/bpReportDetail.html?id=" + userId
                + "-w-2024-01-01&pressureUnit=mmHg&weightUnit=kg&locale=en_US", page);
        // Robolectric's WebView runs no JavaScript: the page's genPicByH5 answers with Android.exportPic(<picture>).
        Matcher answer = Pattern.compile("function genPicByH5\\(x\\)\\{ Android\\.exportPic\\('([^']+)'\\)").matcher(get(page));
        assertTrue(answer.find());
        Object android = shadowOf(web).getJavascriptInterface("Android");

        chooseExport(screen, R.id.rl_download);
        // Choosing save makes the screen ask the page for the picture with an empty argument.
        assertEquals("javascript:genPicByH5('')", shadowOf(web).getLastLoadedUrl());
        exportPic(android, answer.group(1));
        TestSupport.waitUntil("the saved toast", () -> "Saved to album".equals(ShadowToast.getTextOfLatestToast()));
        // The picture is written under the report's title. More than 1000 bytes means real image
        // data was written.
        File saved = PhoneUtils.getOperateFile("kiwi_bpbuddy/pdfreport/" + title + ".png");
        assertTrue(saved.length() > 1000);
        ShadowContentResolver resolver = shadowOf(screen.getContentResolver());
        // The first insert into the content resolver targets the external images collection.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, resolver.getInsertStatements().get(0).getUri());

        // Share chosen while a save is still exporting: asked to wait, and the save goes on as a save
        chooseExport(screen, R.id.rl_download);
        chooseExport(screen, R.id.rl_wechatshare);
        // The share attempt made while a save is pending is answered with a wait toast.
        assertEquals(screen.getString(R.string.exporting_the_picture_please_wait), ShadowToast.getTextOfLatestToast());
        // The toasts are reset so that the next wait can only pass on a new "Saved to album".
        ShadowToast.reset();
        exportPic(android, answer.group(1));
        TestSupport.waitUntil("the saved toast", () -> "Saved to album".equals(ShadowToast.getTextOfLatestToast()));
        // No share chooser was started by the share tap that came during the save.
        assertNull(shadowOf(screen).peekNextStartedActivity());

        // a picture that can't be fetched is not reported as saved
        chooseExport(screen, R.id.rl_download);
        // Swapping in a week the user has no report for gives a picture URL that cannot be
        // fetched.
        exportPic(android, answer.group(1).replace("-w-2024-01-01", "-w-2000-01-03"));
        TestSupport.waitUntil("the failure toast", () -> "Export failed".equals(ShadowToast.getTextOfLatestToast()));

        chooseExport(screen, R.id.rl_wechatshare);
        assertEquals("javascript:genPicByH5('')", shadowOf(web).getLastLoadedUrl());
        exportPic(android, answer.group(1));
        TestSupport.waitUntil("the share chooser", () -> shadowOf(screen).peekNextStartedActivity() != null);
        // The chooser intent wraps the ACTION_SEND intent in EXTRA_INTENT.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is shared through the app's FileProvider authority.
        assertEquals("com.ixnofen.bpbuddy.fileprovider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith(".png"));
    }

    private static void chooseExport(Activity screen, int item) {
        // Tapping the export image opens the popup menu. The chosen item must both act and close
        // the menu.
        screen.findViewById(R.id.detailed_report_export_image).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(item).performClick();
        assertTrue(!menu.isShowing());
    }

    private static void exportPic(Object android, String url) throws Exception {
        // getMethod finds only public methods. setAccessible also allows the call when the
        // interface's class is not public.
        java.lang.reflect.Method exportPic = android.getClass().getMethod("exportPic", String.class);
        exportPic.setAccessible(true);
        exportPic.invoke(android, url);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int stars(View row) {
        int filled = 0;
        for (int id : new int[] {R.id.report_list_item_1_star_image, R.id.report_list_item_2_star_image, R.id.report_list_item_3_star_image}) {
            // A star counts as filled when its drawable was created from kiwi_star_all.
            if (shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId() == R.drawable.kiwi_star_all) {
                filled++;
            }
        }
        return filled;
    }

    private void addReading(String date, double sys, double dia) throws Exception {
        // Each reading has a heart rate of 70 and an empty note. Only the date and the two
        // pressures differ.
        TestSupport.post("bp/add", new JSONObject().put("userId", userId).put("recordDate", date)
                .put("systolicPressure", sys).put("diastolicPressure", dia).put("heartRate", 70).put("note", ""));
    }

    private static String get(String url) throws Exception {
        return call(new Request.Builder().url(url).build());
    }

    private static String call(Request request) throws Exception {
        // try-with-resources closes the response after its body has been read.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }
}
