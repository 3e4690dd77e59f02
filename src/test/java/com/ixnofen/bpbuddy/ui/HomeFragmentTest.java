/*
 * Checks the home screen under Robolectric against data each test seeds first. LaterHome.reading
 * stores readings for the signed-in user, LocalStorage sets the unit, and LaterHome.open builds
 * the activity whose home fragment the test then reads. Most content arrives asynchronously, so
 * tests poll with TestSupport.waitUntil on a visible condition before asserting. Navigation is
 * checked through the fragment in the activity's container (top) or through the intents
 * Robolectric records. noNewVersion clears the version property after every test, so only the
 * update test sees a newer version.
 */
package com.ixnofen.bpbuddy.ui;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.data.PieEntry;
import com.ixnofen.bpbuddy.R;
import com.ixnofen.bpbuddy.TestSupport;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.prilavo.kiwi_common.common.LocalStorage;
import com.prilavo.kiwi_core.ui.main.MessageFragment;
import com.prilavo.kiwi_core.ui.main.ProductSeriesDetailFragment;
import com.prilavo.kiwi_core.ui.main.ProductSeriesFragment;
import com.prilavo.kiwi_core.ui.main.ReportListFragment;
import com.prilavo.kiwi_core.ui.main.WeatherCityActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

import lecho.lib.hellocharts.model.Viewport;
import q.rorbin.badgeview.QBadgeView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Milliseconds in a day; the trend chart's x axis is in epoch milliseconds, as its viewport is
     * compared with currentTimeMillis.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @After
    public void noNewVersion() {
        // Runs after every test, so the property set by the update test cannot reach the tests
        // that follow it.
        System.clearProperty("standin.versionCode.bp");
    }

    /**
     * Resolves a colour resource to its ARGB int so it can be compared with getCurrentTextColor.
     */
    private static int color(int res) {
        return RuntimeEnvironment.getApplication().getResources().getColor(res);
    }

    /** The latest reading, in the chosen unit, coloured by its band. */
    @Test
    public void latestReadingInUnitAndColours() throws Exception {
        String userId = TestSupport.signIn("13900000011");
        // The second argument is the reading's age in days, as the trend test's viewport check
        // bears out; the reading at age 0 is therefore the latest.
        LaterHome.reading(userId, 2, 120, 70, 72);
        LaterHome.reading(userId, 0, 150, 60, 101);
        LocalStorage.put("unitBp", "kPa");
        HomeFragment home = LaterHome.home(LaterHome.open());
        // "+" is the tile text before a reading arrives, so a change away from it means the data
        // has loaded.
        TestSupport.waitUntil("the latest reading", () -> !"+".contentEquals(home.homeBpSystolicValue.getText()));
        // 150 and 60 mmHg show as 20 and 8 kPa (1 mmHg ≈ 0.133 kPa); the heart rate of 101 is not
        // converted.
        assertEquals("20", home.homeBpSystolicValue.getText().toString());
        assertEquals("8", home.homeBpDiastolicValue.getText().toString());
        assertEquals("101", home.homeBpHeartRateValue.getText().toString());
        assertEquals("kPa", home.homeBpSystolicUnit.getText().toString());
        assertEquals(color(R.color.text_color_red), home.homeBpSystolicValue.getCurrentTextColor());
        assertEquals(color(R.color.text_color_green), home.homeBpDiastolicValue.getCurrentTextColor());
        assertEquals(color(R.color.text_color_red), home.homeBpHeartRateValue.getCurrentTextColor());
    }

    /** The colour bands at their edges: systolic 140 and 90, diastolic 90 and 60, heart rate above 100 and from 60. */
    @Test
    public void colourBandsAtTheirEdges() throws Exception {
        String userId = TestSupport.signIn("13900000012");
        // These values sit at the band edges: systolic 89 is blue, diastolic 90 is red, and heart
        // rate 100 is still green.
        LaterHome.reading(userId, 0, 89, 90, 100);
        HomeFragment home = LaterHome.home(LaterHome.open());
        TestSupport.waitUntil("the latest reading", () -> !"+".contentEquals(home.homeBpSystolicValue.getText()));
        assertEquals(color(R.color.text_color_blue), home.homeBpSystolicValue.getCurrentTextColor());
        assertEquals(color(R.color.text_color_red), home.homeBpDiastolicValue.getCurrentTextColor());
        assertEquals(color(R.color.text_color_green), home.homeBpHeartRateValue.getCurrentTextColor());
        // An age of -0.01 days puts this reading just after the first, so it becomes the latest;
        // the second open waits for its 140.
        LaterHome.reading(userId, -0.01, 140, 59, 59);
        HomeFragment again = LaterHome.home(LaterHome.open());
        TestSupport.waitUntil("the new reading", () -> "140".contentEquals(again.homeBpSystolicValue.getText()));
        assertEquals(color(R.color.text_color_red), again.homeBpSystolicValue.getCurrentTextColor());
        assertEquals(color(R.color.text_color_blue), again.homeBpDiastolicValue.getCurrentTextColor());
        assertEquals(color(R.color.text_color_blue), again.homeBpHeartRateValue.getCurrentTextColor());
    }

    /** The weekly report's pies: the shares of the week's readings at each level, and its period. */
    @Test
    public void weeklyReportPies() throws Exception {
        String userId = TestSupport.signIn("13900000013");
        LaterHome.reading(userId, 0, 150, 95, 80);
        LaterHome.reading(userId, 0.001, 115, 75, 80);
        HomeFragment home = LaterHome.home(LaterHome.open());
        TestSupport.waitUntil("the report", () -> home.chartSystolic.getData() != null
                && home.chartSystolic.getData().getDataSet().getValues().size() == 5);
        List<PieEntry> systolic = home.chartSystolic.getData().getDataSet().getValues();
        // Two systolic readings, 150 and 115, give 50% each to their levels, and slice 0 stays
        // empty.
        assertEquals(0, systolic.get(0).getValue(), 0);
        assertEquals(50, systolic.get(2).getValue(), 0);
        assertEquals(50, systolic.get(4).getValue(), 0);
        assertTrue(home.dataReportPeriod.getText().toString().matches("Weekly report \\d{4}-\\d\\d-\\d\\d——\\d{4}-\\d\\d-\\d\\d"));
        assertEquals(2, home.dataReportRating.getRating(), 0);
    }

    /** The trend chart: every reading, with the last week up to the newest one in view. */
    @Test
    public void trendChartShowsTheLastWeek() throws Exception {
        String userId = TestSupport.signIn("13900000014");
        LaterHome.reading(userId, 20, 130, 85, 70);
        LaterHome.reading(userId, 3, 125, 82, 75);
        LaterHome.reading(userId, 1, 135, 88, 77);
        HomeFragment home = LaterHome.home(LaterHome.open());
        // The chart holds four lines, and the first has one point per reading (3), including the
        // one 20 days old that lies outside the view.
        TestSupport.waitUntil("the chart", () -> home.chartBloodPressure.getLineChartData().getLines().size() == 4
                && home.chartBloodPressure.getLineChartData().getLines().get(0).getValues().size() == 3);
        Viewport view = home.chartBloodPressure.getCurrentViewport();
        long newest = System.currentTimeMillis() - DAY;
        // The window is seven days wide and ends at the newest reading, one day ago; each check
        // allows an hour of slack (DAY / 24).
        assertEquals(7 * DAY, view.right - view.left, DAY / 24);
        assertEquals(newest, view.right, DAY / 24);
        assertEquals(View.VISIBLE, home.heartRateLcv.getVisibility());
        assertEquals(View.GONE, home.chartEmpty.getVisibility());
    }

    /** No readings: the add box lies opaque over the blood-pressure chart, and the heart-rate chart goes. */
    @Test
    public void noReadingsShowTheAddBoxOverTheChart() throws Exception {
        TestSupport.signIn("13900000029");
        HomeFragment home = LaterHome.home(LaterHome.open());
        TestSupport.waitUntil("the empty view", () -> home.chartEmpty.isShown());
        assertEquals(View.GONE, home.heartRateLcv.getVisibility());
        ViewGroup box = (ViewGroup) home.chartEmpty.getParent();
        // A later child draws over earlier ones in the same parent, so the empty view covers the
        // chart; its background is opaque white.
        assertTrue(box.indexOfChild(home.chartEmpty) > box.indexOfChild(home.chartBloodPressure));
        assertEquals(0xFFFFFFFF, ((android.graphics.drawable.ColorDrawable) home.chartEmpty.getBackground()).getColor());
    }

    /** Product tiles: an installed app opens, this app and unpublished-but-named ones show their page, one without a package says so. */
    @Test
    public void productTiles() throws Exception {
        TestSupport.signIn("13900000015");
        SingleActivity activity = LaterHome.open();
        HomeFragment home = LaterHome.home(activity);
        TestSupport.waitUntil("the tiles", () -> home.homeProductSeriesList.getChildCount() == 3);
        // Installs a package with a launcher activity, so the package manager can resolve a launch
        // intent for tile 1.
        PackageInfo bg = new PackageInfo();
        bg.packageName = "com.ixnofen.bgbuddy";
        shadowOf(activity.getPackageManager()).installPackage(bg);
        ComponentName bgMain = new ComponentName("com.ixnofen.bgbuddy", "com.ixnofen.bgbuddy.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(bgMain);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(bgMain, launcher);

        home.homeProductSeriesList.getChildAt(1).performClick();
        assertEquals(bgMain, shadowOf(activity.getApplication()).getNextStartedActivity().getComponent());
        home.homeProductSeriesList.getChildAt(2).performClick();
        // Tile 2 has no package, so it only toasts.
        assertEquals("This app is not available yet", ShadowToast.getTextOfLatestToast());
        home.homeProductSeriesList.getChildAt(0).performClick();
        TestSupport.waitUntil("the app's page", () -> top(activity) instanceof ProductSeriesDetailFragment);
        // Tile 0 is this app, and it opens its page with seriesId "1".
        assertEquals("1", top(activity).getArguments().getString("seriesId"));
    }

    /** The weather of where the phone is, then of the city the user picks. */
    @Test
    public void weatherByLocationAndByPickedCity() throws Exception {
        TestSupport.signIn("13900000016");
        SingleActivity activity = LaterHome.open();
        HomeFragment home = LaterHome.home(activity);
        // Before any pick, the city comes from the phone's location, and the temperature reads
        // "low℃~high℃" with whole numbers that may be negative.
        assertEquals("Beijing", home.homeWeatherCity.getText().toString());
        assertTrue(home.homeWeatherTemperature.getText().toString().matches("-?\\d+℃~-?\\d+℃"));

        home.homeWeatherCity.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(WeatherCityActivity.class.getName(), pick.getComponent().getClassName());
        WeatherCityActivity cities = Robolectric.buildActivity(WeatherCityActivity.class, pick).setup().get();
        ((EditText) cities.findViewById(R.id.city_picker_search_edit)).setText("Shang");
        ListView list = cities.findViewById(R.id.city_picker_list);
        // Typing "Shang" narrows the list to one city, which the click at index 0 picks.
        TestSupport.waitUntil("the cities found", () -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        // Waits until the application's station code changes to the picked city's, after which the
        // title reads Shanghai.
        TestSupport.waitUntil("Shanghai's weather", () -> "101020100".equals(activity.getBaseApplication().getCityStationCode()));
        assertEquals("Shanghai", home.homeWeatherCity.getText().toString());
    }

    /** A newer published version is offered; its download lands on the phone and goes to the installer. */
    @Test
    public void newerVersionIsOfferedAndDownloaded() throws Exception {
        System.setProperty("standin.versionCode.bp", "2");
        TestSupport.forgetFileProviderRoots();
        // Creates OkDownload's content provider and runs its onCreate, as the manifest would at
        // app start.
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        TestSupport.signIn("13900000017");
        SingleActivity activity = LaterHome.open();
        TestSupport.waitUntil("the offer", () -> ShadowDialog.getLatestDialog() != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("New version 1.0", ((TextView) offer.findViewById(R.id.dialog_title)).getText().toString());
        offer.findViewById(R.id.dialog_confirm).performClick();
        File apk = new File(Environment.getExternalStorageDirectory(), "kiwi_buddy/download/bp_1.0.apk");
        // Registers block counts for external storage, so StatFs queries on that path report 1000
        // blocks.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        // Uses peek, so the intent stays queued for getNextStartedActivity when the MIME type is
        // checked below.
        TestSupport.waitUntil("the installer", () -> {
            Intent next = shadowOf(activity.getApplication()).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        // The downloaded APK has content on disk, and the installer was opened with the
        // package-archive MIME type.
        assertTrue(apk.length() > 0);
        assertEquals("application/vnd.android.package-archive",
                shadowOf(activity.getApplication()).getNextStartedActivity().getType());
    }

    /** The bell shows how many messages (weekly reports) are unread. */
    @Test
    public void unreadMessageBadge() throws Exception {
        String userId = TestSupport.signIn("13900000018");
        LaterHome.reading(userId, 0, 120, 80, 70);
        HomeFragment home = LaterHome.home(LaterHome.open());
        TestSupport.waitUntil("the badge", () -> badge(home.homeTopbar) != null);
        // QBadgeView keeps its count in a private field, read here by reflection; one reading
        // yields one unread weekly report.
        assertEquals(1, (int) ReflectionHelpers.getField(badge(home.homeTopbar), "number"));
    }

    /** Each button opens its screen. */
    @Test
    public void buttonsOpenTheirScreens() throws Exception {
        TestSupport.signIn("13900000019");
        SingleActivity activity = LaterHome.open();
        HomeFragment home = LaterHome.home(activity);
        home.homeTopbar.findViewById(R.id.home_notification).performClick();
        TestSupport.waitUntil("the messages", () -> top(activity) instanceof MessageFragment);
        // Each screen is closed with back before the next tap, so top() sees the newly opened one.
        activity.onBackPressed();
        home.dataReportPeriod.performClick();
        TestSupport.waitUntil("the weekly reports", () -> top(activity) instanceof ReportListFragment);
        // The weekly report list is opened with reportType "w".
        assertEquals("w", top(activity).getArguments().getString("reportType"));
        activity.onBackPressed();
        home.homeProductSeriesAll.performClick();
        TestSupport.waitUntil("the apps", () -> top(activity) instanceof ProductSeriesFragment);
        activity.onBackPressed();
        home.homeBpSystolicValue.performClick();
        TestSupport.waitUntil("a new reading", () -> top(activity) instanceof AddDataFragment);
        activity.onBackPressed();
        TestSupport.waitUntil("home", () -> top(activity) instanceof HomeFragment);

        home.bluetoothDeviceTitle.performClick();
        // Without the LE feature the tap only toasts; after the feature and adapter are set, the
        // same tap starts the match screen for a result.
        assertEquals("This phone has no Bluetooth 4.0", ShadowToast.getTextOfLatestToast());
        TestSupport.waitUntil("the button to take taps again", () -> true);
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(((BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        home.bluetoothDeviceTitle.performClick();
        assertEquals(BluetoothMatchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /**
     * Returns the fragment in the activity's container, which is the screen currently on top.
     */
    private static Fragment top(SingleActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(activity.containerViewId());
    }

    /**
     * Searches the view tree depth-first and returns the first QBadgeView, or null if there is
     * none; for a view that is not a ViewGroup the loop ends at once.
     */
    private static QBadgeView badge(View view) {
        if (view instanceof QBadgeView) {
            return (QBadgeView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            QBadgeView found = badge(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
